/*
 * Exercises the shared FIFOScheduler and TaskPool singletons with TestTask objects, whose starts
 * and stops land in the static log. One listener, added before the loop starts, logs each
 * activation and deactivation, so the log shows the exact order of start, stop and listener calls.
 * The loop keeps running across tests. Each test therefore clears the log and pool first and
 * mostly waits for its own tasks to end.
 */
package com.jaltelix.taskmanager;

import static com.jaltelix.taskmanager.TestTask.log;
import static com.jaltelix.taskmanager.TestTask.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class FIFOSchedulerTest {

	private static final FIFOScheduler scheduler = FIFOScheduler.getInstance();
	private static final TaskPool pool = TaskPool.getInstance();

	@BeforeClass
	public static void startLoop() {
		scheduler.addTaskScheduleListener(new TaskScheduleListener() {
			public void taskActivated(Task task) {
				log.add("activated " + task.getID());
			}

			public void taskDeactivated(Task task) {
				log.add("deactivated " + task.getID());
			}
		});
		// Started once per class; the scheduler is a singleton, so its loop outlives each test.
		scheduler.startSchedule();
	}

	@Before
	public void clear() {
		log.clear();
		pool.cleanTaskList();
	}

	@Test
	public void runsPostedTasksOneAtATimeInPostOrder() throws Exception {
		final TestTask a = new TestTask("A"), b = new TestTask("B");
		scheduler.postTask(a);
		scheduler.postTask(b);
		waitFor(() -> scheduler.getCurrentTask() == a);
		// A has left the queue while it runs, so only B waits.
		assertEquals(1, scheduler.getQueueSize());
		a.released = true;
		waitFor(() -> scheduler.getCurrentTask() == b);
		b.released = true;
		// Six entries: activation, start and deactivation for each of the two tasks.
		waitFor(() -> log.size() == 6);
		assertEquals(Arrays.asList("activated A", "A", "deactivated A", "activated B", "B",
		        "deactivated B"), log);
	}

	@Test
	public void postTaskOnlyOneSkipsATaskWithTheSameIdAndNameAlreadyWaiting() throws Exception {
		final TestTask running = new TestTask("R"), x = new TestTask("X"), sameX = new TestTask("X"),
		        otherName = new TestTask("X");
		otherName.setName("other");
		scheduler.postTask(running);
		waitFor(() -> scheduler.getCurrentTask() == running);
		scheduler.postTaskOnlyOne(x);
		scheduler.postTaskOnlyOne(sameX);
		scheduler.postTaskOnlyOne(otherName);
		// x and otherName wait; sameX matches x in both ID and name and is dropped, while
		// otherName differs in name only.
		assertEquals(2, scheduler.getQueueSize());
		x.released = otherName.released = running.released = true;
		// Nine entries, three each for running, x and otherName; sameX never runs.
		waitFor(() -> log.size() == 9);
	}

	@Test
	public void suspendHoldsATaskUntilResumeAndStopEndsItAtCheckPoint() throws Exception {
		final TestTask a = new TestTask("A"), b = new TestTask("B");
		// B is released up front, so it finishes on its own once A is stopped.
		b.released = true;
		scheduler.postTask(a);
		scheduler.postTask(b);
		waitFor(() -> a.checkPoints > 0);
		a.suspend();
		Thread.sleep(200);
		final int held = a.checkPoints;
		Thread.sleep(200);
		// Two readings 200 ms apart must match, because a suspended task does not get past
		// checkPoint.
		assertEquals(held, a.checkPoints);
		a.resume();
		waitFor(() -> a.checkPoints > held);
		a.stop();
		waitFor(() -> log.contains("deactivated B"));
		// A's stop logs runningToStop but no "deactivated A", so a stopped task raises no
		// deactivation here while a finished one does.
		assertEquals(Arrays.asList("activated A", "A", "A stopped", "activated B", "B",
		        "deactivated B"), log);
	}

	@Test
	public void aStoppedOrFailedTaskIsNoLongerCurrent() throws Exception {
		final TestTask a = new TestTask("A");
		scheduler.postTask(a);
		waitFor(() -> scheduler.getCurrentTask() == a);
		a.stop();
		waitFor(() -> log.contains("A stopped"));
		// After a stop the current task is cleared, not left pointing at A.
		waitFor(() -> scheduler.getCurrentTask() == null);

		// nor is a task whose start threw
		scheduler.postTask(new TestTask("F") {
			@Override
			public String start() {
				log.add(getID());
				throw new IllegalStateException("F failed");
			}
		});
		// An exception from start ends the task like a stop: the current task is cleared and the
		// loop goes on.
		waitFor(() -> log.contains("F") && scheduler.getCurrentTask() == null);
	}

	@Test
	public void cleanTaskStopsTheRunningTaskAndEmptiesQueueAndPool() throws Exception {
		final TestTask a = new TestTask("A"), b = new TestTask("B");
		b.released = true;
		// A is also put in the pool, so the test can see cleanTask empty the pool as well as the
		// queue.
		pool.addTask(a);
		scheduler.postTask(a);
		scheduler.postTask(b);
		waitFor(() -> scheduler.getCurrentTask() == a);
		scheduler.cleanTask();
		waitFor(() -> log.contains("A stopped"));
		// Gives the loop time to start B if cleanTask had left it queued.
		Thread.sleep(200);
		assertEquals(0, scheduler.getQueueSize());
		assertFalse(log.contains("B"));
		assertNull(scheduler.getCurrentTask());
		assertEquals(0, pool.getTaskList().size());
	}

	@Test
	public void cleanTaskWhileIdleLetsTheTasksPostedAfterItRun() throws Exception {
		waitFor(() -> scheduler.getCurrentTask() == null && scheduler.getQueueSize() == 0);
		// The loop must be idle, so that cleanTask meets an empty scheduler.
		Thread.sleep(200);
		scheduler.cleanTask();
		final TestTask a = new TestTask("A"), b = new TestTask("B");
		a.released = b.released = true;
		scheduler.postTask(a);
		scheduler.postTask(b);
		// Cleaning an idle scheduler must not leave the loop unable to take new tasks.
		waitFor(() -> log.contains("deactivated B"));
	}

	@Test
	public void taskPoolFindsTasksByIdAndByName() {
		TestTask a = new TestTask("A"), b = new TestTask("B");
		b.setName("other");
		pool.addTask(a);
		pool.addTask(b);
		assertSame(a, pool.getTask("A"));
		// takeTask finds a pool task by ID, like getTask, without removing it: the list still
		// holds both afterwards.
		assertSame(b, scheduler.takeTask("B"));
		assertSame(b, pool.getTaskWithName("other"));
		assertNull(pool.getTask("C"));
		assertEquals(Arrays.asList(a, b), pool.getTaskList());
	}
}
