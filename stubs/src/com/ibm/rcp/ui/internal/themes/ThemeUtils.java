/* Stand-in for the host's theme utilities: the classic theme. */
package com.ibm.rcp.ui.internal.themes;

public class ThemeUtils {
	public static boolean isV11Theme() {
		return false;
	}
}
