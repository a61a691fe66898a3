/* Stand-in for the host's open action: hands the URI to the desktop. */
package com.ibm.content.operations.eclipse.api;

import java.net.URI;

import org.eclipse.swt.program.Program;

public class OpenAction {
	public void open(URI uri) {
		Program.launch(uri.toString());
	}
}
