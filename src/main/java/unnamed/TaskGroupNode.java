/*
 * Node of one group of the task library. It stands for its group in the tree: library tasks and
 * folders below it belong to the group, and the group is what is saved when they change. The
 * group itself keeps its place; it is renamed through its properties.
 */
package unnamed;

import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.model.project.TaskLibrary;

public abstract class TaskGroupNode extends TaskLibraryNode
{
	protected TaskGroupNode(TaskLibrary.TaskGroup group)
	{
		super(group.getName(), false, true, true);
	}

	@Override
	protected TaskLibrary.TaskGroup getTaskGroup()
	{
		int index = TaskLibrary.getInstance().getTaskGroupIndex(toString());
		return index < 0 ? null : TaskLibrary.getInstance().getTaskGroups().get(index);
	}

	@Override
	public AdcDataFlavor.FlavorType getDataTransferType()
	{
		return AdcDataFlavor.FlavorType.LIBTASKGRP;
	}
}
