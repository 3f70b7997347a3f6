/*
 * Runs a daily schedule on a background thread that wakes every two seconds and compares the clock
 * time, formatted as hour, minute and AM/PM, with the string forms of the scheduled times and of a
 * shutdown time. A shutdown match notifies every ShutdownListener, and a schedule match stops the
 * scheduler's current task when it is named WaitTask. Each pass also recomputes the next scheduled
 * time and the minutes left until it, as texts read through getNextTimeInfo and getRemainTimeInfo.
 * startSchedule loads the list from PlaySchedule and starts the thread, updateSchedule queues a
 * replacement list, and stopSchedule ends the loop.
 */
package com.jaltelix.taskmanager.timer;

import com.jaltelix.taskmanager.FIFOScheduler;
import com.jaltelix.taskmanager.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MainTimer {

	private static MainTimer __instance = new MainTimer();

	public static MainTimer getInstance() {
		return __instance;
	}

	/**
	 * __scheduleInformation is the list the loop reads; __updateSchedule holds the list to switch
	 * to at the end of a pass.
	 */
	private LinkedList<TimeUnitBean> __scheduleInformation = null;
	private LinkedList<TimeUnitBean> __updateSchedule = null;
	private List<ShutdownListener> __shutdownListenerList = null;

	/**
	 * Every loop pass hands the current value to ShutdownSchedule.getInstance, so
	 * setShutdownFilePath takes effect there.
	 */
	private String shutdownFilePath = "./system/data/daejeon/shutdown.xml";

	public MainTimer() {
		__scheduleInformation = new LinkedList<TimeUnitBean>();
		__updateSchedule = new LinkedList<TimeUnitBean>();
		__shutdownListenerList = new ArrayList<ShutdownListener>();
	}

	public void setShutdownFilePath(String filePath) {
		this.shutdownFilePath = filePath;
	}

	public void addShutdownListener(ShutdownListener listener) {
		this.__shutdownListenerList.add(listener);
	}

	/**
	 * The new list is not used at once; it replaces the active one at the end of the next pass
	 * that has a schedule.
	 */
	public void updateSchedule(LinkedList<TimeUnitBean> newSchedule) {
		this.__updateSchedule = newSchedule;
	}

	private boolean __isRun = false;
	private Thread __scheduleThread = null;

	/**
	 * Each call starts another loop thread and keeps a reference only to the newest one, so call
	 * stopSchedule before calling this again.
	 */
	public void startSchedule() {
		__isRun = true;
		__scheduleInformation = PlaySchedule.getInstance().getScheduleList();

		// Both fields now refer to the same list, so the swap at the end of each pass keeps it
		// until updateSchedule supplies another.
		__updateSchedule = this.__scheduleInformation;

		__scheduleThread = new Thread(new Runnable() {
			public void run() {
				Date currentDate = null;
				SimpleDateFormat form = null;
				String formDate = null;
				String lastPostFormDate = "";
				boolean isWait = false;

				// The loop ends when __isRun is cleared or when an interrupt arrives during the
				// two-second sleep.
				while (__isRun) {
					try {
						currentDate = new Date();
						// Hour runs 1-12 without padding. In the Korean locale, 3:05 PM gives
						// "3시5분 오후". Schedule entries and the shutdown time must equal this exact
						// string.
						form = new SimpleDateFormat("h시m분 a", Locale.KOREA);
						formDate = form.format(currentDate);

						boolean isAM = true;
						if (formDate.endsWith("오후")) {
							isAM = false;
						}

						// shutdown time
						if (ShutdownSchedule.getInstance(shutdownFilePath)
						        .getShutdownTime().equals(formDate)) {
							// This check runs on every pass, so listeners are called on each pass
							// within the matching minute, about thirty times.
							for (ShutdownListener sl : MainTimer.this.__shutdownListenerList) {
								sl.onShutdown();
							}
						}

						// With no schedule list, the time texts stay unchanged and no WaitTask is
						// stopped.
						if (__scheduleInformation != null) {
							updateTimeInfo(formDate);

							for (TimeUnitBean bean : __scheduleInformation) {

								// An entry matches only during its exact minute, so the stop below
								// repeats on each pass in that minute.
								if (bean.toFormString().equals(formDate)) {

									// One read: the loop thread may end the task and clear it between two.
									Task currentTask = FIFOScheduler.getInstance().getCurrentTask();
									if (currentTask != null
									        && currentTask.getName().equals("WaitTask")) {
										isWait = true;
										try {
											// stop() only sets a flag; the task actually ends at
											// its next checkPoint.
											currentTask.stop();

											Thread.sleep(1000);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									if (!lastPostFormDate.equals(formDate)) {

										lastPostFormDate = formDate;
									}

									if (isWait) {
										isWait = false;
									}
								}
							}

							// Swapping only here means the list is never replaced while the for
							// loop is walking it.
							__scheduleInformation = __updateSchedule;
						}

						Thread.sleep(2000);

					} catch (InterruptedException e) {
						__isRun = false;
						break;
					}
				}

				System.out
				        .println("\n\n\n333333333333333333333333333333333333333\n\n\n");
			}
		});

		__scheduleThread.start();
	}

	private TimeUnitBean __nextTime = null;

	void updateTimeInfo(String formDate) {
		// Returns the first entry, in list order, that falls after now; that is the soonest only
		// if the list is in time order.
		TimeUnitBean timeNow = new TimeUnitBean(formDate);
		__nextTime = null;
		for (int i = 0; i < __scheduleInformation.size(); i++) {
			// The first two branches handle entries in the other half of the day; from the third
			// branch on, the entry and now are in the same half.
			if (__scheduleInformation.get(i).getAmPm().equals("오후")
			        && timeNow.getAmPm().equals("오전")) {
				this.__nextTime = __scheduleInformation.get(i);
				break;
			} else if (__scheduleInformation.get(i).getAmPm().equals("오전")
			        && timeNow.getAmPm().equals("오후")) {
				this.__nextTime = null;
			} else if (Integer.parseInt(__scheduleInformation.get(i).getHour()) == 12
			        && Integer.parseInt(timeNow.getHour()) != 12) {
				// Within one half, hour 12 comes before every other hour, so this entry has
				// already passed.
				continue;
			} else if (Integer.parseInt(__scheduleInformation.get(i).getHour()) != 12
			        && Integer.parseInt(timeNow.getHour()) == 12) {
				// Now is in the 12 o'clock hour, so any other hour in the same half is later.
				this.__nextTime = __scheduleInformation.get(i);
				break;
			} else if (Integer.parseInt(__scheduleInformation.get(i).getHour()) == 12
			        && Integer.parseInt(timeNow.getHour()) == 12) {

				if (Integer.parseInt(__scheduleInformation.get(i).getMinute()) > Integer
				        .parseInt(timeNow.getMinute())) {
					this.__nextTime = __scheduleInformation.get(i);
					break;
				} else if (Integer.parseInt(__scheduleInformation.get(i)
				        .getMinute()) < Integer.parseInt(timeNow.getMinute())) {
					this.__nextTime = null;
				} else {
					// An entry at the current minute has passed; the scan goes on.
					continue;
				}
			} else {
				// Example: now 3:05 PM, entry 2:00 PM is skipped since 2 < 3, then entry 4:30 PM
				// is chosen since 4 > 3.
				if (Integer.parseInt(__scheduleInformation.get(i).getHour()) > Integer
				        .parseInt(timeNow.getHour())) {
					this.__nextTime = __scheduleInformation.get(i);
					break;
				} else if (Integer.parseInt(__scheduleInformation.get(i)
				        .getHour()) < Integer.parseInt(timeNow.getHour())) {
					this.__nextTime = null;
				} else {
					if (Integer.parseInt(__scheduleInformation.get(i)
					        .getMinute()) > Integer.parseInt(timeNow
					        .getMinute())) {
						this.__nextTime = __scheduleInformation.get(i);
						break;
					} else if (Integer.parseInt(__scheduleInformation.get(i)
					        .getMinute()) < Integer
					        .parseInt(timeNow.getMinute())) {
						this.__nextTime = null;
					} else {
						continue;
					}
				}
			}
		}

		// Reached when no entry is later than now, including when the list is empty.
		if (__nextTime == null) {
			returnNextTimeInfo = "오늘 공연이 모두 끝났습니다.";
			returnRemainTimeInfo = "오늘 공연이 모두 끝났습니다.";
		} else {
			returnNextTimeInfo = "다음 공연 시각 : " + this.__nextTime.getAmPm() + " "
			        + this.__nextTime.getHour() + "시"
			        + this.__nextTime.getMinute() + "분";
			// For the 4:30 PM entry at 3:05 PM this is 990 - 905 = 85 minutes.
			int remainTime = beanToMinute(this.__nextTime)
			        - beanToMinute(timeNow);
			returnRemainTimeInfo = "다음 공연까지 " + remainTime + "분 남았습니다.";
		}
	}

	/**
	 * Minutes since midnight. For example, 3:05 PM gives 905, 12:20 PM gives 740 and 12:30 AM
	 * gives 30, because hour 12 counts as 0 within its half.
	 */
	private int beanToMinute(TimeUnitBean bean) {
		int result = 0;
		if (bean.getAmPm().equals("오후")) {
			result += 12 * 60;
		}
		// Undoes the 720 that hour 12 adds below, so that 12:xx maps to the start of its half.
		if (Integer.parseInt(bean.getHour()) == 12) {
			result -= 12 * 60;
		}

		int hourMinute = Integer.parseInt(bean.getHour()) * 60;
		int minute = Integer.parseInt(bean.getMinute());

		result += hourMinute;
		result += minute;

		return result;
	}

	/**
	 * Both texts are written only by updateTimeInfo on the loop thread and stay empty until the
	 * first pass that has a schedule.
	 */
	private String returnNextTimeInfo = "";
	private String returnRemainTimeInfo = "";

	public String getNextTimeInfo() {
		return returnNextTimeInfo;
	}

	public String getRemainTimeInfo() {
		return returnRemainTimeInfo;
	}

	/**
	 * Clearing __isRun first means that an interrupt swallowed by the inner catch around the
	 * one-second sleep still ends the loop at the next while check.
	 */
	public void stopSchedule() {
		__isRun = false;

		if (__scheduleThread != null) {
			__scheduleThread.interrupt();
		}

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// From here on isRunScheduleThread reports false, whether or not the thread has finished.
		__scheduleThread = null;
	}

	public boolean isRunScheduleThread() {
		if (__scheduleThread != null && __scheduleThread.isAlive()) {
			return true;
		}
		return false;
	}

	// Main Function (Use Test)
	public static void main(String[] args) {
		// Prints the current date, its formatted form and which half of the day it is in, to check
		// the pattern that the loop uses.
		Date currentDate = null;
		SimpleDateFormat form = null;
		String formDate = null;

		currentDate = new Date();

		System.out.println(currentDate.toString());

		form = new SimpleDateFormat("h시m분 a", Locale.KOREA);

		formDate = form.format(currentDate);

		System.out.println(formDate);

		boolean isAM = true;
		if (formDate.endsWith("오후")) {
			isAM = false;
		}
		if (isAM) {
			System.out.println("오전");
		} else {
			System.out.println("오후");
		}
	}
}
