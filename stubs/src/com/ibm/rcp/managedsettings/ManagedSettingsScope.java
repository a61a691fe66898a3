/* Stand-in for the host's managed settings: the desktop settings are the workspace's instance
 * preferences (.metadata/.plugins/org.eclipse.core.runtime/.settings/QUALIFIER.prefs). */
package com.ibm.rcp.managedsettings;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

public class ManagedSettingsScope {
	public IEclipsePreferences getNode(String qualifier) {
		return InstanceScope.INSTANCE.getNode(qualifier);
	}
}
