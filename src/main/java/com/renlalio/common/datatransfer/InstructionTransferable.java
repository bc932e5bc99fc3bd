/*
 * Wraps one AdcInstruction for clipboard or drag transfer. The constructor collects the
 * instruction's structures and their tags through the given BaseTagDictionary, packs them with the
 * instruction into a SingleInstructionSource, and hands that to SerializedTransferable under the
 * INST flavor keyed by the instruction. The source then answers ProgramModel queries from that
 * structure map. A fresh flag, true unless stated, travels with the data and is read back through
 * isNew.
 */
package com.renlalio.common.datatransfer;

import com.renlalio.common.model.ProgramModel;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;

public class InstructionTransferable extends SerializedTransferable
{
     public InstructionTransferable(AdcInstruction inst, BaseTagDictionary bi)
    {

         this(inst, bi, true);
    }

     public InstructionTransferable(AdcInstruction inst, BaseTagDictionary bi, boolean fresh) {
         super(new SingleInstructionSource(inst, inst.getStructures(bi), fresh), AdcDataFlavor.FlavorType.INST, inst);
     }

    @Override
    public String toString()
    {
        try {
            // The cast expects the INST flavor to yield a SingleInstructionSource, whose host list
            // holds the instruction at index 0.
            SingleInstructionSource mis = (SingleInstructionSource) AdcDataFlavor.FlavorType.INST.getData(this);
            AdcInstruction inst = mis.getTagHosts().get(0);
            return "AdcInstructionTransferable - class is " + inst.getClass() + " tagname is " + inst.getTagName() + " and comment is " + inst.getComment();
        }
        catch (Exception ex) {
            // Any failure while reading the data, including a failed cast, gives an empty string
            // instead of an exception from toString.
            return "";
        }
    }

    public static class SingleInstructionSource implements ProgramModel<AdcInstruction> {
        private AdcInstruction inst;
        private Map<Structure, Set<AdcTag>> structureTags = new HashMap<>();
        private boolean fresh;

        SingleInstructionSource(AdcInstruction inst, Map<Structure, Set<AdcTag>> structureTags, boolean fresh) {
            this.inst = inst;
            // initNumRungs runs here, while the source is built as a super argument, so it happens
            // before SerializedTransferable deep-copies the source.
            inst.initNumRungs();
            this.structureTags = structureTags;
            this.fresh = fresh;
        }

        @Override
        public AdcTagList getTagList() {
            return getDictionary().getTagList();
        }

        @Override
        public TagDictionary getDictionary() {
            // createDictionary runs on every call and nothing is cached, so getTagList repeats the
            // same work.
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
            // Fixed-size one-element list; toString relies on the instruction being at index 0.
            return Arrays.asList(inst);
        }

        public boolean isNew()
        {
            return fresh;
        }
    };
}
