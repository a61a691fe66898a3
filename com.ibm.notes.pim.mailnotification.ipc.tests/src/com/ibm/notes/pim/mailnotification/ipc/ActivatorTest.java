/*
 * Checks that the plug-in bundle is active and has a preference store, that each of its five icons
 * loads, and that a resource key resolves to its English text.
 */
package com.ibm.notes.pim.mailnotification.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class ActivatorTest {

	@Test
	public void bundleIsActiveWithPreferencesIconsAndStrings() {
		assertNotNull(Activator.getDefault().getPreferenceStore());
		assertEquals(Bundle.ACTIVE, Platform.getBundle(Activator.PLUGIN_ID).getState());
		for (String icon : new String[] { Activator.IMAGE_DEFAULT_PATH, Activator.IMAGE_DIALOG_CLOSE_PATH,
				Activator.IMAGE_DIALOG_MINIMIZE_PATH, Activator.IMAGE_DIALOG_MAXIMIZE_PATH, Activator.IMAGE_IMPORTANCE_PATH }) {
			// Passes the icon path as the assertion message, so a failure names the icon that is
			// missing.
			assertNotNull(icon, Activator.getImage(icon));
		}
		assertEquals("Open new mail notification", Activator.getResourceString("str.opennotificationwindow.uijob.name"));
	}
}
