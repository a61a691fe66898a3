/* Stand-in for the host's table cell event: the SWT event (its item is the row under the
 * pointer) and the column index. */
package com.ibm.rcp.swt.events;

import org.eclipse.swt.widgets.Event;

public class CellEvent {
	public Event event;
	public int column;

	public CellEvent(Event event, int column) {
		this.event = event;
		this.column = column;
	}
}
