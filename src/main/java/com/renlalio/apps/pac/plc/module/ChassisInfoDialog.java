/*
 * Shows a modal dialog for one chassis slot, with a "Power Supply" tab and, only when the chassis
 * has an icon, a "Base" tab holding a scaled copy of that icon. Each tab has a "Module Info"
 * button that opens a nested ModuleInfoDialog keyed by slot and base number. The dialog subscribes
 * to AppStatus so both info buttons are enabled only while online, and unsubscribes once the
 * window is closed. The cancel flag chooses between an OK/Cancel pair and a single Close button,
 * and only OK marks the dialog as confirmed.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.SymbolHolder;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.PowerSupply;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import unnamed.ActionRegistry;
import unnamed.AppStatus;

@SuppressWarnings("serial")
public class ChassisInfoDialog extends BaseDialog implements PropertyChangeListener {

    private JTabbedPane tabs = new JTabbedPane();
    /**
     * Both info buttons are enabled and disabled together by propertyChange, but each opens a
     * different module's info.
     */
    private JButton baseInfoButton = new JButton("Module Info");
    private JButton powerSupplyInfoButton = new JButton("Module Info");
    private JButton okButton = new JButton("OK");
    private JButton closeButton = new JButton();

    /**
     * Set only by the full constructor; buildLayout and showModuleInfo read both fields to find
     * the modules to show, and buildLayout leaves the images and Base tab out while chassis is null.
     */
    private AdcBaseChassis chassis;
    private int slotNumber;

    public ChassisInfoDialog() {
        super();
        buildLayout();
    }

    public ChassisInfoDialog(Component parent, AdcBaseChassis chassis, int slot, boolean cancel) {
        // The owner is the root window of the parent component, the title is the chassis part
        // number, and the dialog is modal.
        super(((Window) SwingUtilities.getRoot(parent)), chassis.getPartNumber(), true);

        // These must be assigned before buildLayout, which reads chassis to fetch the power
        // supply, icon and model definition.
        this.chassis = chassis;
        this.slotNumber = slot;

        buildLayout();

        // Set event listeners for online/offline.
        AppStatus.AddPropertyChangeListener(this);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // Both OK and Close call dispose, which fires windowClosed, so the AppStatus
                // subscription does not outlive the dialog.
                AppStatus.RemovePropertyChangeListener(ChassisInfoDialog.this);
            }
        });

        // A synthetic "Online" event sets the starting enabled state of the info buttons through
        // the same path that live status updates use.
        propertyChange(new PropertyChangeEvent(this, "Online", null, AppStatus.isOnline()));

        // With cancel true, OK is shown and the other button reads "Cancel"; with false, only a
        // "Close" button is shown.
        okButton.setVisible(cancel);
        closeButton.setText(cancel ? "Cancel" : "Close");

        // the OK button is the default button when shown, otherwise the close button.
        JButton defaultButton = cancel ? okButton : closeButton;
        setDefaultButton(defaultButton);
        // closeButton is the cancel button in both modes, whichever label it carries.
        setCancelButton(closeButton);

        setResizable(false);
        pack();

        okButton.requestFocusInWindow();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Only the "Online" property is handled; other AppStatus properties are ignored. The new
        // value is unboxed, so it must be a non-null Boolean.
        if (e.getPropertyName().equals("Online")) {
            boolean online = (Boolean) e.getNewValue();
            powerSupplyInfoButton.setEnabled(online);
            baseInfoButton.setEnabled(online);
        }
    }

    /**
     * Builds the key from {slotNumber, chassis base number, 0}; for example slot 3 on base 1 gives
     * {3, 1, 0}. The nested dialog is owned by this one.
     */
    protected void showModuleInfo(Class<? extends SymbolHolder> moduleType, int partNum) {
        AdcModuleKey moduleKey = new AdcModuleKey(moduleType, new int[]{slotNumber, chassis.getBaseNumber(), 0});
        new ModuleInfoDialog(this, moduleKey, partNum).showDialog();
    }

    private void buildLayout() {
        // power supply tab
        JPanel powerSupplyTab = new JPanel(new GridBagLayout());
        powerSupplyTab.setBorder(new EmptyBorder(10, 10, 10, 10));
        tabs.addTab("Power Supply", powerSupplyTab);
        final PowerSupply ps = chassis != null ? chassis.getPowerSupply() : null;
        // The power supply is read once while the layout is built; if there is none, part number 0
        // is passed.
        powerSupplyInfoButton.addActionListener(e -> showModuleInfo(PowerSupply.class, (ps != null ? ps.getModuleId(): 0)));
        JLabel powerSupplyImage = new JLabel(chassis != null ? chassis.getVisualPowerSupply().getIcon() : null);
        powerSupplyTab.add(powerSupplyImage, new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
        powerSupplyTab.add(powerSupplyInfoButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        // base tab, with a scaled image of the chassis.
        Icon icon = chassis != null ? chassis.getIcon() : null;
        // With no icon, no Base tab is added, so tab index 1 exists only in this branch.
        if (icon != null) {

            JPanel chassisTab = new JPanel(new GridBagLayout());
            chassisTab.setBorder(new EmptyBorder(10, 10, 10, 10));
            tabs.addTab("Base", chassisTab);

            baseInfoButton.addActionListener(e -> showModuleInfo(chassis.getClass(), chassis.getBaseId()));
            AdcModuleDefine.ModelDef modelDef = chassis.getModelDef();
            // The help action is looked up by the enum constant name of the model definition, so
            // ModelDef values must be enums; a null definition gives a null action.
            final Action action = (modelDef == null? null: ActionRegistry.getHelpAction(((Enum<?>) modelDef).name()));
            JButton moreButton = new JButton("Help");
            moreButton.setAction(action);

            // The help action is bound to the root pane only while tab 1 (Base) is selected; any
            // other selection binds null.
            tabs.addChangeListener(e -> ActionRegistry.bindHelpAction(getRootPane(), (tabs.getSelectedIndex() == 1 ? action : null)));

            int imgWidth = icon.getIconWidth();
            int imgHeight = icon.getIconHeight();
            // The icon is painted into an ARGB buffer so it can be rescaled with
            // getScaledInstance, whatever the Icon's concrete type.
            Image baseImage = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB);
            icon.paintIcon(this, baseImage.getGraphics(), 0, 0);

            double scale = 0.42857142857142855;
            // Sizes are truncated toward zero; for example a 100 x 50 icon becomes 42 x 21.
            baseImage = baseImage.getScaledInstance((int) (imgWidth * scale), (int) (imgHeight * scale), Image.SCALE_DEFAULT);

            JLabel baseImageLabel = new JLabel(new ImageIcon(baseImage));
            chassisTab.add(baseImageLabel, new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
            chassisTab.add(baseInfoButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            chassisTab.add(moreButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }

        // buttons
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonPanel.add(okButton);
        // Disposing fires windowClosed and removes the status listener; the dialog is then marked
        // confirmed.
        okButton.addActionListener(e -> {dispose(); setAccepted(true);});
        buttonPanel.add(closeButton);
        closeButton.addActionListener(e -> dispose());

        // The tabs go into the center region, with the button row 5 pixels below.
        getContentPane().setLayout(new BorderLayout(0,5));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(tabs);
    }
}
