/*
 * Shows a new-mail notification popup built on Details: a table of message rows, or a
 * From/Date/Subject/Body field layout, above a toolbar whose Open button opens the inbox for the
 * given mail server and file. open records the anchor point, calls the base open, then fills the
 * cached bounds and starts the auto-close job, which waits, then polls every 100 ms and closes the
 * popup once the cursor is outside it. Enter (docked only) and double-click pass the chosen rows
 * to the open-document listeners, mark them read, and in a background job tell runtime folder
 * listeners the document state changed. minimize asks the shared window manager for a replacement
 * window with the minimized flag flipped, then closes this one. Both close methods notify the
 * close listeners.
 */
package com.ibm.notes.pim.mailnotification.window;

import com.ibm.csi.runtime.types.IRuntimeFolder;
import com.ibm.csi.runtime.types.IRuntimeFolderChangeListenerEx;
import com.ibm.csi.types.DocumentSummary;
import com.ibm.notes.pim.mailnotification.event.ICloseListener;
import com.ibm.notes.pim.mailnotification.event.IOpenDocumentListener;
import com.ibm.notes.pim.mailnotification.ipc.Activator;
import com.ibm.notes.pim.mailnotification.ipc.MailNotificationIpcListener;
import com.ibm.notes.pim.mailnotification.ipc.MailNotificationLogger;
import com.ibm.notes.pim.mailnotification.provider.NotificationCollectionModel;
import com.ibm.notes.pim.mailnotification.provider.NotificationLabelProvider;
import com.ibm.notes.pim.mailnotification.provider.NotificationPagedContentProvider;
import com.ibm.notes.pim.mailnotification.service.OpenInboxService;
import com.ibm.notes.pim.mailnotification.strings.Messages;
import com.ibm.notes.pim.mailnotification.types.TableColumn;
import com.ibm.notes.pim.mailnotification.types.TableColumnAttri;
import com.ibm.notes.pim.mailnotification.types.TableRowData;
import com.ibm.notes.pim.mailnotification.viewer.NotificationViewer;
import com.ibm.rcp.csiviews.util.CSIDelegateUtil;
import com.ibm.rcp.jface.viewers.AsyncStructuredViewer;
import com.ibm.rcp.jface.viewers.CollectionContentProvider;
import com.ibm.rcp.jface.viewers.ICollectionInput;
import com.ibm.rcp.jface.window.Details;
import com.ibm.rcp.swt.swidgets.SToolBar;
import com.ibm.rcp.swt.swidgets.SToolItem;
import com.ibm.rcp.swt.swidgets.table.ColumnChangeObj;
import com.ibm.rcp.swt.swidgets.table.STable;
import com.ibm.rcp.swt.swidgets.table.STableColumn;
import com.ibm.rcp.swt.swidgets.table.STableItem;
import com.ibm.rcp.ui.internal.themes.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The unchecked suppression covers the raw List values taken from selections, folder lookups and
 * the table structure, which are cast to typed lists and elements.
 */
@SuppressWarnings({ "unchecked"})
public class NotificationWindow extends Details {
	/**
	 * Custom CSS class reference for the toolbar
	 */
	private static final String NEWMAIL_TOOLBAR_CSS_CLASS = "NewMailNotificationToolbar"; //$NON-NLS-1$
	
	/**
	 * If true then icons will not be used in the notification
	 */
	private static final String NEWMAIL_NOTIFICATION_WITHOUTICON = "com.ibm.notes.pim.mailnotification.ipc.NewMailNotificationWithoutIcon";   //$NON-NLS-1$

	// Column definitions, searched by alias in getColumnValue and updated with the widths the user
	// drags; minimize hands the same object to the replacement window, so dragged widths carry
	// over.
	private TableColumn tableStructure;
	// Rows shown by the list layout; minimize passes the same list to the replacement window.
	private List<TableRowData> _rowDataList;
	// Set only when there is exactly one row; it feeds the From/Date/Subject/Body fields.
	private TableRowData rowData = null;
	// Created only by the list layout and null otherwise, so every listener checks for null and
	// disposal before touching it.
	private AsyncStructuredViewer activeViewer = null;
	private Composite _controlComposite = null;
	private Image titleIcon;
    // Shell recorded at the end of the last open; compared with the current shell in createViewer
    // and CloseTask to tell whether this is still the same window.
    private Shell _shell;

	private ICollectionInput model;
	// Chooses the layout in createDialogArea; NONE builds only the blank control composite.
	private int type = -1;
	// Milliseconds the close job sleeps before polling starts; -1 turns automatic closing off.
	private long autoCloseTime = 8 * 1000;

	private final static int NOTIFICATION_TYPE_LIST = 0;
	private final static int NOTIFICATION_TYPE_SINGLE = 1;
	private final static int NOTIFICATION_TYPE_NONE = -1;
	// Most body characters kept by prepareBody before it splits the text into lines.
	private final static int MAX_STRING = 120;

	// Period in milliseconds of the close polling timer.
	final static int OPEN_TIMER_TICK = 100;

