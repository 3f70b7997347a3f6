/*
 * Database connection settings, read from Config once when the class loads: credentials, a main
 * and a mock JDBC URL, and connection-pool limits.
 */
package com.jaltelix.taskmanager.database;

import com.jaltelix.utility.config.Config;

public class CIRDS {

	private static final String __DB_NAME = Config.getParamValue("db-name");
	private static final String __MOCK_DB_NAME = Config
	        .getParamValue("mock-db-name");

	public static final String __USER = Config.getParamValue("db-user");
	public static final String __PASSWORD = Config.getParamValue("db-pass");

	/**
	 * Both URLs use the same db-url host and differ only in the database name; each sets
	 * autoReconnect.
	 */
	public static final String __URL = "jdbc:mysql://"
	        + Config.getParamValue("db-url") + "/" + __DB_NAME
	        + "?autoReconnect=true";

	public static final String __MOCK_URL = "jdbc:mysql://"
	        + Config.getParamValue("db-url") + "/" + __MOCK_DB_NAME
	        + "?autoReconnect=true";

	public static final int __MAX_ACTIVE = Config.getParamValueInt("max-active");
	public static final int __MAX_IDLE = Config.getParamValueInt("max-idle");
	public static final int __MAX_WAIT = Config.getParamValueInt("max-wait");
}
