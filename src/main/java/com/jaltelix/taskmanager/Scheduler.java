/*
 * Contract for a task scheduler: posting, lookup by ID, clearing, starting, current task,
 * listeners.
 */
package com.jaltelix.taskmanager;

public interface Scheduler {
	
	void postTask(Task task);
	
	Task takeTask(String taskId);
	
	void cleanTask();
	
	void startSchedule();
	
	Task getCurrentTask();
	
	void addTaskScheduleListener(TaskScheduleListener listener);
	
}
