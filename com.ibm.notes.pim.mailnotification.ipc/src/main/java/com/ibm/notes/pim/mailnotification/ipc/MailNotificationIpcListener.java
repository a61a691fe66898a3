/*
 * Receives Notes IPC new-mail events, collects mail newer than a saved time and shows it in a
 * notification window. handleEvent sets a static busy flag so overlapping events are dropped. It
 * then either waits for the data cache job to finish or schedules the worker job after a
 * configured delay. The worker job, serialized by a shared scheduling rule, parses the IPC payload
 * and resolves server and mail file, using desktop settings as fallbacks. It fetches rows since
 * the previous time, schedules a UI job that opens the window, saves the newest mail date, and
 * clears the busy flag.
 */
package com.ibm.notes.pim.mailnotification.ipc;

import com.ibm.notes.pim.mailnotification.ipc.util.NotesUtilize;
import com.ibm.notes.pim.mailnotification.ipc.xml.NotificationMessageReader;
import com.ibm.notes.pim.mailnotification.types.TableColumn;
import com.ibm.notes.pim.mailnotification.types.TableRowData;
import com.ibm.notes.pim.mailnotification.window.NotificationWindowManager;
import com.ibm.rcp.csiviews.util.DataCacheManager;
import com.ibm.rcp.managedsettings.ManagedSettingsScope;
import com.ibm.workplace.notes.ipc.listener.IpcEvent;
import com.ibm.workplace.notes.ipc.listener.IpcListener;
import com.ibm.workplace.notes.ipc.xml.parser.ParserException;

import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.progress.UIJob;

/**
 * Handles the new mail notification event listener functionality to
 * instantiate and manage the mail notification dialogs pop up.
 */
public class MailNotificationIpcListener implements IpcListener {
	/**
	 * Shared by all listener instances; the UI job below opens every window through it.
	 */
	public static NotificationWindowManager windowManager = new NotificationWindowManager();
	/**
	 * Resource bundle key, not the display text; getResourceString returns the key itself when the
	 * bundle is missing.
	 */
	private static final String OPEN_NOTIFICATIONWINDOW_JOB_NAME = "str.opennotificationwindow.uijob.name";
	/**
	 * Desktop settings keys used only when the IPC message leaves server, mail file or mail type
	 * empty.
	 */
	private static final String STR_MAIL_SERVER_IN_NOTEINI = "MailServer";
	private static final String STR_MAIL_FILE_IN_NOTEINI = "MailFile";
	private static final String STR_MAIL_TYPE_IN_NOTEINI = "MailType";
	/**
	 * Fallback in milliseconds when NewMailDelay is not set.
	 */
	private static final int NEWMAILNOTIFICATION_JOB_DELAY = 2000;
	/**
	 * Compared against the lower-cased server name, so "Local" or "LOCAL" also match and yield a
	 * null server.
	 */
	private static final String STR_LOCAL_MAIL = "local";
	/**
	 * MailType setting value that makes an empty server name resolve to null instead of the
	 * MailServer setting.
	 */
	private static final String STR_MAIL_TYPE_LOCAL = "1";
	/**
	 * Set by handleEvent and cleared by the worker job; while it is true, new events are ignored,
	 * not queued.
	 */
	private static boolean _currentlyProcessing = false;

	private static final String RESOLVEDBIDS = "ResolveDBIDs";
	private static final String USECACHETOVIEW = "UseCacheToView";
	private static final String USECACHETONEWMAIL = "UseCacheToNewMail";
	/**
	 * Null until the first worker run reads them from desktop settings, after which they are never
	 * reloaded; defaults are true, false and true.
	 */
	private static Boolean _resolveDBIDs = null;
	private static Boolean _useCacheToView = null;
	private static Boolean _useCacheToNewMail = null;

	private TableColumn structure = null;

	/**
	 * Saved times are written with the zone format; the plain format is only a fallback parse for
	 * values without a zone.
	 */
	private DateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	private DateFormat formatWithTimeZone = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss Z");

