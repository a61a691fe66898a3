/* Stand-in for the host's IPC event: a message that the mail client sends to its listeners. */
package com.ibm.workplace.notes.ipc.listener;

public class IpcEvent {
	public int type;
	public Object data;

	public IpcEvent(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}
