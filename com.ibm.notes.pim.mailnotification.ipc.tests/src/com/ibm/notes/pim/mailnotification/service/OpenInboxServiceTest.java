/*
 * Checks the inbox URL that OpenInboxService's inner job builds from a server name and the replica
 * id written by createStore.
 */
package com.ibm.notes.pim.mailnotification.service;

import static org.junit.Assert.assertEquals;

import com.ibm.notes.pim.mailnotification.TestSupport;

import org.junit.Test;

public class OpenInboxServiceTest {

	private static String inboxUrl(String server, String file) {
		// OpenInboxJob is an inner class, so it has to be created through an OpenInboxService
		// instance.
		return new OpenInboxService(server, file).new OpenInboxJob("test").getInboxUrl();
	}

	@Test
	public void inboxUrlNamesServerCommonNameAndReplicaId() throws Exception {
		TestSupport.createStore();
		// The server's common name appears with its space encoded as a plus sign, and the
		// organisation part is dropped.
		assertEquals("Notes://Mail+One/85257A1B0052C3F0/($Inbox)?OpenView", inboxUrl("Mail One/Org", "mail/user.nsf"));
		// A null server leaves the host part empty, which gives three slashes after the scheme.
		assertEquals("Notes:///85257A1B0052C3F0/($Inbox)?OpenView", inboxUrl(null, "mail/user.nsf"));
	}
}
