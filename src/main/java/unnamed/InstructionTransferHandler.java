/*
 * Drag handler of an instruction palette button. A drag carries a new instruction of the button's
 * kind, marked fresh, to a ladder, whose own handler places it and opens its editor. The palette
 * takes no drops.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.datatransfer.InstructionTransferable;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

@SuppressWarnings("serial")
public class InstructionTransferHandler extends com.renlalio.common.datatransfer.InstructionTransferHandler {

    /** The instruction whose kind the button drags. */
    private AdcInstruction instruction;

    public void setInstruction(AdcInstruction instruction) {
        this.instruction = instruction;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    /**
     * A new instruction of the button's kind, so every drop places its own; nothing without a
     * project or an instruction.
     */
    @Override
    protected Transferable createExportTransferable(JComponent source, DropPosition dropLocation) {
        AdcProject project = ProjectContext.getProject();
        if (instruction == null || project == null) {
            return null;
        }
        try {
            AdcInstruction fresh = instruction.getClass().getConstructor().newInstance();
            fresh.init();
            return new InstructionTransferable(fresh, project.getTagnameDictionary(), true);
        } catch (ReflectiveOperationException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** The palette keeps its instruction whatever the drop did. */
    @Override
    protected void notifyExportDone(JComponent source, Transferable data, DropPosition dropLocation,
            TransferAction actionHolder) {
    }

    @Override
    public boolean importData(JComponent c, Transferable t, DropPosition exportLocation, DropPosition dropLocation,
            TransferAction actionHolder) {
        return false;
    }

    /** The ladder sees a drag from the palette as one from outside any grid. */
    @Override
    protected DropPosition getDnDLocation(JComponent c, DropLocation dndLoc) {
        return new ExternalTransfer.Location(dndLoc == null ? null : dndLoc.getDropPoint());
    }
}
