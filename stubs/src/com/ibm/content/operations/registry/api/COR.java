/* Stand-in for the host's content-operations registry: one handler, for the open action of the mail
 * documents' "notes" URIs. */
package com.ibm.content.operations.registry.api;

import java.net.URI;

public class COR {
	private static final COR INTROSPECTOR = new COR();

	public static COR getContentIntrospector() {
		return INTROSPECTOR;
	}

	public ActionHandler getActionHandler(URI uri, String actionId, Object context, Object options) {
		if ("commoninbox.open".equals(actionId) && "notes".equalsIgnoreCase(uri.getScheme())) {
			return new ActionHandler();
		}
		return null;
	}
}
