/* Stand-in for the host's table widget: an SWT Table (the body) in a composite. Mouse, key and
 * traverse listeners go to the body; the vertical layout, line colour and paddings are kept
 * without effect. */
package com.ibm.rcp.swt.swidgets.table;

import com.ibm.rcp.swt.events.CellEvent;
import com.ibm.rcp.swt.events.ICellListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class STable extends Composite {
	private final Table body;
	final List<STableColumn> columns = new ArrayList<STableColumn>();
	private STableItem focusItem;

	public STable(Composite parent, int style) {
		super(parent, 0);
		setLayout(new FillLayout());
		body = new Table(this, style | SWT.FULL_SELECTION);
	}

	public Table getBody() {
		return body;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public STableColumn getColumn(int index) {
		return index < columns.size() ? columns.get(index) : null;
	}

	/** Removes the rows and the columns. */
	public void removeAll() {
		removeAllItems();
		for (STableColumn column : columns) {
			column.column.dispose();
		}
		columns.clear();
	}

	public void removeAllItems() {
		for (TableItem item : body.getItems()) {
			((STableRow) item.getData()).dispose();
		}
	}

	/** Tells the listener of each event of that type over a cell; event.item is the row. */
	public void addCellListener(int eventType, int column, Object data, final ICellListener listener) {
		body.addListener(eventType, e -> {
			TableItem item = body.getItem(new Point(e.x, e.y));
			for (int i = 0; item != null && i < columns.size(); i++) {
				if (item.getBounds(i).contains(e.x, e.y)) {
					e.item = (STableRow) item.getData();
					listener.cellResponse(new CellEvent(e, i));
					return;
				}
			}
		});
	}

	public void displayToolTipText(String text, int maxLength) {
		body.setToolTipText(text);
	}

	public STableItem getTopItem() {
		return body.getItemCount() == 0 ? null : (STableItem) body.getItem(body.getTopIndex()).getData();
	}

	public STableItem getFocusItem() {
		return focusItem;
	}

	public void setFocusItem(STableItem item) {
		focusItem = item;
	}

	public void setAnchorItem(STableItem item) {
	}

	public boolean setFocus() {
		return body.setFocus();
	}

	public void addMouseListener(MouseListener listener) {
		body.addMouseListener(listener);
	}

	public void addKeyListener(KeyListener listener) {
		body.addKeyListener(listener);
	}

	public void addTraverseListener(TraverseListener listener) {
		body.addTraverseListener(listener);
	}

	public void setHeaderVisible(boolean visible) {
		body.setHeaderVisible(visible);
	}

	public void setShowFocusBorder(boolean show) {
	}

	public void setVerticalLayoutData(VerticalLayoutData data) {
	}

	public void setVerticalLayoutMode(boolean vertical) {
	}

	public void setLineColor(Color color) {
	}

	public void setBottomLineVisible(boolean visible) {
	}
}
