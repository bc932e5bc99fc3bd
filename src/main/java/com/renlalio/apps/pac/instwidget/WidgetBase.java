/*
 * Common type of everything a ladder grid cell overlay can be given to draw: the wires and
 * branches of control elements (WireWidget), single-cell instructions (InstructionAdapter) and the
 * multi-row function blocks (InstructionWidget). Each overlay casts it back to the kind it paints.
 */
package com.renlalio.apps.pac.instwidget;

public interface WidgetBase {
}
