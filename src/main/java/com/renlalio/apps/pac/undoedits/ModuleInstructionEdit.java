/*
 * Generic base for edits that place a peripheral module at a node, possibly replacing one already
 * there. The constructor records the module currently at that node. If its type differs, it also
 * gathers the node's instructions of class S. redo swaps the new module in and relinks those
 * instructions to it, while undo swaps back and relinks them to the old module. Subclasses supply
 * linkInstruction.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.system.AdcSystem;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("serial")
public abstract class ModuleInstructionEdit<T extends AdcPeripheralSlaveModule, S extends AdcInstruction>
		extends AbstractPlcUndoEdit
		implements PeripheralOperations<T, S> {

	private T module;
	private T oldModule;
	private Set<S> instructions = new HashSet<>();

	public ModuleInstructionEdit(T module, Class<S> instrClass) {
		this(module, module.getNodeNumber(), instrClass);
	}

	public ModuleInstructionEdit(T module, int node, Class<S> instrClass) {
		this.module = module;
		// A negative node skips the lookup, so no old module and no instructions are recorded.
		if (node >= 0) {
			oldModule = getModuleAt(plc, node);
			// A same-type replacement leaves the set empty, so no relinking or validation event
			// follows.
			if (oldModule != null && isDifferentType(oldModule, module)) {
				collectInstructions(AdcSystem.getInstance(), instructions, instrClass, node);
			}
		}
	}

	@Override
	public void undo() {
		// The new module is removed before the old one is added back, the reverse of redo's order.
		removeModule(plc, module);
		if (oldModule != null) {
			addModule(plc, oldModule);
		}
		if (!instructions.isEmpty()) {
			instructions.forEach(instruction -> linkInstruction(instruction, oldModule));
			ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
		}
		ViewEventBus.post(deleteEvent(module));
		super.undo();
	}

	@Override
	public void redo() {
		if (oldModule != null) {
			removeModule(plc, oldModule);
		}
		addModule(plc, module);
		if (!instructions.isEmpty()) {
			instructions.forEach(instruction -> linkInstruction(instruction, module));
			ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
		}
		ViewEventBus.post(addEvent(module));
		super.redo();
	}
}
