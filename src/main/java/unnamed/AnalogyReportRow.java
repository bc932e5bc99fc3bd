/*
 * Turns a tag database comparison into rows of a four-column report: a marker cell, the compared
 * attribute's heading, and the left and right values. buildRows picks the compared pairs whose
 * analogy type is requested and whose tag data type belongs to the chosen group. For each such
 * pair it emits attribute rows, array element rows, bit rows and structure element rows. Two
 * static tables map each report group to its data types and each data type to the print-table
 * column list that decides which attribute rows appear. Rows are flagged as first or last of their
 * group so the report can frame each block.
 */
package unnamed;

import com.renlalio.apps.pac.print.ArrayTagPrintTable;
import com.renlalio.apps.pac.print.DataTagPrintTable;
import com.renlalio.apps.pac.print.TagDbPrintTable;
import com.renlalio.apps.pac.print.TagPrintRow;
import com.renlalio.apps.pac.print.TagPrintTable;
import com.renlalio.apps.pac.print.AnalogyReportBase;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TagDbAnalogy;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Stream;

import unnamed.TagDatabaseTableModel.Column;

/**
 * Rows for the Project Analogy Report
 */
public class AnalogyReportRow extends AnalogyReportBase {
    // static lists that group the data type into the same comparison item
    private static List<List<Integer>> tagTypeGroups = new ArrayList<>();
    static {
        // Each inner list is one report item; its position is the index passed to buildRows, and
        // groupsToColumn refers to these positions.
        tagTypeGroups.add(Arrays.asList(11));
        tagTypeGroups.add(Arrays.asList(12));
        tagTypeGroups.add(Arrays.asList(41, 61));
        tagTypeGroups.add(Arrays.asList(42));
        tagTypeGroups.add(Arrays.asList(180));
        tagTypeGroups.add(Arrays.asList(141, 142, 151, 152, 160));
        tagTypeGroups.add(Arrays.asList(14));
        tagTypeGroups.add(Arrays.asList(43, 23, 53, 33, 173, 103, 93));
        tagTypeGroups.add(Arrays.asList(63));
        tagTypeGroups.add(Arrays.asList(113));
        tagTypeGroups.add(Arrays.asList(15, 45, 25, 55, 35, 175, 105, 95, 65, 115));
        tagTypeGroups.add(Arrays.asList(16, 46, 26, 56, 36, 176, 106, 96, 66, 116));
        tagTypeGroups.add(Arrays.asList(200));
    }
    // a lookup map of tag data type to a column list defined in the print table classes
    private static Map<Integer, List<Column>> tagTypeToColumn = new HashMap<>();
    static {
        // grouping from above
        final int[][] groupsToColumn = {{0, 1}, {2, 3}, {4}, {5}, {6, 8}, {7}, {9}, {10, 11}, {12}};
        // groupsToColumn and columns are matched by position and both hold nine entries: entry i
        // lists the tagTypeGroups positions whose data types use columns.get(i). For example entry
        // 1 holds groups 2 and 3, so types 41, 61 and 42 all map to TagPrintTable.valueColumns.
        List<List<Column>> columns = Arrays.asList(TagPrintTable.basicColumns, TagPrintTable.valueColumns,
                TagDbPrintTable.tagColumns, TagPrintRow.tagColumns, DataTagPrintTable.simpleColumns,
                DataTagPrintTable.numericColumns, DataTagPrintTable.extendedColumns, ArrayTagPrintTable.arrayColumns,
                DataTagPrintTable.specialColumns);
        for (int i = 0; i < groupsToColumn.length; ++i) {
            List<Column> cols = columns.get(i);
            for (int groupId : groupsToColumn[i]) {
                for (Integer type : tagTypeGroups.get(groupId)) {
                    // Each data type sits in one group only, so no put overwrites another; the
                    // stored value is the print table's own list, not a copy.
                    tagTypeToColumn.put(type, cols);
                }
            }
        }
    }

