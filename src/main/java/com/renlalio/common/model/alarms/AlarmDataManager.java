/*
 * Keeps the process-wide alarm list and the alarm log-file settings: loggingType, fileOption,
 * fileIntervalOption, fileDom, fileDay, fileHour, fileMinute and a filename tag. One eagerly
 * created instance is shared. setInstance copies another manager's state into it instead of
 * replacing it, so references taken earlier from getInstance stay current. Alarm IDs follow the
 * highest alarm ID in the list, and the filename is kept as a constant tag whose default "AL" is
 * reported as null.
 */
package com.renlalio.common.model.alarms;

import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.LinkedList;

@XmlRootElement(name = "AlarmDataManager")
public class AlarmDataManager {

	private static AlarmDataManager instance = new AlarmDataManager();

	public static AlarmDataManager getInstance() {
		return instance;
	}

	public static void setInstance(AlarmDataManager mgr) {
		if (mgr == null) {
			// A null argument resets the shared instance to its defaults.
			instance.cleanUp();
		} else {
			instance.alarms.clear();
			// The list is refilled rather than replaced, and the Alarm objects are shared with
			// mgr, not duplicated.
			instance.alarms.addAll(mgr.alarms);
			instance.loggingType = mgr.loggingType;
			instance.fileOption = mgr.fileOption;
			instance.fileIntervalOption = mgr.fileIntervalOption;
			instance.fileDom = mgr.fileDom;
			instance.fileDay = mgr.fileDay;
			instance.fileHour = mgr.fileHour;
			instance.fileMinute = mgr.fileMinute;
			instance.filenameTag = mgr.filenameTag;
		}
	}

	private AlarmDataManager() {
	}

	@XmlElement
	public LinkedList<Alarm> getAlarms() {
		return alarms;
	}

	public void setAlarms(LinkedList<Alarm> alarms) {
		this.alarms = alarms;
	}

	/**
	 * Does not add the alarm to the list; the caller must add it.
	 */
	public Alarm createAlarm() {

		Alarm alarm = new Alarm();

		// The ID is the highest alarm ID plus one, whatever the list order or gaps; an empty
		// list starts at 1.
		alarm.setAlarmId(getNextAlarmId());

		return alarm;
	}

	public boolean areAlarmsLogging() {
		boolean r = false;

		// Stops at the first alarm that has any of its three logging flags set.
		for (Alarm a : alarms) {
			if (a.isLogUserAck() || a.isLogTriggered() || a.isLogResolved()) {
				r = true;
				break;
			}
		}

		return r;
	}

	public int getNextAlarmId() {
		// The highest alarm ID plus one; an empty list gives 1.
		int max = 0;
		for (Alarm a : alarms) {
			max = Math.max(max, a.getAlarmId());
		}
		return max + 1;
	}

	public int size() {
		return alarms.size();
	}

	public Alarm get(int index) {
		return alarms.get(index);
	}

	public void add(int index, Alarm alarm) {
		alarms.add(index, alarm);
	}

	public void remove(int index) {
		alarms.remove(index);
	}

	public boolean isEmpty() {
		return alarms.isEmpty();
	}

	public boolean isIndexOutOfRange(int index) {
		// Checks only the upper bound; a negative index gives false.
		return (index >= alarms.size());
	}

	public void cleanUp() {
		// Restores the same defaults as the field initializers.
		alarms.clear();
		loggingType = 1;
		fileOption = false;
		fileIntervalOption = 3;
		fileDom = 1;
		fileDay = 0;
		fileHour = 0;
		fileMinute = 0;
		filenameTag = new AdcConstTag(new AdcString("AL".length(), "AL"));
	}

	private int loggingType = 1;
	private boolean fileOption = false;
	private int fileIntervalOption = 3;
	private int fileDom = 1;
	private int fileDay = 0;
	private int fileHour = 0;
	private int fileMinute = 0;
	private AdcConstTag filenameTag = new AdcConstTag(new AdcString("AL".length(), "AL"));

	/**
	 * New IDs come from the highest alarm ID in the list, regardless of list order.
	 */
	private LinkedList<Alarm> alarms = new LinkedList<>();

	@XmlElement
	public int getLoggingType() {
		return loggingType;
	}

	@XmlElement
	public String getFilename() {
		String str = filenameTag.getConstValue().toString();
		// A stored "AL" is reported as null and any other text is returned as is, so callers see
		// null for the default.
		return (str.equals("AL") ? null : str);
	}

	@XmlElement
	public boolean getFileOption() {
		return fileOption;
	}

	@XmlElement
	public int getFileIntervalOption() {
		return fileIntervalOption;
	}

	@XmlElement
	public int getFileDom() {
		return fileDom;
	}

	@XmlElement
	public int getFileDay() {
		return fileDay;
	}

	@XmlElement
	public int getFileHour() {
		return fileHour;
	}

	@XmlElement
	public int getFileMinute() {
		return fileMinute;
	}

	public void setLoggingType(int type) {
		loggingType = type;
	}

	public void setFilename(String newFilename) {

		String oldFilename = getFilename();
		// Null or blank input, after trimming, means reset to the default; otherwise the trimmed
		// text is used.
		boolean aFlag = (newFilename == null || (newFilename = newFilename.trim()).isEmpty());

		// The tag is replaced only when the effective value changes: blank input while already at
		// the default does nothing, and " X " stores "X" unless "X" is already stored.
		if (aFlag
				? oldFilename != null
				: !newFilename.equals(oldFilename)) {

			if (aFlag) {
				newFilename = "AL";
			}

			// AdcString receives the text length along with the text.
			filenameTag = new AdcConstTag(new AdcString(newFilename.length(), newFilename));

		}

	}

	public void setFileOption(boolean option) {
		fileOption = option;
	}

	public void setFileIntervalOption(int option) {
		fileIntervalOption = option;
	}

	public void setFileDom(int dom) {
		fileDom = dom;
	}

	public void setFileDay(int day) {
		fileDay = day;
	}

	public void setFileHour(int hour) {
		fileHour = hour;
	}

	public void setFileMinute(int minute) {
		fileMinute = minute;
	}
}
