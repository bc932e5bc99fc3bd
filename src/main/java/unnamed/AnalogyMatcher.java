/*
 * Pairs the tasks, or the UDIs, of two projects by name for a project comparison. Items of the
 * same name are EQUAL when their programs (and, where the options compare them, their comments)
 * are the same, and CHANGE otherwise. An item found only in the first project is DELETE, one found
 * only in the second is INSERT. Pairs follow the order of the first list, with the items only in
 * the second appended in their own order.
 */
package unnamed;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.ProgramSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AnalogyMatcher {

	public static class Match {
		private final Diff.Kind diffType;
		private final Object first;
		private final Object second;

		Match(Diff.Kind diffType, Object first, Object second) {
			this.diffType = diffType;
			this.first = first;
			this.second = second;
		}

		public Diff.Kind getDiffType() {
			return diffType;
		}

		public Object getFirst() {
			return first;
		}

		public Object getSecond() {
			return second;
		}
	}

	private final AnalogyOptions options;

	public AnalogyMatcher(AnalogyOptions options) {
		this.options = options;
	}

	public List<Match> matchTasks(List<? extends ProgramSource> tasks1, List<? extends ProgramSource> tasks2) {
		return match(tasks1, tasks2, options.comparesTaskComment());
	}

	public List<Match> matchUdis(List<? extends ProgramSource> udis1, List<? extends ProgramSource> udis2) {
		return match(udis1, udis2, false);
	}

	private List<Match> match(List<? extends ProgramSource> list1, List<? extends ProgramSource> list2, boolean compareComments) {
		Map<String, ProgramSource> unmatched = new LinkedHashMap<>();
		for (ProgramSource item : list2) {
			unmatched.putIfAbsent(item.getName(), item);
		}
		List<Match> matches = new ArrayList<>();
		for (ProgramSource item : list1) {
			ProgramSource other = unmatched.remove(item.getName());
			if (other == null) {
				matches.add(new Match(Diff.Kind.DELETE, item, null));
			} else {
				boolean same = new SequenceDiff<>(options).compare(item.getProgram(), other.getProgram()).isEqual()
						&& (!compareComments || Objects.equals(item.getComment(), other.getComment()));
				matches.add(new Match(same ? Diff.Kind.EQUAL : Diff.Kind.CHANGE, item, other));
			}
		}
		for (ProgramSource item : unmatched.values()) {
			matches.add(new Match(Diff.Kind.INSERT, null, item));
		}
		return matches;
	}
}
