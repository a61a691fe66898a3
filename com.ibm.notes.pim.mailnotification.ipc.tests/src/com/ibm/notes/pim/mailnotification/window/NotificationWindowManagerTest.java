/*
 * Exercises NotificationWindowManager and NotificationWindow on the UI thread, using windows
 * opened with hand-built rows. The tests cover placement, titles, row fonts and icons, the
 * eight-window limit, stacking, minimizing, closing by button, logout or timer, opening by
 * double-click, and hover tooltips. Each test uses its own manager, but minimizing reopens windows
 * through MailNotificationIpcListener's static manager, so tearDown closes the windows of both.
 * The shared TableColumn receives the column widths that the table sets.
 */
package com.ibm.notes.pim.mailnotification.window;

import static com.ibm.notes.pim.mailnotification.TestSupport.pump;
import static com.ibm.notes.pim.mailnotification.TestSupport.table;
import static com.ibm.notes.pim.mailnotification.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.notes.pim.mailnotification.TestSupport;
import com.ibm.notes.pim.mailnotification.ipc.Activator;
import com.ibm.notes.pim.mailnotification.ipc.MailNotificationIpcListener;
import com.ibm.notes.pim.mailnotification.types.TableColumn;
import com.ibm.notes.pim.mailnotification.types.TableRowData;
import com.ibm.rcp.security.auth.SecurePlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.After;
import org.junit.Test;

public class NotificationWindowManagerTest {
	private final NotificationWindowManager manager = new NotificationWindowManager();
	private final TableColumn structure = new TableColumn();

	@After
	public void tearDown() {
		TestSupport.closeAll(manager);
		TestSupport.closeAll(MailNotificationIpcListener.windowManager);
	}

	private static TableRowData row(String subject, String importance) {
		TableRowData row = new TableRowData();
		// Values follow the column order importance, from, subject, date, body; importance "1"
		// marks a high-importance row.
		row.setValues(new ArrayList<String>(Arrays.asList(importance, "Ann Author", subject, "12/17/26, 9:30 AM", "Body")));
		row.setUrl("notes://Mail+One/85257A1B0052C3F0/0/" + subject + "?OpenDocument");
		return row;
	}

	/** Opens a window through the manager and returns it. */
	private NotificationWindow open(TableRowData... rows) {
		List<NotificationWindow> before = windows(manager);
		manager.openNotificationWindow(structure, new ArrayList<TableRowData>(Arrays.asList(rows)), "Mail One/Org", "mail/user.nsf");
		List<NotificationWindow> open = windows(manager);
		// Removing the windows that were open before leaves only the new one, wherever the manager
		// placed it.
		open.removeAll(before);
		return open.get(0);
	}

	private static boolean isBold(Table table, int row) {
		// Column 2 is the subject cell, and the bold bit of its font marks an unread row.
		return (table.getItem(row).getFont(2).getFontData()[0].getStyle() & SWT.BOLD) != 0;
	}

	@Test
	public void opensAtTheLowerRightCornerWithTitleIconsAndBoldUnreadRows() {
		NotificationWindow window = open(row("First", "1"), row("Second", "0"));
		Rectangle area = Display.getCurrent().getClientArea();
		Rectangle bounds = window.getShell().getBounds();
		// With the default open type, the window's right and bottom edges line up with the
		// display's client area.
		assertEquals(area.x + area.width, bounds.x + bounds.width);
		assertEquals(area.y + area.height, bounds.y + bounds.height);
		assertEquals(NotificationWindow.default_height, bounds.height);
		assertEquals("You have 2 new messages", TestSupport.title(window));

		Table table = table(window);
		assertEquals(2, table.getItemCount());
		assertEquals("Ann Author", table.getItem(0).getText(1));
		// Row 0 is bold because rows start out unread.
		assertTrue(isBold(table, 0));
		// Only the row with importance "1" carries the importance icon in column 0.
		assertNotNull(table.getItem(0).getImage(0));
		assertNull(table.getItem(1).getImage(0));

		// A single message uses the singular wording in the title.
		assertEquals("You have 1 new message", TestSupport.title(open(row("Only", "0"))));
	}

	@Test
	public void ninthWindowClosesTheFirst() {
		NotificationWindow first = open(row("1", "0"));
		for (int i = 2; i <= 8; i++) {
			open(row(String.valueOf(i), "0"));
		}
		// Eight windows fit; opening a ninth takes the first window's slot and closes that window.
		assertEquals(8, windows(manager).size());
		NotificationWindow ninth = open(row("9", "0"));
		assertTrue(first.getShell().isDisposed());
		assertSame(ninth, windows(manager).get(0));
		assertEquals(8, windows(manager).size());
	}

	@Test
	public void openNearStacksTheNextWindowAboveThePrevious() {
		manager.setOpenType(NotificationWindowManager.OPEN_NEAR);
		Rectangle first = open(row("1", "0")).getShell().getBounds();
		Rectangle second = open(row("2", "0")).getShell().getBounds();
		assertEquals(first.x + first.width, second.x + second.width);
		// The second window's bottom edge meets the first window's top edge, and both share the
		// same right edge.
		assertEquals(first.y, second.y + second.height);
	}

