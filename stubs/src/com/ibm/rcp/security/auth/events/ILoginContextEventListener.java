/* Stand-in for the host's login context listener. */
package com.ibm.rcp.security.auth.events;

public interface ILoginContextEventListener {
	public void handleLogin(LoginContextEvent event);

	public void handleLogout(LoginContextEvent event);
}
