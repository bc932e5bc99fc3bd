/*
 * Models a one-rung instruction that runs a file operation on removable devices. An operation code
 * selects a size check, a search, a copy or a delete, and two device fields name the source and
 * the destination. AdcDataOperand fields bind the file name, search and result inputs, plus the
 * progress and outcome status tags. Most getters pass the stored operand through the inherited
 * resolveOperand before returning it, so XML output, the status list and the display rows all see
 * the resolved form. clone and copy clone each operand and then hand over to the superclass.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.FileSystemRemovable;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This instruction is used to perform file operations (size check, search,
 * copy, delete) on files of a removable device.
 */
public class AdcInst_FCX extends FileDeviceInstruction implements AdcInstruction.OneShot {

	private boolean oneShot = true;
	/**
	 * getOperationLabel maps the codes 0 to 3 to text; any other value gives an empty label.
	 */
	private int operation;				// Type of FCX operation - file size, search, copy or delete
	private FileSystemRemovable sourceDevice = null;	// Source device
	private FileSystemRemovable destDevice = null;	// Destination device
	private AdcDataOperand fileName = null;			// Source file path and file name
	private AdcDataOperand searchString = null;		// Search string
	private AdcDataOperand destName = null;			// Destination file name
	private AdcDataOperand resultArray = null;		// Result array
	private AdcDataOperand status = null;			// File count or size
	private AdcDataOperand inProgress = null;	// Instruction In Progress
	private AdcDataOperand complete = null;		// Instruction Complete
	private AdcDataOperand success = null;		// Instruction successfully completed
	private AdcDataOperand error = null;			// Instruction Error
	private AdcDataOperand errorCode = null;      // Instruction error code
		
	/**
	 * Constructor
	 */
	public AdcInst_FCX(){
		super();
	}
	
	/**
	 * Constructor
	 * @param unused : used only to identify type of parameter - ensuring that objects intended 
	 * to be built with no-argument constructor are not.
	 */
	public AdcInst_FCX(int unused){
		// Unlike the no-argument constructor, this one also calls init(); the argument value is
		// ignored and only selects this overload.
		super();
		init();
	}
	
	/**
	 * get the operation
	 * @return operation
	 */
	@XmlElement
	public int getOperation() {
		return operation;
	}
	
