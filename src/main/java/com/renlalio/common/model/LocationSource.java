/*
 * Something that sits at a location of the controller's hardware (a module, a chassis, a power
 * supply): it is described by a catalogue model definition, is initialized after creation, names
 * the I/O address space its points live in and decides which models may be placed in it.
 */
package com.renlalio.common.model;

import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.IOAddress;

import java.io.Serializable;

public interface LocationSource extends Serializable, SymbolHolder {

    /**
     * Builds the default state of a newly created object (ports, slots, points).
     */
    void init();

    /**
     * The catalogue entry of this object, or null if it has none.
     */
    AdcModuleDefine.ModelDef getModelDef();

    /**
     * The address space of the I/O points at this location; native PLC hardware by default.
     */
    default IOAddress.AddressSpace getLocation() {
        return IOAddress.AddressSpace.Native;
    }

    /**
     * Whether a model of the given definition may be placed in (or under) this object; nothing is
     * allowed by default.
     */
    default boolean allowsModuleType(AdcModuleDefine.ModelDef modelDef) {
        return false;
    }

    /**
     * Creates the tag of one I/O point or status bit at this location. The tag's system id is also
     * its I/O address; it is named after the id (with '_' for '-' and '.' when the user does not
     * want the default names) and commented with the description.
     */
    default AdcTag createTag(int group, int base, int slot, AdcTagDefine.TagDataType type, AdcTagSystemId tagId,
            AdcDataType dataType, int pointNumber, String description, boolean customNames) {
        String name = tagId.getSysId();
        if (customNames) {
            name = name.replace('-', '_').replace('.', '_');
        }
        AdcTag tag = new AdcTag(name, type.getTypeNumber(), tagId, dataType);
        if (description != null && !description.isEmpty()) {
            tag.basicSetComment(description);
        }
        return tag;
    }

    /**
     * Thrown when an object cannot be placed at or resolved to a location.
     */
    public static class LocationException extends RuntimeException {
        public LocationException(String message) {
            super(message);
        }
    }

    /**
     * Thrown when an object is created for a model that is missing from the catalogue or is not
     * available in this installation.
     */
    public static class UnavailableModelException extends LocationException {
        private final AdcModuleDefine.ModelDef modelDef;

        public UnavailableModelException(AdcModuleDefine.ModelDef modelDef) {
            super(modelDef == null ? "Unknown model" : "Model " + modelDef.getPartNumber() + " is not available");
            this.modelDef = modelDef;
        }

        public AdcModuleDefine.ModelDef getModelDef() {
            return modelDef;
        }
    }
}
