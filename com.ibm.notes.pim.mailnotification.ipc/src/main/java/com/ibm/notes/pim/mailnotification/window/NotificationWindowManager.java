package com.ibm.notes.pim.mailnotification.window;

import com.ibm.notes.pim.mailnotification.event.ICloseListener;
import com.ibm.notes.pim.mailnotification.event.IOpenDocumentListener;
import com.ibm.notes.pim.mailnotification.ipc.Activator;
import com.ibm.notes.pim.mailnotification.service.OpenDocumentService;
import com.ibm.notes.pim.mailnotification.strings.Messages;
import com.ibm.notes.pim.mailnotification.types.TableColumn;
import com.ibm.notes.pim.mailnotification.types.TableRowData;
import com.ibm.rcp.jface.window.DetailsEffect;
import com.ibm.rcp.jface.window.SimpleDetailsEffect;
import com.ibm.rcp.security.auth.SecurePlatform;
import com.ibm.rcp.security.auth.events.ILoginContextEventListener;
import com.ibm.rcp.security.auth.events.LoginContextEvent;
import com.ibm.rcp.security.auth.service.ILoginContextService;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * Holds up to count notification windows in a fixed array; an empty slot is null, and a slot is
 * freed when its window closes or the user logs out.
 */
public class NotificationWindowManager {

	/**
	 * The default amount of NotificationWindow object
	 */
	private static final int DEFAULT_WINDOW_COUNT = 8;

	/**
	 * The max amount of NotificationWindow object,it must less than this.
	 */
	private static final int MAX_WINDOW_COUNT = 20;

	/**
	 * The preference key for minimizing the new mail popup.
	 */
	public static final String MINIMIZE_NEWMAIL_POPUP_PREFERENCE_KEY = "com.ibm.notes.pim.mailnotification.minimize.newmail.popup";

	/**
	 * The instance of all NotificationWindow object,the count of real in with
	 * count,in [0,count).
	 * 
	 * @see #count
	 */
	private NotificationWindow[] windows;

	/**
	 * The count of max NotificationWindow object
	 */
	private int count = DEFAULT_WINDOW_COUNT;

	/**
	 * The display to show all the NotificationWindow object
	 */
	static private Display display = PlatformUI.getWorkbench().getDisplay();

	/**
	 * The constant to suggest open by cascade
	 */
	public final static int OPEN_CASCADE = 0;

	/**
	 * The constant to suggest open by near with other
	 */
	public final static int OPEN_NEAR = 1;

	/**
	 * The open type of how to deploy the NotificationWindow.
	 * 
	 * @see #OPEN_CASCADE
	 * @see #OPEN_NEAR
	 */
	private int openType;

	/**
	 * The close time of the NotificationWindow, after this then it's close.
	 */
	private int closeTime = 10;

	/**
	 * The effect to show the NotificationWindow
	 */
	public final static int EFFECT_TYPE_POPUP = 10;

	/**
	 * Effect codes map to SimpleDetailsEffect kinds 0, 1 and 2 when a window opens; an unknown
	 * code falls back to the same kind as GROW.
	 */
	public final static int EFFECT_TYPE_SLIDE = 11;

	public final static int EFFECT_TYPE_GROW = 12;

	/**
	 * The effect type
	 */
	private int effectType = EFFECT_TYPE_SLIDE;

	/**
	 * The effect of show the NotificationWindow.
	 */
	private DetailsEffect detailEffect = null;

	/**
	 * The display bounds to the most near display.
	 */
	private Rectangle displayBounds;

	private ILoginContextService _loginService = null;

	//the following field is used to show what was the last state of the minimize new mail preference
	private static boolean _isMinimized = Activator.getDefault()
			.getPreferenceStore().getBoolean(
					MINIMIZE_NEWMAIL_POPUP_PREFERENCE_KEY);

	/**
	 * The Constructor use the default count to construct.
	 */
	public NotificationWindowManager() {
		this(DEFAULT_WINDOW_COUNT);
	}

