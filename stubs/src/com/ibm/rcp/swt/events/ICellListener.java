/* Stand-in for the host's table cell listener. */
package com.ibm.rcp.swt.events;

public interface ICellListener {
	public void cellResponse(CellEvent event);
}
