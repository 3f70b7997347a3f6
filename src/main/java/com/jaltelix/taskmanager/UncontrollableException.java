/*
 * A TaskException subtype that adds no fields or behavior.
 */
package com.jaltelix.taskmanager;

public class UncontrollableException extends TaskException {
	private static final long serialVersionUID = -7657620173767875389L;

}
