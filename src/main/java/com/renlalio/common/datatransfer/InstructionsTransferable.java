/*
 * Packages a grid of ladder elements, keyed by row and then column, for transfer. The constructor
 * takes every element's instruction, skipping elements without one, and merges the
 * structure-to-tag maps each instruction reports through BaseTagDictionary into one map. That map and
 * the rows go into an InstructionListSource, which SerializedTransferable stores, while the list
 * of contained instructions becomes the flavor key objects. The source copies the rows into sorted
 * maps, so getInstructions and getTagHosts return instructions in ascending row and then column
 * order.
 */
package com.renlalio.common.datatransfer;

import com.renlalio.common.model.ProgramModel;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;

public class InstructionsTransferable extends SerializedTransferable
{
    /**
     * Set only to 0 in this class and read only by toString.
     */
    private int insertType = 0;

    public InstructionsTransferable(Map<Integer, Map<Integer, AdcRllElement>> rows, BaseTagDictionary bi, AdcDataFlavor.FlavorType flavorType) {
        // When two instructions report the same structure, the merge function adds the second tag
        // set into the first and keeps the first in both branches of the ternary, so the first set
        // is changed in place and must accept addAll. Example: {S:{a}} and {S:{b}} give {S:{a,b}}
        // held in the first set object.
        super(
            new InstructionListSource(rows,
                rows.values().stream()
                    .flatMap(map -> map.values().stream()
                        .map(e -> e.getInstruction())
                        .filter(e -> e != null))
                    .flatMap(inst -> inst.getStructures(bi).entrySet().stream())
                    .collect(Collectors.toMap(
                        entry -> entry.getKey(),
                        entry -> entry.getValue(),
                        (s1, s2) -> s1.addAll(s2) ? s1 : s1
                    ))),
            flavorType,
            rows.values().stream()
                .flatMap(map -> map.values().stream())
                .filter(e -> e.containInstruction())
                .map(e -> e.getInstruction())
                .toList());
        this.insertType = 0;
    }

    @Override
    public String toString()
    {
        try {
            // Works only when the INSTS flavor yields an InstructionListSource; any failure, such
            // as a cast of data stored under another flavor type, makes toString return an empty
            // string.
            InstructionListSource mis = (InstructionListSource) AdcDataFlavor.FlavorType.INSTS.getData(this);
            return "AdcInstsTransferable - class is " +
                mis.getClass() + " insert type is " + this.insertType;

        }
        catch (Exception ex) {
            return "";
        }
    }

    public static class InstructionListSource implements ProgramModel<AdcInstruction>
    {

        /**
         * Outer keys are row numbers and inner keys column numbers, both ascending. Example: rows
         * {2:{1:a}, 0:{3:b, 0:c}} iterate as c, b, a.
         */
        private SortedMap<Integer, SortedMap<Integer, AdcRllElement>> rows = new TreeMap<>();

        private Map<Structure, Set<AdcTag>> structureTags = new HashMap<>();

        /**
         * Each row is copied into its own TreeMap, so later changes to the caller's maps do not
         * reach this source; the element objects themselves are the same ones the caller passed.
         */
        private InstructionListSource(Map<Integer, Map<Integer, AdcRllElement>> rows, Map<Structure, Set<AdcTag>> structureTags) {
            this.structureTags = structureTags;
            for (Integer rowno : rows.keySet()) {
                TreeMap<Integer, AdcRllElement> rowmap = new TreeMap<>();
                Map<Integer, AdcRllElement> elements = rows.get(rowno);
                for (Integer colno : elements.keySet()) {
                    rowmap.put(colno, elements.get(colno));
                }
                this.rows.put(rowno, rowmap);
            }
        }

        /**
         * Elements without an instruction are skipped, so the list can be shorter than the number
         * of elements.
         */
        public List<AdcInstruction> getInstructions() {
            return rows.values().stream()
                .flatMap(map -> map.values().stream()
                    .map(e -> e.getInstruction())
                    .filter(e -> e != null))
                .collect(Collectors.toList());
        }

        public SortedMap<Integer, SortedMap<Integer, AdcRllElement>> getRows()
        {
            // Returns the internal map itself, so a caller that edits it changes this source.
            return rows;
        }

        @Override
        public AdcTagList getTagList() {
            return getDictionary().getTagList();
        }

        @Override
        public TagDictionary getDictionary() {
            return createDictionary(structureTags);
        }

        @Override
        public Collection<? extends Structure> getStructures() {
            return structureTags.keySet();
        }

        @Override
        public Set<AdcTag> getStructureTags() {
            return collectStructureTags(structureTags);
        }

        @Override
        public List<AdcInstruction> getTagHosts() {
            // Same traversal as getInstructions: ascending row and then column, with null
            // instructions left out.
            return rows.values().stream()
                .flatMap(map -> map.values().stream()
                    .map(e -> e.getInstruction())
                    .filter(e -> e != null))
                .collect(Collectors.toList());
        }
    }

}
