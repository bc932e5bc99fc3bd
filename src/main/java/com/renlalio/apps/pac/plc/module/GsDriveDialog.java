/*
 * Edits a GS drive module in a modal, fixed-size dialog: a header with the drive number and
 * verification radios, the settings panel in the center, and Read Configuration, OK, Cancel and
 * Help at the bottom. setModule builds the layout before it creates the settings panel; the button
 * listeners reach that panel only when clicked, by which point it exists. Read Configuration is
 * enabled when a device connection exists and then follows AppStatus "Online" events until the
 * window closes. OK writes a changed verification choice straight to the module and closes only
 * once the panel reports itself complete.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.plc.AdcGsDriveModule;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.AppStatus;
import unnamed.LegacyHmiApp;
import unnamed.ValueButtonGroup;

/**
 * A dialog for entering settings for a GS drive.
 */
public class GsDriveDialog extends BaseDialog implements PropertyChangeListener
{
	/** The panel with all the settings on it. */
    private GsDriveSettingsPanel gsDrivePanel;

	/** The GS drive we are describing. */
    private AdcGsDriveModule gsDriveModule;

    /**
     * Radio group whose automatic-verification button stands for 0 and whose no-verification
     * button stands for 1.
     */
    private ValueButtonGroup verifyOptions;
	/** Radio button for selecting automatic module verification. */
	private JRadioButton autoVerifyRadio;
    private JButton cancelButton;
    private JLabel driveNumberLabel;
	private JButton helpButton;
    private JRadioButton noVerifyRadio;
    private JButton okButton;
    /**
     * Asks the settings panel to read the configuration; enabled only while a connection or online
     * state exists.
     */
    private JButton readConfigButton;

	/**
	 * Creates a new dialog and populates it with data from the given GS drive.
     * 
	 * @param parent the dialog that will own the new dialog
	 * @param newGsDriveModule the GS drive to get the inital parameters from
	 */
	public GsDriveDialog(Window parent, AdcGsDriveModule newGsDriveModule)
	{
		super(parent);
		// Everything is created here; help registration follows because helpButton comes from
		// buildLayout.
		setModule(newGsDriveModule);
		
		LegacyHmiApp.registerHelp(getRootPane(), helpButton, "GS_PROPERTIES");
        
        // pack() already ran in setModule while the radios were visible, and nothing repacks
        // afterwards, so the fixed-size window keeps the space sized for them.
        autoVerifyRadio.setVisible(false);
        noVerifyRadio.setVisible(false);
	}
	
	/**
	 * Set a new object for the dialog to edit controls for.
	 * @param newGsDriveModule new AdcGsDriveModule object for the dialog
	 */
	private void setModule(AdcGsDriveModule newGsDriveModule)
	{
		gsDriveModule = newGsDriveModule;
		// Runs before gsDrivePanel is assigned; the OK and Read Configuration listeners
		// dereference it only when clicked, after setModule has finished.
		buildLayout();
		setTitle("GS Drive Properties");
		setModal(true);
		
        setDefaultButton(okButton);
        okButton.setEnabled(DeviceRegistry.getAccessMode() !=2 && ProjectContext.allowsProjectChange());
        setCancelButton(cancelButton);
		// Shows the node number as decimal text in the bold header.
		driveNumberLabel.setText(String.valueOf(gsDriveModule.getNodeNumber()));
		
		gsDrivePanel = new GsDriveSettingsPanel(newGsDriveModule);
		getContentPane().add(gsDrivePanel, BorderLayout.CENTER);
		
        // Starts enabled only when DeviceRegistry reports a connection; propertyChange later
        // switches it with the Online state.
        readConfigButton.setEnabled(DeviceRegistry.getConnection() != null);
        // Resizing is disabled, so the window keeps the size computed by the pack below.
        setResizable(false);
		pack();
		
		readConfigButton.setEnabled(DeviceRegistry.getConnection() != null);
        // The listener is removed in windowClosed, so a disposed dialog stops receiving AppStatus
        // events.
        AppStatus.AddPropertyChangeListener(this);
	    addWindowListener(new WindowAdapter()
				{  @Override
				   public void windowClosed(WindowEvent e)
						{AppStatus.RemovePropertyChangeListener(GsDriveDialog.this);}
					});
        // Values pair with the radios by position: 0 for automatic verification, 1 for no
        // verification.
        verifyOptions.setItems(Arrays.asList(new JRadioButton[]{autoVerifyRadio, noVerifyRadio}), 
                                     Arrays.asList(new Integer[]{0, 1}));
        // The selection starts at the module's stored option.
        verifyOptions.setNewValue(newGsDriveModule.getAutoVerifyOption());
	}
	
