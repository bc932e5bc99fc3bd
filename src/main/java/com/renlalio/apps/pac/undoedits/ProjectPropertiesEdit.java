/*
 * Undoable change of project properties from the project properties dialog: the Bit of Word and
 * Structures options with their tokens, the author and the description (the project name). The
 * keys of the change map are the constants below, which name the project's properties. The views
 * of the project are told after each change.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.PropertyEvent;
import com.renlalio.common.model.project.AdcProject;

import java.util.Map;

@SuppressWarnings("serial")
public class ProjectPropertiesEdit extends PropertyChangeEdit {

    public static final String BIT_OF_WORD_ENABLED = "BitOfWordEnabled";
    public static final String BIT_OF_WORD_TOKEN = "BitOfWordToken";
    public static final String STRUCTURES_ENABLED = "StructuresEnabled";
    public static final String AUTHOR = "Author";
    public static final String DESCRIPTION = "ProjectName";

    public ProjectPropertiesEdit(AdcProject project, Map<String, ? extends Object> changes) {
        super(project, changes);
    }

    @Override
    protected void changed() {
        ViewEventBus.post(new PropertyEvent(target, PropertyEvent.PropertyKind.PROPERTY));
    }

    @Override
    public String getPresentationName() {
        return "Project Properties";
    }
}
