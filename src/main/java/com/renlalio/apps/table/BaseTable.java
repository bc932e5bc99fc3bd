/*
 * A table row under the name the data logger's tag table uses.
 */
package com.renlalio.apps.table;

public abstract class BaseTable extends TableRow {
}
