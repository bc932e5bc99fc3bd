/*
 * Edits an Internet service module in a modal dialog whose center is an SMTP settings panel.
 * buildLayout creates the buttons and the hidden verification radios; init then enables OK by
 * access rules, chooses the panel variant from firmware features and the CPU type, and binds the
 * radios to values 0 and 1. OK runs the panel's verify, applies a changed verification choice
 * through UndoManager, and closes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSMTP;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.FirmwareFeatures;
import unnamed.LegacyHmiApp;
import unnamed.ValueButtonGroup;

/**
 * A dialog for describing an Internet Service Module's configuration.
 */
public class InternetServiceDialog extends BaseDialog
{
	/** The panel with the configuration options. */
	private InternetServiceConfigView serviceEditor;
	
	/** The bean holding the data being edited. */
	private InternetService internetService;

    /** Toggle buttons for the automatic device verification option. */
    private ValueButtonGroup verifyOptions;
    
    /** Button for selecting automatic module verification. */
	private JRadioButton autoVerifyRadio;
	
	/** Dismisses the dialog doing nothing. */
	private JButton cancelButton;

    /** Opens context-sensitive online help. */
	private JButton helpButton;
	
    /**
     * Radio paired with value 1, no verification.
     */
    private JRadioButton noVerifyRadio;
    private JButton okButton;
	/**
	 * NORTH container for both radios; the constructor hides it, so the option cannot be changed
	 * here.
	 */
	private JPanel verifyPanel;

	/**
	 * Construct the dialog for the given base-class internet service.
	 * @param parentWindow parent window
	 * @param newInternetService new InternetService object for the dialog
	 * @param title title string for this dialog
	 */
	public InternetServiceDialog(Window parentWindow, InternetService newInternetService, String title)
	{
		super(parentWindow, title, true, false);
		internetService = newInternetService;
        // buildLayout must come first because init uses okButton, cancelButton and both radios.
        buildLayout();
		init();
        // Refresh runs after init, the only place serviceEditor is assigned.
        serviceEditor.refresh();
        // The radios start at the service's stored option, 0 for automatic and 1 for no
        // verification.
        verifyOptions.setNewValue(internetService.getAutoVerifyOption());
		LegacyHmiApp.registerHelp(getRootPane(), helpButton, "MAIL_ACC");
        verifyPanel.setVisible(false);
		pack();
	}
	
	/** Finish construction of this dialog. */
	private void init()
	{		
        setDefaultButton(okButton);
        okButton.setEnabled(DeviceRegistry.getAccessMode() != 2 && ProjectContext.allowsProjectChange());
        setCancelButton(cancelButton);
        
        // The older SmtpSettingsPanel is used when VCI2 is off or the CPU module is legacy,
        // otherwise SmtpServicePanel; both casts require the service to be an InternetServiceSMTP,
        // and any other subtype throws ClassCastException.
        if (!FirmwareFeatures.Feature.VCI2.isEnabled() ||
            DeviceRegistry.getPlcConfig().getCpuModule().isLegacy())
        {
            serviceEditor = new SmtpSettingsPanel(
                (InternetServiceSMTP)internetService);
        }
        else
        {
            serviceEditor =
                new SmtpServicePanel((InternetServiceSMTP)internetService); 
        }
		getContentPane().add((SmtpSettingsPanel)serviceEditor, BorderLayout.CENTER);
        // Values pair with the radios by position: 0 for the automatic radio, 1 for the
        // no-verification radio.
        verifyOptions.setItems(
            Arrays.asList(new JRadioButton[]{autoVerifyRadio, noVerifyRadio}), 
            Arrays.asList(new Integer[]{0, 1}));
	}

    /**
     * Put the objects that are relevant to this dialog, but not to the embedded
     * panel, on the dialog.
     */
    private void buildLayout()
    {
        verifyOptions = new ValueButtonGroup();
        JPanel southPanel = new JPanel(new BorderLayout(0, 0));
        
        verifyPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        autoVerifyRadio = new JRadioButton("Automatic Module Verification");
        noVerifyRadio = new JRadioButton("No Verification and Enable Hot Swap");
        
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
        okButton = new JButton("OK");
        buttonPanel.add(okButton);
        
		// Delegates to onOk, which decides whether the dialog closes.
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
                onOk(evt);
            }
		});
        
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
            
        // The button bar sits at the EAST edge of the south panel, so it stays right-aligned.
        southPanel.add(buttonPanel, BorderLayout.EAST);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        verifyOptions.add(autoVerifyRadio);
        
        autoVerifyRadio.setBorder(null);
        autoVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        verifyOptions.add(noVerifyRadio);
        
        noVerifyRadio.setBorder(null);
        noVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        verifyPanel.add(autoVerifyRadio);
        verifyPanel.add(noVerifyRadio);
        
        getContentPane().add(verifyPanel, BorderLayout.NORTH);
    }
    
    /**
     * Method run when the OK button is pressed.
     * @param evt ActionEvent describing the button pressed
     */
    private void onOk(ActionEvent evt)
    {
        // A failed verify leaves the dialog open and the service unchanged.
        boolean isGood = serviceEditor.verify();
        if (isGood)
        {
            // Register an undoable operation for changing the verify mode, if it
            // was changed.
            if (verifyOptions.isValueChanged())
            {
                // The old value is read before execute runs, so undo restores it: stored 0, new 1
                // means execute writes 1 and undo writes 0 back.
                final int newSetting = (Integer)verifyOptions.getValue();
                final int oldSetting = internetService.getAutoVerifyOption();
                UndoManager.addStep(
                        () -> internetService.setAutoVerifyOption(newSetting),
                        () -> internetService.setAutoVerifyOption(oldSetting));
            
            }
            serviceEditor.isComplete();
            setAccepted(true);
            dispose();
        }
    }
}