	// Public static sizes shared by every window; initWindow, createDialogArea and
	// completeCreateControl all read them, so a setter changes windows opened afterwards.
	public static int default_width = 320;
	public static int default_height = 147;
	
    public static int getDefaultHeight() {
		return default_height;
	}

	public static void setDefaultHeight(int defaultHeight) {
		default_height = defaultHeight;
	}

	// Height used when minimized and not docked; createDialogArea picks it.
	private static int _minimizedHeight = 58;
	
    public static int getMinimizedHeight() {
		return _minimizedHeight;
	}

	public static void setMinimizedHeight(int minimizedHeightParm) {
		_minimizedHeight = minimizedHeightParm;
	}
	
	// Height used when minimized and docked.
	private static int _minimizedHeightDocked = 29;

	public static int getMinimizedHeightDocked() {
		return _minimizedHeightDocked;
	}

	public static void setMinimizedHeightDocked(int minimizedHeightDockedParm) {
		_minimizedHeightDocked = minimizedHeightDockedParm;
	}

	// Restored windows use the default height, 147 unless setDefaultHeight changed it.
	public static int getRestoredHeight() {
		return default_height;
	}

	// Counts createDialogArea calls on this instance; isDocked reads it.
	private int _creationCount = 0;
	
	// True only when the dialog area has been created exactly twice; a count of 1, 3 or more gives
	// false.
	private boolean isDocked() {
		if(_creationCount == 2) {
			return true;
		}
		else {
			return false;
		}
	}

	// Selects the minimized heights and the minimize/restore icon; minimize flips it.
	private boolean _isMinimized = false;
	
	/**
	 * The cached bounds for the details
	 */
	private Rectangle bounds;

	/**
	 * The cached position which was specifed when opened
	 */
	private Point position;

	/**
	 * The size which was set via the set preferred size method
	 */
	private int preferredwidth;

	/**
	 * The size which was set via the set preferred height method
	 */
	private int preferredheight;

	/**
	 * List of listeners for the open document action
	 */
	private ListenerList openDocumentListenerList = new ListenerList();

	/**
	 * List of listeners for the window close action
	 */
	private ListenerList closeListenerList = new ListenerList();

	/*
	 * Variable for header names for single contextual notification
	 */
	private final static String SUBJECT = "Subject"; //$NON-NLS-1$
	private final static String BODY = "Body"; //$NON-NLS-1$
	private final static String FROM = "From"; //$NON-NLS-1$
	private final static String DATE = "Date"; //$NON-NLS-1$

	/**
	 * Convenience reference to the title set by the setTitle method
	 */
	private String title = ""; //$NON-NLS-1$

	/**
	 * The default style for the viewer
	 */
	private static int DEFAULT_STYLE = SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI;

	private String _mailServer = null;
	private String _mailFile = null;
	private Image minimizeIcon = null;
	private Image restoreIcon = null;

	private boolean withoutIcon;

	// Passes null icons, so initWindow loads the default title and close images.
	public NotificationWindow(TableColumn tableStructure, List<TableRowData> rowDataList, String mailServer, String mailFile, boolean isMinimized) {
		this(tableStructure, rowDataList, null, null, mailServer, mailFile, isMinimized);
	}

	/**
	 * Constructor
	 * 
	 * @param rowDataList
	 *            List of TableRowData java beans
	 * @param imageDescriptor
	 *            The title icon
	 * @param closeDescriptor
	 *            The close icon
	 */
	public NotificationWindow(TableColumn tableStructure, List<TableRowData> rowDataList, Image imageDescriptor, Image closeDescriptor, String mailServer, String mailFile, boolean isMinimized) {
		this.tableStructure = tableStructure;
		_rowDataList = rowDataList;
		_mailServer = mailServer;
		_mailFile = mailFile;
		_isMinimized = isMinimized;
		
		// One row and many rows both get the list layout; only the one-row case also fills
		// rowData. Null or empty input gets NONE.
		if(rowDataList != null && rowDataList.size() == 1) {
			rowData = rowDataList.get(0);
			type = NOTIFICATION_TYPE_LIST;
		} else if(rowDataList != null && rowDataList.size() > 1) {
			type = NOTIFICATION_TYPE_LIST;
		}
		else {
			type = NOTIFICATION_TYPE_NONE;
		}

		// Runs after _isMinimized is stored, because initWindow picks the minimize button icon
		// from it.
		initWindow(imageDescriptor, closeDescriptor);
	}

	/**
	 * Constructor
	 * 
	 * @param tableRowData
	 *            The TableRowData java bean
	 * @param imageDescriptor
	 *            The title icon
	 * @param closeDescriptor
	 *            The close icon
	 */

	public NotificationWindow(TableColumn tableStructure, TableRowData tableRowData, Image imageDescriptor, Image closeDescriptor) {
		// The mail server and file stay null here, so the Open button passes nulls to
		// OpenInboxService, and the window starts restored.
		this.tableStructure = tableStructure;
		rowData = tableRowData;
		// The single row is wrapped in a fresh list so the list layout and minimize have a row
		// list to work with.
		_rowDataList = new ArrayList<TableRowData>();
		_rowDataList.add(tableRowData);

		type = NOTIFICATION_TYPE_LIST;

		initWindow(imageDescriptor, closeDescriptor);
	}
	
