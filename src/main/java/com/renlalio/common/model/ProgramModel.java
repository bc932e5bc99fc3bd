/*
 * A source of program content that carries its own tags: a task, or instructions copied to the
 * clipboard. It offers the tag dictionary the content refers to, the structures (UDS) and
 * structure tags it uses and the objects that hold tag references (tag hosts), so that pasting
 * or importing the content can bring the tags along. verify tells whether the content can be
 * taken over as it is.
 */
package com.renlalio.common.model;

import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.TagDictionary;

public interface ProgramModel<T extends DataOperandHolder> extends java.io.Serializable {

    AdcTagList getTagList();

    TagDictionary getDictionary();

    Collection<? extends Structure> getStructures();

    Set<AdcTag> getStructureTags();

    /** The objects of the content that refer to tags. */
    List<T> getTagHosts();

    /** Whether the content is complete and can be taken over. */
    default boolean verify() {
        return getTagHosts() != null;
    }

    /**
     * A private dictionary holding the structure tags of the content and the definitions of the
     * user-defined structures they use.
     */
    default TagDictionary createDictionary(Map<Structure, Set<AdcTag>> structureTags) {
        TagDictionary dictionary = new TagDictionary(false, true);
        for (Map.Entry<Structure, Set<AdcTag>> entry : structureTags.entrySet()) {
            if (entry.getKey() instanceof UDS) {
                dictionary.getUDSDefinitions().addDefinition((UDS) entry.getKey());
            }
            dictionary.addTags(entry.getValue());
        }
        return dictionary;
    }

    /**
     * All structure tags of the content, each once.
     */
    default Set<AdcTag> collectStructureTags(Map<Structure, Set<AdcTag>> structureTags) {
        Set<AdcTag> tags = new LinkedHashSet<>();
        structureTags.values().forEach(tags::addAll);
        return tags;
    }
}
