/*
 * Drives the shared FIFOTaskManager through start, stop, suspend and resume while the WaitTask
 * holds the scheduler. The first stop hits the WaitTask, so the pool tasks that start posted
 * behind it begin to run. The later calls then act on first, and the second stop lets second run.
 */
package com.jaltelix.taskmanager;

import static com.jaltelix.taskmanager.TestTask.log;
import static com.jaltelix.taskmanager.TestTask.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.jaltelix.taskmanager.timer.MainTimer;
import com.jaltelix.taskmanager.timer.TestClock;

public class FIFOTaskManagerTest {

	@Test
	public void startRunsThePoolInOrderAndStopSuspendResumeActOnTheRunningTask() throws Exception {
		final FIFOTaskManager manager = FIFOTaskManager.getInstance();
		final FIFOScheduler scheduler = FIFOScheduler.getInstance();
		MainTimer.getInstance().setShutdownFilePath("target/no-shutdown.xml");
		// The result is unused; the call only waits for a minute that is no show time and not near
		// a minute change.
		TestClock.nowText();
		manager.startTaskManager();
		waitFor(() -> manager.getCurrentRunningTask() instanceof WaitTask);
		final TestTask first = new TestTask("first"), second = new TestTask("second");
		TaskPool.getInstance().addTask(first);
		TaskPool.getInstance().addTask(second);
		assertEquals(Arrays.asList(first, second), manager.getAvailiableTasks());
		manager.start();
		manager.stop();
		waitFor(() -> first.checkPoints > 0);
		manager.suspend();
		Thread.sleep(200);
		final int held = first.checkPoints;
		Thread.sleep(200);
		assertEquals(held, first.checkPoints);
		manager.resume();
		waitFor(() -> first.checkPoints > held);
		manager.stop();
		waitFor(() -> manager.getCurrentRunningTask() == second);

		// the WaitTask is queued once however often a task finishes
		manager.taskFinished();
		manager.taskFinished();
		assertEquals(1, scheduler.getQueueSize());
		second.released = true;
		waitFor(() -> manager.getCurrentRunningTask() instanceof WaitTask);
		assertEquals(0, scheduler.getQueueSize());
		// No listener logs here, so the log holds only TestTask starts and stops; it shows first
		// was stopped rather than finished.
		assertEquals(Arrays.asList("first", "first stopped", "second"), log);
	}
}
