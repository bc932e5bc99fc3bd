/*
 * Encodes a GOTO (homing) instruction. It resolves the named motion module and writes its type,
 * its command id and its packed location in slots 3 to 5. It then writes the channel, the
 * in-progress and complete pins, the mode, the direction, the four speed and rate operands, the
 * two switch inputs with their edges, and the set-position option with its value. The move-status
 * output closes the layout in slot 21. All operands here are connected with the flag false.
 */
package unnamed;

import static unnamed.TagCategory.*;

import com.renlalio.common.model.instruction.AdcInst_GOTO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

import unnamed.CompilerException.ErrorCode;

public class GotoInstructionHandler extends HsOutputInstruction
{
	public GotoInstructionHandler(PlcProgramCompiler compiler, AdcInstruction ins, AbstractOperand outputs)
	{
		super(compiler,"GOTO",ins,outputs);
		AdcInst_GOTO i = (AdcInst_GOTO) ins;

		AdcPlc plc = getContext().getPlcConfig(); 

		HsNamedModuleDictionaryIfc n;
		String moduleName;
		moduleName = i.getModuleName();
		n = plc.getMotionOutputModule(moduleName);
		if (n != null)
		{
			putInt(3, n.getHsType());
			putInt(4, n.getCmdId());
			int[] loc = plc.getHsModuleLocation(n);
			// Packed as the first location part shifted by 8, the second by 4, and the third
			// unshifted; for example, {0, 1, 5} becomes 0x015, which is 21.
			int gateway = (loc[0] << 8) | (loc[1] << 4) | (loc[2]); // packed module location
			putInt(5, gateway);
		}
		else
		{
			compiler.addErrorCode(ErrorCode.MOTION_MODULE_NOT_FOUND,moduleName);
		}

		// check data
		String channelNbr = "" + i.getChannelNbr();
		if (channelNbr == null || channelNbr.length() == 0)
		{
			compiler.addErrorCode(ErrorCode.INVAL_CONST, channelNbr);
		}

		// nastavte informaci o pripojeni in/output promenne v poradi, jak jsou pouzity v paramtru 
		putInt( 6, Integer.parseInt("" + i.getChannelNbr()));  // channel nbr
		connectOutputFlagged( 7/*pin*/, i.getInProgressBit(),CAT_BOOLEAN_OUT,false);
		connectOutputFlagged( 8/*pin*/, i.getCompleteBit(),	CAT_BOOLEAN_OUT,false);
		
		// mode type
		putInt( 9, i.getModeType() ); // type
		// The direction is inverted when stored: an initial direction of 0 is written as 1, and
		// any other value is written as 0.
		putInt(10, i.getInitialDirection() == 0 ? 1 : 0); // direction
		connectOperandChecked(11,i.getFirstHomeSpeed(),CAT_NUMBER_IN,false);  // first home
		connectOperandChecked(12,i.getReturnHomeSpeed(),CAT_NUMBER_IN,false);  // return home
		connectOperandChecked(13,i.getAccelRate(),CAT_NUMBER_IN,false);
		connectOperandChecked(14,i.getDecelRate(),CAT_NUMBER_IN,false);
		// The switch input ids and their edge selections are written as raw integers in pairs:
		// switch 1 in slots 15 and 16, switch 2 in slots 17 and 18.
		putInt(15, i.getSwitch1Input());
		putInt(16, i.getEdge1Trans());
		putInt(17, i.getSwitch2Input());
		putInt(18, i.getEdge2Trans());
		// The option is stored as 1 or 0, while the target position in slot 20 is connected
		// regardless of that option.
		putInt(19, i.getSetToPosOpt()?1:0 );	// 0=no,1=yes
		connectOperandChecked(20,i.getSetPositionTo(),CAT_NUMBER_IN,false);  // set to

		connectOutputFlagged(21/*pin*/, i.getMoveStatus(),CAT_NUMBER_OUT,false); // move status 

	}

}
