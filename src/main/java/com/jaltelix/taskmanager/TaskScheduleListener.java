/*
 * Callbacks the scheduler loop makes before a task runs and after it ends.
 */
package com.jaltelix.taskmanager;

public interface TaskScheduleListener {
	void taskActivated(Task task);

	void taskDeactivated(Task task);
}
