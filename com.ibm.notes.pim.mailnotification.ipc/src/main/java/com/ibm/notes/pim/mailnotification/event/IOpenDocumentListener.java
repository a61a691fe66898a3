/*
 * Callback interface through which a table row is passed on to be opened as a document.
 */
package com.ibm.notes.pim.mailnotification.event;

import com.ibm.notes.pim.mailnotification.types.TableRowData;

public interface IOpenDocumentListener {
	public void openDocument(TableRowData rowData);
}
