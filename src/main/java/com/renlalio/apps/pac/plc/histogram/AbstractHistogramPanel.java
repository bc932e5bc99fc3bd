/*
 * Builds a Swing panel for configuring, running, saving and displaying a PLC histogram with a
 * fixed number of tag channels, a trigger method and a buffer-full mode. Button actions go through
 * actionPerformed: settings are validated, copied into an AdcPlcHistogramData, and sent over the
 * project link, which returns a histogram id. Records arrive through handleData and are drawn on
 * the event thread by HistogramRecordTask. Saved configurations are stored and restored through
 * HistogramFiles as a HistogramEntry plus an XYSeriesCollection. The fields configChanged,
 * acquiring and histogramId drive which buttons updateControlStates enables, and subclasses supply
 * the chart, PLC data object, tag type and labels.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.common.model.histogram.AdcHistogramDataListener;
import com.renlalio.common.model.histogram.AdcHistogramRecord;
import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.AppStatus;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ErrorLogger;
import unnamed.HistogramCommands;
import unnamed.NumberField;
import unnamed.FirmwareChecks;
import unnamed.PropertyChangeHub;
import unnamed.Resources;
import unnamed.TagNamePicker;
import unnamed.TagOperations;
import unnamed.ValueChangeListener;

public abstract class AbstractHistogramPanel extends JPanel
        implements AdcHistogramDataListener, ActionListener, PropertyChangeListener {

    /**
     * Resource bundle used for every Resources.getText lookup in this panel; subclasses can read
     * it because it is protected.
     */
    protected final String labelsBundle = "apps/uilabels/AdcHistogram";
    private final String newLabel = "New";
    private final String openLabel = "Open";
    private final String saveLabel = "Save";
    private final String deleteLabel = "Delete";
    /**
     * Title template filled by updateTitle with the file label and sampleTotal, for example "<No
     * File Loaded> - 0 Data Samples".
     */
    private final String sampleCountFormat = "%s - %d Data Samples";

    /**
     * Previous title, passed as the old value to firePropertyChange so listeners see the change
     * and repeated identical titles do not fire again.
     */
    private String lastTitle = "";
    /**
     * Number of channel rows; the constructor replaces any value below 1 with 3.
     */
    private int channelCount = 3;
    /**
     * Id returned by configureHistogram and used for start, stop, read and release; 0 before
     * configuration or after going offline, -1 after a failed configure.
     */
    private int histogramId = 0;
    private HistogramRow[] channelPanels = null;
    private Vector<TagEntry> legendEntries = null;
    /**
     * Result of the last background read; -1 means the read failed.
     */
    private int readResult = 0;
    /**
     * Records received in the current batch; once it reaches the record's PLC sample count, the
     * title is refreshed and the counter restarts at 0.
     */
    private int pendingSampleCount = 0;
    /**
     * Total records shown in the chart; 0 marks the next arriving record as the first, which makes
     * HistogramRecordTask rebuild the series.
     */
    private int sampleTotal = 0;
    private String configName = "";
    private AbstractHistogramChart chartPanel = null;
    /**
     * True when the settings differ from what was last sent to the PLC; it enables Send and blocks
     * Start until a send succeeds.
     */
    private boolean configChanged;
    /**
     * True between a successful Start and a Stop, a new send, or going offline; it decides whether
     * Start or Stop is enabled.
     */
    private boolean acquiring;
    private String fileName = "";
    private AdcPlcHistogramData plcData = null;
    private AdcDataOperand selectedOperand = null;
    private JideButton clearButton;
    private JideButton deleteButton;
    private JButton helpButton;
    private JideButton newButton;
    private JideButton openButton;
    private JideButton readButton;
    private JideButton saveButton;
    private JideButton sendButton;
    private JButton startButton;
    private JButton stopButton;
    private NumberField sampleRateField;
    private JPanel channelsPanel;
    private JPanel chartHolder;
    private JRadioButton fifoRadio;
    private JRadioButton lifoRadio;
    private JRadioButton manualRadio;
    private JRadioButton byBooleanRadio;
    private TagNamePicker triggerTagField;

    /**
     * Constructs the panel with the specified number of channels.
     *
     * @param ch number of channels
     */
    public AbstractHistogramPanel(int ch) {
        // A value of 0 or less falls back to 3 channels, so createChannelPanels always builds at
        // least one row.
        this.channelCount = (ch > 0) ? ch : 3;
        // buildLayout must run first: it creates every button, radio, field and holder panel that
        // the remaining constructor steps use.
        this.buildLayout();
        ButtonGroup colTypeGroup = new ButtonGroup();
        // Grouping makes Manual and By-Boolean exclusive, so exactly one trigger method is
        // selected once resetToDefaults clicks Manual.
        Stream.of(manualRadio, byBooleanRadio).forEach(r -> colTypeGroup.add(r));
        triggerTagField.setName("Trigger Tag");
        ButtonGroup modeGroup = new ButtonGroup();
        Stream.of(fifoRadio, lifoRadio).forEach(r -> modeGroup.add(r));
        // Channel rows are added to channelsPanel here, so this needs buildLayout to have created
        // that panel.
        this.channelPanels = this.createChannelPanels();
        this.chartPanel = this.createChartPanel();
        // The chart gets a fixed preferred size of 650 by 410, which is also its maximum, so the
        // layout cannot stretch it.
        this.chartPanel.setPreferredSize(new Dimension(650, 410));
        this.chartPanel.setMaximumSize(this.chartPanel.getPreferredSize());
        this.chartHolder.add((Component) this.chartPanel);
        // Runs before bindListeners, so the doClick calls inside resetToDefaults do not yet reach
        // actionPerformed and do not mark the configuration as changed.
        this.resetToDefaults();
        this.bindListeners();
        this.styleButton(this.helpButton);
    }

    private void bindListeners() {
        newButton.addActionListener(this);
        openButton.addActionListener(this);
        saveButton.addActionListener(this);
        deleteButton.addActionListener(this);
        sendButton.addActionListener(this);
        clearButton.addActionListener(this);
        readButton.addActionListener(this);
        manualRadio.addActionListener(this);
        byBooleanRadio.addActionListener(this);
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
        fifoRadio.addActionListener(this);
        lifoRadio.addActionListener(this);
        // Hub listeners are registered only while the panel is in a displayed hierarchy and
        // removed when it leaves, so a detached panel stops getting online and tag events.
        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                // Adds this panel as a listener for application status changes, including the
                // "Online" property handled in propertyChange.
                AppStatus.AddPropertyChangeListener(AbstractHistogramPanel.this);
                // Tag deletions and renames are routed to propertyChange so the trigger field can
                // follow changes to its tag.
                PropertyChangeHub.addListener(AdcTag.class, "deleted", AbstractHistogramPanel.this);
                PropertyChangeHub.addListener(AdcTag.class, "tagname", AbstractHistogramPanel.this);
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
                // no action required when panel is moved
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
                AppStatus.RemovePropertyChangeListener(AbstractHistogramPanel.this);
                PropertyChangeHub.removeListener(AdcTag.class, "deleted", AbstractHistogramPanel.this);
                PropertyChangeHub.removeListener(AdcTag.class, "tagname", AbstractHistogramPanel.this);
            }
        });
        // Only the trigger picker gets these listeners; channel rows handle their own edits
        // through HistogramRow.
        triggerTagField.addFocusListener(this.focusListener);
        triggerTagField.setValueChangeListener(this.valueListener);
    }

    /**
     * Returns the current file name associated with the loaded configuration.
     *
     * @return the file name, or an empty string if no file is loaded
     */
    protected String getFileName() {
        return this.fileName;
    }

    /**
     * Sets the file name associated with the current configuration and updates the
     * title.
     *
     * @param name the file name to set
     */
    protected void setFileName(String name) {
        this.fileName = name;
        // Setting the name also refreshes the title, so callers need not call updateTitle after
        // it.
        this.updateTitle();
    }

    /**
     * Does nothing by default.
     */
    public void refresh() {
    }

    /**
     * Applies the current configuration to the PLC without reporting a missing
     * tag selection.
     * Delegates to {@link #applyConfiguration(boolean)} with false.
     */
    public void applyConfigurationSilently() {
        // false suppresses only the "no tags" error; validation and PLC errors are still reported.
        this.applyConfiguration(false);
    }

    /**
     * Marks the configuration as changed and clears the chart data.
     */
    protected void markConfigChangedAndClear() {
        // true also clears the chart and resets sampleTotal through clearChart.
        this.markConfigChanged(true);
    }

    private HistogramRow[] createChannelPanels() {
        // One row per channel, each taking the colour at its index; the colour vector has seven
        // entries, so more than seven channels would make colors.get throw.
        HistogramRow[] panels = new HistogramRow[this.channelCount];
        Vector<Color> colors = this.defaultColors();
        for (int i = 0; i < this.channelCount; i++) {
            panels[i] = new HistogramRow(this, colors.get(i), this.isReadOnlyChannels());
            // The picker names "Tag 1", "Tag 2" and so on are one-based, while the array is
            // zero-based.
            panels[i].getTagPicker().setName("Tag " + (i + 1));
            // Each row gets its own type map built from the subclass data type, which restricts
            // the tags its picker accepts.
            DataTypeMap typeMap = new DataTypeMap(this.getTagDataType(), false, false);
            panels[i].setDataTypeMap(typeMap);
            this.channelsPanel.add(panels[i]);
        }
        return panels;
    }

    private void readDataFromPlc() {
        // Rows stay disabled until HistogramRecordTask finishes a batch, sees an empty buffer, or
        // the read fails below.
        this.setChannelsEnabled(false);
        // The read runs on a new thread so the call through the project link does not block the
        // Swing event thread; records come back through handleData.
        new Thread() {
            @Override
            public void run() {
                HistogramCommands reader = new HistogramCommands();
                readResult = reader.readHistogram(DeviceRegistry.getProjectLink(),
                        histogramId, AbstractHistogramPanel.this);
                // Only -1 counts as failure here; any other result waits for records to arrive
                // through handleData.
                if (readResult == -1) {
                    SwingUtilities.invokeLater(() -> {
                        Dialogs.showErrorIn(AbstractHistogramPanel.this,
                                Resources.getText(labelsBundle, "READ_FAIL"),
                                Resources.getText(labelsBundle, "ERROR"));
                        setChannelsEnabled(true);
                    });
                }
            }
        }.start();
    }

    /**
     * Enables or disables all channel rows in the panel.
     *
     * @param enabled true to enable, false to disable
     */
    public void setChannelsEnabled(boolean enabled) {
        // Guards against calls made before createChannelPanels has filled the array.
        if (this.channelPanels != null) {
            for (HistogramRow row : this.channelPanels) {
                row.setRowEnabled(enabled);
            }
        }
    }

    /**
     * Updates the panel title with the current file name and sample count,
     * firing a property change event.
     */
    protected void updateTitle() {
        // An empty file name shows "<No File Loaded>"; for example file "Line1" with 120 samples
        // gives "Line1 - 120 Data Samples".
        String title = String.format(this.sampleCountFormat,
                this.getFileName().isEmpty() ? "<No File Loaded>" : this.getFileName(),
                this.sampleTotal);
        this.firePropertyChange("title", this.lastTitle, title);
        this.lastTitle = title;
    }

    void updateButtonStates() {
        // Save and Delete depend on project security; Open depends only on whether saved
        // configurations exist, and New is always enabled.
        boolean modifyAllowed = ProjectContext.allowsProjectChange();
        this.newButton.setEnabled(true);
        this.saveButton.setEnabled(modifyAllowed);
        String securityMsg = "Disabled due to project security";
        // The tooltip is set only when security disables Save, and cleared otherwise.
        this.saveButton.setToolTipText(!modifyAllowed ? securityMsg : null);
        boolean hasConfigs = this.hasSavedConfigs();
        this.openButton.setEnabled(hasConfigs);
        this.deleteButton.setEnabled(hasConfigs && modifyAllowed);
        // The security tooltip appears only when configurations exist but security blocks
        // deletion; with no configurations the button is disabled without a tooltip.
        this.deleteButton.setToolTipText((!hasConfigs || modifyAllowed) ? null : securityMsg);
    }

    private boolean isTimedHistogram() {
        // Type 0 selects the timed file category when opening, saving or deleting through
        // HistogramFiles.
        return this.getHistogramDataType() == 0;
    }

    /**
     * Returns whether channel rows are read-only. Override in subclasses to change
     * behaviour.
     *
     * @return true if channels are read-only
     */
    protected boolean isReadOnlyChannels() {
        return false;
    }

    /**
     * Returns the chart panel instance.
     *
     * @return the chart
     */
    protected AbstractHistogramChart getChartPanel() {
        return this.chartPanel;
    }

    /**
     * Returns the array of channel row panels.
     *
     * @return the channel rows
     */
    protected HistogramRow[] getChannelPanels() {
        return this.channelPanels;
    }

    /**
     * If a tag field is currently focused, commits its pending edit to the
     * underlying operand.
     */
    protected void commitFocusedEdits() {
        // Committing the focused picker first makes its typed but unconfirmed text reach the
        // operand before the rows are read.
        for (HistogramRow row : this.channelPanels) {
            TagNamePicker picker = row.getTagPicker();
            if (picker.hasFocus()) {
                picker.getTextField().commitEdit(true);
            }
        }
    }

    /**
     * Returns the current list of legend entries (tag assignments per channel).
     *
     * @return the legend entries
     */
    protected Vector<TagEntry> getLegendEntries() {
        return this.legendEntries;
    }

    private void updateRadioLabels() {
        String[] recentNames = this.loadRecentNames();
        // Custom labels are used only when at least three names are supplied; index 0 labels LIFO
        // and index 1 labels FIFO, and any further entries are unused here.
        if (recentNames == null || recentNames.length < 3) {
            this.lifoRadio.setText(Resources.getText(labelsBundle, "LIFO"));
            this.fifoRadio.setText(Resources.getText(labelsBundle, "FIFO"));
        } else {
            this.lifoRadio.setText(recentNames[0]);
            this.fifoRadio.setText(recentNames[1]);
        }
    }

    protected void showTagError(AdcAbstractTag tag, String messageKey) {
        // The tag name is passed as a format argument to the message text.
        String msg = Resources.getText(this.labelsBundle, messageKey, tag.getTagName());
        Dialogs.showErrorIn(this, msg, Resources.getText(this.labelsBundle, "ERROR"));
    }

    /**
     * Collects all tags currently assigned to the trigger field and channel
     * pickers.
     * 
     * @return a list of assigned tags
     */
    public List<AdcAbstractTag> getTags() {
        List<AdcAbstractTag> tags = new ArrayList<>();
        // The trigger tag comes first in the list, followed by channel tags in row order; empty
        // pickers are skipped.
        AdcDataOperand triggerOperand = (AdcDataOperand) this.triggerTagField.getValue();
        if (triggerOperand != null) {
            tags.add(triggerOperand.getTag());
        }
        for (HistogramRow row : this.channelPanels) {
            AdcDataOperand op = row.getDataOperand();
            if (op != null) {
                tags.add(op.getTag());
            }
        }
        return tags;
    }

    boolean validateTags(Set<AdcTag> newFwTags) {
        // An empty set, as passed by saveConfiguration, skips this check entirely.
        if (!newFwTags.isEmpty()) {
            for (AdcAbstractTag tag : getTags()) {
                // Every member tag of each assigned tag is compared with the set; any overlap
                // stops validation with NEW_FW_TAG for that tag.
                List<AdcTag> tagMembers = tag.getMemberTags(AdcTag.class);
                tagMembers.retainAll(newFwTags);
                if (!tagMembers.isEmpty()) {
                    this.showTagError(tag, "NEW_FW_TAG");
                    return false;
                }
            }
        }
        // The trigger picker is verified only when By-Boolean is selected, so an unused trigger
        // entry cannot block validation.
        List<TagNamePicker> pickers = new ArrayList<>();
        for (HistogramRow row : this.channelPanels) {
            TagNamePicker picker = row.getTagPicker();
            if (picker.hasFocus()) {
                picker.getTextField().commitEdit(true);
            }
            pickers.add(picker);
        }
        if (this.byBooleanRadio.isSelected()) {
            pickers.add(this.triggerTagField);
        }
        Window parent = SwingUtilities.getWindowAncestor(this);
        InstructionVerifier iv = new InstructionVerifier(parent, pickers, null);
        // If the verifier rejects any picker, validation stops at once.
        if (!iv.verifyFlag(false)) {
            return false;
        }
        // Pairwise check of later rows against each earlier one, for example rows 0 and 2 both
        // holding "Tank1" report REPEATED_TAG_ERR for row 0's tag; empty rows compare against ""
        // and never match a real name.
        for (int a = 0; a < this.channelPanels.length; a++) {
            AdcDataOperand op = this.channelPanels[a].getDataOperand();
            AdcAbstractTag tag = (op != null) ? op.getData() : null;
            if (tag != null) {
                String tagName = tag.getTagName();
                for (int b = a + 1; b < this.channelPanels.length; b++) {
                    AdcDataOperand cOp = this.channelPanels[b].getDataOperand();
                    if (tagName.equals((cOp != null) ? cOp.getTagNameData() : "")) {
                        this.showTagError(tag, "REPEATED_TAG_ERR");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Clearing the chart also zeroes sampleTotal, so the next incoming record rebuilds the series
     * and the title shows 0 samples.
     */
    private void clearChart() {
        this.chartPanel.clearData();
        this.sampleTotal = 0;
        this.updateTitle();
    }

    private void applyConfiguration(boolean verbose) {
        AdcProject project = ProjectContext.getProject();
        // Tags from both scanners are merged into one set that validateTags checks against every
        // assigned tag and its members.
        Set<AdcTag> newFwTags = TagOperations.collectTags(project);
        newFwTags.addAll(FirmwareChecks.getNewerFirmwareTags(project));
        if (!this.validateTags(newFwTags)) {
            return;
        }
        // The legend is rebuilt from the rows on each send, so chart colours and indices match
        // what is sent to the PLC.
        this.legendEntries = this.collectLegendEntries();
        if (this.legendEntries.size() > 0) {
            // Only when prepareCollection accepts the trigger setup is the configuration sent; its
            // errors are shown from inside that method.
            boolean isAllValid = this.prepareCollection();
            if (isAllValid) {
                this.sendConfigToPlc();
            }
        } else if (verbose) {
            String text = Resources.getText(this.labelsBundle, "MIN_TAG_ERROR");
            String title = Resources.getText(this.labelsBundle, "ERROR");
            Dialogs.showErrorIn(this, text, title);
        }
    }

    /**
     * Handles button actions (New, Open, Save, Delete, Send, Clear, Read, Start,
     * Stop, radio changes).
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        Object src = ae.getSource();
        if (src == this.newButton) {
            this.newConfiguration();
        } else if (src == this.openButton) {
            this.openConfiguration(null);
        } else if (src == this.saveButton) {
            // Save commits any focused channel picker first so text typed but not confirmed is
            // included in the saved file.
            Stream.of(this.channelPanels)
                    .filter(row -> row.getTagPicker().hasFocus())
                    .forEach(row -> row.getTagPicker().getTextField().commitEdit(true));
            this.saveConfiguration();
        } else if (src == this.deleteButton) {
            this.deleteConfiguration();
        } else if (src == this.sendButton) {
            this.applyConfiguration(true);
        } else if (src == this.clearButton) {
            this.clearChart();
        } else if (src == this.readButton) {
            // Resetting the total before reading makes the first returned record rebuild the chart
            // series in HistogramRecordTask.
            this.sampleTotal = 0;
            this.readDataFromPlc();
        } else if (src == this.manualRadio || src == this.byBooleanRadio) {
            // Changing the trigger method marks the settings as changed without clearing the
            // chart, which re-enables Send and updates Start, Stop and the trigger field.
            this.markConfigChanged(false);
        } else if (src == this.startButton || src == this.stopButton) {
            // One branch handles both buttons: the supplier picks start or stop, and a result of 0
            // sets acquiring to true for Start and to false for Stop.
            boolean starting = src == this.startButton;
            HistogramCommands reader = new HistogramCommands();
            Supplier<Integer> supplier = starting
                    ? () -> reader.startHistogram(DeviceRegistry.getProjectLink(),
                            this.histogramId, this)
                    : () -> reader.stopHistogram(DeviceRegistry.getProjectLink(),
                            this.histogramId, this);
            if (supplier.get() == 0) {
                this.acquiring = starting;
                this.updateControlStates();
            } else {
                // On failure acquiring is left unchanged, so the button states stay as they were.
                String key = starting ? "ACT_FAIL" : "DEACT_FAIL";
                Dialogs.showErrorIn(this, Resources.getText(labelsBundle, key),
                        Resources.getText(labelsBundle, "ERROR"));
            }
        } else if (src == this.fifoRadio || src == this.lifoRadio) {
            // Relabelling runs before marking the change so the radio texts reflect subclass
            // labels after the buffer mode changes.
            this.updateRadioLabels();
            this.markConfigChanged(false);
        }
    }

    /**
     * Collects the current tag assignments from all channel rows into a vector of
     * TagEntry objects.
     *
     * @return vector of non-null tag entries with their color and index
     */
    public Vector<TagEntry> collectLegendEntries() {
        // Entries keep the row index they came from, so with rows 0 and 2 filled the result holds
        // two entries with indices 0 and 2.
        Vector<TagEntry> entries = new Vector<>();
        for (int a = 0; a < this.channelPanels.length; a++) {
            if (this.channelPanels[a] != null) {
                AdcDataOperand op = this.channelPanels[a].getDataOperand();
                AdcAbstractTag tag = (op != null) ? op.getData() : null;
                if (tag != null) {
                    TagEntry entry = new TagEntry(tag, this.channelPanels[a].getColor());
                    entry.setIndex(a);
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    /**
     * Sends the current configuration to the PLC.
     *
     * @return true if successful, false on failure
     */
    protected boolean sendConfigToPlc() {
        // Without a connection nothing is sent, and the not-connected error is shown instead.
        if (AppStatus.isOnline()) {
            HistogramCommands reader = new HistogramCommands();
            // Any histogram already held under the current id is released before a new one is
            // configured, so the PLC keeps one configuration for this panel.
            reader.releaseHistogram(DeviceRegistry.getProjectLink(),
                    this.histogramId);
            // The new id replaces the old one; the last argument tells the PLC whether a Boolean
            // tag triggers collection.
            this.histogramId = reader.configureHistogram(
                    DeviceRegistry.getProjectLink(),
                    this.plcData, this, this.byBooleanRadio.isSelected());
            // On success the settings count as sent and acquisition as stopped, which enables
            // Start in manual mode and disables Send.
            if (this.histogramId != -1) {
                this.configChanged = false;
                this.acquiring = false;
                this.updateControlStates();
                return true;
            }
            String title = Resources.getText(this.labelsBundle, "CONFIG_FAIL");
            String msg = Resources.getText(this.labelsBundle, "ERROR");
            Dialogs.showErrorIn(this, title, msg);
        } else {
            String text = Resources.getText(this.labelsBundle, "PLC_NOT_CONN_ERR");
            String title = Resources.getText(this.labelsBundle, "ERROR");
            Dialogs.showErrorIn(this, text, title);
        }
        return false;
    }

    /**
     * Fires when the trigger picker's value changes; it stores the new operand and marks the
     * configuration as changed.
     */
    ValueChangeListener valueListener = new ValueChangeListener() {
        @Override
        public void valueChanged(EditorField ed, Object value) {
            selectOperand((AdcDataOperand) ed.getValue());
        }
    };
    /**
     * When focus leaves the trigger picker's combo box with an empty value, the stored operand is
     * cleared as well.
     */
    FocusListener focusListener = new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            Component comp = (Component) e.getSource();
            // Only sources whose parent is a JComboBox are handled; other focus sources are
            // ignored.
            if (comp != null && comp.getParent() instanceof JComboBox) {
                AdcDataOperand operand = (AdcDataOperand) triggerTagField.getValue();
                if (operand == null || operand.toString().trim().isEmpty()) {
                    selectOperand(null);
                }
            }
        }
    };

    private void selectOperand(AdcDataOperand operand) {
        // selectedOperand tracks the trigger operand separately from the field so tag delete and
        // rename events can restore it.
        this.selectedOperand = operand;
        this.markConfigChanged(false);
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        String name = pce.getPropertyName();
        // Going offline ends acquisition, releases the PLC histogram and resets the id to 0, so
        // later data with the old id only refreshes controls.
        if (name.equals("Online")) {
            if (pce.getNewValue().equals(false)) {
                this.acquiring = false;
                HistogramCommands reader = new HistogramCommands();
                reader.releaseHistogram(DeviceRegistry.getProjectLink(),
                        this.histogramId);
                this.histogramId = 0;
                this.configChanged = true; // the CPU no longer holds the settings: Send is offered again
            }
            this.updateControlStates();
        } else if (name.equals("deleted")) {
            // The event's new value tells whether the tag was deleted or restored, and its source
            // is the tag itself.
            boolean deleted = ((Boolean) pce.getNewValue()).booleanValue();
            AdcAbstractTag tag = (AdcAbstractTag) pce.getSource();
            if (this.selectedOperand != null) {
                AdcDataOperand triggerOperand = this.selectedOperand;
                // Each member operand of the trigger is matched by tag name against the changed
                // tag.
                for (AdcDataOperand op : this.selectedOperand.getMembers(AdcTag.class)) {
                    String tagName = op.getTagName();
                    if (tagName != null && tagName.equals(tag.getTagName())) {
                        if (deleted) {
                            // Clearing the field can run the value listener; resetting
                            // selectedOperand afterwards keeps the operand so restoring the tag
                            // can put it back.
                            this.triggerTagField.updateValue(null);
                            this.selectedOperand = triggerOperand;
                        } else {
                            // When the tag is restored, the stored operand is shown in the field
                            // again.
                            this.triggerTagField.updateValue(this.selectedOperand);
                        }
                    }
                }
            }
        } else if (name.equals("tagname")) {
            if (this.selectedOperand != null) {
                Object oldTag = pce.getSource();
                // A rename is matched by object identity of the tag, not by name, since the name
                // has already changed.
                Optional<AdcDataOperand> operand = this.selectedOperand.getMembers(AdcTag.class).stream()
                        .filter(op -> op.getData() == oldTag).findFirst();
                operand.ifPresent(o -> this.triggerTagField.updateValue(this.selectedOperand));
            }
        }
    }

    private void markConfigChanged(boolean clearData) {
        // Any change sets the flag, and clearData also empties the chart before the buttons are
        // recomputed.
        this.configChanged = true;
        if (clearData) {
            this.clearChart();
        }
        this.updateControlStates();
        this.updateButtonStates();
    }

    /**
     * Called when histogram data arrives from the PLC.
     *
     * @param source context object (ignored)
     * @param id     histogram identifier assigned by the PLC
     * @param data   histogram record containing channel values
     */
    @Override
    public void handleData(Object source, int id, AdcHistogramRecord data) {
        // Records for another id, for example after the panel released or reconfigured its
        // histogram, are not drawn; the button states are just refreshed.
        if (id != this.histogramId) {
            this.updateControlStates();
        } else {
            // Chart updates are queued on the Swing event thread because this callback can arrive
            // on the reading thread.
            SwingUtilities.invokeLater(new HistogramRecordTask(data));
        }
    }

    /**
     * Event-thread task that adds one record to the chart and tracks batch progress through
     * pendingSampleCount and sampleTotal.
     */
    class HistogramRecordTask implements Runnable {
        AdcHistogramRecord record = null;

        public HistogramRecordTask(AdcHistogramRecord record) {
            this.record = record;
        }

        @Override
        public void run() {
            if (this.record != null) {
                // The first record of a read or acquisition switches the chart to realtime and
                // rebuilds its series from the current legend entries.
                if (sampleTotal == 0) {
                    chartPanel.setRealtime(true);
                    chartPanel.prepareSeries(legendEntries);
                    chartPanel.updateAxes();
                    chartPanel.repaintChart();
                }
            } else if (sampleTotal == 0) {
                setChannelsEnabled(true);
                String msg = Resources.getText(labelsBundle, "BUFFER_EMPTY");
                String title = Resources.getText(labelsBundle, "WARN");
                Window parent = SwingUtilities.getWindowAncestor(AbstractHistogramPanel.this);
                Dialogs.showWarningIn(parent, msg, title);
            }
            try {
                // addRecord is called for null records too; any exception is logged and rows are
                // re-enabled so the panel does not stay locked.
                chartPanel.addRecord(this.record);
            } catch (Exception e) {
                ErrorLogger.log(e);
                resumeChannels();
            }
            if (this.record != null) {
                int numSamples = this.record.getNumPlcSamples();
                pendingSampleCount++;
                sampleTotal++;
                // For example, with 2000 PLC samples the title is refreshed and rows re-enabled
                // after the 2000th record, then counting starts again for the next batch.
                if (pendingSampleCount >= numSamples) {
                    updateTitle();
                    resumeChannels();
                    pendingSampleCount = 0;
                }
            }
        }
    }

    private void resumeChannels() {
        setChannelsEnabled(true);
        // Turns chart notification back on so the XY plot redraws with the added data.
        chartPanel.getXYPlot().setNotify(true);
    }

    protected void loadDataset(Dataset ds) {
        Vector<TagEntry> entries = new Vector<>();
        // All rows are reset before the series are applied, so channels missing from the dataset
        // end up empty.
        for (HistogramRow row : this.channelPanels) {
            if (row != null) {
                row.reset();
            }
        }
        XYSeriesCollection xysc = (XYSeriesCollection) ds;
        for (XYSeries series : (List<XYSeries>) xysc.getSeries()) {
            String description = series.getDescription();
            // Each series description must be "index:colour", for example "1:16711680" selects row
            // 1 and colour red; a description without ':' makes substring throw.
            int index = description.indexOf(":");
            int serieIndex = Integer.valueOf(description.substring(0, index));
            Color color = new Color(Integer.valueOf(description.substring(index + 1)));
            // The index must be below the number of rows or the array access throws.
            HistogramRow panel = this.channelPanels[serieIndex];
            AdcAbstractTag tag = null;
            if (panel != null) {
                // The series key is the tag name used to find the tag through the row; the entry
                // is added even when no tag is found.
                tag = panel.findTag((String) series.getKey());
                panel.setColor(color);
            }
            TagEntry entry = new TagEntry(tag, color);
            entry.setIndex(serieIndex);
            entries.add(entry);
        }
        // The chart legend and the stored legend entries are set from the same list.
        this.chartPanel.setLegends(entries);
        this.legendEntries = entries;
    }

    private void restoreSettings(HistogramEntry entry) {
        if (entry != null) {
            // Mode 0 selects Manual and any other mode selects By-Boolean, matching the values
            // buildSettings writes.
            JRadioButton radio = (entry.getMode() == 0) ? this.manualRadio : this.byBooleanRadio;
            radio.setSelected(true);
            // Runs right after the trigger radio changes so the trigger field and Start and Stop
            // are enabled for the restored mode before the operand is set.
            this.updateControlStates();
            this.selectedOperand = entry.getOperand();
            this.triggerTagField.setNewValue(this.selectedOperand);
            // Buffer mode 2 means FIFO and 1 means LIFO; any other value leaves the current buffer
            // radio selected.
            if (entry.getBufferMode() == 2) {
                this.fifoRadio.setSelected(true);
            } else if (entry.getBufferMode() == 1) {
                this.lifoRadio.setSelected(true);
            }
            this.sampleRateField.setText(Integer.toString(entry.getSampleRate()));
            this.updateRadioLabels();
        }
    }

    private HistogramEntry buildSettings() {
        // The entry holds the chart's current series, so saved files keep both settings and data.
        HistogramEntry entry = new HistogramEntry((XYSeriesCollection) this.chartPanel.getSeriesData());
        if (this.manualRadio.isSelected()) {
            // Manual stores mode 0 and no operand; By-Boolean stores mode 1 with the trigger
            // field's operand.
            entry.setMode(0);
        } else {
            entry.setMode(1);
            entry.setOperand((AdcDataOperand) this.triggerTagField.getValue());
        }
        if (this.fifoRadio.isSelected()) {
            entry.setBufferMode(2);
        } else if (this.lifoRadio.isSelected()) {
            entry.setBufferMode(1);
        } else {
            // Mode 3 is written only when neither buffer radio is selected.
            entry.setBufferMode(3);
        }
        // The rate text must parse as an integer; a non-numeric field makes parseInt throw.
        entry.setSampleRate(Integer.parseInt(this.sampleRateField.getText()));
        return entry;
    }

    private void saveConfiguration() {
        // Saving needs legend entries from a previous load, open or send; otherwise an error is
        // shown and nothing is written.
        if (this.legendEntries != null) {
            // An empty set skips the member-tag check, so only picker verification and duplicate
            // checks apply when saving.
            if (!this.validateTags(Collections.emptySet())) {
                return;
            }
            HistogramEntry entry = this.buildSettings();
            Vector<TagEntry> legendEntries = this.collectLegendEntries();
            // HistogramFiles returns the name used, or null when nothing was saved, in which case
            // the current name and title stay unchanged.
            String newName = HistogramFiles.save(entry, legendEntries, this, this.configName,
                    this.isTimedHistogram());
            if (newName != null) {
                this.configName = newName;
                this.setFileName(newName);
            }
            this.updateButtonStates();
        } else {
            String msg = "Please configure the histogram before saving";
            Dialogs.showErrorIn(this, msg, Resources.getText(this.labelsBundle, "ERROR"));
        }
        this.updateTitle();
    }

    /**
     * Opens a saved configuration and shows its data in the chart.
     *
     * @param configurationName the name of the configuration to open, or null
     */
    public void openConfiguration(String configurationName) {
        // A null name lets HistogramFiles choose the configuration; a null result leaves the panel
        // unchanged apart from the title refresh.
        Object[] obj = HistogramFiles.open(this,
                this.isTimedHistogram(), configurationName);
        if (obj != null) {
            this.configName = (String) obj[0];
            this.setFileName(this.configName);
            HistogramEntry entry = (HistogramEntry) obj[1];
            XYSeriesCollection collection = entry.getSeriesCollection();
            // Settings are restored before the dataset is loaded, and the subclass filter decides
            // which series the chart displays.
            this.restoreSettings(entry);
            this.loadDataset(collection);
            XYSeriesCollection xyc = this.filterCollection(collection);
            this.chartPanel.setSeries(xyc);
            this.chartPanel.setRealtime(true);
            this.chartPanel.repaintChart();
            // The sample count is the item count of the first displayed series, or 0 when nothing
            // is displayed.
            this.sampleTotal = (xyc.getSeriesCount() > 0) ? xyc.getItemCount(0) : 0;
            this.resumeChannels();
        }
        this.updateTitle();
    }

    private void newConfiguration() {
        // Rows are reset to default colours and emptied before the defaults are applied.
        this.resetChannels();
        this.configName = "";
        // The file name must be cleared before resetToDefaults, otherwise that call would reopen
        // the previous file.
        this.setFileName("");
        this.resetToDefaults();
        this.sampleTotal = 0;
        if (this.chartPanel != null) {
            this.chartPanel.clearData();
        }
        this.updateButtonStates();
        this.updateTitle();
    }

    private void deleteConfiguration() {
        boolean deleted = false;
        List<String> deletedFiles = HistogramFiles.delete(this, this.isTimedHistogram());
        // The panel resets only when the currently loaded configuration was among those deleted;
        // otherwise only buttons and title are refreshed, as newConfiguration already does both.
        if (deletedFiles != null && deletedFiles.contains(this.configName)) {
            this.newConfiguration();
            deleted = true;
        }
        if (!deleted) {
            this.updateButtonStates();
            this.updateTitle();
        }
    }

    protected Vector<Color> defaultColors() {
        // Seven colours in channel order; index i is used for channel i, so channel counts above
        // seven have no colour.
        Vector<Color> colours = new Vector<>();
        colours.add(UiColors.CHANNEL_COLOR_1);
        colours.add(UiColors.CHANNEL_COLOR_2);
        colours.add(UiColors.CHANNEL_COLOR_3);
        colours.add(UiColors.CHANNEL_COLOR_4);
        colours.add(UiColors.CHANNEL_COLOR_5);
        colours.add(UiColors.CHANNEL_COLOR_6);
        colours.add(Color.white);
        return colours;
    }

    protected void resetChannels() {
        Vector<Color> colours = this.defaultColors();
        for (int a = 0; a < this.channelPanels.length; a++) {
            if (this.channelPanels[a] == null) {
                // Empty slots get a fresh row; existing rows get their default colour back, lose
                // their operand and are re-enabled.
                this.channelPanels[a] = new HistogramRow(this, colours.get(a),
                        this.isReadOnlyChannels());
            } else {
                this.channelPanels[a].setColor(colours.get(a));
                this.channelPanels[a].setDataOperand(null);
                this.channelPanels[a].setRowEnabled(true);
            }
        }
        // Clears the trigger picker as part of returning the channels to their defaults.
        this.triggerTagField.setNewValue(null);
    }

    void updateControlStates() {
        AdcProjectLink link = DeviceRegistry.getProjectLink();
        // A non-null project link counts as online; Read only needs this, while Send, Start and
        // Stop also need full mode.
        boolean online = link != null;
        boolean securityAllow = DeviceRegistry.allowsSystemSettings();
        boolean fullMode = online && link.isFullMode();
        // Send requires full mode, unsent changes and CPU security permission.
        this.sendButton.setEnabled(fullMode && this.configChanged && securityAllow);
        String securityMsg = "Disabled due to CPU security";
        // Each security tooltip appears only when the button would otherwise be enabled and
        // security alone disables it.
        this.sendButton.setToolTipText((!fullMode || !this.configChanged || securityAllow) ? null : securityMsg);
        this.readButton.setEnabled(online);
        // Start and Stop are usable only with the Manual trigger in full mode; Start also needs
        // acquisition stopped and no unsent changes.
        boolean canStart = fullMode & this.manualRadio.isSelected();
        boolean startEnab = canStart && !this.acquiring && !this.configChanged;
        this.startButton.setEnabled(startEnab && securityAllow);
        this.startButton.setToolTipText((!startEnab || securityAllow) ? null : securityMsg);
        // Stop is enabled while acquiring, whether or not the settings changed since.
        boolean stopEnab = canStart && this.acquiring;
        this.stopButton.setEnabled(stopEnab && securityAllow);
        this.stopButton.setToolTipText((!stopEnab || securityAllow) ? null : securityMsg);
        // The trigger tag can be edited only while By-Boolean is selected.
        this.triggerTagField.setEnabled(this.byBooleanRadio.isSelected());
    }

    /**
     * Resets all configuration fields to their default values and reloads the
     * current file, if any.
     * Does not send any commands to the PLC.
     */
    protected void resetToDefaults() {
        // doClick fires the radios' listeners once they are bound, which marks the configuration
        // as changed after construction.
        this.manualRadio.doClick();
        this.updateControlStates();
        this.lifoRadio.doClick();
        // The sample rate defaults to 1.
        this.sampleRateField.setNewValue(String.valueOf(1));
        this.updateRadioLabels();
        this.updateButtonStates();
        // A loaded file name makes reset reload that file; otherwise an empty dataset resets the
        // rows and legend.
        if (!this.fileName.isEmpty()) {
            this.openConfiguration(this.fileName);
        } else {
            this.loadDataset(new XYSeriesCollection());
        }
    }

    protected boolean prepareCollection() {
        boolean allValid = false;
        // A fresh PLC data object is built for each send, so no tag slot or option from an
        // earlier send remains.
        this.plcData = this.createPlcData();
        // Tags are placed by legend position, not row index: with rows 0 and 2 filled, the tags go
        // to slots 0 and 1.
        for (int a = 0; a < this.legendEntries.size(); a++) {
            TagEntry entry = this.legendEntries.elementAt(a);
            if (entry.getTagName() != null && entry.getTagName().length() > 0) {
                this.plcData.setTag(a, entry.getTag());
            }
        }
        // Both buffer modes use 2000 samples and the field's rate; LIFO writes option 1 and FIFO
        // option 2.
        if (this.lifoRadio.isSelected()) {
            this.plcData.setBufferFullOption(1);
            this.plcData.setSampleRate((Integer) this.sampleRateField.getValue());
            this.plcData.setNumSamples(2000);
        } else if (this.fifoRadio.isSelected()) {
            this.plcData.setBufferFullOption(2);
            this.plcData.setSampleRate((Integer) this.sampleRateField.getValue());
            this.plcData.setNumSamples(2000);
        }
        // Manual needs no trigger tag and is always valid; By-Boolean needs an operand whose data
        // is a tag.
        if (this.manualRadio.isSelected()) {
            this.plcData.setStartStopOption(0);
            allValid = true;
        } else {
            AdcDataOperand dataOp = (AdcDataOperand) this.triggerTagField.getValue();
            // An operand without tag data returns false with no message; only a missing operand
            // shows ACT_BOOLEAN_ERR.
            if (dataOp != null) {
                AdcAbstractTag controlTag = dataOp.getData();
                if (controlTag != null) {
                    this.plcData.setStartStopOption(1);
                    this.plcData.setStartStopTag(controlTag);
                    allValid = true;
                }
            } else {
                String msg = Resources.getText(this.labelsBundle, "ACT_BOOLEAN_ERR");
                String title = Resources.getText(this.labelsBundle, "ERROR");
                Dialogs.showErrorIn(this, msg, title);
            }
        }
        return allValid;
    }

    /**
     * Returns the histogram data type; 0 selects the timed file category.
     *
     * @return the type, used to differentiate histogram categories
     */
    @Override
    public abstract int getHistogramDataType();

    /**
     * Checks whether saved configurations exist for this histogram type.
     *
     * @return true if Open/Delete buttons should be enabled
     */
    protected abstract boolean hasSavedConfigs();

    /**
     * Creates the chart panel instance.
     *
     * @return a new chart implementation
     */
    protected abstract AbstractHistogramChart createChartPanel();

    /**
     * Creates the PLC data object to send configuration to the PLC.
     *
     * @return a new PLC histogram data configuration
     */
    protected abstract AdcPlcHistogramData createPlcData();

    /**
     * Sets up the help button.
     *
     * @param button the help button
     */
    protected abstract void styleButton(AbstractButton button);

    /**
     * Returns the data type accepted by the channel tag pickers.
     *
     * @return the data type
     */
    protected abstract DataType getTagDataType();

    /**
     * Returns custom labels for the buffer-full options, or null to use the
     * default labels.
     *
     * @return array of option labels
     */
    protected abstract String[] loadRecentNames();

    /**
     * Returns the collection to show in the chart for a loaded series collection.
     *
     * @param xyc input series collection
     * @return collection to display
     */
    protected abstract XYSeriesCollection filterCollection(XYSeriesCollection xyc);

    /**
     * Returns the unit label shown after the sample rate field.
     *
     * @return the unit string
     */
    protected abstract String getSampleUnit();

    /**
     * Builds the main layout of the panel.
     */
    private void buildLayout() {
        this.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The trigger picker accepts only Boolean input tags.
        DataTypeMap trigTypeMap = new DataTypeMap(DataType.BOOLEAN_IN, false, false);
        this.setLayout(new GridBagLayout());
        // Left-aligned, with 15-pixel horizontal gaps.
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 0));
        this.newButton = new JideButton(this.newLabel);
        this.openButton = new JideButton(this.openLabel);
        this.saveButton = new JideButton(this.saveLabel);
        this.deleteButton = new JideButton(this.deleteLabel);
        this.sendButton = new JideButton("<html><p align=\"center\">Send<br>Configuration<br>To CPU");
        this.newButton.setIcon(new ImageIcon(Resources.loadImageResource("apps/images/new_data_view.png")));
        this.openButton.setIcon(new ImageIcon(Resources.loadImageResource("apps/images/open.png")));
        this.saveButton.setIcon(new ImageIcon(Resources.loadImageResource("apps/images/save.png")));
        this.deleteButton.setIcon(new ImageIcon(Resources.loadImageResource("apps/images/delete2.png")));
        this.sendButton.setIcon(new ImageIcon(Resources.loadImageResource("apps/images/transfer_proj_to_plc.png")));
        panel1.setBorder(BorderFactory.createTitledBorder("Configuration"));
        panel1.add(this.newButton);
        panel1.add(this.openButton);
        panel1.add(this.saveButton);
        panel1.add(this.deleteButton);
        panel1.add(this.sendButton);
        // This sits in column 0, row 0.
        this.add((Component) panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        this.readButton = new JideButton("<html><p align=\"center\">Read Data<br>From CPU");
        this.clearButton = new JideButton(Resources.getText(this.labelsBundle, "CLEAR"));
        this.readButton.setIcon(new ImageIcon(Resources.loadImageResource("apps/images/transfer_proj_from_plc.png")));
        this.clearButton.setIcon(new ImageIcon(Resources.loadImageResource("apps/images/clear_chart.png")));
        // Shared look for every toolbar button: no border or focus ring, text below the icon and
        // centred.
        for (JideButton b : new JideButton[] { this.newButton, this.openButton, this.saveButton, this.deleteButton,
                this.sendButton, this.readButton, this.clearButton }) {
            b.setBorderPainted(false);
            b.setFocusPainted(false);
            b.setVerticalTextPosition(AbstractButton.BOTTOM);
            b.setHorizontalTextPosition(AbstractButton.CENTER);
            b.setIconTextGap(1);
        }
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 0));
        panel2.setBorder(BorderFactory.createTitledBorder("Chart"));
        panel2.add(this.readButton);
        panel2.add(this.clearButton);
        // Anchored WEST in columns 1 and 2 with vertical fill.
        this.add((Component) panel2, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 5), 0, 0));
        this.channelsPanel = new JPanel();
        this.channelsPanel.setBorder(BorderFactory.createTitledBorder("Channels"));
        // Channel rows stack vertically.
        this.channelsPanel.setLayout(new BoxLayout(this.channelsPanel, BoxLayout.Y_AXIS));
        // Anchored NORTH with horizontal fill.
        this.add((Component) this.channelsPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 5), 0, 0));
        this.chartHolder = new JPanel();
        // The chart holder sits in columns 1 and 2, anchored NORTHWEST with no fill, so the
        // fixed chart size is kept.
        this.add((Component) this.chartHolder, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        JPanel panel4 = new JPanel(new GridBagLayout());
        panel4.setBorder(BorderFactory.createTitledBorder("Trigger Method"));
        this.manualRadio = new JRadioButton(Resources.getText(this.labelsBundle, "MANUAL"));
        this.manualRadio.setSelected(true);
        panel4.add((Component) this.manualRadio, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        JPanel panel5 = new JPanel(new GridLayout(1, 0, 5, 0));
        panel4.add((Component) panel5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 20, 5, 0), 0, 0));
        this.startButton = new JButton(Resources.getText(this.labelsBundle, "START"));
        panel5.add(this.startButton);
        this.stopButton = new JButton(Resources.getText(this.labelsBundle, "STOP"));
        panel5.add(this.stopButton);
        this.byBooleanRadio = new JRadioButton(Resources.getText(this.labelsBundle, "BY_BOOLEAN"));
        panel4.add((Component) this.byBooleanRadio, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        this.triggerTagField = new TagNamePicker();
        this.triggerTagField.setDictionary(ProjectContext.tagDictionary(), trigTypeMap);
        panel4.add((Component) this.triggerTagField, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 20, 0, 0), 0, 0));
        this.add((Component) panel4, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        JPanel panel6 = new JPanel(new GridBagLayout());
        panel6.setBorder(BorderFactory.createTitledBorder("Data Collection Protocol"));
        this.lifoRadio = new JRadioButton(Resources.getText(this.labelsBundle, "LIFO"));
        panel6.add((Component) this.lifoRadio, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        this.fifoRadio = new JRadioButton(Resources.getText(this.labelsBundle, "FIFO"));
        panel6.add((Component) this.fifoRadio, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        panel6.add((Component) new JLabel(Resources.getText(this.labelsBundle, "SAMPLE_EVERY")),
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        // Allowed sample rates are 1 to 65535.
        this.sampleRateField = new NumberField();
        this.sampleRateField.setColumns(6);
        this.sampleRateField.setMin(1);
        this.sampleRateField.setMax(65535);
        // Each typed key marks the settings as changed so Send becomes available.
        this.sampleRateField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                markConfigChanged(false);
            }
        });
        panel6.add((Component) this.sampleRateField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));
        // The unit label comes from the subclass, which runs while the constructor is still
        // executing, before subclass fields are initialised.
        panel6.add((Component) new JLabel(this.getSampleUnit()), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        panel6.add(Box.createVerticalGlue(),
                new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        // Extra internal padding of 100 pixels widens the protocol panel.
        this.add((Component) panel6, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 100,
                0));
        this.helpButton = new JButton("Help");
        // Help sits in the bottom-right cell, anchored SOUTHEAST.
        this.add((Component) this.helpButton,
                new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        // A weighted glue cell in column 3, row 3 absorbs spare space so the content stays in the
        // top-left corner.
        this.add(Box.createGlue(), new GridBagConstraints(3, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

}
