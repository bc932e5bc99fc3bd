/*
 * Compiles CPS, which configures a serial port. A counter l starts at 2 and gives each operand the
 * next slot after slot 1 is claimed by addScanL256. In order come the enable input, the port name
 * with port type 0, four status bits and two zero words in 8 and 9. Slots 10 to 22 hold the node
 * id, duplex, baud, parity, data and stop bits, RTS and CTS handling, and request-response and
 * heartbeat timing. Every setting goes through connectTagChecked with false and no extra
 * arguments.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPS;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This is the object that knows how to compile a cps instruction in a program.
 * @see AdcInst_CPS
 */
 public class SerialPortSetupInstruction extends PortInstruction {

    /**
     * The constructor that's called when a cps instruction is detected in the compiler.
     * <p>
     * @param context The context in which the setup instruction is being compiled
     * @param inst The setup instruction
     * @param enableInput The enable operand for the cps block
     */
    public SerialPortSetupInstruction ( PlcProgramCompiler context, AdcInstruction inst, AbstractOperand enableInput) {
      // The instruction is cast to AdcInst_CPS next; any other type fails there.
      super(context, "CPS", inst, enableInput);

      //First get the actual instruction
      AdcInst_CPS cps = (AdcInst_CPS)inst;

      //Our location counter
      int l = 2;

      //Get the port name
      String portName = cps.getPortName();

      // Slot 1 is claimed before l is first used, so l begins at 2.
      addScanL256(1);
      // The enable input takes slot 2 and l moves to 3 for the port name; reordering any later
      // call shifts every slot after it.
      connect(l++, enableInput, TagCategory.CAT_BOOLEAN_IN);

      //
      // 3 - channel name
      //
      putPortTyped(l++, portName, 0);

      //
      // Add the fixed operands
      //
      putOperands(new AdcDataOperand[]{
        cps.getCompleteBit(),
        cps.getSuccessBit(),
        cps.getBusyBit(),
        cps.getErrorBit(),
        },
        new int[] {l++,l++,l++,l++});

      // 8
      putInt(l++, 0);
      // 9
      putInt(l++, 0);
      // 10  - node id number
      connectTagChecked(l++, cps.getNodeId(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);
      // 11  - duplex mode
      connectTagChecked(l++, cps.getDuplexMode(),TagCategory.CAT_NUMBER_IN, false, new Object[0]);
      // 12  - baud rate
      connectTagChecked(l++, cps.getBaudrate(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);
      // 13  - parity
      connectTagChecked(l++, cps.getParity(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);
      // 14  - data bits
      connectTagChecked(l++, cps.getDataBits(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);
      // 15  - stop bits
      connectTagChecked(l++, cps.getStopBits(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);

      // 16 - rts_mode
      connectTagChecked(l++, cps.getRTSMode(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);
      // 17 - rts on delay
      connectTagChecked(l++, cps.getRTSDelayOn(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);
      // 18 - rts off delay
      connectTagChecked(l++, cps.getRTSDelayOff(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);
      // 19 - cts_mode
      connectTagChecked(l++, cps.getCTSMode(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);
      // 20 - cts timeout
      connectTagChecked(l++, cps.getCTSTimeout(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);

      // 21  - reqResp Delay
      connectTagChecked(l++, cps.getReqRespDelay(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);
      // 22  - comm Heartbeat
      connectTagChecked(l++, cps.getCommHeartbeat(), TagCategory.CAT_NUMBER_IN, false, new Object[0]);

    }

 }
