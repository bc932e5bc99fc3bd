/*
 * Encodes an AREG instruction into numbered parameter slots while the handler is being
 * constructed. It resolves the named motion module through the PLC configuration and writes its
 * command id. It then fills slots 4 to 20, in a fixed slot order, with output pins, constant
 * settings and input operands. Configuration problems, such as an unknown module or a master axis
 * without encoder feedback, are recorded on the compiler as error codes, and the constructor
 * carries on to the remaining slots. The onInstruction hook is empty, so all encoding happens in
 * the constructor.
 */
package unnamed;

import static unnamed.TagCategory.*;

import com.renlalio.common.model.instruction.AdcInst_AREG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import unnamed.CompilerException.ErrorCode;

public class AregInstructionHandler extends HsOutputInstruction
{
	public AregInstructionHandler(PlcProgramCompiler compiler, AdcInstruction ins, AbstractOperand outputs)
	{
		super(compiler,"AREG",ins,outputs);
		AdcInst_AREG ai = (AdcInst_AREG) ins;

		AdcPlc plc = getContext().getPlcConfig();
	
		// make sure we found Motion Module and put its command id
		String moduleName = ai.getModuleName();
		HsNamedModuleDictionaryIfc n = plc.getMotionOutputModule(moduleName);
		// Slot 3 is written only when the module resolves; on a miss the constructor records the
		// error and goes on filling the later slots, so slot 3 is skipped rather than zeroed here.
		if (n != null)
			putInt(3, n.getCmdId());
		else
		{
			compiler.addErrorCode(ErrorCode.MOTION_MODULE_NOT_FOUND,moduleName);
		}

		// nastavte informaci o pripojeni in/output promenne
		connectOutputFlagged( 4/*pin*/, ai.getInProgressBit(),CAT_BOOLEAN_OUT,false);
		connectOutputFlagged( 5/*pin*/, ai.getCompleteBit(),	CAT_BOOLEAN_OUT,false);
		connectOutputFlagged( 6/*pin*/, ai.getMoveStatus(),CAT_NUMBER_OUT,false); // move status 
		
		// Encoder as primary master
		putInt( 7, ai.getEncoderAsPrimaryMasterOpt()?1:0 );	// encoder as primary master 0=>no, 1 = yes + check, if Encoder Feedback is enabled
		putInt( 8, ai.getMasterAxisId() ); // master axis
		putInt( 9, ai.getCorrectionAxisId() ); // correction axis
		connectOperandChecked(10,ai.getCorrectionAxisRatio(), CAT_NUMBER_IN,true);  // correction axis ratio
		
		// Use Feeder Axis
		int feederAxis = ai.getUseFeederAxisOpt() ? ai.getFeederAxisId() : 0;
		putInt( 11, feederAxis ); // feeder axis used ... or not
        connectOperandChecked(12, ai.getFeederAxisRatio(), CAT_NUMBER_IN,feederAxis != 0 ); // axis ratio						

        putInt( 13, ai.getPrimaryInput() ); // primary input
        putInt( 14, ai.getSecondaryInput() ); // secondary input

        // Slots 15 to 18, like the correction ratio in slot 10, are connected with the flag true,
        // whereas the master cycle in slot 19 is connected with it false.
        connectOperandChecked(15,ai.getTargetOffset(), CAT_NUMBER_IN,true);
        connectOperandChecked(16,ai.getCorrectionDistance(), CAT_NUMBER_IN,true); // correction distance
        connectOperandChecked(17,ai.getCorrectionMaxVelocity(), CAT_NUMBER_IN,true); // max velocity
        connectOperandChecked(18,ai.getCorrectionRampRate(), CAT_NUMBER_IN,true);		 // ramp rate
        
        connectOperandChecked(19,ai.getMasterCycle(), CAT_NUMBER_IN,false);	//Master Cycle
        connectOutputFlagged( 20/*pin*/, ai.getLastCorrection(),CAT_NUMBER_OUT,false); // last correction

        // The master axis id is the key into the module's axes setup, and the module reference is
        // cast to AdcAmcModule for that lookup; if the axis has no encoder option set,
        // AMC_AXIS_NOT_CONFIG_ENC_FB is recorded with the axis name.
        if (ai.getEncoderAsPrimaryMasterOpt() && n != null)
        {
            // check for encoder feedback enabled axis 
            AdcAmcModule pm = (AdcAmcModule) n;
            AdcAmcAxisSetup axisMaster = pm.getAxesSetup().get(ai.getMasterAxisId());
            if ( ! axisMaster.getEnableEncoderOpt())
            {
            	// error, encoder not enabled
            	compiler.addErrorCode(ErrorCode.AMC_AXIS_NOT_CONFIG_ENC_FB, axisMaster.getAxisName());
            }
        }

	}

	/**
	 * Left empty on purpose, because the constructor has already written every slot from the
	 * instruction.
	 */
	@Override
	protected void onInstruction(AdcInstruction ins)
	{
		// nothing to check
	}

}
