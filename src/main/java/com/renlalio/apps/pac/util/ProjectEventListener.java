/*
 * Callback interface for project load, close, save and change notifications; every method defaults
 * to doing nothing.
 */
package com.renlalio.apps.pac.util;

import java.util.EventListener;

public interface ProjectEventListener extends EventListener {

    default void onProjectLoaded(EditEvent editEvent) {
    }

    default void onProjectClosed(EditEvent editEvent) {
    }

    default void onProjectSaved(EditEvent editEvent) {
    }

    default void onProjectChanged() {
    }

}
