/*
 * Contract for controlling tasks: listing available ones, starting, stopping, suspending, resuming
 * and finishing.
 */
package com.jaltelix.taskmanager;

import java.util.List;

public interface TaskManager {
	List<Task> getAvailiableTasks();

	Task getCurrentRunningTask();

	void start();

	void stop();

	void suspend();

	void resume();

	void taskFinished();

	void startTaskManager();

}
