/*
 * Single-method callback interface: implementers supply onShutdown, which takes no arguments and
 * returns nothing.
 */
package com.jaltelix.taskmanager.timer;

public interface ShutdownListener {
	public void onShutdown();
}
