/*
 * A table row of the overview reports, whose cells RowConverter turns into the text the report
 * tables show and search.
 */
package com.renlalio.apps.table;

public abstract class Searchable extends TableRow {
}
