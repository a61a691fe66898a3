/*
 * Wraps the plugin's java.util.logging logger for FINEST-level tracing. The FINEST check runs once
 * at class load, so isTracking and debugln do not react to later changes of the logger level.
 */
package com.ibm.notes.pim.mailnotification.ipc;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MailNotificationLogger {
	private static String PLUGIN_ID = "com.ibm.notes.pim.mailnotification.ipc";
	private static final Logger _logger = Logger.getLogger(PLUGIN_ID);
	private static boolean _loggerFinest = _logger.isLoggable(Level.FINEST);
	private static final boolean _debugging = false;

	private MailNotificationLogger() {}

	public static final Logger getLogger() { return _logger; }

	public static void debugln(String str) {
		if (_loggerFinest) {
			_logger.finest(str);
		}
	}

	public static boolean isTracking() {
		return _loggerFinest;
	}
}
