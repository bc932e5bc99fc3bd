/*
 * Builds the DataFlavors that are offered and tested when project items are copied, pasted or
 * dragged, with one primary flavor per FlavorType constant. getFlavors returns a constant's
 * primary flavor plus the shared PID and VERSION flavors. Overriding constants also append flavors
 * describing the object passed in, or the primary flavors of related constants, so targets that
 * accept those also accept this content. Receivers test with isSupported or isSupportedBy and read
 * with getData. findModelDef recovers a module type from a moduletype flavor's subtype.
 */
package com.renlalio.common.datatransfer;

import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;
import java.util.stream.Stream;

import unnamed.AdcVersions;

/**
 * Data flavors used when transferring project components.
 * <p></p>
 * Flavors built from a property name and value get a mime type beginning with
 * {@code application/x-adc-ps-}. The flavors in use are enumerated in {@link FlavorType}.
 * 
 * @see FlavorType
 */
public class AdcDataFlavor extends DataFlavor {

    public static enum FlavorType {
        VERSION("version-", AdcVersions.getReleaseVersion().toString(2)),
        /**
         * Keeps only the leading digits of runtimeName. The stream counts up from 0 and stops at
         * the first index that is past the end or not a digit, so "42abc" gives "42" and an
         * all-digit name is kept whole.
         */
        PID("pid-", AdcSystem.runtimeName.substring(0, (Stream.iterate(0, i -> i+1)
                .filter(i -> i.intValue() >= AdcSystem.runtimeName.length()
                || !Character.isDigit(AdcSystem.runtimeName.charAt(i)))
                .findFirst()).get())),
        /**
         * The two-argument constructor turns this into the mime type
         * application/x-adc-ps-terminal-true.
         */
        TERMINAL("terminal-", true),
        ORIGINAL("original-", true),
        /**
         * Reuses the standard string flavor rather than building a new one, so plain-text targets
         * recognise content that offers it.
         */
        STRING(DataFlavor.stringFlavor),
        COLLECTION("collection-", true),

        /**
         * Called without arguments, this gives only the base flavors. Otherwise obj[0] must be an
         * AdcModule, and obj[1], if present, must be a Boolean. The original flag defaults to true
         * when obj[1] is absent.
         */
        MODULE {
            @Override
            public DataFlavor[] getFlavors(Object... obj) {
                if (obj.length == 0) return super.getFlavors();
                AdcModule module = (AdcModule) obj[0];
                Boolean fromModule = (obj.length < 2) ? true : (Boolean)obj[1];
                return appendFlavors(super.getFlavors(),
                        new AdcDataFlavor("moduletype-", module.getPartNumber()),
                        new AdcDataFlavor("original-", fromModule));
            }
        },
        BASE {
            @Override
            public DataFlavor[] getFlavors(Object... obj) {
                if (obj.length == 0) return super.getFlavors();
                AdcBaseChassis chassis = (AdcBaseChassis) obj[0];
                // The part number of the admin module at index 0 is used when there is one;
                // otherwise the chassis's own part number is used.
                AdcModule adminModule = chassis.getAdminModule(0);
                String modType = (adminModule == null) ?
                        chassis.getPartNumber() :
                        adminModule.getPartNumber();
                Boolean fromBase = (obj.length < 2) ? true : (Boolean)obj[1];
                return appendFlavors(super.getFlavors(),
                        new AdcDataFlavor("moduletype-", modType),
                        new AdcDataFlavor("original-", fromBase));
            }
        },
        // the empty bodies give each constant its own representation class
        GROUP {},
        GS {},
        FILESYS {},
        HMI {},
        EIP {},
        MQTT {},
        CPE {},
        INETSVC {},
        PEERSYNC {},
        MBUS {},
        TAGS {},

