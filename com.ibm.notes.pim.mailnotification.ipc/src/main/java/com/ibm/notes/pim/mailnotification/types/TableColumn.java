package com.ibm.notes.pim.mailnotification.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the column structure of the notification table as a list of
 * TableColumnAttri entries.
 * 
 *
 */
public class TableColumn {

	/**
	 * The default width of importance column
	 */
	public static final int SIZE_COLUMN_IMPORTANCE_DEFAULT = 10;
	
	/**
	 * The default width of from column
	 */
	public static final int SIZE_COLUMN_FROM_DEFAULT = 150;

	/**
	 * The default width of subject column
	 * 
	 * @see #SIZE_COLUMN_FROM_DEFAULT
	 * @see #SIZE_COLUMN_DATE_DEFAULT
	 */
	public static final int SIZE_COLUMN_SUBJECT_DEFAULT = 320;

	/**
	 * The default width of date column
	 */
	public static final int SIZE_COLUMN_DATE_DEFAULT = 160;
	
	/**
	 * The column attribute of the table.
	 * 
	 * @see TableColumnAttri
	 */
	private List<TableColumnAttri> tableColumns = new ArrayList<TableColumnAttri>();

	/**
	 * Returns the live list, not a copy, so changes made through it alter the table structure.
	 */
	public List<TableColumnAttri> getTableColumns() {
		return tableColumns;
	}

	/**
	 * Replaces the whole list, dropping the default columns built by the constructor; a null list
	 * makes add and remove throw NullPointerException.
	 */
	public void setTableColumns(List<TableColumnAttri> tableColumns) {
		this.tableColumns = tableColumns;
	}

	public void addTableColumn(TableColumnAttri attribute) {
		tableColumns.add(attribute);
	}

	/**
	 * List.remove drops only the first matching entry.
	 */
	public void removeTableColumn(TableColumnAttri attribute) {
		tableColumns.remove(attribute);
	}

	/**
	 * Default constructor to initialize the attributes of table column 
	 * 
	 * @see #SIZE_COLUMN_IMPORTANCE_DEFAULT
	 * @see #SIZE_COLUMN_FROM_DEFAULT
	 * @see #SIZE_COLUMN_SUBJECT_DEFAULT
	 * @see #SIZE_COLUMN_DATE_DEFAULT
	 */
	public TableColumn() {
		// Order matters: NotificationViewer lays columns out by position, so Importance, From,
		// Subject and Date must stay at indexes 0 to 3.
		TableColumnAttri attribute = new TableColumnAttri();
		attribute.setName(INotesField.IMPORTANCE);
		attribute.setAlias(INotesField.IMPORTANCE);
		attribute.setWidth(SIZE_COLUMN_IMPORTANCE_DEFAULT);
		tableColumns.add(attribute);

		attribute = new TableColumnAttri();
		attribute.setName(INotesField.FROM);
		attribute.setAlias(INotesField.FROM);
		attribute.setWidth(SIZE_COLUMN_FROM_DEFAULT);
		tableColumns.add(attribute);

		attribute = new TableColumnAttri();
		attribute.setName(INotesField.SUBJECT);
		attribute.setAlias(INotesField.SUBJECT);
		attribute.setWidth(SIZE_COLUMN_SUBJECT_DEFAULT);
		tableColumns.add(attribute);

		attribute = new TableColumnAttri();
		attribute.setName(INotesField.DATE);
		attribute.setAlias(INotesField.DATE);
		attribute.setWidth(SIZE_COLUMN_DATE_DEFAULT);
		tableColumns.add(attribute);

		// Body comes last and is hidden, with no width set, so it adds no visible column.
		attribute = new TableColumnAttri();
		attribute.setName(INotesField.BODY);
		attribute.setAlias(INotesField.BODY);
		attribute.setHidden(true);
		tableColumns.add(attribute);
	}
}
