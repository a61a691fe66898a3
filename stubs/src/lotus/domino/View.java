/* Stand-in for lotus.domino: a view is a folder with one file for each document, in file name order. */
package lotus.domino;

import java.io.File;
import java.util.Arrays;

public class View {
	private final Database database;
	private final File[] files;

	View(Database database, File folder) {
		this.database = database;
		files = folder.listFiles(File::isFile);
		Arrays.sort(files);
	}

	public Document getFirstDocument() throws NotesException {
		return getDocument(0);
	}

	public Document getNextDocument(Document document) throws NotesException {
		return getDocument(document.index + 1);
	}

	private Document getDocument(int index) throws NotesException {
		return index < files.length ? new Document(database, files[index], index) : null;
	}
}
