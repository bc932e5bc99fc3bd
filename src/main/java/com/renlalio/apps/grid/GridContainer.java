/*
 * Marks a component that drag and drop treats as holding a ladder grid, reached through getGrid.
 * LadderGrid is the implementation and holds itself.
 */
package com.renlalio.apps.grid;

public interface GridContainer extends GridProvider {
}
