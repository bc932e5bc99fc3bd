/*
 * Base of every piece of controller hardware the project configures: CPUs, I/O and communication
 * modules, power supplies, drives and network devices. A module knows its catalogue entry (model
 * definition), from which its module id, part number, description and image path follow; the
 * entry is found from the module's class when it is created and can be set explicitly for models
 * that share a class. init builds the module's default state and then its status bits: the
 * module's MstProvider (module status provider), created once through createMstProvider, lists the
 * status items the module reports and labels their bits. duplicate copies the settings of another
 * module of the same kind, for example when a module is swapped for a compatible one.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.LocationSource;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.CompilationResult;

public abstract class AdcModule implements Copyable, FunctionalModule, ControllableModule {

    /**
     * The kind of values a module exchanges in one direction.
     */
    public enum IODataType {
        none, discrete, integral, floating, hybrid
    }

    /**
     * Supplies the status items (module status bits) of a module or port and their labels.
     */
    public static abstract class MstProvider implements Serializable {
        private final Map<Integer, String> statusTexts = new HashMap<>();

        /**
         * The number of the status bit of a channel in a block of bits: base + channel index.
         */
        protected static int statusBit(int base, int index) {
            return base + index;
        }

        /**
         * Labels a status bit of the module as a whole.
         */
        protected void defineStatusText(int bit, String text) {
            statusTexts.put(bit, text);
        }

        /**
         * Labels a status bit of a channel (numbered from 1), e.g. "Channel 2 Under Range Error".
         */
        protected void defineStatusText(int bit, int channel, String text) {
            statusTexts.put(bit, "Channel " + channel + " " + text);
        }

        /**
         * Creates the status items; called when the owner initializes its status bits.
         */
        protected void init() {
        }

        /**
         * The status items this provider reports, in bit order; empty when it reports none.
         */
        public Vector<AdcIoStatusItem> getStatusItems() {
            return new Vector<>();
        }

        /**
         * The label of a status bit, or null when the bit is not one of this provider's.
         */
        public String getStatusBitLabel(int bit) {
            return statusTexts.get(bit);
        }
    }

    /**
     * A status provider whose bits include a buffer-full bit per communication port.
     */
    public interface CommBufferFullMst {
        /**
         * Maps each buffer-full bit number to the id of its port.
         */
        Map<Integer, Integer> getBufferFullBitPortIdMap();
    }

    private AdcModuleDefine.ModelDef modelDef;
    private int idNumber = 0;
    private int autoVerifyOption = 0;
    private String comments = "";
    private AdcVersionId configVersion = null;
    /** Created on first use by getMallocInst. */
    private transient com.renlalio.common.model.instruction.AdcInstruction mallocInst;
    private Vector<AdcIoStatusItem> statusItems = null;
    private MstProvider mstProvider;
    private transient Icon icon;
    private transient boolean active;

    public AdcModule() {
        resolveModelDef();
    }

    /**
     * Looks the model definition up from the module's class.
     */
    protected void resolveModelDef() {
        modelDef = AdcModuleDefine.getModelDef(getClass());
    }

    /**
     * Builds the default state of the module; subclasses build their points and ports first and
     * then call this, which initializes the status bits.
     */
    @Override
    public void init() {
        initStatusBits();
    }

    /**
     * (Re)creates the status items of the module through its status provider.
     */
    public void initStatusBits() {
        MstProvider mp = getMstProvider();
        if (mp != null) {
            mp.init();
        }
    }

    @Override
    public AdcModuleDefine.ModelDef getModelDef() {
        return modelDef;
    }

    public void setModelDef(AdcModuleDefine.ModelDef modelDef) {
        this.modelDef = modelDef;
        this.icon = null;
    }

    /**
     * The module id the controller reports for this model, or 0 when the model is unknown.
     */
    public int getModuleId() {
        return modelDef != null ? modelDef.getId() : 0;
    }

    public String getPartNumber() {
        return modelDef != null ? modelDef.getPartNumber() : null;
    }

    /**
     * The part number the module is known by in the catalogue, which is its own part number.
     */
    public String getEffectivePartNumber() {
        return getPartNumber();
    }

    public String getDescription() {
        return modelDef != null ? modelDef.getDescription() : "";
    }

    /**
     * Whether this module is of the given catalogue model.
     */
    public boolean isEquivalent(AdcModuleDefine model) {
        return model != null && model == modelDef;
    }

    /**
     * An id that numbers modules of the same kind (devices, servers); 0 when unused.
     */
    public int getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(int idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * What the controller does when this module is missing or different at start-up: 0 stops, 1
     * allows the program to run.
     */
    public int getAutoVerifyOption() {
        return autoVerifyOption;
    }

    public void setAutoVerifyOption(int option) {
        this.autoVerifyOption = option;
    }

    public boolean isHotSwappable() {
        return true;
    }

    /**
     * Whether the user may keep comments with the module's configuration: every catalogued
     * module may; modules without a catalogue entry have no configuration dialog to show them.
     */
    public boolean isCommentable() {
        return getModelDef() != null;
    }

    /** The user's comments on the module's configuration, empty when there are none. */
    @XmlElement
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments != null ? comments : "";
    }

    /**
     * The kind of values the module reads in: discrete for input points of a discrete module,
     * integral for those of an analog one, none for a module without inputs.
     */
    public IODataType getInDataTypeOption() {
        if (this instanceof CommonInputModule && ((CommonInputModule) this).getNumInputPoints() > 0) {
            return this instanceof CommonAnalogModule ? IODataType.integral : IODataType.discrete;
        }
        return IODataType.none;
    }

    /**
     * The kind of values the module writes out, as for getInDataTypeOption.
     */
    public IODataType getOutDataTypeOption() {
        if (this instanceof CommonOutputModule && ((CommonOutputModule) this).getNumOutputPoints() > 0) {
            return this instanceof CommonAnalogModule ? IODataType.integral : IODataType.discrete;
        }
        return IODataType.none;
    }

    @XmlElement
    public AdcVersionId getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(AdcVersionId configVersion) {
        this.configVersion = configVersion;
    }

    /**
     * The status provider of the module, created on first use; null when the module reports no
     * status bits.
     */
    public MstProvider getMstProvider() {
        if (mstProvider == null) {
            mstProvider = createMstProvider();
        }
        return mstProvider;
    }

    /**
     * Creates the status provider of the module; modules without status bits have none.
     */
    protected MstProvider createMstProvider() {
        return null;
    }

    /**
     * The status items of the module: those set on it, else those of its status provider.
     */
    public Vector<AdcIoStatusItem> getStatusItems() {
        if (statusItems != null) {
            return statusItems;
        }
        MstProvider mp = getMstProvider();
        return mp != null ? mp.getStatusItems() : new Vector<>();
    }

    public void setStatusItems(Vector<AdcIoStatusItem> statusItems) {
        this.statusItems = statusItems;
    }

    /**
     * The status items that belong to the module as a whole rather than to one of its functions.
     */
    public List<AdcIoStatusItem> getCommonStatusItems() {
        return new ArrayList<>();
    }

    public boolean hasStatusBits() {
        Vector<AdcIoStatusItem> items = getStatusItems();
        return items != null && !items.isEmpty();
    }

    /**
     * The label of one of the module's status bits, or null.
     */
    public String getStatusBitLabel(int bit) {
        MstProvider mp = getMstProvider();
        return mp != null ? mp.getStatusBitLabel(bit) : null;
    }

    public String getStatusBitLabel(AdcIoStatusItem item) {
        return getStatusBitLabel(item.getBitNumber());
    }

    /**
     * Status bits whose meaning the given firmware version does not define, or null.
     */
    public int[] getUnknownStatusBits(AdcVersionId version) {
        return null;
    }

    /**
     * The I/O components (points and status items) whose tags the module defines.
     */
    @Override
    public Vector<AdcIoComponent> getIoComponents() {
        Vector<AdcIoComponent> components = new Vector<>();
        if (this instanceof AdcIoModule) {
            List<AdcIoPoint> points = ((AdcIoModule) this).getPoints();
            if (points != null) {
                components.addAll(points);
            }
        }
        Vector<AdcIoStatusItem> items = getStatusItems();
        if (items != null) {
            components.addAll(items);
        }
        return components;
    }

    @Override
    public DataBlock getConfigData() {
        return null;
    }

    @Override
    public DataBlock getLocalConfigData(CompilationResult compilationResult, CommConnection source) {
        return null;
    }

    /**
     * The instruction the module's configuration commands are compiled for. Module configuration
     * is not written on a rung, so it is an instruction of its own, which keeps the names of the
     * scan variables (such as a command's string buffer) that those commands declare.
     */
    public com.renlalio.common.model.instruction.AdcInstruction getMallocInst() {
        if (mallocInst == null) {
            mallocInst = new com.renlalio.common.model.instruction.AdcInstruction() { };
        }
        return mallocInst;
    }

    /**
     * The data operands the module's configuration refers to.
     */
    public List<AdcDataOperand> getTags() {
        return new ArrayList<>();
    }

    /**
     * The tags of the module in the given controller system, in tag order.
     */
    public Collection<com.renlalio.common.model.tag.AdcTag> getTags(ControllerSystem system) {
        return system.getTags(this, com.renlalio.apps.pac.util.ProjectContext.getProject()).values();
    }

    /**
     * The name of the module at a connection: its part number and position, e.g. "P2-ESCM 0.1.3".
     */
    public String getName(CommConnection connection) {
        return getPartNumber() + " " + connection;
    }

    /**
     * The help topic of the module: its part number.
     */
    public Object getHelpTopic() {
        return getPartNumber();
    }

    /**
     * Copies the common settings of another module into this one.
     */
    public void duplicate(AdcModule module) {
        setAutoVerifyOption(module.getAutoVerifyOption());
        setConfigVersion(module.getConfigVersion());
        setIdNumber(module.getIdNumber());
    }

    /**
     * Adjusts a stacked module to its neighbours, the module before it and the one after it (null
     * at the end of the stack); modules that do not depend on neighbours do nothing.
     */
    public void adapt(AdcModule previous, AdcModule next) {
    }

    /**
     * The image path of the module below the card image folder, e.g. "p3/P3_550".
     */
    protected String getBasePath() {
        return modelDef != null ? modelDef.getGroupName() + "/" + modelDef.name() : null;
    }

    /**
     * The card image of the module, or null when there is none.
     */
    public Icon getIcon() {
        if (icon == null) {
            String path = getBasePath();
            URL url = path == null ? null : AdcModule.class.getResource("/apps/modules/cardimages/" + path + ".png");
            if (url != null) {
                icon = new ImageIcon(url);
            }
        }
        return icon;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Marks the module as placed in (or removed from) a configuration; a module whose model is not
     * available cannot be placed.
     */
    protected void setActive(boolean active) {
        if (active && (modelDef == null || !modelDef.isAvailable())) {
            throw new LocationSource.UnavailableModelException(modelDef);
        }
        this.active = active;
    }

    @Override
    public AdcModule clone() {
        try {
            AdcModule copy = (AdcModule) super.clone();
            copy.mstProvider = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    @Override
    public String toString() {
        return getPartNumber() != null ? getPartNumber() : getClass().getSimpleName();
    }
}