	/**
	 * get the operation label
	 * @return String label of the operation 
	 */
	public String getOperationLabel() {
		String label = "";
		// For example, operation 2 gives "Copy File" and operation 4 falls through every branch,
		// leaving "".
		if (operation == 0) {
			label = "Check File Size";
		}
		else if (operation == 1) {
			label = "Search for File";
		}
		else if (operation == 2) {
			label = "Copy File";
		}
		else if (operation == 3) {
			label = "Delete File";
		}
		return label;
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(XmlFileDeviceAdapter.class)
	public FileSystemRemovable getSourceDevice() {
		return sourceDevice;
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(XmlFileDeviceAdapter.class)
	public FileSystemRemovable getDestDevice() {
		return destDevice;
	}

	@XmlElement
	public AdcDataOperand getSearchString() {
		// Returns the result of resolveOperand rather than the raw field; the setters store the
		// raw operand.
		return validateOperand(searchString);
	}

	@XmlElement
	public AdcDataOperand getFileName() {
		return validateOperand(fileName);
	}

	@XmlElement
	public AdcDataOperand getDestName() {
		return validateOperand(destName);
	}

	@XmlElement
	public AdcDataOperand getResultArray() {
		return validateOperand(resultArray);
	}

	@XmlElement
	public AdcDataOperand getStatus() {
		return validateOperand(status);
	}
	
	@XmlElement
	public AdcDataOperand getInProgress() {
		return validateOperand(inProgress);
	}
	
	@XmlElement
	public AdcDataOperand getComplete() {
		return validateOperand(complete);
	}
	
	@XmlElement
	public AdcDataOperand getSuccess() {
		return validateOperand(success);
	}
	
	@XmlElement
	public AdcDataOperand getError() {
		return validateOperand(error);
	}
	
	@XmlElement
	public AdcDataOperand getErrorCode() {
		return validateOperand(errorCode);
	}
	
	public void setOneShot(boolean oneShot) {
		this.oneShot = oneShot;
	}
	
	public void setSourceDevice(FileSystemRemovable sourceDevice) {
		this.sourceDevice = sourceDevice;
	}
	
	public void setDestDevice(FileSystemRemovable destDevice) {
		this.destDevice = destDevice;
	}
	
	public void setOperation(int operation) {
		this.operation = operation;
	}
	
	public void setSearchString(AdcDataOperand searchString) {
		this.searchString = searchString;
	}
	
	public void setFileName(AdcDataOperand fileName) {
		this.fileName = fileName;
	}
	
	public void setDestName(AdcDataOperand destName) {
		this.destName = destName;
	}
	
	public void setResultArray(AdcDataOperand resultArray) {
		this.resultArray = resultArray;
	}
	
	public void setStatus(AdcDataOperand status) {
		this.status = status;
	}
	
	public void setInProgress(AdcDataOperand inProgress) {
		this.inProgress = inProgress;
	}
	
	public void setComplete(AdcDataOperand complete) {
		this.complete = complete;
	}
	
	public void setSuccess(AdcDataOperand success) {
		this.success = success;
	}
	
	public void setError(AdcDataOperand error) {
		this.error = error;
	}
	
	public void setErrorCode(AdcDataOperand errorCode) {
		this.errorCode = errorCode;
	}
	
	@Override
	public Object clone(){
		// The target comes from the no-argument constructor, so init() does not run for it; copy
		// supplies its state.
		return copy(new AdcInst_FCX());
	}
	
	@Override
	public Object copy(Object obj){
		if (obj instanceof AdcInst_FCX) {
			AdcInst_FCX cloned = (AdcInst_FCX)obj;
			cloned.operation = operation;
			cloned.oneShot = oneShot;
			// Each set operand is cloned instead of shared, and a null operand stays null.
			cloned.searchString = searchString != null ? (AdcDataOperand)searchString.clone() : null;
			cloned.fileName = fileName != null ? (AdcDataOperand)fileName.clone() : null;
			cloned.resultArray = resultArray != null ? (AdcDataOperand)resultArray.clone() : null;
			cloned.destName = destName != null ? (AdcDataOperand)destName.clone() : null;

			cloned.status = status != null ? (AdcDataOperand)status.clone() : null;
			cloned.inProgress = inProgress != null ? (AdcDataOperand)inProgress.clone() : null;
			cloned.complete = complete != null ? (AdcDataOperand)complete.clone() : null;
			cloned.success = success != null ? (AdcDataOperand)success.clone() : null;
			cloned.error = error != null ? (AdcDataOperand)error.clone() : null;
			cloned.errorCode = errorCode != null ? (AdcDataOperand)errorCode.clone() : null;
		}
		return super.copy(obj);
	}
	
	/**
	 * initNumRungs
	 */
	@Override
	public void initNumRungs() {
		// Reserves a single rung placement.
		initRungPlacements(1);
	}
	
	/*
	 * getOneShot
	 */
	@Override
	public boolean getOneShot(){
		return false;
	}

	/**
	 * getInstructionName
	 */
	@Override
	public String getInstructionName() {
		return "FCX";
	}

	/*
	 * generateCode - generates the code for an instruction
	 */
	 public String generateCode(){
		 return "FCX";
	 }
	 
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcRllInst_FCX::");
		buff.append(super.toString());
		return buff.toString();
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Always ten entries in a fixed order, from the search string to the error code, each
		// taken through its getter.
		return new AdcDataOperand[] {
			getSearchString(),
			getFileName(),
			getDestName(),
			getResultArray(),
			getStatus(),
			getInProgress(),
			getComplete(),
			getSuccess(),
			getError(),
			getErrorCode()
		};
	}

	/**
	 * @return the labeled attributes for the FCX instruction
	 */
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes labs = super.getLabeledAttributes(options);
		// This row shows the numeric operation code, not the text from getOperationLabel.
		labs.add("Operation", getOperation());
		labs.add("Search String", getSearchString());
		labs.add("File Path & File Name", getFileName());
		labs.add("Destination File", getDestName());
		labs.add("Result Array", getResultArray());
		labs.add("File Count/Size", getStatus());
		labs.add("In Progress", getInProgress());
		labs.add("Complete", getComplete());
		labs.add("Success", getSuccess());
		labs.add("Error", getError());
		labs.add("Error Code", getErrorCode());
		return labs;
	}

}