	/**
	 * Preference store key holding the date of the newest mail already shown, in the zone format.
	 */
	private static final String PREFERENCE_STORE_KEY = "POLLINGTIME";
	/**
	 * Value is in minutes and is converted to milliseconds before use.
	 */
	private static final String PREFERENCE_INTERVAL_POLL = "NewMailInterval";
	/**
	 * Value is in milliseconds.
	 */
	private static final String PREFERENCE_NEW_MAIL_DELAY = "NewMailDelay";
	/**
	 * Server name in the IPC message that switches off the cache and the popup instead of naming a
	 * server.
	 */
	private static final String DISABLE_NEWMAIL_POPUP = "DISABLE_NEWMAIL_POPUP";

	/**
	 * Look-back window of 15 * 60 * 1000 ms, used when there is no saved time and no
	 * NewMailInterval setting.
	 */
	private static final int DEFAULT_INTERVAL_POLL = 900000;

	private static final String DESKTOP_SETS = "com.ibm.notes.desktopsets";
	/**
	 * Settings node read once at class load and shared by all instances.
	 */
	private static IEclipsePreferences desktopPrefs = new ManagedSettingsScope().getNode(DESKTOP_SETS);

	/**
	 * Carries one run's rows and server details from the background job to the UI thread.
	 */
	class OpenNotificationWindowUIJob extends UIJob {
		private List<TableRowData> rowDataList;
		private TableColumn _structure;
		private String _mailServer;
		private String _mailFile;

		/*
		 * Constructor
		 */
		public OpenNotificationWindowUIJob(String name, TableColumn structure, List<TableRowData> rowDataList, String mailServer, String mailFile) {
			super(name);
			this.rowDataList = rowDataList;
			_structure = structure;
			_mailServer = mailServer;
			_mailFile = mailFile;
		}

		/**
		 * Runs on the UI thread, where the window manager can create the notification window.
		 */
		public IStatus runInUIThread(IProgressMonitor monitor) {
			windowManager.openNotificationWindow(_structure, rowDataList, _mailServer, _mailFile);
			return Status.OK_STATUS;
		}
	}

	/*
	 * This method listens to NOTES_NEW_MAIL_NOTIFICATION_REQUEST events coming from Notes.
	 */
	public void handleEvent(final IpcEvent event) {
		if (MailNotificationLogger.isTracking()) {
			MailNotificationLogger.debugln("*********** NOTES_NEW_MAIL_NOTIFICATION_REQUEST *********** ");
		}

		// A second event arriving while a run is pending or active is dropped, not queued.
		if (_currentlyProcessing) {
			if (MailNotificationLogger.isTracking()) {
				MailNotificationLogger.debugln("returning because _currentlyProcessing is true");
			}
			return;
		}

		// Set to true to prevent concurrent processing of multiple Notes New Mail events
		_currentlyProcessing = true;
		if (MailNotificationLogger.isTracking()) {
			MailNotificationLogger.debugln("Setting _currentlyProcessing: " + _currentlyProcessing);
		}

		// Delay, in milliseconds, before the new mail job runs
		int newMailDelay = desktopPrefs.getInt(PREFERENCE_NEW_MAIL_DELAY, NEWMAILNOTIFICATION_JOB_DELAY);

		DataCacheManager dataCacheManager = DataCacheManager.getInstance();
		// DataCacheManager.getInstance can give null, in which case there is no cache job to wait
		// for.
		Job cacheJob = ((dataCacheManager != null) ? dataCacheManager.getJob() : null);

		// State NONE means the cache job is neither waiting nor running, so there is nothing to
		// wait for.
		if ((cacheJob != null) && (cacheJob.getState() != Job.NONE)) {
			if (MailNotificationLogger.isTracking()) {
				MailNotificationLogger.debugln("Adding job change listener on paged content job - job name: " + cacheJob.getName());
			}

			IJobChangeListener jobChangeListener = new IJobChangeListener() {
				public void aboutToRun(IJobChangeEvent jobEvent) {}

				public void awake(IJobChangeEvent jobEvent) {}

				public void done(IJobChangeEvent jobEvent) {
					if (MailNotificationLogger.isTracking()) {
						MailNotificationLogger.debugln("Running runNewMailNotificationJob on IJobChangeListener done event");
					}
					// Serves this event only, so later runs of the cache job start no notification.
					jobEvent.getJob().removeJobChangeListener(this);
					runNewMailNotificationJob(event, 0); // Run immediately after the cache job
				}

				public void running(IJobChangeEvent jobEvent) {}

				public void scheduled(IJobChangeEvent jobEvent) {}

				public void sleeping(IJobChangeEvent jobEvent) {}
			};
			cacheJob.addJobChangeListener(jobChangeListener);

			// Checked again after adding the listener. If the cache job ended in between, done
			// will not fire, so the listener is removed and the job is started directly with the
			// configured delay.
			if (cacheJob.getState() == Job.NONE) {
				if (MailNotificationLogger.isTracking()) {
					MailNotificationLogger.debugln("Running runNewMailNotificationJob due to job.getState() == Job.NONE");
				}
				cacheJob.removeJobChangeListener(jobChangeListener);
				runNewMailNotificationJob(event, newMailDelay);
			}
		} else {
			if (MailNotificationLogger.isTracking()) {
				MailNotificationLogger.debugln("Running runNewMailNotificationJob - No job to wait for completion");
			}
			runNewMailNotificationJob(event, newMailDelay);
		}
	}

