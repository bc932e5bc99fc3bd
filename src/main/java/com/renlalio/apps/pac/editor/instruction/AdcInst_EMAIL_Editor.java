/*
 * Builds and checks a Swing dialog that edits an email instruction. The dialog offers a choice of
 * server (mail account or SMTP IP address), sender, subject and message tags, up to four
 * destination addresses, status output tags and optional file attachments. The constructor lays
 * out the components, binds each picker to the tag dictionary through a type map, then passes
 * refreshValues instruction property names and editors in matching order. The server-type choice
 * drives refreshServerState, which enables controls and restores or clears the two attachment
 * checkboxes from savedValues, while valueChanged keeps savedValues current. verify validates
 * addresses and configuration, and createUndoActions adds edits that clear logger tag names.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMAIL.ServerType;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import unnamed.CheckBoxEditor;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.FirmwareFeatures;
import unnamed.IpAddressField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueChangeListener;
import unnamed.ValueComboBox;

public class AdcInst_EMAIL_Editor extends InstructionEditor implements ValueChangeListener {

    /**
     * Labels of the In Progress, Success, Error and Error Response rows. They are filled only when
     * mail is enabled, and refreshServerState enables them only in account mode.
     */
    private List<JLabel> statusLabels = new ArrayList<>();
    /**
     * Pickers that are enabled only in account mode and only when no structure is used; see
     * onStructureUsageChanged.
     */
    private List<TagNamePicker> dependentFields = new ArrayList<>();
    /**
     * Last user value of each attachment checkbox. Its keys are exactly the two checkboxes put in
     * by the constructor. This lets IP mode null them and account mode bring them back.
     */
    private Map<EditorField, Object> savedValues = new HashMap<>();
    /**
     * Overwritten in the constructor before initLayout reads it. When true, the saved-file row is
     * not added.
     */
    private boolean legacyCpu = true;

    private CommentPanel          commentField;
    private ValueButtonGroup      serverTypeSelector;
    private IpAddressField        smtpIpAddressField;
    private TagNamePicker         messageField;
    private TagNamePicker         fromField;
    private TagNamePicker         subjectField;
    private TagNamePicker         sentStatusTag;
    private ValueComboBox         mailAccountSelector;
    private ValueComboBox         fileDeviceSelector;
    private TagNamePicker         destinationEmail1Tag;
    private TagNamePicker         destinationEmail2Tag;
    private TagNamePicker         destinationEmail3Tag;
    private TagNamePicker         destinationEmail4Tag;
    private TagNamePicker         inProgressTag;
    private TagNamePicker         successTag;
    private TagNamePicker         errorTag;
    private TagNamePicker         errorResponseTag;
    private TagNamePicker         fileNameTag;
    private CheckBoxEditor        attachEventErrorOption;
    private CheckBoxEditor        attachLogfileOption;
    private CheckBoxEditor        addSavedFileOption;
    private JLabel                fileNameLabel;

    public AdcInst_EMAIL_Editor(GridProvider gridProvider, AdcInstruction instruction) {
        super(gridProvider, instruction);

        // Must run before initLayout, because initLayout decides from this flag whether to build
        // the saved-file section.
        legacyCpu = DeviceRegistry.getInstance().getCpuModule().isLegacy();

        // initLayout creates every component field, and each later step dereferences them, so it
        // has to come first.
        initLayout();
        commentField.addValueChangeListener(this);

        // Account names come from the UDI definition's mail devices when isUdi is set, otherwise
        // from the registry's SMTP service names.
        mailAccountSelector.setLabelsAsValues(isUdi ?
            getUdiDefinition().getMailDevices().stream().map(account -> account.getName()).toList() : DeviceRegistry.getInstance().getInternetServiceSMTPNames());
        mailAccountSelector.setPrototypeValue("MMMMMMMMMM");

        // One STRING_IN map is shared by the sender, subject, message and file name pickers.
        DataTypeMap inMap = new DataTypeMap(DataType.STRING_IN);

        fromField.setDictionary(tagDictionary, inMap);
        subjectField.setDictionary(tagDictionary, inMap);
        messageField.setDictionary(tagDictionary, inMap);

        fileNameTag.setDictionary(tagDictionary, inMap);

        // Error Response cannot have a Default value
        inMap = new DataTypeMap(DataType.STRING_IN);
        inMap.setDefaultAllowed(false);

        errorResponseTag.setDictionary(tagDictionary, inMap);

        // Destinations accept constants, which is what lets verify inspect literal addresses held
        // in an AdcConstTag.
        DataTypeMap outMap = new DataTypeMap(DataType.STRING_OUT);
        outMap.setConstAllowed(true);

        destinationEmail1Tag.setDictionary(tagDictionary, outMap);
        destinationEmail2Tag.setDictionary(tagDictionary, outMap);
        destinationEmail3Tag.setDictionary(tagDictionary, outMap);
        destinationEmail4Tag.setDictionary(tagDictionary, outMap);

        // The four status pickers share a BOOLEAN_OUT map with setBooleanPresent(false) and no
        // default value.
        outMap = new DataTypeMap(DataType.BOOLEAN_OUT);
        outMap.setBooleanPresent(false);
        outMap.setDefaultAllowed(false);

        sentStatusTag.setDictionary(tagDictionary, outMap);
        inProgressTag.setDictionary(tagDictionary, outMap);
        successTag.setDictionary(tagDictionary, outMap);
        errorTag.setDictionary(tagDictionary, outMap);

        List<String> fileDevicesList = new ArrayList<>();

        // File devices are listed only when the MAIL feature is on.
        if (FirmwareFeatures.Feature.MAIL.isEnabled()) {

            fileDevicesList.addAll(DeviceRegistry.getInstance().getFileSystems().stream().map(fsSystem -> fsSystem.getDeviceName()).toList());
        }

        // An empty list gets the placeholder text, so the combo always has at least one
        // label/value entry.
        if (fileDevicesList.size() == 0) {

            fileDevicesList.add("No File Devices Configured");
        }

        fileDeviceSelector.setLabelsAsValues(fileDevicesList);

        // The property names and editors are position-paired: the first name goes with
        // commentField, the last with addSavedFileOption. Adding a field means inserting into both
        // lists at the same index.
        refreshValues(
            Arrays.asList("Comment", "ServerTypeEnum", "SmtpIpAddress", "SrcEmailTag", "Subject",
                "Message", "SentStatus", "InprogressTag", "SuccessTag", "ErrorTag",
                "SecureServerName", "Email1Tag", "Email2Tag", "Email3Tag", "Email4Tag", "ErrorResponseTag",
                "AttachEventErrorOption", "AttachLogfileOption", "FileDeviceName", "FileNameTag",
                "AddSavedFileOption"),
            Arrays.asList(commentField, serverTypeSelector, smtpIpAddressField, fromField, subjectField,
                messageField, sentStatusTag, inProgressTag, successTag, errorTag, mailAccountSelector,
                destinationEmail1Tag, destinationEmail2Tag, destinationEmail3Tag, destinationEmail4Tag,
                errorResponseTag, attachEventErrorOption, attachLogfileOption, fileDeviceSelector,
                fileNameTag, addSavedFileOption));

        // Only these four follow structure usage. sentStatusTag is not included, so it is never
        // disabled by onStructureUsageChanged.
        dependentFields.addAll(Arrays.asList(inProgressTag, successTag, errorTag, errorResponseTag));

        // Runs after refreshValues, so the snapshot holds the checkbox values it set rather than
        // fresh defaults.
        Stream.of(attachEventErrorOption, attachLogfileOption).forEach(checkBox -> savedValues.put(checkBox, checkBox.getValue()));
        // The listener is attached only after the snapshot is taken, so later user edits update
        // savedValues through valueChanged.
        savedValues.forEach((field, value) -> field.setValueChangeListener(this));

        updateAccountControls();

        // Every switch between mail account and IP address re-runs refreshServerState.
        serverTypeSelector.setValueChangeListener((EditorField field, Object value) -> {
            refreshServerState();
        });

        // Applies the initial mode. In IP mode this sets both attachment checkboxes to null, while
        // their snapshot is kept.
        refreshServerState();

        pack();
    }

    @Override
    protected Collection<TagItem> getAllBindables() {

        return Arrays.asList(fromField, subjectField, messageField);
    }

    @Override
    public Collection<TagItem> getTagItems() {

        return Arrays.asList(fromField, subjectField, messageField, sentStatusTag,
            inProgressTag, successTag, errorTag, errorResponseTag,
            destinationEmail1Tag, destinationEmail2Tag, destinationEmail3Tag,
            destinationEmail4Tag, fileNameTag);
    }

    @Override
    public List<UndoAction> createUndoActions(int changeType, int operandIndex) {

        List<UndoAction> undoActions = new ArrayList<>(super.createUndoActions(changeType, operandIndex));

        AdcPlcLoggerData logger = ProjectContext.getProject().getLoggerData();

        // Pairs each checkbox with the logger getter for the tag it governs. Map.of has no fixed
        // iteration order, so the two edits may be added in either order; they touch different
        // tags.
        Map.of(attachEventErrorOption, (Supplier<AdcConstTag>)logger::getErrorEventFile,
            attachLogfileOption, (Supplier<AdcConstTag>)logger::getLogFilePrefix)
            .forEach((checkBox, prefixSupplier) -> {
                AdcConstTag prefixTag;
                String tagName;

                // An attachment option that was switched off clears the logger's tag name
                if (checkBox.isValueChanged() && !checkBox.isSelected() && (prefixTag = prefixSupplier.get()) != null &&
                    (tagName = prefixTag.getTagName()) != null) {

                    // One lambda sets the name to null and the other puts back the captured
                    // tagName, so the change can be reversed.
                    undoActions.add(new ProjectUndoEdit.DefaultProjectEdit(() -> prefixTag.setTagName(null), () -> prefixTag.setTagName(tagName)));
                }
            });

        return undoActions;
    }

    private void updateAccountControls() {

        boolean accountName = serverTypeSelector.getValue() == ServerType.ACCOUNT_NAME;

        attachEventErrorOption.setEnabled(accountName);
        attachLogfileOption.setEnabled(accountName);
        addSavedFileOption.setEnabled(accountName);
        fileNameLabel.setEnabled(accountName && addSavedFileOption.isSelected());
        fileDeviceSelector.setEnabled(accountName && addSavedFileOption.isSelected());
        fileNameTag.setEnabled(accountName && addSavedFileOption.isSelected());
    }

    private boolean isValidEmail(String email, String nameField) {

        if (email.isEmpty()) {

            JOptionPane.showMessageDialog(this, "'" + nameField + "' Email address is empty.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (!Pattern.compile(".+@.+\\.[a-zA-Z]+").matcher(email).matches()) {

            JOptionPane.showMessageDialog(this, "'" + nameField + "' is an invalid Email address.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    @Override
    protected boolean verify() {

        int emailCount = 0;

        // The sender is checked for format together with the four destinations in one loop.
        for (TagNamePicker emailField : Arrays.asList(fromField, destinationEmail1Tag, destinationEmail2Tag, destinationEmail3Tag, destinationEmail4Tag)) {

            AdcDataOperand operand = (AdcDataOperand)emailField.getValue();
            // An empty picker is neither validated nor counted.
            if (operand == null) {

                continue;
            }

            AdcAbstractTag tag = operand.getData();
            // Only literal constants are format-checked; a tag reference passes whatever it will
            // hold at run time.
            if (tag instanceof AdcConstTag) {
                AdcConstTag constantTag = (AdcConstTag)tag;
                String email = constantTag.getConstText().replace('"', ' ').trim();

                // A constant that is empty after stripping skips validation but still reaches the
                // count below.
                if (!email.isEmpty() && !isValidEmail(email, email)) {

                    return false;
                }
            }

            // Only destination addresses are counted, not the sender
            emailCount += emailField == fromField ? 0 : 1;
        }

        // Example: sender set and all four destinations empty gives a count of 0, so this error is
        // shown and verify fails.
        if (emailCount == 0) {

            JOptionPane.showMessageDialog(this, "At least one Destination Email Address is required.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        List<String> messages = new ArrayList<>();

        // Account mode needs a configured mail source; IP mode needs a valid IPv4 address instead.
        if (serverTypeSelector.getValue() == ServerType.ACCOUNT_NAME) {

            if (isUdi) {

                // UDI projects take accounts from the UDI definition's mail devices rather than
                // the registry.
                if (getUdiDefinition().getMailDevices().isEmpty()) {

                    messages.add("A Mail Account must be defined in UDI Devices in order to use this selection.");
                }
            } else if (DeviceRegistry.getInstance().getInternetServiceSMTPNames().isEmpty()) {

                messages.add("A Mail Account(secure SMTP server) must be defined in hardware configuration in order to use this selection.");
            }
        } else if (IpUtils.validateIpv4(this, smtpIpAddressField.getText()) == null) {

            return false;
        }

        // The logger checks run in both server modes.
        AdcPlcLoggerData logger = ProjectContext.getProject().getLoggerData();

        if (attachEventErrorOption.isSelected() && !logger.getSysErrFileOption()) {

            messages.add("The 'Log System Errors and Events' option has to be selected in Data Logger for error/event file attachment.");
        }
        if (attachLogfileOption.isSelected()) {

            // allMatch on an empty stream is true, so a logger with no validated tags triggers
            // this warning just like one whose tags are all null.
            if (logger.getValidatedTags().stream().allMatch(tag -> tag == null)) {

                messages.add("One or more tags need to be specified in Data Logger for log file attachment.");
            }
        }

        // Warnings are shown but do not block the dialog
        if (!messages.isEmpty()) {

            // Several warnings are joined with a blank line between them into a single dialog.
            JOptionPane.showMessageDialog(this, messages.stream().collect(Collectors.joining("\n\n")), "Warning", JOptionPane.WARNING_MESSAGE);
        }

        // Reaching this point returns true even when warnings were shown.
        return true;
    }

    private void refreshServerState() {

        boolean accountName = (serverTypeSelector.getValue() == ServerType.ACCOUNT_NAME);

        // Exactly one of the account combo and the IP field is enabled at a time.
        mailAccountSelector.setEnabled(accountName);
        smtpIpAddressField.setEnabled(!accountName);

        statusLabels.forEach(label -> label.setEnabled(accountName));

        // Listeners are detached so that restoring the saved values does not overwrite them
        savedValues.keySet().forEach(field -> field.setValueChangeListener(null));

        // Account mode puts back each checkbox's saved value; IP mode sets it to null. Example:
        // tick Attach Log File in account mode (saved true), switch to IP (box null, saved still
        // true), switch back (box true again).
        savedValues.keySet().stream().forEach(field -> field.updateValue(accountName ? savedValues.get(field) : null));

        // Re-applies the mode to the dependent pickers, keeping the current structure usage.
        onStructureUsageChanged(getOperand().isUsingStructure());

        // Runs after the checkbox values are restored, so enablement reflects the final state.
        updateAccountControls();

        savedValues.keySet().forEach(field -> field.setValueChangeListener(this));
    }

    @Override
    public void valueChanged(EditorField field, Object value) {

        savedValues.keySet().stream().filter(f -> f == field).forEach(f -> savedValues.put(f, f.getValue()));
    }

    @Override
    public void onStructureUsageChanged(boolean usingStructure) {

        dependentFields.forEach(field -> field.setEnabled((serverTypeSelector.getValue() == ServerType.ACCOUNT_NAME) && !usingStructure));
    }

    private void initLayout() {

        setLayout(new java.awt.GridBagLayout());

        // The structure selector spans all four columns on row 0.
        add(createStructureSelector(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 10, 0), 0, 0));

        // Without MAIL the radio buttons, account combo, attachment checkboxes and all status rows
        // except Sent are hidden or not added.
        boolean mailEnabled = FirmwareFeatures.Feature.MAIL.isEnabled();

        JRadioButton mailAccountRadioButton = new JRadioButton("Mail Account");

        mailAccountRadioButton.setVisible(mailEnabled);
        mailAccountRadioButton.setMargin(new Insets(0, 0, 0, 0));

        // The HTML break splits the text over two lines; the same text is reused for the plain
        // label below.
        JRadioButton smtpIpButton = new JRadioButton("<html>SMTP Server<br>IP Address");

        smtpIpButton.setVisible(mailEnabled);
        smtpIpButton.setMargin(new Insets(0, 0, 0, 0));

        // Buttons and ServerType values are paired by position, so the first button selects
        // ACCOUNT_NAME.
        serverTypeSelector = new ValueButtonGroup(
            Arrays.asList(mailAccountRadioButton, smtpIpButton),
            Arrays.asList(ServerType.ACCOUNT_NAME, ServerType.IP_ADDRESS));

        add(mailAccountRadioButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 5), 0, 0));

        mailAccountSelector = new ValueComboBox();

        mailAccountSelector.setVisible(mailEnabled);

        add(mailAccountSelector, new GridBagConstraints(1, 1, 2, 1, 1., 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 5), 0, 0));

        // Without mail support only a plain label is shown instead of the radio button
        add(mailEnabled ? smtpIpButton : new JLabel(smtpIpButton.getText()), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 5), 0, 0));

        smtpIpAddressField = new IpAddressField();

        add(smtpIpAddressField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 5), 0, 0));

        add(new JLabel("From"), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        fromField = new TagNamePicker();
        fromField.setName("From");

        add(fromField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        add(new JLabel("Subject"), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        subjectField = new TagNamePicker();
        subjectField.setName("Subject");
        subjectField.setComment("Subject");

        add(subjectField, new GridBagConstraints(1, 4, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        add(new JLabel("Message"), new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        messageField = new TagNamePicker();
        messageField.setName("Message");
        messageField.setComment("Message");

        add(messageField, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        // The checkboxes are always created, even when not added, because other methods read them
        // unconditionally.
        attachEventErrorOption = new CheckBoxEditor("Attach Error and Event File");
        attachLogfileOption = new CheckBoxEditor("Attach Log File");

        // Rows 0 to 5 are fixed and later rows depend on what is added. With MAIL, FILEOPS and a
        // non-legacy CPU: checkboxes on rows 6 and 7, separators on 8 and 11, the file rows on 9
        // and 10, the heading on 12, destinations on 13 to 16 and the comment on 17. Without MAIL:
        // heading 6, destinations 7 to 10, comment 11.
        int rowIndex = 6;

        if (mailEnabled) {

            add(attachEventErrorOption, new GridBagConstraints(0, rowIndex++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
            add(attachLogfileOption, new GridBagConstraints(0, rowIndex++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));
        }

        addSavedFileOption = new CheckBoxEditor("Add Saved File");
        // The listener looks only at the checkbox and does not recheck the server type;
        // updateAccountControls combines both.
        addSavedFileOption.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                boolean selected = ((CheckBoxEditor)evt.getSource()).isSelected();

                fileDeviceSelector.setEnabled(selected);
                fileNameTag.setEnabled(selected);
                fileNameLabel.setEnabled(selected);
            }
        });

        // The file controls start disabled, and updateAccountControls decides their state once the
        // values are loaded.
        fileDeviceSelector = new ValueComboBox();

        fileDeviceSelector.setEnabled(false);

        fileNameLabel = new JLabel("File Name");

        fileNameLabel.setEnabled(false);

        fileNameTag = new TagNamePicker();
        fileNameTag.setName(fileNameLabel.getText());
        fileNameTag.setEnabled(false);

        // The saved-file section needs MAIL, FILEOPS and a non-legacy CPU all at once.
        if (mailEnabled && FirmwareFeatures.Feature.FILEOPS.isEnabled() && (!legacyCpu)) {

            add(new JSeparator(), new GridBagConstraints(0, rowIndex++, 4, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

            // The checkbox and device combo share one row, so only the second add advances
            // rowIndex.
            add(addSavedFileOption, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));

            add(fileDeviceSelector, new GridBagConstraints(1, rowIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));

            add(fileNameLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

            add(fileNameTag, new GridBagConstraints(1, rowIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));

            add(new JSeparator(), new GridBagConstraints(0, rowIndex++, 4, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        }

        add(new JLabel("Destination Email Addresses"), new GridBagConstraints(0, rowIndex++, 2, 1, 0, 0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        add(new JLabel("1"), new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        destinationEmail1Tag = new TagNamePicker();
        destinationEmail1Tag.setName("Destination Email 1");

        add(destinationEmail1Tag, new GridBagConstraints(1, rowIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        add(new JLabel("2"), new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        destinationEmail2Tag = new TagNamePicker();
        destinationEmail2Tag.setName("Destination Email 2");

        add(destinationEmail2Tag, new GridBagConstraints(1, rowIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        add(new JLabel("3"), new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        destinationEmail3Tag = new TagNamePicker();
        destinationEmail3Tag.setName("Destination Email 3");

        add(destinationEmail3Tag, new GridBagConstraints(1, rowIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        add(new JLabel("4"), new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        destinationEmail4Tag = new TagNamePicker();
        destinationEmail4Tag.setName("Destination Email 4");

        add(destinationEmail4Tag, new GridBagConstraints(1, rowIndex++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        commentField = new CommentPanel();

        add(commentField, new GridBagConstraints(0, rowIndex, 4, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 0), 0, 0));

        // Status tags are placed in the right-hand columns
        inProgressTag = new TagNamePicker();
        inProgressTag.setName("In Progress");
        // Removing the space gives the comment "InProgress", the same form as "ErrorResponse"
        // below.
        inProgressTag.setComment("In Progress".replace(" ", ""));

        // Only added with MAIL; its label joins statusLabels so refreshServerState can grey it out
        // in IP mode.
        if (mailEnabled) {

            JLabel inProgressLabel = new JLabel("In Progress");

            statusLabels.add(inProgressLabel);
            add(inProgressLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 15, 5, 5), 0, 0));

            add(inProgressTag, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        }

        // Sent is always added and its label is not in statusLabels, so its label stays enabled in
        // both modes.
        sentStatusTag = new TagNamePicker();
        sentStatusTag.setName("Sent");
        sentStatusTag.setComment("Sent");

        add(new JLabel("Sent"), new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 15, 5, 5), 0, 0));

        add(sentStatusTag, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 0), 0, 0));

        successTag = new TagNamePicker();
        successTag.setName("Success");
        successTag.setComment("Success");

        // Same pattern as In Progress: shown only with MAIL, with its label greyed out outside
        // account mode.
        if (mailEnabled) {

            JLabel successLabel = new JLabel("Success");

            statusLabels.add(successLabel);
            add(successLabel, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 15, 5, 5), 0, 0));

            add(successTag, new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        }

        errorTag = new TagNamePicker();
        errorTag.setName("Error");
        errorTag.setComment("Error");

        if (mailEnabled) {

            JLabel errorLabel = new JLabel("Error");

            statusLabels.add(errorLabel);
            add(errorLabel, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 15, 5, 5), 0, 0));

            add(errorTag, new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        }

        // Error Response uses the STRING_IN map without a default and is one of the
        // dependentFields.
        errorResponseTag = new TagNamePicker();
        errorResponseTag.setName("Error Response");
        errorResponseTag.setComment("ErrorResponse");

        if (mailEnabled) {

            JLabel errorResponseLabel = new JLabel("Error Response");

            statusLabels.add(errorResponseLabel);
            add(errorResponseLabel, new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 15, 5, 5), 0, 0));

            add(errorResponseTag, new GridBagConstraints(3, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        }
    }
}
