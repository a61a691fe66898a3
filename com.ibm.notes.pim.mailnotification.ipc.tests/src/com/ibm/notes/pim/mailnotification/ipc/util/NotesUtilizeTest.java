/*
 * Tests NotesUtilize against a temporary store. Only messages delivered after the cut-off come
 * back, newest first, with the importance reduced to "1" or "0" and the body, URL and unread flag
 * filled in. A mail file that does not exist yields an empty list.
 */
package com.ibm.notes.pim.mailnotification.ipc.util;

import static com.ibm.notes.pim.mailnotification.TestSupport.addMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.notes.pim.mailnotification.TestSupport;
import com.ibm.notes.pim.mailnotification.types.TableRowData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class NotesUtilizeTest {

	@Test
	public void readsMailDeliveredAfterTheDateNewestFirst() throws Exception {
		Path store = TestSupport.createStore();
		addMessage(store, "old", "Old", 30, "1");
		Date first = addMessage(store, "first", "First", 5, "1");
		Date second = addMessage(store, "second", "Second", 2, "2");

		// The cut-off is ten minutes back: the 30-minute-old message is dropped, while the 5- and
		// 2-minute-old ones are kept.
		List<TableRowData> rows = new NotesUtilize().getSortedRowDataByDate(new Date(System.currentTimeMillis() - 10 * 60000));

		assertEquals(2, rows.size());
		assertEquals(second, rows.get(0).getDate());
		assertEquals(first, rows.get(1).getDate());
		// Importance "2" comes back as "0", because only "1" counts as high.
		assertEquals(Arrays.asList("0", "Ann Author", "Second"), rows.get(0).getValues().subList(0, 3));
		assertEquals("1", rows.get(1).getValues().get(0));
		assertEquals("Hello\nthere", rows.get(1).getValues().get(4));
		assertEquals("notes://Mail+One/85257A1B0052C3F0/0/second?OpenDocument", rows.get(0).getUrl());
		assertTrue(rows.get(0).isUnread());
	}

	@Test
	public void missingDatabaseGivesNoRows() throws Exception {
		Path store = TestSupport.createStore();
		// Overwrites notes.ini so MailFile names a database that does not exist; a cut-off of date
		// 0 would otherwise let every message through.
		Files.writeString(store.resolve("notes.ini"), "MailFile=mail/none.nsf\n");
		assertTrue(new NotesUtilize().getSortedRowDataByDate(new Date(0)).isEmpty());
	}
}
