/*
 * Opens a modal shortcut dialog over a ladder grid when invoked and the grid is showing its
 * overlay. The user picks or types an instruction shortcut, offered from the coil catalog and
 * filtered to instructions enabled for the current CPU module. OK inserts the matching instruction
 * through InsertInstructionAction with the grid as event source. Text that matches no enabled
 * instruction opens a contact editor on a new AdcInst_NO with that text instead. A static flag
 * lets callers suspend the whole action.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.instruction.AdcInst_Contact_Editor;
import com.renlalio.apps.pac.editor.ladder.keyactions.InsertInstructionAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.ui.TagSource;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.InstructionCatalog.Instruction;
import com.renlalio.common.model.plc.AdcCpuModule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.NameFilter;
import unnamed.Resources;

public class ShortCutAction extends StatefulAction {

    public ShortCutAction() {
        DeviceRegistry.addStateChangeListener(new StateChangeListener());
    }

    /**
     * Static, so setShortCutEnabled switches every ShortCutAction instance on or off at once.
     */
    private static boolean enabled = true;

    public static void setShortCutEnabled(boolean e) {
        enabled = e;
    }

    @Override
    public void performAction(ActionEvent ev) {
        if (!enabled) {
            return;
        }
        // The event source must be the LadderGrid, since it is cast directly and used as the
        // dialog's parent.
        LadderGrid grid = (LadderGrid) ev.getSource();
        if (grid != null && grid.isShowOverlay()) {
            // The action command carries the previous shortcut, and it is preselected when the
            // dialog opens.
            String lastShortCut = ev.getActionCommand();
            new ShortCutDialog(grid, lastShortCut).setVisible(true);
        }
    }

    private class ShortCutDialog extends BaseDialog implements ActionListener {

        private JButton okButton;

        private JButton cancelButton;

        private TagSource<Instruction> instructionSelector;

        private LadderGrid grid;
        private NameFilter filter;

        private ShortCutDialog(LadderGrid grid, String lastShortcut) {
            super(SwingUtilities.getWindowAncestor(grid), Resources.getText("apps/uilabels/AdcEditorPanel", "SHORT_CUT_TITLE"), true);
            this.grid = grid;

            addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent ev) {
                    // Runs only after the window is showing, so the selection and popup apply to a
                    // visible component.
                    instructionSelector.setSelectedItem(lastShortcut);
                    instructionSelector.showPopup();
                    instructionSelector.autoComplete();
                    instructionSelector.showPopup();
                }
            });

            okButton = new JButton(Resources.getText("apps/uilabels/AdcEditorPanel", "OK"));
            okButton.addActionListener(this);
            addButton(okButton);
            cancelButton = new JButton(Resources.getText("apps/uilabels/AdcEditorPanel", "CANCEL"));
            cancelButton.addActionListener(this);
            addButton(cancelButton);

            instructionSelector = new TagSource<Instruction>();
            instructionSelector.setItemSource(InstructionPalette.getCoilCatalog());
            // The same filter instance is used later in actionPerformed, so lookup on OK accepts
            // exactly what the selector offered.
            filter = new InstructionFilter();
            instructionSelector.setFilter(filter);
            instructionSelector.populate();
            getContentPane().add(instructionSelector, BorderLayout.CENTER);

            // only 'escape' is disabled, all other bindings still come from the parent map
            InputMap inputMap = new InputMap();
            inputMap.setParent(instructionSelector.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
            // Binding Escape to "none" in the child map shadows the parent's entry, because an
            // InputMap checks its own bindings before its parent's.
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "none");
            instructionSelector.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);

            setDefaultButton(okButton);
            setCancelButton(cancelButton);

            pack();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == okButton) {
                // With nothing selected or typed, OK leaves the dialog open and does nothing.
                Object selected = instructionSelector.getSelectedItem();
                if (selected == null) {
                    return;
                }
                String shortCut = String.valueOf(selected);
                Instruction instr = InstructionPalette.getCoilCatalog().get(shortCut, filter);
                if (instr != null) {
                    // if a valid instruction handle it like a keystroke
                    dispose();
                    InsertInstructionAction action = new InsertInstructionAction(instr.getInstructionClass());
                    action.actionPerformed(new ActionEvent(grid, 0, ""));
                    // The InsertInstructionAction is created for this one insertion and released
                    // straight afterwards.
                    action.release();
                } else {
                    // else if a new instruction, display a contact instruction
                    // editor for editing.
                    dispose();
                    new AdcInst_Contact_Editor(grid, new AdcInst_NO(), shortCut).setVisible(true);
                }
            } else if (e.getSource() == cancelButton) {
                dispose();
            }
        }

        private class InstructionFilter extends NameFilter {

            private AdcCpuModule cpuModule;

            private InstructionFilter() {
                // The CPU module is captured once, when the dialog is built, so later PLC changes
                // do not affect this dialog's filter. It requires a current PLC to exist.
                cpuModule = DeviceRegistry.getCurrentPlc().getCpuModule();
            }

            @Override
            public boolean matches(Object object) {
                return object instanceof Instruction && ((Instruction) object).isEnabled(cpuModule);
            }

            @Override
            public List<String> getNames(Object object) {
                // Each instruction is matched by its shortcut alone, so the selector matches typed
                // text only against shortcuts.
                return Arrays.asList(new String[] {((Instruction) object).getShortCut()});
            }
        }
    }
}
