/*
 * Implemented by whatever owns a ladder grid, so editors and transfer code reach the grid through
 * one call. LadderGrid is its own provider.
 */
package com.renlalio.apps.grid;

public interface GridProvider {

    /**
     * @return the ladder grid this object shows or edits
     */
    LadderGrid getGrid();
}
