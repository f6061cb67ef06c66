/*
 * Industry field choice whose int id is kept as decimal text.
 */
package com.mitalio.zhuoxinim.entities;

/**
 * 行业领域选项
 */
public class FieldEntity extends ChoiceEntity {
	private static final long serialVersionUID = 1L;

	public FieldEntity(int id, String name) {
		super(String.valueOf(id), name);
	}
}
