package com.ibm.notes.pim.mailnotification.provider;

import com.ibm.notes.pim.mailnotification.types.TableColumn;
import com.ibm.notes.pim.mailnotification.types.TableRowData;
import com.ibm.rcp.jface.viewers.ICollectionInput;

import java.util.List;

/**
 * The input of the notification viewer: the rows to show and the column structure of the table.
 */
public class NotificationCollectionModel implements ICollectionInput {

	private List<TableRowData> rows;

	private TableColumn tableStructure = null;

	private int initialPosition = 0;

	private int returnCount = 0;

	public NotificationCollectionModel(List<TableRowData> rows) {
		this.rows = rows;
	}

	/**
	 * Returns the row list itself.
	 */
	public Object getObject() {
		return rows;
	}

	public TableColumn getTableStructure() {
		return tableStructure;
	}

	public void setTableStructure(TableColumn tableStructure) {
		this.tableStructure = tableStructure;
	}

	public void setInitialPosition(int initialPosition) {
		this.initialPosition = initialPosition;
	}

	public void setReturnCount(int returnCount) {
		this.returnCount = returnCount;
	}
}
