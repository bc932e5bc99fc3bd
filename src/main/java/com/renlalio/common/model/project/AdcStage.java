/*
 * A stage of a stage program: a named block of ladder rungs that runs while the stage is active.
 * It holds its ladder program and a flag that is set while it has unsaved changes.
 */
package com.renlalio.common.model.project;

import com.renlalio.common.model.rll.AdcRllProgram;

/**
 * A stage with its ladder program.
 */
public class AdcStage {
    private String name = "";
    private AdcRllProgram program;
    private boolean dirty;

    public AdcStage() {
    }

    public AdcStage(String name, AdcRllProgram program) {
        this.name = name;
        this.program = program;
    }

    public String getName() {
        return name;
    }

    public AdcRllProgram getProgram() {
        return program;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
