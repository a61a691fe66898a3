/*
 * Provides helpers for tests that run on the UI thread. pump spins the SWT event loop until a
 * condition holds. createStore and addMessage build a temporary mail store on disk and point the
 * notes.data system property at it. The remaining methods reach into a NotificationWindowManager
 * and its windows through reflection and a widget-tree search. Call createStore before addMessage,
 * because addMessage writes into the inbox folder that createStore creates.
 */
package com.ibm.notes.pim.mailnotification;

import com.ibm.notes.pim.mailnotification.window.NotificationWindow;
import com.ibm.notes.pim.mailnotification.window.NotificationWindowManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

/** Helpers for the tests, which run on the workbench's UI thread. */
public class TestSupport {

	/** Runs the event loop until the condition holds or the time is up; returns the condition. */
	public static boolean pump(long millis, BooleanSupplier condition) {
		// Display.getCurrent gives null off the UI thread, so pump must be called on that thread.
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// readAndDispatch returns false when no event is waiting, and the 10 ms sleep then
			// keeps the loop from busy-spinning until the next check.
			if (!display.readAndDispatch()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					// Restores the interrupt flag so callers can still see it; the loop goes on
					// until the condition holds or the deadline passes.
					Thread.currentThread().interrupt();
				}
			}
		}
		// Evaluates the condition once more, so a condition that became true right at the deadline
		// still counts as success.
		return condition.getAsBoolean();
	}

	/** A mail store with notes.ini and the database mail/user.nsf on server "Mail One/Org". */
	public static Path createStore() throws IOException {
		Path store = Files.createTempDirectory("mailstore");
		Files.writeString(store.resolve("notes.ini"), "[Notes]\nMailServer=Mail One/Org\nMailFile=mail/user.nsf\n");
		Path database = Files.createDirectories(store.resolve("mail/user.nsf/($Inbox)"));
		// The replica id file sits beside the ($Inbox) folder, inside the mail/user.nsf database
		// folder.
		Files.writeString(database.getParent().resolve("replicaid"), "85257A1B0052C3F0\n");
		System.setProperty("notes.data", store.toString());
		return store;
	}

	/** Writes an inbox message delivered the given minutes ago. */
	public static Date addMessage(Path store, String id, String subject, int minutesAgo, String importance) throws IOException {
		// Truncates to whole seconds before subtracting, so the returned Date matches what the
		// seconds-precision text in the file holds; for example, minutesAgo 5 subtracts 300
		// seconds.
		Date delivered = new Date((System.currentTimeMillis() / 1000 - minutesAgo * 60L) * 1000);
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(delivered);
		// The Body line holds a backslash-n escape, which NotesUtilizeTest expects to be read back
		// as a real line break.
		Files.writeString(store.resolve("mail/user.nsf/($Inbox)/" + id + ".txt"), "From=Ann Author\nSubject=" + subject
				+ "\nImportance=" + importance + "\nDeliveredDate=" + date + "\nBody=Hello\\nthere\n");
		return delivered;
	}

	/** The windows that the manager holds now. */
	public static List<NotificationWindow> windows(NotificationWindowManager manager) {
		List<NotificationWindow> open = new ArrayList<NotificationWindow>();
		// Reads the manager's private windows array; free slots are null and are skipped.
		for (NotificationWindow window : (NotificationWindow[]) field(manager, "windows")) {
			if (window != null) {
				open.add(window);
			}
		}
		return open;
	}

	public static void closeAll(NotificationWindowManager manager) {
		for (NotificationWindow window : windows(manager)) {
			// Iterates the fresh list built by windows, not the manager's own array, so closing a
			// window cannot disturb the loop.
			window.close(true);
		}
	}

	public static Object field(Object object, String name) {
		try {
			// getDeclaredField looks only at the object's own class, not its superclasses; a
			// missing field fails the test with an AssertionError.
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the window's title row. */
	public static String title(NotificationWindow window) {
		// Depends on the window layout: the title label is the second child of the shell's first
		// child composite, so any change to that layout breaks this lookup.
		return ((Label) ((Composite) window.getShell().getChildren()[0]).getChildren()[1]).getText();
	}

	/** The SWT table in the window's shell. */
	public static Table table(NotificationWindow window) {
		return find(window.getShell(), Table.class);
	}

	/**
	 * Searches depth first and returns the first match in child order, or null if there is none;
	 * the starting control itself can be the match.
	 */
	public static <T> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
