/*
 * Holds the display parameter group of a GS4 drive as a mutable bean: @XmlElement getters let JAXB
 * write each setting, setters store values unchecked, and settings absent from read XML keep their
 * initializers.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * GS4 - Display Group Model (P8.xx)
 *
 */
public class AdcGs4DisplayData implements Copyable {

	/**
	 * Static and not final; userDefinedDisplayFunction copies it when each instance is built, so
	 * reassigning it to, say, 5 changes the default for later instances only.
	 */
	public static int defaultDisplayFunction = 3;
	private int userDefinedDisplayFunction = AdcGs4DisplayData.defaultDisplayFunction;
	private int startupDisplaySel = 0;
	private int userDefinedFormat = 0;
	private int userDefinedMax = 0;
	/**
	 * These float fields are set from int literals; 1 widens exactly to 1.0f.
	 */
	private float outputFreqGain = 1;
	private int keypadFaultAction = 2;
	private float keypadTimeout = 1;
	
	@Override
	public String toString() {
		// Returns a fixed label, so printing shows the group, never its settings.
		return "GS4 - Display Group Model (P8.xx)";
	}
	
	/*
		Get Methods
	 */
	@XmlElement
	public int getUserDefinedDisplayFunction() {
		return userDefinedDisplayFunction;
	}
	@XmlElement
	public int getStartupDisplaySel() {
		return startupDisplaySel;
	}
	@XmlElement
	public int getUserDefinedFormat() {
		return userDefinedFormat;
	}
	@XmlElement
	public int getUserDefinedMax() {
		return userDefinedMax;
	}
	@XmlElement
	public float getOutputFreqGain() {
		return outputFreqGain;
	}
	@XmlElement
	public int getKeypadFaultAction() {
		return keypadFaultAction;
	}
	@XmlElement
	public float getKeypadTimeout() {
		return keypadTimeout;
	}
	
	/*
		Set Methods
	 */
	public void setUserDefinedDisplayFunction(int userDefinedDisplayFunction) {
		this.userDefinedDisplayFunction = userDefinedDisplayFunction;
	}
	public void setStartupDisplaySel(int startupDisplaySel) {
		this.startupDisplaySel = startupDisplaySel;
	}
	public void setUserDefinedFormat(int userDefinedFormat) {
		this.userDefinedFormat = userDefinedFormat;
	}
	public void setUserDefinedMax(int userDefinedMax) {
		this.userDefinedMax = userDefinedMax;
	}
	public void setOutputFreqGain(float outputFreqGain) {
		this.outputFreqGain = outputFreqGain;
	}
	public void setKeypadFaultAction(int keypadFaultAction) {
		this.keypadFaultAction = keypadFaultAction;
	}
	public void setKeypadTimeout(float keypadTimeout) {
		this.keypadTimeout = keypadTimeout;
	}
}
