/* Stand-in for the host's content provider error. */
package com.ibm.rcp.jface.viewers;

public class CpException extends Exception {
	private static final long serialVersionUID = 1L;
}
