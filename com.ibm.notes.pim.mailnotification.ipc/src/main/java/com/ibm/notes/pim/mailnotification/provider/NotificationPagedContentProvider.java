package com.ibm.notes.pim.mailnotification.provider;

import com.ibm.rcp.jface.viewers.CpException;
import com.ibm.rcp.jface.viewers.FindOptions;
import com.ibm.rcp.jface.viewers.FindPagedContent;
import com.ibm.rcp.jface.viewers.ICollectionInput;
import com.ibm.rcp.jface.viewers.IPagedContentProvider;
import com.ibm.rcp.jface.viewers.PagedContent;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;

/**
 * Collections paged content provider.
 */
public class NotificationPagedContentProvider implements IPagedContentProvider {

	/**
	 * Stays null if the constructor was given another input type, until inputChanged supplies a
	 * NotificationCollectionModel.
	 */
	private NotificationCollectionModel model;

	private Object input = null;

	/**
	 * Constructor
	 * 
	 * @param collectionModel
	 */
	public NotificationPagedContentProvider(ICollectionInput collectionModel) {
		// Any other input leaves the model null, so every page is empty until inputChanged sets
		// one.
		if (!(collectionModel instanceof NotificationCollectionModel)) {
			return;
		}

		model = (NotificationCollectionModel) collectionModel;
	}

	/**
	 * Find is not supported.
	 */
	public FindPagedContent find(String findText, Object startKey,
			FindOptions findOptions, int pageSize) throws CpException {

		return null;
	}

	/**
	 * Find again is not supported.
	 */
	public FindPagedContent findAgain(String findText, Object startKey,
			FindOptions findOptions, int pageSize) throws CpException {
		return null;
	}

	/**
	 * Find in column is not supported.
	 */
	public FindPagedContent findInColumn(String findText, String columnName,
			int pageSize) throws CpException {
		return null;
	}

	/**
	 * Retrieves first page of data. Each record is set in the content of
	 * <code>PagedContent</code>. It also returns the no of objects.
	 * 
	 * @return the first page of data
	 * @throws CpException
	 */
	public PagedContent getInitialPage(int pageSize) throws CpException {
		return getPage(0, pageSize);
	}

	/**
	 * Retrieves next page of data. The page tells by its offset in the entire
	 * collection and a page size.
	 * 
	 * @return PagedContent the next page of data
	 * @throws CpException
	 */
	public PagedContent getNextPage(int offset, int pageSize)
			throws CpException {
		return getPage(offset, pageSize);
	}

	/**
	 * Retrieves specific page of data. The page tells by its offset in the
	 * entire collection and a page size.
	 * 
	 * @param offset
	 *            the offset of the page
	 * @param pageSize
	 *            the size of the page
	 * @return PagedContent the data page
	 * @throws CpException
	 */
	@SuppressWarnings("unchecked")
	public PagedContent getPage(int offset, int pageSize) throws CpException {

		// Offset and pageSize are ignored: the whole list is always returned as one page at offset
		// 0, so the next, previous and keyed page calls all return the same rows.
		PagedContent newPagedContent = new PagedContent();

		// check the model, assume model.getObject() contain all entries
		if (model == null || !(model.getObject() instanceof List))
			return newPagedContent;

		// set offset, always return first
		List entries = (List) model.getObject();
		// The page holds the list contents as they are at this call; later changes to the list
		// appear only on the next getPage.
		newPagedContent.setObjects(entries.toArray());
		newPagedContent.setStartingOffset(0);
		// The total count equals the number of objects in the page, so the viewer treats every row
		// as already loaded.
		newPagedContent.setTotalObjectCount(entries.size());

		return newPagedContent;
	}

	/**
	 * Retrieving by key is not supported; the first page is returned.
	 * 
	 * @param firstRowKey
	 * @param pageSize
	 * @return the data page
	 */
	public PagedContent getPage(Object firstRowKey, int pageSize)
			throws CpException {
		return getPage(0, pageSize);
	}

	/**
	 * Retrieves previous page of data. The page tells by its offset in the
	 * entire collection and a page size.
	 * 
	 * @return PagedContent the previous page of data
	 * @throws CpException
	 */
	public PagedContent getPreviousPage(int offset, int pageSize)
			throws CpException {
		return getPage(offset, pageSize);
	}

	/**
	 * Ranges are not supported.
	 * 
	 * @param startkey
	 *            start of the range, inclusive
	 * @param endKey
	 *            end of the range, exclusive
	 */
	public void setRange(Object startkey, Object endKey) {

	}

	public void dispose() {
		// no-op
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		input = newInput;

		// A new input of another type, including null, keeps the previous model even though input
		// is updated.
		if (input instanceof NotificationCollectionModel) {
			model = (NotificationCollectionModel) input;
		}

	}

}
