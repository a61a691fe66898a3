/* Stand-in for the host's view data cache: one instance whose cache job is idle unless scheduled. */
package com.ibm.rcp.csiviews.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class DataCacheManager {
	private static DataCacheManager instance;

	private final Job job = new Job("Data cache") {
		protected IStatus run(IProgressMonitor monitor) {
			return Status.OK_STATUS;
		}
	};

	public static synchronized DataCacheManager getInstance() {
		if (instance == null) {
			instance = new DataCacheManager();
		}
		return instance;
	}

	public static synchronized void clearInstance() {
		instance = null;
	}

	public Job getJob() {
		return job;
	}
}