    /**
     * the creates an array of null Strings
     * @return the header string
     */
    public static String[] createEmptyHeaders() {
        // One null header per report column.
        return Collections.nCopies(4, null).toArray(new String[0]);
    }

    /**
     * the preferred widths of the columns as percentages
     * @return the widths
     */
    public static Integer[] getPreferredWidths() {
        // Four entries, one per column, matching the four cells every row is given.
        return new Integer[] {20, 75, 100, 100};
    }

    /**
     * the minimum widths for the columns
     * @return the widths in characters
     */
    public static Integer[] getMinWidths() {
        return new Integer[] {10, 25, 50, 50};
    }

    /**
     * the span counts of the header groups
     * @return the span count for the headers
     */
    public static Integer[] getGroupSpans() {
        return new Integer[] {0};
    }

    /**
     * builds the rows for analogy data type
     *
     * @param mainAnalogy the entire data base analogy
     * @param includes which types of comparison rows to include
     * @param index which type to create rows for
     * @param includeIdentical to include identical rows
     * @param includeRedundant to include redundant rows
     * @param includeDifferent to include different rows
     * @param differenceOnly to remove all difference identical rows
     * @return the created rows
     */
    public static Vector<AnalogyReportRow> buildRows(final TagDbAnalogy mainAnalogy,
                                                     final List<Boolean> includes,
                                                     final int index,
                                                     final boolean includeIdentical,
                                                     final boolean includeRedundant,
                                                     final boolean includeDifferent,
                                                     final boolean differenceOnly) {
        final Vector<AnalogyReportRow> analogyRows = new Vector<>();

        // index selects both the include flag and the tagTypeGroups entry, so it must be below 13
        // and below includes.size(); with the flag false the vector comes back empty.
        if (includes.get(index)) { // the type we are looking for is included in the report
            final List<Integer> usedTagTypes = tagTypeGroups.get(index); // the list of tag data types that show up for this item type
            mainAnalogy.getComparedTagPairs().forEach(comparedTags -> {
                // check let the report know if this should be included
                final ProjectAnalogy.AnalogyType currentType = comparedTags.getAnalogyType();
                if ((includeIdentical && currentType == ProjectAnalogy.AnalogyType.IDENTICAL) ||
                        (includeRedundant && currentType == ProjectAnalogy.AnalogyType.REDUNDANT) ||
                        (includeDifferent && currentType == ProjectAnalogy.AnalogyType.DIFFERENT)) {
                    // make sure the tag being used is one of the data types that we are looking for
                    final AdcTag tag1 = (AdcTag)comparedTags.getTag1();
                    final AdcTag tag2 = (AdcTag)comparedTags.getTag2();
                    // A pair passes when either side is a non-null tag of the group's types that
                    // is not itself a structure element, so structure elements get no top-level
                    // rows here.
                    if ((tag1 != null && usedTagTypes.contains(tag1.getDataType()) && !tag1.isStructureElement())
                            || tag2 != null && usedTagTypes.contains(tag2.getDataType()) && !tag2.isStructureElement()) {
                        final List<Column> columnList = collectColumns(tag1, tag2);
                        // remove the identical rows of different pairs if differenceOnly is set (keep the tagname)
                        final int numberOfRows = currentType == ProjectAnalogy.AnalogyType.DIFFERENT && differenceOnly ? 0 : 1;

                        // add the main comparison rows
                        final List<AnalogyReportRow> tableRows = new ArrayList<>();
                        // These rows use the two-argument constructor, so only top-level rows
                        // carry a direction marker in cell 0.
                        columnList.forEach(column -> {
                            AnalogyReportRow tableRow = new AnalogyReportRow(comparedTags, column);
                            // when filtering, an identical row is only kept for the tagname
                            if (numberOfRows != 0 || tableRow.analogyType != ProjectAnalogy.AnalogyType.IDENTICAL || column == Column.Tagname) {
                                tableRows.add(tableRow);
                            }
                        });

                        // get the options
                        final AnalogyOptions options = mainAnalogy.getAnalogyOptions();

                        // add any array rows and sub rows
                        tableRows.addAll(buildArrayRows(comparedTags, options, differenceOnly));
                        // add any subrows
                        tableRows.addAll(buildBitRows(comparedTags, currentType, options, differenceOnly));
                        // mark the boundaries of the group
                        markGroupBoundaries(tableRows);

                        // add the rows to the collection
                        analogyRows.addAll(tableRows);

                        // if structures add the rows for that
                        // create this list so you can put group markers on it
                        final List<AnalogyReportRow> structureRows =
                                buildStructureRows(comparedTags, currentType, options, differenceOnly);
                        // mark the boundaries of the group
                        markGroupBoundaries(structureRows);

                        // Structure rows follow the pair's own group, which ends at its last main,
                        // array or bit row, and form a separately marked block.
                        analogyRows.addAll(structureRows);
                    }
                }
            });
        }

        return analogyRows;
    }

