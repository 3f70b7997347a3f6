/*
 * Holds a time of day as three strings: hour, minute and the Korean AM/PM marker. It converts to
 * and from the text form "9시33분 오후" that the schedule file stores. It also checks a minute-shifted
 * copy of the time against the current clock time. No field is validated, and callers parse the
 * hour and minute as integers.
 */
package com.jaltelix.taskmanager.timer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class TimeUnitBean {
	private String hour = "";
	private String minute = "";
	private String ampm = "";

	public TimeUnitBean(String hour, String minute, String ampm) {
		super();
		this.hour = hour;
		this.minute = minute;
		this.ampm = ampm;
	}

	public TimeUnitBean(String formString) {
		parseAndSet(formString);
	}

	public String getHour() {
		return hour;
	}

	public String getMinute() {
		return minute;
	}

	public String getAmPm() {
		return ampm;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public void setAmpm(String ampm) {
		this.ampm = ampm;
	}

	/**
	 * Produces the text parseAndSet reads back, e.g. hour 9, minute 33, 오후 gives "9시33분 오후".
	 */
	public String toFormString() {
		StringBuilder result = new StringBuilder();
		result.append(hour).append("시");
		result.append(minute).append("분");
		result.append(" ").append(ampm);
		return result.toString();
	}

	/**
	 * StringTokenizer splits on the single characters 시 and then 분. "9시33분 오후" gives "9", "33" and
	 * " 오후", and the space is then removed. Text without both characters makes nextToken throw
	 * NoSuchElementException.
	 */
	private void parseAndSet(String formString) {
		StringTokenizer hourTokenizer = new StringTokenizer(formString, "시");
		String parseHour = hourTokenizer.nextToken();
		StringTokenizer minuteTokenizer = new StringTokenizer(hourTokenizer.nextToken(), "분");
		String parseMinute = minuteTokenizer.nextToken();
		String parseAmpm = minuteTokenizer.nextToken();
		parseAmpm = parseAmpm.replace(" ", "");

		this.hour = parseHour;
		this.minute = parseMinute;
		this.ampm = parseAmpm;
	}
	
	public boolean beforeThanPlusMin(int plus) {
		int min = Integer.parseInt(this.minute);
		// The sum may pass 59: minute 50 plus 15 gives "65". The default lenient SimpleDateFormat
		// rolls this over, so 3:65 PM parses as 4:05 PM.
		TimeUnitBean bean = new TimeUnitBean(this.hour, String.valueOf(min+plus), ampm);
		SimpleDateFormat dateFormat = new SimpleDateFormat("h시m분 a", Locale.KOREA);
		try {			
		    Date eDate = dateFormat.parse(bean.toFormString());
		    // Formatting and reparsing the current time drops its date, so both values share the
		    // same default date and only the time of day is compared.
		    Date date = dateFormat.parse(dateFormat.format(new Date()));
		    return eDate.before(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Puts the marker first, e.g. "오후 9시33분"; parseAndSet cannot read this form back.
	 */
	public String toNormalString() {
		StringBuilder result = new StringBuilder();
		result.append(ampm).append(" ");
		result.append(hour).append("시");
		result.append(minute).append("분");
		return result.toString();
	}
	
	public static void main(String[] args) {
		TimeUnitBean timeBean = new TimeUnitBean("9시33분 오후");
		System.out.println("hour \t: " + timeBean.getHour());
		System.out.println("minute \t: " + timeBean.getMinute());
		System.out.println("ampm \t: " + timeBean.getAmPm());
	}
}
