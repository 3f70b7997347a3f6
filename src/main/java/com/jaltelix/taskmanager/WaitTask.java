/*
 * Loops forever, passing checkPoint every 100 ms, so a stop or suspend from the scheduler or timer
 * takes effect within that interval.
 */
package com.jaltelix.taskmanager;

/**
 * Runs until it is stopped: MainTimer stops it at each show time, so the next queued task runs.
 */
public class WaitTask extends Task {

	public WaitTask() {
		setID("WaitTask");
		setName("WaitTask");
	}

	@Override
	public String start() throws StopException {
		while (true) {
			checkPoint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void runningToStop() {
		// holds nothing to release
	}
}
