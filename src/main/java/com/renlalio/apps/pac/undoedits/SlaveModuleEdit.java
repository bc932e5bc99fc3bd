/*
 * Generic undoable removal of a peripheral slave module addressed by node number, together with
 * the instructions of one class that refer to it. Subclasses supply linkInstruction and the module
 * lookup and add/remove operations, and this class fixes the order in which they run.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.system.AdcSystem;

import java.util.HashSet;
import java.util.Set;

public abstract class SlaveModuleEdit<T extends AdcPeripheralSlaveModule,S extends AdcInstruction> extends AbstractPlcUndoEdit
    implements PeripheralOperations<T, S> {

    private int nodeNumber;
    private T module;
    /**
     * Filled once in the constructor with the instructions of instrClass that reference the
     * module's node; as a set, duplicates collapse.
     */
    private Set<S> instructions = new HashSet<>();
    
    public SlaveModuleEdit(int nodeNumber, Class<S> instrClass) {
        this.nodeNumber = nodeNumber;
        this.module = getModuleAt(plc, nodeNumber);
        // plc comes from the superclass, and a module must exist at nodeNumber, because its node
        // number is read right away.
        collectInstructions(AdcSystem.getInstance(), instructions, instrClass, module.getNodeNumber());
    }
    
    @Override
    public void undo()
    {
        // The node number is restored before the module is added and the instructions relinked, so
        // linkInstruction sees the original number.
        module.setNodeNumber(nodeNumber);
        addModule(plc, module);
        instructions.stream().forEach(instr -> linkInstruction(instr, module));
        ViewEventBus.post(addEvent(module));
        ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
        super.undo();
    }

    @Override
    public void redo()
    {
        removeModule(plc, module);
        // Cleared to 0 after removal, and the relink that follows points every captured
        // instruction at that cleared number.
        module.setNodeNumber(0);
        instructions.stream().forEach(instr -> linkInstruction(instr, module));
        ViewEventBus.post(deleteEvent(module));
        ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
        super.redo();
    }
}
