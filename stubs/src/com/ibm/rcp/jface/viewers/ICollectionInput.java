/* Stand-in for the host's collection input: which part of the collection a viewer shows. */
package com.ibm.rcp.jface.viewers;

public interface ICollectionInput {
	public void setInitialPosition(int position);

	public void setReturnCount(int count);
}
