/* Stand-in for the host's cell paint modifier. */
package com.ibm.rcp.swt.swidgets.table;

import org.eclipse.swt.graphics.Color;

public interface IPaintModifier {
	public Color getForeground(Object element);

	public Color getBackground(Object element);

	/** SWT.BOLD, SWT.NORMAL ... for the element's cell. */
	public int getStyle(Object element);

	public void dispose();
}
