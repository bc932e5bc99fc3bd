/*
 * Undoable change of the settings of an internet service of the CPU, such as its mail server.
 */
package com.renlalio.apps.pac.undoedits;

import java.util.Map;

@SuppressWarnings("serial")
public class InternetServiceEdit extends PropertyChangeEdit {

    public InternetServiceEdit(Object service, Map<String, ? extends Object> changes) {
        super(service, changes);
    }

    @Override
    public String getPresentationName() {
        return "Edit Internet Service";
    }
}
