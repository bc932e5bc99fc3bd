/*
 * An HMI project as it is written to and read from a file: the page groups (through an
 * HMIDataManager) and the key of the project they belong to, which decides whether they are
 * loaded with a project or offered for import. Before use, the tag references of the gadgets are
 * bound to the tags of the open project.
 */
package com.renlalio.common.model.hmi;

import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import unnamed.TagUtil;

/**
 * A stored HMI project.
 */
@XmlRootElement
public class HMIImportData {
    private HMIDataManager manager;
    private UUID projectKey;

    public HMIImportData() {
    }

    public HMIImportData(HMIDataManager manager) {
        this.manager = manager;
    }

    public HMIDataManager getManager() {
        return manager;
    }

    public void setManager(HMIDataManager manager) {
        this.manager = manager;
    }

    public UUID getProjectKey() {
        return projectKey;
    }

    /**
     * Takes the key as written in the project properties (HMI_KEY); a missing or malformed key
     * matches no project.
     */
    public void setProjectKey(String projectKey) {
        try {
            this.projectKey = projectKey == null ? null : UUID.fromString(projectKey.trim());
        } catch (IllegalArgumentException e) {
            this.projectKey = null;
        }
    }

    /**
     * Moves the gadgets' tag references from the previous data (null for none) to the given data:
     * the references of the previous gadgets are released and those of the given gadgets bound to
     * the tags of the installed tag dictionary. Nothing changes when there is no dictionary or
     * when confirm declines.
     *
     * @return true if the references were moved
     */
    public boolean updateReferences(HMIImportData previous, HMIImportData data, BooleanSupplier confirm) {
        final Map<String, AdcAbstractTag> dictionary = AdcSystem.getTagDictionary();
        if (dictionary == null || !confirm.getAsBoolean()) {
            return false;
        }
        gadgets(previous).forEach(gadget -> TagUtil.releaseOperands(gadget, dictionary));
        gadgets(data).forEach(gadget -> TagUtil.updateOperands(gadget, dictionary));
        return true;
    }

    private static Stream<GadgetData> gadgets(HMIImportData data) {
        return data == null || data.getManager() == null ? Stream.empty()
                : data.getManager().getHMIs().stream().flatMap(hmi -> hmi.getEditors().stream())
                        .flatMap(editor -> editor.getGadgets().stream());
    }
}
