/* Stand-in for the host's pop-up effect; kept, with no animation. */
package com.ibm.rcp.jface.window;

public class DetailsEffect {
}
