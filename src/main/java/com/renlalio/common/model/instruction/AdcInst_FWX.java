/*
 * Holds the settings of an instruction that writes a string to a file. It keeps a write-method
 * code, operands for the target file, source string, starting index and element count, and five
 * status operands that stay null until they are set. The getters marked with XmlElement expose
 * these values for XML binding. The In Progress, Complete, Success and Error getters pass their
 * fields through normalizeOperand, while getErrorCode returns its field as stored. clone makes an
 * empty instance and hands it to copy, which clones every operand and then lets the superclass
 * copy the inherited state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

/*
 * File Write as a String (FWX)
 */
public class AdcInst_FWX extends FileDeviceInstruction {

	/* Contact One-Shot. */
	private boolean oneShot = true;

	/* Enable. */
	private boolean enable = false;

	/**
	 * Write mode/method.
	 * 0 - Append to end of file
	 * 1 - Replace file contents
	 * 2 - Add to the beginning of file
	 */
	private int writeMethod = 0;

	/** Target File	 */
	private AdcDataOperand targetFile = new AdcDataOperand();

	/* Source String */
	private AdcDataOperand sourceString = new AdcDataOperand();

	/* Starting string Index */
	private AdcDataOperand startingIndex = new AdcDataOperand();

	/* Element Count */
	private AdcDataOperand elementCount = new AdcDataOperand();

	/*
	 * Operating in Progress
	 */
	private AdcDataOperand inProgress = null;

	/*
	 * Complete
	 */
	private AdcDataOperand complete = null;

	/*
	 * Success
	 */
	private AdcDataOperand success = null;

	/*
	 * Error
	 */
	private AdcDataOperand error = null;

	/*
	 * Error Code
	 */
	private AdcDataOperand errorCode = null;

	/**
	 * Default constructor.
	 *
	 */
	public AdcInst_FWX() {
		// Leaves the device name to the superclass default. clone uses this constructor because
		// copy overwrites the fields afterwards.
		super();
	}

	public AdcInst_FWX(String deviceName) {
		super(deviceName);
	}

	public static AdcInst_FWX DefaultInstance() {
		// Only the device name is fixed here. Every other field keeps its initializer: append mode
		// (0), oneShot true and enable false.
		return new AdcInst_FWX("File Write");
	}

	/**
	 * One Shot
	 */
	@XmlElement
	public boolean getOneShot() {
		return oneShot;
	}

	/**
	 * Enable
	 */
	@XmlElement
	public boolean getEnable() {
		return enable;
	}


	/** Write mode/method label */
	public String getWriteMethodLabel() {
		// Maps the write-method code to display text: 0 gives "Append", 1 gives "Replace" and 2
		// gives "Prepend". Any other value, such as 3 or -1, matches no branch and returns the
		// empty string rather than throwing.
		String writeMethodLabel = "";
		if (writeMethod == 0) {
			writeMethodLabel = "Append";
		} else if (writeMethod == 1) {
			writeMethodLabel = "Replace";
		} else if (writeMethod == 2) {
			writeMethodLabel = "Prepend";
		}
		return writeMethodLabel;
	}

	/** Write mode/method	 */
	@XmlElement
	public int getWriteMethod() {
		return writeMethod;
	}

	/** The target file name	 */
	@XmlElement
	public AdcDataOperand getTargetFile() {
		return targetFile;
	}

	/**
	 * Source String
	 */
	@XmlElement
	public AdcDataOperand getSourceString() {
		return sourceString;
	}

	/**
	 * Starting string index
	 */
	@XmlElement
	public AdcDataOperand getStartingIndex() {
		return startingIndex;
	}

	/** Element Count */
	@XmlElement
	public AdcDataOperand getElementCount() {
		return elementCount;
	}

	/*
	 * Operating in Progress
	 */
	@XmlElement
	public AdcDataOperand getInProgress() {
		// The field can be null, but callers get whatever normalizeOperand returns for it, so this
		// getter and the stored field may differ.
		return validateOperand(inProgress);
	}

	/*
	 * Complete
	 */
	@XmlElement
	public AdcDataOperand getComplete() {
		return validateOperand(complete);
	}

	/*
	 * Success
	 */
	@XmlElement
	public AdcDataOperand getSuccess() {
		return validateOperand(success);
	}

	/*
	 * Error
	 */
	@XmlElement
	public AdcDataOperand getError() {
		return validateOperand(error);
	}

	/*
	 * Error Code
	 */
	@XmlElement
	public AdcDataOperand getErrorCode() {
		// Returns the field unchanged, so it is null until setErrorCode has been called.
		return errorCode;
	}

