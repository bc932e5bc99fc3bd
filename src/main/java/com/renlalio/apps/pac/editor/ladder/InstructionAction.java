/*
 * Provides one Swing action per instruction in the instruction catalog, kept in a static map keyed
 * by shortcut and built once when the class loads. A single view listener registered on the event
 * bus works out from project, module, property and range events whether to refresh enablement.
 * When it does, each action is enabled according to its instruction's isEnabled check against the
 * current PLC's CPU module. Each action also holds a ready-made AdcInstruction created by
 * reflection. A static listener list is shared by all instances and fired after each action's own
 * listeners.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent.ModuleChange;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.pac.view.ViewEvents.PropertyEvent;
import com.renlalio.apps.pac.view.ViewEvents.PropertyEvent.PropertyKind;
import com.renlalio.apps.pac.view.ViewEvents.RangeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionExecutedListener;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.ui.UniqueEventListenerList;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.instruction.InstructionCatalog.Instruction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcEthernetPort.ConfigurationMode;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.stream.Stream;

import unnamed.ErrorLogger;

/**
 * Action for a single PAC instruction of the instruction catalog.
 */
public class InstructionAction extends StatefulAction {

	// Theres one InstructionAction for each PAC instruction supported
	private static HashMap<String, InstructionAction> instructionActions = new HashMap<>();

	/**
	 * Looks up by shortcut rather than by identity, so any Instruction with a known shortcut maps
	 * to the shared action; an unknown shortcut yields null.
	 */
	public static synchronized InstructionAction forInstruction(Instruction i) {
		return instructionActions.get(i.getShortCut());
	}

	/**
	 * Static, so a listener added through addListener hears executions of every InstructionAction,
	 * not just one.
	 */
	private static UniqueEventListenerList sharedListeners = new UniqueEventListenerList();

	static {
		// Builds the map before the listener is registered below, so any event delivered
		// afterwards finds every action already present.
		Stream.of(InstructionCatalog.Category.values()).forEach(c -> {
			c.getInstructions().forEach(i -> {
				instructionActions.put(i.getShortCut(), new InstructionAction(i));
			});
		});

		ViewListener listener = new ViewListener() {
			@Override
			public void viewChanged(ViewEvent<?> event) {
				// Three states: null means the event is ignored, and true means refresh enablement
				// from the current CPU module.
				Boolean enabled = null;
				Enum<?> current = event.getCurrent();
				if (event instanceof ProjectStateEvent) {
					if (current == ProjectState.OPENED || current == ModuleChange.CPU_ADDED) {
						enabled = true;
					} else if (current == ProjectState.CLOSED) {
						enabled = false;
					}
				} else if (event instanceof ModuleEvent) {
					if (current == ProjectState.OPENED || current == ModuleChange.CPU_ADDED) {
						enabled = true;
					} else if (current == ProjectState.CLOSED) {
						enabled = false;
					}
				} else if (event instanceof PropertyEvent) {
					// Only a MODE property event whose payload is an AdcEthernetPort can give
					// true, and only when the port is in user-defined configuration mode; any
					// other MODE payload gives false, and other property kinds leave the value
					// null.
					AdcEthernetPort port = null;
					Object object = event.getPayload();
					if (object instanceof AdcEthernetPort) {
						port = (AdcEthernetPort) object;
					}
					if (current == PropertyKind.MODE) {
						if (port != null) {
							enabled = port.getConfigModeEnum() == ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS;
						} else {
							enabled = false;
						}
					}
				} else if (event instanceof ViewEvents.RangeEvent) {
					enabled = true;
				}

				// Events that matched none of the cases above, for example a property event of
				// another kind, change nothing.
				if (enabled == null) {
					return;
				}

				if (enabled == true) {
					// With no current PLC, module is null and each instruction's isEnabled
					// receives null.
					AdcCpuModule module = (DeviceRegistry.getCurrentPlc() != null)
							? DeviceRegistry.getCurrentPlc().getCpuModule() : null;
					for (InstructionAction action : instructionActions.values()) {
						action.setEnabled(action.getInstruction().isEnabled(module));
					}
				} else {
					for (InstructionAction action : instructionActions.values()) {
						action.setEnabled(false);
					}
				}
			}
		};

		ViewEventBus.register(ModuleEvent.class, listener);
		ViewEventBus.register(ProjectStateEvent.class, listener);
		ViewEventBus.register(PropertyEvent.class, listener);
		ViewEventBus.register(RangeEvent.class, listener);
	}

	/**
	 * Passes the catalog name and image to the base action. The tooltip always reads like "Name
	 * (SC)", while the display name gets the same suffix only for instructions with a symbol icon.
	 */
	protected InstructionAction(InstructionCatalog.Instruction instruction) {
		super(instruction.getName(), instruction.getImage());
		setInstruction(instruction);
	    putValue("SHORTNAME", instruction.getShortCut());
	    putValue("ShortDescription", instruction.getName() + "  (" + instruction.getShortCut() + ")");
	    //if its a symbol icon, just add the shortcut to the name for now
	    if (instruction.hasSymbolIcon())
	        setName(instruction.getName() + "  (" + instruction.getShortCut() + ")");
	    setSessionRequired(false);
	}

	@Override
	public void performAction(ActionEvent e) {

	}

	public Instruction getInstruction() {
		return instruction;
	}

	/**
	 * Creates a fresh AdcInstruction through the instruction class's public no-arg constructor and
	 * calls init on it. If either step throws, the error is only logged and adcInstruction keeps
	 * its earlier value, which is null when called from the constructor.
	 */
	public void setInstruction(Instruction instruction) {
		this.instruction = instruction;
		try {
	        adcInstruction = (AdcInstruction) instruction.getInstructionClass().getConstructor().newInstance();
	        adcInstruction.init();
	    }
	    catch (Exception e){
	        ErrorLogger.log(e);
	    }
	}

	public AdcInstruction getAdcInstruction(){
	    return adcInstruction;
	}

	public static void addListener(ActionExecutedListener l) {
		sharedListeners.add(ActionExecutedListener.class, l);
	}

	public static void removeListener(ActionExecutedListener l) {
		sharedListeners.remove(ActionExecutedListener.class, l);
	}

	@Override
	public boolean hasListeners() {
		// Counts the shared static list too, so an action reports listeners even when only
		// addListener was used.
		return super.hasListeners() || sharedListeners.getListenerCount() != 0;
	}

	@Override
	protected void fireActionListeners() {
		// Instance listeners fire first, then the shared static list.
		super.fireActionListeners();
		fireListeners(sharedListeners);
	}

	private Instruction instruction = null;
	private AdcInstruction adcInstruction = null;

}
