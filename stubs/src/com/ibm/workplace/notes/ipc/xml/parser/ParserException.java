/* Stand-in for the host's IPC message parser error. */
package com.ibm.workplace.notes.ipc.xml.parser;

public class ParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParserException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
