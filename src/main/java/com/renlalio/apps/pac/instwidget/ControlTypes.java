/*
 * Hands out the wire widget of a control element subtype; one widget per subtype is made on first
 * use and shared by every cell of that subtype.
 */
package com.renlalio.apps.pac.instwidget;

import java.util.HashMap;
import java.util.Map;

public final class ControlTypes {

    private static final Map<Integer, WireWidget> WIRES = new HashMap<>();

    private ControlTypes() {
    }

    public static synchronized WireWidget forSubType(int subType) {
        return WIRES.computeIfAbsent(subType, WireWidget::new);
    }
}
