/* Stand-in for lotus.domino: a database folder holds its replica id in the file "replicaid" and a
 * folder of documents for each view. */
package lotus.domino;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Database {
	private final String server;
	private final File folder;

	Database(String server, File folder) {
		this.server = server == null ? "" : server;
		this.folder = folder;
	}

	public String getServer() throws NotesException {
		return server;
	}

	public String getReplicaID() throws NotesException {
		try {
			return Files.readString(new File(folder, "replicaid").toPath()).trim();
		} catch (IOException e) {
			throw new NotesException("No replica id: " + e.getMessage());
		}
	}

	public View getView(String name) throws NotesException {
		File viewFolder = new File(folder, name);
		if (!viewFolder.isDirectory()) {
			throw new NotesException("View " + name + " not found");
		}
		return new View(this, viewFolder);
	}
}
