/*
 * Shows new-mail rows in a table whose columns are rebuilt from the input model's TableColumn on
 * each input change and design change. buildTableColumn places columns by list position.
 * Importance, sender and date use vertical layout slot 0, and subject uses slot 1 with
 * bold-when-unread painting. A fifth column, such as the hidden Body, gets no slot. After a
 * refresh the date column is padded by the visible scrollbar's width. In docked mode a finished
 * fetch focuses the top item. A hover listener shows truncated cell text as a tooltip.
 */
package com.ibm.notes.pim.mailnotification.viewer;

import com.ibm.notes.pim.mailnotification.provider.NotificationCollectionModel;
import com.ibm.notes.pim.mailnotification.types.TableColumn;
import com.ibm.notes.pim.mailnotification.types.TableColumnAttri;
import com.ibm.rcp.jface.viewers.TableViewer;
import com.ibm.rcp.swt.events.CellEvent;
import com.ibm.rcp.swt.events.ICellListener;
import com.ibm.rcp.swt.swidgets.table.STable;
import com.ibm.rcp.swt.swidgets.table.STableCell;
import com.ibm.rcp.swt.swidgets.table.STableColumn;
import com.ibm.rcp.swt.swidgets.table.STableItem;
import com.ibm.rcp.swt.swidgets.table.STableRow;
import com.ibm.rcp.swt.swidgets.table.VerticalLayoutData;
import com.ibm.rcp.ui.internal.themes.ThemeUtils;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;

public class NotificationViewer extends TableViewer {
	
	/**
	 * These indexes match TableColumn's default order Importance, From, Subject, Date; a model
	 * with another order gets the wrong layout and paint per column.
	 */
	private static final int IMPORTANCE_COLUMN_INDEX	= 0;
	private static final int WHO_COLUMN_INDEX 			= 1;
	private static final int SUBJECT_COLUMN_INDEX 		= 2;
	private static final int DATE_COLUMN_INDEX 			= 3;
	/**
	 * Applied to the subject column only under the V11 theme.
	 */
	private static final int SUBJECT_COLUMN_PADDING_BOTTOM = 6;
	
	/**
	 * Set only by the four-argument constructor; asyncFetchCompleted reads it to decide whether to
	 * move focus.
	 */
	private boolean _isDocked = false;

	public NotificationViewer(Composite parent) {
		super(parent);
		initTable();
	}

	public NotificationViewer(Composite parent, boolean fitFontHeight,
			int actionStyle,boolean isDocked) {
		super(parent, fitFontHeight, actionStyle);
		
		_isDocked = isDocked;
		
		// Runs after super so that getTable returns the table the superclass has created.
		initTable();
		
	}

	public void inputChanged(Object input, Object oldInput) {
		if (input instanceof NotificationCollectionModel) {
			NotificationCollectionModel model = (NotificationCollectionModel) input;
			// Columns are rebuilt before super handles the new input. Any input that is not a
			// NotificationCollectionModel keeps the existing columns.
			buildTableColumn(model.getTableStructure());
		}
		super.inputChanged(input, oldInput);
	}
		
