/* Stand-in for the host's paged content provider. */
package com.ibm.rcp.jface.viewers;

import org.eclipse.jface.viewers.IContentProvider;

public interface IPagedContentProvider extends IContentProvider {
	public PagedContent getInitialPage(int pageSize) throws CpException;
}
