/*
 * Holds the operands of a file read instruction: source file path, starting row, destination
 * string array, row count and starting index, plus in-progress, complete, success, error,
 * error-code and rows-read operands. Most getters pass the stored operand through resolveOperand,
 * but the error-code and rows-read getters return the field directly. copy clones each of the
 * eleven operands onto the target before the FileDeviceInstruction copy runs. The status list and
 * the labeled-attribute list enumerate the same eleven operands in the same order.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_FRX
	extends FileDeviceInstruction
{
	// variables...
	private boolean   oneShot       = true;
	private AdcDataOperand  sourceFile   = null;
	private AdcDataOperand  startingRow  = null;
	private AdcDataOperand  stringArray  = null;
	private AdcDataOperand  rowCount     = null;
	private AdcDataOperand  startingIndex = null;
	private AdcDataOperand  inProgress   = null;
	private AdcDataOperand  complete     = null;
	private AdcDataOperand  success      = null;
	private AdcDataOperand  error        = null;
	private AdcDataOperand  errorCode    = null;
	private AdcDataOperand  nbrRowsReadTag = null;

	
	/**
	 * Default Constructor
	 */
	public AdcInst_FRX()
	{
	}


	/**
	 * The type argument is ignored and this constructor only runs init, unlike the no-argument
	 * constructor, whose body is empty.
	 */
	public AdcInst_FRX(int aType)
	{
		init();
	}

	@XmlElement
	public boolean getOneShot()
	{
		return oneShot;
	}

	@XmlElement
	public AdcDataOperand getSourceFile()
	{
		return validateOperand(sourceFile);
	}

	@XmlElement
	public AdcDataOperand getStringArray()
	{
		return validateOperand(stringArray);
	}

	@XmlElement
	public AdcDataOperand getStartingRow()
	{
		return validateOperand(startingRow);
	}

	@XmlElement
	public AdcDataOperand getRowCount()
	{
		return validateOperand(rowCount);
	}

	@XmlElement
	public AdcDataOperand getStartingIndex()
	{
		return validateOperand(startingIndex);
	}

	@XmlElement
	public AdcDataOperand getInProgress()
	{
		return validateOperand(inProgress);
	}

	@XmlElement
	public AdcDataOperand getComplete()
	{
		return validateOperand(complete);
	}

	@XmlElement
	public AdcDataOperand getSuccess()
	{
		return validateOperand(success);
	}

	@XmlElement
	public AdcDataOperand getError()
	{
		return validateOperand(error);
	}

	@XmlElement
	public AdcDataOperand getErrorCode()
	{
		return errorCode;       // no use of resolveOperand() here
	}

	@XmlElement
	public AdcDataOperand getNbrRowsReadTag()
	{
		// Returned as stored, without resolveOperand, the same as getErrorCode.
		return nbrRowsReadTag;
	}

	public void setOneShot(boolean val)
	{
		this.oneShot = val;
	}

	public void setSourceFile(AdcDataOperand sourceFile)
	{
		this.sourceFile = sourceFile;
	}

	public void setStringArray(AdcDataOperand so)
	{
		this.stringArray = so;
	}

	public void setStartingRow(AdcDataOperand so)
	{
		this.startingRow = so;
	}

	public void setRowCount(AdcDataOperand nbr)
	{
		this.rowCount = nbr;
	}

	public void setStartingIndex(AdcDataOperand index)
	{
		this.startingIndex = index;
	}

	public void setInProgress(AdcDataOperand prog)
	{
		this.inProgress = prog;
	}

	public void setComplete(AdcDataOperand comp)
	{
		this.complete = comp;
	}

	public void setSuccess(AdcDataOperand success)
	{
		this.success = success;
	}

	public void setError(AdcDataOperand error)
	{
		this.error = error;
	}

	public void setErrorCode(AdcDataOperand errorCode)
	{
		this.errorCode = errorCode;
	}

	public void setNbrRowsReadTag(AdcDataOperand tagNbrRowsRead)
	{
		this.nbrRowsReadTag = tagNbrRowsRead;
	}

	// *****  Copiers  *****

	@Override
	public Object clone()
	{
		// clone uses the no-argument constructor, so init is not run on the new instance here;
		// copy then supplies the operand values.
		return copy(new AdcInst_FRX());
	}

	@Override
	public Object copy(Object c)
	{
		if (c instanceof AdcInst_FRX)
		{
			AdcInst_FRX cp = (AdcInst_FRX) c;
			cp.oneShot = oneShot;
			// Each operand is cloned so the copy owns separate operand objects; null fields stay
			// null.
			cp.sourceFile = sourceFile != null ? (AdcDataOperand) sourceFile.clone() : null;
			cp.startingRow = startingRow != null ? (AdcDataOperand) startingRow.clone() : null;
			cp.stringArray = stringArray != null ? (AdcDataOperand) stringArray.clone() : null;
			cp.rowCount = rowCount != null ? (AdcDataOperand) rowCount.clone() : null;
			cp.startingIndex = startingIndex != null ? (AdcDataOperand) startingIndex.clone() : null;
			cp.inProgress = inProgress != null ? (AdcDataOperand) inProgress.clone() : null;
			cp.complete = complete != null ? (AdcDataOperand) complete.clone() : null;
			cp.success = success != null ? (AdcDataOperand) success.clone() : null;
			cp.error = error != null ? (AdcDataOperand) error.clone() : null;
			cp.errorCode = errorCode != null ? (AdcDataOperand) errorCode.clone() : null;
			cp.nbrRowsReadTag = nbrRowsReadTag != null ? (AdcDataOperand) nbrRowsReadTag.clone() : null;
		}
		return super.copy(c);
	}

	@Override
	public void initNumRungs()
		{ initRungPlacements(1); }   // FRX uses a single rung only

	@Override
	public String getInstructionName()
	{
		return "FRX";
	}

	// ********  Code Generation  **********

	public String generateCode()
	{
		return "FRX";
	}

	@Override
	public String toString()
	{
		StringBuffer x = new StringBuffer();
		x.append("\nAdcRllInst_FRX::");
		x.append(super.toString());
		return x.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands() 
	{
		// The order here matches getLabeledAttributes, so position n in both lists refers to the
		// same operand.
		return new AdcDataOperand[] { getSourceFile(), getStartingRow(), getStringArray(), getRowCount(),
				getStartingIndex(), getInProgress(), getComplete(), getSuccess(), getError(), getErrorCode(), getNbrRowsReadTag() };
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes retVal = super.getLabeledAttributes(options);

		retVal.add("File Path & File Name", getSourceFile());
		retVal.add("Starting Row",          getStartingRow());
		retVal.add("String Array",          getStringArray());
		retVal.add("Row Count",             getRowCount());
		retVal.add("Start Index",           getStartingIndex());
		retVal.add("In Progress",           getInProgress());
		retVal.add("Complete",              getComplete());
		retVal.add("Success",               getSuccess());
		retVal.add("Error",                 getError());
		// Error code and rows read arrive here unresolved, because their getters return the fields
		// directly.
		retVal.add("Error Code",            getErrorCode());
		retVal.add("Number of Rows Read",   getNbrRowsReadTag());
		
		return retVal;
	}
}