    /**
     * collects the columns into a single ordered list that should be displayed
     * @param tag1 the left side of the compare
     * @param tag2 the right side of the compare
     * @return the ordered list
     */
    private static List<Column> collectColumns(AdcAbstractTag tag1, AdcAbstractTag tag2) {
        // Insertion order is kept and repeats are removed, so tag1's columns come first and tag2
        // adds only the columns tag1 lacked; each non-null tag's data type must be a key of
        // tagTypeToColumn for addAll to receive a list.
        final Set<Column> columnSet = new LinkedHashSet<>(); // collect the columns without duplicates
        // only show the columns associated with that data type
        if (tag1 != null) {
            columnSet.addAll(tagTypeToColumn.get(tag1.getDataType()));
        }
        if (tag2 != null) {
            columnSet.addAll(tagTypeToColumn.get(tag2.getDataType()));
        }

        return new ArrayList<>(columnSet);
    }

    /**
     * helper method to mark the first row and the last row of a list
     */
    private static void markGroupBoundaries(List<AnalogyReportRow> rows) {
        // An empty list is left alone; a single row becomes both first and last, because first and
        // last are then the same object.
        if (!rows.isEmpty()) {
            AnalogyReportRow first = rows.get(0);
            AnalogyReportRow last = rows.get(rows.size() - 1);
            // Both flags of the first and last row are overwritten, replacing any marking those
            // rows had before.
            first.setGroupBoundaries(true, first == last);
            last.setGroupBoundaries(last == first, true);
        }
    }

    /**
     * helper methods to build the array rows based on the provided comparison pair
     *
     * @param comparedTags the comparison pair (used for arrays)
     * @param options the compare options
     * @param differenceOnly flatten rows
     * @return a list of table rows
     */
    private static List<AnalogyReportRow> buildArrayRows(final TagDbAnalogy.ComparedTagPair comparedTags,
                                                         final AnalogyOptions options,
                                                         final boolean differenceOnly) {
        final List<AnalogyReportRow> rows = new ArrayList<>();

        if (comparedTags.isArray()) {
            final ProjectAnalogy.AnalogyType analogyType = comparedTags.getAnalogyType();
            // Identical element rows are hidden only when the parent pair is DIFFERENT and
            // differenceOnly is set; unlike the top-level rows, no Tagname row is kept.
            final boolean showIdentical = analogyType != ProjectAnalogy.AnalogyType.DIFFERENT || !differenceOnly;

            // Element pairs come from a new analogy of the two array tags with the same options;
            // each element gets InitValue, RemoteAccess and Comment rows typed by the parent pair,
            // followed by its own bit rows.
            final TagDbAnalogy arrayElementAnalogy = new TagDbAnalogy(comparedTags.getTag1(), comparedTags.getTag2(), options, true);
            arrayElementAnalogy.getComparedTagPairs().forEach(pair -> {
                Stream.of(Column.InitValue, Column.RemoteAccess, Column.Comment).forEach((column -> {
                    // The three-argument constructor sets no value in cell 0, so element rows have
                    // no direction marker.
                    AnalogyReportRow row = new AnalogyReportRow(analogyType, pair, column);
                    if (showIdentical || row.analogyType != ProjectAnalogy.AnalogyType.IDENTICAL) {
                        rows.add(row);
                    }
                }));
                // add bits to received rows list
                rows.addAll(buildBitRows(pair, analogyType, options, differenceOnly));
            });
        }

        return rows;
    }

