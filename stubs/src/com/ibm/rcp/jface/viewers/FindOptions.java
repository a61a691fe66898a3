/* Stand-in for the host's find options (a type in the paged provider's find methods). */
package com.ibm.rcp.jface.viewers;

public class FindOptions {
}
