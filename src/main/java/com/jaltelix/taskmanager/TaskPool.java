/*
 * Singleton registry holding each task three ways: by ID, by name and in insertion order. addTask
 * writes all three and cleanTaskList empties all three, so they stay in step.
 */
package com.jaltelix.taskmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskPool {

	private static TaskPool __INSTANCE = new TaskPool();

	public static TaskPool getInstance() {
		return __INSTANCE;
	}

	private List<Task> taskList = new ArrayList<Task>();

	private TaskPool() {
		taskMap = new HashMap<String, Task>();
		nameTaskMap = new HashMap<String, Task>();
	}

	private Map<String, Task> taskMap;
	private Map<String, Task> nameTaskMap;

	/**
	 * Returns the live list itself, so changes made through it bypass both maps.
	 */
	public List<Task> getTaskList() {
		return taskList;
	}

	public void cleanTaskList() {
		taskMap.clear();
		nameTaskMap.clear();
		taskList.clear();
	}

	public Task getTask(String taskId) {
		return taskMap.get(taskId);
	}

	public Task getTaskWithName(String taskName) {
		return nameTaskMap.get(taskName);
	}

	/**
	 * A repeated ID or name replaces that map entry, but the list still gains another element.
	 */
	public void addTask(Task task) {
		taskMap.put(task.getID(), task);
		nameTaskMap.put(task.getName(), task);
		taskList.add(task);
	}
}