	@Test
	public void minimizeReopensShortAndIsRemembered() {
		NotificationWindow window = open(row("1", "0"));
		window.minimize();
		// Minimizing disposes this shell and reopens the window, at the minimized height, through
		// the listener's manager.
		assertTrue(window.getShell().isDisposed());
		// The window re-opens through the listener's shared manager.
		NotificationWindow minimized = windows(MailNotificationIpcListener.windowManager).get(0);
		assertEquals(NotificationWindow.getMinimizedHeight(), minimized.getShell().getSize().y);
		// The minimized state is stored as a preference, so the next window opened starts
		// minimized as well.
		assertTrue(Activator.getDefault().getPreferenceStore().getBoolean(NotificationWindowManager.MINIMIZE_NEWMAIL_POPUP_PREFERENCE_KEY));
		assertEquals(NotificationWindow.getMinimizedHeight(), open(row("2", "0")).getShell().getSize().y);

		minimized.minimize();
		assertTrue(minimized.getShell().isDisposed());
		// Minimizing a minimized window restores it: the window reopens at the restored height and
		// the preference is cleared.
		assertEquals(NotificationWindow.getRestoredHeight(), windows(MailNotificationIpcListener.windowManager).get(0).getShell().getSize().y);
		assertFalse(Activator.getDefault().getPreferenceStore().getBoolean(NotificationWindowManager.MINIMIZE_NEWMAIL_POPUP_PREFERENCE_KEY));
	}

	@Test
	public void closeButtonAndLogOutCloseWindowsAndFreeTheirSlots() {
		NotificationWindow window = open(row("1", "0"));
		ToolItem[] buttons = TestSupport.find(window.getShell(), ToolBar.class).getItems();
		// The close button is the last tool item in the toolbar.
		ToolItem close = buttons[buttons.length - 1];
		assertSame(Activator.getImage("icons/dialog_close.png"), close.getImage());
		close.notifyListeners(SWT.Selection, new Event());
		assertTrue(window.getShell().isDisposed());
		assertTrue(windows(manager).isEmpty());

		Shell first = open(row("1", "0")).getShell();
		Shell second = open(row("2", "0")).getShell();
		// Logging out closes the windows asynchronously, hence the pump that follows.
		SecurePlatform.getLoginContext().logout();
		assertTrue(pump(5000, () -> first.isDisposed() && second.isDisposed()));
		assertTrue(windows(manager).isEmpty());
	}

	@Test
	public void closesByItselfAfterTheCloseTime() {
		// With a close time of 1, the window is still open after 500 ms but is expected to close
		// within 5 seconds.
		manager.setCloseTime(1);
		Shell shell = open(row("1", "0")).getShell();
		pump(500, () -> false);
		assertFalse(shell.isDisposed());
		assertTrue(pump(5000, shell::isDisposed));
		assertTrue(windows(manager).isEmpty());
	}

	@Test
	public void doubleClickMarksTheSelectedRowReadAndOpensIt() {
		TableRowData first = row("First", "0");
		NotificationWindow window = open(first, row("Second", "0"));
		List<TableRowData> opened = new ArrayList<TableRowData>();
		window.addOpenDocumentListener(opened::add);
		Table table = table(window);

		table.setSelection(0);
		// The double-click acts on the selected row, here row 0.
		table.notifyListeners(SWT.MouseDoubleClick, new Event());

		assertEquals(Arrays.asList(first), opened);
		// The opened row is marked read, and only its subject drops the bold style.
		assertFalse(first.isUnread());
		assertFalse(isBold(table, 0));
		assertTrue(isBold(table, 1));
	}

	@Test
	public void truncatedCellShowsItsTextOnHoverAndColumnWidthsFollowResizing() {
		String longSubject = "A very long subject ".repeat(20);
		Table table = table(open(row("Short", "0"), row(longSubject, "0")));
		// Pumping lets the table lay itself out, so the cell bounds used by hover are real.
		pump(300, () -> false);

		hover(table, 0);
		// The short subject fits its cell, so it gets no tooltip; the 400-character subject is cut
		// off and shows in full on hover.
		assertNull(table.getToolTipText());
		hover(table, 1);
		assertEquals(longSubject, table.getToolTipText());

		table.getColumn(1).setWidth(200);
		// Resizing a column writes the new width back into the shared TableColumn.
		assertEquals(200, structure.getTableColumns().get(1).getWidth());
	}

	private static void hover(Table table, int row) {
		Rectangle cell = table.getItem(row).getBounds(2);
		Event event = new Event();
		// Aims 2 pixels inside the left edge of the subject cell, at its vertical centre.
		event.x = cell.x + 2;
		event.y = cell.y + cell.height / 2;
		table.notifyListeners(SWT.MouseHover, event);
	}
}
