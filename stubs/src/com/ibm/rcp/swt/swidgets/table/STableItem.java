/* Stand-in for the host's table item. */
package com.ibm.rcp.swt.swidgets.table;

public class STableItem extends STableRow {
	public STableItem(STable parent, int style) {
		super(parent, style);
	}

	public void setFocused(boolean focused) {
		if (focused) {
			getParentTable().getBody().setSelection(getTableItem());
		}
	}
}
