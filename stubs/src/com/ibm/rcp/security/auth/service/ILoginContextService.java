/* Stand-in for the host's login context service. */
package com.ibm.rcp.security.auth.service;

import com.ibm.rcp.security.auth.events.ILoginContextEventListener;

public interface ILoginContextService {
	public void addListener(ILoginContextEventListener listener);

	public void logout();
}
