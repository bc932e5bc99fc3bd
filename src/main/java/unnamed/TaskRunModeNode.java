/*
 * Tree node for one task run mode: it holds the mode as an Integer user object and shows that
 * mode's name from a fixed code-to-name table. Its popup menu offers new task, new task folder,
 * paste and a project context action. The nested undoable edit collects every constant tag
 * reachable from a task's rungs, then switches their names between null and the names recorded
 * when the edit was built.
 */
package unnamed;

import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.ProjectContextAction;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JPopupMenu;
import javax.swing.JTree;

class TaskRunModeNode extends AbstractTreeNode
{

	//----------------------------------------------------------------------------
	// RunModes Map
	//

	static Map<Integer, String> runModeNames = Stream.of(new Object[][] {
			{ 3, "Disable Task" },
			{ 0, "Run Every Scan" },
			{ 1, "Run Every Second" },
			{ 4, "Run When Called" },
			{ 2, "Run First Scan Only" }
	}).collect(Collectors.toMap(kv -> (Integer) kv[0], kv -> (String) kv[1]));

	//----------------------------------------------------------------------------
	// Constructor
	//

	TaskRunModeNode(int runMode, String displayString, boolean isLeaf)
	{
		// The display string goes to the superclass, but toString below ignores it and uses the
		// run mode instead.
		super(displayString, false, isLeaf, true);

		// Stored boxed as an Integer, which matches the key type of the name lookup in toString.
		this.setUserObject(runMode);
	}

	@Override
	public JPopupMenu createPopupMenu(JTree tree)
	{
		// A new menu is built on every call, with a fresh ProjectContextAction bound to the
		// ProjectContext instance.
		JPopupMenu pm = new JPopupMenu();

		// <new task>
		pm.add(NewTaskAction.getInstance());
		pm.addSeparator();

		// <new task folder>
		pm.add(NewTaskFolderAction.getInstance());
		pm.addSeparator();

		// <paste>
		pm.add(PasteAction2.getPasteAction());
		pm.addSeparator();

		ProjectContextAction wideCharsAction = new ProjectContextAction(ProjectContext.instance());
		pm.add(wideCharsAction);

		return pm;
	}

	//----------------------------------------------------------------------------
	// AbstractTreeNode Overrides
	//

	@Override
	public String toString()
	{
		// Returns null when the user object is not one of the table's keys.
		return runModeNames.get(this.getUserObject());
	}

	//----------------------------------------------------------------------------
	// Class Definitions
	//

	/**
	 *	Undoable edit over the constant tags used by a task's rungs: redo clears
	 *	their names, undo restores the names recorded at construction.
	 */
	public static class RenameConstTagsEdit extends ProjectUndoEdit
	{
		//----------------------------------------------------------------------------
		// Properties
		//

		private List<AdcConstTag> constTags = new ArrayList<AdcConstTag>();
		/**
		 * Parallel to constTags: entry i holds the name tag i had at construction, so both lists
		 * are always appended together.
		 */
		private List<String> originalNames = new ArrayList<String>();

		//----------------------------------------------------------------------------
		// Constructor
		//

		public RenameConstTagsEdit(AdcTask task, int mode)
		{
			// Walks every rung, element and data operand, skipping nulls at each level; only
			// operands whose tag is an AdcConstTag are kept.
			Iterator i = task.getProgram().getRungs().iterator();

			AdcRllRung rung;
			AdcRllElement element;
			AdcInstruction instruction;
			AdcDataOperand dataOperand;
			AdcAbstractTag tag;

			while (i.hasNext())
			{
				rung = (AdcRllRung) i.next();
				for (Object o : rung.getElements())
				{
					element = (AdcRllElement) o;
					if (element == null) continue;

					instruction = element.getInstruction();
					if (instruction == null) continue;

					for (Object eo : instruction.getDataOperands())
					{
						dataOperand = (AdcDataOperand) eo;
						if (dataOperand == null) continue;

						tag = dataOperand.getTag();
						if (tag instanceof AdcConstTag)
						{
							// A tag used by several operands is added once per use, so undo and
							// redo set it several times with the same value.
							constTags.add((AdcConstTag) tag);
							originalNames.add(tag.getTagName());
						}
					}
				}
			}
		}

		@Override
		public void undo()
		{
			// Restores names by index; a repeated tag has the same recorded name at each index, so
			// it ends with that name.
			int numConsts = constTags.size();
			for (int i=0; i<numConsts; i++)
				constTags.get(i).setTagName(originalNames.get(i));
		}

		@Override
		public void redo()
		{
			// Only the tags are changed; originalNames stays as recorded, so a later undo can
			// still restore every name.
			for (AdcConstTag t : constTags)
				t.setTagName(null);
		}
	}
}
