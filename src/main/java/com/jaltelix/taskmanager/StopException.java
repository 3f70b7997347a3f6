/*
 * A TaskException that Task.checkPoint throws once a stop has been requested.
 */
package com.jaltelix.taskmanager;

public class StopException extends TaskException {
	private static final long serialVersionUID = 9014378179450007718L;

}
