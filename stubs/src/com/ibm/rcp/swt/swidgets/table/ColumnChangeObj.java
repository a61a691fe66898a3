/* Stand-in for the host's column change: the data of the resize event that a column resize sends. */
package com.ibm.rcp.swt.swidgets.table;

public class ColumnChangeObj {
	private final int from;
	private final int width;

	public ColumnChangeObj(int from, int width) {
		this.from = from;
		this.width = width;
	}

	public int getFrom() {
		return from;
	}

	public int getWidth() {
		return width;
	}
}
