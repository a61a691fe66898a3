/* Stand-in for lotus.domino: the error of the mail store (see README, "lotus.domino stand-in"). */
package lotus.domino;

public class NotesException extends Exception {
	private static final long serialVersionUID = 1L;

	public String text;

	public NotesException(String text) {
		super(text);
		this.text = text;
	}
}