        INSTUDI {
            @Override
            public DataFlavor[] getFlavors(Object... obj) {
                if (obj.length == 0) return super.getFlavors();

                AdcInstruction inst = (AdcInstruction) obj[0];
                return appendFlavors(super.getFlavors(),
                        new AdcDataFlavor("terminal-", inst.isTerminal()));
            }
        },
        INSTSUDI {},
        RUNGSUDI {},
        TASKUDI {},
        /**
         * Also offers INSTUDI's primary flavor, so a single instruction can be dropped wherever
         * INSTUDI content is accepted.
         */
        INST {
            @Override
            public DataFlavor[] getFlavors(Object... obj) {
                if (obj.length == 0) return super.getFlavors();

                AdcInstruction inst = (AdcInstruction) obj[0];
                return appendFlavors(super.getFlavors(),
                        new AdcDataFlavor("terminal-", inst.isTerminal()),
                        INSTUDI.flavor);
            }
        },
        INSTS {
            @Override
            public DataFlavor[] getFlavors(Object... obj) {
                return appendFlavors(super.getFlavors(), INSTSUDI.flavor);
            }
        },
        RUNGS {
            @Override
            public DataFlavor[] getFlavors(Object... obj) {
                return appendFlavors(super.getFlavors(), RUNGSUDI.flavor);
            }
        },
        /**
         * TASK and LIBTASK each list the other's flavor, so either kind of task is accepted where
         * the other is. Reading the later-declared LIBTASK is fine because getFlavors only runs
         * after every constant has been built.
         */
        TASK {
            @Override
            public DataFlavor[] getFlavors(Object... obj) {
                return appendFlavors(super.getFlavors(), LIBTASK.flavor,
                        TASKUDI.flavor);
            }
        },
        LIBTASK {
            @Override
            public DataFlavor[] getFlavors(Object... obj) {
                // Builds a new flavor for the LibraryTask class on every call, rather than reusing
                // a stored one.
                return appendFlavors(super.getFlavors(), TASK.flavor,
                        new AdcDataFlavor(TaskLibrary.LibraryTask.class),
                        TASKUDI.flavor);
            }
        },
        LIBTASKGRP {},
        TASKFOLDER {},
        STAGES {},
        DATAVIEW {
            @Override
            public DataFlavor[] getFlavors(Object... obj) {
                if (obj.length == 0) return super.getFlavors();
                
                @SuppressWarnings("unchecked")
                List<DataViewRow> rows = (List<DataViewRow>) obj[0];
                // obj[0] must be a List of DataViewRow. The collection flag is true as soon as any
                // row's tag is compound.
                boolean hasArray = rows.stream()
                        .map(r -> r.getTag())
                        .anyMatch(t -> t.isCompound());
                return appendFlavors(super.getFlavors(),
                        new AdcDataFlavor("collection-", hasArray));
            }
        },
        DNDTAB {},
        DVMODULE {},
        AMC {},
        HTMLEDITOR {},
        WIDGETTREE("widgettree-", true),
        TAGNAME {
            @Override
            public DataFlavor[] getFlavors(Object... obj) {
                if (obj.length == 0) return super.getFlavors();

                AdcDataOperand operand = (AdcDataOperand)obj[0];
                // Appends a flavor carrying the operand's tag name, plus the string flavor, so
                // text targets also accept a dragged tag name.
                return appendFlavors(super.getFlavors(),
                        new AdcDataFlavor("tagname-", operand.getTagName()),
                        STRING.flavor);}
        };

        /**
         * Set once per constant by one of the three constructors and used for every membership
         * test and data fetch.
         */
        private final DataFlavor flavor;

        /**
         * DataFlavor(Class, String) encodes the class in the mime type. Two such flavors therefore
         * match only when this.getClass() is the same constant body.
         */
        FlavorType() {
            this.flavor = new AdcDataFlavor(this.getClass());
        }

        FlavorType(String mimeType, Object objectVal) {
            this.flavor = new AdcDataFlavor(mimeType, objectVal);
        }

        FlavorType(DataFlavor flavor) {
            this.flavor = flavor;
        }

