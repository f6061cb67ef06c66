/*
 * Investment round choice whose int id is kept as decimal text.
 */
package com.mitalio.zhuoxinim.entities;

/**
 * 投资轮次选项
 */
public class InvestmentEntity extends ChoiceEntity {
	private static final long serialVersionUID = 1L;

	public InvestmentEntity(int id, String name) {
		super(String.valueOf(id), name);
	}
}
