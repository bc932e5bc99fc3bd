/*
 * Compiles a drive poll setup. The given DriveInstruction is added to the compile context as its
 * own statement and registered. Four integers are then written into consecutive slots starting at
 * pos: the drive's command id, a constant 1, the poll interval and the initial delay. Missing
 * interval and delay arguments fall back to 100 and 0.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This is the instruction that sets up drive polling.
 */
 public class PollInstruction extends PortInstruction {

	/**
	 * The constructor that makes it happen.
	 * @param context The compilation context
	 * @param deviceName The name of the instruction
	 * @param inst The instruction being compiled
	 * @param driveInstruction The drive instruction
	 * @param pos The position where the instructions should be placed
	 * @param enableInput The boolean input expression for enabling the block
	 */
	public PollInstruction ( PlcProgramCompiler context, String deviceName, AdcInstruction inst, DriveInstruction driveInstruction, int pos, AbstractOperand enableInput) {

		super ( context, deviceName, inst, enableInput );

		// Add the drive instruction to the context
		context.addStatement ( driveInstruction );
		absorb ( driveInstruction );

		// Add the drive instruction command ID
		putInt ( pos++, driveInstruction.getCmdId() );

		// Enable poll
		putInt ( pos++, 1 );

		// Get the pollEvery
		Integer pollEvery = (Integer)resolveArgument ( "getPollEvery", 100 );
		// pos has advanced twice by this point, so with pos = 4 the id, the 1, the interval and
		// the delay land in slots 4, 5, 6 and 7.
		putInt ( pos++, pollEvery );

		// Get the initPollDelay
		Integer initPollDelay = (Integer)resolveArgument ( "getInitPollDelay", 0 );
		putInt ( pos++, initPollDelay );
	}
 }
