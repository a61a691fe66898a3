/* Stand-in for the host's document summary type. */
package com.ibm.csi.types;

public class DocumentSummary {
}
