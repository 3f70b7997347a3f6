/*
 * Tests how TimeUnitBean parses "h시m분 a" text into hour, minute and marker, its two output forms,
 * and beforeThanPlusMin against the current minute.
 */
package com.jaltelix.taskmanager.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.util.Locale;
import java.util.NoSuchElementException;

import org.junit.Test;

public class TimeUnitBeanTest {

	@Test
	public void parsesAndWritesTheTimeText() {
		TimeUnitBean bean = new TimeUnitBean("9시33분 오후");
		assertEquals("9", bean.getHour());
		assertEquals("33", bean.getMinute());
		assertEquals("오후", bean.getAmPm());
		assertEquals("9시33분 오후", bean.toFormString());
		assertEquals("오후 9시33분", bean.toNormalString());
	}

	@Test(expected = NoSuchElementException.class)
	public void refusesTextWithoutMinuteMark() {
		// Text missing the 분 mark is refused with NoSuchElementException rather than parsed.
		new TimeUnitBean("9시33 오후");
	}

	@Test
	public void beforeThanPlusMinIsTrueOnlyStrictlyBeforeTheCurrentMinute() throws Exception {
		String now = TestClock.nowText();
		// Midnight is the first minute of the day, so nothing can be before it and the test is
		// skipped then.
		assumeFalse("nothing is before midnight", now.equals("12시0분 오전"));
		assertTrue(new TimeUnitBean("12시0분 오전").beforeThanPlusMin(0));
		// The check is strict: the current minute itself does not count as before.
		assertFalse(new TimeUnitBean(now).beforeThanPlusMin(0));
		// the 오전/오후 marker is read the same on a machine with another default locale
		Locale shipped = Locale.getDefault();
		Locale.setDefault(Locale.ENGLISH);
		try {
			assertTrue(new TimeUnitBean("12시0분 오전").beforeThanPlusMin(0));
		} finally {
			Locale.setDefault(shipped);
		}
	}
}