	/**
	 * Generate the column header of the email table.
	 * 
	 * @param table_column
	 *            It hold the descriptive information of column header. 
	 * @see {@link TableColumn}
	 * @see #buildTableColumn(TableColumn)
	 */
	private void buildTableColumn(TableColumn table_column) {
		STable table = getTable();
		table.removeAll();

		VerticalLayoutData vertical_layout_data = new VerticalLayoutData();
		// The header is hidden, so the names given to columns by setText are not shown as
		// headings.
		table.setHeaderVisible(false);

		List<TableColumnAttri> table_column_attri = table_column
				.getTableColumns();

		// Counts list positions, so each column's treatment depends on where it sits in the list,
		// not on its name.
		int index = 0;
		for (TableColumnAttri column_attri : table_column_attri) {
			STableColumn col = new STableColumn(table, SWT.NONE);
			col.setText(column_attri.getName());
			col.setWidth(column_attri.getWidth());
			col.setHidden(column_attri.isHidden());
			col.setResizable(true);
			if (index == IMPORTANCE_COLUMN_INDEX) {
				col.setTableCellPaddingTop(5);
				vertical_layout_data.add(col, 0);
			} else if (index == WHO_COLUMN_INDEX) {
				vertical_layout_data.add(col, 0);
				// The sender column is also the align column of the vertical layout.
				vertical_layout_data.setAlignColumn(col);
			} else if (index == SUBJECT_COLUMN_INDEX) {
				vertical_layout_data.add(col, 1);
				// The one shared paintModifier is attached to the subject column on every rebuild.
				col.setCellPaintModifier(paintModifier);
				col.setAlignment(SWT.LEFT);
				if (ThemeUtils.isV11Theme()) {
					col.setTableCellPaddingBottom(
							SUBJECT_COLUMN_PADDING_BOTTOM);
				}
			} else if (index == DATE_COLUMN_INDEX) {
				vertical_layout_data.add(col, 0);
				col.setAlignment(SWT.RIGHT);
			}

			index++;
		}
		// The layout data is applied only after every column has been created and added to it.
		table.setVerticalLayoutData(vertical_layout_data);
		table.setVerticalLayoutMode(true);

		if (ThemeUtils.isV11Theme()) {
			table.setLineColor(Display.getDefault().getSystemColor(
					SWT.COLOR_DARK_GRAY));
		} else {
			table.setLineColor(Display.getDefault().getSystemColor(
					SWT.COLOR_GRAY));
		}

		table.setBottomLineVisible(true);
	}
	
	protected void postDesignChange() {
		// Requires the input to be a NotificationCollectionModel, unlike inputChanged, which
		// checks the type first.
		NotificationCollectionModel model = (NotificationCollectionModel) getInput();
		TableColumn table_column = model.getTableStructure();
		buildTableColumn(table_column);
	}
	
	protected void initTable() {
		STable table = getTable();
		addTooltip(table);		
		table.setShowFocusBorder(true);
		styleTable(table);
	}
	
	protected void postRefreshUpdateUI() {
		ScrollBar scrollBar = getTable().getBody().getVerticalBar();
		// Padding is added only while the vertical scrollbar is shown. For example, a scrollbar 17
		// pixels wide gives the date column 17 pixels of right padding, and the table is then laid
		// out again.
		if (scrollBar != null && scrollBar.isVisible()
				&& scrollBar.getSize() != null) {
			STableColumn column = getTable().getColumn(DATE_COLUMN_INDEX);
			if (column != null) {
				column.setTableCellPaddingRight(scrollBar.getSize().x);
				getTable().layout();
			}
			
		}
	}
	
	protected void asyncFetchCompleted(Object[] results) {
		// Undocked viewers leave focus unchanged after a fetch.
		if(_isDocked) {
			//set focus to the first table item when in docked mode
			final STable table = getTable();
			if(table != null) 
			{
				table.setFocus();
				final STableItem topItem = table.getTopItem();
				// Focus, anchor and the focused flag are all set to the same top item; nothing is
				// set when there is no top item.
				if(topItem != null) {
					table.setFocusItem(topItem);
					table.setAnchorItem(topItem);
					topItem.setFocused(true);
				}				
			}
		}
	}
	
	ItemPaintModifier paintModifier = new ItemPaintModifier();
	
	protected void addTooltip(final STable table) {
		//use eclipse tooltip on hover over any cell to display full string
		table.addCellListener(SWT.MouseHover, -1, null, new ICellListener() {
			public void cellResponse(CellEvent event) {
				if (event.event.type == SWT.MouseHover) {	
					int column_index = event.column;
					STableRow item = (STableRow) event.event.item;
					STableCell cell = item.getCell(column_index); 
					if (cell != null) {
						if (cell.checkTextTruncation() < 0) {
							//text is truncated so display tooltip 
							item.getParentTable().displayToolTipText(cell.getText(), 4096);
						}
					}
				}
			}
		});
	}
	
	protected void styleTable(STable table) {
		if (ThemeUtils.isV11Theme()) {
			// The class data differs by theme: V11 gets the new-mail table class, other themes the
			// mail table class.
			table.setData("class", "NewMailNotificationtable");
		} else {
			table.setData("class", "mailtable");
		}
	}

}
