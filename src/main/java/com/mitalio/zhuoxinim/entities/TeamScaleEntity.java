/*
 * Team scale choice whose int id is kept as decimal text.
 */
package com.mitalio.zhuoxinim.entities;

/**
 * 团队规模选项
 */
public class TeamScaleEntity extends ChoiceEntity {
	private static final long serialVersionUID = 1L;

	public TeamScaleEntity(int id, String name) {
		super(String.valueOf(id), name);
	}
}
