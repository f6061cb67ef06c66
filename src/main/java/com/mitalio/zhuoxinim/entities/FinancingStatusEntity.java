/*
 * Financing status choice whose text id is kept exactly as given.
 */
package com.mitalio.zhuoxinim.entities;

/**
 * 融资状态选项
 */
public class FinancingStatusEntity extends ChoiceEntity {
	private static final long serialVersionUID = 1L;

	public FinancingStatusEntity(String id, String name) {
		super(id, name);
	}
}
