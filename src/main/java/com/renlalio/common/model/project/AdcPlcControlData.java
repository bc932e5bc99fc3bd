/*
 * Holds three PLC scan control values: watchdogTimer, sramUpdateTimer and lastTransferMode. Each
 * is read through a getter annotated with @XmlElement and written through a plain setter. No
 * method checks ranges or ties one value to another. A new instance starts with watchdogTimer 0,
 * sramUpdateTimer 200 and lastTransferMode 0x09.
 */
package com.renlalio.common.model.project;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

/**
 *  This class define the PLC scan control data.
 */
public class AdcPlcControlData implements Copyable {

	private int watchdogTimer;

	private int sramUpdateTimer = 200;

	private int lastTransferMode = 0x09;

	public AdcPlcControlData() {
	}

	/**
	 * @return Returns the watchdogTimer.
	 */
	@XmlElement
	public int getWatchdogTimer() {
		return watchdogTimer;
	}

	/**
	 * @return Returns the sramUpdateTimer.
	 */
	@XmlElement
	public int getSramUpdateTimer() {
		return sramUpdateTimer;
	}

	/**
	 * @return Returns the lastTransferMode.
	 */
	@XmlElement
	public int getLastTransferMode() {
		return lastTransferMode;
	}

	/**
	 * @param watchdogTimer
	 *            The watchdogTimer to set.
	 */
	public void setWatchdogTimer(int watchdogTimer) {
		this.watchdogTimer = watchdogTimer;
	}

	/**
	 * @param sramUpdateTimer
	 *            The sramUpdateTimer to set.
	 */
	public void setSramUpdateTimer(int sramUpdateTimer) {
		this.sramUpdateTimer = sramUpdateTimer;
	}

	/**
	 * @param lastTransferMode
	 *            The lastTransferMode to set.
	 */
	public void setLastTransferMode(int lastTransferMode) {
		this.lastTransferMode = lastTransferMode;
	}
	
	/**
	 * Returns a String that represents the value of this object.
	 * @return a string representation of the receiver
	 */
	public String toString() {
		// The output begins with ", " and carries no class name. For a new instance it reads ",
		// watchdogTimer=0, sramUpdateTimer=200, lastTransferMode=9", because the hex field prints
		// in decimal.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(", watchdogTimer=");
		stringBuffer.append(watchdogTimer);
		stringBuffer.append(", sramUpdateTimer=");
		stringBuffer.append(sramUpdateTimer);
		stringBuffer.append(", lastTransferMode=");
		stringBuffer.append(lastTransferMode);		
		return stringBuffer.toString();
	}
}
