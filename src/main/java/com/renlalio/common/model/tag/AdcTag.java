/*
 * The tag of a tag database. Construction gives a tag its name, data type, system id (drawn from
 * the current project's allocator for internal types), init value, retentive mode and Modbus
 * range; a structure tag also gets its element tags from the structure definition. The plain
 * setters inherited from BasicTag are wrapped so that each change marks the tag dirty and is
 * published through PropertyChangeHub under a lower-case property name ("tagname", "comment",
 * "initvalue", "numcols", ...), which listeners register for on the whole class. Retentive memory
 * checks are delegated to the registered RetentiveSizeListeners (one per open project context):
 * resetRetentiveStatus starts a batch of edits, verifyRetentiveSize checks it.
 */
package com.renlalio.common.model.tag;

import com.renlalio.apps.undo.UndoAction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.system.AdcSystem;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.PropertyChangeHub;
import unnamed.BaseTagDictionary;
import unnamed.TagUtil;

/**
 * Tag of the tag database.
 */
public class AdcTag extends BasicTag {
    /** Listeners that check the retentive memory use of the open projects. */
    private static final List<RetentiveSizeListener> retentiveSizeListeners = new CopyOnWriteArrayList<>();

    /** Dictionary the tag belongs to; null means the system-wide one. */
    private transient BaseTagDictionary dictionary;

    /** Whether the tag is in the CPU's memory; null when that is not known. */
    private transient Boolean onCpu;

    /** Creates an empty tag. */
    public AdcTag() {
    }

    /**
     * Deep copy constructor.
     *
     * @param t source tag, not null
     */
    public AdcTag(final AdcTag t) {
        super(t);
        dictionary = t.dictionary;
    }

    /** Creates a tag with only a name. */
    public AdcTag(final String name) {
        basicSetTagName(name);
    }

    /**
     * Creates a tag with a name and a data type, without a system id or value. A tag of a type
     * that can be forced (not an array, structure or string) starts as not forceable, not forced at
     * start and with a zero force value, as the tag import gives it, so that its Forceable box can
     * be ticked and each compile finds its force entry again.
     */
    public AdcTag(final String name, final int dataType) {
        this(name);
        basicSetDataType(dataType);
        if (dataType > 0 && !TagUtil.isArrayTypeCode(dataType) && !TagUtil.isStructureType(dataType) && !TagUtil.isStringType(dataType)) {
            basicSetForceable(Boolean.FALSE);
            basicSetInitForced(Boolean.FALSE);
            basicSetInitForceValue(TagUtil.createDataType(dataType, null, 0));
        }
    }

    /**
     * Creates a tag with the given system id and init value; the id of a scalar I/O type also
     * becomes the I/O address.
     */
    public AdcTag(final String name, final int dataType, final AdcTagSystemId sysId, final AdcDataType initValue) {
        this(name, dataType);
        if (sysId != null) {
            basicSetTagSystemId(sysId);
        }
        basicSetInitValue(initValue);
    }

    /**
     * Creates a non-structure tag: its init value is parsed from initValue (null for the type's
     * zero value), string elements get strLength characters and arrays the given dimensions
     * ({cols} or {cols, rows}). A Modbus start address other than 0 also sets the last address
     * the tag occupies.
     */
    public AdcTag(final String name, final int dataType, final String initValue, final int strLength,
            final Boolean retentive, final int modbusAddress, final int... dimensions) {
        this(name, dataType);
        basicSetTagSystemId(newSystemId(dataType));
        basicSetRetentiveMode(Boolean.TRUE.equals(retentive));
        final int len = TagUtil.isStringType(dataType) ? (strLength > 0 ? strLength : 15) : strLength;
        basicSetInitValue(TagUtil.isArrayDataType(dataType)
                ? TagUtil.createSizedArrayDataType(dataType, initValue, len, arrayDims(dataType, dimensions))
                : TagUtil.createDataType(dataType, initValue, len));
        if (modbusAddress != 0) {
            basicSetModbusStartAddr(modbusAddress);
            basicSetModbusLastAddr(modbusAddress + getModbusAllocator().getNumAddresses(this) - 1);
        }
    }

