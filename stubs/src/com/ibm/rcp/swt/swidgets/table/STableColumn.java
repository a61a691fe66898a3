/* Stand-in for the host's table column: an SWT TableColumn. A hidden column has no width; a
 * resize tells the table's control listeners with a ColumnChangeObj as the event data. */
package com.ibm.rcp.swt.swidgets.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableColumn;

public class STableColumn {
	final TableColumn column;
	private IPaintModifier paintModifier;
	private boolean hidden;

	public STableColumn(final STable parent, int style) {
		column = new TableColumn(parent.getBody(), style);
		parent.columns.add(this);
		column.addListener(SWT.Resize, e -> {
			Event event = new Event();
			event.data = new ColumnChangeObj(parent.columns.indexOf(this), column.getWidth());
			parent.notifyListeners(SWT.Resize, event);
		});
	}

	public void setText(String text) {
		column.setText(text);
	}

	public int getWidth() {
		return column.getWidth();
	}

	public void setWidth(int width) {
		column.setWidth(hidden ? 0 : width);
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		if (hidden) {
			column.setWidth(0);
		}
	}

	public void setResizable(boolean resizable) {
		column.setResizable(resizable && !hidden);
	}

	public void setAlignment(int alignment) {
		column.setAlignment(alignment);
	}

	public IPaintModifier getCellPaintModifier() {
		return paintModifier;
	}

	public void setCellPaintModifier(IPaintModifier paintModifier) {
		this.paintModifier = paintModifier;
	}

	public void setTableCellPaddingTop(int padding) {
	}

	public void setTableCellPaddingBottom(int padding) {
	}

	public void setTableCellPaddingRight(int padding) {
	}
}
