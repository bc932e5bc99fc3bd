/*
 * Encodes a VMOVE motion instruction into the numbered slots of an HsOutputInstruction. The
 * constructor resolves the named motion module through the PLC configuration to fill slots 3 to 5
 * and writes the channel to slot 6. It then fills slots 7 to 29 in one pass, connecting tag
 * operands as inputs or outputs and writing options as plain integers, with boolean options stored
 * as 1 or 0. Faults are recorded on the compiler and construction continues, so one pass can
 * report several errors.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_VMOVE;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

public class VmoveInstruction extends HsOutputInstruction
{
	public VmoveInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand goOperand)
	{
		super(compiler, "VMOVE", instruction, goOperand);

		// Make an easy to type reference to the instruction
		AdcInst_VMOVE moveInst = (AdcInst_VMOVE)instruction;

		// Make an easy to type reference to the AdcPlc system
		AdcPlc sys = getContext().getPlcConfig();		
		
		// Look up the module specified in the move instruction
		String moduleName = moveInst.getModuleName();
		// A null result records MOTION_MODULE_NOT_FOUND below but does not stop the constructor.
		// Slots 3 to 5 are then left unwritten, and the later checks still run.
		HsNamedModuleDictionaryIfc motionModule = sys.getMotionOutputModule(moduleName);
		
		// Make sure the specified module was found.
		if (motionModule == null)
		{
			compiler.addErrorCode(CompilerException.ErrorCode.MOTION_MODULE_NOT_FOUND, moduleName);
		}
		else
		{
			putInt(3,  motionModule.getHsType());
			putInt(4,  motionModule.getCmdId());

			// Combine three values of module position (rack, group, and slot)
			// into a single 'location' value.
			int loc[] = sys.getHsModuleLocation(motionModule);
			// Rack sits in bits 8 and up, group in bits 4 to 7 and slot in bits 0 to 3. For
			// example, a location of {1, 2, 3} packs to 256 + 32 + 3 = 291.
			putInt(5, (loc[0]<<8)|(loc[1]<<4)|loc[2]);
		}

		// Channel itself can obviously be zero, so we check the string
		String ch = ""+moveInst.getChannelNbr();
		
		// Check for an invalid channel.
		if (ch == null || ch.length() == 0)
		{
			compiler.addErrorCode(CompilerException.ErrorCode.INVAL_CONST, ch);
		}
		
		// finally configure the channel itself.
		putInt(6, Integer.parseInt(""+moveInst.getChannelNbr()));

		connectOutputOperandChecked(7, moveInst.getInProgressBit(), TagCategory.CAT_BOOLEAN_OUT, false);
		connectOutputOperandChecked(8, moveInst.getCompleteBit(), TagCategory.CAT_BOOLEAN_OUT, false);
		putInt(9, moveInst.getDirectionOpt());
		connectOperandChecked(10, moveInst.getVelocity(), TagCategory.CAT_NUMBER_IN, false);
		connectOperandChecked(11, moveInst.getRampRate(), TagCategory.CAT_NUMBER_IN, false);
		putInt(12, moveInst.getSCurveOpt() ? 1 : 0);
		connectOperandChecked(13, moveInst.getJerkRate(), TagCategory.CAT_NUMBER_IN, false);
		putInt(14, moveInst.getStopOpt());
		connectOutputOperandChecked(15, moveInst.getMoveStatus(), TagCategory.CAT_NUMBER_OUT, false);
		putInt(16, moveInst.getEnableRegSetupOpt() ? 1 : 0);
		putInt(17, moveInst.getEnableRegDelay() ? 1 : 0);
		connectOperandChecked(18, moveInst.getDelayRegAction(), TagCategory.CAT_NUMBER_IN, false);
		putInt(19, moveInst.getRegInput());
		putInt(20, moveInst.getTurnOnOutputOpt() ? 1 : 0);

		// Get the requested output
		int output = moveInst.getTurnOnOutput();
		
		// With AMC modules, the output must be usable as general purpose
		if (motionModule instanceof AdcAmcModule)
		{
			// This branch runs only for AMC modules. A missing module is null, fails the
			// instanceof test and so takes the branch that writes the output unchecked.
			AdcAmcModule amc = (AdcAmcModule) motionModule;
			
			// If the output is not available as general purpose, error and set zero
			if (!amc.isOutputGPCompatible(ch, output))
			{
				// Slot 21 still gets a value so the layout stays complete, while the error names
				// the rejected output and the channel.
				putInt(21, 0);
				compiler.addErrorCode
				(	CompilerException.ErrorCode.AMC_OUTPUT_NOT_AVAIL_AS_GP,
					output,
					moveInst.getChannelName()
				);
			}

			// Otherwise, put the output intact
			else
				putInt(21, output);
		}

		// Non-AMC modules can have any output setting
		else
			putInt(21, output);

		putInt(22, moveInst.getOutputType());
		connectOperandChecked(23, moveInst.getOutputPulseTime(), TagCategory.CAT_NUMBER_IN, false);
		putInt(24, moveInst.getDecelToStopOpt() ? 1 : 0);
		connectOperandChecked(25, moveInst.getDecelToStop(), TagCategory.CAT_NUMBER_IN, false);
		putInt(26, moveInst.getCaptureStoreCurrPosOpt() ? 1 : 0);
		connectOutputOperandChecked(27, moveInst.getCapturePosition(), TagCategory.CAT_NUMBER_OUT, false);
		connectOutputOperandChecked(28, moveInst.getEventCount(), TagCategory.CAT_NUMBER_OUT, false);
		putInt(29, moveInst.getInputEdge());
	}
}