    /**
     * Creates a structure tag of the named structure type with its element tags, built from the
     * definition; dimensions make it an array of structures.
     */
    public AdcTag(final String name, final int dataType, final String structTypeName, final StructElementDef definition,
            final boolean retentive, final int... dimensions) {
        this(name, dataType);
        basicSetStructureTypeName(structTypeName);
        basicSetTagSystemId(newSystemId(dataType));
        basicSetRetentiveMode(retentive);
        final AdcDataType structure = TagUtil.createNamedDataType(dataType, null, 0, structTypeName);
        basicSetInitValue(!TagUtil.isArrayDataType(dataType) ? structure
                : TagUtil.isArray2DType(dataType) ? new AdcArray2D(structure, arrayDims(dataType, dimensions))
                : new AdcArray1D(structure, arrayDims(dataType, dimensions)));
        if (definition != null) {
            definition.adjustElementTags(this);
        }
    }

    /** Creates a structure tag from the definition of the named structure type. */
    public AdcTag(final String name, final int dataType, final String structTypeName, final boolean retentive) {
        this(name, dataType, structTypeName, getStructElementDef(structTypeName), retentive);
    }

    /**
     * A system id of the type, numbered by the current project's allocator; without a project, or
     * for a tag of no known type (0, as one parsed from an undefined name), the id keeps number 0
     * until setId is called. The allocator numbers known types only.
     */
    private static AdcTagSystemId newSystemId(final int dataType) {
        return new AdcTagSystemId(dataType, AdcSystem.getProject() != null && dataType > 0);
    }

    /** Dimensions padded to the rank of the type with 1s. */
    private static int[] arrayDims(final int dataType, final int... dimensions) {
        final int rank = TagUtil.isArray2DType(dataType) ? 2 : 1;
        final int[] dims = new int[rank];
        for (int i = 0; i < rank; i++) {
            dims[i] = dimensions != null && i < dimensions.length && dimensions[i] > 0 ? dimensions[i] : 1;
        }
        return dims;
    }