	// Resets the cached bounds, resolves the images (falling back to activator images when one is
	// missing or disposed) and sets the preferred size and window buttons.
	private void initWindow(Image imageDescriptor, Image closeDescriptor) {
		bounds = new Rectangle(0, 0, 0, 0);
		
		// When the current theme sets this flag, titleIcon stays null and the Open button gets no
		// image.
		withoutIcon = PlatformUI.getWorkbench().getThemeManager()
		.getCurrentTheme().getBoolean(NEWMAIL_NOTIFICATION_WITHOUTICON);
		
		if(!withoutIcon) {
		if(imageDescriptor == null || imageDescriptor.isDisposed()) {
			imageDescriptor = Activator.getImage(Activator.IMAGE_DEFAULT_PATH);
		}
		
		this.titleIcon = imageDescriptor;
		}
		
		if(closeDescriptor == null || closeDescriptor.isDisposed()) {
			closeDescriptor = Activator.getImage(Activator.IMAGE_DIALOG_CLOSE_PATH);
		}
		
		// minimizeIcon and restoreIcon are fields, so they are loaded here unless an earlier call
		// already left live images in them.
		if(minimizeIcon == null || minimizeIcon.isDisposed()) {
			minimizeIcon = Activator.getImage(Activator.IMAGE_DIALOG_MINIMIZE_PATH);
		}
		
		if(restoreIcon == null || restoreIcon.isDisposed()) {
			restoreIcon= Activator.getImage(Activator.IMAGE_DIALOG_MAXIMIZE_PATH);
		}

		// Goes through the override below so preferredwidth and preferredheight are cached for
		// getSize and completeCreateControl.
		setPreferredSize(default_width, default_height);
		if(closeDescriptor != null && !closeDescriptor.isDisposed()) {
			this.setCloseIcon(closeDescriptor);
		}		
		
		// Set the Minimize Icon and Toggle Maximize/Minimize changes icon
		if(minimizeIcon != null && !minimizeIcon.isDisposed() && restoreIcon != null && !restoreIcon.isDisposed()) {
			this.setShowMinimizeIcon(true);
			this.setMinimizeIcon((_isMinimized) ? restoreIcon : minimizeIcon);
		}
	}

	// The anchor is stored after super.open and before completeCreateControl, which reads it for
	// the bounds and starts the auto-close job.
	public void open(Shell parent, Point position) {
		super.open(parent, position);
		this.position = position;
		completeCreateControl(parent);
		// Assigned last, so until here _shell still holds the shell from the previous open, or
		// null on the first one.
		_shell = this.shell;
	}

	// Each call bumps the creation count, sets the preferred size for the minimized or restored
	// state, then builds the layout chosen by type.
	protected Composite createDialogArea(Composite parent) {
		Display display = PlatformUI.getWorkbench().getDisplay();
		_creationCount++;

		// Example: minimized on the second creation (docked) gives 320 x 29, minimized otherwise
		// 320 x 58; restored gives 320 x 147 either way.
		if(_isMinimized) {
			if(isDocked()) {
				super.setPreferredSize(NotificationWindow.default_width, getMinimizedHeightDocked());
			}
			else {
				super.setPreferredSize(NotificationWindow.default_width, getMinimizedHeight());
			}
		}
		else {
			if(isDocked()) {
				super.setPreferredSize(NotificationWindow.default_width, getRestoredHeight());
			}
			else {
				super.setPreferredSize(NotificationWindow.default_width, getRestoredHeight());
			}
		}

		try {
			// One zero-spacing, zero-margin column is shared by the parent and the control
			// composite so the content fills the window edge to edge.
			GridLayout mainlayout = new GridLayout(1, true);
			mainlayout.horizontalSpacing = 0;
			mainlayout.verticalSpacing = 0;
			mainlayout.marginWidth = 0;
			mainlayout.marginHeight = 0;
			
			parent.setLayout(mainlayout);

			_controlComposite = new Composite(parent, SWT.NONE);
			_controlComposite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL 
					| GridData.GRAB_VERTICAL));
			_controlComposite.setLayout(mainlayout);
			_controlComposite.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

