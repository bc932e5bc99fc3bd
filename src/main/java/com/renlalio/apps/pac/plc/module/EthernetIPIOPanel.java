/*
 * Message panel of an EtherNet/IP I/O message. Beside the fields common to all messages it shows
 * three data tabs, T->O (input), O->T (output) and configuration data, one data panel each, placed
 * by the tab indexes of EthernetIPMessagePanel. With the VCI1 firmware feature the connection
 * point and the element count are operands, so the sections are ConnectionPointPanels. The RPI is
 * set per data section, so the message-level RPI is hidden. A change of the application type goes
 * to the output section, and a value change in the configuration table goes to the input and
 * output sections, whose indirect parameters refer to it. Verification, change detection and
 * change collection cover the sections, and their operands follow the message operands in step.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.plc.EthernetIPMessageData.MessageDataType;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.FirmwareFeatures;
import unnamed.TagItem;

/**
 * Message panel for Ethernet/IP I/O messages.
 */
public class EthernetIPIOPanel extends EthernetIPMessagePanel {

    /**
     * The data section panels in tab order. Created on first use, which happens while the
     * superclass constructor runs, so the field has no initializer.
     */
    private List<EthernetIpMessageDataPanel> subPanels;

    /**
     * Creates a panel for the specified I/O message.
     *
     * @param message  the I/O message
     * @param owner  the bind handler
     * @param populate  determines whether deep panel population occurs
     */
    public EthernetIPIOPanel(AdcEthernetIPIOMessage message,
            PropertyBinding owner, boolean populate) {
        super(message, owner, populate);
    }

    @Override
    protected List<EthernetIpMessageDataPanel> getSubPanels() {
        if (subPanels == null) {
            AdcEthernetIPIOMessage message = (AdcEthernetIPIOMessage) getMessage();
            EthernetIpMessageDataPanel[] panels = new EthernetIpMessageDataPanel[3];
            panels[inputTabIndex] = createDataPanel(message.getTOData(),
                    MessageDataType.TARG_TO_ORIG);
            panels[outputTabIndex] = createDataPanel(message.getOTData(),
                    MessageDataType.ORIG_TO_TARG);
            panels[configTabIndex] = createDataPanel(
                    message.getConfigurationData(), MessageDataType.CONFIG);
            subPanels = Arrays.asList(panels);

            // Each section's fields get the project's tags first, so the data array read while
            // loading shows its type and size. The configuration section is loaded first, because
            // the input and output sections resolve their indirect parameters against its table.
            subPanels.forEach(PropertyBinding::refreshComponents);
            panels[configTabIndex].loadFromBean();
            panels[inputTabIndex].loadFromBean();
            panels[outputTabIndex].loadFromBean();
        }
        return subPanels;
    }

    private EthernetIpMessageDataPanel createDataPanel(
            EthernetIPMessageData data, MessageDataType type) {
        return FirmwareFeatures.Feature.VCI1.isEnabled()
                ? new ConnectionPointPanel(this, data, type)
                : new EthernetIpMessageDataPanel(this, data, type);
    }

    /**
     * Returns the configuration data section, which indirect parameters of the other sections
     * refer to.
     *
     * @return the configuration panel, or null while the sections are being created
     */
    public EthernetIpMessageDataPanel getConfigSection() {
        return subPanels != null ? subPanels.get(configTabIndex) : null;
    }

    /**
     * Passes a parameter value change of the configuration table to the other sections.
     *
     * @param event  the "paramValue" change
     */
    public void dispatchParamChange(PropertyChangeEvent event) {
        getSubPanels().stream().filter(panel -> panel != getConfigSection())
                .forEach(panel -> panel.propertyChange(event));
    }

    /**
     * I/O messages carry an RPI per data section instead.
     */
    @Override
    protected boolean supportsRpiTime() {
        return false;
    }

    /**
     * The only value this panel listens to is the application type, which decides whether the
     * output section carries data.
     */
    @Override
    public void valueChanged(EditorField source, Object value) {
        EthernetIpMessageDataPanel output = getSubPanels().get(outputTabIndex);
        output.onApplicationTypeChanged(getApplicationType(),
                output.messageData.getMinRPITime());
    }

    @Override
    public void setEnabledState(boolean isEnabled) {
        getSubPanels().forEach(panel -> panel.setEnabledState(isEnabled));
    }

    @Override
    public boolean verify() {
        return super.verify() && getSubPanels().stream()
                .allMatch(EthernetIpMessageDataPanel::verify);
    }

    @Override
    public boolean hasMessageChanges() {
        return super.hasMessageChanges() || getSubPanels().stream()
                .anyMatch(EthernetIpMessageDataPanel::hasChanges);
    }

    @Override
    public HashMap<ModelKey, HashMap<String, Object>>
            collectChanges(HashMap<ModelKey, HashMap<String, Object>>
            changeSet) {
        super.collectChanges(changeSet);
        getSubPanels().forEach(panel -> panel.collectChanges(changeSet));
        return changeSet;
    }

    @Override
    public List<TagItem> getDataOperands() {
        List<TagItem> operands = new ArrayList<>(super.getDataOperands());
        getSubPanels().forEach(panel -> operands.addAll(panel.getDataOperands()));
        return operands;
    }

    @Override
    public List<String> getNames() {
        List<String> names = new ArrayList<>(super.getNames());
        getSubPanels().forEach(panel -> names.addAll(panel.getNames()));
        return names;
    }

    @Override
    public List<DataTypeMap> getItemTypes() {
        List<DataTypeMap> types = new ArrayList<>(super.getItemTypes());
        getSubPanels().forEach(panel -> types.addAll(panel.getItemTypes()));
        return types;
    }

    @Override
    public Map<Integer, TagItem> getIndexedComponents() {
        Map<Integer, TagItem> components = new HashMap<>(super.getIndexedComponents());
        getSubPanels().forEach(panel -> components.putAll(panel.getIndexedComponents()));
        return components;
    }
}
