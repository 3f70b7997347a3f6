/*
 * Polls the clock once a second until the time text is outside the shipped show times and the
 * second is below 45. It returns that text in the Korean form the timer compares.
 */
package com.jaltelix.taskmanager.timer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Test helper: the timer's current time text, at a minute with at least 15 seconds left that is no
 * show time of the shipped schedule.xml, so a test's own times don't meet a minute change or a show.
 */
public class TestClock {

	public static String nowText() throws InterruptedException {
		List<String> shows = new ArrayList<String>();
		for (TimeUnitBean bean : PlaySchedule.getInstance().getScheduleList()) {
			shows.add(bean.toFormString());
		}
		while (true) {
			// one reading of the clock for both the text and its seconds
			Calendar calendar = Calendar.getInstance();
			// Locale.KOREA fixes the 오전/오후 marker whatever the default locale is.
			String now = new SimpleDateFormat("h시m분 a", Locale.KOREA).format(calendar.getTime());
			if (calendar.get(Calendar.SECOND) < 45 && !shows.contains(now)) {
				return now;
			}
			Thread.sleep(1000);
		}
	}
}
