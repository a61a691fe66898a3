package com.ibm.notes.pim.mailnotification.service;

import com.ibm.notes.pim.mailnotification.ipc.Activator;
import com.ibm.notes.pim.mailnotification.ipc.MailNotificationLogger;
import com.ibm.notes.pim.mailnotification.strings.Messages;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.progress.UIJob;

/**
 * Opens the inbox view of a mail file by launching a Notes URL built from the server name and the
 * database replica ID.
 */
public class OpenInboxService {

	/**
	 * Job to open the mail inbox
	 * 
	 */
	private OpenInboxJob _openInboxJob;
	private String _mailServer;
	private String _mailFile;

	/**
	 * Constructor.
	 * 
	 * @param mailServer
	 *            Mail server name.
	 * @param mailFile
	 *            Mail file path.
	 */
	public OpenInboxService(String mailServer, String mailFile) {
		_mailServer = mailServer;
		_mailFile = mailFile;
		_openInboxJob = new OpenInboxJob(
				Messages.str_notificationwindow_openInboxjob);
	}

	/**
	 * Method to open the mail inbox
	 */
	public void open() {
		_openInboxJob.schedule();
	}

	/**
	 * Job to open the mail inbox
	 * 
	 */
	class OpenInboxJob extends Job {

		/**
		 * 
		 * @param jobName
		 *            Job name
		 */
		public OpenInboxJob(String jobName) {
			super(jobName);
		}

		/**
		 * {@inheritDoc }
		 */
		protected IStatus run(IProgressMonitor monitor) {
			// The URL is built here, off the UI thread, because it opens a Notes session; only the
			// launch runs in the UI job.
			final String url = getInboxUrl();
			// Without the database's server and replica ID there is no inbox to launch.
			if (url == null) {
				return new Status(Status.ERROR, Activator.PLUGIN_ID,
						0, Messages.str_notificationwindow_openInbox_exception, null);
			}
			UIJob uiOpenInboxJob = new UIJob(
					Messages.str_notificationwindow_openInboxUijob) {
				/**
				 * {@inheritDoc }.
				 */
				public IStatus runInUIThread(IProgressMonitor uiMonitor) {
					Program.launch(url);
					return Status.OK_STATUS;
				}
			};
			uiOpenInboxJob.setPriority(Job.INTERACTIVE);
			uiOpenInboxJob.schedule();
			return Status.OK_STATUS;
		}

		public String getInboxUrl() {
			// Paired with stermThread at the end of this method; any new exit between them must
			// also terminate the Notes thread.
			NotesThread.sinitThread();
			Session session = null;
			Database database = null;

			try {
				session = NotesFactory.createSession();
				if (session != null)
					database = session
							.getDatabase(_mailServer, _mailFile);
			} catch (NotesException e) {
				if (MailNotificationLogger.isTracking())
					MailNotificationLogger.debugln("NotesException: "
							+ e.text);
			}

			String strURL = null;
			// Start with the server name and the db replica ID; it stays null if they can't be read
			if (database != null) {
				String commonSvrName = null;
				try {
					commonSvrName = getServerCommonName(database.getServer());
					strURL = "Notes://" + commonSvrName + "/" + //$NON-NLS-1$
							database.getReplicaID() + "/"; //$NON-NLS-1$

				} catch (NotesException e) {
					if (MailNotificationLogger.isTracking())
						MailNotificationLogger.debugln("NotesException: "
								+ e.text);
				}
			}

			// Next open the inbox view in the db
			if (strURL != null)
				strURL += "($Inbox)?OpenView"; //$NON-NLS-1$

			if (session != null) {
				try {
					// Recycling the session also frees the database object obtained from it.
					session.recycle();
				} catch (NotesException e) {
					if (MailNotificationLogger.isTracking())
						MailNotificationLogger.debugln("NotesException: "
								+ e.text);
				}
			}

			session = null;
			database = null;
			NotesThread.stermThread();

			return strURL;
		}

		/**
		 * Keeps the text before the first '/' and URL-encodes it, e.g. "Mail Server/Dept/Org"
		 * becomes "Mail+Server"; null or empty names are returned unchanged.
		 */
		private String getServerCommonName(String serverName) {
			if (serverName != null && serverName.length() > 0) {
				int idx = serverName.indexOf('/');
				if (idx != -1) {
					serverName = serverName.substring(0, idx);
				}
				try {
					// UTF-8 is always supported, so this catch leaves the name unencoded only in
					// theory.
					serverName = URLEncoder.encode(serverName, "UTF-8"); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
					if (MailNotificationLogger.isTracking())
						MailNotificationLogger
								.debugln("UnsupportedEncodingException: " + e.getMessage()); //$NON-NLS-1$
				}
			}
			return serverName;
		}
	}
}
