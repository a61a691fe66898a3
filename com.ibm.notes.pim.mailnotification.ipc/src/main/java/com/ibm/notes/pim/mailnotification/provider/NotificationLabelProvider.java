/*
 * Gives table cells their image and text by reading the row's value list at the column index.
 * Column 0 carries only an importance icon, and every other column carries only text.
 */
package com.ibm.notes.pim.mailnotification.provider;

import com.ibm.notes.pim.mailnotification.ipc.Activator;
import com.ibm.notes.pim.mailnotification.types.TableRowData;

import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Notification table label provider
 */
public class NotificationLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	public NotificationLabelProvider() {
		super();
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	public Image getColumnImage(Object element, int columnIndex) {
		Image img = null;

		// Only column 0 of a TableRowData gets an image. A trimmed value such as "1" or " 2 "
		// shows the icon, while "0", a null value or an out-of-range column shows none.
		if (0 == columnIndex && element instanceof TableRowData) {
			TableRowData data = (TableRowData) element;
			List values = data.getValues();

			if (columnIndex < values.size()) {
				// Assumes the list holds Strings; any other type throws ClassCastException.
				String object = (String) values.get(columnIndex);

				if (null != object && !("0".equals(object.trim()))) { //$NON-NLS-1$
					img = Activator.getImage(Activator.IMAGE_IMPORTANCE_PATH);
				}
			}
		}

		return img;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	public String getColumnText(Object element, int columnIndex) {
		String txtValue = ""; //$NON-NLS-1$

		// Column 0, elements that are not rows and out-of-range columns all yield ""; a null list
		// entry is returned as null.
		if (0 != columnIndex && element instanceof TableRowData) {
			TableRowData data = (TableRowData) element;
			List values = data.getValues();

			if (columnIndex < values.size()) {
				txtValue = (String) values.get(columnIndex);
			}
		}

		return txtValue;
	}
}
