/*
 * Reads a mail-notification XML message through the SAXReader base class and keeps three
 * attributes: next poll time, server name and mail name. The values are stored in fields, and
 * callers read them through the getters once parsing has run.
 */
package com.ibm.notes.pim.mailnotification.ipc.xml;

import com.ibm.workplace.notes.ipc.xml.parser.ParserException;
import com.ibm.workplace.notes.ipc.xml.parser.SAXReader;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NotificationMessageReader extends SAXReader {
	
	public String getNextPollTime() {
		return nextPollTime;
	}

	public void setNextPollTime(String nextPollTime) {
		this.nextPollTime = nextPollTime;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getMailName() {
		return mailName;
	}

	public void setMailName(String mailName) {
		this.mailName = mailName;
	}


	private String nextPollTime=null;
	private String serverName=null;
	private String mailName=null;

	/**
	 * These names are looked up by qualified name, exactly as spelled, in each element's
	 * attributes.
	 */
	private static final String Attri_NextPollTime = "NextPollTime"; //$NON-NLS-1$
	private static final String Attri_ServerName = "ServerName"; //$NON-NLS-1$
	private static final String Attri_MailName = "MailName"; //$NON-NLS-1$
	
	public NotificationMessageReader(String xmlString) throws ParserException {
		super(xmlString);
	}

	public NotificationMessageReader(InputStream is) throws ParserException {
		super(is);
	}

	/**
	 * Always null, so the parsed values reach callers only through the getters.
	 */
	public Object getResultObject() {
		return null;
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {

	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		
		// Runs for every element, so each field ends up holding the last element's value; an
		// element without the attribute resets that field to null.
		nextPollTime = attributes.getValue(Attri_NextPollTime);	
		serverName = attributes.getValue(Attri_ServerName);	
		mailName = attributes.getValue(Attri_MailName);	
	}

}