	/**
	 * PropertyChangeListener interface method. Handle external context change events.
	 * @param pce AppStatus property change event
	 */
    @Override
    public void propertyChange(PropertyChangeEvent pce)
	    {
	    // Only "Online" matters; Boolean.TRUE enables Read Configuration, any other value disables
	    // it.
	    if (pce.getPropertyName().equals("Online"))
	        {
	        readConfigButton.setEnabled(pce.getNewValue().equals(Boolean.TRUE));
	        }
	    }
	
	/**
	 * Create all the buttons, group them, and lay them out.
	 */
	private void buildLayout()
	{
        verifyOptions = new ValueButtonGroup();
        
		JPanel southPanel = new JPanel(new GridBagLayout());
		JPanel northPanel = new JPanel(new GridBagLayout());
		
		// SOUTH holds the bar; the settings panel is added to CENTER later by setModule.
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
		okButton = new JButton("OK");
		buttonPanel.add(okButton);
		cancelButton = new JButton("Cancel");
		buttonPanel.add(cancelButton);
		helpButton = new JButton("Help");
		buttonPanel.add(helpButton);

		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
			}
		});
		
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				// The option is written directly to the module without UndoManager and before the
				// completeness check, so it stays written even if the dialog then remains open.
				if (verifyOptions.isValueChanged())
				{
					gsDriveModule.setAutoVerifyOption((Integer)verifyOptions.getValue());
				}
				
                // An incomplete panel keeps the dialog open; only a complete one marks OK as
                // pressed and closes.
                if (gsDrivePanel.isComplete())
				{
					setAccepted(true);
					dispose();
				}
			}
		});
		
        readConfigButton = new JButton("Read Configuration");
		readConfigButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				gsDrivePanel.readConfiguration();
			}
		});
		southPanel.add(readConfigButton, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));


		
		// weightx 1 lets the button cell take the spare width, and the EAST anchor keeps the
		// buttons on the right.
		southPanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		getContentPane().add(northPanel, BorderLayout.NORTH);
		
		JPanel gsDriveLabelPanel = new JPanel();
		// The drive caption occupies row 0 of the north grid; the two radios follow in rows 1 and
		// 2.
		northPanel.add(gsDriveLabelPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		JLabel gsDriveLabel = new JLabel("GS Drive #");
		gsDriveLabelPanel.add(gsDriveLabel);
        // The caption and the number render as bold 11-point Tahoma.
        gsDriveLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		driveNumberLabel = new JLabel("Number");
        gsDriveLabelPanel.add(driveNumberLabel);
        driveNumberLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        autoVerifyRadio = new JRadioButton("Automatic Module Verification");
        verifyOptions.add(autoVerifyRadio);
        
        autoVerifyRadio.setBorder(null);
        autoVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        northPanel.add(autoVerifyRadio, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        noVerifyRadio = new JRadioButton("No Verification and Enable Hot Swap");
        verifyOptions.add(noVerifyRadio);
        
        noVerifyRadio.setBorder(null);
        noVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        
        // weightx 1 on the last row lets the north column stretch while the WEST anchor keeps the
        // radio left-aligned.
        northPanel.add(noVerifyRadio, new GridBagConstraints(0, 2, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
}
