/*
 * Edits a PS-AMC module in a modal dialog: a header with the module's node number, a slot chooser
 * and the settings panel, and a south bar with Module Info, data view, OK, Cancel and Help.
 * setModule creates the chooser and the settings panel first, then calls buildLayout, which wires
 * buttons that depend on both. OK commits only if AmcModuleSettingsPanel.applySettings succeeds.
 * While the dialog is open it listens to AppStatus for "Online" changes and stops listening when
 * the window closes. It also serves as the PropertyBinding for the settings panel, handing out the
 * chooser, the module, the tag dictionary and the panel's tag items.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource.MonitorAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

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
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.ActionRegistry;
import unnamed.AppStatus;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.StructureChooserPanel;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;
import unnamed.TagItem;

/**
 * A dialog for entering settings for a PS-AMC module.
 */
public class AmcModulePropertiesDialog extends BaseDialog implements PropertyBinding, 
PropertyChangeListener, ChangeListener, ReplyHandler
{
    /** The PS-AMC module we are describing. */
    private AdcAmcModule amcModule;

    /** The panel with all the settings on it. */
    private AmcModuleSettingsPanel settingsPanel;

    /** The chooser panel shown beside the module ID. */
    private StructureChooserPanel slotSelector;

    /**
     * Tag dictionary taken from ProjectContext in setModule; it is passed to the settings panel
     * and returned by both getConfigProvider and getContext.
     */
    private TagDictionary configProvider;

    /** Button for cancelling this dialog. */
    private JButton cancelButton;
    /**
     * Shows the module's node number; created by buildLayout and filled in by setModule after the
     * layout exists.
     */
    private JLabel moduleIdLabel;

    /** Context-sensitive help button. */
    private JButton helpButton;
    
    /** OK button. */
    private JButton okButton;
    
    /** Button for monitoring the current data values. */
    private JButton dataViewButton;
    /**
     * Opens a ModuleInfoDialog; after construction its enabled state changes only through
     * AppStatus "Online" events.
     */
    private JButton moduleInfoButton;
    private JButton onlineButton;
    private JPanel southPanel;
    private JPanel northPanel;
    /**
     * Grid holding the ID row at gridy 0 and the settings panel at gridy 2, placed inside
     * northPanel.
     */
    private JPanel headerPanel;
    
    /**
     * Creates a new dialog.
     * 
     * @param parent the dialog that will own the new dialog
    */
    public AmcModulePropertiesDialog(Window parent, AdcAmcModule module)
    {
        // The BaseDialog constructor must run first; setModule then builds the whole content.
        super(parent);
        setModule(module);
        // Help is registered after setModule because helpButton is only created inside
        // buildLayout; called earlier it would receive null.
        ActionRegistry.registerHelp(getRootPane(), helpButton, "AMC_PROPERTIES");
    }

    /**
     * Populates the dialog with data from the given PS-AMC module.
     * 
     * @param newAmcModule the PS-AMC module to get the inital parameters from
     */
    private void setModule(AdcAmcModule newAmcModule)
    {
        amcModule = newAmcModule;
        
        // Get an object for looking up what data items are available.
        configProvider = ProjectContext.tagDictionary();
        
        // Must exist before buildLayout, which adds it to the header row, and before the settings
        // panel, which receives it.
        slotSelector = new StructureChooserPanel(this);
        
        // Create a panel to hold the settings on it.
        settingsPanel = new AmcModuleSettingsPanel(amcModule, configProvider, slotSelector);
        
        // Create all the buttons and the overall layout.
        buildLayout();
                
        // Added here rather than in buildLayout because the settings panel is built by setModule;
        // gridy 2 with gridwidth 3 places it under the ID row, spanning all three of its columns.
        headerPanel.add(settingsPanel, new GridBagConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        setTitle("PS-AMC Module Properties");
        setModal(true);
        setDefaultButton(okButton);
        // OK is usable only when the registry's access mode is not 2 and the project may change;
        // otherwise the settings can be viewed but not applied.
        okButton.setEnabled(DeviceRegistry.getAccessMode() != 2 && ProjectContext.allowsProjectChange());
        dataViewButton.setEnabled(ProjectContext.allowsDataViewChange());
        setCancelButton(cancelButton);
        // The node number appears as plain decimal text, so node 4 shows "4".
        moduleIdLabel.setText(String.valueOf(newAmcModule.getNodeNumber()));
        setResizable(false);
        // Pack runs only after every component is in place, so the fixed-size window fits the full
        // layout.
        pack();
        
        // AppStatus keeps this dialog as a listener; removing it in windowClosed, which fires
        // after dispose, stops a closed dialog from receiving further events.
        AppStatus.AddPropertyChangeListener(this);
		addWindowListener(new WindowAdapter()
			{  @Override
			   public void windowClosed(WindowEvent e)
					{AppStatus.RemovePropertyChangeListener(AmcModulePropertiesDialog.this);}
				});
	}

	/**
	 * PropertyChangeListener interface method. Handle external context change events.
	 * @param pce AppStatus property change event
	 */
    @Override
    public void propertyChange(PropertyChangeEvent pce)
        {
        // Only "Online" events matter; a new value equal to Boolean.TRUE enables the buttons and
        // any other value disables them.
        if (pce.getPropertyName().equals("Online"))
            {
            if (onlineButton != null)
                {
                onlineButton.setEnabled(pce.getNewValue().equals(Boolean.TRUE));
                }
            moduleInfoButton.setEnabled(pce.getNewValue().equals(Boolean.TRUE));
            }
        }

    /**
    * Creates all the buttons on the dialog and lays them out.
    */
    private void buildLayout()
    {
        // Header goes to NORTH and the button bar to SOUTH; nothing is placed in CENTER.
        getContentPane().setLayout(new BorderLayout());
        
        southPanel = new JPanel(new GridBagLayout());
        northPanel = new JPanel(new GridBagLayout());
        headerPanel = new JPanel(new GridBagLayout());
        
        // ID row layout: caption in column 0, right-aligned, number label in column 1, slot
        // chooser in column 2.
        headerPanel.add(new JLabel("AMC Module ID #"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        moduleIdLabel = new JLabel(" ");
        headerPanel.add(moduleIdLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        headerPanel.add(slotSelector, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        northPanel.add(headerPanel, new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        getContentPane().add(northPanel, BorderLayout.NORTH);
        
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
        okButton = new JButton("OK");
        
        moduleInfoButton = new JButton("Module Info");
        moduleInfoButton.addActionListener(mpe->showModuleInfo());
        southPanel.add(moduleInfoButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        
        // MonitorAction wraps the settings panel, which setModule creates before calling this
        // method.
        dataViewButton = new JButton(new MonitorAction(settingsPanel));
        southPanel.add(dataViewButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        
        buttonPanel.add(okButton);
        cancelButton = new JButton("Cancel");
        buttonPanel.add(cancelButton);
        helpButton = new JButton("Help");
        buttonPanel.add(helpButton);
        
        
        // Cancel closes without applying anything to the module.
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
                // applySettings decides the outcome: false keeps the dialog open so the user can
                // correct the input, true marks OK as pressed and closes.
                boolean isGood = settingsPanel.applySettings();
                if (isGood)
                {
                    setAccepted(true);
                    dispose();
                }
            }
        });
        
        // weightx 1 gives this cell the spare width, and the EAST anchor pushes the buttons to the
        // right edge.
        southPanel.add(buttonPanel, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        getContentPane().add(southPanel, BorderLayout.SOUTH);
    }
    /** Whether the user closed the dialog with OK after the changes were recorded. */
    public boolean wasAccepted()
    {
        return isAccepted();
    }

    private void showModuleInfo()
    {
    	// The lookup key combines the module's class with the array {node, 1, 1}; for node 4 it is
    	// {4, 1, 1}.
    	AdcModuleKey searchKey = new AdcModuleKey(amcModule.getClass(), new int[] { amcModule.getNodeNumber(), 1, 1 });
        new ModuleInfoDialog(this, searchKey, amcModule.getModuleId()).open();
    }

    @Override
    public void stateChanged(ChangeEvent evt)
    {
    
    }

    @Override
    public void handleReply(Object replyObject, Reply reply)
    {
    }



    /**
     * Returns the chooser shown beside the module ID, the same instance given to the settings
     * panel.
     */
    @Override
    public StructureChooserPanel getOperand()
    {
    
        return slotSelector;
    }

    @Override
    public ExternalDevice getDataSource()
    {
        // The edited module itself serves as the external data source.
        return amcModule;
    }

    @Override
    public void setEnabledState(boolean newVisibleState)
    {
        // Enabled state is handled entirely by the settings panel.
        settingsPanel.setEnabledState(newVisibleState);
    }

    @Override
    public Collection<? extends TagItem> getTagComponents()
    {
        // Returns an empty list while settingsPanel is still null, that is, before setModule has
        // created it.
        return (settingsPanel == null) ? new ArrayList<TagItem>() : settingsPanel.getTagComponents();
    }

    public TagDictionary getConfigProvider()
    {
    
        return configProvider;
    }

    @Override
    public BaseTagDictionary getContext()
    {
    
        // Returns the same dictionary as getConfigProvider; the return compiles only because a
        // TagDictionary can be used as a BaseTagDictionary.
        return getConfigProvider();
    }
}
