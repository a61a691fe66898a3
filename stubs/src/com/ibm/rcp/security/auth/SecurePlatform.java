/* Stand-in for the host's secure platform: one login context that keeps its listeners and tells
 * them of a log-out. */
package com.ibm.rcp.security.auth;

import com.ibm.rcp.security.auth.events.ILoginContextEventListener;
import com.ibm.rcp.security.auth.events.LoginContextEvent;
import com.ibm.rcp.security.auth.service.ILoginContextService;

import org.eclipse.core.runtime.ListenerList;

public class SecurePlatform {
	private static final ILoginContextService LOGIN_CONTEXT = new ILoginContextService() {
		private final ListenerList<ILoginContextEventListener> listeners = new ListenerList<>();

		public void addListener(ILoginContextEventListener listener) {
			listeners.add(listener);
		}

		public void logout() {
			for (ILoginContextEventListener listener : listeners) {
				listener.handleLogout(new LoginContextEvent());
			}
		}
	};

	public static ILoginContextService getLoginContext() {
		return LOGIN_CONTEXT;
	}
}