    /**
     * helper method to build the structure rows if they are present
     *
     * @param comparedTags the comparison pair (used for structures) onl the element arrays
     * @param analogyType the analogy type of the parent pair
     * @param options the comparison options from the mail analogy
     * @param differenceOnly flatten rows
     * @return the list of structure rows
     */
    private static List<AnalogyReportRow> buildStructureRows(final TagDbAnalogy.ComparedTagPair comparedTags,
                                                             final ProjectAnalogy.AnalogyType analogyType,
                                                             final AnalogyOptions options,
                                                             final boolean differenceOnly) {
        final AdcTag tag1 = (AdcTag)comparedTags.getTag1();
        final AdcTag tag2 = (AdcTag)comparedTags.getTag2();
        final List<AnalogyReportRow> rows = new ArrayList<>();
        if (comparedTags.isStructure()) {
            // A missing side compares as an empty element list, so a structure present on one side
            // only yields element pairs with nothing on the other.
            final TagDbAnalogy structureAnalogy = new TagDbAnalogy(
                    tag1 == null ? Collections.emptyList() : tag1.getStructureElements(),
                    tag2 == null ? Collections.emptyList() : tag2.getStructureElements(),
                    options);

            structureAnalogy.getComparedTagPairs().forEach(elements -> {
                // list so that we can mark the group margins later
                final int numberOfRows = elements.getAnalogyType() == ProjectAnalogy.AnalogyType.DIFFERENT && differenceOnly ? 0 : 1;
                List<Column> columnList = collectColumns((AdcTag)elements.getTag1(), (AdcTag)elements.getTag2());

                // Each element's rows form their own marked group; buildRows later re-marks the
                // first and last row of the whole structure list.
                List<AnalogyReportRow> tableRows = new ArrayList<>();
                columnList.forEach(column -> {
                    AnalogyReportRow searchRow = new AnalogyReportRow(analogyType, elements, column);
                    if (numberOfRows != 0 || searchRow.analogyType != ProjectAnalogy.AnalogyType.IDENTICAL || column == Column.Tagname) {
                        tableRows.add(searchRow);
                    }
                });

                // add bit rows
                tableRows.addAll(buildBitRows(elements, analogyType, options, differenceOnly));
                // mark the group margins
                markGroupBoundaries(tableRows);

                // add these rows to the mail list
                rows.addAll(tableRows);
            });
        }

        return rows;
    }

    /**
     * helper method to build the bit row if they are present
     *
     * @param comparedTags the comparison pair that has the bit elements
     * @param analogyType the analogy type of the parent pair
     * @param options the comparison options from the mail analogy
     * @param differenceOnly flatten rows
     * @return the list of bit rows
     */
    private static List<AnalogyReportRow> buildBitRows(final TagDbAnalogy.ComparedTagPair comparedTags,
                                                       final ProjectAnalogy.AnalogyType analogyType,
                                                       final AnalogyOptions options,
                                                       final boolean differenceOnly) {
        final List<AnalogyReportRow> bitRows = new ArrayList<>();
        // Only pairs that report bits of a word produce rows, one Comment row per bit pair.
        if (comparedTags.hasBitsOfWord()) {
            // remove identical subject if flat and differenceOnly
            final int removeIdentical =
                    analogyType == ProjectAnalogy.AnalogyType.DIFFERENT && differenceOnly ? 0 : 1;

            // add appropriate number of rows to the given bitRows list
            TagDbAnalogy bitAnalogy = new TagDbAnalogy(comparedTags.getTag1(), comparedTags.getTag2(), options, false);
            // Bit pairs come from a fresh analogy of the two tags; with the parent DIFFERENT and
            // differenceOnly set, bit rows whose Comment comparison is IDENTICAL are dropped.
            bitAnalogy.getComparedTagPairs().forEach(bitData -> {
                AnalogyReportRow row = new AnalogyReportRow(analogyType, bitData, Column.Comment);
                if (removeIdentical != 0 || row.analogyType != ProjectAnalogy.AnalogyType.IDENTICAL) {
                    bitRows.add(row);
                }
            });
        }

        return bitRows;
    }

