/*
 * Edits an EtherNet/IP client in a modal dialog. setClient chooses the device panel according to
 * the VCI1 feature, builds the buttons and the verification radio group, and fills the content
 * pane. The constructor then loads the panel from the bean, hides the verification controls and
 * fixes the minimum size. OK requires the panel to verify, applies a changed verification choice
 * through UndoManager, and closes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource.MonitorAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcEthernetIPClient;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.ActionRegistry;
import unnamed.FirmwareFeatures;
import unnamed.ValueButtonGroup;

/**
 * A dialog for entering settings for an EtherNet/IP client.
 */
public class EthernetIpClientDialog extends BaseDialog
{
	/** The panel with all the settings on it. */
    private EipDevicePanel clientPanel;

	/** The EthernetClient object we are describing. */
    private AdcEthernetIPClient client;
    
    /**
     * Radio group mapping the automatic-verification button to 0 and the no-verification button to
     * 1.
     */
    private ValueButtonGroup verifyOptions;
	
	/** Radio button for selecting automatic module verification. */
	private JRadioButton autoVerifyRadio;
    private JButton cancelButton;
	private JButton helpButton;
    private JRadioButton noVerifyRadio;
    private JButton okButton;
    private JButton dataViewButton;
    /**
     * NORTH container for the two radios; the constructor hides it.
     */
    private JPanel verifyPanel;

    /**
     * Creates a new dialog and populates it with data from the given module.
     * 
     * @param parent the dialog that will own the new dialog
     * @param newEthernetClient the module to get the inital parameters from
     */
    public EthernetIpClientDialog(Window parent, AdcEthernetIPClient newEthernetClient)
	{
		super(parent);
        // setClient creates the panel and every control; loadFromBean must come after it because
        // the panel does not exist before.
        setClient(newEthernetClient);
        clientPanel.loadFromBean();
        
        verifyOptions.setNewValue(client.getAutoVerifyOption());
		
		// Called after setClient because helpButton is created inside buildLayout.
		ActionRegistry.registerHelp(getRootPane(), helpButton, "Ethernet_IP_Scanner_Config");
	
        // With the radios and their panel hidden, the user cannot change the verification option;
        // it is only carried through from the bean.
        autoVerifyRadio.setVisible(false);
        noVerifyRadio.setVisible(false);
        verifyPanel.setVisible(false);
        // BorderLayout leaves out invisible components, so the preferred size, and with it the
        // minimum size, is measured without the hidden verification panel.
        setMinimumSize(getPreferredSize());
        pack();
	}
	
	/**
	 * Set a new object for the dialog to edit controls for.
	 * @param newEthernetClient new EthernetClient object for the dialog
	 */
	private void setClient(AdcEthernetIPClient newEthernetClient)
	{
		client = newEthernetClient;

        // VCI1 selects the advanced panel; it is created before buildLayout because the data view
        // button wraps it.
        if (FirmwareFeatures.Feature.VCI1.isEnabled())
        {
            clientPanel = new EthernetIpAdvancedPanel(this, client);
        }
        else
        {
            clientPanel = new EipDevicePanel(this, client);
        }
        
		buildLayout();
        
		setTitle("EtherNet/IP Client Properties");
		setModal(true);
        
        setDefaultButton(okButton);
        // OK is enabled only when the registry's access mode is not 2 and project changes are
        // allowed.
        okButton.setEnabled(DeviceRegistry.getAccessMode() !=2 && ProjectContext.allowsProjectChange());
        dataViewButton.setEnabled(ProjectContext.allowsDataViewChange());
        setCancelButton(cancelButton);
        getContentPane().add(clientPanel, BorderLayout.CENTER);
        // Values pair with the radios by position: 0 for automatic verification, 1 for no
        // verification.
        verifyOptions.setItems(Arrays.asList(new JRadioButton[]{autoVerifyRadio, noVerifyRadio}), 
                Arrays.asList(new Integer[]{0, 1}));
                verifyOptions.setNewValue(client.getAutoVerifyOption());
    }
    
    /**
     * Validity depends only on the device panel; onOk goes through this method.
     */
    public boolean verify()
    {
    	return clientPanel.verify();
    }
    
	/**
	 * Create all the buttons, group them, and lay them out.
	 */
	private void buildLayout()
	{
        verifyOptions = new ValueButtonGroup();
        
        JPanel southPanel = new JPanel(new GridBagLayout());
        helpButton = new JButton("Help");
        cancelButton = new JButton("Cancel");
        okButton = new JButton("OK");
        // MonitorAction wraps clientPanel, which setClient assigns before calling buildLayout.
        dataViewButton = 
            new JButton(new MonitorAction(clientPanel));
        verifyPanel = new JPanel(new BorderLayout(0, 3));
        autoVerifyRadio = new JRadioButton("Automatic Module Verification");
        noVerifyRadio = new JRadioButton("No Verification and Enable Hot Swap");
        
        cancelButton.addActionListener(ae->dispose());
        
        okButton.addActionListener(ae->onOk());
        
        southPanel.add(dataViewButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 
			GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
		// weightx 1 gives this cell the spare width and the EAST anchor keeps OK, Cancel and Help
		// at the right edge, while the data view button stays left.
		southPanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.EAST, 
			GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
        
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        
        // Each radio is added to the group before being placed in the panel, so only one of them
        // can be selected.
        verifyOptions.add(autoVerifyRadio);
        
        autoVerifyRadio.setBorder(null);
        autoVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        
        verifyOptions.add(noVerifyRadio);
        
        noVerifyRadio.setBorder(null);
        noVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        
        verifyPanel.add(autoVerifyRadio, BorderLayout.NORTH);
        verifyPanel.add(noVerifyRadio, BorderLayout.SOUTH);
        
        getContentPane().add(verifyPanel, BorderLayout.NORTH);
	}

    /** Verify the settings and submit them if they check out. */
    private void onOk()
    {
        // A failed verify leaves the dialog open and the client unchanged.
        if (verify())
        {
            // Register an undoable operation for changing the verify mode, if it
            // was changed.
            if (verifyOptions.isValueChanged())
            {
                // The old value is captured before execute, so undo restores it: stored 1, new 0
                // means execute writes 0 and undo writes 1.
                final int newSetting = (Integer)verifyOptions.getValue();
                final int oldSetting = client.getAutoVerifyOption();
                UndoManager.addStep(
                        () -> client.setAutoVerifyOption(newSetting),
                        () -> client.setAutoVerifyOption(oldSetting));
            }
            
            clientPanel.isComplete();
            setAccepted(true);
            dispose();
        }
    }
}
