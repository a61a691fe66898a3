/*
 * Opens a Notes document from a URL without blocking the caller. The constructor builds a job
 * holding the URL, and open() schedules that job. The job's run looks up the "commoninbox.open"
 * handler for the URI and passes the resulting OpenAction to a UI job, so the document opens on
 * the UI thread. URI or lookup failures become an error status returned by the job.
 */
package com.ibm.notes.pim.mailnotification.service;

import com.ibm.content.operations.eclipse.api.OpenAction;
import com.ibm.content.operations.registry.api.ActionHandler;
import com.ibm.content.operations.registry.api.COR;
import com.ibm.notes.pim.mailnotification.ipc.Activator;
import com.ibm.notes.pim.mailnotification.strings.Messages;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.progress.UIJob;

public class OpenDocumentService {

	/**
	 * Job to open notes document
	 * 
	 */
	private OpenNotesDocumentJob openDocumentJob;

	/**
	 * Constructor.
	 * 
	 * @param strDocumentSummary
	 *            Notes document URL.
	 */
	public OpenDocumentService(String strDocumentSummary) {
		openDocumentJob = new OpenNotesDocumentJob(
				Messages.str_notificationwindow_openjob, strDocumentSummary);
	}

	/**
	 * Method to open notes document
	 */
	public void open() {
		// Schedules the single job built in the constructor rather than creating a new one.
		openDocumentJob.schedule();
	}
	
	private static final String COR_OPEN_DOC = "commoninbox.open"; 

	/**
	 * Job to open notes document
	 * 
	 */
	class OpenNotesDocumentJob extends Job {
		// Notes document summary URL
		private String docSumURL;

		/**
		 * 
		 * @param jobName
		 *            Job name
		 * @param strDocumentSummary
		 *            Notes document summary URL
		 */
		public OpenNotesDocumentJob(String jobName, String strDocumentSummary) {
			super(jobName);
			this.docSumURL = strDocumentSummary;
		}

		/**
		 * {@inheritDoc }
		 */
		protected IStatus run(IProgressMonitor monitor) {
			IStatus result = Status.OK_STATUS;
			try {
				// A malformed URL throws URISyntaxException here and ends in the error status
				// below.
				final URI documentSummaryURI = new URI(docSumURL);
				
				ActionHandler actionHandler = COR.getContentIntrospector().getActionHandler(documentSummaryURI, COR_OPEN_DOC, null, null);

				// If no handler is found, or the action is not an OpenAction, nothing opens and
				// run still returns OK.
				if (actionHandler != null) {
					Object action = actionHandler.getAction(documentSummaryURI, null);
					if (action instanceof OpenAction) {
						final OpenAction fAction = (OpenAction) action;
						// The open is handed to a UIJob because this job runs off the UI thread.
						// INTERACTIVE priority asks for it to be scheduled ahead of ordinary jobs.
						UIJob uiOpenDocumentJob = new UIJob(Messages.str_notificationwindow_openuijob) {
							
							/**
							 * {@inheritDoc }.
							 */
							public IStatus runInUIThread(IProgressMonitor uiMonitor) {
								fAction.open(documentSummaryURI);
								return Status.OK_STATUS;
							}
						};
						uiOpenDocumentJob.setPriority(Job.INTERACTIVE);
						uiOpenDocumentJob.schedule();
					}
				} 
			} catch (URISyntaxException e) {
				result = new Status(Status.ERROR, Activator.PLUGIN_ID,
						0, Messages.str_notificationwindow_doubleclick_exception,e);
			} catch (CoreException e) {
				result = new Status(Status.ERROR, Activator.PLUGIN_ID,
						0, Messages.str_notificationwindow_doubleclick_exception,e);
			}

			// OK only means a UI job was scheduled or nothing matched, since the outcome of the
			// open itself is not reported here.
			return result;
		}
	}

}
