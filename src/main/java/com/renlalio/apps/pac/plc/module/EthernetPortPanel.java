/*
 * Provides the editor panel for one Ethernet port of a PLC communication module. It covers the
 * port mode (default or user defined), the port name, IPv4 and optional IPv6 addressing, Modbus
 * TCP settings, and the web, mobile and programming options. The constructor builds the layout
 * first, then wires the mode listener, then applies the starting mode, so every widget exists
 * before any visibility logic runs. Panels can be chained through a previous panel: validation in
 * supportsModule reads the earlier panel's IPv4 values and cached network info. applySettings
 * writes only the editors whose values changed into a nested change map. The Modbus subpanel keeps
 * per-mode timeout values so that switching modes back and forth does not lose user input.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.IpAddress;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import unnamed.CheckBoxEditor;
import unnamed.EditorField;
import unnamed.EthernetPortSettings;
import unnamed.FirmwareFeatures;
import unnamed.IpAddressField;
import unnamed.LinkService;
import unnamed.ModuleCatalog;
import unnamed.NumberField;
import unnamed.SearchableDictionary;
import unnamed.ValueButtonGroup;
import unnamed.ValueChangeListener;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * Shows or hides whole sections depending on whether the port is external and which configuration
 * mode is selected; most getters return null or nothing while the IP sections are hidden.
 */
public class EthernetPortPanel extends ConfigPanel {
   /**
    * Decides whether the IPv6 tab, its radios and its fields are built; it must be set before
    * initLayout runs, because the tabs are created there.
    */
   private boolean ipv6Capable;
   private AdcEthernetPort ethernetPort;
   /**
    * An earlier port panel in the same editor; its IPv4 mode, address, mask, user-defined flag and
    * cached network info are fed into this panel's validation.
    */
   private EthernetPortPanel previousPanel;
   private ValueTextField portNameField;
   private NumberField prefixLengthField;
   /**
    * Keeps the name typed for user-defined mode while default mode forces the fixed internal name,
    * so switching back restores it.
    */
   private String lastCustomName;
   private JRadioButton ipv4CurrentRadio;
   private JRadioButton ipv4DhcpRadio;
   private JRadioButton ipv4StaticRadio;
   private JRadioButton ipv6CurrentRadio;
   private JRadioButton ipv6DhcpRadio;
   private JRadioButton ipv6StaticRadio;
   private JRadioButton defaultModeRadio;
   private JRadioButton userDefinedRadio;
   private JButton showIpv4SettingsButton;
   private JButton showIpv6SettingsButton;
   private IpAddressField ipv4AddressField;
   private IpAddressField ipv6AddressField;
   private IpAddressField ipv4SubnetMaskField;
   private ValueButtonGroup ipv4ModeGroup;
   private ValueButtonGroup ipv6ModeGroup;
   private ValueButtonGroup configModeGroup;
   private JLabel ipv4AddressLabel;
   private JLabel ipv6AddressLabel;
   private JLabel prefixLengthLabel;
   private JLabel subnetMaskLabel;
   private JSeparator separator;
   private JPanel portModePanel;
   private JPanel ipSettingsPanel;
   private JideTabbedPane settingsTabs;
   private EthernetPortPanel.ModbusPanel modbusPanel;
   private CheckBoxEditor programmingOption;
   private CheckBoxEditor webServerOption;
   private CheckBoxEditor mobileOption;
   /**
    * Network info saved by the last validation in supportsModule; the next panel in the chain
    * passes it to its own validator through previousPanel.
    */
   private ProjectLink cachedNetworkInfo;

   public EthernetPortPanel(String name, AdcExternalCommModule module, AdcEthernetPort port, ModuleConfigDialog.ModuleDialogListener context) {
      this(name, module, port, null, context, null);
   }

