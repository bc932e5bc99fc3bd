/*
 * Compiles a block that starts, stops or reconfigures auto-polling for a serial port device. The
 * device instruction is added to the context and registered, and slot 1 gets addScanL256. From
 * slot 2 up come the enable input, the device command id, a 0/1 enable flag, the polling rate and
 * the offset. Defaults are off, 100 and 0.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This is the instruction that start, stop and reconfigure auto-polling.
 */
 public class AutoPollInstruction extends PortInstruction {
	 
	 	/**
	 	 * Kept so getDevice returns the same device instruction that was emitted here.
	 	 */
	 	private SerialPortInstruction device;	

		public AutoPollInstruction ( PlcProgramCompiler context, String deviceName, 
					AdcInstruction inst,  AbstractOperand enableInput,  SerialPortInstruction device) {

			super ( context, deviceName, inst, enableInput );
			// Slot counter: enable 2, command id 3, flag 4, rate 5, offset 6.
			int l = 2;
			this.device = device;
			 
            context.addStatement(device);
            absorb(device);
		    addScanL256(1);
			connect(l++, enableInput, TagCategory.CAT_BOOLEAN_IN);
			putInt(l++, device.getCmdId());
			 // Get the PollEnable position
			Boolean pollEnable = (Boolean)resolveArgument ( "getAutoPolling", false );
			if (pollEnable.booleanValue()){
			    putInt(l++, 1);
			}else{
				putInt(l++,0);
			}
			 // Get the PollEvery
			Integer pollEvery = (Integer)resolveArgument ( "getPollingRate", 100 );
			putInt(l++, pollEvery);
			 // Get the InitPollDelay
			Integer initPollDelay = (Integer)resolveArgument ( "getPollingOffset", 0 );
			putInt(l++, initPollDelay);
				
		}
		
		public SerialPortInstruction getDevice() {
				return device;
			}
 				        
 }
