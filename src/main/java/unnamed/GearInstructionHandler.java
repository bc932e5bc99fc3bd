/*
 * Encodes a GEAR instruction with up to four master and slave drive pairs. It resolves the motion
 * module's command id and connects the progress, complete and status outputs. It then writes the
 * drive-segment count, which decides how many of the fixed four axis, ratio and flag positions
 * receive real values. Unused axis slots get 0 and unused ratio slots get a null operand. The
 * slave-disable inputs follow the length of their own vector instead of the segment count.
 */
package unnamed;

import static unnamed.TagCategory.*;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_GEAR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.Vector;

import unnamed.CompilerException.ErrorCode;

public class GearInstructionHandler extends HsOutputInstruction
{
	public GearInstructionHandler(PlcProgramCompiler compiler, AdcInstruction ins, AbstractOperand outputs)
	{
		super(compiler,"GEAR",ins,outputs);
		AdcInst_GEAR ai = (AdcInst_GEAR) ins;
		AdcPlc plc = getContext().getPlcConfig();

		// make sure we found Motion Module and put its command id
		HsNamedModuleDictionaryIfc n;
		String moduleName;
		moduleName = ai.getModuleName();
		n = plc.getMotionOutputModule(moduleName);
		if (n != null)
		{
			putInt(3, n.getCmdId());
		}
		else
		{
			compiler.addErrorCode(ErrorCode.MOTION_MODULE_NOT_FOUND,moduleName);
		}

		// The segment count is written to slot 7 and then gates slots 10 to 12, 14 to 16 and 18 to
		// 20.
		int numDrv = ai.getNumDriveSegments();

		// nastavte informaci o pripojeni in/output promenne
		connectOutputFlagged( 4/*pin*/, ai.getInProgressBit(),CAT_BOOLEAN_OUT,false);
		connectOutputFlagged( 5/*pin*/, ai.getCompleteBit(),	CAT_BOOLEAN_OUT,false);
		connectOutputFlagged( 6/*pin*/, ai.getMoveStatus(),CAT_NUMBER_OUT,false); // move status 
		putInt( 7, numDrv );
		
		// "encoder as primary master"
		putInt( 8, ai.getEncoderAsPrimaryMasterOpt()?1:0 );	// 0=>no, 1 = yes + check, if Encoder Feedback is enabled

		// napevno delej vsechny axisy
		Vector axes = ai.getMasterAxes();
        // Only the first master axis is checked for encoder feedback, because the option applies
        // to the primary master; its id keys the AdcAmcModule axes setup.
        if (ai.getEncoderAsPrimaryMasterOpt() && n != null)
        {
            // check for encoder feedback enabled axis 
            AdcAmcModule pm = (AdcAmcModule) n;
            AdcAmcAxisSetup axis = pm.getAxesSetup().get( axes.get(0) );
            if ( ! axis.getEnableEncoderOpt())
            {
            	// error, encoder not enabled
            	compiler.addErrorCode(ErrorCode.AMC_AXIS_NOT_CONFIG_ENC_FB, axis.getAxisName());
            }
        }
		// Slots 9 and 13 always read element 0 and cast it to Number, so both the master and slave
		// vectors need at least one entry even when the segment count is lower.
		putNumber( 9, (Number) axes.get(0));
		// Example: with 2 segments, slot 10 gets the second master id and slots 11 and 12 get 0;
		// slots 14 to 16 follow the same pattern for the slave axes.
		putInt( 10,numDrv > 1 ? ((Integer) axes.get(1)).intValue() : 0);
		putInt( 11,numDrv > 2 ? ((Integer) axes.get(2)).intValue() : 0);
		putInt( 12,numDrv > 3 ? ((Integer) axes.get(3)).intValue() : 0);
		axes = ai.getSlaveAxes();
		putNumber( 13, (Number) axes.get(0));
		putInt( 14,numDrv > 1 ? ((Integer) axes.get(1)).intValue() : 0);
		putInt( 15,numDrv > 2 ? ((Integer) axes.get(2)).intValue() : 0);
		putInt( 16,numDrv > 3 ? ((Integer) axes.get(3)).intValue() : 0);

		Vector ratios = ai.getRatios();
		AdcDataOperand nc;
		// The first ratio is always taken and connected with the flag false, while ratios 2 to 4
		// are null and unflagged beyond the segment count. For example, with 3 segments, slots 18
		// and 19 are flagged and slot 20 gets null.
		nc = (AdcDataOperand) ratios.get(0); 
		connectOperandChecked(17,nc, CAT_NUMBER_IN,false);
		nc = numDrv > 1 ? (AdcDataOperand) ratios.get(1) : null; 
		connectOperandChecked( 18,nc, CAT_NUMBER_IN,numDrv > 1 );
		nc = numDrv > 2 ? (AdcDataOperand) ratios.get(2) : null; 
		connectOperandChecked( 19,nc, CAT_NUMBER_IN,numDrv > 2 );		
		nc = numDrv > 3 ? (AdcDataOperand) ratios.get(3) : null;
		connectOperandChecked( 20,nc, CAT_NUMBER_IN,numDrv > 3 );

		// The disable inputs are bounded by the vector's own size, not by the segment count, and
		// are always connected as boolean inputs with the flag false; missing entries become null.
		Vector dis = ai.getSlaveDisables(); 
		nc = dis.size() > 0 ? (AdcDataOperand) dis.get(0) : null;
		connectOperandChecked( 21,nc, CAT_BOOLEAN_IN,false );
		nc = dis.size() > 1 ? (AdcDataOperand) dis.get(1) : null;
		connectOperandChecked( 22,nc, CAT_BOOLEAN_IN,false );
		nc = dis.size() > 2 ? (AdcDataOperand) dis.get(2) : null;
		connectOperandChecked( 23,nc, CAT_BOOLEAN_IN,false );
		nc = dis.size() > 3 ? (AdcDataOperand) dis.get(3) : null;
		connectOperandChecked( 24,nc, CAT_BOOLEAN_IN,false );
	}

	/**
	 * Left empty because all encoding is done in the constructor.
	 */
	@Override
	protected void onInstruction(AdcInstruction ins)
	{
		// nothing to check
	}

}
