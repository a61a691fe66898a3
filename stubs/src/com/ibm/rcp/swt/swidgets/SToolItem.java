/* Stand-in for the host's tool item: an SWT ToolItem. */
package com.ibm.rcp.swt.swidgets;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.ToolItem;

public class SToolItem {
	private final ToolItem item;

	public SToolItem(SToolBar parent, int style) {
		item = new ToolItem(parent.toolBar, style);
	}

	public void setText(String text) {
		item.setText(text);
	}

	public void setImage(Image image) {
		item.setImage(image);
	}

	public void addSelectionListener(SelectionListener listener) {
		item.addSelectionListener(listener);
	}
}
