/*
 * Drives the back end: startTaskManager registers this object as a listener of both the
 * FIFOScheduler and the MainTimer, starts both loops, and posts the WaitTask first, so nothing
 * else runs until the timer stops it. Each time the scheduler deactivates a task, taskDeactivated
 * queues the WaitTask again through postTaskOnlyOne, which keeps at most one copy waiting. stop,
 * suspend and resume act only on the task the scheduler reports as current, and do nothing when
 * none runs. When the timer reaches the shutdown time, onShutdown clears the scheduler and exits
 * the process.
 */
package com.jaltelix.taskmanager;

import java.util.List;

import com.jaltelix.taskmanager.timer.MainTimer;
import com.jaltelix.taskmanager.timer.ShutdownListener;

/**
 * The start of the back end: runs the FIFOScheduler loop and the MainTimer, keeps the WaitTask
 * queued after each task, and ends the program at the shutdown time.
 */
public class FIFOTaskManager implements TaskManager, TaskScheduleListener,
        ShutdownListener {

	/**
	 * Made eagerly when the class loads, so main and the tests all share one manager and one
	 * WaitTask.
	 */
	private static final FIFOTaskManager __instance = new FIFOTaskManager();

	public static final FIFOTaskManager getInstance() {
		return __instance;
	}

	public static void main(String[] args) {
		getInstance().startTaskManager();
	}

	/**
	 * One WaitTask object is reused for every wait; postTaskOnlyOne skips a task with the same ID
	 * and name already waiting, so reposting it never stacks copies.
	 */
	private final Task __waitTask = new WaitTask();

	@Override
	public List<Task> getAvailiableTasks() {
		return TaskPool.getInstance().getTaskList();
	}

	@Override
	public Task getCurrentRunningTask() {
		return FIFOScheduler.getInstance().getCurrentTask();
	}

	@Override
	public void start() {
		// Pool tasks go in pool order behind whatever already waits, such as the WaitTask, so they
		// start only after it is stopped.
		for (Task task : TaskPool.getInstance().getTaskList()) {
			FIFOScheduler.getInstance().postTask(task);
		}
	}

	@Override
	public void stop() {
		Task task = getCurrentRunningTask();
		if (task != null) {
			task.stop();
		}
	}

	@Override
	public void suspend() {
		Task task = getCurrentRunningTask();
		if (task != null) {
			task.suspend();
		}
	}

	@Override
	public void resume() {
		Task task = getCurrentRunningTask();
		if (task != null) {
			task.resume();
		}
	}

	@Override
	public void taskFinished() {
		// after each task the back end waits for the next show time again
		FIFOScheduler.getInstance().postTaskOnlyOne(__waitTask);
	}

	@Override
	public void startTaskManager() {
		// Both listeners are added before the loops start, so the first deactivation and a
		// shutdown minute reached at once are not missed.
		FIFOScheduler.getInstance().addTaskScheduleListener(this);
		MainTimer.getInstance().addShutdownListener(this);
		FIFOScheduler.getInstance().startSchedule();
		MainTimer.getInstance().startSchedule();
		FIFOScheduler.getInstance().postTask(__waitTask);
	}

	@Override
	public void taskActivated(Task task) {
	}

	@Override
	public void taskDeactivated(Task task) {
		taskFinished();
	}

	@Override
	public void onShutdown() {
		FIFOScheduler.getInstance().cleanTask();
		System.exit(0);
	}
}
