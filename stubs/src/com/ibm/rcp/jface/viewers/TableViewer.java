/* Stand-in for the host's table viewer: a JFace structured viewer over an STable. Each cell shows
 * the ITableLabelProvider's text and image, in the font style that its column's paint modifier
 * gives. */
package com.ibm.rcp.jface.viewers;

import com.ibm.rcp.swt.swidgets.table.IPaintModifier;
import com.ibm.rcp.swt.swidgets.table.STable;
import com.ibm.rcp.swt.swidgets.table.STableItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

public class TableViewer extends AsyncStructuredViewer {
	private final STable table;

	public TableViewer(Composite parent) {
		this(parent, true, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
	}

	public TableViewer(Composite parent, boolean fitFontHeight, int actionStyle) {
		table = new STable(parent, actionStyle);
		hookControl(table);
	}

	public STable getTable() {
		return table;
	}

	public Control getControl() {
		return table;
	}

	protected void inputChanged(Object input, Object oldInput) {
		postDesignChange();
		refresh();
	}

	protected void internalRefresh(Object element) {
		table.removeAllItems();
		Object[] elements = getSortedChildren(getRoot());
		for (Object child : elements) {
			STableItem item = new STableItem(table, SWT.NONE);
			item.setData(child);
			doUpdateItem(item, child, true);
		}
		asyncFetchCompleted(elements);
		postRefreshUpdateUI();
	}

	protected void doUpdateItem(Widget widget, Object element, boolean fullMap) {
		TableItem item = ((STableItem) widget).getTableItem();
		ITableLabelProvider labels = (ITableLabelProvider) getLabelProvider();
		for (int i = 0; i < table.getColumnCount(); i++) {
			String text = labels.getColumnText(element, i);
			item.setText(i, text == null ? "" : text);
			item.setImage(i, labels.getColumnImage(element, i));
			IPaintModifier modifier = table.getColumn(i).getCellPaintModifier();
			boolean bold = modifier != null && (modifier.getStyle(element) & SWT.BOLD) != 0;
			item.setFont(i, bold ? JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT) : null);
		}
	}

	protected Widget doFindInputItem(Object element) {
		return null;
	}

	protected Widget doFindItem(Object element) {
		for (TableItem item : table.getBody().getItems()) {
			STableItem row = (STableItem) item.getData();
			if (equals(element, row.getData())) {
				return row;
			}
		}
		return null;
	}

	protected List<Object> getSelectionFromWidget() {
		List<Object> selection = new ArrayList<Object>();
		for (TableItem item : table.getBody().getSelection()) {
			selection.add(((STableItem) item.getData()).getData());
		}
		return selection;
	}

	@SuppressWarnings("rawtypes")
	protected void setSelectionToWidget(List list, boolean reveal) {
		table.getBody().deselectAll();
		if (list != null) {
			for (Object element : list) {
				Widget row = doFindItem(element);
				if (row != null) {
					table.getBody().select(table.getBody().indexOf(((STableItem) row).getTableItem()));
				}
			}
		}
	}

	public void reveal(Object element) {
		Widget row = doFindItem(element);
		if (row != null) {
			table.getBody().showItem(((STableItem) row).getTableItem());
		}
	}
}
