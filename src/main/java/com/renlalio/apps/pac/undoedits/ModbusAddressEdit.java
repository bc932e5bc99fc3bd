/*
 * Undoable change of the project's Modbus address options: exception responses, word swap and
 * whether analog inputs, analog outputs, 32-bit integers and their arrays map to one register.
 * The dialog sets only the options it changed; the edit counts when at least one is set.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.project.AdcProject;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.undo.CannotRedoException;

@SuppressWarnings("serial")
public class ModbusAddressEdit extends ProjectUndoEdit {

    private Map<String, Boolean> changes = new LinkedHashMap<>();
    private Object options;
    private Map<String, Object> oldValues;

    public void setExceptionOption(boolean exceptionOption) {
        changes.put("ExceptionOption", exceptionOption);
    }

    public void setWordSwap(boolean wordSwap) {
        changes.put("WordSwap", wordSwap);
    }

    public void setAnalogInputMapSingle(boolean single) {
        changes.put("AnalogInputMapSingleOption", single);
    }

    public void setAnalogOutputMapSingle(boolean single) {
        changes.put("AnalogOutputMapSingleOption", single);
    }

    public void setInt32MapSingle(boolean single) {
        changes.put("Int32MapSingleOption", single);
    }

    public void setInt32ArrayMapSingle(boolean single) {
        changes.put("Int32ArrayMapSingleOption", single);
    }

    @Override
    public boolean isSignificant() {
        return !changes.isEmpty();
    }

    @Override
    public void redo() {
        if (options == null) {
            // The options object and its old values are read the first time the edit applies.
            AdcProject current = ProjectContext.getProject();
            if (current == null) {
                throw new CannotRedoException();
            }
            options = current.getModbusAddrOption();
            oldValues = new LinkedHashMap<>();
            for (String name : changes.keySet()) {
                oldValues.put(name, PropertyChangeEdit.readProperty(options, name));
            }
        }
        changes.forEach((name, value) -> PropertyChangeEdit.writeProperty(options, name, value));
        super.redo();
    }

    @Override
    public void undo() {
        oldValues.forEach((name, value) -> PropertyChangeEdit.writeProperty(options, name, value));
        super.undo();
    }

    @Override
    public String getPresentationName() {
        return "Modbus Address Options";
    }
}
