/*
 * Opens a Notes session on the calling thread and finds the mail database named by the MailServer
 * and MailFile environment values. It then walks the ($Inbox) view and builds a TableRowData for
 * each document delivered after a cut-off. The session is recycled and the thread terminated
 * whether or not reading succeeds. The rows are sorted newest first only after that cleanup.
 */
package com.ibm.notes.pim.mailnotification.ipc.util;

import com.ibm.notes.pim.mailnotification.ipc.MailNotificationLogger;
import com.ibm.notes.pim.mailnotification.types.INotesField;
import com.ibm.notes.pim.mailnotification.types.TableRowData;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.DateTime;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;
import lotus.domino.View;

/**
 * Reads the new mail from the user's mail database, the MailServer and MailFile of notes.ini.
 */
public class NotesUtilize {
	private static final String STR_MAIL_SERVER_IN_NOTEINI = "MailServer";
	private static final String STR_MAIL_FILE_IN_NOTEINI = "MailFile";
	private static final String INBOX_VIEW = "($Inbox)";
	/**
	 * Only this exact value, after trimming, counts as high; anything else, including an empty
	 * string, becomes normal.
	 */
	private static final String HIGH_IMPORTANCE = "1";
	private static final String NORMAL_IMPORTANCE = "0";

	/**
	 * Returns one row for each inbox document delivered after the given date, newest first, with
	 * the values in the TableColumn order: Importance, From, Subject, Date and Body. A
	 * NotesException gives an empty list.
	 */
	public List<TableRowData> getSortedRowDataByDate(Date since) {
		List<TableRowData> rowList = new ArrayList<TableRowData>();
		// Short date and time in the default locale, used only for the text of the Date column.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

		// Paired with stermThread in the finally block.
		NotesThread.sinitThread();
		// Stays null until createSession succeeds, so the finally block recycles only a session
		// that exists.
		Session session = null;
		try {
			session = NotesFactory.createSession();
			Database database = session.getDatabase(
					session.getEnvironmentString(STR_MAIL_SERVER_IN_NOTEINI, true),
					session.getEnvironmentString(STR_MAIL_FILE_IN_NOTEINI, true));
			View inbox = database.getView(INBOX_VIEW);

			// getNextDocument needs the current document, so the loop variable carries the
			// position in the view.
			for (Document document = inbox.getFirstDocument(); document != null; document = inbox.getNextDocument(document)) {
				Vector<DateTime> delivered = document.getItemValueDateTimeArray(INotesField.DELIVEREDDATE);
				// Skips documents with no delivery date and those delivered at or before since;
				// after is strict, so a message delivered exactly at since is left out.
				if (delivered.isEmpty() || !delivered.get(0).toJavaDate().after(since)) {
					continue;
				}
				DateTime deliveredDate = delivered.get(0);

				TableRowData row = new TableRowData();
				row.addValue(HIGH_IMPORTANCE.equals(document.getItemValueString(INotesField.IMPORTANCE).trim())
						? HIGH_IMPORTANCE : NORMAL_IMPORTANCE);
				row.addValue(document.getItemValueString(INotesField.FROM));
				row.addValue(document.getItemValueString(INotesField.SUBJECT));
				row.addValue(format.format(deliveredDate.toJavaDate()));
				row.addValue(document.getItemValueString(INotesField.BODY));
				// The DateTime itself is kept for sorting, while the formatted string serves only
				// for display.
				row.setDate(deliveredDate);
				row.setUrl(document.getNotesURL());
				rowList.add(row);
			}
		} catch (NotesException e) {
			if (MailNotificationLogger.isTracking())
				MailNotificationLogger.debugln("NotesException: " + e.text);
			// Clearing drops the rows gathered before the failure, so the caller gets either every
			// row or none.
			rowList.clear();
		} finally {
			if (session != null) {
				try {
					session.recycle();
				} catch (NotesException e) {
					if (MailNotificationLogger.isTracking())
						MailNotificationLogger.debugln("NotesException: " + e.text);
				}
			}
			// Runs even when createSession fails, balancing the sinitThread call above.
			NotesThread.stermThread();
		}

		// Newest first
		Collections.sort(rowList, new Comparator<TableRowData>() {
			public int compare(TableRowData row1, TableRowData row2) {
				// Comparing row2 to row1 reverses the natural order; for example, a message from 2
				// minutes ago sorts ahead of one from 5 minutes ago.
				return row2.getDate().compareTo(row1.getDate());
			}
		});
		return rowList;
	}
}