        /**
         * Returns all the DataFlavors that are used by this FlavorType.
         * 
         * @param obj some extra objects that give further description to
         *   the flavors.
         * 
         * @return the DataFlavors that are used by this FlavorType.
         */
        public DataFlavor[] getFlavors(Object... obj) {
            // Ignores obj. The order is always this constant's flavor first, then PID, then
            // VERSION.
            return new DataFlavor[] {
                this.flavor,
                PID.flavor,
                VERSION.flavor
            };
        }

        /**
         * Helper method that identifies whether a Transferable object
         * has this data flavor in it.
         * 
         * @param t the Transferable object that is held in Clipboard
         *   or available during drag-and-drop
         * 
         * @return true if Transferable t is of this data flavor type
         *  (DataFlavor object this.flavor)
         */
        public boolean isSupported(Transferable t) {
            return t.isDataFlavorSupported(this.flavor);
        }
        
        public boolean isSupportedBy(Clipboard cb) {
            try {
                // The enum constant is passed as the requestor. Clipboard.getContents throws
                // IllegalStateException while the clipboard is unavailable, and that case counts
                // as unsupported.
                Transferable t = cb.getContents(this);
                return t != null && t.isDataFlavorSupported(this.flavor);
            }
            catch (IllegalStateException ise) {
                return false;
            }
        }

        /**
         * Fetches the data held in the transferable
         * 
         * @param t the Transferable to fetch the data from
         * @return the object that holds the data; null if this transferable does
         *  not hold this data flavor type (DataFlavor object this.flavor)
         */
        public Object getData(Transferable t) {
            try {
                // A flavor that is missing or fails to read yields null, so callers cannot tell
                // absent data from a null payload.
                return t.getTransferData(this.flavor);
            }
            catch (UnsupportedFlavorException | IOException ex) {
                return null;
            }
        }
        
        /**
         * Concatenates two sets of DataFlavors.
         * 
         * @param flavor1 the DataFlavors to be put in front
         * @param flavors the DataFlavors to be appended to the end of flavor1
         * @return the concatenated set of DataFlavors
         */
        DataFlavor[] appendFlavors(DataFlavor[] flavor1, DataFlavor... flavors) {
            // The result is a new array, with flavor1's entries first in their order and then
            // flavors; neither input is changed.
            DataFlavor[] appendedFlavors = new DataFlavor[flavor1.length + flavors.length];
            System.arraycopy(flavor1, 0, appendedFlavors, 0, flavor1.length);
            System.arraycopy(flavors, 0, appendedFlavors, flavor1.length, flavors.length);
            return appendedFlavors;
        }
    };

    /**
     * Finds the ModelDef from a Transferable object.
     * 
     * @param contents the Transferable object that may have a flavor
     *   representing a module with a particular ModelDef
     * @return the ModelDef provided in the Transferable through its
     *   SubType of its DataFlavor; null if one is not found
     */
    public static AdcModuleDefine.ModelDef findModelDef(Transferable contents) {
        // Matches the subtype that the private String constructor produces. For example, the
        // subtype "x-adc-ps-moduletype-ab12" leaves "ab12", which is upper-cased to "AB12" for the
        // lookup. Null flavors are skipped, and the first match wins.
        String propertyName = "x-adc-ps-moduletype-";
        for (DataFlavor flavor : contents.getTransferDataFlavors()) {
            String subtype = (flavor == null) ? "" : flavor.getSubType();
            if (subtype.startsWith(propertyName)) {
                return AdcModuleDefine.getModelDef(
                        subtype.substring(propertyName.length()).toUpperCase());
            }
        }
        return null;
    }

    /**
     * The simple class name serves as the human-readable name.
     */
    private AdcDataFlavor(Class<?> representationClass) {
        super(representationClass,
                representationClass.getSimpleName());
    }

    private AdcDataFlavor(String mimeType, Object objectVal) {
        // For example, ("moduletype-", "AB12") gives the mime type
        // "application/x-adc-ps-moduletype-AB12" and the human name "moduletype-ab12". objVal must
        // not be null.
        super("application/x-adc-ps-"+mimeType+objectVal.toString(),
                mimeType+objectVal.toString().toLowerCase());
    }
}
