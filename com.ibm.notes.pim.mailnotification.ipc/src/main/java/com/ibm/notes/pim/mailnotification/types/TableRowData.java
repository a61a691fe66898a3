/*
 * Holds one notification table row: its cell strings, the URL used to open the mail, an unread
 * flag, the mail's date and its document summary. The values list starts null and is created by
 * the first addValue call. setDate accepts a Java Date directly or converts a Domino DateTime
 * first.
 */
package com.ibm.notes.pim.mailnotification.types;

import com.ibm.csi.types.DocumentSummary;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lotus.domino.DateTime;
import lotus.domino.NotesException;

public class TableRowData {
	

	private List values = null;

	private String url = null;

	/**
	 * Rows start unread, so ItemPaintModifier returns bold for them until setUnread(false) is
	 * called.
	 */
	private boolean unread = true;

	private Date _date = null;
	private DocumentSummary _documentSummary = null;
	
	public Date getDate() {
		return _date;
	}

	public void setDate(DateTime date) {
		try {
			// If the conversion throws NotesException, the stack trace is printed and the previous
			// date is kept.
			this._date = date.toJavaDate();
		} catch (NotesException e) {
			e.printStackTrace();
		}
	}
	
	public void setDate(Date date) {
		this._date = date;
	}
	
	public List getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public void addValue(String value) {
		if (values == null) {
			values = new ArrayList<String>();
		}
		values.add(value);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public DocumentSummary getDocumentSummary() {
		return _documentSummary;
	}

	public void setDocumentSummary(DocumentSummary summary) {
		_documentSummary = summary;
	}

}
