package com.peltemex.skymet.utils;

/**
 * One tab of the station details menu. A new item is enabled.
 */
public class MenuItem {

	private int id;
	private String name;
	private boolean enabled = true;

	public MenuItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
