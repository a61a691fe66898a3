/* Stand-in for the host's structured viewer: a JFace structured viewer whose rows are filled
 * in one pass here. */
package com.ibm.rcp.jface.viewers;

import org.eclipse.jface.viewers.StructuredViewer;

public abstract class AsyncStructuredViewer extends StructuredViewer {
	public boolean isDisposed() {
		return getControl() == null || getControl().isDisposed();
	}

	/** Called when the input is set, before the rows are filled. */
	protected void postDesignChange() {
	}

	/** Called with the elements once the rows are filled. */
	protected void asyncFetchCompleted(Object[] results) {
	}

	/** Called after asyncFetchCompleted. */
	protected void postRefreshUpdateUI() {
	}
}
