/*
 * Builds the dialog for the STMR timer instruction. It binds three tag operands (preset, current
 * value, done), a time-base radio group built from AdcInst_STMR.TimeBase, and an on/off delay
 * radio pair whose pictures switch between enabled and disabled images. The widget fields are
 * created by their initializers, so initComponents can lay them out at once. The constructor then
 * sets each picker's data type and passes keys and widgets to refreshValues. verify fails when
 * both the current value and done operands are empty.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInst_STMR;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.Resources;
import unnamed.CommentPanel;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;

public class AdcInst_STMR_Editor extends InstructionEditor {

    /**
     * The field initializers have run once super returns, so the widgets already exist when
     * initComponents uses them. The key list and widget list given to refreshValues pair up by
     * position.
     */
    public AdcInst_STMR_Editor(GridProvider grid, AdcInstruction inst) {
        super(grid, inst);
        initComponents();
        commentPanel.attachTo(this);
        currentValueOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT));
        currentValueOperand.setName("Current Value");
        currentValueOperand.setComment("Current");
        presetValueOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        presetValueOperand.setName("Preset Value");
        presetValueOperand.setComment("Preset");
        doneOperand.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
        doneOperand.setName("Done");
        doneOperand.setComment("Done");
        refreshValues(Arrays.asList("Comment", "PresetValue", "CurrentValue", "DoneBit", "DelaySetting", "TimeBase"),
                Arrays.asList(commentPanel, presetValueOperand, currentValueOperand, doneOperand, delaySettingSelector, timeBaseSelector));
    }

    /**
     * The preset value is not checked; only the current value and done pair is. When both are
     * null, a warning is shown and false is returned.
     */
    @Override
    protected boolean verify() {
        boolean valid = true;
        //either Current Value or Done must be specified
        if (currentValueOperand.getValue() == null && doneOperand.getValue() == null) {
            valid = false;
            Dialogs.showWarningMessage(this, "A value is required for 'Current Value' or 'Done'", "Error");
        }
        return valid;
    }

    /**
     * Only the preset picker is returned, while getTagComponents lists all three pickers.
     */
    @Override
    protected Collection<? extends TagItem> getAllBindables() {
        return Arrays.asList(presetValueOperand);
    }

    @Override
    public Collection<TagItem> getTagComponents() {
        return Arrays.asList(presetValueOperand, currentValueOperand, doneOperand);
    }



    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // ------- Create the Delay Setting panel
        JPanel delaySettingPanel = new JPanel(new GridBagLayout());
        JRadioButton onDelayRb = new JRadioButton("On Delay timer");
        JRadioButton offDelayRb = new JRadioButton("Off Delay timer");
        // put each option image into a card layout so only the currently selected one is visible
        final JPanel offCardPanel = new JPanel(new CardLayout());
        offCardPanel.setName(offDelayRb.getText());
        final JPanel onCardPanel = new JPanel(new CardLayout());
        onCardPanel.setName(onDelayRb.getText());
        // ------- Create the Time Base panel
        AdcInst_STMR.TimeBase[] arr = AdcInst_STMR.TimeBase.values();
        // One radio per TimeBase constant, in declaration order, with the constant's toString as
        // its text.
        List<JRadioButton> radios = Stream.of(arr).map(tb -> new JRadioButton(tb.toString())).collect(Collectors.toList());
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(new JLabel("Time Base"));
        // Radios and constants pair by index, which holds because both come from the same arr in
        // the same order.
        timeBaseSelector.setLabelsAndValues(radios, Arrays.asList(arr));
        radios.forEach(rb -> panel.add(rb));

        // Add image/icon options to the card with current option based upon delay setting selector
        String off = "disable", on = "enable";
        // Each card panel holds a disabled image under off and an enabled image under on.
        // CardLayout shows the first card added, so both panels start on the disabled image until
        // their radio changes state.
        onCardPanel.add(new JLabel(new ImageIcon(Resources.loadImageResource("apps/images/stmr_on_delay_disabled.png"))), off);
        onCardPanel.add(new JLabel(new ImageIcon(Resources.loadImageResource("apps/images/stmr_on_delay_enabled.png"))),  on);
        offCardPanel.add(new JLabel(new ImageIcon(Resources.loadImageResource("apps/images/stmr_off_delay_disabled.png"))), off);
        offCardPanel.add(new JLabel(new ImageIcon(Resources.loadImageResource("apps/images/stmr_off_delay_enabled.png"))),  on);

        // bind the radio buttons to the cards visibility
        onDelayRb.addItemListener(e -> ((CardLayout) onCardPanel.getLayout()).show(onCardPanel, e.getStateChange() == ItemEvent.SELECTED ? on : off));
        // SELECTED shows the enabled image and any other state change shows the disabled one, so a
        // radio that loses its selection switches its picture back.
        offDelayRb.addItemListener(e -> ((CardLayout) offCardPanel.getLayout()).show(offCardPanel, e.getStateChange() == ItemEvent.SELECTED ? on : off));

        // set the ON/OFF indexes from the delay setting rendered on/off option
        delaySettingSelector.setLabelsAndValues(Arrays.asList(onDelayRb, offDelayRb), Arrays.asList(0, 1));

        // --- Build the Delay Setting panel ---
        delaySettingPanel.setBorder(BorderFactory.createTitledBorder("Delay Setting"));
        // The delay panel is a two-by-two grid, with each radio in column 0 and its picture to its
        // right.
        delaySettingPanel.add(onDelayRb, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        delaySettingPanel.add(onCardPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        delaySettingPanel.add(offDelayRb, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        delaySettingPanel.add(offCardPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // --- Build the Dialog ---
        JLabel presetValueLbl = new JLabel("Preset Value");
        JLabel currentValueLbl = new JLabel("Current Value");
        JLabel doneLbl = new JLabel("Done");
        Container contentPane = getContentPane();
        GridBagLayout dialogLayout = new GridBagLayout();
        // Adjust dialog layout column 4 (index 3) to bring preset-value and time-base values under current-value and done
        int leftSpace = presetValueLbl.getPreferredSize().width + presetValueOperand.getPreferredSize().width,
            rightSpace = panel.getPreferredSize().width,
            delta = Math.max(leftSpace + currentValueLbl.getPreferredSize().width, rightSpace + doneLbl.getPreferredSize().width)
                - Math.max(leftSpace, rightSpace) + 30; // 30 adds a little extra spacing
        // Worked example: a preset label of 70 and a picker of 150 give leftSpace 220, and a
        // time-base panel of 300 gives rightSpace 300. A current label of 80 and a done label of
        // 35 give max(300, 335) = 335, minus max(220, 300) = 300, plus 30, so column 3 gets a
        // minimum width of 65. The zero entries leave the other columns to size from their
        // contents.
        dialogLayout.columnWidths = new int[] { 0, 0, 0, delta, 0 };
        contentPane.setLayout(dialogLayout);
        // --- Position panels in the dialog ---
        contentPane.add(createStructureSelector(), new GridBagConstraints(0, 0, 5, 1, 0.0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 15, 0 ), 0, 0));
        // Rows: 1 holds preset and current value, 2 time base and done, 3 the delay panel, 4 the
        // comment panel. The current value label spans columns 2 and 3 and the done label sits in
        // column 3, so both labels end where the column 4 pickers begin.
        contentPane.add(presetValueLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        contentPane.add(presetValueOperand, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        contentPane.add(currentValueLbl, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        contentPane.add(currentValueOperand, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        contentPane.add(panel, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        contentPane.add(doneLbl, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        contentPane.add(doneOperand, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        contentPane.add(delaySettingPanel, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        // The only cell with weights, so the comment panel takes all extra space when the dialog
        // grows.
        contentPane.add(commentPanel, new GridBagConstraints(0, 4, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        // Packing happens here, once all content is added, so the constructor does not pack again.
        pack();
    }// </editor-fold>

    /**
     * Created at declaration, so these exist before initComponents runs.
     */
    private CommentPanel commentPanel = new CommentPanel();
    private TagNamePicker currentValueOperand = new TagNamePicker();
    /**
     * timeBaseSelector holds TimeBase constants as values; delaySettingSelector holds 0 for the
     * on-delay radio and 1 for the off-delay radio.
     */
    private ValueButtonGroup timeBaseSelector = new ValueButtonGroup();
    private ValueButtonGroup delaySettingSelector = new ValueButtonGroup();
    private TagNamePicker doneOperand = new TagNamePicker();
    private TagNamePicker presetValueOperand = new TagNamePicker();
}
