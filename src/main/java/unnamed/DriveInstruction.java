/*
 * Base for GS drive instructions. The constructor validates support and the drive node, then fills
 * fixed slots: 1 the command id, 2 the node number, 3 to 7 the status bits, 8 an optional
 * exception string and 9 its size. Subclasses then call addDriveOperand. It picks one of four
 * flags according to the drive type read from driveData and, when the flag is set, fetches the
 * operand through a reflective getter. Otherwise it connects null, and the position is still
 * consumed, so slot positions stay the same across drive types.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcGsDriveData;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.lang.reflect.Method;

/**
 * This is the base class for GS drive instructions.
 */
 public abstract class DriveInstruction extends CommandInstruction {

	 /**
	  * Drive instructions have no counter.
	  */
	 @Override
	 public CounterInstruction getCounter(){ return null;}
	 
	 private AdcGsDriveData driveData;
	 /**
	  * Cached from driveData in the constructor; addDriveOperand reads it to choose which flag
	  * applies.
	  */
	 private int driveType;

	 /**
		 * This is the constructor that make it happen...
		 * @param context The compilation context
		 * @param name The name of the instruction
		 * @param inst The gs drive instruction
		 * @param driveData The drive operation data
		 */
	 public DriveInstruction ( PlcProgramCompiler context, String name, AdcInstruction inst, AdcGsDriveData driveData ) {
		 super ( context, name, inst );
	 
		// check the plc version supports it
		 if ( !context.getPlcConfig().getCpuModule().supportsGs() ) {
		   // Only records an error; construction continues, so further errors are still collected.
		   context.addErrorCode ( CompilerException.ErrorCode.GSRW_NOT_SUPPORTED);
		 }
		 setTagCheck(false);
		 
		 
		this.driveData = driveData;
		 
		this.driveType = this.driveData.getDriveType();
		// get the command id
		int cmdId = getCmdId();
		
		// A command id above 64 is reported as too many GS instructions, but the id is still
		// written to slot 1.
		if (cmdId > 64) {
		   // should error here
		   context.addErrorCode ( CompilerException.ErrorCode.GS_INST_TOO_MANY);
		}
		// I need to add the drive command id
		putInt(1, cmdId);

		  // The node must be one that DeviceRegistry lists as an edrive node; the error carries
		  // the node number as text.
		  if ( ! com.renlalio.apps.pac.util.DeviceRegistry.getInstance().getEdriveNodes().contains(this.driveData.getNodeNumber()) ) {
		    context.addErrorCode ( CompilerException.ErrorCode.GS_MODULE_NOT_FOUND, String.valueOf(this.driveData.getNodeNumber()) );
		  }
		  
		  // For example, node 3 on drive type 4 or 5 is written as 259; every other type writes 3.
		  if (driveType == 4 || driveType == 5) {
			  // drive types 4 and 5 offset the node number by 256
			  putInt ( 2, this.driveData.getNodeNumber() + 256 );
		  } else {
		  	putInt ( 2, this.driveData.getNodeNumber() );
		  }
					
		    // add the drive command operands
		    putOperandsByName ( new String[]{"getCompleteBit", "getSuccessBit", "getBusyBit",
		        "getErrorBit", "getTimeoutBit"}, new int[]{3, 4, 5, 6, 7});

		     // add the exception string operand
		     final AbstractOperand  strTag;
		     // A null result means there is no exception string: slot 8 gets null and slot 9 gets
		     // 0.
		     final AdcDataOperand errorTag = (AdcDataOperand)resolveArgument ( "getExceptionString", null );
		     
		     if ( errorTag == null ) {
		       strTag = null;
		     } else {
		    	// Length type 1 is passed to makeDataNode, the same value the serial and ASCII
		    	// instructions use for their string nodes.
		    	int lengthType = 1;
		        strTag = makeDataNode ( errorTag, lengthType );
		     }
		     // add max string size
		     connectOutput(8, strTag, TagCategory.CAT_STRING_OUT );
		     // Max string size taken from the node, or 0 without a string.
		     putInt ( 9, strTag != null ? strTag.getSize() : 0 );
	 }

	 /**
	  * Add an operand for a drive instruction
	  *
	  * @param pos the offset to put the new operand
	  * @param instruction the instruction that is checked
	  * @param getMethod the property name of the operand, without the "get" prefix
	  * @param outputs flag indicating if the operand is used for drive type 1
	  * @param inputs  flag indicating if the operand is used for drive type 2
	  * @param localChainInputs  flag indicating if the operand is used for drive type 3
	  * @return new offset after adding the nodes
	  */
	  protected int addDriveOperand ( int pos, Object instruction, String getMethod,
	    boolean outputs, boolean inputs, boolean localChainInputs ) {

	    // Passes showDefault as false, so drive type 4 never gets the operand through this
	    // overload.
	    return addDriveOperand ( pos, instruction, getMethod, outputs,
	      inputs, localChainInputs, false );
	 }

	 /**
	  * Add an operand for a drive instruction
	  *
	  * @param pos the offset to put the new operand
	  * @param instruction the instruction that is checked
	  * @param getMethod the property name of the operand, without the "get" prefix
	  * @param outputs flag indicating if the operand is used for drive type 1
	  * @param inputs  flag indicating if the operand is used for drive type 2
	  * @param localChainInputs  flag indicating if the operand is used for drive type 3
	  * @param showDefault flag indicating if the operand is used for drive type 4
	  * @return new offset after adding the nodes
	  */
	  protected int addDriveOperand ( int pos, Object instruction, String getMethod,
	    boolean outputs, boolean inputs, boolean localChainInputs, boolean showDefault ) {
		 // Stays false for any drive type other than 1 to 4, so those types never get an operand.
		 boolean fitcheck = false;
	     AdcDataOperand node = null;
	     boolean fit;
	     // pick the flag that applies to this drive type
	     switch(this.driveType) {

	     	case 1:
	     		fitcheck = outputs;
	     		break;
	     	case 2:
	     		fitcheck = inputs;
	     		break;
	     	case 3:
	     		fitcheck = localChainInputs;
	     		break;
	     	case 4:
	     		fitcheck = showDefault;
        	break;
	     }

        fit = fitcheck;

	     // The operand is fetched only when the instance is non-null and the flag for this drive
	     // type is set.
	     try {
	       if ( instruction != null && fit ) {
	         // find the getter for the property
	         Method m = instruction.getClass().getMethod( "get" + getMethod, (Class[])null );
	         // The getter is called with no arguments and its result is cast to AdcDataOperand; a
	         // missing method or a wrong type lands in the catch.
	         node = (AdcDataOperand)m.invoke( instruction, (Object[])null );
	       }
	     } catch ( Exception e ) {
	       // A failed lookup is reported and node stays null, so compilation continues with an
	       // empty operand.
	       LegacyHandler.report(e);
	     }
	     // add the operand
	     connectOperand ( pos++, node, TagCategory.CAT_NUMBER_IN );
	     // Returns pos + 1 (10 becomes 11) whether or not an operand was found.
	     return pos;
	  }

   }
