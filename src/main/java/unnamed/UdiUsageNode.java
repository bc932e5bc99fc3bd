/*
 * Tree node for one place a UDI instruction is used; it captures the program, rung position, rung
 * id and element index when built, returns the instruction as its user object, and posts a
 * location event that moves the view there.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRung;

import javax.swing.tree.DefaultMutableTreeNode;

public class UdiUsageNode extends DefaultMutableTreeNode
{
	private AdcInst_UDI	instruction;
	private ProgramSource	program;
	private int						rungIndex;
	private String				rungId;
	private int						elementIndex;
	
	public UdiUsageNode(AdcInst_UDI instruction, ProgramSource program, AdcRllRung rung, int elementIndex)
	{
		super();
		this.instruction = instruction;
		this.program = program;
		// The rung index is taken once here, so later rung inserts or removals are not reflected
		// when navigating.
		this.rungIndex = program.getProgram().indexOfRung(rung);
		this.rungId = rung.getRungId();
		this.elementIndex = elementIndex;
	}

	public void navigateToLocation()
	{
		ViewEventBus.post(new ProgramEvent(new ProgramEvent.ProgramLocation(program, rungIndex, elementIndex), ProgramEvent.ProgramChange.LOCATION));
	}

	@Override
	public Object getUserObject()
	{
		return instruction;
	}

	@Override
	public String toString()
	{
		return "[" + program.getLabel() + "]" + program.getName() + "@" + rungId;
	}
}