    /** The Modbus allocator of the current project, or one with default options. */
    private static AdcModbusAddress getModbusAllocator() {
        final AdcProject project = AdcSystem.getCurrentProject();
        final AdcModbusAddress allocator = project != null ? project.getModbusAddrOption() : null;
        return allocator != null ? allocator : new AdcModbusAddress();
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    // ---- class-wide listeners

    public static void classAddPropertyChangeListener(final PropertyChangeListener listener) {
        PropertyChangeHub.addListener(AdcTag.class, listener);
    }

    public static void classAddPropertyChangeListener(final String property, final PropertyChangeListener listener) {
        PropertyChangeHub.addListener(AdcTag.class, property, listener);
    }

    public static void classRemovePropertyChangeListener(final PropertyChangeListener listener) {
        PropertyChangeHub.removeListener(AdcTag.class, listener);
    }

    public static void classRemovePropertyChangeListener(final String property, final PropertyChangeListener listener) {
        PropertyChangeHub.removeListener(AdcTag.class, property, listener);
    }

    public static void addRetentiveSizeListener(final RetentiveSizeListener listener) {
        if (!retentiveSizeListeners.contains(listener)) {
            retentiveSizeListeners.add(listener);
        }
    }

    public static void removeRetentiveSizeListener(final RetentiveSizeListener listener) {
        retentiveSizeListeners.remove(listener);
    }

    /**
     * Starts a batch of tag edits: every listener forgets earlier retentive changes.
     *
     * @return true if any listener had recorded a change
     */
    public static boolean resetRetentiveStatus() {
        boolean changed = false;
        for (final RetentiveSizeListener listener : retentiveSizeListeners) {
            changed |= listener.resetRetentiveStatus();
        }
        return changed;
    }

    /**
     * Checks the retentive memory after a batch of edits.
     *
     * @return false if any listener rejects the retentive size
     */
    public static boolean verifyRetentiveSize() {
        boolean ok = true;
        for (final RetentiveSizeListener listener : retentiveSizeListeners) {
            ok &= listener.verifyRetentiveSizeIfNecessary();
        }
        return ok;
    }

    /** True if the named structure type defines an element of the given name. */
    public static boolean structureContainsElement(final String structureType, final String elementName) {
        final StructElementDef def = getStructElementDef(structureType);
        return def != null && elementName != null && def.containsElementName(elementName);
    }

    /** Marks the tag dirty and publishes the change to the class listeners. */
    protected void fireChange(final String property, final Object oldValue, final Object newValue) {
        if (!Objects.equals(oldValue, newValue)) {
            setDirty(true);
            PropertyChangeHub.firePropertyChange(this, property, oldValue, newValue);
        }
    }

    /** Publishes a change of the retentive memory use when the tag is retentive. */
    private void fireRetentiveSize(final Object oldValue, final Object newValue) {
        if (isRetentiveMode()) {
            fireChange("retentivesize", oldValue, newValue);
        }
    }

    // ---- dictionary

    @Override
    public BaseTagDictionary getDictionary() {
        return dictionary != null ? dictionary : super.getDictionary();
    }

    @Override
    public void setDictionary(final BaseTagDictionary dict) {
        dictionary = dict;
    }

    // ---- structure elements

    /** The structure element whose own name (after the last dot) or full name is given. */
    public AdcTag getElementByName(final String elementName) {
        return getStructureElements().stream()
                .filter(el -> el != null && (el.getElementTagName().equals(elementName) || el.getTagName().equals(elementName)))
                .findFirst().orElse(null);
    }

    // ---- I/O address, system id and CPU state

    /** True when the tag is tied to an I/O point. */
    public boolean hasIOAddress() {
        return getIOAddress() != null && !getIOAddress().isEmpty();
    }

    /**
     * An edit that sets the I/O address on redo and gives back the current one on undo; it counts
     * only when significant is set and the address changes.
     */
    public UndoAction getSetIOAddressUndoEdit(final String address, final boolean significant) {
        final String old = getIOAddress();
        final UndoAction edit = new UndoAction(() -> setIOAddress(address), () -> setIOAddress(old));
        edit.setSignificant(significant && !Objects.equals(old, address));
        return edit;
    }

    /**
     * A new system id for the tag as an internal tag: I/O types fold onto their internal base
     * type, so an input point becomes a plain bit.
     */
    public AdcTagSystemId getCompatibleSysId() {
        final int dataType = getDataType();
        return newSystemId(isIoTag() ? TagUtil.normalizeBaseType(dataType) : dataType);
    }

    /** Whether the tag is known to be in the CPU's memory; null when that is not known. */
    public Boolean getOnCpu() {
        return onCpu;
    }

    public void setOnCpu(final Boolean onCpu) {
        this.onCpu = onCpu;
    }

    /** True when the controller starts the tag with its init value: internal, writable types. */
    public boolean honorsInitValue() {
        final AdcTagDefine.TagDataType type = getTagType();
        return type.isInternal() && type.isWritable() && type != AdcTagDefine.TagDataType.UNKNOWN;
    }

    /**
     * Changes the data type, converting the init value: a scalar keeps its value where the new
     * type can hold it, an array keeps its dimensions, and any other value starts at the new
     * type's default. An internal tag gets a system id of the new type.
     */
    public void castDataType(final int newType) {
        final int oldType = getDataType();
        if (newType == oldType) {
            return;
        }
        final AdcDataType oldValue = getInitValue();
        final int len = TagUtil.isStringType(newType) ? Math.max(getStrLength(), 15) : 0;
        setDataType(newType);
        if (!TagUtil.isStructureType(newType)) {
            AdcDataType value;
            try {
                value = TagUtil.isArrayDataType(newType)
                        ? TagUtil.createSizedArrayDataType(newType, null, len, arrayDims(newType, oldValue != null ? oldValue.getDimensions() : null))
                        : TagUtil.createDataType(newType, oldValue != null && !(oldValue instanceof AdcArray) ? oldValue.toString() : null, len);
            } catch (RuntimeException e) {
                value = null;
            }
            if (value == null || value.isBadValue()) {
                value = TagUtil.isArrayDataType(newType) ? value : TagUtil.createDataType(newType, null, len);
            }
            setInitValue(value);
        }
        final AdcTagSystemId sysId = getTagSystemId();
        if (sysId != null && sysId.isInternalId() && !isStructureElement()) {
            setTagSystemId(newSystemId(newType));
        }
    }

    /**
     * Takes over the settings of another tag, as an import does, keeping this tag's I/O address,
     * structure elements and system id (which changes only with the data type).
     */
    public void setAll(final AdcTag other) {
        castDataType(other.getDataType());
        setTagName(other.getTagName());
        setComment(other.getComment());
        setWiringLabel(other.getWiringLabel());
        setRetentiveMode(other.isRetentiveMode());
        setInitValue(other.getInitValue() != null ? (AdcDataType) other.getInitValue().clone() : null);
        setModbusStartAddr(other.getModbusStartAddr());
        setModbusLastAddr(other.getModbusLastAddr());
        setForceable(other.getForceable());
        setInitForced(other.getInitForced());
        setInitForceValue(other.getInitForceValue() != null ? (AdcDataType) other.getInitForceValue().clone() : null);
        setRemoteAccess(other.isRemoteAccess());
        setDefaultFormat(other.getDefaultFormat());
        setRecipe(other.isRecipe());
        setDirty(true);
    }

    // ---- Modbus

    /**
     * Reserves the tag's Modbus range in the project: a range that is free keeps its start and
     * gets its last address, one that is taken is cleared. A tag without a start address gets
     * none.
     */
    public void allocateModbusAddresses() {
        final int start = getModbusStartAddr();
        if (start > 0) {
            final AdcModbusAddress allocator = getModbusAllocator();
            if (allocator.isAvailable(this, start)) {
                basicSetModbusLastAddr(start + allocator.getNumAddresses(this) - 1);
                allocator.allocateExplicitRange(getDataType(), start, getModbusLastAddr());
            } else {
                basicSetModbusStartAddr(0);
                basicSetModbusLastAddr(0);
            }
        }
    }

    /** Modbus addresses that one element of the tag takes. */
    public int getModbusWidth() {
        return isStringTag() ? AdcString.ModbusSize(getStrLength() > 0 ? getStrLength() : 15)
                : Math.max(1, getModbusAllocator().getAddressSize(getDataType()));
    }

    // ---- dimensions and string length

    /** Number of columns (the first dimension); 1 for a scalar. */
    public int getNumCols() {
        return getDimension(0);
    }

    /** Number of rows (the second dimension); 1 for a scalar or 1D array. */
    public int getNumRows() {
        return getRank() > 1 ? getDimension(1) : 1;
    }

    public void setNumCols(final int numCols) {
        final int old = getNumCols();
        if (isArrayTag() && numCols != old) {
            final int[] dims = getDimensions().clone();
            dims[0] = numCols;
            setDimensions(dims);
            fireChange("numcols", old, numCols);
            fireRetentiveSize(old, numCols);
        }
    }

    public void setNumRows(final int numRows) {
        final int old = getNumRows();
        if (getRank() > 1 && numRows != old) {
            final int[] dims = getDimensions().clone();
            dims[1] = numRows;
            setDimensions(dims);
            fireChange("numrows", old, numRows);
            fireRetentiveSize(old, numRows);
        }
    }

    /** Number of characters of a string tag (of each element of a string array), else 0. */
    @Override
    public int getStrLength() {
        AdcDataType value = getInitValue();
        if (value instanceof AdcArray) {
            value = ((AdcArray) value).getFirstElement();
        }
        return value instanceof AdcString ? ((AdcString) value).getNumChars() : 0;
    }

    @Override
    public void setStrLength(final int strLength) {
        final int old = getStrLength();
        final AdcDataType value = getInitValue();
        if (isStringTag() && value != null && strLength != old) {
            value.setElementSize(strLength);
            fireChange("strlength", old, strLength);
            fireRetentiveSize(old, strLength);
        }
    }

    // ---- remote access of elements

    /** Sets the remote access flag of one element of an array tag. */
    public void setElementRemoteAccess(final boolean remoteAccess, final int... indices) {
        final AdcDataType value = getInitValue();
        final AdcDataType element = value != null ? value.getElementValue(indices) : null;
        if (element != null && element.isRemoteAccess() != remoteAccess) {
            element.setRemoteAccess(remoteAccess);
            setDirty(true);
            PropertyChangeHub.firePropertyChange(this, "remoteaccess", !remoteAccess, remoteAccess);
        }
    }

    // ---- use counts

    @Override
    public void incRefCount(final Object... keys) {
        setUseCount(getTagUseCount() + 1);
    }

    @Override
    public void decRefCount(final Object... keys) {
        setUseCount(Math.max(0, getTagUseCount() - 1));
    }

    @Override
    public void incHmiRefCount() {
        setGadgetUseCount(getGadgetUseCount() + 1);
    }

    @Override
    public void decHmiRefCount() {
        setGadgetUseCount(Math.max(0, getGadgetUseCount() - 1));
    }

    // ---- setters that publish their change

    @Override
    public void setTagName(final String tagName) {
        final String old = getTagName();
        super.setTagName(tagName);
        final boolean root = isStructure() && !isStructureElement();
        if (root) { // its elements take the new name before their dots
            setStructureName(tagName);
        }
        final BaseTagDictionary dict = getDictionary();
        if (dict != null) { // the dictionary holding the tag follows its rename, and each element's
            (root ? getMemberTags(AdcAbstractTag.class) : List.of(this)).forEach(t ->
                    rekey(dict, t, t == this ? old : old + t.getTagName().substring(tagName.length())));
        }
        fireChange("tagname", old, tagName);
    }

    /**
     * Moves a renamed tag from the entry of its old name to its new name, where no other tag holds
     * that; a tag of the project not found under its old name takes its new name when it is free.
     * A tag of the project still bearing the old name then takes the entry left free.
     */
    private static void rekey(final BaseTagDictionary dict, final AdcAbstractTag tag, final String old) {
        final List<AdcTag> tags = dict.getProject() != null ? dict.getProject().getTags() : List.of();
        if (dict.remove(old, tag) || tags.contains(tag)) {
            dict.putIfAbsent(tag.getTagName(), tag);
            dict.handOverName(old, tag);
        }
    }

    @Override
    public void setComment(final String comment) {
        final String old = getComment();
        super.setComment(comment);
        fireChange("comment", old, comment);
    }

    @Override
    public void setWiringLabel(final String wiringLabel) {
        final String old = getWiringLabel();
        super.setWiringLabel(wiringLabel);
        fireChange("wiringlabel", old, wiringLabel);
    }

    @Override
    public void setRetentiveMode(final boolean retentiveMode) {
        final boolean old = isRetentiveMode();
        super.setRetentiveMode(retentiveMode);
        fireChange("retentivemode", old, retentiveMode);
        if (old != retentiveMode) {
            PropertyChangeHub.firePropertyChange(this, "retentivesize", old, retentiveMode);
        }
    }

    @Override
    public void setModbusStartAddr(final int modbusStartAddr) {
        final int old = getModbusStartAddr();
        super.setModbusStartAddr(modbusStartAddr);
        fireChange("modbusstartaddr", old, modbusStartAddr);
    }

    @Override
    public void setModbusLastAddr(final int addr) {
        final int old = getModbusLastAddr();
        super.setModbusLastAddr(addr);
        fireChange("modbuslastaddr", old, addr);
    }

    @Override
    public void setInitValue(final AdcDataType val) {
        final AdcDataType old = getInitValue();
        super.setInitValue(val);
        fireChange("initvalue", old, val);
    }

    @Override
    public void setUseCount(final int count) {
        final int old = getTagUseCount();
        super.setUseCount(count);
        fireChange("usecount", old, count);
    }

    @Override
    public void setForceable(final Boolean flag) {
        final Boolean old = getForceable();
        super.setForceable(flag);
        fireChange("forceable", old, flag);
    }

    @Override
    public void setRemoteAccess(final boolean ra) {
        final boolean old = isRemoteAccess();
        super.setRemoteAccess(ra);
        fireChange("remoteaccess", old, ra);
    }

    @Override
    public void setDefaultFormat(final AdcDataType.DisplayFormat df) {
        final AdcDataType.DisplayFormat old = getDefaultFormat();
        super.setDefaultFormat(df);
        fireChange("defaultformat", old, df);
    }

    @Override
    public void setInitForced(final Boolean flag) {
        final Boolean old = getInitForced();
        super.setInitForced(flag);
        fireChange("initforced", old, flag);
    }

    @Override
    public void setInitForceValue(final AdcDataType val) {
        final AdcDataType old = getInitForceValue();
        super.setInitForceValue(val);
        fireChange("initforcevalue", old, val);
    }

    @Override
    public void setIOAddress(final String addr) {
        final String old = getIOAddress();
        super.setIOAddress(addr);
        fireChange("ioaddress", old, addr);
    }

    @Override
    public void setTagSystemId(final AdcTagSystemId systemId) {
        final String old = getSystemId();
        super.setTagSystemId(systemId);
        fireChange("systemid", old, getSystemId());
    }

    @Override
    public void setDeleted(final boolean deleted) {
        final boolean old = isDeleted();
        super.setDeleted(deleted);
        fireChange("deleted", old, deleted);
    }

    @Override
    public void setDataType(final int value) {
        final int old = getDataType();
        super.setDataType(value);
        fireChange("tagdatatype", old, value);
    }
}
