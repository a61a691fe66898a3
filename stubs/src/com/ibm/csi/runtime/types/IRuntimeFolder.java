/* Stand-in for the host's runtime folder type. */
package com.ibm.csi.runtime.types;

import java.util.List;

public interface IRuntimeFolder {
	public List<Object> getChangeListeners();
}
