package com.mitalio.zhuoxinim.entities;

import java.io.Serializable;

/**
 * One choice of a fixed profile option list (field, quota, team scale, ...): its id, its shown
 * name and whether the user picked it. New choices start unpicked.
 */
public class ChoiceEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	/**
	 * Serialized with the object, so a list passed between screens keeps its picks.
	 */
	private boolean is_selected;

	public ChoiceEntity(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isIs_selected() {
		return is_selected;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}
}
