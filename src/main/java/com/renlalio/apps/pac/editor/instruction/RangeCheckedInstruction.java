/*
 * Checks the numeric settings an instruction dialog collects (TCP port, slave node, three
 * poll-rate ranges, poll offset and skip-buffer percentage) against inclusive limits read once
 * from AppConfig, and can warn the user with a dialog. Each validateX method takes a nullable
 * Integer and a showMessage flag, and the matching isXValid method always passes true. Subclasses
 * supply the current field values through the abstract getters. validateInstructionFlags chains
 * the checks according to the advanced, enable and skip-buffer flags and stops at the first
 * failure, so at most one warning appears. Text, sample-rate and module-name helpers sit
 * alongside.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcExternalCommModule;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.TagUtil;

@SuppressWarnings("serial")
public abstract class RangeCheckedInstruction extends InstructionEditor {

	/**
	 * All limits are read from AppConfig once, when the class initializes, and every dialog
	 * instance shares them. Each range is inclusive at both ends.
	 */
	private static final int tcpPortMin = AppConfig.getTcpPortMin();
	private static final int tcpPortMax = AppConfig.getTcpPortMax();
	private static final int slaveNodeMin = AppConfig.getSlaveNodeMin();
	private static final int slaveNodeMax = AppConfig.getSlaveNodeMax();
	private static final int rangeMinA = AppConfig.getRangeMinA();
	private static final int rangeMaxA = AppConfig.getRangeMaxA();
	private static final int rangeMinB = AppConfig.getRangeMinB();
	private static final int pollRateMin = AppConfig.getPollRateMin();
	private static final int pollRateMax = AppConfig.getPollRateMax();
	private static final int pollRateMin2 = AppConfig.getPollRateMin2();
	private static final int pollRateMax2 = AppConfig.getPollRateMax2();
	private static final int pollRateMin3 = AppConfig.getPollRateMin3();
	private static final int pollRateMax3 = AppConfig.getPollRateMax3();
	private static final int pollOffsetMin = AppConfig.getPollOffsetMin();
	private static final int pollOffsetMax = AppConfig.getPollOffsetMax();
	private static final int skipBufferMinPercent = AppConfig.getSkipBufferMinPercent();
	private static final int skipBufferMaxPercent = AppConfig.getSkipBufferMaxPercent();

	public RangeCheckedInstruction(GridProvider gridProvider, AdcInstruction editor) {
		super(gridProvider, editor);
	}

	public int getTcpPortMin() {
		return tcpPortMin;
	}

	public int getTcpPortMax() {
		return tcpPortMax;
	}

	public int getSlaveNodeMin() {
		return slaveNodeMin;
	}

	public int getSlaveNodeMax() {
		return slaveNodeMax;
	}

	public int getRangeMaxA() {
		return rangeMaxA;
	}

	public int getRangeMinA() {
		return rangeMinA;
	}

	public int getRangeMinB() {
		return rangeMinB;
	}

	public int getPollRateMin() {
		return pollRateMin;
	}

	public int getPollRateMax() {
		return pollRateMax;
	}

	public int getPollRateMin2() {
		return pollRateMin2;
	}

	public int getPollRateMax2() {
		return pollRateMax2;
	}

	public int getPollRateMin3() {
		return pollRateMin3;
	}

	public int getPollRateMax3() {
		return pollRateMax3;
	}

	public int getPollOffsetMin() {
		return pollOffsetMin;
	}

	public int getPollOffsetMax() {
		return pollOffsetMax;
	}

	public int getSkipBufferMinPercent() {
		return skipBufferMinPercent;
	}

	public int getSkipBufferMaxPercent() {
		return skipBufferMaxPercent;
	}

	/**
	 * Null gives false with an "Invalid Entry" warning, and an out-of-range value gives false with
	 * a warning naming both bounds. With showMessage false neither warning appears, so the same
	 * method serves silent checks; with bounds 1 and 100, both 1 and 100 pass and 0 fails.
	 */
	public boolean validateTcpPort(Integer tcpPort, boolean showMessage) {
		
		boolean isValid = false;
		
		if (tcpPort != null) {
			isValid = (getTcpPortMin() <= tcpPort.intValue() && tcpPort.intValue() <= getTcpPortMax());
			if (showMessage && !isValid) {
				showRangeError("TCP Port Number", getTcpPortMin(), getTcpPortMax());
			}
		} else if (showMessage) {
			showInvalidEntryError("TCP Port Number");
		}
		
		return isValid;
	}


	public boolean isTcpPortValid(Integer tcpPort) {
		return validateTcpPort(tcpPort, true);
	}


	/**
	 * The bounds come from getSlaveNodeMinimum/Maximum rather than the plain getters, so a
	 * subclass that overrides those hooks changes both the check and the range shown in the
	 * warning.
	 */
	public boolean validateSlaveNode(Integer nodeId, boolean showMessage) {
		
		boolean isValid = false;
		
		if (nodeId != null) {
			isValid = getSlaveNodeMinimum() <= nodeId.intValue() && nodeId.intValue() <= getSlaveNodeMaximum();
			if (showMessage && !isValid) {
				showRangeError("Slave Node Number", getSlaveNodeMinimum(), getSlaveNodeMaximum());
			}
		} else if (showMessage) {
			showInvalidEntryError("Slave Node Number");
		}
		
		return isValid;
	}

	public boolean isSlaveNodeValid(Integer slaveNode) {
		return validateSlaveNode(slaveNode, true);
	}

	public boolean validatePollRate(Integer pollRate, boolean showMessage) {

		boolean isValid = false;
		
		if (pollRate != null) {
			isValid = (getPollRateMin() <= pollRate.intValue() && pollRate.intValue() <= getPollRateMax());
			if (showMessage && !isValid) {
				showRangeError("Automatic Poll Rate", getPollRateMin(), getPollRateMax());
			}
		} else if (showMessage) {
			showInvalidEntryError("Automatic Poll Rate");
		}

		return isValid;
		
	}

	public boolean isPollRateValid(Integer pollRate) {
		return validatePollRate(pollRate, true);
	}


	/**
	 * Uses the second pair of poll-rate limits, with the same "Automatic Poll Rate" name in the
	 * warning as the primary check but this check's own bounds.
	 */
	public boolean validatePollRateSecondary(Integer pollRate, boolean showMessage) {

		boolean isValid = false;
		
		if (pollRate != null) {
			isValid = (getPollRateMin2() <= pollRate.intValue() && pollRate.intValue() <= getPollRateMax2());
			if (showMessage && !isValid) {
				showRangeError("Automatic Poll Rate", getPollRateMin2(), getPollRateMax2());
			}
		} else if (showMessage) {
			showInvalidEntryError("Automatic Poll Rate");
		}

		return isValid;		
		
	}

	public boolean isPollRateSecondaryValid(Integer pollRateSecondary) {
		return validatePollRateSecondary(pollRateSecondary, true);
	}


	/**
	 * Same pattern with the third pair of poll-rate limits.
	 */
	public boolean validatePollRateTertiary(Integer pollRate, boolean showMessage) {

		boolean isValid = false;
		
		if (pollRate != null) {
			isValid = (getPollRateMin3() <= pollRate.intValue() && pollRate.intValue() <= getPollRateMax3());
			if (showMessage && !isValid) {
				showRangeError("Automatic Poll Rate", getPollRateMin3(), getPollRateMax3());
			}
		} else if (showMessage) {
			showInvalidEntryError("Automatic Poll Rate");
		}

		return isValid;
		
	}

	public boolean isPollRateTertiaryValid(Integer pollRateTertiary) {
		return validatePollRateTertiary(pollRateTertiary, true);
	}


	public boolean validatePollOffset(Integer pollOffset, boolean showMessage) {
		
		boolean isValid = false;
		
		if (pollOffset!= null) {
			isValid = (getPollOffsetMin() <= pollOffset.intValue() && pollOffset.intValue() <= getPollOffsetMax());
			if (showMessage && !isValid) {
				showRangeError("Automatic Poll Offset", getPollOffsetMin(), getPollOffsetMax());
			}
		} else if (showMessage) {
			showInvalidEntryError("Automatic Poll Offset");
		}

		return isValid;

	}

	public boolean isPollOffsetValid(Integer pollOffset) {
		return validatePollOffset(pollOffset, true);
	}


	public boolean validateSkipBufferPercent(Integer skipBuffer, boolean showMessage) {
		
		boolean isValid = false;
		
		if (skipBuffer != null) {
			isValid = getSkipBufferMinPercent() <= skipBuffer.intValue() && skipBuffer.intValue() <= getSkipBufferMaxPercent();
			if (showMessage && !isValid) {
				showRangeError("Skip Execution Buffer Percentage", getSkipBufferMinPercent(), getSkipBufferMaxPercent());
			}
		} else if (showMessage) {
			showInvalidEntryError("Skip Execution Buffer Percentage");
		}
		
		return isValid;

	}

	public boolean isSkipBufferPercentValid(Integer skipBuffer) {
		return validateSkipBufferPercent(skipBuffer, true);
	}


	/**
	 * Builds one HTML string from the field name, two line breaks and the fixed instruction, then
	 * shows it as a warning with this dialog as parent.
	 */
	private void showInvalidEntryError(String valueName) {
		String messageHeader = "<html>" + valueName + "<br><br>";
		String msg = "Invalid Entry.  Enter a valid number</html>";
		Dialogs.showWarningMessage(this, messageHeader + msg, "Invalid Value");
	}


	/**
	 * The bounds are printed as given: name "TCP Port Number" with min 1 and max 10 reads "Enter a
	 * number between 1 and 10".
	 */
	private void showRangeError(String valueName, Integer minVal, Integer maxVal) {
		String messageHeader = "<html>" + valueName + "<br><br>";
		String msg = "Enter a number between " + minVal + " and " + maxVal + " </html>";
		Dialogs.showWarningMessage(this, messageHeader + msg, "Value Out Of Range");
	}


	protected abstract Integer getTcpPortValue();

	/**
	 * Hook read by validateSlaveNode; by default it returns the configured limit.
	 */
	protected Integer getSlaveNodeMinimum() {
		return getSlaveNodeMin();
	}

	protected Integer getSlaveNodeMaximum() {
		return getSlaveNodeMax();
	}

	protected abstract Integer getSlaveNodeValue();

	protected abstract Integer getPollRateValue();

	protected abstract Integer getPollOffsetValue();


	protected abstract Integer getSkipBufferPercentValue();


	/**
	 * && short-circuits, so the offset is read and checked only when the rate passes, and at most
	 * one warning is shown.
	 */
	protected boolean isPollSettingsValid() {
		return (isPollRateValid(getPollRateValue()) && isPollOffsetValid(getPollOffsetValue()));
	}


	/**
	 * Passes null for advanced and for skip-buffer, so only the enable flag matters: null or false
	 * returns true with no checks, and true returns the poll-settings result.
	 */
	protected boolean validateEnableFlag(Boolean enable) {
		
		Boolean advanced = null;
		Boolean useSkipBufferPercentage = null;

		return validateInstructionFlags(advanced, enable, useSkipBufferPercentage);
	}


	/**
	 * A null advanced flag skips the connection checks and starts from valid. true checks the TCP
	 * port, and then the slave node only when isSecondaryCheckEnabled returns true; false checks
	 * the slave node alone. Poll settings are checked only when enable is TRUE, and the skip
	 * buffer only when useSkipBufferPercentage is TRUE, each only if everything before it passed.
	 * Example: advanced=false with a bad slave node returns false after one warning, and the poll
	 * fields are never read.
	 */
	protected boolean validateInstructionFlags(Boolean advanced, Boolean enable, Boolean useSkipBufferPercentage) {

		boolean isDataValid = false;

		if (advanced != null) {
			if (advanced) {
				isDataValid = isTcpPortValid(getTcpPortValue());
				if (isSecondaryCheckEnabled()) {
					isDataValid = isDataValid && isSlaveNodeValid(getSlaveNodeValue());
				}
			} else if (!advanced) {
				isDataValid = isSlaveNodeValid(getSlaveNodeValue());
			}
		} else {
			isDataValid = true;
		}

		if (isDataValid && (enable != null && enable)) {
			isDataValid = isPollSettingsValid();
		}

		if (isDataValid && (useSkipBufferPercentage != null && useSkipBufferPercentage)) {
			isDataValid = isSkipBufferPercentValid(getSkipBufferPercentValue());
		}

		return isDataValid;
	}

	

	/**
	 * Text that is not required is always accepted. Required text goes to
	 * DeviceRegistry.validateText, with null replaced by a single space so the validator never
	 * receives null.
	 */
	public boolean isTextValid(boolean isRequired, String text) {

		boolean isTextValid = true;

		if (isRequired) {
			isTextValid = DeviceRegistry.validateText(text != null ? text : " ");
		}

		return isTextValid;
	}


	/**
	 * The type tests run in this order, so a type matching more than one category gets the first
	 * value, and a type matching none gets 60. The method is package-private, so only classes in
	 * this package can call it.
	 */
	int getSampleRateFor(int addressType) {

		int sampleRate;
		if (TagUtil.isBooleanType(addressType)) {
			sampleRate = 1920;
		} else if (TagUtil.isByteType(addressType) || TagUtil.isStringType(addressType)) {
			sampleRate = 240;
		} else if (TagUtil.isWordType(addressType)) {
			sampleRate = 120;
		} else {
			sampleRate = 60;
		}
		
		return sampleRate;
	}


	/**
	 * Hook read by validateInstructionFlags; returning false means the advanced path checks only
	 * the TCP port.
	 */
	protected boolean isSecondaryCheckEnabled() {
		return false;
	}


	/**
	 * Adds nothing to the superclass text, so the result equals super.toString().
	 */
	@Override
	public String toString() {
	
		StringBuffer rep = new StringBuffer();
	
		rep.append(super.toString());
	
		return rep.toString();
	}


	/**
	 * Builds a new list on each call: applyOnModules visits each AdcExternalCommModule with the
	 * CommConnection created here, and each module's name, read through that connection, is
	 * appended.
	 */
	protected List<String> getModuleNames() {
		
		List<String> namesList = new ArrayList<>();
		DeviceRegistry.getProject().applyOnModules(AdcExternalCommModule.class, new CommConnection(), 
				(connection, module)->namesList.add(module.getName(connection)));
		
		return namesList;
	}

	
}