			if (type == NOTIFICATION_TYPE_SINGLE) {
				createSingleNotificationWindow(_controlComposite);
			} else if (type == NOTIFICATION_TYPE_LIST) {
				createListNotificationWindow(_controlComposite);
			}
		} catch (Exception exeEX) {
			exeEX.printStackTrace();
		}

		return _controlComposite;
	}

	/**
	 * @param composite
	 */
	private void createSingleNotificationWindow(Composite composite) {
		try {
			createContentControl(composite);
			createOpenControl(composite);
		} catch (Exception exeEX) {
			exeEX.printStackTrace();
		}
	}

	// The table goes above the Open toolbar because children are added in grid order.
	private void createListNotificationWindow(Composite composite) {
		createViewer(composite);
		createOpenControl(composite);

	}

	// Builds the table viewer over a model of all rows and wires column width tracking,
	// open-by-Enter and double-click, key traversal and width fitting.
	private void createViewer(Composite composite) {
		Display display = PlatformUI.getWorkbench().getDisplay();

		try {
			// Create the viewer
			Composite viewerComposite;
		    // Under the V11 theme the viewer composite has no border; otherwise SWT.BORDER draws
		    // one.
		    if (ThemeUtils.isV11Theme()) {
		    	viewerComposite = new Composite(composite, SWT.NONE);
		    } else {
		    	viewerComposite = new Composite(composite, SWT.BORDER);
		    }
			viewerComposite.setLayout(new FillLayout());
			viewerComposite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL 
							| GridData.GRAB_VERTICAL));
			viewerComposite.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

			// The model returns the whole list in one page: start position 0, count equal to the
			// list size.
			model = new NotificationCollectionModel(_rowDataList);

			// Set the return data
			model.setInitialPosition(0);
			model.setReturnCount(_rowDataList.size());

			// Set the column headers
			((NotificationCollectionModel) model).setTableStructure(tableStructure);

			// A right-to-left parent adds SWT.RIGHT_TO_LEFT to the style, and the viewer's second
			// argument is then false.
			int styles = DEFAULT_STYLE;
			boolean bOnLTR = false;
			if ((composite.getStyle() & SWT.RIGHT_TO_LEFT) != 0) {
				styles = styles | SWT.RIGHT_TO_LEFT;
				bOnLTR = true;
			}
			
			// A window re-created on another shell gets a viewer with the last flag set
			if (_shell != null && !_shell.equals(shell)){
				activeViewer = new NotificationViewer(viewerComposite, !bOnLTR, styles, true);
			} else {
				activeViewer = new NotificationViewer(viewerComposite, !bOnLTR, styles, false);
			}
		
			((NotificationViewer)activeViewer).getTable().addControlListener(new ControlListener() {
				public void controlMoved(ControlEvent e) {
				}
				public void controlResized(ControlEvent e) {
					Object changeUI = e.data;
					if(null == changeUI || !(changeUI instanceof ColumnChangeObj)) {
						return;
					}
					ColumnChangeObj columnGUI = (ColumnChangeObj)changeUI;
					tableStructure.getTableColumns().get(columnGUI.getFrom()).setWidth(columnGUI.getWidth());
				}
            });

			// The collection content provider delegates to a paged provider over the same model
			// that becomes the viewer input.
			CollectionContentProvider delegateProvider = new CollectionContentProvider(new NotificationPagedContentProvider(model));
			activeViewer.setContentProvider(delegateProvider);

			NotificationLabelProvider labelProvider = new NotificationLabelProvider();
			activeViewer.setLabelProvider(labelProvider);
			activeViewer.setInput(model);

			activeViewer.getControl().setVisible(true);

			// Enter opens rows only in the docked window; the undocked one logs and adds no key
			// listener.
			if(isDocked()) {
				if(MailNotificationLogger.isTracking()) MailNotificationLogger.debugln("Docked - setting KeyListener");
				activeViewer.getControl().addKeyListener(new KeyListener() {
					/*
					 * (non-Javadoc)
					 * 
					 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent) 
					 */
					public void keyPressed(KeyEvent e) {
						// Both the main Enter key and the keypad Enter key trigger an open.
						if (e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.CR)
							{
					            List<TableRowData> list = null;
					            if(activeViewer != null && !activeViewer.isDisposed()) {
				                    ISelection selection = activeViewer.getSelection();
				                    // With nothing selected the row holding keyboard focus is
				                    // opened instead; with no focus row the list stays null and
				                    // nothing is notified.
				                    if(selection.isEmpty()) 					                    	
				                    {
				                    	// No selection: open the row that has the focus
				                    	STableItem item = ((NotificationViewer)activeViewer).getTable().getFocusItem();
				                    	if(item != null && item instanceof STableItem) {
				                    		list = new ArrayList();
				                    		TableRowData myRow = (TableRowData) item.getData();
				                    		list.add(myRow);
				                    	}
				                    }
				                    else if(selection instanceof IStructuredSelection) {
					                    list = ((IStructuredSelection)selection).toList();
				                    }
	                				
				                    notifyOpenDocumentListener(list);					                    	
						        }
						}
					}

					/*
					 * (non-Javadoc)
					 * 
					 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent) 
					 */
					public void keyReleased(KeyEvent e) {
					}

				});
			}
			else {
				if(MailNotificationLogger.isTracking()) MailNotificationLogger.debugln("NOT docked - NOT setting KeyListener");				
			}

			// Double-click opens the current selection; an empty or non-structured selection gives
			// an empty or null list, which notifyOpenDocumentListener ignores.
			activeViewer.getControl().addMouseListener(new MouseListener() {
				/*
				 * (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent) 
				 */
				public void mouseUp(MouseEvent e) {
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent) 
				 */
				public void mouseDown(MouseEvent e) {
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent) 
				 */
				public void mouseDoubleClick(MouseEvent e) {
					List<TableRowData> list = null;
					if (activeViewer != null && !activeViewer.isDisposed()) {
						ISelection selection = activeViewer.getSelection();
						if (selection instanceof IStructuredSelection) {
							list = ((IStructuredSelection) selection).toList();
						} 
						notifyOpenDocumentListener(list);
					} 
					
				}
			});

			activeViewer.getControl().addTraverseListener(new TraverseListener() {
				/*
				 * (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.TraverseListener#keyTraversed(org.eclipse.swt.events.TraverseEvent) 
				 */
				public void keyTraversed(TraverseEvent e) {
					// Undocked, every traversal is cancelled so keys stay in the table; docked,
					// Escape traversal is allowed and other traversals keep their default.
					if(!isDocked()) {
						if(MailNotificationLogger.isTracking()) MailNotificationLogger.debugln("In keyTraversed - NOT processing key because NOT docked");						
						e.doit = false;
					}
					else if(e.detail == SWT.TRAVERSE_ESCAPE){
						e.doit = true;
					}
				}

			});

			// Keeps the table matched to the composite width by moving columns 1 and 2 by the same
			// amount.
			composite.addControlListener(new ControlListener() {
				public void controlMoved(ControlEvent e) {
				}

				public void controlResized(ControlEvent e) {
					 if(activeViewer instanceof NotificationViewer){
						 NotificationViewer _table = (NotificationViewer)activeViewer;
						 int width = 0;
						 if (e.getSource() instanceof Composite) {
							 Rectangle rect = ((Composite)e.getSource()).getBounds();
							 if(rect != null) {
								 width = rect.width;
							 }
						 }
						 
						 // Example: width 300 and column 2 at 250 gives left = 50, so both columns
						 // grow by 50 and column 2 reaches 300; column 2 at 350 shrinks both by
						 // 50. Equal widths change nothing.
						 if (width > 0) {
							 // Shift the first and last columns by the difference to the new width
							 STable stable = _table.getTable();
							 STableColumn firstColumn = stable.getColumn(1);
							 STableColumn lastColumn = stable.getColumn(2);
							 int left = 0;
							 if(lastColumn.getWidth() < width ){
								 left = width -lastColumn.getWidth();
								 firstColumn.setWidth(firstColumn.getWidth()+left);
								 lastColumn.setWidth(lastColumn.getWidth()+left);
							 }else if(lastColumn.getWidth() > width ){
								 left = lastColumn.getWidth() -width;
								 firstColumn.setWidth(firstColumn.getWidth()-left);
								 lastColumn.setWidth(lastColumn.getWidth()-left);
							 }
							 stable.redraw();
						 }
					 }
				}
			});

		} catch (Exception exeEX) {
			exeEX.printStackTrace();
		}
	}

	/**
	 * @param composite
	 */
	private void createContentControl(Composite composite) {
		Display display = PlatformUI.getWorkbench().getDisplay();

		Composite mainContainer = new Composite(composite, SWT.NONE);
		GridData containerData = null;
		GridLayout containerLayout = new GridLayout(2, false);
		
		containerLayout.horizontalSpacing = 0;
		containerLayout.verticalSpacing = 2;
		containerLayout.marginWidth = 2;
		containerLayout.marginHeight = 2;
		mainContainer.setLayout(containerLayout);

		containerData = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL);
		mainContainer.setLayoutData(containerData);
		mainContainer.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		Label fromLabel = new Label(mainContainer, SWT.RIGHT);
		fromLabel.setText(Messages.str_notificationwindow_from);
		
		fromLabel.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

		Text text = new Text(mainContainer, SWT.LEFT);
		text.setEditable(false);
		containerData = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL);
		text.setLayoutData(containerData);
		text.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		// Each field is filled only when a single row exists; values come from the column whose
		// alias matches, ignoring case.
		if (rowData != null)
			text.setText(getColumnValue(tableStructure, rowData, FROM));
		Label dateLabel = new Label(mainContainer, SWT.RIGHT);
		dateLabel.setText(Messages.str_notificationwindow_date);
		dateLabel.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

		text = new Text(mainContainer, SWT.LEFT);
		text.setEditable(false);
		containerData = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL);
		text.setLayoutData(containerData);
		text.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		if (rowData != null)
			text.setText(getColumnValue(tableStructure, rowData, DATE));
		Label subjectLabel = new Label(mainContainer, SWT.RIGHT);
		subjectLabel.setText(Messages.str_notificationwindow_subject);
		subjectLabel.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

		Text subjectText = new Text(mainContainer, SWT.LEFT);
		subjectText.setEditable(false);
		containerData = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL);
		subjectText.setLayoutData(containerData);
		subjectText.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		if (rowData != null)
			subjectText.setText(getColumnValue(tableStructure, rowData, SUBJECT));

		// The body container grabs the remaining space, so the body text absorbs any extra height.
		Composite bodyContainer = new Composite(composite, SWT.NONE);
		GridData bodyData = null;
		GridLayout layout = new GridLayout(1, false);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 2;
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		bodyContainer.setLayout(layout);

		bodyData = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		bodyContainer.setLayoutData(bodyData);
		bodyContainer.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

		Label bodyLabel = new Label(bodyContainer, SWT.WRAP | SWT.RIGHT);
		bodyLabel.setText(Messages.str_notificationwindow_body);
		bodyLabel.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

		Text bodyText = new Text(bodyContainer, SWT.LEFT | SWT.BORDER | SWT.WRAP);
		bodyData = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		bodyText.setLayoutData(bodyData);
		bodyText.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		bodyText.setEditable(false);

		if (rowData != null)
			bodyText.setText(prepareBody(getColumnValue(tableStructure, rowData, BODY)));
	}

	// Adds a one-button toolbar that opens the inbox for this window's mail server and file.
	private void createOpenControl(Composite composite) {
		Composite toolbarComposite;
	    // Border choice follows the theme exactly as for the viewer composite.
	    if (ThemeUtils.isV11Theme()) {
	    	toolbarComposite = new Composite(composite, SWT.NONE);
	    } else {
	    	toolbarComposite = new Composite(composite, SWT.BORDER);
	    }
		toolbarComposite.setLayout(new FillLayout());
		toolbarComposite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL));

		// Build the toolbar
		SToolBar toolbar = new SToolBar(toolbarComposite, SWT.FLAT);
		// Tags the toolbar with the CSS class so the theme can style it.
		toolbar.setData("class", NEWMAIL_TOOLBAR_CSS_CLASS);

		SToolItem list = new SToolItem(toolbar, SWT.PUSH);
		list.setText(Messages.str_notificationwindow_open);
		
		if(!withoutIcon) {
			list.setImage(Activator.getImage(Activator.IMAGE_DEFAULT_PATH));
		}
		list.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				new OpenInboxService(_mailServer, _mailFile).open();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}	
		});

	}
	
	private boolean isMinimized() {
		return _isMinimized;
	}
	
	public void setIsMinimized(boolean isMinimizedParm) {
		_isMinimized = isMinimizedParm; 
	}

	// Fills the cached bounds: with no live shell it uses the anchor (or the origin) and the
	// default size, otherwise the anchor and the preferred size; then starts the auto-close job.
	protected void completeCreateControl(Composite composite) {
		if (this.getShell() == null || this.getShell().isDisposed()) {
			if (position != null)
				bounds = new Rectangle(position.x, position.y, default_width, default_height);
			else
				bounds = new Rectangle(0, 0, default_width, default_height);

		} else {
			// Relies on position being set by open just before this call.
			bounds.x = position.x;
			bounds.y = position.y;
			// Example: a preferred width of 320 gives bounds 324 wide; the height is the preferred
			// height unchanged.
			bounds.width = preferredwidth + 4;
			bounds.height = preferredheight;
		}
		closeWindowAutomatically();
	}

	/**
	 * Return the title for the notification as set using setTitle.
	 * 
	 * @return A String containing the title
	 */
	protected String getTitle() {
		return title;
	}

	/**
	 * Set the title for the details
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rcp.jface.window.Details#getTitleIcon()
	 */
	protected Image getTitleIcon() {
		return titleIcon;
	}

	/**
	 * Forces focus on the notification window
	 */
	public void setFocus() {
		
		// Does nothing when there is no shell or it is disposed.
		if (this.getShell() == null || this.getShell().isDisposed()) {
			return;
		}
		this.getShell().forceActive();
		this.getShell().setFocus();
	}

	/**
	 * Shortens the body text to its first characters and at most four lines.
	 * 
	 * @param bodyText
	 *            The body text
	 * @return A String containing the shortened body
	 */
	private String prepareBody(String bodyText) {
		// Returns an empty string for null or empty input; otherwise cuts to MAX_STRING
		// characters, keeps up to four CRLF lines and marks any cut-off lines with dots.
		String result = new String();

		if (bodyText == null || bodyText.equals(""))
			return result;

		// The cut happens before splitting, so a line beyond 120 characters never counts toward
		// the four-line limit.
		bodyText = bodyText.substring(0, bodyText.length() > MAX_STRING ? MAX_STRING : bodyText.length());
		String[] bodyLines = bodyText.split("\r\n");
		if (bodyLines != null) {
			int lineSize = bodyLines.length;
			// Example: "a\r\nb\r\nc\r\nd\r\ne" keeps a to d, each followed by CRLF, then loses the
			// final CRLF and gains the dots because five lines were found.
			for (int index = 0; index < 4 && index < lineSize; index++) {
				String strLine = bodyLines[index];
				result += strLine + "\r\n"; //$NON-NLS-1$
			}

			// Drop the trailing line delimiter
			if (result.length() - 2 > 0) {
				result = result.substring(0, result.length() - 2);
			}

			if (lineSize > 4) {
				result += ".........";
			}
		}

		return result;
	}

	/**
	 * Notify the open document listeners that a document has been opened.
	 * 
	 * @param listEntry
	 */
	private void notifyOpenDocumentListener(List<TableRowData> listEntry) {
		// Null or empty lists are ignored. For each open-document listener, every row is marked
		// read, refreshed in the viewer, passed to the listener and announced to folder listeners
		// in its own job.
		if (listEntry == null || listEntry.size() <= 0)
			return;

		Object[] listeners = openDocumentListenerList.getListeners();
		if (listeners == null) {
			return;
		}

		int count = listeners.length;
		int size = listEntry.size();

		int i, j;
		for (i = 0; i < count; ++i) {
			if (listeners[i] instanceof IOpenDocumentListener) {
				IOpenDocumentListener listener = (IOpenDocumentListener) listeners[i];

				// The row loop runs once per listener, so with two listeners each row is opened
				// and announced twice.
				for (j = 0; j < size; ++j) {
					Object data = listEntry.get(j);
					if (data instanceof TableRowData) {
						final TableRowData rowData = (TableRowData) listEntry.get(j);
						// The row is marked read before the viewer update so the refreshed row
						// shows its new state.
						rowData.setUnread(false);
						if(activeViewer != null && !activeViewer.isDisposed()) {
							activeViewer.update(data, null);
						}						
						listener.openDocument(rowData);

						// Folder notification runs in an Eclipse job, off the UI thread, after
						// openDocument returns.
						Job notifyViewersJob = new Job("notifyViewersJob") {

							protected IStatus run(IProgressMonitor monitor) {
								notifyViewers(rowData.getDocumentSummary());
								return Status.OK_STATUS;
							}
						};
						notifyViewersJob.schedule();
					}
				}
			}
		}
	}

	// Looks up the runtime folders registered under the last path segment of a fixed URL and calls
	// documentStateChanged on each extended change listener with the opened document.
	private void notifyViewers(DocumentSummary docSummary) {

		String mailFileUrl = "notes:///0000000000000E00/MailFS?OpenFrameset";  //$NON-NLS-1$
		// Get the fileName from the url
		int index = mailFileUrl.lastIndexOf('/');
		if (index >= 0) {
			mailFileUrl = mailFileUrl.substring(index + 1);
		}

		List list = CSIDelegateUtil.locateRuntimeFolders(mailFileUrl);
		for (int i = 0; i < list.size(); i++) {
			IRuntimeFolder folder = (IRuntimeFolder) list.get(i);
			if (folder != null) {
				List folderChangeListeners = folder.getChangeListeners();
				for (int j = 0; j < folderChangeListeners.size(); j++) {
					Object listener = folderChangeListeners.get(j);
					// Plain change listeners are skipped; only the extended interface has
					// documentStateChanged.
					if (listener instanceof IRuntimeFolderChangeListenerEx) {
						((IRuntimeFolderChangeListenerEx) listener).documentStateChanged(folder, docSummary);
					}
				}
			}
		}
	}
	
	/**
	 * Add a listener for open action.
	 * 
	 * @param listener
	 *            The open document listener
	 */
	public void addOpenDocumentListener(IOpenDocumentListener listener) {
		// ListenerList ignores a listener that is already registered, so adding twice notifies
		// once.
		this.openDocumentListenerList.add(listener);
	}

	/**
	 * Remove a listener for open action.
	 * 
	 * @param listener
	 *            The open document listener
	 */
	public void removeOpenMailListener(IOpenDocumentListener listener) {
		this.openDocumentListenerList.remove(listener);
	}

	/**
	 * Adds a listener that is notified when the window is closed
	 * 
	 * @param listener
	 *            The close listener
	 */
	public void addCloseListener(ICloseListener listener) {
		this.closeListenerList.add(listener);
	}

	/**
	 * Removes a listener that is notified when the window is closed
	 * 
	 * @param listener
	 *            The close listener
	 */

	public void removeCloseListener(ICloseListener listener) {
		this.closeListenerList.remove(listener);
	}

	/**
	 * Notify the close listeners that the window has been closed
	 */

	private void notifyCloseListener() {
		// Calls closeWindow(this) on each registered close listener; both close methods call this
		// after the base close.
		Object[] listeners = closeListenerList.getListeners();
		if (listeners == null) {
			return;
		}

		int count = listeners.length;

		for (int i = 0; i < count; ++i) {
			if (listeners[i] instanceof ICloseListener) {
				ICloseListener listener = (ICloseListener) listeners[i];
				listener.closeWindow(this);
			}
		}
	}

	/**
	 * This method takes table configuration, row data and the alias and returns the value of the column as a String
	 * 
	 * @param alias
	 *            The column alias
	 * @param rowData
	 *            The TableRowData java bean
	 * @param tableStructure
	 *            The TableColumn java bean
	 * 
	 * @return String A String that represents the value of the column
	 */
	private String getColumnValue(TableColumn tableStructure, TableRowData rowData, String alias) {
		// Returns the value in the first column whose alias matches, ignoring case, or null when
		// an argument is null, no alias matches or the row has too few values.
		String returnValue = null;
		int columnIndex = -1;

		if (tableStructure == null || rowData == null || alias == null)
			return returnValue;

		if (tableStructure != null) {
			List tableColumns = tableStructure.getTableColumns();
			if (tableColumns != null && tableColumns.size() > 0) {
				int count = tableColumns.size();
				for (int index = 0; index < count; index++) {
					TableColumnAttri attrib = (TableColumnAttri) tableColumns.get(index);
					if (alias.equalsIgnoreCase(attrib.getAlias())) {
						columnIndex = index;
						break;
					}
				}
			}
		}

		List rowDataValues = rowData.getValues();

		// Example: alias "from" matching column 2 needs at least three row values; with two it
		// returns null.
		if (rowDataValues != null && columnIndex > -1 && columnIndex < rowDataValues.size()) {
			returnValue = (String) rowDataValues.get(columnIndex);
		}
		return returnValue;
	}

	// Returns the cached rectangle itself, filled by completeCreateControl, so a caller that
	// changes it changes the cached bounds.
	public Rectangle getBounds() {
		return this.bounds;
	}

	// Reports the last preferred size, not the current shell size.
	public Point getSize() {
		return new Point(this.preferredwidth, this.preferredheight);
	}

	// Keeps the preferred size cached here as well as passing it to Details; note that
	// createDialogArea calls super.setPreferredSize directly, which leaves this cache untouched.
	public void setPreferredSize(int width, int height) {
		super.setPreferredSize(width, height);
		this.preferredwidth = width;
		this.preferredheight = height;

	}

	public Point getMouseAnchor() {
		return this.position;
	}

	// Zero or negative turns automatic closing off; it must be called before open because
	// closeWindowAutomatically checks the value there.
	public void setCloseAutoTime(long millis) {
		if (millis <= 0) {
			this.autoCloseTime = -1;
		} else {
			this.autoCloseTime = millis;
		}
	}

	private Timer timer = null;

	// Cancels the closing timer
	private void cancelTimer(Timer timer){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	// Runs on the timer thread, so each tick moves its checks onto the UI thread with asyncExec
	// before touching the shell.
	public class CloseTask extends TimerTask {
		public void run() {
			Display display = PlatformUI.getWorkbench().getDisplay();

			display.asyncExec(new Runnable() {
				public void run() {
					
					// Only close while this is still the shell the window was opened on;
					// otherwise just stop the timer.

					if(_shell != null && _shell.equals(shell)){
					
						Point point = display.getCursorLocation();
						Rectangle rect = null;

						if (shell != null && !shell.isDisposed()) {
							rect = shell.getBounds();
							// A null bounds rectangle just skips this tick; the timer keeps
							// polling.
							if (rect == null) {
								return;
							}

							// Keep the window open while the mouse is over it
							if (!rect.contains(point)) {
								// Example: shell at (100, 100) sized 324 x 147 with the cursor at
								// (50, 50) is outside, so the window closes and polling stops; a
								// cursor inside keeps it open for another 100 ms tick.
								close(false);
								cancelTimer(timer);
							}
						}else{
							cancelTimer(timer);
						}
					}
					else{
						cancelTimer(timer);
					}
				}
			});
		}
	}

	// Schedules a job that sleeps autoCloseTime, then starts a timer that runs CloseTask
	// immediately and every OPEN_TIMER_TICK ms after.
	private void closeWindowAutomatically() {
		// Start polling for the automatic close after the configured delay
		
		if(autoCloseTime <= 0) 
		{
			return;
		}
		
		Job closeJob = new Job("closeWindowJob") {

			protected IStatus run(IProgressMonitor monitor) {
				try {
					// An interrupted sleep is only printed; polling then starts early.
					Thread.sleep(autoCloseTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Each run cancels the timer of an earlier open before replacing the timer field, so
				// only the timer stored last polls.
				cancelTimer(timer);
				timer = new Timer("CloseTaskTimer"); //$NON-NLS-1$

				// With the default 8000 ms, the first cursor check comes about 8 seconds after
				// open, then every 100 ms.
				timer.schedule(new CloseTask(), 0, OPEN_TIMER_TICK);
				
				return Status.OK_STATUS;
			}
		};
		
		closeJob.schedule();
	}
	
	/**
	 * Minimizes the toast window
	 * Minimizing the window consists of closing the existing window and opening a differently sized window
	 */
	public void minimize() {
		
		// The replacement window receives the flipped flag and this window, then the preference
		// stores the same flipped value, read before setIsMinimized changes it.
		MailNotificationIpcListener.windowManager.openNotificationWindow(this.tableStructure,
				this._rowDataList, this._mailServer, this._mailFile, !this.isMinimized(), this); 		
		Activator.getDefault().getPreferenceStore().setValue(NotificationWindowManager.MINIMIZE_NEWMAIL_POPUP_PREFERENCE_KEY, !this.isMinimized());
		// Flipped only after both calls above, since they read the old state through isMinimized.
		this.setIsMinimized(!this._isMinimized);
		// Closing last also notifies the close listeners about this window.
		this.close();
	}
	
	// Unlike close(boolean), this does not cancel the close timer itself.
	public void close() {
		super.close();
		notifyCloseListener();
	}
	
	// Used by CloseTask; cancels the polling timer before telling close listeners.
	public void close(boolean force) {
		super.close(force);
		cancelTimer(timer);
		notifyCloseListener();
	}
}