   /**
    * The option editors and button groups are created before initLayout because the layout methods
    * fill and place them; ipv6Capable is also fixed before the tabs are built.
    */
   public EthernetPortPanel(String name, AdcExternalCommModule module, AdcEthernetPort port, final EthernetPortPanel previous, ModuleConfigDialog.ModuleDialogListener context, final ItemListener modeListener) {
      this.ipv4ModeGroup = new ValueButtonGroup();
      this.ipv6ModeGroup = new ValueButtonGroup();
      this.configModeGroup = new ValueButtonGroup();
      this.prefixLengthLabel = new JLabel("Prefix Length");
      this.separator = new JSeparator();
      this.programmingOption = new CheckBoxEditor("Programming");
      this.webServerOption = new CheckBoxEditor("Web Server");
      this.mobileOption = new CheckBoxEditor("Mobile Function");
      this.setName(name);
      this.ipv6Capable = false;
      this.ethernetPort = port;
      this.setPreviousPanel(previous);
      this.initLayout();
      if (port.isUserDefCapable()) {
         // configModeGroup already holds the port's stored mode, set while the layout was built.
         // Example: a port loaded as user defined keeps its own name for later restore; otherwise
         // "CPU-ETH-Remote" is offered the first time the user picks user-defined.
         this.lastCustomName = this.configModeGroup.getValue() == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS ? port.getName() : "CPU-ETH-Remote";
         this.configModeGroup.setValueChangeListener(new ValueChangeListener() {
            @Override
            public void valueChanged(EditorField field, Object value) {
               // Runs on every change of the Default/User Defined radio pair, including changes
               // made in code, which is why the revert below detaches it first.
               AdcEthernetPort.ConfigurationMode mode = (AdcEthernetPort.ConfigurationMode)EthernetPortPanel.this.configModeGroup.getValue();
               if (mode == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS) {
                  AdcPlc plc = DeviceRegistry.getPlc();
                  // User-defined mode is refused while remote devices exist, and the radio is put
                  // back to default.
                  if (plc.hasRemoteDevices()) {
                     String message = "<html>The Remote port cannot be configured as 'User Defined' when there are<BR>" + plc.getRemoteDeviceDescription() + " defined in the project.</html/>";
                     JOptionPane.showMessageDialog(EthernetPortPanel.this.getParent(), message, "Error", JOptionPane.ERROR_MESSAGE);
                     // Revert to the default mode without triggering this listener again
                     EthernetPortPanel.this.configModeGroup.setValueChangeListener(null);
                     EthernetPortPanel.this.defaultModeRadio.setSelected(true);
                     EthernetPortPanel.this.configModeGroup.setValueChangeListener(this);
                     return;
                  }

                  // updateValue marks the name as changed, so applySettings will write the
                  // restored name.
                  EthernetPortPanel.this.portNameField.updateValue(EthernetPortPanel.this.lastCustomName);
               } else {
                  // Saves the name typed so far before the fixed internal name replaces it.
                  EthernetPortPanel.this.lastCustomName = EthernetPortPanel.this.portNameField.getText();
                  EthernetPortPanel.this.portNameField.updateValue("CPU-ETH-Int");
               }

               // Visibility and Modbus values follow the new mode; restoring values here brings
               // back what was last entered for that mode.
               EthernetPortPanel.this.applyConfigMode(mode, true);
               if (modeListener != null) {
                  // Builds an ITEM_STATE_CHANGED event on the User Defined radio, with state
                  // SELECTED or DESELECTED taken from the radio itself, so the outside
                  // listener sees the mode that was just applied.
                  modeListener.itemStateChanged(new ItemEvent(EthernetPortPanel.this.userDefinedRadio, ItemEvent.ITEM_STATE_CHANGED, EthernetPortPanel.this.userDefinedRadio, EthernetPortPanel.this.userDefinedRadio.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
               }

               // The mode decides which IP settings are in effect, so the parent editor recomputes
               // routing after the panel has been updated.
               EthernetPortPanel.this.getParentEditor().onRoutingChanged();
            }
         });
      }

      // The IPv6 button exists only when the IPv6 tab was built, hence the null check.
      context.addOnlineComponent(this.showIpv4SettingsButton);
      if (this.showIpv6SettingsButton != null) {
         context.addOnlineComponent(this.showIpv6SettingsButton);
      }

      final AdcEthernetPort.ConfigurationMode initialMode = port.getConfigModeEnum();
      // For a port that can be user defined but starts in another mode, the panel is first laid
      // out with the user-defined sections shown and without restoring values; the real mode is
      // applied, with restore, on first showing.
      if (port.isUserDefCapable() && initialMode != AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS) {
         this.applyConfigMode(AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS, false);
         // Apply the real mode once the panel becomes showing
         this.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent event) {
               // The change may come from an ancestor, so the panel's own showing state decides.
               if (event.getID() == HierarchyEvent.HIERARCHY_CHANGED && (event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0L && EthernetPortPanel.this.isShowing()) {
                  EthernetPortPanel.this.applyConfigMode(initialMode, true);
                  // The listener removes itself, so the real mode is applied only on the first
                  // showing and later hide/show cycles leave the user's choice alone.
                  EthernetPortPanel.this.removeHierarchyListener(this);
               }

            }
         });
      } else {
         this.applyConfigMode(initialMode, true);
      }

   }

   /**
    * Syncs the enabled state of the address fields with the selected mode once the panel is in a
    * component hierarchy; at that point getParentEditor can find the ancestor that routing refresh
    * needs.
    */
   @Override
   public void addNotify() {
      super.addNotify();
      this.updateIpv4Enabled(false);
      if (this.ipv6Capable) {
         this.updateIpv6Enabled(false);
      }

   }

   void setPreviousPanel(EthernetPortPanel previous) {
      this.previousPanel = previous;
   }

   AdcEthernetPort getEthernetPort() {
      return this.ethernetPort;
   }

   /**
    * Three states: null while the tabs are hidden, true when the IPv4 tab (always index 0) is
    * selected, false when another tab is.
    */
   Boolean getIpv4TabSelected() {
      return !this.settingsTabs.isVisible() ? null : this.settingsTabs.getSelectedIndex() == 0;
   }

   /**
    * Example: an internal port in default mode gives showSettings false, so the name panel, tabs,
    * web and mobile options are hidden, the separator stays visible and the programming option is
    * hidden. An external port shows its settings in every mode.
    */
   private void applyConfigMode(AdcEthernetPort.ConfigurationMode mode, boolean restoreValues) {
      this.portModePanel.setVisible(this.ethernetPort.isUserDefCapable());
      boolean external = this.ethernetPort.isExternal();
      boolean userDefined = mode == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS;
      boolean showSettings = external || userDefined;
      this.ipSettingsPanel.setVisible(showSettings);
      this.separator.setVisible(!external);
      this.settingsTabs.setVisible(showSettings);
      this.webServerOption.setVisible(showSettings);
      this.mobileOption.setVisible(showSettings);
      // Hidden web and mobile options are unchecked through doClick, so the normal click handling
      // runs and no hidden option stays selected.
      if (!showSettings) {
         Stream.of(new CheckBoxEditor[]{this.webServerOption, this.mobileOption}).filter((option) -> {
            return option.isSelected();
         }).forEach((option) -> {
            option.doClick();
         });
      }

      // restoreValues is false only for the first user-defined layout pass in the constructor; the
      // Modbus fields then keep the port's stored values.
      this.modbusPanel.applyMode(mode, restoreValues);
      this.programmingOption.setVisible(!external && userDefined);
   }

   @Override
   public Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> getBindingMap() {
      HashMap bindings = new HashMap();
      if (this.ethernetPort.isExternal() || this.configModeGroup.getValue() == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS) {
         String portName = (String)this.portNameField.getValue();
         AbstractMap.SimpleEntry entry = new AbstractMap.SimpleEntry<>("Ethernet port", Arrays.asList(new String[]{portName}));
         bindings.put(ProjectContext.getAeContext(), entry);
      }

      return bindings;
   }

