/*
 * Names of the mail document items read for notifications. TableColumn uses five of them as both
 * name and alias of its default columns.
 */
package com.ibm.notes.pim.mailnotification.types;

public interface INotesField {

	public final static String IMPORTANCE = "Importance";

	public final static String SUBJECT = "Subject";

	public final static String BODY = "Body";

	public final static String FROM = "From";

	public final static String DATE = "Date";

	public final static String MAILER = "$Mailer";

	public final static String DELIVEREDDATE = "DeliveredDate";
}
