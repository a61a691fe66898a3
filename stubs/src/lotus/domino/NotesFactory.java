/* Stand-in for lotus.domino: a session over the data folder that the system property "notes.data"
 * names (see README, "lotus.domino stand-in"). */
package lotus.domino;

import java.io.File;

public class NotesFactory {
	public static Session createSession() throws NotesException {
		String dataFolder = System.getProperty("notes.data");
		if (dataFolder == null || !new File(dataFolder).isDirectory()) {
			throw new NotesException("No data folder: set the system property notes.data");
		}
		return new Session(new File(dataFolder));
	}
}
