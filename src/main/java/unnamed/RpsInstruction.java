/*
 * Encodes an RPS ramp-and-soak table: scan and enable at slots 2 and 3, table unit and four
 * outputs at 7 to 11, and the step count at 12. Three input operands follow for each step, and the
 * total length goes to slot 1.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_RPS;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class RpsInstruction extends PortInstruction
{
	public RpsInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand enable)
	{
		super(compiler, "RPS", instruction, enable);

		AdcInst_RPS rampInst = (AdcInst_RPS)instruction;

		addScanL256(2);
		connect(3, enable, TagCategory.CAT_BOOLEAN_IN);
		
		putInt(7, rampInst.getTableUnit());
		connectOutputOperandChecked(8, rampInst.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
		connectOutputOperandChecked(9, rampInst.getCurrentStep(), TagCategory.CAT_NUMBER_OUT, false);
		connectOutputOperandChecked(10, rampInst.getCompleteBit(), TagCategory.CAT_BOOLEAN_OUT, false);
		connectOutputOperandChecked(11, rampInst.getElapsedStep(), TagCategory.CAT_NUMBER_OUT, false);

		int nbrSteps = rampInst.getNbrOfSteps();
		putInt(12, nbrSteps);
		Vector sp = rampInst.getSetpointValues();
		Vector rmp = rampInst.getRampTimes();
		Vector soak = rampInst.getSoakTimes();	

		// Step i uses slot 13+3i for the setpoint, 14+3i for the ramp time and 15+3i for the soak
		// time. With 4 steps the table covers slots 13 to 24 and slot 1 becomes (12 + 12) * 4 =
		// 96. Each vector needs at least nbrSteps entries, or Vector.get throws.
		for (int i = 0; i < nbrSteps; ++i)
		{
			connectOperandChecked
			(	13 + i*3, 
				rampInst.validateOperandState((AdcDataOperand)sp.get(i), true), 
				TagCategory.CAT_NUMBER_IN,
				true
			);

			connectOperandChecked
			(	14 + i*3, 
				rampInst.validateOperandState((AdcDataOperand)rmp.get(i), true),	
				TagCategory.CAT_NUMBER_IN,
				true
			);
			
			connectOperandChecked
			(	15 + i*3, 
				rampInst.validateOperandState((AdcDataOperand)soak.get(i), true), 
				TagCategory.CAT_NUMBER_IN,
				true
			);
		}
	
		putInt(1, (12 + nbrSteps * 3) * 4);
	}
}
