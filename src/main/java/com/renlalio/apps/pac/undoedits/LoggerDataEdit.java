/*
 * Undoable replacement of the project's data logger settings. The settings in the project when
 * the edit is built are kept for undo. When the system error log file changes, the controller
 * configuration changes with it and its views are told.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.PropertyEvent;
import com.renlalio.common.model.logger.AdcPlcLoggerData;

@SuppressWarnings("serial")
public class LoggerDataEdit extends ProjectUndoEdit {

    private AdcPlcLoggerData oldData;
    private AdcPlcLoggerData newData;
    private boolean logfileChanging;

    public LoggerDataEdit(AdcPlcLoggerData newData, boolean logfileChanging) {
        this.oldData = project != null ? project.getLoggerData() : null;
        this.newData = newData;
        this.logfileChanging = logfileChanging;
    }

    @Override
    public void redo() {
        apply(newData);
        super.redo();
    }

    @Override
    public void undo() {
        apply(oldData);
        super.undo();
    }

    private void apply(AdcPlcLoggerData data) {
        ProjectContext.getProject().setLoggerData(data);
        ViewEventBus.post(new ConfigEvent(data, ConfigEvent.ConfigSection.DATA_LOGGER));
        if (logfileChanging) {
            ViewEventBus.post(new PropertyEvent(data, PropertyEvent.PropertyKind.IO_CONFIG));
        }
    }

    @Override
    public String getPresentationName() {
        return "Data Logger Settings";
    }
}
