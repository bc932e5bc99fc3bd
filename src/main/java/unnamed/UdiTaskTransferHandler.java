/*
 * Drop-only transfer handler that turns a task dropped on a tree into a new UDI definition. When
 * the target structure is first looked up for a task, it creates a uniquely named definition,
 * appends it to the definition list as an undoable step and keeps it in a field. importObject then
 * gives that definition the task's program. importData clears the field once the drop ends, so the
 * next drop makes a new definition, and nothing is ever offered for export.
 */
package unnamed;

import com.renlalio.apps.pac.editor.GridTransferHandler;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.datatransfer.AdcDataFlavor.FlavorType;
import com.renlalio.common.datatransfer.InstructionTransferHandler.DropPosition;
import com.renlalio.common.datatransfer.InstructionTransferHandler.TransferAction;
import com.renlalio.common.datatransfer.TreeDropResolver;
import com.renlalio.common.datatransfer.UdiTagHostUpdater;
import com.renlalio.common.model.ProgramModel;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;

class UdiTaskTransferHandler extends GridTransferHandler implements TreeDropResolver, UdiTagHostUpdater
{
	private UDIDefinition		definition;
	
	@Override
	public boolean canImport(JComponent comp, Transferable transferable, DropPosition pos)
	{
		// Both the grid handler's own checks and the task-UDI flavor must pass before a drop is
		// accepted.
		return super.canImport(comp, transferable, pos) && FlavorType.TASKUDI.isSupported(transferable);
	}

	@Override
	public boolean importData(JComponent comp, Transferable t, DropPosition pos, DropPosition initial, TransferAction action)
	{
		boolean result = super.importData(comp, t, pos, initial, action);
		// Cleared after every drop, whether it succeeded or not, so getTargetStructure builds a
		// fresh definition for the next one.
		this.definition = null;
		return result;
	}

	@Override
	protected boolean importObject(JComponent destination, Object value, DropPosition pos, DropPosition initial, boolean clear)
	{
		if (destination instanceof JTree && value instanceof AdcTask)
		{
			// Relies on getTargetStructure having already set definition during this same drop.
			definition.setProgram((GuiRllProgram)((AdcTask)value).getProgram());
			return true;
		}
		return false;
	}

	@Override
	protected List<FlavorType> getSupportedFlavors()
	{
		return Arrays.asList(FlavorType.TASKUDI);
	}

	@Override
	protected Transferable createExportTransferable(JComponent source, DropPosition pos)
	{
		// No transferable is built, so nothing can be dragged out through this handler.
		return null;
	}

	@Override
	protected void notifyExportDone(JComponent source, Transferable transferable, DropPosition pos, TransferAction action)
	{
	}

	@Override
	protected DropPosition getDnDLocation(JComponent comp, TransferHandler.DropLocation loc)
	{
		return resolveDropLocation(comp, loc);
	}

	@Override
	public boolean updateReferences(Component source, Object oldTarget, Supplier<Boolean> onSuccess)
	{
		return UdiTagHostUpdater.super.updateReferences(source, oldTarget, onSuccess);
	}

	@Override
	public BaseTagDictionary getTagDictionary(Component context, ProgramModel<?> model)
	{
		return ((UDIDefinition)getTargetStructure(context, model)).getActiveTagDictionary();
	}

	@Override
	public Structure getTargetStructure(Component context, ProgramModel<?> model)
	{
		if (model instanceof AdcTask && this.definition == null)
		{
			LinkedList<UDIDefinition> udiDefs = UDIDataManager.getInstance().getUDIDefs();
			NameMap<UDIDefinition> udiNameMap = new NameMap<UDIDefinition>(udiDefs, udiDefs); 
			// The task's name is made unique against the existing definitions, so dropping the
			// same task twice does not produce two definitions with one name.
			definition = new UDIDefinition(udiNameMap.getUniqueName(null, ((AdcTask)model).getName()));
			//Register the addition as an undoable action
			UDIDefinition def = definition;
			// The position is the current list size, so the add puts the new definition last, and
			// undo removes that same object again.
			int position = UDIDataManager.getInstance().getUDIDefs().size();
			UndoManager.addStep(
					()->UDIDataManager.getInstance().addUDIDefinition(def, position),
					()->UDIDataManager.getInstance().removeUDIDefinition(def)
			);
		}
		return definition;
	}
}
