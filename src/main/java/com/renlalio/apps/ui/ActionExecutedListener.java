/*
 * Listener that StatefulAction notifies after it has performed its work.
 */
package com.renlalio.apps.ui;

import java.util.EventListener;

public interface ActionExecutedListener extends EventListener {
    void actionExecuted(SourceEvent ev);
}
