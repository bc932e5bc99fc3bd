/*
 * Groups the custom-name interfaces for high-speed modules and their channels. A module-level
 * instruction maps its custom name to the module name. An I/O instruction also holds a channel
 * name and chooses between the two by what kind of dictionary the target object is. The nested
 * interfaces differ only in the object class they accept, narrowing from general high-speed I/O to
 * inputs, outputs and AMC entries.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import unnamed.IoPointHelper;

public interface HsModelIfc {

    /**
     * The status of an input point of a high-speed module or AMC channel, as a one-element array
     * holding an operand on the point's tag, or null when there is no such point.
     */
    public default AdcDataOperand[] getHsInputStatusOperand(String moduleName, int point) {
        AdcAbstractTag tag = IoPointHelper.findInputTag(moduleName, point);
        return new AdcDataOperand[] { tag != null ? new AdcDataOperand(tag) : null };
    }

    /**
     * The status of an output point, as getHsInputStatusOperand gives it for an input.
     */
    public default AdcDataOperand[] getHsOutputStatusOperand(String moduleName, int point) {
        AdcAbstractTag tag = IoPointHelper.findOutputTag(moduleName, point);
        return new AdcDataOperand[] { tag != null ? new AdcDataOperand(tag) : null };
    }
    public interface HsModuleNameInstruction extends CustomNameInstruction {

        public String getModuleName();

        public void setModuleName(String yourNameTag);

        @Override
        public default Class<? extends Identifiable> getIdentifiableClass() {
            return AdcHsModule.class;
        }

        @Override
        public default String getCustomName(Identifiable dest) {
            return getModuleName();
        }

        @Override
        public default void setCustomName(Identifiable dest, String name) {
            setModuleName(name);
        }
    }

    public interface HsIoNameInstruction extends HsModuleNameInstruction {

        public String getChannelName();

        public void setChannelName(String yourNameTag);

        @Override
        public default Class<? extends Identifiable> getIdentifiableClass() {
            return AdcHsFunctionDefine.HsIoIdentifiable.class;
        }

        @Override
        public default String getCustomName(Identifiable dest) {
            // dest must be of the identifiable class. A module dictionary gets the module name,
            // otherwise a channel dictionary gets the channel name, and anything else gets null,
            // which containsName treats as no match. An object that is both kinds reads as a
            // module.
            Class<?> cls = getIdentifiableClass();
            return dest instanceof HsNamedModuleDictionaryIfc && cls.isInstance(dest) ? getModuleName()
                    : dest instanceof HsNamedChannelDictionaryIfc && cls.isInstance(dest) ? getChannelName() : null;
        }

        @Override
        public default void setCustomName(Identifiable dest, String name) {
            // Unlike the getter, an object that is both a module and a channel dictionary gets
            // both names set.
            Class<?> cls = getIdentifiableClass();
            if (dest instanceof HsNamedModuleDictionaryIfc && cls.isInstance(dest)) {
                setModuleName(name);
            }
            if (dest instanceof HsNamedChannelDictionaryIfc && cls.isInstance(dest)) {
                setChannelName(name);
            }
        }
    }

    public interface HsInputNameInstruction extends HsIoNameInstruction {
        public default Class<? extends Identifiable> getIdentifiableClass() {
            return AdcHsFunctionDefine.HsInputIdentifiable.class;
        }
    }

    public interface HsOutputNameInstruction extends HsIoNameInstruction {
        public default Class<? extends Identifiable> getIdentifiableClass() {
            return AdcHsFunctionDefine.HsOutputIdentifiable.class;
        }
    }

    public interface AmcModuleNameInstruction extends HsModuleNameInstruction {
        public default Class<? extends Identifiable> getIdentifiableClass() {
            return AdcAmcModule.class;
        }
    }

    /**
     * Narrows the output variant to AMC entries while keeping its module and channel handling.
     */
    public interface AmcNameInstruction extends HsOutputNameInstruction {
        public default Class<? extends Identifiable> getIdentifiableClass() {
            return AdcHsFunctionDefine.AmcIdentifiable.class;
        }
    }
}