    /**
     * creates the tagDb specific columns with the direction marker in the first cell
     *
     * @param comparedTags contains the comparison pair tag for the row
     * @param column identifies which of the print table columns should be put in rows.
     */
    private AnalogyReportRow(TagDbAnalogy.ComparedTagPair comparedTags, Column column) {
        // Delegating first sets isDifferent before getDirectionMarker reads it; the marker then
        // overwrites cell 0.
        this(comparedTags.getAnalogyType(), comparedTags, column);
        setCellValue(getDirectionMarker(comparedTags.getTag1(), comparedTags.getTag2()), 0);
    }

    /**
     * creates the row cells for the given column of the comparison pair
     *
     * @param type the analogy type used for the first cell
     * @param comparedTags contains the comparison pair tag for the row
     * @param column identifies which of the print table columns should be put in rows.
     */
    private AnalogyReportRow(ProjectAnalogy.AnalogyType type, TagDbAnalogy.ComparedTagPair comparedTags, Column column) {
        super();
        setColumnCount(4);

        // isDifferent follows the type passed in, which for array, bit and structure rows is the
        // parent pair's type, whereas analogyType below is this pair's result for the single
        // column.
        isDifferent = type != ProjectAnalogy.AnalogyType.IDENTICAL;

        // Cell 1 holds the column heading plus the pair's suffix, cells 2 and 3 the left and right
        // tag's value for that column.
        setCellValue(column.getColumnHeading() + comparedTags.getSuffix(), 1);
        setCellValue(comparedTags.getTag1Attr(column), 2);
        setCellValue(comparedTags.getTag2Attr(column), 3);
        analogyType = comparedTags.getAnalogyType(column);
    }

    private String getDirectionMarker(AdcAbstractTag tag1, AdcAbstractTag tag2) {
        // tag2 is tested first: '>' when only the left tag exists (also when both are null), '<'
        // when only the right exists, '*' when both exist and the row differs, otherwise empty.
        return tag2 == null ? ">" : tag1 == null ? "<" : isDifferent ?  "*" : "";
    }

    private void setGroupBoundaries(boolean isFirst, boolean isLast) {
        isFirstInGroup = isFirst;
        isLastInGroup = isLast;
    }

    @Override
    public boolean isFirstRow() {
        return isFirstInGroup;
    }

    @Override
    public boolean isLastRow() {
        return isLastInGroup;
    }

    @Override
    public AppSettings.Alignment getColumnAlignment(int column) {
        // The marker column is centered and every attribute column left-aligned.
        return column == 0 ? AppSettings.Alignment.centered : AppSettings.Alignment.left;
    }

    @Override
    public ProjectAnalogy.AnalogyType getColumnType(int columnIndex) {
        // Cell 0 takes the row-level isDifferent and every other cell the column's own
        // analogyType, so a row of a different pair can show an identical value next to a
        // different marker.
        return columnIndex == 0 ?
                isDifferent ? ProjectAnalogy.AnalogyType.DIFFERENT : ProjectAnalogy.AnalogyType.IDENTICAL :
                analogyType;
    }

    /**
     * Set only through markGroupBoundaries; both stay false for rows inside a group.
     */
    private boolean isFirstInGroup;
    private boolean isLastInGroup;
    /**
     * Row-level difference taken from the constructor's type argument; it drives the marker and
     * the column 0 type.
     */
    private boolean isDifferent;
    /**
     * This row's result for its single column, used to drop identical rows and to type columns 1
     * to 3.
     */
    private ProjectAnalogy.AnalogyType analogyType;
}
