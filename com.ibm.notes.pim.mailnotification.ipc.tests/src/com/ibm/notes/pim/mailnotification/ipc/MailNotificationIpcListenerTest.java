/*
 * Drives MailNotificationIpcListener end to end. Each test writes messages into a temporary store
 * and sends IPC events of type 800 or another type. It then pumps the UI thread until the
 * listener's named jobs finish and inspects the windows of the listener's static windowManager.
 * setUp resets the desktop-set preferences and POLLINGTIME before each test. tearDown closes every
 * window, so window counts in the next test start from zero.
 */
package com.ibm.notes.pim.mailnotification.ipc;

import static com.ibm.notes.pim.mailnotification.TestSupport.addMessage;
import static com.ibm.notes.pim.mailnotification.TestSupport.pump;
import static com.ibm.notes.pim.mailnotification.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.notes.pim.mailnotification.TestSupport;
import com.ibm.notes.pim.mailnotification.window.NotificationWindow;
import com.ibm.rcp.csiviews.util.DataCacheManager;
import com.ibm.workplace.notes.ipc.listener.IpcEvent;
import com.ibm.workplace.notes.ipc.listener.IpcListener;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MailNotificationIpcListenerTest {
	/**
	 * A single instance-scope node shared by all tests; setUp rewrites the keys it uses before
	 * each one.
	 */
	private static final IEclipsePreferences DESKTOP = InstanceScope.INSTANCE.getNode("com.ibm.notes.desktopsets");
	private final IPreferenceStore preferences = Activator.getDefault().getPreferenceStore();
	private final IpcListener listener = new MailNotificationIpcListener();
	private Path store;

	@Before
	public void setUp() throws Exception {
		store = TestSupport.createStore();
		DESKTOP.putInt("NewMailDelay", 0);
		DESKTOP.put("MailServer", "Mail One/Org");
		DESKTOP.put("MailFile", "mail/user.nsf");
		// Removing MailType here keeps the value set in localMailTypeAndLocalServerMeanNoServer
		// from leaking into later tests.
		DESKTOP.remove("MailType");
		// Resets the stored time so that a time left by an earlier test cannot hide this test's
		// messages.
		preferences.setToDefault("POLLINGTIME");
	}

	@After
	public void tearDown() {
		TestSupport.closeAll(MailNotificationIpcListener.windowManager);
	}

	/** Sends a new-mail event and waits until its jobs are done. */
	private void send(int type, String serverName) {
		// MailName and NextPollTime are empty; serverName carries the request, such as
		// DISABLE_NEWMAIL_POPUP or LOCAL, or is empty.
		String xml = "<NewMail ServerName=\"" + serverName + "\" MailName=\"\" NextPollTime=\"\"/>";
		listener.handleEvent(new IpcEvent(type, xml.getBytes(StandardCharsets.UTF_8)));
		// Done once no job with either name is queued or running, because find(null) returns every
		// job; the assertion fails if that takes longer than 10 seconds.
		assertTrue(pump(10000, () -> {
			for (Job job : Job.getJobManager().find(null)) {
				if (job.getName().equals("New Mail Notification Job") || job.getName().equals("Open new mail notification")) {
					return false;
				}
			}
			return true;
		}));
	}

	private List<NotificationWindow> windows() {
		return TestSupport.windows(MailNotificationIpcListener.windowManager);
	}

	@Test
	public void hostCreatesTheListenerFromTheExtensionPoint() throws Exception {
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("host.stubs.ipcListeners");
		// Exactly one contribution to host.stubs.ipcListeners is expected, and it must come from
		// this plug-in.
		assertEquals(1, elements.length);
		assertEquals(Activator.PLUGIN_ID, elements[0].getContributor().getName());
		assertEquals(MailNotificationIpcListener.class.getName(), elements[0].getAttribute("class"));
		assertTrue(elements[0].createExecutableExtension("class") instanceof MailNotificationIpcListener);
	}

	@Test
	public void newMailOpensOneWindowNewestFirstAndStoresItsTime() throws Exception {
		// A message a day old is expected to stay out of the window, which ends up with only the
		// two recent rows.
		addMessage(store, "a", "Old", 60 * 24, "0");
		addMessage(store, "b", "First", 5, "0");
		Date newest = addMessage(store, "c", "Second", 2, "1");

		send(800, "");

		assertEquals(1, windows().size());
		Table table = TestSupport.table(windows().get(0));
		assertEquals(2, table.getItemCount());
		// Column 2 holds the subject, and the message from 2 minutes ago comes before the one from
		// 5 minutes ago.
		assertEquals("Second", table.getItem(0).getText(2));
		assertEquals("First", table.getItem(1).getText(2));
		assertEquals("You have 2 new messages", TestSupport.title(windows().get(0)));
		// The stored time is the newest delivery in MM/dd/yyyy HH:mm:ss Z form; addMessage's
		// whole-second Date makes an exact match possible.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss Z").format(newest), preferences.getString("POLLINGTIME"));

		// No mail newer than the stored time: no window, the time stays.
		TestSupport.closeAll(MailNotificationIpcListener.windowManager);
		String stored = preferences.getString("POLLINGTIME");
		send(800, "");
		assertTrue(windows().isEmpty());
		assertEquals(stored, preferences.getString("POLLINGTIME"));
	}

	@Test
	public void otherEventTypesAreIgnored() throws Exception {
		addMessage(store, "a", "New", 2, "0");
		// 801 stands for any type other than 800; the same message still opens a window on the
		// following 800 event, which shows the earlier event left it untouched.
		send(801, "");
		assertTrue(windows().isEmpty());
		send(800, "");
		assertEquals(1, windows().size());
	}

	@Test
	public void disableRequestClearsTheCacheAndOpensNoWindow() throws Exception {
		addMessage(store, "a", "New", 2, "0");
		DataCacheManager cache = DataCacheManager.getInstance();
		send(800, "DISABLE_NEWMAIL_POPUP");
		assertTrue(windows().isEmpty());
		// A different DataCacheManager instance afterwards shows that the old cache was dropped.
		assertNotSame(cache, DataCacheManager.getInstance());
	}

	@Test
	public void notificationWaitsForTheCacheJob() throws Exception {
		addMessage(store, "a", "New", 2, "0");
		Job cacheJob = DataCacheManager.getInstance().getJob();
		// The cache job starts after 1.5 seconds; the event is sent directly rather than through
		// send, so the test can observe the wait.
		cacheJob.schedule(1500);
		listener.handleEvent(new IpcEvent(800, "<NewMail ServerName=\"\" MailName=\"\"/>".getBytes(StandardCharsets.UTF_8)));
		// After 700 ms the cache job has not yet run, so no window may be open yet.
		pump(700, () -> false);
		assertTrue(windows().isEmpty());
		assertTrue(pump(10000, () -> !windows().isEmpty()));
		// NONE shows the cache job has finished by the time the window appears.
		assertEquals(Job.NONE, cacheJob.getState());

		// The wait served that event only: a later run of the cache job opens no window.
		TestSupport.closeAll(MailNotificationIpcListener.windowManager);
		addMessage(store, "b", "Newer", 1, "0");
		cacheJob.schedule();
		// Three seconds without a window shows the listener no longer reacts when the cache job
		// runs again.
		assertFalse(pump(3000, () -> !windows().isEmpty()));
	}

	@Test
	public void localMailTypeAndLocalServerMeanNoServer() throws Exception {
		addMessage(store, "a", "New", 2, "0");
		DESKTOP.put("MailType", "1");
		send(800, "");
		// With MailType 1, the window gets a null server but keeps the mail file.
		assertNull(TestSupport.field(windows().get(0), "_mailServer"));
		assertEquals("mail/user.nsf", TestSupport.field(windows().get(0), "_mailFile"));

		DESKTOP.remove("MailType");
		addMessage(store, "b", "Newer", 1, "0");
		// The LOCAL server name has the same effect without MailType; windows from this test
		// accumulate until tearDown, so this one is at index 1.
		send(800, "LOCAL");
		assertNull(TestSupport.field(windows().get(1), "_mailServer"));

		addMessage(store, "c", "Newest", 0, "0");
		send(800, "");
		// With neither MailType 1 nor LOCAL, the server comes from the desktop MailServer value.
		assertEquals("Mail One/Org", TestSupport.field(windows().get(2), "_mailServer"));
	}
}
