/*
 * Serves as the abstract base for GS drive function blocks. It fixes the accessors that each
 * subclass must provide: drive type, node, drive data, poll timing, and the status and exception
 * operands. It also turns UDI support off and maps numeric drive-type codes to display names.
 */
package com.renlalio.common.model.instruction;

/**
 * Base class for GS drive instructions.
 */
public abstract class AdcGsInstruction
    extends AdcFunctionBlock {
  public  AdcGsInstruction() {
  }

  public AdcGsInstruction( String title) {
    super( title);
  }

  @Override
  public boolean isUdiSupported() {
    // Returns false for every subclass that does not override it.
    return false;
  }

abstract public int getDriveType();
abstract public int getDriveNode();
abstract public AdcGsDriveData getDriveData();
abstract public int getInitPollDelay();
abstract public int getPollEvery();

abstract public AdcDataOperand getTimeoutBit();
abstract public AdcDataOperand getBusyBit();
abstract public AdcDataOperand getCompleteBit();
abstract public AdcDataOperand getSuccessBit();
abstract public AdcDataOperand getErrorBit();
abstract public AdcDataOperand getExceptionString();

abstract public void setDriveType( int newDriveType);
abstract public void setDriveNode( int newDriveNode);
abstract public void setDriveData( AdcGsDriveData newGsDriveGroup);
abstract public void setInitPollDelay( int newInitPollDelay);
abstract public void setPollEvery( int newPollEvery);

abstract public void setTimeoutBit( AdcDataOperand newTimeout);
abstract public void setBusyBit( AdcDataOperand newBusy);
abstract public void setCompleteBit( AdcDataOperand newComplete);
abstract public void setSuccessBit( AdcDataOperand newSuccess);
abstract public void setErrorBit( AdcDataOperand newError);
abstract public void setExceptionString( AdcDataOperand newExceptionString);

public String getDriveTypeDesc(int driveType){
  // Works only from its argument, not from getDriveType. Any code outside 1 to 5, such as the
  // default 0, leaves this empty string in place. Code 5 maps to "GS20", not "GS5".
  String desc = "";

  switch ( driveType) {
    case 1:
      desc = "GS1";
      break;

    case 2:
      desc = "GS2";
      break;

    case 3:
      desc = "GS3";
      break;

    case 4:
      desc = "GS4";
      break;
      
    case 5:
      desc = "GS20";
      break;
  }

  return desc;
}


}
