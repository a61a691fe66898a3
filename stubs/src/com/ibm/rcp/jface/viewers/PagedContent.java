/* Stand-in for the host's page of a collection. */
package com.ibm.rcp.jface.viewers;

public class PagedContent {
	private Object[] objects = new Object[0];
	private int startingOffset;
	private int totalObjectCount;

	public Object[] getObjects() {
		return objects;
	}

	public void setObjects(Object[] objects) {
		this.objects = objects;
	}

	public void setStartingOffset(int startingOffset) {
		this.startingOffset = startingOffset;
	}

	public void setTotalObjectCount(int totalObjectCount) {
		this.totalObjectCount = totalObjectCount;
	}
}
