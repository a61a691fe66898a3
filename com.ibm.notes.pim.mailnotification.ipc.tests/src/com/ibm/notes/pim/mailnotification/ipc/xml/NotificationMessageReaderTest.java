/*
 * Checks that after Parse, NotificationMessageReader exposes the ServerName, MailName and
 * NextPollTime attributes of a NewMail element, and that cut-off XML raises a ParserException.
 */
package com.ibm.notes.pim.mailnotification.ipc.xml;

import static org.junit.Assert.assertEquals;

import com.ibm.workplace.notes.ipc.xml.parser.ParserException;

import org.junit.Test;

public class NotificationMessageReaderTest {

	@Test
	public void readsTheThreeAttributes() throws Exception {
		NotificationMessageReader reader = new NotificationMessageReader(
				"<NewMail ServerName=\"Mail One/Org\" MailName=\"mail/user.nsf\" NextPollTime=\"12/17/2026 10:00:00\"/>");
		// The getters are read only after Parse has run.
		reader.Parse();
		assertEquals("Mail One/Org", reader.getServerName());
		assertEquals("mail/user.nsf", reader.getMailName());
		assertEquals("12/17/2026 10:00:00", reader.getNextPollTime());
	}

	@Test(expected = ParserException.class)
	public void malformedMessageIsAParserException() throws Exception {
		new NotificationMessageReader("<NewMail ServerName=").Parse();
	}
}
