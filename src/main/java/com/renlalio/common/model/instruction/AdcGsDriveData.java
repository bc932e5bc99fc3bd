/*
 * Holds the settings and status operands of one GS drive: node number, drive type, polling option
 * and poll rate values, plus six operands. The JAXB-annotated getters expose the fields for
 * serialization, and every operand getter passes its field through adjustOperand first. copy
 * transfers each field and clones each operand, and clone applies copy to a fresh default
 * instance.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.TagOperandValidator;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>AdcGsDriveData</code> class stores the drive data for a GS drive.
 */
public class AdcGsDriveData implements Copyable, TagOperandValidator {
	private int nodeNumber = 0;
	private int driveType = 0;
	/**
	 * No constructor sets the polling fields, so these defaults apply to every instance; drive
	 * type also stays 0 unless it is passed in.
	 */
	private int pollingOption = 1;
	private int pollRateFreq = 100;
	private int pollRateOffset = 0;
	
	/**
	 * Operands start as null and stay null until a setter or copy assigns them.
	 */
	private AdcDataOperand busyBit = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand successBit = null;
	private AdcDataOperand timeoutBit = null;
	private AdcDataOperand errorBit = null;
	private AdcDataOperand errorString = null;
	
	/**
	 * The Constructor.
	 * 
	 */
	public AdcGsDriveData() {
		
	}
	
	/**
	 * The Constructor
	 * 
	 * @param nodeNumber int
	 */
	public AdcGsDriveData(final int nodeNumber) {
		this.nodeNumber = nodeNumber;
	}
	
	/**
	 * 
	 * The Constructor
	 * 
	 * @param nodeNumber
	 *            int
	 * @param driveType
	 *            int
	 */
	public AdcGsDriveData(final int nodeNumber, final int driveType) {
		this.nodeNumber = nodeNumber;
		this.driveType = driveType;
	}

	@XmlElement
	public int getNodeNumber() {
		return nodeNumber;
	}

	@XmlElement
	public int getDriveType() {
		return driveType;
	}
	
	@XmlElement
	public int getPollingOption() {
		return pollingOption;
	}

	@XmlElement
	public int getPollRateFreq() {
		return pollRateFreq;
	}

	@XmlElement
	public int getPollRateOffset() {
		return pollRateOffset;
	}
	
	@XmlElement
	public AdcDataOperand getBusyBit() {
		// The stored field is not returned directly: adjustOperand decides what the caller gets,
		// while copy works on the raw fields.
		return validateOperand(busyBit);
	}

	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return validateOperand(completeBit);
	}

	public AdcDataOperand getSuccessBit() {
		return validateOperand(successBit);
	}

	@XmlElement
	public AdcDataOperand getTimeoutBit() {
		return validateOperand(timeoutBit);
	}

	@XmlElement
	public AdcDataOperand getErrorBit() {
		return validateOperand(errorBit);
	}
	
	@XmlElement
	public AdcDataOperand getErrorString() {
		return validateOperand(errorString);
	}

	public void setNodeNumber(final int nodeNumber) {
		this.nodeNumber = nodeNumber;
	}

	public void setDriveType(final int driveType) {
		this.driveType = driveType;
	}

	public void setPollingOption(final int pollingOption) {
		this.pollingOption = pollingOption;
	}
	
	public void setPollRateFreq(final int i) {
		this.pollRateFreq = i;
	}
	
	public void setPollRateOffset(final int i) {
		this.pollRateOffset = i;
	}
	
	public void setBusyBit(final AdcDataOperand opnd) {
		busyBit = opnd;
	}

	public void setCompleteBit(final AdcDataOperand opnd) {
		completeBit = opnd;
	}

	public void setSuccessBit(AdcDataOperand successBit) {
		this.successBit = successBit;
	}

	public void setTimeoutBit(final AdcDataOperand timeoutBit) {
		this.timeoutBit = timeoutBit;
	}
	
	public void setErrorBit(final AdcDataOperand errorBit) {
		this.errorBit = errorBit;
	}
	
	public void setErrorString(final AdcDataOperand errorString) {
		this.errorString = errorString;
	}
	
	public List<AdcDataOperand> getDataOperands() {
		// Returns six entries in a fixed order: busy, complete, success, timeout and error bits,
		// then the error string. Each entry comes through its getter, so adjustOperand applies to
		// it, and callers that index the list rely on these positions.
		final List<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
		
		list.add(getBusyBit());
		list.add(getCompleteBit());
		list.add(getSuccessBit());
		list.add(getTimeoutBit());
		list.add(getErrorBit());
		list.add(getErrorString());
		
		return list;
	}

	/**
	 * 
	 * @return Object
	 */
	@Override
	public Object clone() {
		// Copies into a new default instance, so every field, including the polling defaults, is
		// overwritten from this object.
		return copy(new AdcGsDriveData());
	}

	/**
	 * Copies this drive data, with deep copies of the operands, into the target.
	 * 
	 * @param target
	 *            Object
	 * @return Object
	 */
	public Object copy(final Object target) {
		// A target of any other type, or null, is returned untouched, because instanceof is false
		// for both.
		if (target instanceof AdcGsDriveData) {
			AdcGsDriveData _that = (AdcGsDriveData) target;

			_that.nodeNumber = nodeNumber;
			_that.driveType = driveType;
			_that.pollingOption = pollingOption;
			_that.pollRateFreq = pollRateFreq;
			_that.pollRateOffset = pollRateOffset;
			// Each operand is cloned, so the target does not share operand objects with this
			// instance; a null field stays null in the target.
			_that.busyBit = (AdcDataOperand) ((busyBit != null) ? busyBit.clone() : null);
			_that.completeBit = (AdcDataOperand) ((completeBit != null) ? completeBit.clone() : null);
			_that.successBit = (AdcDataOperand) ((successBit != null) ? successBit.clone() : null);
			_that.timeoutBit = (AdcDataOperand) ((timeoutBit != null) ? timeoutBit.clone() : null);
			_that.errorBit = (AdcDataOperand) ((errorBit != null) ? errorBit.clone() : null);
			_that.errorString = (AdcDataOperand) ((errorString != null) ? errorString.clone() : null);
		}

		return target;
	}
}
