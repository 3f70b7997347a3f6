/*
 * Checks that startTaskManager runs the WaitTask first and that a task posted behind it waits
 * until a show time. The schedule is then replaced by one entry at the current minute, which makes
 * the timer stop the WaitTask so the queued task runs.
 */
package com.jaltelix.taskmanager;

import static com.jaltelix.taskmanager.TestTask.log;
import static com.jaltelix.taskmanager.TestTask.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import org.junit.Test;

import com.jaltelix.taskmanager.timer.MainTimer;
import com.jaltelix.taskmanager.timer.TestClock;
import com.jaltelix.taskmanager.timer.TimeUnitBean;

public class FIFOTaskManagerStartTest {

	@Test
	public void theWaitTaskRunsUntilAShowMinuteThenTheNextQueuedTaskRuns() throws Exception {
		final FIFOTaskManager manager = FIFOTaskManager.getInstance();
		// A shutdown file the tests never write, so the shutdown time stays empty and the process
		// is not exited.
		MainTimer.getInstance().setShutdownFilePath("target/no-shutdown.xml");
		// Taken before the start, at a minute that is no shipped show time and has at least 15
		// seconds left when the schedule is set.
		String now = TestClock.nowText();
		manager.startTaskManager();
		waitFor(() -> manager.getCurrentRunningTask() instanceof WaitTask);
		TestTask show = new TestTask("show");
		show.released = true;
		FIFOScheduler.getInstance().postTask(show);
		Thread.sleep(500);
		assertTrue(manager.getCurrentRunningTask() instanceof WaitTask);
		// The released task has not started in 500 ms, so the WaitTask really holds the queue.
		assertEquals(0, log.size());

		LinkedList<TimeUnitBean> schedule = new LinkedList<TimeUnitBean>();
		schedule.add(new TimeUnitBean(now));
		MainTimer.getInstance().updateSchedule(schedule);
		waitFor(() -> log.contains("show"));
	}
}
