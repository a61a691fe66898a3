/* Stand-in for the host's login context event. */
package com.ibm.rcp.security.auth.events;

public class LoginContextEvent {
}
