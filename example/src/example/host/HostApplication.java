/*
 * Starts the workbench with a single perspective. Once the workbench has started, it creates the
 * listeners and a daemon thread that reads commands. Commands run on that reader thread, not the
 * UI thread: newmail calls handleEvent directly there, while quit hands the workbench close to the
 * display thread with asyncExec.
 */
package example.host;

import com.ibm.rcp.security.auth.SecurePlatform;
import com.ibm.workplace.notes.ipc.listener.IpcEvent;
import com.ibm.workplace.notes.ipc.listener.IpcListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Plays the mail client's part for the plug-in: starts the workbench, creates the IPC listeners
 * registered at the extension point host.stubs.ipcListeners, and reads commands from standard
 * input, one a line: "newmail" (or "newmail XML") sends each listener a new-mail event of type 800,
 * "logout" logs the user out, "quit" closes the workbench.
 */
public class HostApplication implements IApplication {
	private static final int NEW_MAIL_EVENT = 800;
	private static final String NEW_MAIL_XML = "<NewMail ServerName=\"\" MailName=\"\" NextPollTime=\"\"/>";

	public Object start(IApplicationContext context) throws Exception {
		final Display display = PlatformUI.createDisplay();
		try {
			// Blocks until the workbench closes; the display is disposed afterwards in the finally
			// block.
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return "example.host.perspective";
				}

				public void postStartup() {
					// The listeners are created before the reader thread starts, so every command
					// sees the full list.
					readCommands(display, createListeners());
				}
			});
			return EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		Display display = PlatformUI.getWorkbench().getDisplay();
		// stop may be called off the UI thread, so the close is run on the display thread and the
		// call waits for it.
		display.syncExec(() -> PlatformUI.getWorkbench().close());
	}

	private List<IpcListener> createListeners() {
		List<IpcListener> listeners = new ArrayList<IpcListener>();
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("host.stubs.ipcListeners")) {
			try {
				listeners.add((IpcListener) element.createExecutableExtension("class"));
			} catch (CoreException e) {
				// A contribution that fails to load is logged and skipped, and the other listeners
				// still receive events.
				Platform.getLog(getClass()).log(e.getStatus());
			}
		}
		return listeners;
	}

	private void readCommands(final Display display, final List<IpcListener> listeners) {
		Thread reader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					line = line.trim();
					if (line.equals("newmail") || line.startsWith("newmail ")) {
						// substring(8) drops "newmail " (seven letters and a space), so "newmail
						// <NewMail .../>" passes on just the XML.
						String xml = line.equals("newmail") ? NEW_MAIL_XML : line.substring(8).trim();
						for (IpcListener listener : listeners) {
							listener.handleEvent(new IpcEvent(NEW_MAIL_EVENT, xml.getBytes(StandardCharsets.UTF_8)));
						}
					} else if (line.equals("logout")) {
						SecurePlatform.getLoginContext().logout();
					} else if (line.equals("quit")) {
						display.asyncExec(() -> PlatformUI.getWorkbench().close());
						// Stops reading after quit; lines that match no command are ignored.
						return;
					}
				}
			} catch (IOException e) {
				// no more commands
			}
		}, "Host commands");
		// A daemon thread, so a readLine blocked on standard input does not keep the JVM running
		// after the workbench closes.
		reader.setDaemon(true);
		reader.start();
	}
}
