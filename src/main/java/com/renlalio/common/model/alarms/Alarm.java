/*
 * Holds one alarm's definition: trigger, mask and state tags, message text and colors, low and
 * high thresholds, hysteresis, an operation code, acknowledgement and logging flags, and a dirty
 * flag. The package sets access type NONE, so only members marked XmlElement are bound. Tag
 * getters convert through TagAdapter, and the *TagName helpers are never serialized. Instances
 * come from the protected constructor, as AlarmDataManager.createAlarm does.
 */
package com.renlalio.common.model.alarms;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.core.xml.TagAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.awt.Color;

public class Alarm {

	private AdcAbstractTag triggerTag = null;
	private AdcAbstractTag maskTag = null;
	private AdcAbstractTag stateTag = null;
	private String alarmMessage = "";
	private int alarmId = 0;
	private int alarmMessageColor = 0;
	private int alarmMessageFontColor = 0;
	private int operation = 0;
	private float thresholdLow = 0.0f;
	private float thresholdHigh = 0.0f;
	private float hysteresis = 0.0f;
	private boolean ackRequired = false;
	private boolean logTriggered = false;
	private boolean logUserAck = false;
	private boolean logResolved = false;
	private boolean dirty = false;

	protected Alarm() {
		// Colors are stored as packed ARGB ints from Color.getRGB, so alpha is 255; the message
		// color defaults to (255, 204, 0) and the font color to black.
		alarmMessageColor = new Color(255, 204, 0).getRGB();
		alarmMessageFontColor = new Color(0, 0, 0).getRGB();
	}

	@XmlElement
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean aFlag) {
		dirty = aFlag;
	}

	public void setDirty() {
		dirty = true;
	}

	public void setClean() {
		dirty = false;
	}

	@XmlElement
	public int getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(int id) {
		alarmId = id;
	}

	public String getTriggerTagName() {
		// Returns an empty string instead of null when no trigger tag is set; the mask and state
		// variants behave the same way.
		return (triggerTag == null) ? "" : triggerTag.getTagName();
	}

	@XmlElement
	@XmlJavaTypeAdapter(TagAdapter.class)
	public AdcAbstractTag getTriggerTag() {
		return triggerTag;
	}

	public void setTriggerTag(AdcAbstractTag theTrigger) {
		triggerTag = theTrigger;
	}

	public String getMaskTagName() {
		return (maskTag == null) ? "" : maskTag.getTagName();
	}

	@XmlElement
	@XmlJavaTypeAdapter(TagAdapter.class)
	public AdcAbstractTag getMaskTag() {
		return maskTag;
	}

	public void setMaskTag(AdcAbstractTag theMask) {
		maskTag = theMask;
	}

	public String getStateTagName() {
		return (stateTag == null) ? "" : stateTag.getTagName();
	}

	@XmlElement
	@XmlJavaTypeAdapter(TagAdapter.class)
	public AdcAbstractTag getStateTag() {
		return stateTag;
	}

	public void setStateTag(AdcAbstractTag state) {
		stateTag = state;
	}

	@XmlElement
	public String getAlarmMessage() {
		return alarmMessage;
	}

	public void setAlarmMessage(String message) {
		alarmMessage = message;
	}

	@XmlElement
	public int getAlarmMessageColor() {
		return alarmMessageColor;
	}

	public void setAlarmMessageColor(int color) {
		alarmMessageColor = color;
	}

	@XmlElement
	public int getAlarmMessageFontColor() {
		return alarmMessageFontColor;
	}

	public void setAlarmMessageFontColor(int color) {
		alarmMessageFontColor = color;
	}

	@XmlElement
	public float getThresholdLow() {
		return thresholdLow;
	}

	public void setThresholdLow(float value) {
		thresholdLow = value;
	}

	@XmlElement
	public float getThresholdHigh() {
		return thresholdHigh;
	}

	public void setThresholdHigh(float value) {
		thresholdHigh = value;
	}

	@XmlElement
	public float getHysteresis() {
		return hysteresis;
	}

	public void setHysteresis(float value) {
		hysteresis = value;
	}

	@XmlElement
	public int getOperation() {
		return operation;
	}

	public void setOperation(int value) {
		this.operation = value;
	}

	@XmlElement
	public Boolean isAckRequired() {
		return ackRequired;
	}

	public void setAckRequired(Boolean ackRequired) {
		this.ackRequired = ackRequired;
	}

	@XmlElement
	public Boolean isLogTriggered() {
		return logTriggered;
	}

	public void setLogTriggered(Boolean logTriggered) {
		this.logTriggered = logTriggered;
	}

	@XmlElement
	public Boolean isLogUserAck() {
		return logUserAck;
	}

	public void setLogUserAck(Boolean logUserAck) {
		this.logUserAck = logUserAck;
	}

	@XmlElement
	public Boolean isLogResolved() {
		return logResolved;
	}

	public void setLogResolved(Boolean logResolved) {
		this.logResolved = logResolved;
	}

}
