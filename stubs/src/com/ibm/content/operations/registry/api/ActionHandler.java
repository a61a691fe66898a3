/* Stand-in for the host's content-operations action handler. */
package com.ibm.content.operations.registry.api;

import com.ibm.content.operations.eclipse.api.OpenAction;

import java.net.URI;

import org.eclipse.core.runtime.CoreException;

public class ActionHandler {
	public Object getAction(URI uri, Object context) throws CoreException {
		return new OpenAction();
	}
}
