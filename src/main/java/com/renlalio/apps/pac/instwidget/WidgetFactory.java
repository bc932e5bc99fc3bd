/*
 * Maps an instruction to its UI by naming convention: the instruction's simple class name plus
 * "_Widget" is loaded by reflection from this package, so AdcInst_WX resolves to
 * AdcInst_WX_Widget. createWidget builds a fresh widget on every call. getCachedWidget keeps one
 * adapter per instruction class in a lazily created singleton and rebinds it to the given
 * instruction each time.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.HashMap;

import unnamed.LegacyHandler;

public class WidgetFactory {

    private static WidgetFactory instance;
    /**
     * Keyed by instruction Class and valued by InstructionAdapter; entries are only ever added.
     */
    private HashMap widgetCache;

    public static InstructionAdapter getCachedWidget(AdcInstruction instruction) {
        return getInstance().getCachedAdapter(instruction);
    }

    public static InstructionWidget createWidget(AdcInstruction instruction) {
        return getInstance().createWidgetInstance(instruction);
    }

    public static WidgetFactory getInstance() {
        if (instance == null) {
            instance = new WidgetFactory();
        }

        return instance;
    }

    private WidgetFactory() {
        widgetCache = new HashMap();
    }

    private InstructionWidget createWidgetInstance(AdcInstruction instruction) {
        InstructionWidget widget = null;

        if (instruction != null) {
            widget = createWidgetFromClass(instruction);
            if (widget == null) {
                // Function blocks without a widget class of their own get the generic block.
                widget = new InstructionWidget.Generic();
            }
            widget.setInstruction(instruction);
            // The slave-mode setting is applied only when a PID instruction actually got the PID
            // widget.
            if (instruction instanceof AdcInst_PID) {
                if (widget instanceof AdcInst_PID_Widget) {
                    AdcInst_PID pid = (AdcInst_PID) instruction;
                    AdcInst_PID_Widget pidWidget = (AdcInst_PID_Widget) widget;
                    pidWidget.setSlaveMode(pid.getSlaveMode());
                }
            }
        } else {
            widget = new InstructionWidget.Generic();
        }

        return widget;
    }

    private InstructionAdapter getCachedAdapter(AdcInstruction instruction) {
        InstructionAdapter adapter = null;

        if (instruction != null) {
            adapter = (InstructionAdapter) widgetCache.get(instruction.getClass());
            if (adapter == null) {
                adapter = createAdapter(instruction);
                widgetCache.put(instruction.getClass(), adapter);
            }

            // Rebinding happens on every call, cache hits included, so any caller still holding
            // the adapter for this class now sees this instruction instead.
            adapter.setInstruction(instruction);
        } else {
            adapter = new AdcInst_NO_Widget();
        }

        return adapter;
    }

    private InstructionAdapter createAdapter(AdcInstruction instruction) {
        InstructionAdapter adapter = null;
        String className = instruction.getClass().getName();

        // A class with no package has no dot, and the method then returns null without trying a
        // lookup.
        int lastComponentIndex = className.lastIndexOf(".");
        if (lastComponentIndex > -1) {
            className = className.substring(lastComponentIndex + 1);
            StringBuffer adapterClass = new StringBuffer(50);
            adapterClass.append("com.renlalio.apps.pac.instwidget.");
            adapterClass.append(className);
            adapterClass.append("_Widget");

            try {
                // newInstance needs a public no-argument constructor; any reflection failure,
                // including a missing class or a cast to the wrong type, lands in the catch below.
                adapter = (InstructionAdapter) Class.forName(adapterClass.toString()).newInstance();
            } catch (Exception ex) {
                LegacyHandler.log(ex);
                // A failed lookup still yields an adapter: coils get the NOP widget and every
                // other instruction gets the NO widget.
                if (instruction instanceof AdcCoil) {
                    adapter = new AdcInst_NOP_Widget();
                } else {
                    adapter = new AdcInst_NO_Widget();
                }
            }
        }

        return adapter;
    }

    private InstructionWidget createWidgetFromClass(AdcInstruction instruction) {
        InstructionWidget widget = null;
        String className = instruction.getClass().getName();

        int lastComponentIndex = className.lastIndexOf(".");
        if (lastComponentIndex > -1) {
            className = className.substring(lastComponentIndex + 1);
            StringBuffer widgetClassName = new StringBuffer(50);
            widgetClassName.append("com.renlalio.apps.pac.instwidget.");
            widgetClassName.append(className);
            widgetClassName.append("_Widget");

            try {
                // Unlike createAdapter there is no fallback here, so a failed lookup returns null
                // to the caller.
                widget = (InstructionWidget) Class.forName(widgetClassName.toString()).newInstance();
            } catch (Exception ex) {
                LegacyHandler.log(ex);
                instruction.getNumRungs();
            }
        }

        return widget;
    }
}
