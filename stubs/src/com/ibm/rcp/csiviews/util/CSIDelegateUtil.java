/* Stand-in for the host's view utilities: the stand-in host has no runtime folders open. */
package com.ibm.rcp.csiviews.util;

import java.util.ArrayList;
import java.util.List;

public class CSIDelegateUtil {
	public static List<Object> locateRuntimeFolders(String name) {
		return new ArrayList<Object>();
	}
}
