/*
 * Compares two ladder programs rung by rung, where a rung is a main rung with its sub-rungs, and
 * lists what turns the first into the second: a CHANGE for each rung that differs and has a
 * counterpart, a DELETE for each rung only the first has and an INSERT for each rung only the
 * second has. Lines are the rung numbers plus one, in the program each side belongs to. Equal
 * rungs give no delta.
 */
package unnamed;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RungDiff
{
	public static class RungDelta extends AbstractDelta
	{
		RungDelta(DeltaType type, Integer sourceLine, Integer targetLine)
		{
			super(type, sourceLine, targetLine);
		}
	}

	public static class DeltaList extends ArrayList<RungDelta>
	{
	}

	private final AnalogyOptions options;
	private final DeltaList deltas = new DeltaList();

	public RungDiff(AnalogyOptions options)
	{
		this.options = options;
	}

	public RungDiff compare(AdcRllProgram source, AdcRllProgram target)
	{
		deltas.clear();
		SequenceDiff<Object> diff = new SequenceDiff<>(options);
		for (SequenceDiff.DiffStep step : diff.compare(source, target).getSteps())
		{
			if (step.getType() == Diff.Kind.EQUAL)
				continue;
			List<Integer> sourceLines = lines(diff.getLeftRungs((Integer) step.getLeft()));
			List<Integer> targetLines = lines(diff.getRightRungs((Integer) step.getRight()));
			int pairs = Math.min(sourceLines.size(), targetLines.size());
			for (int k = 0; k < pairs; k++)
				deltas.add(new RungDelta(AbstractDelta.DeltaType.CHANGE, sourceLines.get(k), targetLines.get(k)));
			for (Integer line : sourceLines.subList(pairs, sourceLines.size()))
				deltas.add(new RungDelta(AbstractDelta.DeltaType.DELETE, line, null));
			for (Integer line : targetLines.subList(pairs, targetLines.size()))
				deltas.add(new RungDelta(AbstractDelta.DeltaType.INSERT, null, line));
		}
		return this;
	}

	public DeltaList getDeltas()
	{
		return deltas;
	}

	/**
	 * The lines of the rungs the rows belong to, in order, each once.
	 */
	private static List<Integer> lines(List<InstructionRung> rows)
	{
		Map<Integer, Boolean> lines = new LinkedHashMap<>();
		for (InstructionRung row : rows)
			lines.put(row.getRungNumber() + 1, Boolean.TRUE);
		return new ArrayList<>(lines.keySet());
	}
}