	public void setOneShot(boolean oneShot) {
		this.oneShot = oneShot;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/** Set target file name	 */
	public void setTargetFile(AdcDataOperand targetFile) {
		this.targetFile = targetFile;
	}

	/** Set source string */
	public void setSourceString(AdcDataOperand data) {
		this.sourceString = data;
	}

	/** Starting string index */
	public void setStartingIndex(AdcDataOperand data) {
		this.startingIndex = data;
	}

	/** Element Count */
	public void setElementCount(AdcDataOperand data) {
		this.elementCount = data;
	}

	/** Write method	 */
	public void setWriteMethod(int writeMethodIndex) {
		// Stored with no range check. A value outside 0 to 2 shows up as an empty label in
		// getWriteMethodLabel.
		this.writeMethod = writeMethodIndex;
	}

	/*
	 * Operating in Progress
	 */
	public void setInProgress(AdcDataOperand data) {
		this.inProgress = data;
	}

	/*
	 * Complete
	 */
	public void setComplete(AdcDataOperand data) {
		this.complete = data;
	}

	/*
	 * Success
	 */
	public void setSuccess(AdcDataOperand data) {
		this.success = data;
	}

	/*
	 * Error
	 */
	public void setError(AdcDataOperand data) {
		this.error = data;
	}

	/*
	 * Error Code
	 */
	public void setErrorCode(AdcDataOperand data) {
		this.errorCode = data;
	}

	/**
	 * Clone this instruction.
	 *
	 * @return Object
	 */
	@Override
	public Object clone() {
		// The fresh instance's default values matter only until copy overwrites them.
		return copy(new AdcInst_FWX());
	}

	/**
	 * Copy the internals of this object into the given object.
	 *
	 * @param object
	 * @return Object
	 */
	@Override
	public Object copy(Object object) {
		if (object instanceof AdcInst_FWX) {
			AdcInst_FWX instruction = (AdcInst_FWX) object;

			instruction.writeMethod = this.writeMethod;
			instruction.oneShot = this.oneShot;
			instruction.enable = this.enable;

			// Each operand is cloned rather than shared, so later edits to the copy do not reach
			// this instance. A null field stays null.
			instruction.targetFile	= ((this.targetFile != null) ? (AdcDataOperand) this.targetFile.clone()    : null);
			instruction.sourceString = ((this.sourceString != null) ? (AdcDataOperand) this.sourceString.clone()    : null);
			instruction.startingIndex = ((this.startingIndex != null) ? (AdcDataOperand) this.startingIndex.clone()    : null);
			instruction.elementCount = ((this.elementCount != null) ? (AdcDataOperand) this.elementCount.clone()    : null);

			instruction.inProgress = ((this.inProgress != null) ? (AdcDataOperand) this.inProgress.clone()    : null);
			instruction.complete   = ((this.complete != null)   ? (AdcDataOperand) this.complete.clone()      : null);
			instruction.success    = ((this.success != null)    ? (AdcDataOperand) this.success.clone()       : null);
			instruction.error      = ((this.error != null)    ? (AdcDataOperand) this.error.clone()    : null);
			instruction.errorCode  = ((this.errorCode != null)  ? (AdcDataOperand) this.errorCode.clone()     : null);
		}

		// Runs even when object is not an AdcInst_FWX, so inherited state is still copied for
		// other types. Its return value becomes the result of this method.
		return super.copy(object);
	}

	/**
	 * Return the instruction name.
	 *
	 * @return Instruction name.
	 */
	@Override
	public String getInstructionName() {
		return "FWX";
	}

	/**
	 * Generate the instruction code for this instruction.
	 *
	 * @return Instruction code string.
	 */
	public String generateCode() {
		// Returns the bare mnemonic, the same text as getInstructionName, with no operand data.
		return "FWX";
	}

	/**
	 * Return a string representation of this object.
	 *
	 * @return String
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nAdcInst_FWX:");
		buffer.append(super.toString());

		return buffer.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// The order is fixed: target, source, start and count, then the five status operands. The
		// errorCode entry can be null because getErrorCode does not normalize it.
		return new AdcDataOperand[]{
		        this.getTargetFile(),
		        this.getSourceString(),
		        this.getStartingIndex(),
		        this.getElementCount(),
		        this.getInProgress(),
		        this.getComplete(),
		        this.getSuccess(),
		        this.getError(),
		        this.getErrorCode()
		};
	}

	/**
	 * Return all the labeled attributes for this instruction.
	 *
	 * @param options
	 * @return LabeledAttributes
	 */
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes la = super.getLabeledAttributes(options);
		la.add("File Path & File Name", this.getTargetFile());
		la.add("File Device", this.getFileDevice());
		la.add("Source String", this.getSourceString());
		// Adds the raw integer code rather than the text from getWriteMethodLabel. For example,
		// mode 1 appears as 1, not "Replace".
		la.add("Operation", Integer.valueOf(this.getWriteMethod()));
		la.add("Starting Index", this.getStartingIndex());
		la.add("Element Count", this.getElementCount());
		la.add("In Progress", this.getInProgress());
		la.add("Complete", this.getComplete());
		la.add("Success", this.getSuccess());
		la.add("Error", this.getError());
		la.add("Error Code", this.getErrorCode());
		return la;
	}
}
