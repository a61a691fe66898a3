/* Stand-in for the host's table row: an item over an SWT TableItem. */
package com.ibm.rcp.swt.swidgets.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableItem;

public class STableRow extends Item {
	private final STable parent;
	private final TableItem item;

	public STableRow(STable parent, int style) {
		super(parent, style);
		this.parent = parent;
		item = new TableItem(parent.getBody(), SWT.NONE);
		item.setData(this);
	}

	protected void checkSubclass() {
	}

	public TableItem getTableItem() {
		return item;
	}

	public STable getParentTable() {
		return parent;
	}

	public STableCell getCell(int column) {
		return column >= 0 && column < parent.getColumnCount() ? new STableCell(item, column) : null;
	}

	public void dispose() {
		item.dispose();
		super.dispose();
	}
}
