/*
 * Edits a Custom Protocol over Ethernet client in a modal dialog. The constructor chooses the
 * settings panel according to the VCI1 firmware feature, builds the surrounding layout, loads the
 * panel from the bean and seeds a hidden group of verification radio buttons with the client's
 * stored option. On OK the panel must verify; a changed verification choice is then applied
 * through UndoManager so it can be undone. The dialog registers with AppStatus for property
 * changes and unregisters when the window closes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource.MonitorAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.ActionRegistry;
import unnamed.AppStatus;
import unnamed.FirmwareFeatures;
import unnamed.ValueButtonGroup;

/**
 * The dialog for setting the properties of a Custom Protocol Client instance.
 */
public class CustomProtocolPropertiesDialog extends BaseDialog implements PropertyChangeListener
{
    /** The panel with all the settings on it. */
    private ExternalDeviceConfigPanel settingsPanel;

    /** The bean to fetch values from and to update with the settings. */
    private AdcCustomProtocolClient protocolClient;

    /** The group of radio buttons for the verification options. */
    private ValueButtonGroup verifyOptions;

    /**
     * Creates and opens a new dialog where the attributes of the given protocol client
     * can be edited.
     * 
     * @param parent the window that owns this dialog
     * @param newProtocolClient the protocol client to edit
     */
    public CustomProtocolPropertiesDialog(Window parent,
        AdcCustomProtocolClient newProtocolClient)
    {
        super(parent, "Custom Protocol over Ethernet Device Properties", true, false);
        protocolClient = newProtocolClient;
        
        // With VCI1 enabled the advanced panel is used, otherwise the basic
        // ExternalDeviceConfigPanel; this must happen before buildLayout because the data view
        // button wraps the panel.
        if (FirmwareFeatures.Feature.VCI1.isEnabled())
        {
            settingsPanel = new CustomProtocolAdvancedPanel(protocolClient);
        }
        else
        {
            settingsPanel = new ExternalDeviceConfigPanel(protocolClient);
        }
        
        buildLayout();
        // The settings panel takes CENTER, between the hidden radios in NORTH and the button bar
        // in SOUTH that buildLayout placed.
        getContentPane().add(settingsPanel, BorderLayout.CENTER);
        
        // Removal in windowClosed keeps AppStatus from holding on to the dialog after it is
        // disposed.
        AppStatus.AddPropertyChangeListener(this);
		addWindowListener(new WindowAdapter()
			{  @Override
			   public void windowClosed(WindowEvent e)
					{AppStatus.RemovePropertyChangeListener(CustomProtocolPropertiesDialog.this);}
				});
        
        // Loading happens after the panel is in the content pane; the radio group then starts at
        // the stored option, where 0 selects automatic verification and 1 selects no verification.
        settingsPanel.loadFromBean();
        verifyOptions.setNewValue(protocolClient.getAutoVerifyOption());
        
        pack();
    }

    /**
	 * PropertyChangeListener interface method. Handle external context change events.
	 * @param pce AppStatus property change event
	 */
    @Override
    public void propertyChange(PropertyChangeEvent pce)
        {
        if (pce.getPropertyName().equals("Online"))
            {
            }
        }

    /**
     * Lay out the top, bottom, and middle of the dialog, and put a hidden group of
     * verification radio buttons near the top edge.
     */
    private void buildLayout()
    {
        // The group must exist before the constructor calls setNewValue and before onOk reads it.
        verifyOptions = new ValueButtonGroup();
        
        JPanel southPanel = new JPanel(new BorderLayout(0, 0));
        JButton dataViewButton =
            new JButton(new MonitorAction(settingsPanel));
        
        // Single-column grid stacking the two radios vertically.
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        
        JRadioButton automaticVerifyRadio =
            new JRadioButton("Automatic Module Verification");
        
        JRadioButton noVerifyRadio =
            new JRadioButton("No Verification and Enable Hot Swap");
        
        // Pairs the radios with values by position: the automatic radio stands for 0 and the
        // no-verification radio for 1.
        verifyOptions.setItems(Arrays.asList(new JRadioButton[]{
            automaticVerifyRadio, noVerifyRadio }), Arrays.asList(new Integer[]{ 0, 1 }));
            
        JPanel okPanel = new JPanel(new GridLayout(1, 0, 5, 0));
        JButton okButton = new JButton("OK");
        okPanel.add(okButton);
        okButton.addActionListener(ae->onOk());
        setDefaultButton(okButton);
        // OK is enabled only when the registry's access mode is not 2 and project changes are
        // allowed.
        okButton.setEnabled(DeviceRegistry.getAccessMode() != 2 && ProjectContext.allowsProjectChange());
        dataViewButton.setEnabled(ProjectContext.allowsDataViewChange());
        
        JButton cancelButton = new JButton("Cancel");
        okPanel.add(cancelButton);
        cancelButton.addActionListener(ae->dispose());
        setCancelButton(cancelButton);
        
        JButton helpButton = new JButton("Help");
        okPanel.add(helpButton);
        ActionRegistry.registerHelp(getRootPane(), helpButton, 
            "CPE_HARDWARE_DEVICE_CONFIG");
        
        southPanel.add(dataViewButton, BorderLayout.WEST);
        southPanel.add(okPanel, BorderLayout.EAST);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        
        automaticVerifyRadio.setBorder(null);
        automaticVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        
        noVerifyRadio.setBorder(null);
        noVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        
        buttonPanel.add(automaticVerifyRadio);
        buttonPanel.add(noVerifyRadio);
        // The radios stay hidden, so the user cannot change them here; the group keeps the value
        // loaded in the constructor, and onOk registers a change only if that value differs.
        buttonPanel.setVisible(false);
        
        getContentPane().add(buttonPanel, BorderLayout.NORTH);
    }
        
    /** Verify the settings and submit them if they check out. */
    private void onOk()
    {
        // If verification fails, nothing is applied and the dialog stays open.
        if (settingsPanel.verify())
        {
            // Register an undoable operation for changing the verify mode, if it
            // was changed.
            if (verifyOptions.isValueChanged())
            {
                // The old value is read before execute runs, so undo restores it: with a stored 0
                // and a new 1, execute writes 1 and undo writes 0 back.
                final int newSetting = (Integer)verifyOptions.getValue();
                final int oldSetting = protocolClient.getAutoVerifyOption();
                UndoManager.addStep(
                    () -> protocolClient.setAutoVerifyOption(newSetting),
                    () -> protocolClient.setAutoVerifyOption(oldSetting));
            }
            
            if (settingsPanel.isDirty())
            {
                settingsPanel.setIpAddressText("");
                settingsPanel.setDirty(false);
            }
            
            settingsPanel.isComplete();
            // Flagged as accepted before dispose, so callers that check BaseDialog's OK state
            // after the modal dialog closes see it.
            setAccepted(true);
            dispose();
        }
    }
}
