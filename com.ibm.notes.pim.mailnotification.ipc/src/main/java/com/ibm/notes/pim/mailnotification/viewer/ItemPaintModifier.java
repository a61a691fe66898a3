/*
 * Chooses the font style for table cells. getStyle returns SWT.BOLD only for a TableRowData whose
 * isUnread is true, and SWT.NORMAL for anything else. Both colour methods return null.
 */
package com.ibm.notes.pim.mailnotification.viewer;

import com.ibm.notes.pim.mailnotification.types.TableRowData;
import com.ibm.rcp.swt.swidgets.table.IPaintModifier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class ItemPaintModifier implements IPaintModifier {

	public ItemPaintModifier() {
	}

	public void dispose() {
	}


	public Color getForeground(Object object) {
		return null;
	}

	
	public Color getBackground(Object object) {
		return null;
	}

	
	public int getStyle(Object object) {
		if(object instanceof TableRowData) {
			TableRowData data = (TableRowData)object;
			if (data.isUnread()) {
				return SWT.BOLD;
			} else {
				return SWT.NORMAL;
			}
		} else {
			return SWT.NORMAL;
		}
	}

}
