/*
 * Reads the shutdown time text once per file path and keeps it in a single static instance.
 * getInstance rebuilds that instance only when the path differs from the cached one, so
 * alternating between two paths re-reads a file on every call. A missing file, bad XML or a file
 * without TimeInfo leaves the time empty.
 */
package com.jaltelix.taskmanager.timer;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The shutdown time, read from the first TimeInfo element of the shutdown file when the instance is
 * made. A call with another path makes a new instance for that path.
 */
public class ShutdownSchedule {

	private static ShutdownSchedule __instance = null;

	public static ShutdownSchedule getInstance(String filePath) {
		// A new path replaces the cached instance; callers still holding the old one keep its
		// time.
		if (__instance == null || !__instance.__filePath.equals(filePath)) {
			__instance = new ShutdownSchedule(filePath);
		}
		return __instance;
	}

	private String __filePath;
	// Stays empty when the file can't be read, so it never equals the timer's time text.
	private String __shutdownTime = "";

	private ShutdownSchedule(String filePath) {
		__filePath = filePath;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// the shutdown file never needs a DOCTYPE; refusing it blocks external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// getElementsByTagName searches every descendant of the root, so the first TimeInfo at
			// any depth counts.
			NodeList nodeList = factory.newDocumentBuilder().parse(new File(filePath))
			        .getDocumentElement().getElementsByTagName("TimeInfo");
			if (nodeList.getLength() > 0) {
				__shutdownTime = nodeList.item(0).getTextContent();
			}
		} catch (ParserConfigurationException | SAXException | IOException e) {
			e.printStackTrace();
		}
	}

	public String getShutdownTime() {
		return __shutdownTime;
	}
}
