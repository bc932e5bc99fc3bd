/*
 * Base of the compiler passes that walk one ladder program (block building, rung compiling). A
 * pass installs itself as its compiler's location tracker when it is built, so every error the
 * compiler raises while the pass runs is attributed to the pass's program and to the position the
 * pass last tracked. A location is {row index, element position} within the program; the source
 * reported for it is the program source the compiler maps the program to, or the program itself.
 */
package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;

public abstract class CompilerBase implements DefinitionRegistry
{
	protected PlcProgramCompiler context;
	private AdcRllProgram program;

	protected CompilerBase(PlcProgramCompiler ctx)
	{
		context = ctx;
		ctx.setLocationTracker(this);
	}

	public PlcProgramCompiler getCompiler()
	{
		return context;
	}

	public PlcProgramCompiler getContext()
	{
		return context;
	}

	public AdcRllProgram getProgram()
	{
		return program;
	}

	public void setProgram(AdcRllProgram program)
	{
		this.program = program;
	}

	/**
	 * Moves the tracked position; source must be the AdcRllProgram walked, location holds the row
	 * index and the element position.
	 */
	@Override
	public abstract void track(Copyable source, int... location);

	@Override
	public abstract int[] getLocation();

	@Override
	public Copyable getSource()
	{
		ProgramSource source = program == null ? null : context.getProgramSource(program);
		return source != null ? source : program;
	}

	/**
	 * The one-based number and the sub-rung number of the rung at the tracked row, or {0, 0} when
	 * no row is tracked.
	 */
	public int[] getRungNumbers()
	{
		int[] location = getLocation();
		AdcRllRung rung = (program == null || location == null || location.length == 0 || location[0] < 0
				|| location[0] >= program.sizeOfRungs()) ? null : program.getRung(location[0]);
		return rung == null ? new int[] { 0, 0 } : new int[] { rung.getRungNumber() + 1, rung.getSubRungNumber() };
	}

	public int getRungNumber()
	{
		return getRungNumbers()[0];
	}
}
