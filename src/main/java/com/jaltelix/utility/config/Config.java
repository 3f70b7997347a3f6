/*
 * Loads the properties once, in a static block, when the class is first used. If the file is
 * missing, the set stays empty: getParamValue then returns null, and getParamValueInt throws
 * NumberFormatException.
 */
package com.jaltelix.utility.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings read once from ./system/config.properties, relative to the working directory.
 */
public class Config {

	private static final Properties __properties = new Properties();

	static {
		try (InputStream in = new FileInputStream("./system/config.properties")) {
			__properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getParamValue(String key) {
		return __properties.getProperty(key);
	}

	public static int getParamValueInt(String key) {
		return Integer.parseInt(getParamValue(key));
	}
}
