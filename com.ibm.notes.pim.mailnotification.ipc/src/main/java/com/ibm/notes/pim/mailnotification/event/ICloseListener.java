/*
 * Callback interface through which a notification window is handed over to be closed.
 */
package com.ibm.notes.pim.mailnotification.event;

import com.ibm.notes.pim.mailnotification.window.NotificationWindow;

public interface ICloseListener {
	public void closeWindow(NotificationWindow window);
}
