/*
 * Lets a view supply a module, an optional device name and optional pairs of tags and editor
 * fields for monitoring. MonitorAction turns these into a tag dialog on the data view panel. When
 * editor fields hold unsaved edits, it asks the user and saves through canSaveChanges inside an
 * undo edit before monitoring. Without tag pairs, it monitors all of the module's tags for the
 * current system.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import unnamed.EditorField;

public interface MonitorSource {
    AdcModule getModule();

    /**
     * Null adds no device suffix to the dialog title.
     */
    default String getDeviceName() {
        return null;
    }

    /**
     * Null makes the action fall back to the module's own tags.
     */
    default List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getMonitorTags() {
        return null;
    }

    /**
     * Saves any changes to the module associated with the monitor source before its tags are monitored.
     * @return true if the changes were saved, otherwise false
     */
    default boolean canSaveChanges() {
        return false;
    }

    class MonitorAction extends StatefulAction {
        private MonitorSource monitorSource;

        public MonitorAction(MonitorSource source) {
            this(source, false);

            monitorSource = source;
            String name = "Monitor";
            putValue(NAME, name);
            putValue(SHORT_DESCRIPTION, name);
            putValue(MNEMONIC_KEY, KeyEvent.VK_M);
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK));
        }

        /**
         * longName appends a suffix naming the data view to the label; both forms use M as
         * mnemonic and Ctrl+M as accelerator.
         */
        public MonitorAction(MonitorSource source, boolean longName) {
            monitorSource = source;
            String name = "Monitor" + (longName ? " in Data Vew" : "");
            putValue(NAME, name);
            putValue(SHORT_DESCRIPTION, name);
            putValue(MNEMONIC_KEY, KeyEvent.VK_M);
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK));
        }

        @Override
        public void performAction(ActionEvent e) {
            DataViewPanel panel = (DataViewPanel) DataViewPanel.getInstance();
            AdcModule plc = monitorSource.getModule();
            List<AdcAbstractTag> tagList = null;
            var monitorTags = monitorSource.getMonitorTags();

            if (monitorTags != null) {
                // Any edited editor field triggers the save prompt.
                boolean needsSaving = monitorTags.stream().anyMatch(me -> me.getValue().isValueChanged());

                if (needsSaving) {
                    // module needs saving
                    UndoManager.beginGroup();
                    int result = JOptionPane.showConfirmDialog(
                        AdcSwingUtil.activeWindow(),
                        "A tag name has been modified.\nAll changes to this module will be saved before monitoring tags.",
                        "Monitor",
                        JOptionPane.OK_CANCEL_OPTION
                    );

                    // Any answer other than OK cancels, and canSaveChanges is then not called;
                    // a failed save also cancels.
                    if (result != JOptionPane.OK_OPTION || !monitorSource.canSaveChanges()) {
                        UndoManager.cancelGroup();
                        return;
                    }

                    UndoManager.endGroup();
                }

                // The tag pairs are fetched again after the save step.
                tagList = monitorSource.getMonitorTags().stream()
                    .map(Map.Entry::getKey).collect(Collectors.toList());
            } else if (plc != null) {
                tagList = new Vector<>(plc.getTags(AdcSystem.getCurrentSystem()));
            }

            // Null means there were neither tag pairs nor a module.
            if (tagList == null) {
                JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), "No module selected for monitor.", "Monitor",
                    JOptionPane.INFORMATION_MESSAGE);
            } else if (tagList.isEmpty()) {
                JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), "There are no tags to monitor.", "Monitor",
                    JOptionPane.INFORMATION_MESSAGE);
            } else {
                String tagDeviceName = monitorSource.getDeviceName();
                // The suffix is the text after the last newline or colon: "Station\nPort: Pump"
                // gives " - Pump", and a null name gives no suffix.
                String deviceName = Stream.of(tagDeviceName).filter(s -> s != null).map(s -> s.split("[\n:]"))
                    .map(parts -> " - " + parts[parts.length - 1].trim())
                    .findFirst().orElse("");

                // The tags are copied into a Vector for the dialog, whose title is the module's
                // part number plus the suffix.
                panel.showTagDialog(new Vector<>(tagList), plc.getPartNumber() + deviceName);
            }
        }
    }
}
