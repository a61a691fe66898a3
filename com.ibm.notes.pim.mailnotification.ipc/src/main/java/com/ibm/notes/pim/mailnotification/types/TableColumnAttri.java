package com.ibm.notes.pim.mailnotification.types;

/**
 * One column of the notification table: its name, the alias that row values are looked up by, its
 * width, and whether it is hidden.
 */
public class TableColumnAttri {

	private String name;

	private String alias;

	private int width;

	private boolean hidden = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
