/*
 * Numbers a project's tasks 1, 2, 3 ... in their list order, the numbers the compiled program
 * refers to tasks by, as one undoable edit. The edit changes nothing until it is performed; when
 * every task already has its number it is not significant, and records no undo step of its own.
 */
package unnamed;

import com.renlalio.apps.undo.RenumberEdit;
import com.renlalio.common.model.project.AdcTask;

import java.util.List;
import java.util.stream.IntStream;

public class TaskRenumberUtil {

	private TaskRenumberUtil() {
	}

	public static RenumberEdit<AdcTask> renumberTasks(List<AdcTask> tasks) {
		int[] numbers = IntStream.rangeClosed(1, tasks.size()).toArray();
		return new RenumberEdit<>("Renumber Tasks", tasks, AdcTask::getTaskNumber, AdcTask::setTaskNumber, numbers);
	}
}
