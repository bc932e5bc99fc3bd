/*
 * Base for serial port command instructions. The constructor writes the command id in slot 2, the
 * slave node in 9 and the queue-full percentage in 10. It puts the status bits in 11 to 15, and
 * the error string and its element size in 16 and 17, leaving 3 to 8 for later. Subclasses then
 * call a mode setter for slot 3, and either addPortSettings or addTcpSettings for slots 4 to 8.
 * addSequentialOption records the option that isArray, isString and isSequentialOff test
 * afterwards.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;

import java.net.InetAddress;

/**
 * This is the base class for serial port instructions.
 */
 public abstract class SerialPortInstruction extends CommandInstruction {
	 
	 /**
	  * Starts at 0, so isSequentialOff is true until addSequentialOption runs.
	  */
	 private int sequentialOption;
	 /**
	  * Read in the constructor and written into the port slot later by addPortSettings.
	  */
	 private String portName;

	 public SerialPortInstruction ( PlcProgramCompiler context, String name, AdcInstruction inst ) {
		 super ( context , name, inst);
		 setTagCheck ( false );

		 //
	     // 2 - long type:  instruction id
	     //
	     int l = 2;
        
	     // Slots 3 and 4 are only skipped by the increments below; the mode setters and settings
	     // methods fill them.
	     putInt ( l++, getCmdId() );
	
	     //
	     // 3 - int type:  mode and sequential opt
	     //
	     l++;  // store data later
	
	     //
	     // 4 - int type:  enable tcp
	     //
	     l++;
	
	     //
	     // 5 - unsigned char array [4]:  channel name
	     // 6
	     //
	     portName = (String)resolveArgument ( "getPortName", new String() );
	     // Slots 5 and 6 are skipped here and filled by the port or TCP settings.
	     l++;
	     l++;
	
	     //
	     // 7 - long type:  ip address
	     //
	     l++;
	
	     //
	     // 8 - int type:  destination port
	     //
	     l++;
	
	     //
	     // 9 - int type:  slave node num
	     //
	     putInt ( l++, (Integer)resolveArgument ( "getSlaveNodeNum", 1 ) );
	
	     //
	     // 10 - int type:  queue full percentage
	     //
	     Boolean isSkipExecution = (Boolean)resolveArgument ( "getSkipExecution", false );
	     // The configured percentage is used only when skip execution is on; otherwise 100 is
	     // written.
	     putInt ( l++, isSkipExecution.booleanValue() ?
	         (Integer)resolveArgument ( "getQueueFullPercent", 100 ) : 100 );
	
	     //
	     // 11 - bool type:  done bit
	     // 12 - bool type:  success bit
	     // 13 - bool type:  busy bit
	     // 14 - bool type:  error bit
	     // 15 - bool type:  timeout bit
	     //
	     putOperandsByName ( new String[]{
	         "getCompleteBit", "getSuccessBit", "getBusyBit", "getErrorBit", "getTimeoutBit",
	     }, new int[]{
	         l++, l++, l++, l++, l++,
	     });
	
	     //
	     // 16 - string type:  error string
	     //
	     final AdcDataOperand strOp = (AdcDataOperand)resolveArgument ( "getErrorString", null );
	     // With no error string, slot 16 gets null and slot 17 gets 0.
	     connectOutput ( l++, strOp == null ? null : makeDataNode ( strOp, 1 ), TagCategory.CAT_STRING_OUT );
	
	     //
	     // 17 - int type:  data type size of string
	     //
	     final AdcAbstractTag strTag = strOp == null ? null : strOp.getData();
	     // A plain AdcTag gives its own element size. An array tag gives the element size of the
	     // tag its reference points to. Anything else, or no tag, gives 0.
	     final int strDataTagSize = strTag != null && strTag instanceof AdcTag
	           ? ((AdcTag)strTag).getElementSize() :
	           strTag != null && strTag instanceof AdcArrayTag
	           ? ((AdcTag)((AdcArrayTag)strTag).getArrayTagRef().getData()).getElementSize() : 0;
	
	     putInt ( l++, strDataTagSize );
	}
	
	protected void setNormalMode() {
 	   // Slot 3 holds the mode; normal is 0 and special is 1.
 	   putInt(3, 0);
	}
 	
	protected void setSpecialMode() {
       putInt(3, 1);
	}

 	protected void setSequentialMode(int option) {
 	   // Bit 0 marks sequential mode and the option sits from bit 16 up, so option 2 gives
 	   // 0x20001.
 	   putInt(3, 0x1 | option << 16);
 	}

 	protected void addPortSettings() {
 	   // Serial settings: slot 4 turns TCP off, 5 and 6 hold the port from portName, 7 the IP as 0
 	   // and 8 the TCP port as 0.
 	   int l = 4;
           
 	    putInt ( l++, 0 ); // disable tcp
 	    putPortChecked ( l++, 6, portName, 2 );
 	    // Slot 6 is skipped because putPortChecked was handed it alongside slot 5.
 	    l++;
 	    putInt ( l++, 0 );
        
 	    putInt ( l++, 0 );
 	}
 	
 	/**
 	 * TCP settings: slot 4 turns TCP on, 5 and 6 are zero, 7 holds the slave IPv4 address as one
 	 * int and 8 the Modbus TCP port.
 	 */
 	protected void addTcpSettings() {
 	   int l = 4;
 	   putInt ( l++, 1 ); // enable tcp
 	   putInt ( l++, 0 );
 	   putInt ( l++, 0 );
 	   String slaveIpAddr;
 	   AdcInstruction inst = getInstruction();
 	
 	   try {
 	     // An empty or null address records NULL_STR and leaves slot 7 unwritten; a failed lookup
 	     // goes to the catch.
 	     slaveIpAddr = (String)invokeMethod ( getContext(), "getSlaveIpAddress", inst, null );
 	     // write the ip to scan memory
 	     if ( slaveIpAddr != null && slaveIpAddr.length() != 0 ) {
 	       byte[] ipData = InetAddress.getByName(slaveIpAddr).getAddress();
 	       // Packs the four address bytes big-endian, masking each to undo sign extension; bytes
 	       // 10, 0, 0, 1 become 0x0A000001.
 	       putInt ( l++, (((int)ipData[0]&0xFF) << 24) | (((int)ipData[1]&0xFF) <<  16) |
 	         (((int)ipData[2]&0xFF) << 8) | ((int)ipData[3]&0xFF));
 	     } else {
 	       // no IP address specified
 	       getContext().addErrorCode ( CompilerException.ErrorCode.NULL_STR );
 	     }
 	   } catch ( Exception e ) {
 	     //reset
 	     l = 7;
 	     // Any exception, including an unresolvable host, writes 0 to slot 7 and records an error.
 	     putInt ( l++, 0 ); // 32b ip
 	     getContext().addErrorCode ( CompilerException.ErrorCode.NULL_STR );
 	   }
 	
 	   try {
 	     int modbusTcpPort = (Integer)invokeMethod ( getContext(), "getModbusTcpPort", inst, null );
 	     // Written to fixed slot 8 because l ends at 7 or 8 depending on the address branch taken.
 	     putInt ( 8, modbusTcpPort ); // tcp port
 	   } catch ( CompilerException ce ) {
 	     getContext().addError ( ce );
 	   }
 	}

 	protected void addSequentialOption(int position) {
	// unknown options keep the previous setting
	int value = sequentialOption;

 	   // Maps option 0 to 1, 1 to 0 and 2 to 2; any other value keeps the previous setting.
 	   switch ( (Integer)resolveArgument ( "getSequentialOpt", 0 ) ) {
 	     case 0:
 	       value = 1;
 	       break;
 	     case 1:
 	       value = 0;
 	       break;
 	     case 2:
 	       value = 2;
 	   }
 	
 	   sequentialOption = value;
    // Writes 0 only when sequential is off; the array and string options both write 1.
    putInt(position, sequentialOption == 0 ? 0 : 1);
 	}

 	/**
 	 * These three tests read the value stored by addSequentialOption, so they must be called after
 	 * it.
 	 */
 	protected boolean isSequentialOff() {
 	    return sequentialOption == 0;
 	}

 	protected boolean isArray() {
 	   return sequentialOption == 1;
 	}

 	protected boolean isString() {
 	   return sequentialOption == 2;
 	}
 }
