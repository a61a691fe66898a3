/* Stand-in for lotus.domino: a document is a text file of items in java.util.Properties form
 * (Name=value); dates are written as yyyy-MM-dd HH:mm:ss Z. Its file name, less the extension, is its id. */
package lotus.domino;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.Vector;

public class Document {
	static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss Z";

	private final Database database;
	private final String id;
	private final Properties items;
	final int index;

	Document(Database database, File file, int index) throws NotesException {
		this.database = database;
		this.id = file.getName().replaceFirst("\\.[^.]*$", "");
		this.items = load(file);
		this.index = index;
	}

	static Properties load(File file) throws NotesException {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException e) {
			throw new NotesException("Cannot read " + file + ": " + e.getMessage());
		}
		return properties;
	}

	public String getItemValueString(String name) throws NotesException {
		return items.getProperty(name, "");
	}

	/** The item's date, or an empty vector when the item is missing or not a date. */
	public Vector<DateTime> getItemValueDateTimeArray(String name) throws NotesException {
		Vector<DateTime> dates = new Vector<DateTime>();
		String value = items.getProperty(name);
		try {
			if (value != null) {
				dates.add(new DateTime(new SimpleDateFormat(DATE_PATTERN).parse(value.trim())));
			}
		} catch (ParseException e) {
			// not a date
		}
		return dates;
	}

	public String getNotesURL() throws NotesException {
		String server = database.getServer().replaceFirst("/.*", "");
		return "notes://" + URLEncoder.encode(server, StandardCharsets.UTF_8) + "/" + database.getReplicaID()
				+ "/0/" + id + "?OpenDocument";
	}
}
