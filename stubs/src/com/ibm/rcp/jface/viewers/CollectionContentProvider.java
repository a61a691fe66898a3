/* Stand-in for the host's collection content provider: the elements are the objects of the paged
 * provider's initial page. */
package com.ibm.rcp.jface.viewers;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CollectionContentProvider implements IStructuredContentProvider {
	private final IPagedContentProvider pagedProvider;

	public CollectionContentProvider(IPagedContentProvider pagedProvider) {
		this.pagedProvider = pagedProvider;
	}

	public Object[] getElements(Object input) {
		try {
			return pagedProvider.getInitialPage(Integer.MAX_VALUE).getObjects();
		} catch (CpException e) {
			return new Object[0];
		}
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		pagedProvider.inputChanged(viewer, oldInput, newInput);
	}

	public void dispose() {
		pagedProvider.dispose();
	}
}
