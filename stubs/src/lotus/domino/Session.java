/* Stand-in for lotus.domino: the environment is the data folder's notes.ini; a database is a
 * folder at the mail file's path below the data folder. */
package lotus.domino;

import java.io.File;

public class Session {
	private final File dataFolder;

	Session(File dataFolder) {
		this.dataFolder = dataFolder;
	}

	public String getEnvironmentString(String name, boolean system) throws NotesException {
		return Document.load(new File(dataFolder, "notes.ini")).getProperty(name, "");
	}

	public Database getDatabase(String server, String file) throws NotesException {
		if (file == null || file.isEmpty() || !new File(dataFolder, file).isDirectory()) {
			throw new NotesException("Database " + file + " not found");
		}
		return new Database(server, new File(dataFolder, file));
	}

	public void recycle() throws NotesException {
	}
}
