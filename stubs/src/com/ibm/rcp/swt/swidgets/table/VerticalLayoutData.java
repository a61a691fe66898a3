/* Stand-in for the host's vertical (multi-line row) layout of a table; kept without effect. */
package com.ibm.rcp.swt.swidgets.table;

public class VerticalLayoutData {
	public void add(STableColumn column, int line) {
	}

	public void setAlignColumn(STableColumn column) {
	}
}
