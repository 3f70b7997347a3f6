package com.jaltelix.taskmanager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.log4j.Logger;

/**
 * Runs posted tasks one at a time, in post order, on the single loop thread that startSchedule
 * creates.
 */
public class FIFOScheduler implements Scheduler {

	private static final FIFOScheduler __instance = new FIFOScheduler();

	private List<TaskScheduleListener> listeners = new ArrayList<TaskScheduleListener>();

	Logger logger = Logger.getLogger(FIFOScheduler.class);

	public static final FIFOScheduler getInstance() {
		return __instance;
	}

	private final int __DEFAULT_CAPACITY = 100;
	/**
	 * Holds at most 100 waiting tasks; put blocks the caller while the queue is full.
	 */
	BlockingQueue<Task> taskQueue = new ArrayBlockingQueue<Task>(
	        __DEFAULT_CAPACITY);

	private Task currentTask;

	public int getQueueSize() {
		return taskQueue.size();
	}

	@Override
	public void postTask(Task task) {
		System.out.println("\n\n*************************\n\n");
		System.out.println(new StringBuilder("Task Post ID ").append(
		        task.getID()).toString());
		System.out.println("\n\n*************************\n\n");
		try {
			// If the caller is interrupted while blocked here, the task is not queued.
			taskQueue.put(task);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void postTaskOnlyOne(Task task) {
		// contains uses Task.equals, so it matches on ID and name. The running task has already
		// left the queue, so it is not counted.
		if (!taskQueue.contains(task)) {

			System.out.println("\n\n*************************\n\n");
			System.out.println(new StringBuilder("Task Post Only One ID ")
			        .append(task.getID()).toString());
			System.out.println("\n\n*************************\n\n");

			try {
				taskQueue.put(task);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean __isCleanRequest = false;

	@Override
	public void cleanTask() {
		System.out.println("\n\n*************************\n\n");
		System.out.println("cleanTask ");
		// Emptied here, since a loop idle in take would read no flag until a new task came. With
		// a task running, the loop empties the queue once more when it reads the flag after it.
		taskQueue.clear();
		// One read: the loop thread may end the task and clear the field between two.
		Task current = currentTask;
		if (current != null) {
			__isCleanRequest = true;
			
			System.out
			                .println(new StringBuilder("currentTask : ")
			                                .append(current.getID())
			                                .toString());
			// stop only marks the task; it actually ends at its next checkPoint.
			deactivateTask(current);
		}
		TaskPool.getInstance().cleanTaskList();
		
		System.out.println("\n\n*************************\n\n");
	}

	@Override
	public Task takeTask(String taskId) {
		return TaskPool.getInstance().getTask(taskId);
	}

	@Override
	public Task getCurrentTask() {
		return currentTask;
	}

	@Override
	public void startSchedule() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				logger.debug("* SCHEDULER MAIN LOOP STARTED *");
				while (true) {
					// 리스트를 초기화 해야하는 경우..
					if (__isCleanRequest) {
						taskQueue.clear();
						__isCleanRequest = false;
						continue;
					}

					try {
						Task t = taskQueue.take();

						// Task가 활성화됨을 알림.
						notifyTaskActivated(t);

						// 실제 테스크가 구동 됨.
						activateTask(t);

						// Task가 비활성화됨. 키요 끝남을 알림.
						deactivateTask(t);

						// Task가 비활성화됨을 알림.
						notifyDeactivatedTask(t);

					}

					catch (StopException e) {
						// A stopped task gets no taskDeactivated notification; it is no longer
						// the current task, and the loop moves on to the next task.
						currentTask = null;
						continue;
					}

					catch (Exception e) {
						e.printStackTrace();
						// a task that failed is no longer the current task either
						currentTask = null;
					}

				}
			}

			private void notifyDeactivatedTask(Task task) {
				for (TaskScheduleListener listener : listeners)
					listener.taskDeactivated(task);
			}

			private void notifyTaskActivated(Task task) {
				for (TaskScheduleListener listener : listeners)
					listener.taskActivated(task);
			}

		}).start();
	}

	private void deactivateTask(Task t) {
		t.stop();
		currentTask = null;
	}

	private void activateTask(Task t) throws StopException {
		currentTask = t;
		// resume sets RUNNING first, which clears a stop or suspend left over from an earlier run.
		t.resume();
		t.start();

	}

	@Override
	public void addTaskScheduleListener(TaskScheduleListener listener) {
		listeners.add(listener);
	}
}