	/**
	 * The constructor use define count to construct,less than MAX_WINDOW_COUNT.
	 * 
	 * @param count
	 *            The count of NotificationWindow.
	 */
	public NotificationWindowManager(int count) {
		// Counts outside 1 to 19 keep the default of 8; for example, 0 or 20 gives 8 slots.
		if (count < MAX_WINDOW_COUNT && count > 0)
			this.count = count;

		this.windows = new NotificationWindow[this.count];
		this.displayBounds = new Rectangle(0, 0, 0, 0);
		openType = OPEN_CASCADE;

		// The field always starts null, so every manager adds its own logout listener.
		if (_loginService == null) {
			_loginService = SecurePlatform.getLoginContext();
			_loginService.addListener(new ILoginContextEventListener() {
				public void handleLogin(LoginContextEvent event) {
				}

				public void handleLogout(LoginContextEvent event) {
					//close if a new mail window is visible
					new UIJob("closeJob") {
						// UIJob runs the closing on the UI thread, where SWT widgets must be
						// touched; every open window is closed and its slot cleared.
						public IStatus runInUIThread(IProgressMonitor monitor) {
							for (int i = 0; i < NotificationWindowManager.this.count; i++) {
								if (NotificationWindowManager.this.windows[i] != null) {
									NotificationWindowManager.this.windows[i]
											.close(false);
									NotificationWindowManager.this.windows[i] = null;
								}
							}
							return Status.OK_STATUS;
						}
					}.schedule();
				}
			});
		}
	}

	private Integer _style = null;
	
