/*
 * Shows the Protos X system read from the CPU while the hardware configuration is read: one row
 * per group with its coupler and its terminals in stack order. The user accepts the system, which
 * then becomes the Protos X configuration read, or declines it; the reader asks getPxSystem only
 * after an accepted dialog.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.px.PxCouplerModule;
import com.renlalio.common.model.plc.px.PxDataModule;
import com.renlalio.common.model.plc.px.PxSystem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog to accept the Protos X system found on the CPU.
 */
public class ProtosXSystemDialog extends BaseDialog {
    private final PxSystem pxSystem;

    /**
     * @param system the PxSystem read from the CPU
     */
    public ProtosXSystemDialog(Object system) {
        super(AdcSwingUtil.activeWindow(), "Protos X System", true);
        pxSystem = (PxSystem) system;

        DefaultTableModel model = new DefaultTableModel(new Object[] {"Group", "Coupler", "Terminals"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (AdcBaseGroup group : pxSystem) {
            List<AdcModule> modules = group.getModules();
            String coupler = modules.stream().filter(m -> m instanceof PxCouplerModule)
                    .map(AdcModule::getPartNumber).findFirst().orElse("none");
            String terminals = modules.stream().filter(m -> m instanceof PxDataModule)
                    .map(AdcModule::getPartNumber).collect(Collectors.joining(", "));
            model.addRow(new Object[] {group.getGroupNumber(), coupler, terminals});
        }

        JLabel message = new JLabel("<html>The following Protos X groups were found on the CPU.<br>"
                + "Use them as the Protos X configuration?</html>");
        message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(message, BorderLayout.NORTH);
        JTable table = new JTable(model);
        table.getColumnModel().getColumn(0).setMaxWidth(60);
        JScrollPane tablePane = new JScrollPane(table);
        tablePane.setPreferredSize(new Dimension(560, 200));
        getContentPane().add(tablePane, BorderLayout.CENTER);

        JButton acceptButton = new JButton("Accept");
        acceptButton.addActionListener(e -> {
            setAccepted(true);
            dispose();
        });
        addOkButton(acceptButton);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        addCancelButton(cancelButton);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * @return the Protos X system found on the CPU
     */
    public PxSystem getPxSystem() {
        return pxSystem;
    }
}
