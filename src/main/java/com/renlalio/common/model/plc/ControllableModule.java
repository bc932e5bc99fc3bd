/*
 * Supplies defaults for modules with a location: null run-switch and LCD bounds unless overridden,
 * and monitorable by default.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.LocationSource;

import java.awt.Rectangle;

public interface ControllableModule extends LocationSource {

    default public Rectangle getRunSwitchBounds() {
        return null;
    }

    default public Rectangle getLcdScreenBounds() {
        return null;
    }

    default public boolean isMonitorable() {
        return true;
    }

}