	/**
	 * Caches the active shell's style on the first success; while no shell is active it returns 0
	 * and tries again on the next call. Only the SWT.MIRRORED bit is used.
	 */
	private int getStyle() {
		if (_style == null) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			if (display != null) {
				Shell activeShell = display.getActiveShell();
				if (activeShell != null) {
					_style = new Integer(activeShell.getStyle());
				}
			}
		}
		return (_style != null ? _style.intValue() : 0);
	}
	
	/**
	 * Open a NotificationWindow object in a corner of the display.
	 * 
	 * @param window
	 *            Would be show
	 */
	public void openNotificationWindow(NotificationWindow window, NotificationWindow last) {
		if (window != null) {
			// Mirrored layouts pass direction 0 to the effect, all others pass 1.
			int directionType = 1;
			final int style = getStyle();
			
			//adapted for mirrored layouts
			if ((style & SWT.MIRRORED) != 0) { 
				directionType = 0;			
			}
			
			window.setPreferredSize(NotificationWindow.default_width,
					NotificationWindow.default_height);
			// closeTime is in seconds; the default of 10 gives 10000 ms.
			window.setCloseAutoTime(this.closeTime * 1000L);

			if (effectType == EFFECT_TYPE_POPUP)
				detailEffect = new SimpleDetailsEffect(0,
						directionType);
			else if (effectType == EFFECT_TYPE_SLIDE)
				detailEffect = new SimpleDetailsEffect(1,
						directionType);
			else if (effectType == EFFECT_TYPE_GROW)
				detailEffect = new SimpleDetailsEffect(2,
						directionType);
			else
				detailEffect = new SimpleDetailsEffect(2,
						directionType);

			window.setEffect(detailEffect);
			/*
			 * Open the Shell at a position that is located at the lower right
			 * corner of the display screen (left edge for mirrored layouts).
			 */
			final Point p = generatePosition(window, (style & SWT.MIRRORED) != 0);

			// generatePosition has already put the window in a slot, closing the window in slot 0
			// if none was free. Each window gets its own ON_TOP shell that copies only the
			// mirrored bit of the active shell style.
			final Shell shell = new Shell(display, SWT.ON_TOP
					| (style & SWT.MIRRORED));

			window.open(shell, p);
			// On close, the first slot holding this window is freed for reuse and the shell is
			// disposed with it.
			window.addCloseListener(new ICloseListener() {
				public void closeWindow(NotificationWindow argWindow) {
					for (int i = 0; i < NotificationWindowManager.this.count; i++) {
						if (NotificationWindowManager.this.windows[i] == argWindow) {
							NotificationWindowManager.this.windows[i] = null;
							break;
						}
					}
					// dispose the shell together with the window
					if (shell != null && !shell.isDisposed()) {
						shell.close();
						shell.dispose();
					}
				}
			});

		}
	}

	/**
	 * Open the notification window and add a Open Document Listener to it.
	 * 
	 * @param window
	 *            To open a NotificationWindow
	 * @param listener
	 *            To be inform the email message would be view
	 */
	public void openNotificationWindow(NotificationWindow window,
			IOpenDocumentListener listener) {
		// The cast selects the overload that takes a last window; a bare null would match both
		// two-argument overloads.
		openNotificationWindow(window, (NotificationWindow) null);
		if (window != null) {
			window.addOpenDocumentListener(listener);
		}
	}

	/**
	 * Open a NotificationWindow object,it'a new offer way to open a
	 * NotificationWindow dependence the input parameters NotificationWindow,
	 * the input parameters should refer to a model object of the
	 * NotificationWindow
	 * 
	 * @param table_structure
	 *            the column of the inbox table
	 * @param mails
	 *            the detail email object that shown in the notification window
	 * @param mailServer
	 *            the mail server name, for opening the inbox
	 * @param mailFile
	 *            the mail file path, for opening the inbox
	 * 
	 * @see TableColumn
	 * @see NotificationWindow
	 * @see TableRowData
	 */
	public void openNotificationWindow(TableColumn table_structure,
			List<TableRowData> mails, String mailServer,
			String mailFile) {
		
		//pass the last minimized state on to the manager
		openNotificationWindow(table_structure,
				mails, mailServer,
				mailFile,
				_isMinimized,
				null   //don't care about last opened window
		);
	}

	public void openNotificationWindow(TableColumn table_structure,
			List<TableRowData> mails, String mailServer,
			String mailFile,
			boolean _isMinimized,
			NotificationWindow last_opened_window
			
	) {
		// The parameter hides the static field, hence the class-qualified write; the state is then
		// shared by all managers and reused by the four-argument overload.
		NotificationWindowManager._isMinimized = _isMinimized;
		
		// mails must not be null. More than one mail takes the plural title, and zero or one takes
		// the singular title.
		NotificationWindow window = new NotificationWindow(table_structure,
				mails, mailServer, mailFile, _isMinimized);
		//choose the title string based on the number of mail messages
		if (mails.size() > 1) {
			window.setTitle(Messages.bind(
					Messages.str_notificationwindow_title_many, String.valueOf(mails.size())));			
		} else {
			window.setTitle(Messages.bind(
					Messages.str_notificationwindow_title_one, String.valueOf(mails.size())));
		}
		openNotificationWindow(window, last_opened_window);
		window.addOpenDocumentListener(new IOpenDocumentListener() {
			public void openDocument(TableRowData row) {
				// Rows without a URL open nothing.
				String url = "";
				if (row.getUrl() != null) {
					url = row.getUrl();
					OpenDocumentService service = new OpenDocumentService(url);
					service.open();
				}
			}
		});

	}

	/**
	 * Generator a appropriate Point to deploy the NotificationWindow object,
	 * and at the same time the windows array would be arrange to ready for
	 * other payload.Can not use for other purpose.
	 * 
	 * @return Point to position the NotificationWindow
	 */
	private Point generatePosition(NotificationWindow window, boolean forRTL) { 

		// Without a live display the previous displayBounds are kept, and these start as an empty
		// rectangle at 0,0.
		if (display != null && !display.isDisposed()) {
			Monitor[] monitors = display.getMonitors();
			if (monitors.length == 1) {
				// With a single monitor, the display client area is used as is.
				displayBounds = display.getClientArea();
			} else {
				//show on the monitor the eclipse shell
				//is currently over.

				//Bounds to the CLEARLY the rightmost monitor
				//(no other monitor bounds should overlap)
				Rectangle rightmostBounds = null;
				//Bounds to the CLEARLY the leftmost monitor
				//(no other monitor bounds should overlap)
				Rectangle leftmostBounds = null;
				
				
				//Find the bounds of either the rightmost or the leftmost monitor.
				//Try as hard as possible to find the monitor that the ECLIPSE shell is
				//currently over and use those bounds to position the pop up.
				//If we cannot find this monitor, return the bounds of the left most
				//or right most monitor in the desktop - depending on where the
				//shell's center lies.
				Rectangle leftOrRightBounds = new Rectangle(0, 0, 0, 0); 
				// Both trackers start as an empty rectangle at x 0. Monitors at x 0 or more
				// replace rightmost, and those at x 0 or less replace leftmost, so monitors at
				// -1920 and 0 give leftmost -1920 and rightmost 0. If no monitor starts at or left
				// of 0, leftmost stays empty.
				rightmostBounds = leftOrRightBounds;
				leftmostBounds = leftOrRightBounds;
				
				final int middleOfDisplayX;
				IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (activeWorkbenchWindow != null) {
				    Rectangle shellBounds = activeWorkbenchWindow.getShell().getBounds();
					// Middle of the workbench shell: x 100 with width 800 gives 500.
					middleOfDisplayX = shellBounds.x + shellBounds.width / 2;
				} else {
					//cannot find the shell of the eclipse app, set the middle of the display
					//to zero to cause rightmost/leftmost conditional code to always execute
					middleOfDisplayX = 0;
				}
				
				boolean found = false;
				for (int i = 0; i<monitors.length; i++) {
					Rectangle bounds = monitors[i].getClientArea();
			
					//determine if monitor fully encompasses the center of the shell
					//if it does, then this must be the monitor that the shell's center
					//x position is contained in.  You have to test the full monitor
				    //because when something is minized, the top left of the shell is
					//zero.
					if ((bounds.x <= middleOfDisplayX) &&
					   ((bounds.x+bounds.width) >= middleOfDisplayX)) {
						// The first monitor whose client area spans the middle, ends included, is
						// chosen; trackers only see monitors checked before it.
						displayBounds = bounds;
						found = true;
						break;
					}
					
					if (bounds.x >= rightmostBounds.x) {
						rightmostBounds = bounds;
					}
					if (bounds.x <= leftmostBounds.x) {
						leftmostBounds = bounds;						
					}
				}
				
				//The eclipse shell's middle x position was not found in any monitor!
				//Instead, use the left most or right most.
				if (!found) {
					//shell center was at or left of zero, use left most monitor
					if (middleOfDisplayX <= 0) {
						// A middle at or left of 0 picks leftmost, otherwise rightmost.
						displayBounds = leftmostBounds;
					} else {
						displayBounds = rightmostBounds;
					}
				}
			}
		}

		// The window goes in the first empty slot. When all slots are full, the window in slot 0
		// is closed and its slot reused, so placement then treats it as the first window.
		boolean needAdjust = true;
		int unUsedIndex = -1;
		for (int i = 0; i < count; i++) {
			if (windows[i] == null) {
				windows[i] = window;
				unUsedIndex = i;
				needAdjust = false;
				break;
			}
		}
		if (needAdjust) {
			unUsedIndex = 0;
			windows[unUsedIndex].close(false);
			windows[unUsedIndex] = window;
		}

		// Default position is the bottom right corner of the chosen bounds.
		int x1 = 0; 
		int y1 = 0;

		// position window in left-to-right or right-to-left layout
		x1 = displayBounds.x + displayBounds.width; 
		y1 = displayBounds.y + displayBounds.height;
		Point argLocation = new Point(x1, y1);

		// OPEN_NEAR stacks the window above the one in the previous slot by moving up by that
		// window's height; a previous window at y 600 with height 200 gives 400. If less than one
		// height would remain, it starts a new column one width to the left, back at the bottom.
		if (openType == OPEN_NEAR && unUsedIndex > 0) {
			if (windows[unUsedIndex - 1].getBounds() != null) {
				Rectangle rec = windows[unUsedIndex - 1].getBounds();

				x1 = rec.x;
				y1 = rec.y - rec.height;

				if (y1 < rec.height) {
					x1 = rec.x - rec.width;
					y1 = displayBounds.y + displayBounds.height;
				}
			}
		}

		// for right-to-left layouts place the window on the left edge
		if (forRTL) {
			// Mirrored layouts use the left edge of the bounds and keep only the computed y.
			argLocation.x = displayBounds.x;
		} else {
			argLocation.x = x1;
		}
		argLocation.y = y1;
			
		return argLocation;
	}

	/**
	 * Values other than OPEN_CASCADE and OPEN_NEAR are ignored.
	 */
	public void setOpenType(int openType) {
		if (openType == OPEN_CASCADE)
			this.openType = OPEN_CASCADE;
		else if (openType == OPEN_NEAR)
			this.openType = OPEN_NEAR;
	}

	public int getOpenType() {
		return openType;
	}

	public Point getWindowSize() {
		return new Point(NotificationWindow.default_width,
				NotificationWindow.default_height);
	}

	/**
	 * Seconds, multiplied by 1000 when a window opens.
	 */
	public void setCloseTime(int closeTime) {
		this.closeTime = closeTime;
	}

	public int getCloseTime() {
		return closeTime;
	}

	/**
	 * Any value is accepted; an unknown code opens with the same effect as EFFECT_TYPE_GROW.
	 */
	public void setEffect(int effectType) {
		this.effectType = effectType;
	}

	public int getEffect() {
		return effectType;
	}

}
