/*
 * Marks a component as a ladder grid that tag searches may start from, such as the invoker of a
 * ladder popup menu. LadderGrid is the implementation.
 */
package com.renlalio.apps.grid;

public interface GridTable extends GridProvider {
}
