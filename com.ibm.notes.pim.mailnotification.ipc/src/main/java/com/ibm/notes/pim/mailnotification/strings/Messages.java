package com.ibm.notes.pim.mailnotification.strings;

import org.eclipse.osgi.util.NLS;

/**
 * NLS fills each public static String field from the messages bundle in this package when the
 * class loads; each field name must match a key in that bundle.
 */
public final class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.notes.pim.mailnotification.strings.messages"; //$NON-NLS-1$
	
	/**
	 * Open label for open button.
	 */
	public static String str_notificationwindow_open;
	
	/**
	 * From label for email From.
	 */
	public static String str_notificationwindow_from;
	
	/**
	 * Date label for email Date.
	 */
	public static String str_notificationwindow_date;
	
	/**
	 * Body label for email Body.
	 */
	public static String str_notificationwindow_body;
	
	/**
	 * Subject label for email Subject.
	 */
	public static String str_notificationwindow_subject;
	
	/**
	 * Open document job title.
	 */
	public static String str_notificationwindow_openjob;
	
	/**
	 * Open document ui job title.
	 */
	public static String str_notificationwindow_openuijob;
	
	public static String str_notificationwindow_title_many;

	public static String str_notificationwindow_title_one;

	public static String str_notificationwindow_openInboxjob;

	public static String str_notificationwindow_openInboxUijob;

	public static String str_notificationwindow_doubleclick_exception;

	public static String str_notificationwindow_openInbox_exception;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Not instantiable; only the static fields are used.
	 */
	private Messages() {
	}
}
