/*
 * Tests PlaySchedule's reading of the shipped schedule file and the sample that its main writes.
 * The second test overwrites the shipped file and restores its bytes in finally, so a failed
 * assertion never leaves the schedule changed.
 */
package com.jaltelix.taskmanager.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class PlayScheduleTest {

	@Test
	public void aListAlreadyHandedOutKeepsItsEntriesWhenTheFileIsReadAgain() {
		LinkedList<TimeUnitBean> first = PlaySchedule.getInstance().getScheduleList();
		PlaySchedule.getInstance().getScheduleList();
		// The shipped file has four entries, and a second read must not empty the list handed out
		// before.
		assertEquals(4, first.size());
	}

	@Test
	public void mainWritesTheSortedSampleThatGetScheduleListReadsBack() throws Exception {
		Path file = Paths.get("system/data/daejeon/schedule.xml");
		byte[] shipped = Files.readAllBytes(file);
		try {
			// an empty schedule, so that the sample is sorted on its own
			Files.write(file, "<Time/>".getBytes(StandardCharsets.UTF_8));
			assertTrue(PlaySchedule.getInstance().getScheduleList().isEmpty());
			PlaySchedule.main(new String[0]);
			List<String> times = new ArrayList<String>();
			for (TimeUnitBean bean : PlaySchedule.getInstance().getScheduleList()) {
				times.add(bean.toFormString());
			}
			// AM entries come before PM ones, and 12시33분 오후 sorts before 3시20분 오후, so 12 counts as
			// the first afternoon hour.
			assertEquals(Arrays.asList("3시21분 오전", "7시42분 오전", "8시33분 오전", "12시33분 오후",
			        "3시20분 오후", "3시21분 오후", "7시42분 오후", "7시77분 오후"), times);
		} finally {
			Files.write(file, shipped);
		}
	}
}
