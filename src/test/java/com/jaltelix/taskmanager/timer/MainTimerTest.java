/*
 * Tests the shared MainTimer against the shipped schedule. Shutdown listeners must fire at the
 * shutdown minute, and the next-show and minutes-left texts must follow the time given to
 * updateTimeInfo. Times use the timer's "h시m분 a" text, where 오전 and 오후 mark morning and afternoon.
 */
package com.jaltelix.taskmanager.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainTimerTest {

	private static final MainTimer timer = MainTimer.getInstance();

	@BeforeClass
	public static void loadShippedSchedule() {
		// startSchedule reads schedule.xml: 11시0분 오전, 2시0분 오후, 4시0분 오후, 7시30분 오후
		timer.startSchedule();
		// Stopped at once; the start only loads the schedule that the later texts are computed
		// from.
		timer.stopSchedule();
	}

	@Test
	public void callsShutdownListenersAtTheShutdownMinuteUntilStopped() throws Exception {
		String now = TestClock.nowText();
		String file = "target/shutdown-now.xml";
		// A shutdown file holding the current minute, so the timer calls the listener within this
		// minute.
		Files.write(Paths.get(file),
		        ("<Time><TimeInfo>" + now + "</TimeInfo></Time>").getBytes(StandardCharsets.UTF_8));
		final CountDownLatch shutdown = new CountDownLatch(1);
		timer.setShutdownFilePath(file);
		timer.addShutdownListener(shutdown::countDown);
		// the time text stays Korean on a machine with another default locale
		Locale shipped = Locale.getDefault();
		Locale.setDefault(Locale.ENGLISH);
		try {
			timer.startSchedule();
			assertTrue(shutdown.await(5, TimeUnit.SECONDS));
		} finally {
			Locale.setDefault(shipped);
		}
		timer.stopSchedule();
		assertFalse(timer.isRunScheduleThread());
		// A missing file leaves the shutdown time empty instead of failing.
		assertEquals("", ShutdownSchedule.getInstance("target/missing.xml").getShutdownTime());
	}

	@Test
	public void givesTheNextShowAndTheMinutesToItOrTheEndOfDayMessage() {
		timer.updateTimeInfo("10시15분 오전");
		assertEquals("다음 공연 시각 : 오전 11시0분", timer.getNextTimeInfo());
		// From 10:15 to the 11:00 show is 45 minutes.
		assertEquals("다음 공연까지 45분 남았습니다.", timer.getRemainTimeInfo());
		timer.updateTimeInfo("8시0분 오후");
		// 8 PM is after the last show at 7:30 PM, so both texts give the end-of-day message.
		assertEquals("오늘 공연이 모두 끝났습니다.", timer.getNextTimeInfo());
		assertEquals("오늘 공연이 모두 끝났습니다.", timer.getRemainTimeInfo());
	}

	@Test
	public void aShowAtTheCurrentMinuteHasPassed() {
		// A show at exactly the current minute counts as passed: at 2 PM the next show is 4 PM,
		// 120 minutes away.
		timer.updateTimeInfo("2시0분 오후");
		assertEquals("다음 공연 시각 : 오후 4시0분", timer.getNextTimeInfo());
		assertEquals("다음 공연까지 120분 남았습니다.", timer.getRemainTimeInfo());
	}

	@Test
	public void twelveOClockAtNightCountsAsHourZero() {
		timer.updateTimeInfo("12시30분 오전");
		// 12:30 AM is 30 minutes past midnight, and 11:00 AM is 660 minutes, so 660 - 30 = 630.
		assertEquals("다음 공연까지 630분 남았습니다.", timer.getRemainTimeInfo());
	}
}
