/*
 * Models a file instruction, described by default as a file write, that can run in backup or
 * restore mode on a file device supplied by FileDeviceInstruction. It holds a mode code, file-name
 * operands and status operands, each created at declaration so they start non-null. clone and copy
 * deep-clone the operands and then hand over to the base class. getStatusOperands and
 * getLabeledAttributes present the same operands for status display.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

/**
 *	File Write
 */
public class AdcInst_RTS extends FileDeviceInstruction
{
	public AdcInst_RTS()
	{	
		super();
	}

	public AdcInst_RTS( String _description ) 
	{
		super( _description );
	}
	
	public static AdcInst_RTS DefaultInstance()
	{
		return new AdcInst_RTS( "File Write" );
	}
	
	/**
	 *	Member variables... 
	 */
	
	private boolean
		enable = false,
		oneShot = true;

	/**
	 * Code 0 means Backup and 1 means Restore, as getBackupModeLabel maps them.
	 */
	private int
		backupModeOption = 0;	// Backup

	/**
	 * Each operand starts as a fresh empty object, so getters return non-null until a setter
	 * stores null; copy still checks for null.
	 */
	private AdcDataOperand
		fileName = new AdcDataOperand(),
		backupFileName = new AdcDataOperand(),
		extraOperand = new AdcDataOperand(),
		
		inProgress = new AdcDataOperand(),
		complete = new AdcDataOperand(),
		success = new AdcDataOperand(),
		error = new AdcDataOperand(),
		errorCode = new AdcDataOperand();
	
	/**
	 *	Accessor methods 
	 */ 			
	
	@XmlElement
	public boolean getEnable()			{ return enable; }
	
	@XmlElement
	public boolean getOneShot()			{ return oneShot; }

	/**
	 * Only codes 0 and 1 have labels, and any other value, such as 2, returns an empty string.
	 */
	public String getBackupModeLabel() { 
		String sRet = "";
		if (backupModeOption == 0)
			sRet = "Backup";
		else if (backupModeOption == 1)
			sRet = "Restore";
		
		return sRet;
	}

	@XmlElement
	public int getBackupModeOption() 		{ return backupModeOption; }

	@XmlElement	
	public AdcDataOperand getFileName() 	{ return fileName; }	
	
	@XmlElement 
	public AdcDataOperand getBackupFileName() 	{ return backupFileName; }	
	
	@XmlElement	
	public AdcDataOperand getInProgress() 	{ return inProgress; }	
	
	@XmlElement
	public AdcDataOperand getComplete() 	{ return complete; }	
	
	@XmlElement	
	public AdcDataOperand getSuccess() 		{ return success; }	
	
	@XmlElement
	public AdcDataOperand getError() 		{ return error; }	
	
	@XmlElement
	public AdcDataOperand getErrorCode() 	{ return errorCode; }	
	
	
	public void setEnable(boolean _val)	{ enable = _val; }		 
	 
	public void setOneShot(boolean _val) 			{ oneShot = _val; }

	public void setBackupModeOption( int _val )		{ backupModeOption = _val; }

	public void setFileName( AdcDataOperand _val ) 			{ fileName = _val; }
	
	public void setBackupFileName( AdcDataOperand _val )		{ backupFileName = _val; }
	
	public void setInProgress(  AdcDataOperand _val ) 		{ inProgress = _val; }
	
	public void setComplete(  AdcDataOperand _val )			{ complete = _val; }
	
	public void setSuccess(  AdcDataOperand _val ) 			{ success = _val; }
	
	public void setError(  AdcDataOperand _val ) 			{ error = _val; }
	
	public void setErrorCode(  AdcDataOperand _val )		{ errorCode = _val; }	
	
	/**
	 *	Clone and copy methods... 
	 */

	@Override
	public Object clone()
	{
		// A blank instance is filled by copy, so the base-class copy decides the returned object.
		return copy( new AdcInst_RTS() ); 
	}

	
	@Override
	public Object copy( Object li )
	{
		if( li instanceof AdcInst_RTS )
		{
			// The mode code is copied, and every operand is deep-cloned so the two instances share
			// no operand objects.
			AdcInst_RTS target = (AdcInst_RTS)li;

			target.enable = enable;
			target.oneShot = oneShot;
			target.backupModeOption = backupModeOption;
			target.fileName = fileName == null ? null : (AdcDataOperand)fileName.clone();			
			target.backupFileName = backupFileName == null ? null : (AdcDataOperand)backupFileName.clone();
			target.extraOperand = extraOperand == null ? null : (AdcDataOperand)extraOperand.clone();
			target.inProgress = inProgress == null ? null : (AdcDataOperand)inProgress.clone();
			target.complete = complete == null ? null : (AdcDataOperand)complete.clone();
			target.success = success == null ? null : (AdcDataOperand)success.clone();
			target.error = error == null ? null : (AdcDataOperand)error.clone();
			target.errorCode = errorCode == null ? null : (AdcDataOperand)errorCode.clone();

		}

		// Base-class state, including the file device, is copied last, and its return value is
		// passed back to the caller.
		return super.copy( li );
	}

	@Override
	public String getInstructionName()	{ return "RTS"; }
	
	public String generateCode() 			{ return "RTS"; }
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "\nAdcInst_FWX:" );
		sb.append( super.toString() );

		return sb.toString();
	}
	
    /**
     *	Individual Instruction "status" interface methods...
     */ 

	/**
	 * Returns the Result and Status Operands associated with this type of instruction.
	 * @return AdcDataOperand []
	 */
    @Override
    public AdcDataOperand[] getStatusOperands()
    {
    	// Both file-name operands are listed alongside the progress and result operands, in a
    	// fixed order.
    	AdcDataOperand [] aoRet = { getFileName(), getBackupFileName(), getInProgress(), getComplete(), getSuccess(), getError(), getErrorCode() }; 
        return aoRet; 
    }

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions aso)
	{
		LabeledAttributes laRet = super.getLabeledAttributes(aso);
		// The Mode row shows the raw integer code, for example 1 for restore, rather than its
		// label.
		laRet.add("Mode", getBackupModeOption());
		// The file device value comes from the FileDeviceInstruction base class.
		laRet.add("File Device", getFileDevice());
		laRet.add("File Path & File Name", getFileName());
		laRet.add("Backup Filename", getBackupFileName());
		laRet.add("In Progress", getInProgress());
		laRet.add("Complete", getComplete());
		laRet.add("Success", getSuccess());
		laRet.add("Error", getError());
		laRet.add("Error Code", getErrorCode());
		return laRet;
	}
}