	/**
	 * Delay is 0 when called from the cache job's done event, otherwise the NewMailDelay setting.
	 */
	private void runNewMailNotificationJob(final IpcEvent event, final int delay) {
		Job job = new Job("New Mail Notification Job") {
			protected IStatus run(IProgressMonitor monitor)	{
				// server information
				String serverName = null;
				String mailName = null;

				int interval = DEFAULT_INTERVAL_POLL; // Default polling interval set to 15 minutes.

				Date previousTime = null;

				// The payload is cast to a byte array and parsed as the notification message
				// below.
				byte[] content = (byte[]) event.data;

				IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
				String timeString = preferenceStore.getString(PREFERENCE_STORE_KEY);

				// Any other event type clears the busy flag and ends the run without reading the
				// payload.
				if (event.type != 800) {
					_currentlyProcessing = false;
					return Status.OK_STATUS;
				}

				if (_resolveDBIDs == null) {
					_resolveDBIDs = desktopPrefs.getBoolean(RESOLVEDBIDS, true);
				}

				if (_useCacheToView == null) {
					_useCacheToView = desktopPrefs.getBoolean(USECACHETOVIEW, false);
				}

				if (_useCacheToNewMail == null) {
					_useCacheToNewMail = desktopPrefs.getBoolean(USECACHETONEWMAIL, true);
				}

				long now = System.currentTimeMillis();

				// Reading the new mail message from the Notes through IPC
				try {
					// A saved time takes priority; the interval setting is used only when nothing
					// has been saved yet.
					if (timeString != null && !"".equals(timeString)) {
						ParsePosition pp = new ParsePosition(0);

						// This parse overload returns null on failure instead of throwing, so the
						// plain format is tried next; its ParseException is caught below.
						previousTime = formatWithTimeZone.parse(timeString, pp);

						if (previousTime == null) {
							previousTime = format.parse(timeString);
						}
					} else {
						String intervalPoll = desktopPrefs.get(PREFERENCE_INTERVAL_POLL, "");

						if (intervalPoll != null && !"".equals(intervalPoll)) {
							// For example "30" gives 30 * 60 * 1000 = 1,800,000 ms, so the
							// look-back starts 30 minutes before now.
							interval = (Integer.parseInt(intervalPoll) * 60 * 1000);
						}
						previousTime = new Date(now - interval);
					}

					NotificationMessageReader reader = new NotificationMessageReader(
							new ByteArrayInputStream(content));

					// Must run before the getters below, which read the parsed values.
					reader.Parse();

					// Check for disable message in the IPC content and return if we are in this state
					serverName = reader.getServerName();
					if (serverName != null && serverName.equals(DISABLE_NEWMAIL_POPUP)) {
						if (MailNotificationLogger.isTracking()){
							MailNotificationLogger.debugln("'" + DISABLE_NEWMAIL_POPUP + "' detected - turning off cache and new mail popup feature");
						}

						// Getting the DataCacheManager instance.
						DataCacheManager dataCacheManager = DataCacheManager.getInstance();

						// Only if the DataCacheManager instance has been created
						if (dataCacheManager != null) {
							// Cleared only when an instance exists, so disabling never creates
							// one.
							DataCacheManager.clearInstance();
						}

						_currentlyProcessing=false;
						return Status.OK_STATUS;
					}

					mailName = reader.getMailName();
					// An empty server name resolves to null for local mail type "1", otherwise to
					// the MailServer setting (which may be empty); a name of "local" in any case
					// also becomes null.
					if (serverName == null || "".equals(serverName.trim())) {
						if (STR_MAIL_TYPE_LOCAL.equals(desktopPrefs.get(STR_MAIL_TYPE_IN_NOTEINI, ""))) {
							serverName = null;
						} else {
							serverName = desktopPrefs.get(STR_MAIL_SERVER_IN_NOTEINI, "");
						}
					} else {
						if (STR_LOCAL_MAIL.equals(serverName.toLowerCase())) {
							serverName = null;
						}
					}

					if (mailName == null || "".equals(mailName.trim())) {
						mailName = desktopPrefs.get(STR_MAIL_FILE_IN_NOTEINI, "");
					}

					if (MailNotificationLogger.isTracking()) {
						MailNotificationLogger.debugln("Server information: " + serverName + ", " + mailName + ".");
						MailNotificationLogger.debugln("Last Poll Time: " + formatWithTimeZone.format(previousTime) + ".");
						MailNotificationLogger.debugln("Next Poll Time: " + reader.getNextPollTime() + ".");
					}

					NotesUtilize notesUtilize = new NotesUtilize();
					// Lazily created and then reused for every run of this listener.
					TableColumn	structure = getStructure();

					// Get data from Notes database(s)
					List<TableRowData> rowList = notesUtilize.getSortedRowDataByDate(previousTime);

					// Open the notification window if we have mail
					if (rowList != null && rowList.size() > 0) {
						String jobName = Activator.getResourceString(OPEN_NOTIFICATIONWINDOW_JOB_NAME);
						UIJob uiJob = new OpenNotificationWindowUIJob(jobName, structure, rowList, serverName, mailName);
						// The window opens asynchronously; this job goes on to save the time
						// without waiting.
						uiJob.schedule();

						// Manage time
						Date mostRecentMail = rowList.get(0).getDate();

						if (MailNotificationLogger.isTracking() && mostRecentMail != null) {
							MailNotificationLogger.debugln("Setting time for next time use: " + formatWithTimeZone.format(mostRecentMail) + ".");
						}

						// Save the new mail time to the preference store
						if (mostRecentMail != null) {
							// The next run fetches only mail after this date; without a date the
							// previous time stays in place and the same mail may show again.
							preferenceStore.setValue(PREFERENCE_STORE_KEY, formatWithTimeZone.format(mostRecentMail));
						}
					} else {
						if (MailNotificationLogger.isTracking()){
							MailNotificationLogger.debugln("Currently there is no new mail.");
						}
					}
				} catch (ParseException pe) {
					if (MailNotificationLogger.isTracking()) {
						MailNotificationLogger.debugln(pe.getMessage());
					}
				} catch (ParserException pe) {
					if (MailNotificationLogger.isTracking()) {
						MailNotificationLogger.debugln(pe.getMessage());
					}
				} finally {
					// Cleared here so the next IPC event is accepted once this run ends.
					_currentlyProcessing = false;
					if (MailNotificationLogger.isTracking()) {
						MailNotificationLogger.debugln("Setting _currentlyProcessing: " + _currentlyProcessing);
					}
				}

				return Status.OK_STATUS;
			}
		};
		// Marked as a system job so it is not shown in the progress UI.
		job.setSystem(true);
		// All notification jobs share one rule, so two runs never execute at the same time.
		job.setRule(NewMailNotificationRule.getNewMailNotificationRule());
		job.schedule(delay);
	}

	/**
	 * Creates an empty TableColumn on first call and returns the same one afterwards unless
	 * replaced through setStructure.
	 */
	public TableColumn getStructure() {
		if (structure == null) {
			structure = new TableColumn();
		}

		return structure;
	}

	public void setStructure(TableColumn structure) {
		this.structure = structure;
	}

	/**
	 * Returns null until the first worker run has loaded the setting.
	 */
	public static Boolean getResolveDBIDs() {
		return _resolveDBIDs;
	}

	public static Boolean getUseCacheToView() {
		return _useCacheToView;
	}

	public static Boolean getUseCacheToNewMail() {
		return _useCacheToNewMail;
	}
}
