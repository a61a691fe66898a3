/* Stand-in for the host's table cell. */
package com.ibm.rcp.swt.swidgets.table;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.TableItem;

public class STableCell {
	private final TableItem item;
	private final int column;

	STableCell(TableItem item, int column) {
		this.item = item;
		this.column = column;
	}

	public String getText() {
		return item.getText(column);
	}

	/** The room left for the text in the cell: negative when the text is cut. */
	public int checkTextTruncation() {
		GC gc = new GC(item.getParent());
		try {
			gc.setFont(item.getFont(column));
			return item.getTextBounds(column).width - gc.textExtent(getText()).x;
		} finally {
			gc.dispose();
		}
	}
}
