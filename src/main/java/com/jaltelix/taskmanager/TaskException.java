/*
 * Checked base exception; StopException and UncontrollableException both extend it.
 */
package com.jaltelix.taskmanager;

public class TaskException extends Exception {
	private static final long serialVersionUID = 5629171937299536295L;

}
