/*
 * Builds and validates the MQTT client settings form for a PLC module, where each connection
 * setting is an editor holding a tag operand taken from an AdcMQTTClient. The create methods build
 * the eight editors and store them in fields, so they must run before any loading, collecting,
 * enabling or validating, all of which dereference those fields. loadFromClient fills the editors
 * from the client; putChangedFields and hasFieldChanges report which editors were edited. The two
 * validate methods check the editors in a fixed order and stop at the first problem, showing one
 * error dialog. Which groups are enabled or listed follows isIpSelected, isAuthenticationUsed and
 * isLastWillSelected.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.ui.FilteredDocument;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpUtils;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.IpAddressField;
import unnamed.PasswordEditField;
import unnamed.Resources;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueEditor;

public class MqttConfigPanel extends MqttDevicePanel {

    /**
     * The IP and password editors are ValueEditors, which can hold either a tag reference or a
     * typed constant; isTagMode tells which, and the validators branch on it.
     */
    private ValueEditor<IpAddressField> ipAddressField;
    private ValueEditor<PasswordEditField> passwordField2;

    /**
     * The remaining settings are TagNamePickers limited to tag types through a DataTypeMap:
     * STRING_IN for text settings, NUMBER_IN for port and keep-alive.
     */
    private TagNamePicker serverNameField;
    private TagNamePicker tcpPortField2;
    private TagNamePicker keepAliveField2;
    private TagNamePicker userNameField;
    private TagNamePicker topicField2;
    private TagNamePicker payloadField2;

    public MqttConfigPanel(Window parent, AdcMQTTClient client) {
        super(parent, client);
    }

    // --- Widget construction ------------------------------------------------

    @Override
    protected Component createIpField() {
        // The editor is kept in a field because loadFromClient, validateServerFields and
        // setBrokerMode all read it later.
        ipAddressField = new ValueEditor<>(new IpAddressField(), "IP");
        ipAddressField.setName("IP Address");
        return ipAddressField;
    }

    /**
     * The server name picker, like the topic picker, gets a FilteredDocument built from
     * getMaxLength; the port, keep-alive, username and payload pickers use the default
     * constructor.
     */
    @Override
    protected Component createModuleField() {
        // Server name accepts STRING_IN tags
        serverNameField = new TagNamePicker(new FilteredDocument(getMaxLength()));
        serverNameField.setName("Server Name");
        serverNameField.setDictionary(
                ProjectContext.tagDictionary(),
                new DataTypeMap(DataType.STRING_IN)
        );
        return serverNameField;
    }

    @Override
    protected Component createPortField() {
        // Port and keep-alive accept only NUMBER_IN tags, while validateServerFields also accepts
        // an unnamed constant here.
        tcpPortField2 = new TagNamePicker();
        tcpPortField2.setName("TCP Port Number");
        tcpPortField2.setDictionary(
                ProjectContext.tagDictionary(),
                new DataTypeMap(DataType.NUMBER_IN)
        );
        return tcpPortField2;
    }

    @Override
    protected Component createKeepAliveField() {
        keepAliveField2 = new TagNamePicker();
        keepAliveField2.setName("Keep Alive Time");
        keepAliveField2.setDictionary(
                ProjectContext.tagDictionary(),
                new DataTypeMap(DataType.NUMBER_IN)
        );
        return keepAliveField2;
    }

    @Override
    protected Component createUsernameField() {
        userNameField = new TagNamePicker();
        userNameField.setName("Username");
        userNameField.setDictionary(
                ProjectContext.tagDictionary(),
                new DataTypeMap(DataType.STRING_IN)
        );
        return userNameField;
    }

    @Override
    protected Component createPasswordField() {
        // The password editor is the only field besides the IP editor with a tag/constant mode,
        // which validateAuthFields checks before deciding how to judge emptiness.
        passwordField2 = new ValueEditor<>(new PasswordEditField(), "PW");
        passwordField2.setName("User Password");
        return passwordField2;
    }

    @Override
    protected Component createTopicField() {
        // Topic accepts STRING_IN tags
        topicField2 = new TagNamePicker(new FilteredDocument(getMaxLength()));
        topicField2.setName("Topic");
        topicField2.setDictionary(
                ProjectContext.tagDictionary(),
                new DataTypeMap(DataType.STRING_IN)
        );
        return topicField2;
    }

    @Override
    protected Component createPayloadField() {
        // Payload is a plain picker without a FilteredDocument, unlike topic, even though both are
        // last-will fields.
        payloadField2 = new TagNamePicker();
        payloadField2.setName("Payload");
        payloadField2.setDictionary(
                ProjectContext.tagDictionary(),
                new DataTypeMap(DataType.STRING_IN)
        );
        return payloadField2;
    }

    @Override
    EditorField getPortField() {
        return tcpPortField2;
    }

    @Override
    void switchPort(EditorField portField, int oldValue, int newValue) {
        // Only an unnamed constant port that still equals oldValue is replaced, so a port the user
        // changed or a tag reference stays as it is; for example, with oldValue 100 and newValue
        // 200, a constant 100 becomes 200 while a constant 150 is left alone. updateValue is
        // called after setData so the editor reflects the changed operand.
        AdcDataOperand op = (AdcDataOperand) portField.getValue();
        AdcAbstractTag tag = (op == null) ? null : op.getTag();
        if (tag instanceof AdcConstTag) {
            int intValue = ((AdcConstTag) tag).getIntValue();
            if (intValue == oldValue) {
                op.setData(new AdcConstTag(newValue));
                portField.updateValue(op);
            }
        }
    }

    @Override
    protected void loadFromClient() {
        // setNewValue loads each client tag as the editor's baseline, which isValueChanged later
        // compares against.
        ipAddressField.setNewValue(mqttClient.getIpAddressTag());
        serverNameField.setNewValue(mqttClient.getServerNameTag());
        tcpPortField2.setNewValue(mqttClient.getTcpPortTag());
        keepAliveField2.setNewValue(mqttClient.getKeepAliveTag());
        userNameField.setNewValue(mqttClient.getUserNameTag());
        passwordField2.setNewValue(mqttClient.getPasswordTag());
        topicField2.setNewValue(mqttClient.getTopicFieldTag());
        payloadField2.setNewValue(mqttClient.getPayloadFieldTag());
    }

    @Override
    protected void putChangedFields(HashMap<String, Object> values) {
        // Only edited fields get a key, so an untouched setting leaves no entry in the map; the
        // key strings match the client getter names used in loadFromClient.
        if (ipAddressField.isValueChanged()) values.put("IpAddressTag", ipAddressField.getValue());
        if (serverNameField.isValueChanged()) values.put("ServerNameTag", serverNameField.getValue());
        if (tcpPortField2.isValueChanged()) values.put("TcpPortTag", tcpPortField2.getValue());
        if (keepAliveField2.isValueChanged()) values.put("KeepAliveTag", keepAliveField2.getValue());
        if (userNameField.isValueChanged()) values.put("UserNameTag", userNameField.getValue());
        if (passwordField2.isValueChanged()) values.put("PasswordTag", passwordField2.getValue());
        if (topicField2.isValueChanged()) values.put("TopicFieldTag", topicField2.getValue());
        if (payloadField2.isValueChanged()) values.put("PayloadFieldTag", payloadField2.getValue());
    }

    @Override
    protected void configureAuthFields() {
        // Username and password are enabled together as one group by the shared binding.
        bindAuthEnablement(Arrays.asList(new Component[]{userNameField, passwordField2}));
    }

    @Override
    protected void configureLimits() {
        bindLastWillEnablement(Arrays.asList(new Component[]{topicField2, payloadField2}));
    }

    @Override
    protected boolean hasFieldChanges() {
        // Checks the same eight editors as putChangedFields, so adding a setting means updating
        // loadFromClient, putChangedFields and this method together.
        return ipAddressField.isValueChanged()
                || serverNameField.isValueChanged()
                || tcpPortField2.isValueChanged()
                || keepAliveField2.isValueChanged()
                || userNameField.isValueChanged()
                || passwordField2.isValueChanged()
                || topicField2.isValueChanged()
                || payloadField2.isValueChanged();
    }

    /**
     * Returns the constant text only when the operand holds an unnamed AdcConstTag; a null
     * operand, an empty operand or a named tag all yield null.
     */
    private String getConstantText(AdcDataOperand adcDataOperand) {
        String result = null;
        if (adcDataOperand != null && adcDataOperand.containsTag()) {
            AdcAbstractTag tag = adcDataOperand.getTag();
            if (tag.getTagName() == null) {
                if (tag instanceof AdcConstTag) {
                    result = ((AdcConstTag) tag).getConstValue().toString();
                }
            }
        }
        return result;
    }

    /**
     * True when the operand holds either a named tag or an unnamed AdcConstTag; an unnamed tag of
     * any other kind counts as unset.
     */
    private boolean isOperandSet(AdcDataOperand adcDataOperand) {
        boolean result = false;
        if (adcDataOperand != null && adcDataOperand.containsTag()) {
            AdcAbstractTag tag = adcDataOperand.getTag();
            String name = tag.getTagName();
            if (name != null) {
                result = true;
            } else if (name == null) {
                if (tag instanceof AdcConstTag) {
                    result = true;
                }
            }
        }
        return result;
    }

    // --- Settings validation -----------------------------------------------

    @Override
    protected boolean validateServerFields(Window window, String title) {
        boolean isValid = true;

        // The address mode picks which single editor is checked; the other editor is ignored even
        // if it holds a value.
        boolean addrModeIp = isIpSelected();
        AdcDataOperand ipOrServerName;
        if (addrModeIp) {
            ipOrServerName = (AdcDataOperand) ipAddressField.getValue();
        } else {
            ipOrServerName = (AdcDataOperand) serverNameField.getValue();
        }

        // Computed once for both modes but only used in the IP constant branch.
        String constText = getConstantText(ipOrServerName);

        if (addrModeIp) {
            // In tag mode only presence of a tag is checked; the address itself is not validated.
            if (ipAddressField.isTagMode()) {
                if (ipOrServerName == null || !ipOrServerName.containsTag()) {
                    // The IP errors use resource texts and the panel's own window ancestor, while
                    // the other checks use the window and title passed in.
                    Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this),
                            Resources.getText("apps/uilabels/AdcEthernetIPConfig", "INVALID_IPADDR_EMPTY"),
                            Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
                    isValid = false;
                }
            } else {
                // A null result after normalizing means the text was not a usable dotted address
                // and produces the format error below.
                constText = IpUtils.normalizeIpv4(constText);
                if (constText != null) {
                    long  l = IpUtils.addressToLong(constText);
                    // Reject loopback (127.x.x.x) and addresses outside 1.0.0.0 - 223.255.255.255
                    if ((l & ((long) 0xFF << 24)) == (Integer.parseInt("7F", 16) << 24)) {
                        Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this),
                                Resources.getText("apps/uilabels/AdcEthernetIPConfig", "INVALID_IPADDR_VALUE_1"),
                                Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
                        isValid = false;
                    } else if ((l < (Integer.parseInt("1", 16) << 24))
                            || (l > 0xDFFFFFFFL)) {
                        Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this),
                                Resources.getText("apps/uilabels/AdcEthernetIPConfig", "INVALID_IPADDR_VALUE_2"),
                                Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
                        isValid = false;
                    }
                } else {
                    Dialogs.showErrorIn(SwingUtilities.getWindowAncestor(this),
                            Resources.getText("apps/uilabels/AdcEthernetIPConfig", "INVALID_IPADDR_FORMAT"),
                            Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
                    isValid = false;
                }
            }
        } else {
            // Server name is only checked for presence of a tag, not for its text.
            if (ipOrServerName == null || !ipOrServerName.containsTag()) {
                Dialogs.showErrorIn(window, "Server name must not be empty", title);
                isValid = false;
            }
        }

        if (isValid) {
            // Port runs only if the address passed, so at most one dialog appears per call.
            if (!isOperandSet((AdcDataOperand) tcpPortField2.getValue())) {
                Dialogs.showErrorIn(window, "TCP Port Number must not be empty", title);
                isValid = false;
            }
        }

        if (isValid) {
            // Keep-alive must be set; a named tag passes without a range check, only an unnamed
            // constant is range-checked.
            AdcDataOperand adcDataOperand = (AdcDataOperand) keepAliveField2.getValue();
            if (!isOperandSet(adcDataOperand)) {
                Dialogs.showErrorIn(window, "Keep Alive Time must not be empty", title);
                isValid = false;
            } else {
                if (adcDataOperand.containsTag()) {
                    AdcAbstractTag tag = adcDataOperand.getTag();
                    if (tag.getTagName() == null) {
                        if (tag instanceof AdcConstTag) {
                            Integer intValue = null;
                            try {
                                intValue = Integer.valueOf(((AdcConstTag) tag).getConstText());
                            } catch (NumberFormatException e) {
                                Dialogs.showErrorIn(window, "Keep Alive Time must be in the range of 10 - 60", title);
                                isValid = false;
                            }
                            if (intValue != null) {
                                // The range is inclusive: 10 and 60 pass, 9 and 61 are rejected.
                                if (intValue < 10 || intValue > 60) {
                                    Dialogs.showErrorIn(window, "Keep Alive Time must be in the range of 10 - 60", title);
                                    isValid = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isValid;
    }

    @Override
    protected boolean validateAuthFields(Window window, String title) {
        // Authentication is checked only when it is enabled, and the last-will checks run only if
        // authentication passed.
        boolean isValid = true;
        String s = null;
        if (isAuthenticationUsed()) {
            AdcDataOperand userNameOperand = (AdcDataOperand) userNameField.getValue();
            if (userNameOperand != null && userNameOperand.containsTag()) {
                AdcDataOperand adcDataOperand = (AdcDataOperand) passwordField2.getValue();
                // In tag mode a missing tag fails; in constant mode only an unnamed constant whose
                // text is empty fails, since getConstantText yields null for anything else.
                if (passwordField2.isTagMode()) {
                    if (adcDataOperand == null || !adcDataOperand.containsTag()) {
                        isValid = false;
                    }
                } else {
                    s = getConstantText(adcDataOperand);
                    if (s != null && s.isEmpty()) {
                        isValid = false;
                    }
                }
                if (!isValid) {
                    Dialogs.showErrorIn(window, "Password must not be empty", title);
                }
            } else {
                Dialogs.showErrorIn(window, "Username must not be empty", title);
                isValid = false;
            }
        }
        if (isValid) {
            // Topic is checked before payload, and each check rejects only an unnamed constant
            // with empty text.
            if (isLastWillSelected()) {
                AdcDataOperand adcDataOperand;
                adcDataOperand = (AdcDataOperand) topicField2.getValue();
                s = getConstantText(adcDataOperand);
                if (s != null && s.isEmpty()) {
                    Dialogs.showErrorIn(window, "Topic not be empty", title);
                    isValid = false;
                }
                if (isValid) {
                    adcDataOperand = (AdcDataOperand) payloadField2.getValue();
                    s = getConstantText(adcDataOperand);
                    if (s != null && s.isEmpty()) {
                        Dialogs.showErrorIn(window, "Payload must not be empty", title);
                        isValid = false;
                    }
                }
            }
        }
        return isValid;
    }

    @Override
    protected List<Component> getWillFields() {
        // Returns a new list each call, topic then payload, the same pair bound in
        // configureLimits.
        List<Component> fields = new ArrayList<>();
        fields.add(topicField2);
        fields.add(payloadField2);
        return fields;
    }

    @Override
    protected void setBrokerMode(boolean ipAddressMode) {
        // Exactly one of the two address editors is enabled at a time.
        ipAddressField.setEnabled(ipAddressMode);
        serverNameField.setEnabled(!ipAddressMode);
    }

    @Override
    protected void setAuthEnabled(boolean enabled) {
        // Labels are switched through the superclass, then both editors to match.
        super.setAuthLabelsEnabled(enabled);
        userNameField.setEnabled(enabled);
        passwordField2.setEnabled(enabled);
    }

    @Override
    protected List<TagItem> getWillFieldList() {
        // Collects the editors whose tag references are in use: the IP editor only in tag mode,
        // the server name in name mode, and auth and last-will editors only when those options are
        // on.
        List<TagItem> tagItems = new ArrayList<>();
        if (isIpSelected()) {
            if (ipAddressField.isTagMode()) {
                tagItems.add(ipAddressField);
            }
        } else {
            tagItems.add(serverNameField);
        }
        if (isAuthenticationUsed()) {
            tagItems.add(userNameField);
            tagItems.add(passwordField2);
        }
        if (isLastWillSelected()) {
            tagItems.add(topicField2);
            tagItems.add(payloadField2);
        }
        // Port and keep-alive are always appended last, whatever modes are selected.
        tagItems.add(tcpPortField2);
        tagItems.add(keepAliveField2);
        return tagItems;
    }

}
