/*
 * Investment quota choice whose int id is kept as decimal text.
 */
package com.mitalio.zhuoxinim.entities;

/**
 * 投资额度选项
 */
public class QuotaEntity extends ChoiceEntity {
	private static final long serialVersionUID = 1L;

	public QuotaEntity(int id, String name) {
		super(String.valueOf(id), name);
	}
}
