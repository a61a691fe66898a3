/* Stand-in for the host's IPC listener, registered at this bundle's extension point "ipcListeners". */
package com.ibm.workplace.notes.ipc.listener;

public interface IpcListener {
	public void handleEvent(IpcEvent event);
}
