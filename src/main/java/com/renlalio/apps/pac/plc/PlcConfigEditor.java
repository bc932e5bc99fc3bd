/*
 * Shows the hardware configuration read from a CPU against the project's and, when the user takes
 * it, gives the configuration to store. The differences come from the system kind's comparers, one
 * table row each. Taking the read configuration puts the parts the system kind covers (the modules
 * of the bases, the AMC modules, the GS drives, the Protos X groups) in the project's configuration, so the
 * devices, services and settings the CPU does not report stay as they were.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.undoedits.AddAmcModuleEdit;
import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.undoedits.AmcModuleDeleteEdit;
import com.renlalio.apps.pac.undoedits.ModuleDeleteEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemCatalog;
import com.renlalio.common.model.system.SystemCatalog.SystemKind.DiffTarget;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.PlcDifference;

/**
 * Lets the user review and take the configuration read from a CPU.
 */
public class PlcConfigEditor {
    private final Window owner;
    private final AdcProjectLink link;
    private final AdcPlc readPlc;
    private final SystemCatalog.SystemKind system;

    public PlcConfigEditor(Window owner, AdcProjectLink link, AdcPlc readPlc, SystemCatalog.SystemKind system) {
        this.owner = owner;
        this.link = link;
        this.readPlc = readPlc;
        this.system = system;
    }

    /**
     * Shows the differences and asks whether the configuration read from the CPU is to be used.
     *
     * @return the configuration to store in the project, or null to keep the project's
     */
    public AdcPlc edit() {
        AdcPlc projectPlc = ProjectContext.getProject().getPlcConfig();
        List<PlcDifference> diffs = projectPlc == null ? List.of() : system.computeDiffs(readPlc, projectPlc);
        String cpu = link == null ? "the CPU" : "CPU " + link.getPlcName();

        DefaultTableModel model = new DefaultTableModel(new Object[] {"Location", "Item", "Project", "CPU"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        diffs.forEach(diff -> model.addRow(new Object[] {diff.getLocation(), diff.getItem(),
            diff.getProjectValue(), diff.getControllerValue()}));

        BaseDialog dialog = new BaseDialog(owner, "Read " + system + " Configuration", true);
        JLabel message = new JLabel(projectPlc == null
                ? "The project has no " + system + " configuration yet; the one read from " + cpu + " will be used."
                : diffs.isEmpty()
                ? "The " + system + " configuration read from " + cpu + " matches the project."
                : "<html>The " + system + " configuration read from " + cpu + " differs from the project in "
                    + diffs.size() + (diffs.size() == 1 ? " place" : " places") + ".<br>"
                    + "Use the configuration read from the CPU?</html>");
        message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        dialog.getContentPane().add(message, BorderLayout.NORTH);
        if (!diffs.isEmpty()) {
            JScrollPane tablePane = new JScrollPane(new JTable(model));
            tablePane.setPreferredSize(new Dimension(560, 200));
            dialog.getContentPane().add(tablePane, BorderLayout.CENTER);
        }

        JButton useButton = new JButton(diffs.isEmpty() ? "OK" : "Use CPU Configuration");
        useButton.addActionListener(e -> {
            dialog.setAccepted(!diffs.isEmpty() || projectPlc == null);
            dialog.dispose();
        });
        dialog.addOkButton(useButton);
        if (!diffs.isEmpty()) {
            JButton cancelButton = new JButton("Keep Project Configuration");
            cancelButton.addActionListener(e -> dialog.dispose());
            dialog.addCancelButton(cancelButton);
        }
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);

        return dialog.isAccepted() ? merge(projectPlc) : null;
    }

    /**
     * Puts the parts of the read configuration that the system kind covers into the project's
     * configuration. The modules the CPU reports in the bases both have are put in their slots, and
     * the AMC modules it lacks or reports are taken out or added, through module edits, as one undo step.
     */
    private AdcPlc merge(AdcPlc projectPlc) {
        if (projectPlc == null) {
            return readPlc;
        }
        if (system.containsAnyTarget(DiffTarget.plc, DiffTarget.amc)) {
            UndoManager.beginGroup("Use CPU Configuration");
            try {
                for (AdcBaseGroup readGroup : readPlc.getBaseGroups()) {
                    AdcBaseGroup group = projectPlc.getBaseGroup(readGroup.getGroupNumber());
                    for (int i = 0; group != null && system.containsAnyTarget(DiffTarget.plc) && i < readGroup.getNumChassis(); i++) {
                        AdcBaseChassis read = readGroup.getChassis(i);
                        AdcBaseChassis chassis = read == null ? null : group.getBaseChassis(read.getBaseNumber());
                        for (int slot = 0; chassis != null && slot < Math.min(read.getNumSlots(), chassis.getNumSlots()); slot++) {
                            int id = read.getOperModuleId(slot);
                            if (id == chassis.getAdminModuleId(slot)) {
                                continue;
                            }
                            if (chassis.getAdminModule(slot) != null) {
                                perform(new ModuleDeleteEdit(projectPlc, group, chassis, slot));
                            }
                            if (AdcModuleDefine.createModelObject(id) instanceof AdcModule module) {
                                perform(new AddModuleEdit(projectPlc, group, chassis, slot, module));
                            }
                        }
                    }
                }
                if (system.containsAnyTarget(DiffTarget.amc)) {
                    for (int node : projectPlc.getAmcModuleNodes()) {
                        if (readPlc.getAmcModule(node) == null) {
                            perform(new AmcModuleDeleteEdit(projectPlc, projectPlc.getCpuModule(), node));
                        }
                    }
                    for (AdcAmcModule module : readPlc.getAmcModules()) {
                        if (projectPlc.getAmcModule(module.getNodeNumber()) == null) {
                            perform(new AddAmcModuleEdit(projectPlc, module));
                        }
                    }
                }
            } finally {
                UndoManager.endGroup();
            }
        }
        if (system.containsAnyTarget(DiffTarget.gs)) {
            projectPlc.setEdrives(new Vector<>(readPlc.getEdrives()));
        }
        if (system.containsAnyTarget(DiffTarget.px)) {
            projectPlc.setPxSystem(readPlc.getPxSystem());
        }
        // The module counts and high-speed module places follow the new groups.
        projectPlc.resetConfigModules();
        return projectPlc;
    }

    private static void perform(UndoAction edit) {
        if (edit.performEdit()) {
            UndoManager.addEdit(edit);
        }
    }
}
