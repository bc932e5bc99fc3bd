/*
 * Provides the nested Swing table models for a hierarchical instruction view, where each top-level
 * row holds a jump instruction and expanding it reveals its parameters and child frames.
 * InstructionTableModel keeps a sparse row-to-instruction map and builds child models on demand
 * through getChildValueAt. Each child model is one of ParamsNode, ChildrenNode, ParamsTableModel,
 * ArrayElementsModel or StructNode, and it can in turn create deeper child models for child
 * frames, arrays and structure members. The same ListSelectionModelGroup is handed to every model
 * in the tree, so all levels share one selection group.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.ListSelectionModelGroup;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.table.AbstractTableModel;

import unnamed.DecodableDataType;

public abstract class HierarchicalParamTableModel extends AbstractTableModel implements HierarchicalTableModel {
    private static final String[] COLUMN_NAMES = {"UDI Instance", "UDI Definition"};
    /**
     * Passed unchanged into every child model this model creates, which is how the whole hierarchy
     * shares a single selection group.
     */
    ListSelectionModelGroup selectionGroup;

    private HierarchicalParamTableModel(ListSelectionModelGroup selectionGroup) {
        this.selectionGroup = selectionGroup;
    }

    @Override
    public int getColumnCount() { return COLUMN_NAMES.length; }

    /**
     * A value of -1 is the default for models that set no child column count; the tag models
     * override it with their child models' column counts.
     */
    public int getChildColumnCount() { return -1; }

    @Override
    public String getColumnName(int columnIndex) {
        return COLUMN_NAMES[columnIndex];
    }
    /**
     * The default gives no tags; tag-backed models override it to report the random-accessible
     * tags for an inclusive row range.
     */
    public Set<DecodableDataType> getRandomAccessibleTags(int startRow, int endRow) {
        return Collections.emptySet();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public boolean isExpandable(int row) {
        return hasChild(row);
    }

    @Override
    public boolean isHierarchical(int row) {
        return true;
    }

    /**
     * Only InstructionTableModel overrides this, to flag rows whose instruction has left the
     * project.
     */
    boolean isRowExcluded(int row) {
        return false;
    }

    public AdcJumpInstruction.ParamFrame getParamFrame() {
        return null;
    }

    /**
     * ParamsNode returns false here; every other model keeps true.
     */
    boolean canExpandChildren() {
        return true;
    }
    boolean isRecursiveNode() {
        return false;
    }


    /**
     * Top-level model whose keys are absolute row numbers, so rows can be empty between
     * instructions. The Boolean in each entry is true when the instruction was not found in the
     * current project during the last refreshExcludedRows call.
     */
    public static class InstructionTableModel extends HierarchicalParamTableModel {
        // Row index to instruction and whether it is no longer part of the project.
        private TreeMap<Integer, Map.Entry<AdcJumpInstruction, Boolean>> instructionsByRow = new TreeMap<>();

        InstructionTableModel(ListSelectionModelGroup selectionGroup) {
            super(selectionGroup);
        }

        /**
         * Entries are added or overwritten and marked not excluded, but rows that are absent from
         * the argument are kept rather than cleared.
         */
        public void setInstructions(SortedMap<Integer, AdcJumpInstruction> instructionsByRow) {
            instructionsByRow.forEach((row, instruction) -> {
                this.instructionsByRow.put(row, new AbstractMap.SimpleEntry<>(instruction, false));
            });
            fireTableDataChanged();
        }

        /**
         * Leaves out rows flagged as excluded and keeps each row's original index as the key.
         */
        public SortedMap<Integer, AdcJumpInstruction> getEnabledInstructions() {
            TreeMap<Integer, AdcJumpInstruction> result = new TreeMap<>();
            instructionsByRow.entrySet().stream()
                    .filter(in -> !(in.getValue().getValue()))
                    .forEach(in -> result.put(in.getKey(), in.getValue().getKey()));
            return result;
        }

        /**
         * Leaves the rows empty without moving the rows below them; each row gets an update event
         * because the row count does not shrink.
         */
        public void clearRows(Collection<Integer> rowsWithInstructions) {
            rowsWithInstructions.stream()
                    .peek((row) -> instructionsByRow.remove(row))
                    .forEach((row) -> fireTableRowsUpdated(row, row));
        }

        /**
         * Rows after a deleted row move up by the number of deleted rows before them. For example,
         * deleting {2, 4} moves the entry at row 3 to row 2 and the one at row 5 to row 3. The set
         * must not be empty, because first() throws on an empty set.
         */
        public void deleteRows(SortedSet<Integer> rowsWithInstructions) {
            rowsWithInstructions.forEach((row) -> instructionsByRow.remove(row));
            // The copy of the keys taken on the next lines lets the code remap entries while this
            // live sub-map view changes underneath.
            SortedMap<Integer, Map.Entry<AdcJumpInstruction, Boolean>> remainingEntries = instructionsByRow.subMap(rowsWithInstructions.first() + 1, Integer.MAX_VALUE);
            new ArrayList<>(remainingEntries.keySet()).stream()
                    .forEach((row) -> instructionsByRow.put(row - rowsWithInstructions.headSet(row).size(), instructionsByRow.remove(row)));
            rowsWithInstructions.stream()
                    .sorted(Collections.reverseOrder())
                    .forEach((row) -> fireTableRowsDeleted(row, row));
        }

        /**
         * Overwrites rows in place starting at startRow and does not shift later rows. An empty
         * list fires an update with end row startRow - 1.
         */
        public void replaceRows(int startRow, List<AdcJumpInstruction> instructions) {
            int rowCount = instructions.size();
            IntStream.range(0, rowCount).forEach((i) -> instructionsByRow.put(startRow + i, new AbstractMap.SimpleEntry<>(instructions.get(i), false)));
            fireTableRowsUpdated(startRow, startRow + rowCount - 1);
        }

        /**
         * Existing rows from startRow onward move down by the list size. For example, inserting
         * two instructions at row 3 moves row 4 to 6 and row 3 to 5, then fills rows 3 and 4.
         */
        public void insertRows(int startRow, List<AdcJumpInstruction> instructions) {
            SortedMap<Integer, Map.Entry<AdcJumpInstruction, Boolean>> rowsToMove = instructionsByRow.subMap(startRow, Integer.MAX_VALUE);
            int rowCount = instructions.size();
            // The keys are moved in descending order so that no move overwrites an entry that has
            // not yet been moved.
            new ArrayList<>(rowsToMove.keySet()).stream()
                    .sorted(Collections.reverseOrder())
                    .forEach((oldRow) -> instructionsByRow.put(oldRow + rowCount, instructionsByRow.remove(oldRow)));
            // A null in the list leaves its slot as an empty row, but the row is still counted in
            // the shift and in the insert event.
            IntStream.range(0, rowCount).forEach((i) -> Stream.of(instructions.get(i))
                    .filter(Objects::nonNull)
                    .forEach((instruction) -> instructionsByRow.put(startRow + i, new AbstractMap.SimpleEntry<>(instruction, false))));
            fireTableRowsInserted(startRow, startRow + rowCount - 1);
        }

        /**
         * Compares every row with the current project's instruction list. When there is no current
         * project, every row is flagged as excluded. An update is fired only for rows whose flag
         * actually changes.
         */
        public void refreshExcludedRows() {
            AdcProject project = AdcSystem.getCurrentProject();
            List<AdcJumpInstruction> availableInstructions = project == null ? null :
                    project.getInstructions(AdcJumpInstruction.class, null);
            instructionsByRow.keySet().forEach((row) -> {
                Map.Entry<AdcJumpInstruction, Boolean> jumpEntry = instructionsByRow.get(row);
                boolean isDeleted = availableInstructions == null || !availableInstructions.contains(jumpEntry.getKey());
                if (jumpEntry.getValue() != isDeleted) {
                    jumpEntry.setValue(isDeleted);
                    fireTableRowsUpdated(row, row);
                }
            });
        }

        /**
         * Selects the rows whose instruction's program source is udiDef itself or has udiDef
         * somewhere beneath it in its child definitions.
         */
        public List<Integer> findRowsUnder(UDIDefinition udiDef) {
            return instructionsByRow.keySet().stream()
                    .filter((row) -> instructionsByRow.get(row).getKey().getProgramSource() instanceof UDIDefinition source && isDefinitionWithin(udiDef, source))
                    .toList();
        }

        /**
         * Checks identity first, then searches each child definition recursively in depth-first
         * order.
         */
        private boolean isDefinitionWithin(UDIDefinition findDef, UDIDefinition source) {
            if (source == findDef) {
                return true;
            }
            return source.getChildUDIDefStream().anyMatch((childDef) -> isDefinitionWithin(findDef, childDef));
        }

        @Override
        public int getRowCount() { return Math.max(instructionsByRow.isEmpty() ? 0 : instructionsByRow.lastKey() + 1, 100); }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object result = null;
            Map.Entry<AdcJumpInstruction,Boolean> jumpEntry = instructionsByRow.get(rowIndex);
            if (jumpEntry != null) {
                AdcJumpInstruction jump = jumpEntry.getKey();
                switch (columnIndex) {
                    case 0: result = jump.getName(); break;
                    case 1: result = jump.getDefinitionName(); break;
                }
            }
            return result;
        }
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (aValue instanceof AdcJumpInstruction) {
                instructionsByRow.put(rowIndex, new AbstractMap.SimpleEntry<>((AdcJumpInstruction) aValue,false));
            } else {
                instructionsByRow.remove(rowIndex);
            }
            fireTableCellUpdated(rowIndex, columnIndex);
        }

        @Override
        public Object getChildValueAt(int row) {
            Map.Entry<AdcJumpInstruction, Boolean> jumpEntry = instructionsByRow.get(row);
            if (jumpEntry.getValue()) {
                return null;
            }
            AdcJumpInstruction jump = jumpEntry.getKey();
            boolean isSrcLocked = jump.getProgramSource().isLocked();
            AdcJumpInstruction.ParamFrame frame = jump.getParamFrame();
            return Stream.of(
                frame.hasParams() ? new ParamsNode(frame, selectionGroup) : null,
                !isSrcLocked && frame.hasChildren() ? new ChildrenNode(frame, selectionGroup) : null
            ).toList();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the instance column can be edited, and only while the project context allows
            // changes to the data view.
            return columnIndex == 0 && ProjectContext.allowsDataViewChange();
        }

        @Override
        public boolean hasChild(int row) {
            // An empty row has no entry, so it yields no frame and reports no child.
            Map.Entry<AdcJumpInstruction, Boolean> jumpEntry = instructionsByRow.get(row);
            AdcJumpInstruction.ParamFrame frame = jumpEntry != null ? jumpEntry.getKey().getParamFrame() : null;
            return frame != null && (frame.hasParams() || frame.hasChildren());
        }

        @Override
        boolean isRowExcluded(int row) {
            Map.Entry<AdcJumpInstruction, Boolean> jumpEntry = instructionsByRow.get(row);
            return jumpEntry != null && jumpEntry.getValue();
        }
    }

    /**
     * A single "Parameters" row whose child is a ParamsTableModel built from the same frame.
     */
    private static class ParamsNode extends HierarchicalParamTableModel {
        private AdcJumpInstruction.ParamFrame frame;

        private ParamsNode(AdcJumpInstruction.ParamFrame frame, ListSelectionModelGroup selectionGroup) {
            super(selectionGroup);
            this.frame = frame;
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return null;
        }

        @Override
        public int getRowCount() {
            return 1;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return "Parameters";
        }

        @Override
        public Object getChildValueAt(int row) {
            return new ParamsTableModel(frame, selectionGroup);
        }

        @Override
        public boolean hasChild(int row) {
            return true;
        }

        @Override
        boolean canExpandChildren() {
            return false;
        }
    }

    /**
     * Lists a frame's child frames, each as a name and type row, and each row can expand into its
     * own parameter and child nodes.
     */
    private static class ChildrenNode extends HierarchicalParamTableModel {
        private AdcJumpInstruction.ParamFrame frame;

        private ChildrenNode(AdcJumpInstruction.ParamFrame frame, ListSelectionModelGroup selectionGroup) {
            super(selectionGroup);
            this.frame = frame;
        }

        @Override
        public int getRowCount() {
            // Counts only the children whose type is not null, while getValueAt and
            // getChildValueAt look rows up by index through getChildFrame.
            return frame == null ? 0 : (int)frame.getChildren().stream().filter(in -> in.getType() != null).count();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (frame == null) {
                return null;
            }
            return switch (columnIndex) {
                case 0 -> frame.getChildFrame(rowIndex).getName();
                default -> frame.getChildFrame(rowIndex).getType();
            };
        }

        @Override
        public Object getChildValueAt(int row) {
            AdcJumpInstruction.ParamFrame childFrame = frame.getChildFrame(row);
            // Builds the same two-slot list as InstructionTableModel.getChildValueAt, but it
            // checks the child frame's own lock instead of the program source's lock.
            return childFrame == null ? null :
                    Stream.of(childFrame.hasParams() ? new ParamsNode(childFrame, selectionGroup) : null,
                        !childFrame.isLocked() && childFrame.hasChildren() ? new ChildrenNode(childFrame, selectionGroup) : null
                    ).toList();
        }

        @Override
        public boolean hasChild(int row) {
            AdcJumpInstruction.ParamFrame childFrame = frame == null ? null : frame.getChildFrame(row);
            return childFrame != null && (childFrame.hasParams() || childFrame.hasChildren());
        }

        @Override
        public boolean isRecursiveNode() {
            return true;
        }
    }

    /**
     * Shared base for models whose rows are tags. Subclasses fill the tags list in their
     * constructors, and frame supplies the monitored values.
     */
    private static abstract class TagNode extends HierarchicalParamTableModel {
        List<AdcAbstractTag> tags = new ArrayList<>();
        AdcJumpInstruction.ParamFrame frame;

        private TagNode(AdcJumpInstruction.ParamFrame frame, ListSelectionModelGroup selectionGroup) {
            super(selectionGroup);
            this.frame = frame;
        }

        @Override
        public int getRowCount() {
            return tags.size();
        }

        @Override
        public boolean isHierarchical(int row) {
            return true;
        }

        @Override
        public Object getChildValueAt(int row) {
            AdcAbstractTag tag = tags.get(row);
            // Array tags take precedence, so a tag that is both an array and a structure expands
            // into an ArrayElementsModel. Plain tags have no child model.
            return tag.isArrayTag() || tag.isStructure() ?
                    tag.isArrayTag() ? new ArrayElementsModel(tag, frame, selectionGroup) :
                            new StructNode(tag, frame, selectionGroup) : null;
        }

        @Override
        public boolean hasChild(int row) {
            AdcAbstractTag tag = tags.get(row);
            return tag.isStructure() || tag.isArrayTag();
        }

        @Override
        public Set<DecodableDataType> getRandomAccessibleTags(int startRow, int endRow) {
            // The row range is inclusive at both ends. When there is no frame, the result is
            // empty.
            return frame == null ? Collections.emptySet() :
                    IntStream.rangeClosed(startRow, endRow)
                        .mapToObj((r) -> tags.get(r))
                        .filter(AdcAbstractTag::isRandomAccessible)
                        .collect(Collectors.toSet());
        }

        @Override
        public AdcJumpInstruction.ParamFrame getParamFrame() {
            return frame;
        }
    }

    private static class ParamsTableModel extends TagNode {
        private ParamsTableModel(AdcJumpInstruction.ParamFrame frame, ListSelectionModelGroup selectionGroup) {
            super(frame, selectionGroup);
            // Collapses parameter tags into their distinct root tags. When the frame is locked,
            // LOCAL-scope parameters are hidden.
            boolean isSrcLocked = frame.isLocked();
            frame.getParams().values().stream()
                    .filter((tag) -> tag instanceof ParamTag)
                    .map((tag) -> ((ParamTag) tag).getRootTag())
                    .distinct()
                    .filter((tag) -> !isSrcLocked || ((ParamTag) tag).getScope() != ParamTag.Scope.LOCAL)
                    .forEach((tag) -> tags.add(tag));
        }

        @Override
        public int getColumnCount() {
            return 5;
        }

        @Override
        public int getChildColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return switch (columnIndex) {
                case 0 -> "Name";
                case 1 -> "Data Type";
                case 2 -> "Scope";
                case 3 -> "Value";
                default -> "Comment";
            };
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (frame == null) {
                return null;
            }
            ParamTag tag = (ParamTag) tags.get(rowIndex);
            return switch (columnIndex) {
                case 0 -> tag.getName();
                case 1 -> tag.getDisplayDataType();
                case 2 -> tag.getScope().toString();
                // Compound tags show no value in this column; the values of their members appear
                // in the child rows.
                case 3 -> tag.isCompound() ? null : frame.getMonitorValue(tag);
                default -> tag.getComment();
            };
        }
    }

    /**
     * The only entry in the tags list is the array tag, and each row is one of its elements.
     */
    private static class ArrayElementsModel extends TagNode {
        private ArrayElementsModel(AdcAbstractTag tag, AdcJumpInstruction.ParamFrame frame, ListSelectionModelGroup selectionGroup) {
            super(frame, selectionGroup);
            tags.add(tag);
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public int getChildColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return switch (columnIndex) {
                case 0 -> "Name";
                case 1 -> "Value";
                default -> "Comment";
            };
        }

        @Override
        public int getRowCount() {
            return tags.get(0).getElementCount();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (frame == null) {
                return null;
            }
            AdcAbstractTag tag = tags.get(0);
            // The element index passed is rowIndex + 1, so row 0 maps to index 1 as the
            // AdcArrayTag constructor receives it.
            AdcArrayTag arrayTag = new AdcArrayTag(tag, rowIndex+1);
            return switch (columnIndex) {
                case 0 -> arrayTag.getStructElementName();
                case 1 -> frame.getMonitorValue(arrayTag);
                default -> arrayTag.getComment();
            };
        }

        @Override
        public Object getChildValueAt(int row) {
            AdcAbstractTag tag = tags.get(0);
            // An element expands only when the array's tag is a structure. Its members are then
            // listed through a StructNode built with the same row + 1 element index.
            return tag.isStructure() ? new StructNode(new AdcArrayTag(tag, row+1), frame, selectionGroup) : null;
        }

        @Override
        public boolean hasChild(int row) {
            return tags.get(0).isStructure();
        }

        @Override
        public Set<DecodableDataType> getRandomAccessibleTags(int startRow, int endRow) {
            AdcAbstractTag tag = tags.get(0);
            // Builds element tags with the same row + 1 offset as getValueAt, over the inclusive
            // range startRow to endRow.
            return IntStream.rangeClosed(startRow, endRow)
                    .mapToObj((r) -> new AdcArrayTag(tag, r+1))
                    .filter(AdcArrayTag::isRandomAccessible)
                    .collect(Collectors.toSet());
        }
    }

    /**
     * Rows are the structure's member tags, taken once when the node is built.
     */
    private static class StructNode extends TagNode {
        private StructNode(AdcAbstractTag tag, AdcJumpInstruction.ParamFrame frame, ListSelectionModelGroup selectionGroup) {
            super(frame, selectionGroup);
            tags.addAll(tag.getStructElementTags());
        }

        @Override
        public int getColumnCount() {
            return 4;
        }

        @Override
        public int getChildColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return switch (columnIndex) {
                case 0 -> "Name";
                case 1 -> "Data Type";
                case 2 -> "value";
                default -> "Comment";
            };
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (frame == null) {
                return null;
            }
            AdcAbstractTag tag = tags.get(rowIndex);
            return switch (columnIndex) {
                case 0 -> tag.getStructElementName();
                case 1 -> tag.getDisplayDataType();
                // Array members show no value here because their elements are shown in their child
                // model.
                case 2 -> tag.isArrayTag() ? null : frame.getMonitorValue(tag);
                default -> tag.getComment();
            };
        }
    }
}
