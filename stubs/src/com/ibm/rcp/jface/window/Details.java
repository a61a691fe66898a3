/* Stand-in for the host's details pop-up window: fills the given shell with a title row (icon,
 * title, minimize and close buttons) above the subclass's dialog area, sizes it to the preferred
 * size and opens it with its lower-right corner (lower-left when mirrored) at the given point. */
package com.ibm.rcp.jface.window;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class Details {
	protected Shell shell;
	private int width;
	private int height;
	private Image closeIcon;
	private Image minimizeIcon;
	private boolean showMinimizeIcon;

	protected abstract Composite createDialogArea(Composite parent);

	protected String getTitle() {
		return "";
	}

	protected Image getTitleIcon() {
		return null;
	}

	public void open(Shell parent, Point position) {
		shell = parent;
		GridLayout layout = new GridLayout();
		layout.marginWidth = layout.marginHeight = layout.verticalSpacing = 0;
		shell.setLayout(layout);

		Composite titleRow = new Composite(shell, SWT.NONE);
		titleRow.setLayout(new GridLayout(3, false));
		titleRow.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(titleRow, SWT.NONE).setImage(getTitleIcon());
		Label title = new Label(titleRow, SWT.NONE);
		title.setText(getTitle());
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ToolBar buttons = new ToolBar(titleRow, SWT.FLAT);
		if (showMinimizeIcon) {
			ToolItem minimize = new ToolItem(buttons, SWT.PUSH);
			minimize.setImage(minimizeIcon);
			minimize.addListener(SWT.Selection, e -> minimize());
		}
		ToolItem close = new ToolItem(buttons, SWT.PUSH);
		close.setImage(closeIcon);
		close.addListener(SWT.Selection, e -> close());

		Composite area = new Composite(shell, SWT.NONE);
		area.setLayoutData(new GridData(GridData.FILL_BOTH));
		createDialogArea(area);

		shell.setSize(width, height);
		boolean mirrored = (shell.getStyle() & SWT.MIRRORED) != 0;
		shell.setLocation(mirrored ? position.x : position.x - width, position.y - height);
		shell.open();
	}

	public Shell getShell() {
		return shell;
	}

	public void close() {
		closeShell();
	}

	public void close(boolean force) {
		closeShell();
	}

	private void closeShell() {
		if (shell != null && !shell.isDisposed()) {
			shell.close();
		}
	}

	public void minimize() {
	}

	public void setPreferredSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setCloseIcon(Image closeIcon) {
		this.closeIcon = closeIcon;
	}

	public void setMinimizeIcon(Image minimizeIcon) {
		this.minimizeIcon = minimizeIcon;
	}

	public void setShowMinimizeIcon(boolean showMinimizeIcon) {
		this.showMinimizeIcon = showMinimizeIcon;
	}

	public void setEffect(DetailsEffect effect) {
	}
}
