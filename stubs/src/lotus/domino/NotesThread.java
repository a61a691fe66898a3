/* Stand-in for lotus.domino: the local files need no per-thread set-up. */
package lotus.domino;

public class NotesThread {
	public static void sinitThread() {
	}

	public static void stermThread() {
	}
}
