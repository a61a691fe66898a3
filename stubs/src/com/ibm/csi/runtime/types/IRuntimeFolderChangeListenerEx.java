/* Stand-in for the host's runtime folder listener. */
package com.ibm.csi.runtime.types;

import com.ibm.csi.types.DocumentSummary;

public interface IRuntimeFolderChangeListenerEx {
	public void documentStateChanged(IRuntimeFolder folder, DocumentSummary summary);
}
