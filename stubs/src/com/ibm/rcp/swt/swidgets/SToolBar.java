/* Stand-in for the host's tool bar: an SWT ToolBar in a composite. */
package com.ibm.rcp.swt.swidgets;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class SToolBar extends Composite {
	final ToolBar toolBar;

	public SToolBar(Composite parent, int style) {
		super(parent, 0);
		setLayout(new FillLayout());
		toolBar = new ToolBar(this, style);
	}
}
