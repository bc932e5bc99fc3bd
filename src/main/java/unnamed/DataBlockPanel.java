/*
 * One tab of the EtherNet/IP adapter settings: the input and the output data group of a data
 * block, each with its own enable check box above an EthernetIPDataGroupPanel that edits the group's
 * array tag and element count. The block itself is not changed here; getData builds a new block
 * from the panel, or hands back the loaded block when nothing was edited, and the owner stores it.
 * Only enabled groups are verified and offer their operands.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcEthernetIPServerDataBlock;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerInputDataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerOutputDataGroup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class DataBlockPanel extends JPanel {

    private final EditContext owner;
    private final AdcEthernetIPServerDataBlock block;
    private final GroupEditor input;
    private final GroupEditor output;

    public DataBlockPanel(EditContext editContext, AdcEthernetIPServerDataBlock block) {
        this.owner = editContext;
        this.block = block;
        setLayout(new GridBagLayout());
        input = new GroupEditor(block.getInputDataGroup() != null ? block.getInputDataGroup()
                : new AdcEthernetIPServerInputDataGroup(block.getBlockId()), 0);
        output = new GroupEditor(block.getOutputDataGroup() != null ? block.getOutputDataGroup()
                : new AdcEthernetIPServerOutputDataGroup(block.getBlockId()), 1);
        add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Takes the shown values as the new baseline, after they were stored.
     */
    public void refresh() {
        input.refresh();
        output.refresh();
    }

    /**
     * Called before the owner collects getData: the edits become the baseline.
     */
    public void saveState() {
        input.saved = input.enable.isSelected();
        output.saved = output.enable.isSelected();
    }

    /**
     * The block as edited; the loaded block itself when nothing changed.
     */
    public Object getData() {
        if (!hasChanges() && input.enable.isSelected() == input.loaded && output.enable.isSelected() == output.loaded) {
            return block;
        }
        AdcEthernetIPServerInputDataGroup in = (AdcEthernetIPServerInputDataGroup) input.panel.getData();
        AdcEthernetIPServerOutputDataGroup out = (AdcEthernetIPServerOutputDataGroup) output.panel.getData();
        in.setEnable(input.enable.isSelected());
        out.setEnable(output.enable.isSelected());
        return new AdcEthernetIPServerDataBlock(block.getName(), in, out);
    }

    /** True when either group is enabled. */
    public boolean hasActiveBlocks() {
        return input.enable.isSelected() || output.enable.isSelected();
    }

    /** The operands of the enabled groups. */
    public Stream<GroupEditor> getOperandEntries() {
        return Stream.of(input, output).filter(g -> g.enable.isSelected());
    }

    /** Checks the enabled groups, stopping at the first that fails. */
    public boolean verify() {
        return getOperandEntries().allMatch(g -> g.panel.verify());
    }

    public boolean hasChanges() {
        return Stream.of(input, output).anyMatch(g -> g.enable.isSelected() != g.saved
                || g.enable.isSelected() && g.panel.hasChanges());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Stream.of(input, output).forEach(g -> {
            g.enable.setEnabled(enabled);
            g.panel.setEnabled(enabled && g.enable.isSelected());
        });
    }

    /**
     * One data group of the block: its enable box and its editor. As an operand entry it offers
     * the group's array tag field.
     */
    public class GroupEditor {
        private final JCheckBox enable;
        private final EthernetIPDataGroupPanel panel;
        /** The enable state as loaded, and as last saved. */
        private final boolean loaded;
        private boolean saved;

        private GroupEditor(AdcEthernetIPServerDataGroup group, int row) {
            loaded = saved = group.getEnable();
            enable = new JCheckBox(group.getGroupEnableDescription(), loaded);
            panel = new EthernetIPDataGroupPanel(owner, block.getName(), group);
            panel.setEnabled(loaded);
            enable.addActionListener(e -> {
                panel.setEnabled(enable.isSelected() && DataBlockPanel.this.isEnabled());
                owner.notifyChanged();
            });
            JPanel box = new JPanel(new GridBagLayout());
            box.setBorder(BorderFactory.createTitledBorder(panel.getGroupName()));
            box.add(enable, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
            box.add(panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
            DataBlockPanel.this.add(box, new GridBagConstraints(0, row, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        }

        private void refresh() {
            saved = enable.isSelected();
            panel.refreshValues();
        }

        /** The field that edits the group's array tag. */
        public TagItem getTagEditor() {
            return panel.getDataArrayField();
        }

        public int getNumElements() {
            return panel.getNumElements();
        }

        public String getGroupName() {
            return panel.getGroupName();
        }

        /**
         * Shows the verified tag's data type and message size, now that the tag exists.
         */
        public void applyTag() {
            panel.onInputChanged();
        }
    }
}