   @Override
   public boolean supportsModule(AdcModule module) {
      EthernetPortSettings.EthernetPortValidator validator = this.createSettingsRequest();
      boolean valid;
      if (this.previousPanel != null) {
         valid = validator.validateConnection(this.previousPanel.getUserDefinedEnabled(), (Integer)this.previousPanel.ipv4ModeGroup.getValue(), this.previousPanel.ipv4AddressField.getText(), this.previousPanel.ipv4SubnetMaskField.getText());
      } else {
         valid = validator.validateConnection(null, -1, null, null);
      }

      if (this.ipv6Capable) {
         IpAddress address = new IpAddress(this.ipv6AddressField.getText());
         // Rejects a wildcard address or any address that does not parse as version 6.
         if (address.isWildcard() || address.getVersion() != 6) {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), "Invalid IPv6 Address: " + this.ipv6AddressField.getText(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }

      // Cached even when validation fails, so the next panel always sees the info from this
      // panel's latest check.
      this.cachedNetworkInfo = validator.getEthernetInfo();
      return valid;
   }

   /**
    * The port id comes from the project link's Ethernet port id list: index 0 for the external
    * port, index 1 for the internal one. Example: ids [3, 7] for an internal port give 7; with no
    * link or a list of one entry it gives -1.
    */
   EthernetPortSettings.EthernetPortValidator createSettingsRequest() {
      AdcProjectLink link = DeviceRegistry.getProjectLink();
      List portIds = link == null ? null : link.getEthernetPortIds();
      int portIndex = this.ethernetPort.isExternal() ? 0 : 1;
      int portId = portIds != null && portIndex < portIds.size() ? (Integer)portIds.get(portIndex) : -1;
      return new EthernetPortSettings.EthernetPortValidator((Integer)this.ipv4ModeGroup.getValue(), this.ipv4AddressField.getText(), this.ipv4SubnetMaskField.getText(), this.getUserDefinedEnabled(), portId, this.previousPanel == null ? null : this.previousPanel.cachedNetworkInfo, SwingUtilities.getRoot(this));
   }

   void clearCachedNetworkInfo() {
      this.cachedNetworkInfo = null;
   }

   /**
    * Null while the IP settings are hidden (an internal port not in user-defined mode); otherwise
    * the radio value 0, 1 or 2.
    */
   Integer getIpv4Mode() {
      return !this.ethernetPort.isExternal() && this.configModeGroup.getValue() != AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS ? null : (Integer)this.ipv4ModeGroup.getValue();
   }

   Integer getIpv6Mode() {
      return !this.ethernetPort.isExternal() && this.configModeGroup.getValue() != AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS ? null : (Integer)this.ipv6ModeGroup.getValue();
   }

   /**
    * Null for external ports, to which the mode choice does not apply; true only when the mode
    * panel is shown and User Defined is selected.
    */
   private Boolean getUserDefinedEnabled() {
      return this.ethernetPort.isExternal() ? null : Boolean.valueOf(this.portModePanel.isVisible() && this.configModeGroup.getValue() == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS);
   }

   @Override
   public void applySettings(ModuleConfigDialog.TagRenameEdit context, HashMap<Object, HashMap<String, Object>> changes) {
      // Each pair links a port property name to its editor; only editors whose value changed are
      // written, and editors never built, such as the IPv6 fields without IPv6 support, are null
      // and skipped.
      for (Object[] pair : new Object[][]{{"Name", this.portNameField}, {"IpMode", this.ipv4ModeGroup}, {"IpAddress", this.ipv4AddressField}, {"SubnetMask", this.ipv4SubnetMaskField}, {"Ipv6Mode", this.ipv6ModeGroup}, {"Ipv6Address", this.ipv6AddressField}, {"Ipv6SubnetPrefix", this.prefixLengthField}, {"ConfigModeEnum", this.configModeGroup}, {"ProgrammingEnabled", this.programmingOption}}) {
         EditorField field = (EditorField)pair[1];
         if (field != null && field.isValueChanged()) {
            putNested(changes, this.ethernetPort, (String)pair[0], field.getValue());
         }
      }

      // Modbus values are collected last, into the same change map under the same port.
      this.modbusPanel.collectModbusChanges(changes);
   }

   private void updateIpv4Enabled(boolean userAction) {
      // Address and mask are editable only under "Use the following" (mode 2); the
      // current-settings and DHCP modes leave them greyed out.
      boolean enabled = this.ipv4StaticRadio.isSelected();
      this.ipv4AddressLabel.setEnabled(enabled);
      this.ipv4AddressField.setEnabled(enabled);
      this.subnetMaskLabel.setEnabled(enabled);
      this.ipv4SubnetMaskField.setEnabled(enabled);
      // Routing is refreshed only for ports that allow it; the IPv4 update passes false and the
      // IPv6 update passes true.
      if (this.ethernetPort.isRoutingAllowed()) {
         this.getParentEditor().refreshRouting(false);
      }

   }

   private void updateIpv6Enabled(boolean userAction) {
      boolean enabled = this.ipv6StaticRadio.isSelected();
      this.ipv6AddressLabel.setEnabled(enabled);
      this.ipv6AddressField.setEnabled(enabled);
      this.prefixLengthLabel.setEnabled(enabled);
      this.prefixLengthField.setEnabled(enabled);
      if (this.ethernetPort.isRoutingAllowed()) {
         this.getParentEditor().refreshRouting(true);
      }

   }

   /**
    * Returns null when the panel is not inside an EthernetPortsPanel; callers dereference it
    * directly, so they must run only while the panel is attached there.
    */
   private EthernetPortsPanel getParentEditor() {
      return (EthernetPortsPanel)SwingUtilities.getAncestorOfClass(EthernetPortsPanel.class, this);
   }

   /**
    * The network query runs on a new thread while a progress dialog is shown; the result handling
    * and all dialogs are then handed back to the event thread.
    */
   private void showCurrentSettings(final boolean ipv6) {
      final Window root = (Window)SwingUtilities.getRoot(EthernetPortPanel.this);
      final ProgressDialog progress = ProgressDialog.showProgress(root, "Retrieving IP Info");
      (new Thread() {
         @Override
         public void run() {
            AdcProjectLink link = DeviceRegistry.getProjectLink();
            List results = LinkService.getInstance().scanDevices(link, true, link.isUsb(), null);
            // Only the last entry of the retrieved list is used; an empty list is treated as a
            // failure.
            final ProjectLink info = results.isEmpty() ? null : (ProjectLink)results.get(results.size() - 1);
            SwingUtilities.invokeLater(() -> {
            ProgressDialog.close(progress);
            if (info == null) {
               JOptionPane.showMessageDialog(root, "Failed to retrieve IP information", "Error", JOptionPane.ERROR_MESSAGE);
            } else {
               List portIds = info.getEthernetPortIds();
               // Uses the same external = 0, internal = 1 position in the port id list as
               // createSettingsRequest; if the device reports too few ports, a warning is shown
               // instead of a summary.
               int portIndex = EthernetPortPanel.this.ethernetPort.isExternal() ? 0 : 1;
               if (portIndex >= portIds.size()) {
                  JOptionPane.showMessageDialog(root, "The settings cannot be displayed because the port is not\ncurrently configured as user defined on CPU.", "Current TCP/IP Settings", JOptionPane.WARNING_MESSAGE);
               } else {
                  final ProjectLink.EthernetPort extendedPort = info.getExtendedEthernetPort((Integer)portIds.get(portIndex));
                  final Boolean userDefined = EthernetPortPanel.this.getUserDefinedEnabled();
                  // Formats a port property for display: booleans as Yes/No, missing values as empty text
                  Function<Function<ProjectLink.EthernetPort, Object>, String> formatter = (getter) -> {
                     return userDefined != null && !userDefined || extendedPort == null ? "" : Stream.of(getter.apply(extendedPort)).map((value) -> {
                        if (!(value instanceof Boolean)) {
                           return value == null ? "" : String.valueOf(value);
                        } else {
                           return (Boolean)value ? "Yes" : "No";
                        }
                     }).findFirst().orElse("");
                  };
                  final JPanel panel = ipv6 ? new EthernetPortPanel.Ipv6SummaryPanel(formatter) : new EthernetPortPanel.Ipv4SummaryPanel(info.getMessageFormat(), formatter);
                  // The panel's own name serves as the dialog title; a plain message shows no
                  // icon.
                  JOptionPane.showMessageDialog(root, panel, panel.getName(), JOptionPane.PLAIN_MESSAGE);
               }
            }
            });
         }
      }).start();
   }

   /**
    * The two radios map to the legacy and user-defined modes; setNewValue selects the port's
    * stored mode as the unchanged baseline.
    */
   private JPanel createPortModePanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.add(new JLabel("Port Mode"), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.defaultModeRadio = new JRadioButton("Default (Remote I/O Setting)");
      panel.add(this.defaultModeRadio, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      this.defaultModeRadio.setToolTipText("<html>-Allows Remote Slaves and GS Drive support<br>on this Ethernet port.</html/>");
      this.userDefinedRadio = new JRadioButton("User Defined");
      panel.add(this.userDefinedRadio, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      this.userDefinedRadio.setToolTipText("<html>-Removes Remote Slaves and GS Drive support<br>-Allows Modbus TCP, EtherNet/IP, and web access features<br>on this Ethenet port.</html/>");
      this.configModeGroup.setItems(Arrays.asList(this.defaultModeRadio, this.userDefinedRadio), Arrays.asList(AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS, AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS));
      this.configModeGroup.setNewValue(this.ethernetPort.getConfigModeEnum());
      return panel;
   }

   /**
    * The separator heads this panel and applyConfigMode shows it only for internal ports; the name
    * field is sized to the longer of 32 columns and the stored name.
    */
   private JPanel createPortNamePanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.add(this.separator, new GridBagConstraints(0, 0, 2, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
      panel.add(new JLabel("Port Name"), new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
      this.portNameField = new ValueTextField();
      String portName = this.ethernetPort.getName();
      this.portNameField.setColumns2(Math.max(portName.length(), 32));
      this.portNameField.setNewValue(portName);
      panel.add(this.portNameField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
      this.portNameField.setColumns(12);
      return panel;
   }

   /**
    * Each tab has three radios mapped to 0 (current settings), 1 (DHCP) and 2 (static); only
    * static enables the address fields. The IPv4 tab is added first, which getIpv4TabSelected
    * relies on.
    */
   private JideTabbedPane createIpSettingsTabs() {
      JideTabbedPane tabs = new JideTabbedPane();
      JPanel ipv4Panel = new JPanel(new GridBagLayout());
      ipv4Panel.add(new JLabel("TCP/IP Settings"), new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      this.ipv4CurrentRadio = new JRadioButton("Use current settings");
      this.ipv4CurrentRadio.setMargin(new Insets(0, 0, 0, 0));
      ipv4Panel.add(this.ipv4CurrentRadio, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
      // Every radio, not just static, calls the update, because selecting current or DHCP has to
      // disable the fields again.
      this.ipv4CurrentRadio.addActionListener((event) -> {
         this.updateIpv4Enabled(true);
      });
      this.showIpv4SettingsButton = new JButton("Show Current Settings");
      this.showIpv4SettingsButton.addActionListener((event) -> {
         this.showCurrentSettings(false);
      });
      ipv4Panel.add(this.showIpv4SettingsButton, new GridBagConstraints(1, 2, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      this.ipv4DhcpRadio = new JRadioButton("Use DHCP");
      this.ipv4DhcpRadio.setMargin(new Insets(0, 0, 0, 0));
      this.ipv4DhcpRadio.addActionListener((event) -> {
         this.updateIpv4Enabled(true);
      });
      ipv4Panel.add(this.ipv4DhcpRadio, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 2, 0), 0, 0));
      this.ipv4StaticRadio = new JRadioButton("Use the following");
      this.ipv4StaticRadio.setMargin(new Insets(0, 0, 0, 0));
      this.ipv4StaticRadio.addActionListener((event) -> {
         this.updateIpv4Enabled(true);
      });
      ipv4Panel.add(this.ipv4StaticRadio, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 3, 0), 0, 0));
      this.ipv4ModeGroup.setItems(Arrays.asList(this.ipv4CurrentRadio, this.ipv4DhcpRadio, this.ipv4StaticRadio), Arrays.asList(0, 1, 2));
      // setNewValue records the port's stored values as the baseline, so isValueChanged in
      // applySettings reports only user edits.
      this.ipv4ModeGroup.setNewValue(this.ethernetPort.getIpMode());
      this.ipv4AddressLabel = new JLabel("IP Address");
      ipv4Panel.add(this.ipv4AddressLabel, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
      this.ipv4AddressField = new IpAddressField();
      this.ipv4AddressField.setNewValue(this.ethernetPort.getIpAddress());
      ipv4Panel.add(this.ipv4AddressField, new GridBagConstraints(2, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 3, 0), 0, 0));
      this.subnetMaskLabel = new JLabel("Subnet Mask");
      ipv4Panel.add(this.subnetMaskLabel, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
      this.ipv4SubnetMaskField = new IpAddressField();
      this.ipv4SubnetMaskField.setNewValue(this.ethernetPort.getSubnetMask());
      ipv4Panel.add(this.ipv4SubnetMaskField, new GridBagConstraints(2, 5, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
      ipv4Panel.setName("Ethernet IPv4");
      tabs.addTab(ipv4Panel.getName(), ipv4Panel);
      if (this.ipv6Capable) {
         JPanel ipv6Panel = new JPanel(new GridBagLayout());
         ipv6Panel.add(new JLabel("TCP/IP Settings"), new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
         this.ipv6CurrentRadio = new JRadioButton("Use current settings");
         this.ipv6CurrentRadio.setMargin(new Insets(0, 0, 0, 0));
         this.ipv6CurrentRadio.addActionListener((event) -> {
            this.updateIpv6Enabled(true);
         });
         ipv6Panel.add(this.ipv6CurrentRadio, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
         this.showIpv6SettingsButton = new JButton("Show Current Settings");
         this.showIpv6SettingsButton.addActionListener((event) -> {
            this.showCurrentSettings(true);
         });
         ipv6Panel.add(this.showIpv6SettingsButton, new GridBagConstraints(1, 2, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
         this.ipv6DhcpRadio = new JRadioButton("Use DHCP");
         this.ipv6DhcpRadio.setMargin(new Insets(0, 0, 0, 0));
         this.ipv6DhcpRadio.addActionListener((event) -> {
            this.updateIpv6Enabled(true);
         });
         ipv6Panel.add(this.ipv6DhcpRadio, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 2, 0), 0, 0));
         this.ipv6StaticRadio = new JRadioButton("Use the following");
         this.ipv6StaticRadio.setMargin(new Insets(0, 0, 0, 0));
         this.ipv6StaticRadio.addActionListener((event) -> {
            this.updateIpv6Enabled(true);
         });
         ipv6Panel.add(this.ipv6StaticRadio, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 3, 0), 0, 0));
         this.ipv6ModeGroup.setItems(Arrays.asList(this.ipv6CurrentRadio, this.ipv6DhcpRadio, this.ipv6StaticRadio), Arrays.asList(0, 1, 2));
         this.ipv6ModeGroup.setNewValue(this.ethernetPort.getIpv6Mode());
         this.ipv6AddressLabel = new JLabel("IP Address");
         ipv6Panel.add(this.ipv6AddressLabel, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 3, 0), 0, 0));
         // configureIpv6 sets the field up to accept IPv6 text; supportsModule checks the address
         // again before accepting it.
         this.ipv6AddressField = new IpAddressField(true, true);
         this.ipv6AddressField.configureIpv6();
         this.ipv6AddressField.setNewValue(this.ethernetPort.getIpv6Address());
         ipv6Panel.add(this.ipv6AddressField, new GridBagConstraints(2, 4, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 3, 0), 0, 0));
         ipv6Panel.add(this.prefixLengthLabel, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
         this.prefixLengthField = new NumberField(4);
         // Prefix lengths are limited to 0 through 128, the bit length of an IPv6 address.
         this.prefixLengthField.setRange(0, 128);
         this.prefixLengthField.setNewValue(this.ethernetPort.getIpv6SubnetPrefix());
         ipv6Panel.add(this.prefixLengthField, new GridBagConstraints(2, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
         ipv6Panel.setName("Ethernet IPv6");
         tabs.addTab(ipv6Panel.getName(), ipv6Panel);
      }

      return tabs;
   }

   /**
    * Gives callers the web server and mobile editors as one list, in that order.
    */
   List<CheckBoxEditor> getWebAndMobileOptions() {
      return Arrays.asList(this.webServerOption, this.mobileOption);
   }

   /**
    * Sets the option's value from the port through the supplier as the unchanged baseline and
    * returns it, so the result can be passed straight to add.
    */
   private CheckBoxEditor configureOption(CheckBoxEditor option, Supplier<Boolean> initialValue) {
      option.setMargin(new Insets(0, 0, 0, 0));
      option.setNewValue(initialValue.get());
      return option;
   }

   private void initLayout() {
      this.setAlignmentY(Component.TOP_ALIGNMENT);
      this.setLayout(new GridBagLayout());
      this.setBorder(BorderFactory.createEmptyBorder(5, 0, 1, 0));
      // Rows top to bottom: mode choice, name, IP tabs, Modbus section, the three options on one
      // row, then glue.
      int row = 0;
      this.portModePanel = this.createPortModePanel();
      this.add(this.portModePanel, new GridBagConstraints(0, row++, 3, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
      this.ipSettingsPanel = this.createPortNamePanel();
      this.add(this.ipSettingsPanel, new GridBagConstraints(0, row++, 3, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
      this.settingsTabs = this.createIpSettingsTabs();
      // Switching between the IPv4 and IPv6 tabs changes which settings count, so routing is
      // recomputed.
      this.settingsTabs.addChangeListener((event) -> {
         this.getParentEditor().onRoutingChanged();
      });
      this.add(this.settingsTabs, new GridBagConstraints(0, row++, 5, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
      this.modbusPanel = new EthernetPortPanel.ModbusPanel(this.ethernetPort);
      this.add(this.modbusPanel, new GridBagConstraints(0, row++, 3, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
      this.add(this.configureOption(this.webServerOption, this.ethernetPort::getWebServerOption), new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
      this.add(this.configureOption(this.mobileOption, this.ethernetPort::getMobileOption), new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 10), 0, 0));
      this.add(this.configureOption(this.programmingOption, this.ethernetPort::isProgrammingEnabled), new GridBagConstraints(2, row++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 10), 0, 0));
      this.programmingOption.setNewValue(this.ethernetPort.isProgrammingEnabled());
      // The glue takes all spare space (weights 1.0, fill BOTH), keeping the real rows packed at
      // the top.
      this.add(Box.createGlue(), new GridBagConstraints(0, row++, 3, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
   }

   /**
    * Lays out label/value pairs in a two-column grid. DNS rows appear only when the DNS firmware
    * feature is on, the DHCP DNS row only when messageFormat is above 0, and the alternate DNS row
    * only when the catalog lists it for the connected part number.
    */
   private static class Ipv4SummaryPanel extends JPanel {
      private Ipv4SummaryPanel(int messageFormat, Function<Function<ProjectLink.EthernetPort, Object>, String> formatter) {
         super(new GridLayout(0, 2, 0, 4));
         this.setName("Current IPv4 Settings");
         this.add(new JLabel("DHCP Enabled"));
         this.add(new JLabel(formatter.apply(ProjectLink.EthernetPort::getDhcpMode2)));
         this.add(new JLabel("IP Address"));
         JTextField ipAddressField = new JTextField(formatter.apply(ProjectLink.EthernetPort::getIpAddress), 8);
         ipAddressField.setEditable(false);
         this.add(ipAddressField);
         this.add(new JLabel("Subnet Mask"));
         JTextField subnetMaskField = new JTextField(formatter.apply(ProjectLink.EthernetPort::getSubnetMask), 8);
         subnetMaskField.setEditable(false);
         this.add(subnetMaskField);
         this.add(new JLabel("Default Gateway"));
         JTextField gatewayField = new JTextField(formatter.apply(ProjectLink.EthernetPort::getDefaultGateway), 8);
         gatewayField.setEditable(false);
         this.add(gatewayField);
         if (FirmwareFeatures.Feature.DNS.isEnabled()) {
            if (messageFormat > 0) {
               this.add(new JLabel("Obtain DNS from DHCP"));
               this.add(new JLabel(formatter.apply(ProjectLink.EthernetPort::getDnsDhcpMode)));
            }

            this.add(new JLabel("Preferred DNS"));
            JTextField preferredDnsField = new JTextField(formatter.apply(ProjectLink.EthernetPort::getPrefDnsAddress2), 8);
            preferredDnsField.setEditable(false);
            this.add(preferredDnsField);
            // Reads the part number from the project link, so a project link must be present when
            // this panel is built.
            if (ModuleCatalog.hasAlternateDns(DeviceRegistry.getProjectLink().getPartNumber())) {
               this.add(new JLabel("Alternate DNS"));
               JTextField alternateDnsField = new JTextField(formatter.apply(ProjectLink.EthernetPort::getAltDnsAddress2), 8);
               alternateDnsField.setEditable(false);
               this.add(alternateDnsField);
            }
         }

         this.add(new JLabel("MAC Address"));
         this.add(new JLabel(formatter.apply(ProjectLink.EthernetPort::getMacAddress2)));
      }
   }

   /**
    * Places each label and its read-only value on one GridBag row, moving gridy down after each
    * pair; address fields are 28 columns wide and the prefix field 4.
    */
   private static class Ipv6SummaryPanel extends JPanel {
      private Ipv6SummaryPanel(Function<Function<ProjectLink.EthernetPort, Object>, String> formatter) {
         super(new GridBagLayout());
         this.setName("Current IPv6 Settings");
         int columns = 28;
         GridBagConstraints constraints = new GridBagConstraints();
         constraints.anchor = GridBagConstraints.WEST;
         constraints.insets = new Insets(0, 5, 5, 5);
         constraints.gridy = 0;
         this.add(new JLabel("Link Local Address"), constraints);
         JTextField linkLocalField = new JTextField(formatter.apply(ProjectLink.EthernetPort::getLinkLocalAddress), columns);
         linkLocalField.setEditable(false);
         this.add(linkLocalField, constraints);
         ++constraints.gridy;
         this.add(new JLabel("SLAAC Address"), constraints);
         JTextField slaacField = new JTextField(formatter.apply(ProjectLink.EthernetPort::getSlaacAddress), columns);
         slaacField.setEditable(false);
         this.add(slaacField, constraints);
         ++constraints.gridy;
         this.add(new JLabel("DHCP Enabled"), constraints);
         this.add(new JLabel(formatter.apply(ProjectLink.EthernetPort::isSecondaryEnabled)), constraints);
         ++constraints.gridy;
         this.add(new JLabel("IP Address"), constraints);
         JTextField ipAddressField = new JTextField(formatter.apply(ProjectLink.EthernetPort::getIfcName), columns);
         ipAddressField.setEditable(false);
         this.add(ipAddressField, constraints);
         ++constraints.gridy;
         this.add(new JLabel("Prefix Length"), constraints);
         JTextField prefixField = new JTextField(formatter.apply(ProjectLink.EthernetPort::getIfcIndex), 4);
         prefixField.setEditable(false);
         this.add(prefixField, constraints);
         ++constraints.gridy;
         this.add(new JLabel("Router Adversized Gateway"), constraints);
         this.add(new JLabel(formatter.apply(ProjectLink.EthernetPort::isPrimaryEnabled)), constraints);
         ++constraints.gridy;
         this.add(new JLabel("Default Gateway"), constraints);
         JTextField gatewayField = new JTextField(formatter.apply(ProjectLink.EthernetPort::getSecondaryAddress), columns);
         gatewayField.setEditable(false);
         this.add(gatewayField, constraints);
         ++constraints.gridy;
         this.add(new JLabel("Obtain DNS from DHCP"), constraints);
         this.add(new JLabel(formatter.apply(ProjectLink.EthernetPort::isAutoConfigured)), constraints);
         ++constraints.gridy;
         this.add(new JLabel("Preferred DNS"), constraints);
         JTextField preferredDnsField = new JTextField(formatter.apply(ProjectLink.EthernetPort::getTertiaryAddress), columns);
         preferredDnsField.setEditable(false);
         this.add(preferredDnsField, constraints);
         ++constraints.gridy;
         this.add(new JLabel("MAC Address"), constraints);
         this.add(new JLabel(formatter.apply(ProjectLink.EthernetPort::getMacAddress2)), constraints);
      }
   }

   /**
    * Holds the Modbus TCP editors for one port. Each mode has its own timeout ranges, units and
    * remembered values, and port security is swapped out while a mode hides it.
    */
   private static class ModbusPanel extends JPanel {
      private ValueComboBox portSecurityField;
      private NumberField dataQueryTimeoutField;
      private NumberField modbusPortField;
      private NumberField heartbeatTimeoutField;
      private JLabel modbusTcpLabel;
      private Component spacer;
      private JLabel portSecurityLabel;
      private JLabel dataQueryTimeoutLabel;
      private JLabel dataQueryUnitLabel;
      private JLabel modbusPortLabel;
      private JLabel heartbeatLabel;
      private JLabel heartbeatUnitLabel;
      private JSeparator modbusSeparator;
      /**
       * Per-mode values for the data query timeout, filled with defaults at build time and updated
       * with the user's value each time a mode is left.
       */
      private Map<AdcEthernetPort.ConfigurationMode, Object> dataQueryDefaults;
      private Map<AdcEthernetPort.ConfigurationMode, Object> heartbeatDefaults;
      private AdcEthernetPort ethernetPort;
      /**
       * Port security value set aside while it is forced to Read/Write (0); applyMode swaps it
       * with the field's value on each restoring mode change.
       */
      private int savedPortSecurity;
      private AdcEthernetPort.ConfigurationMode currentMode;

      private ModbusPanel(AdcEthernetPort port) {
         super(new GridBagLayout());
         this.modbusSeparator = new JSeparator();
         this.dataQueryDefaults = new HashMap<>();
         this.heartbeatDefaults = new HashMap<>();
         this.ethernetPort = port;
         this.savedPortSecurity = port.getPortSecurity();
         this.currentMode = port.getConfigModeEnum();
         this.modbusTcpLabel = new JLabel("Modbus TCP");
         this.add(this.modbusTcpLabel, new GridBagConstraints(0, 1, 4, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 1, 0), 0, 0));
         this.spacer = Box.createHorizontalStrut(30);
         this.add(this.spacer, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
         this.dataQueryTimeoutLabel = new JLabel();
         this.add(this.dataQueryTimeoutLabel, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
         this.dataQueryTimeoutField = new NumberField();
         this.add(this.dataQueryTimeoutField, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));
         this.dataQueryTimeoutField.setColumns(10);
         this.dataQueryTimeoutField.setNewValue(port.getDataQueryTimeout());
         this.dataQueryUnitLabel = new JLabel();
         this.add(this.dataQueryUnitLabel, new GridBagConstraints(3, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));
         this.portSecurityLabel = new JLabel("Port Security Option");
         this.add(this.portSecurityLabel, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
         // Only internal ports get the extra "Disable" choice (value 2), which updateFieldStates
         // treats as switching Modbus off.
         List<String> securityNames = new ArrayList<>(Arrays.asList("Read/Write", "Read Only"));
         List<Integer> securityValues = new ArrayList<>(Arrays.asList(0, 1));
         if (!port.isExternal()) {
            securityNames.add("Disable");
            securityValues.add(2);
         }

         this.portSecurityField = new ValueComboBox(securityNames, securityValues);
         this.add(this.portSecurityField, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
         this.portSecurityField.setNewValue(port.getPortSecurity());
         // Choosing or leaving "Disable" immediately greys out or re-enables the port number and
         // heartbeat rows.
         this.portSecurityField.setValueChangeListener((field, value) -> {
            this.updateFieldStates();
         });
         this.modbusPortLabel = new JLabel("Port Number (1-65535)");
         this.add(this.modbusPortLabel, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
         this.modbusPortField = new NumberField();
         this.modbusPortField.setRange(1, 65535);
         this.modbusPortField.setNewValue(port.getModbusTcpPort());
         this.add(this.modbusPortField, new GridBagConstraints(2, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
         this.modbusPortField.setColumns(10);
         this.heartbeatLabel = new JLabel();
         this.add(this.heartbeatLabel, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
         this.heartbeatTimeoutField = new NumberField();
         // An empty heartbeat field stands for a heartbeat that is turned off;
         // collectModbusChanges turns that back into the option flag.
         this.heartbeatTimeoutField.setNewValue(port.getHeartbeatTimeoutOption() ? Integer.valueOf(port.getHeartbeatTimeout()) : null);
         this.heartbeatTimeoutField.setColumns(10);
         this.add(this.heartbeatTimeoutField, new GridBagConstraints(2, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
         this.heartbeatUnitLabel = new JLabel();
         this.add(this.heartbeatUnitLabel, new GridBagConstraints(3, 5, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
         this.add(this.modbusSeparator, new GridBagConstraints(0, 6, 4, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 2, 0), 0, 0));
         // Seed the per-mode timeout values with each mode's defaults
         Stream.of(AdcEthernetPort.ConfigurationMode.values()).forEach((mode) -> {
            // Pairs each mode's data query and heartbeat timeout info with the map it seeds. A
            // mode that allows an empty value is seeded with null; a mode with no info gets no
            // entry, and applyMode then restores nothing for it.
            AbstractMap.SimpleEntry[] entries = new AbstractMap.SimpleEntry[]{new AbstractMap.SimpleEntry<>(port.getDataQueryTimeoutInfo(mode), this.dataQueryDefaults), new AbstractMap.SimpleEntry<>(port.getHeartbeatTimeoutInfo(mode), this.heartbeatDefaults)};
            Arrays.asList(entries).forEach((entry) -> {
               Stream.of((AdcEthernetPort.EnetTimeoutInfo)entry.getKey()).filter((info) -> {
                  return info != null;
               }).forEach((info) -> {
                  ((Map)entry.getValue()).put(mode, info.allowsEmpty() ? null : info.getDefaultValue());
               });
            });
         });
         // Sets the initial enabled state from the stored security value, since the change
         // listener runs only on later changes.
         this.updateFieldStates();
      }

      /**
       * The heartbeat field maps to two properties. Example: a cleared field writes
       * HeartbeatTimeoutOption false and HeartbeatTimeout 0; a value of 250 writes true and 250.
       */
      public void collectModbusChanges(HashMap<Object, HashMap<String, Object>> changes) {
         for (Object[] pair : new Object[][]{{"PortSecurity", this.portSecurityField}, {"ModbusTcpPort", this.modbusPortField}, {"DataQueryTimeout", this.dataQueryTimeoutField}}) {
            EditorField field = (EditorField)pair[1];
            if (field != null && field.isValueChanged()) {
               ConfigPanel.putNested(changes, this.ethernetPort, (String)pair[0], field.getValue());
            }
         }

         if (this.heartbeatTimeoutField.isValueChanged()) {
            Object heartbeat = this.heartbeatTimeoutField.getValue();
            ConfigPanel.putNested(changes, this.ethernetPort, "HeartbeatTimeoutOption", heartbeat != null);
            ConfigPanel.putNested(changes, this.ethernetPort, "HeartbeatTimeout", heartbeat == null ? Integer.valueOf(0) : heartbeat);
         }

      }

      /**
       * Labels, units, ranges and empty-value rules all come from the target mode's timeout info.
       * The data query and heartbeat rows stay visible in every mode; only the security and port
       * number rows follow the mode.
       */
      private void applyMode(AdcEthernetPort.ConfigurationMode mode, boolean restoreValues) {
         AdcEthernetPort.EnetTimeoutInfo dataQueryInfo = this.ethernetPort.getDataQueryTimeoutInfo(mode);
         AdcEthernetPort.EnetTimeoutInfo heartbeatInfo = this.ethernetPort.getHeartbeatTimeoutInfo(mode);
         this.dataQueryTimeoutLabel.setText(String.format("<html>Timeout between data query and<br>response (%s)", dataQueryInfo.getRangeText()));
         this.dataQueryUnitLabel.setText(dataQueryInfo.getUnitText());
         this.heartbeatLabel.setText(String.format("Comm Heartbeat Value (%s)", heartbeatInfo.getRangeText()));
         this.heartbeatUnitLabel.setText(heartbeatInfo.getUnitText());
         boolean modbusVisible = this.ethernetPort.isExternal() || mode == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS;
         this.modbusTcpLabel.setVisible(modbusVisible);
         this.spacer.setVisible(modbusVisible);
         this.portSecurityLabel.setVisible(modbusVisible);
         this.portSecurityField.setVisible(modbusVisible);
         this.modbusPortLabel.setVisible(modbusVisible);
         this.modbusPortField.setVisible(modbusVisible);
         this.modbusSeparator.setVisible(modbusVisible);
         // Remember the values entered for the mode being left
         if (this.currentMode != null) {
            this.dataQueryDefaults.put(this.currentMode, this.dataQueryTimeoutField.getValue());
            this.heartbeatDefaults.put(this.currentMode, this.heartbeatTimeoutField.getValue());
         }

         // Updated after the old values are stored, so the next call saves the fields under the
         // mode shown now.
         this.currentMode = mode;
         boolean allowsEmpty = dataQueryInfo.allowsEmpty();
         this.dataQueryTimeoutField.setAllowsEmpty(allowsEmpty);
         int[] range = dataQueryInfo.getRange();
         this.dataQueryTimeoutField.setRange(range[0], range[1]);
         // A remembered null is replaced by the mode's default when this mode does not allow an
         // empty value.
         if (restoreValues && this.dataQueryDefaults.containsKey(mode)) {
            Object dataQueryValue = this.dataQueryDefaults.get(mode);
            if (dataQueryValue == null && !allowsEmpty) {
               dataQueryValue = dataQueryInfo.getDefaultValue();
            }

            this.dataQueryTimeoutField.updateValue(dataQueryValue);
         }

         allowsEmpty = heartbeatInfo.allowsEmpty();
         this.heartbeatTimeoutField.setAllowsEmpty(allowsEmpty);
         range = heartbeatInfo.getRange();
         this.heartbeatTimeoutField.setRange(range[0], range[1]);
         // The heartbeat value is restored as stored, with no default fallback, because its own
         // empty-value rule was just set on the field.
         if (restoreValues && this.heartbeatDefaults.containsKey(mode)) {
            this.heartbeatTimeoutField.updateValue(this.heartbeatDefaults.get(mode));
         }

         if (restoreValues) {
            // Swaps the field with savedPortSecurity. Example: user defined with Read Only (1),
            // switching to default stores 1 and shows 0; switching back shows 1 again and stores
            // 0.
            int portSecurity = modbusVisible ? this.savedPortSecurity : 0;
            this.savedPortSecurity = (Integer)this.portSecurityField.getValue();
            this.portSecurityField.updateValue(portSecurity);
         }

      }

      private void updateFieldStates() {
         // Port security value 2 ("Disable") greys out the port number and heartbeat rows; the
         // data query timeout row stays enabled.
         boolean enabled = !this.portSecurityField.getValue().equals(2);
         Stream.of(new JComponent[]{this.modbusPortLabel, this.modbusPortField, this.heartbeatLabel, this.heartbeatTimeoutField, this.heartbeatUnitLabel}).forEach((component) -> {
            component.setEnabled(enabled);
         });
      }
   }
}
