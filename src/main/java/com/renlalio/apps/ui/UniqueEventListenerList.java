/*
 * An EventListenerList that holds each listener once per listener class: adding a listener that is
 * already registered for that class changes nothing, so a listener attached twice is told once.
 */
package com.renlalio.apps.ui;

import java.util.Arrays;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

public class UniqueEventListenerList extends EventListenerList {

    @Override
    public synchronized <T extends EventListener> void add(Class<T> t, T l) {
        if (l != null && !Arrays.asList(getListeners(t)).contains(l)) {
            super.add(t, l);
        }
    }
}
