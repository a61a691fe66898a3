/* Stand-in for lotus.domino: a date and time. */
package lotus.domino;

import java.util.Date;

public class DateTime {
	private final Date date;

	DateTime(Date date) {
		this.date = date;
	}

	public Date toJavaDate() throws NotesException {
		return date;
	}
}
