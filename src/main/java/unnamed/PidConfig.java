/*
 * Builds the SETPID statement that carries one PID loop's configuration; the PID instruction
 * refers to it by its command id. Slot 1 holds the byte length of everything written, and from
 * slot 2 on come the command id, the cascade flag and the auto-tune operands, then one block for
 * the loop and, in cascade mode, one more for the minor loop. A block holds the setup's type and
 * time units, its thirteen operands, the advanced options and their operands, in the order the
 * model lists them. Operands the loop writes (its output and process output percent, the
 * auto-tune status) are wired as outputs, the rest as inputs; unset operands still take a slot.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcPID_Advanced;
import com.renlalio.common.model.instruction.AdcPID_Setup;

import java.util.List;

public class PidConfig extends CommandInstruction
{
	public PidConfig(PlcProgramCompiler compiler, AdcInst_PID pid)
	{
		super(compiler, "SETPID", pid);

		int index = 2;
		putInt(index++, getCmdId());
		putInt(index++, pid.getSlaveMode() ? 1 : 0);
		connectOperand(index++, pid.getAutoTuneCntrl(), TagCategory.CAT_BOOLEAN_IN);
		connectOutputOperand(index++, pid.getAutoTuneStatus(), TagCategory.CAT_INTEGER_OUT);
		connectOperand(index++, pid.getAutoTuneType(), TagCategory.CAT_INTEGER_IN);
		connectOperand(index++, pid.getLoopType(), TagCategory.CAT_INTEGER_IN);
		connectOperand(index++, pid.getPvDeadband(), TagCategory.CAT_NUMBER_IN);
		connectOperand(index++, pid.getPvInitBump(), TagCategory.CAT_NUMBER_IN);

		index = putLoop(index, pid.getSetup(), pid.getAdvanced());
		if (pid.getSlaveMode()) {
			index = putLoop(index, pid.getSetupMinor(), pid.getAdvancedMinor());
		}

		putInt(1, (index - 1) * 4);
	}

	/**
	 * Writes one loop's block from index and returns the next free slot.
	 */
	private int putLoop(int index, AdcPID_Setup setup, AdcPID_Advanced advanced)
	{
		putInt(index++, setup.getPidType());
		putInt(index++, setup.getCycleUnit());
		putInt(index++, setup.getResetUnit());

		List<AdcDataOperand> operands = setup.getDataOperands();
		for (int i = 0; i < operands.size(); i++) {
			// the third operand is the loop output
			if (i == 2) {
				connectOutputOperand(index++, operands.get(i), TagCategory.CAT_NUMBER_OUT);
			} else {
				connectOperand(index++, operands.get(i), TagCategory.CAT_NUMBER_IN);
			}
		}

		putInt(index++, advanced.getPidAlgo1Type());
		putInt(index++, advanced.getPidAlgo2Type());
		putInt(index++, advanced.getTransferMode());
		putInt(index++, advanced.getCascadeModeOption() ? 1 : 0);
		putInt(index++, advanced.getSampleOffsetAuto() ? 1 : 0);
		putInt(index++, advanced.getFreezeBiasEnable() ? 1 : 0);
		putInt(index++, advanced.getFreezeBiasOption());
		putInt(index++, advanced.getPvTracking() ? 1 : 0);
		putInt(index++, advanced.getBaseDerOnPv() ? 1 : 0);

		List<AdcDataOperand> options = advanced.getDataOperands();
		for (int i = 0; i < options.size(); i++) {
			AdcDataOperand operand = options.get(i);
			// the last option is the process output percent
			if (i == options.size() - 1) {
				connectOutputOperand(index++, operand, TagCategory.CAT_NUMBER_OUT);
			} else if (operand != null && operand.getTag() != null && TagUtil.isBooleanTag(operand.getTag())) {
				connectOperand(index++, operand, TagCategory.CAT_BOOLEAN_IN);
			} else {
				connectOperand(index++, operand, TagCategory.CAT_NUMBER_IN);
			}
		}
		return index;
	}

	@Override
	public CounterInstruction getCounter()
	{
		return null;
	}
}
