/*
 * Places a user-defined instruction definition in ladder logic, tying it to per-instance tag
 * assignments (parameter tag to operand) and device assignments (peripheral to device). The
 * definition reference is transient: Java serialization writes only its name, and readObject looks
 * it up again in the UDIDataManager and checks the parameters, while XML stores it through
 * UDIDefinitionAdapter. update rebinds the definition, parameter tags and peripherals by name
 * after definitions change. getDataOperands and getStatusOperands derive operand lists from the
 * tag assignments.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.tag.UDITagAssignment;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDIDeviceAssignment;
import com.renlalio.common.model.udi.UDILocalDevice;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AdcInst_UDI extends AdcJumpInstruction {

    public static AdcInst_UDI DefaultInstance() {
        return new AdcInst_UDI("Create UDI Definition Instance");
    }

    private boolean enable = false;
    private transient UDIDefinition udiDefinition;
    private List<UDITagAssignment> tagAssignments = new ArrayList<>();
    private List<UDIDeviceAssignment> deviceAssignments = new ArrayList<>();
    /**
     * Transient, so readObject recreates it; deserialization leaves transient fields null.
     */
    private transient ArrayStatusHandler.ArrayStatusBuffer arrayStatusBuffer = new ArrayStatusHandler.ArrayStatusBuffer();

    public AdcInst_UDI() {
        super();
    }

    public AdcInst_UDI(String label) {
        super(label);
    }

    /**
     * The new instance shares the definition and the assignment objects with the source but owns
     * its lists, so adding or removing assignments on one does not affect the other.
     */
    public AdcInst_UDI(AdcInst_UDI source) {
        enable = source.enable;
        udiDefinition = source.udiDefinition;
        tagAssignments.clear();
        tagAssignments.addAll(source.getTagAssignments());
        deviceAssignments.clear();
        deviceAssignments.addAll(source.getDeviceAssignments());

        init();
    }

    public boolean getEnable() {
        return enable;
    }

    @XmlElement
    @XmlJavaTypeAdapter(UDIDefinitionAdapter.class)
    public UDIDefinition getUDIDefinition() {
        return udiDefinition;
    }

    @Override
    @XmlElement
    @XmlJavaTypeAdapter(TagAssignmentAdapter.class)
    public List<UDITagAssignment> getTagAssignments() {
        return tagAssignments;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public List<UDIDeviceAssignment> getDeviceAssignments() {
        return deviceAssignments;
    }

    public void setEnable(boolean value) {
        enable = value;
    }

    public void setUDIDefinition(UDIDefinition newUDIDefinition) {
        udiDefinition = newUDIDefinition;
    }

    public void setTagAssignments(List<UDITagAssignment> assignedTags) {
        tagAssignments = assignedTags;
    }

    public void setDeviceAssignments(List<UDIDeviceAssignment> devices) {
        deviceAssignments = devices;
    }

    public String getUDIName() {
        return udiDefinition == null ? null : udiDefinition.getName();
    }

    @Override
    public AdcInst_UDI clone() {
        return (AdcInst_UDI) super.clone();
    }

    @Override
    public String getInstructionName() {
        return "UDI";
    }

    public String generateCode() {
        return "UDI";
    }

    public String getPeripheralAssignmentLabel(boolean singular) {
        return singular ? "Configured Device" : "Configured UDI Peripheral";
    }

    public UDIDeviceAssignment createDeviceIdAssignment(Peripheral peripheral, Object deviceId) {
        return new UDILocalDevice(deviceId, peripheral);
    }

    public UDIDeviceAssignment getDeviceAssignment(Peripheral peripheral) {
        // Matches by object identity, not by name, and returns the first hit or null when no
        // assignment uses that peripheral.
        return deviceAssignments.stream().filter(deviceAssignment -> deviceAssignment.getPeripheral() == peripheral).findFirst().orElse(null);
    }

    public void addDeviceAssignment(UDIDeviceAssignment assignment) {
        deviceAssignments.add(assignment);
    }

    public void removeDeviceAssignment(UDIDeviceAssignment assignment) {
        deviceAssignments.remove(assignment);
    }

    @Override
    public String toString() {
        return "\nAdcInst_UDI::" + super.toString();
    }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        // Collects the non-null assigned operands, then drops any operand whose tag's parent is
        // itself among the assigned structure tags. For example, if a structure S and its member
        // S.x are both assigned, only S is returned.
        List<AdcDataOperand> operands = tagAssignments.stream()
                .map(tagAssignment -> tagAssignment.getAssignedTag())
                .filter(p -> p != null)
                .collect(Collectors.toList());
        Set<AdcAbstractTag> parents = operands.stream()
                .map(p -> p.getTag())
                .filter(t -> t.isStructure())
                .collect(Collectors.toSet());

        return operands.stream().filter(p -> !parents.contains(p.getTag().getParentTag())).collect(Collectors.toList());
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {
        int arrayIndex = 0;
        int maxOperands = 0;
        List<AdcDataOperand> operands = new ArrayList<>();
        for (UDITagAssignment assignment : tagAssignments) {
            // Only the first 16 assignments are examined; the counter is raised before the test,
            // so the seventeenth ends the loop.
            if (++maxOperands > 16) break;
            AdcDataOperand assignedTag = assignment.getAssignedTag();
            if (assignedTag != null) {
                AdcAbstractTag tag = assignedTag.getTag();
                // Structure tags are skipped; each array tag is expanded by the buffer using the
                // next array index in turn, while plain tags are added as they are.
                if (!tag.isStructure()) {
                    if (tag.isArrayTag()) {
                        Stream.of(arrayStatusBuffer.getArrayStatusOperands(arrayIndex++, assignedTag)).forEach(e -> operands.add(e));
                    }
                    else {
                        operands.add(assignedTag);
                    }
                }
            }
        }
        return operands.toArray(i -> new AdcDataOperand[i]);
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        LabeledAttributes attributes = super.getLabeledAttributes(options);
        // An unset definition yields an empty name.
        attributes.add("UDI Name", getDefinitionName());

        return attributes;
    }

    @Override
    public ProgramSource getProgramSource() {
        return udiDefinition;
    }

    @Override
    public boolean existsProgramSource() {
        return UDIDataManager.getInstance().getUDIDefs().contains(udiDefinition);
    }

    @Override
    public Structure getStructure() {
        return udiDefinition;
    }

    @Override
    public boolean isSelfContained() {
        return true;
    }

    @Override
    public String getDefinitionName() {
        return udiDefinition != null ? udiDefinition.getName() : "";
    }

    @Override
    public void update() {
        UDIDataManager udiDataManager = UDIDataManager.getInstance();
        // The parent is the first registered definition whose own UDI instructions include this
        // one, or null when there is none.
        update(udiDataManager, udiDataManager.getUDIDefs().stream().filter(def -> def.getInstructions(AdcInst_UDI.class).contains(this)).findFirst().orElse(null));
    }

    public void update(UDIDataManager manager, UDIDefinition parent) {
        // Does nothing while a UDI is being opened or when no definition is set.
        if (UDIDefinition.isNotOpeningUDI() && udiDefinition != null) {
            UDIDefinition udiDef;
            // A definition object that is no longer registered is replaced by the registered one
            // of the same name; if no such name exists the old object stays.
            if (!manager.getUDIDefs().contains(udiDefinition)) {
                if ((udiDef = manager.getUDIDefinition(udiDefinition.getName())) != null) {
                    udiDefinition = udiDef;
                }
            }

            ParamTagDictionary paramTagDictionary = udiDefinition.getActiveTagDictionary();
            // Each parameter tag is swapped for the same-named tag in the definition's active
            // dictionary.
            tagAssignments.forEach(tagAssignment -> tagAssignment.setParamTag((ParamTag) paramTagDictionary.getTag(tagAssignment.getParamTag().getTagName())));
            // peek rebinds every assignment's peripheral by name within the definition; the filter
            // then lets the assigned device be rebound by name among the parent's peripherals only
            // when a parent exists. forEach drives the stream, so the peek still runs for every
            // element even when the parent is null.
            deviceAssignments.stream()
                    .peek(assignment -> assignment.setPeripheral(udiDefinition.getPeripheral(assignment.getPeripheral().getName())))
                    .filter(assignment -> parent != null)
                    .forEach(assignment -> assignment.setAssignedDevice(parent.getPeripheral(assignment.getAssignedDevice().getName())));
        }
    }

    public void updateParamFrame() {
        ParamFrame frame = getParamFrame();
        if (frame != null) {
            frame.updateParams(this, ins -> ins.getProgramSource());
        }
    }

    /**
     * Writes the non-transient fields, then the definition name or an empty string; readObject
     * reads them back in this order.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        oos.writeUTF(udiDefinition == null ? "" : udiDefinition.getName());
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        String udi = ois.readUTF();
        arrayStatusBuffer = new ArrayStatusHandler.ArrayStatusBuffer();
        // An empty name leaves the definition null.
        if (udi != null && !udi.isEmpty()) {
            UDIDefinition udiDef = UDIDataManager.getInstance().getUDIDefinition(udi);
            if (udiDef == null) {
                throw new InvalidObjectException("UDI '" + udi + "' does not exist");
            }
            {
                // Gathers parameter tags that are neither deleted nor of local scope, then removes
                // every one the found definition can assign; anything left is a parameter the
                // definition does not offer, and the stream is rejected.
                List<ParamTag> paramTags = tagAssignments.stream()
                        .map(tagAssignment -> tagAssignment.getParamTag())
                        .filter(p -> !p.isDeleted() && p.getScope() != ParamTag.Scope.LOCAL)
                        .collect(Collectors.toList());
                paramTags.removeAll(udiDef.getAssignableParams());
                if (!paramTags.isEmpty()) {
                    throw new InvalidObjectException("Parameters of UDI '" + udi + "' do not match");
                }
            }
            // The definition is bound only after both checks pass.
            udiDefinition = udiDef;
        }
    }

    public static class UDIDefinitionAdapter extends XmlAdapter<String, UDIDefinition> {

        @Override
        public UDIDefinition unmarshal(String name) {
            UDIDataManager udiDataManager = UDIDataManager.getInstance();
            // With UDIs loaded, the name is looked up among them; otherwise a new definition
            // carrying only the name is returned, which update can later replace with the
            // registered one of that name.
            if (udiDataManager.hasUDIs()) {
                return udiDataManager.getUDIDefinition(name);
            }
            else {
                UDIDefinition def = new UDIDefinition();
                def.setName(name);

                return def;
            }
        }

        @Override
        public String marshal(UDIDefinition def) {
            return def.getName();
        }
    }

    public static class TagAssignmentAdapter extends ContainerAdapter {

        @Override
        public Object unmarshal(Object object) {
            return super.unmarshal(object);
        }

        @Override
        public Object marshal(Object object) {
            // Assignments whose parameter tag is null or deleted are dropped before the list is
            // written.
            return super.marshal(((List<? extends Object>) object).stream()
                    .map(t -> (UDITagAssignment) t)
                    .filter(t -> t.getParamTag() != null && !t.getParamTag().isDeleted())
                    .collect(Collectors.toList()));
        }
    }
}
