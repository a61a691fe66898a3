/* Stand-in for the host's simple pop-up effect (kind: pop-up, slide or grow; direction); kept,
 * with no animation. */
package com.ibm.rcp.jface.window;

public class SimpleDetailsEffect extends DetailsEffect {
	public SimpleDetailsEffect(int kind, int direction) {
	}
}
