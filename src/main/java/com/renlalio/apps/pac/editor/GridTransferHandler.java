/*
 * Base of the transfer handlers that take program objects (tasks, instructions) dropped or
 * pasted onto a component. A transfer is accepted while the project may be changed and the data
 * has one of the subclass's flavors. On import the data of the first such flavor is read, the
 * tags it uses are brought into the target's dictionary, and the subclass places the object.
 */
package com.renlalio.apps.pac.editor;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.datatransfer.AdcDataFlavor.FlavorType;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.TagTransferConverter;

import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;

@SuppressWarnings("serial")
public abstract class GridTransferHandler extends InstructionTransferHandler implements TagTransferConverter {

    /**
     * @return the flavors the handler imports, in the order they are tried
     */
    protected abstract List<FlavorType> getSupportedFlavors();

    /**
     * Places an imported object.
     *
     * @param clear true when the object is moved rather than copied
     * @return true when the object was placed
     */
    protected abstract boolean importObject(JComponent destination, Object value, DropPosition pos, DropPosition initial, boolean clear);

    @Override
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    @Override
    public boolean canImport(JComponent comp, Transferable transferable, DropPosition pos) {
        if (!ProjectContext.allowsProjectChange()) {
            return false;
        }
        for (FlavorType flavor : getSupportedFlavors()) {
            if (flavor.isSupported(transferable)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean importData(JComponent comp, Transferable t, DropPosition pos, DropPosition initial, TransferAction action) {
        for (FlavorType flavor : getSupportedFlavors()) {
            if (flavor.isSupported(t)) {
                Object value = flavor.getData(t);
                return value != null && updateReferences(comp, value, () -> false)
                        && importObject(comp, value, pos, initial, action.isMove());
            }
        }
        return false;
    }
}
