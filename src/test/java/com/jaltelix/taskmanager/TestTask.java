/*
 * Test task shared by the scheduler and manager tests. log is static and synchronized because
 * tasks append from the scheduler's thread while the tests read it. released and checkPoints are
 * volatile for the same cross-thread reads.
 */
package com.jaltelix.taskmanager;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test task: logs its ID when it starts and "ID stopped" in runningToStop, and calls checkPoint
 * until it is released or stopped.
 */
public class TestTask extends Task {

	static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	volatile boolean released = false;
	volatile int checkPoints = 0;

	TestTask(String id) {
		setID(id);
		setName("test");
	}

	@Override
	public String start() throws StopException {
		log.add(getID());
		// do-while reaches checkPoint at least once, even for a task released before it starts.
		do {
			checkPoint();
			// Counted after checkPoint returns, so the count stops growing while a suspend holds
			// the task.
			checkPoints++;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (!released);
		return getID();
	}

	@Override
	public void runningToStop() {
		log.add(getID() + " stopped");
	}

	/** Waits up to ten seconds for the condition, then asserts it. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		// Checked once more after the loop, so a condition that turned true during the last sleep
		// passes.
		assertTrue(condition.getAsBoolean());
	}
}
