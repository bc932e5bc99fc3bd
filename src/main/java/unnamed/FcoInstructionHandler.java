/*
 * Encodes an FCO instruction into parameter slots 4 to 30. It first resolves the named motion
 * module and writes its type, its command id and its packed location. It then writes the channel,
 * the in-progress and complete pins, the master and slave settings, the start and stop trigger
 * blocks, the return-home values and the status and cycle-count outputs. Whether some operands are
 * flagged depends on the chosen start and stop trigger selections. If the encoder-as-master option
 * is set, the master axis is checked for encoder feedback at the end.
 */
package unnamed;

import static unnamed.TagCategory.*;

import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import unnamed.CompilerException.ErrorCode;

public class FcoInstructionHandler extends HsOutputInstruction
{
	public FcoInstructionHandler(PlcProgramCompiler compiler, AdcInstruction ins, AbstractOperand outputs)
	{
		super(compiler,"FCO",ins,outputs);
		AdcInst_FCO i = (AdcInst_FCO) ins;
		
		AdcPlc plc = getContext().getPlcConfig();

		// make sure we found Motion Module and put its command id
		HsNamedModuleDictionaryIfc n;
		String moduleName = i.getModuleName();
		n = plc.getMotionOutputModule(moduleName);
		if (n != null)
		{
			putInt(4, n.getHsType());
			putInt(5, n.getCmdId());
			int[] loc = plc.getHsModuleLocation(n);
			// The three location parts are packed into one int: the first shifted by 8, the second
			// by 4 and the third unshifted. For example, a location of {1, 2, 3} gives 0x123,
			// which is 291.
			int gateway = (loc[0] << 8) | (loc[1] << 4) | (loc[2]); // packed module location
			putInt(6, gateway);
		}
		else
		{
			compiler.addErrorCode(ErrorCode.MOTION_MODULE_NOT_FOUND, moduleName);
		}

		// check data
		String channelNbr = "" + i.getChannelNbr();
		if (channelNbr == null || channelNbr.length() == 0)
		{
			compiler.addErrorCode(ErrorCode.INVAL_CONST, channelNbr);
		}

		// nastavte informaci o pripojeni in/output promenne v poradi, jak jsou pouzity v paramtru 
		putInt( 7, Integer.parseInt(channelNbr) );  // channel nbr
		connectOutputFlagged( 8/*pin*/, i.getInProgressBit(),CAT_BOOLEAN_OUT,false);
		connectOutputFlagged( 9/*pin*/, i.getCompleteBit(),	CAT_BOOLEAN_OUT,false);
		
		// settings
		putInt( 10, i.getEncoderAsPrimaryMasterOpt()?1:0 );	// encoder as primary master 0=>no, 1 = yes + check, if Encoder Feedback is enabled
		putInt( 11, i.getMasterAxisId() );
		putInt( 12, i.getSlaveAxisId() );
		connectOperandChecked(13,i.getSlaveRatio(), CAT_NUMBER_IN,false);	
		
		putInt( 14, i.getStartTriggerSelect() );
		putInt( 15, i.getStartInputId() );
		putInt( 16, i.getStartInputEdge() );
		// A start trigger select of 1 flags the start position in slot 17; any other value
		// connects it with the flag false.
		boolean sel = i.getStartTriggerSelect() == 1;
		connectOperandChecked(17,i.getStartPosition(),CAT_NUMBER_IN,sel);
		putInt( 18, i.getStopTriggerSelect() );
		putInt( 19, i.getStopInputId() );
		putInt( 20, i.getStopInputEdge() );
		// The stop trigger select decides which of the two following operands is flagged. With a
		// value of 1, the stop position in slot 21 is flagged; with 2, the tracking time in slot
		// 22 is flagged; with 0, neither is.
		sel = i.getStopTriggerSelect() ==  1;
		connectOperandChecked(21,i.getStopPosition(),CAT_NUMBER_IN,sel);		
		sel = i.getStopTriggerSelect() == 2;
		connectOperandChecked(22,i.getTrackingTime(),CAT_NUMBER_IN,sel);
		putInt( 23, i.getSyncOutputId() );
		// The home position, return velocity and return ramps in slots 24 to 26 are always
		// connected with the flag true, whatever the trigger selections.
		connectOperandChecked(24,i.getHomePosition(),CAT_NUMBER_IN,true);
		connectOperandChecked(25,i.getReturnVelocity(),CAT_NUMBER_IN,true);
		connectOperandChecked(26,i.getReturnRamps(),CAT_NUMBER_IN,true);
		connectOutputFlagged( 27/*pin*/, i.getInstructionStatus(),CAT_NUMBER_OUT,false);	// output status
		connectOutputFlagged( 28/*pin*/, i.getCycleCount(),CAT_NUMBER_OUT,false);			// cycle count

		// The master direction is written after the output pins, in slot 29, so the slot numbers,
		// not the source order, fix the layout.
		putInt( 29, i.getMasterDirection() );
		connectOperandChecked(30,i.getSlaveSlewRate(),CAT_NUMBER_IN,true);

        // The master axis id from slot 11 keys the AdcAmcModule axes setup; an axis without the
        // encoder option gets AMC_AXIS_NOT_CONFIG_ENC_FB with its name.
        if (i.getEncoderAsPrimaryMasterOpt() && n != null)
        {
            // check for encoder feedback enabled axis 
            AdcAmcModule pm = (AdcAmcModule) n;
            AdcAmcAxisSetup axis = pm.getAxesSetup().get(i.getMasterAxisId());
            if ( ! axis.getEnableEncoderOpt())
            {
            	// error, encoder not enabled
            	compiler.addErrorCode(ErrorCode.AMC_AXIS_NOT_CONFIG_ENC_FB, axis.getAxisName());
            }
        }
	}

	/**
	 * Left empty because the constructor has already encoded everything.
	 */
	@Override
	protected void onInstruction(AdcInstruction ins)
	{
		// nothing to check
	}

}
