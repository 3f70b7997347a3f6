/*
 * Pins the CIRDS constants to the shipped settings, namely the main and mock URLs, the user and
 * the pool limits, so a settings change shows up here.
 */
package com.jaltelix.taskmanager.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CIRDSTest {

	@Test
	public void buildsUrlsAndPoolLimitsFromTheShippedSettings() {
		assertEquals("jdbc:mysql://localhost:3306/taskmanager?autoReconnect=true", CIRDS.__URL);
		assertEquals("jdbc:mysql://localhost:3306/taskmanager_mock?autoReconnect=true",
		        CIRDS.__MOCK_URL);
		assertEquals("taskmanager", CIRDS.__USER);
		assertEquals(10, CIRDS.__MAX_ACTIVE);
		assertEquals(5, CIRDS.__MAX_IDLE);
		assertEquals(10000, CIRDS.__MAX_WAIT);
	}
}
