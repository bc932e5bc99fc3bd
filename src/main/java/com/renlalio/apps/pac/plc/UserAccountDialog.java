/*
 * Shows a modal form for adding or editing one user account: name, password with confirmation,
 * role, a System Settings flag, and up to three recovery questions. The constructor loads the
 * account's values into editor fields with setNewValue, so isValueChanged can later tell user
 * edits apart from the loaded state. OK runs validateInput, records hasChanges through setModified
 * and closes. buildAccount then turns the edited fields into a clone of the account. The inner
 * SecurityQuestionPanel keeps three parallel per-row lists of components and reads the outer
 * dialog's recovery checkbox and account list.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.data.UserAccount;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.ComboPopup;

import unnamed.CheckBoxEditor;
import unnamed.EditorField;
import unnamed.PasswordEditField;
import unnamed.ResourceAnchor;
import unnamed.Resources;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

public class UserAccountDialog extends BaseDialog {
    private AdcUserAccount userAccount;
    private AdcUserAccountList userAccountList;
    private ValueTextField userNameField = new ValueTextField(15);
    /**
     * Both password fields hold the account's stored password text, so an untouched pair compares
     * as unchanged in validateInput and hasChanges.
     */
    private PasswordEditField passwordField = new PasswordEditField(new LimitedDocument(), null, 15);
    private PasswordEditField confirmPasswordField = new PasswordEditField(new LimitedDocument(), null, 15);
    private ValueComboBox roleComboBox;
    private CheckBoxEditor systemSettingsCheckBox = new CheckBoxEditor("System Settings");
    private CheckBoxEditor recoveryQuestionsCheckBox = new CheckBoxEditor("Recovery Questions");
    private SecurityQuestionPanel securityQuestionPanel;
    /**
     * Accounts used only for the duplicate-name check; the edited account is excluded by identity,
     * not by name.
     */
    private List<AdcUserAccount> userAccounts;
    // Clears unchanged (masked) fields on focus and restores the previous text if left empty
    private FocusListener focusHandler = new FocusListener() {
        // One saved text is shared by every field the handler watches; this works because only one
        // field holds focus at a time and focusLost resets it.
        private String savedText;
        @Override
        public void focusGained(FocusEvent e) {
            JTextField field = (JTextField)e.getSource();
            EditorField editField = (EditorField)field;
            savedText = field.getText().trim();
            // An unedited field still shows the loaded or masked value, so it is emptied for
            // retyping; a field the user already edited keeps its text.
            if (!editField.isValueChanged()) {
                field.setText("");
            }
        }
        @Override
        public void focusLost(FocusEvent e) {
            JTextField field = (JTextField)e.getSource();
            // Leaving the field blank puts back the text it had on focus gain, so tabbing through
            // a password or answer does not wipe it.
            if (field.getText().trim().isEmpty()) {
                field.setText(savedText);
            }
            savedText = null;
        }
    };
    /**
     * The hint shows the resource message followed by 8, the same minimum that validateInput
     * enforces for passwords.
     */
    private final JLabel hintLabel = new JLabel(Resources.getText("apps/uilabels/AdcPlcTools", "MIN_PASSWORD_LEN_MSG")
                                                + "8");

    public UserAccountDialog(Window parent, AdcUserAccount userAccount, AdcUserAccountList accountList,
                             List<AdcUserAccount> userAccounts) {
        super(parent, "Add/Edit User Account", true, false);
        JPanel gridPanel = new JPanel(new GridBagLayout());
        getContentPane().add(gridPanel, "Center");
        this.userAccount = userAccount;
        this.userAccountList = accountList;
        this.userAccounts = userAccounts;
        setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceAnchor.class.
                                                                      getResource("/apps/images/useraccounts/user_edit.png")));

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
          // The dialog stays open when validation fails; each check shows its own message first.
          if (validateInput()) {
            setModified(hasChanges());
            dispose();
          }
        });
        addButton(okButton);
        setDefaultButton(okButton);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        addButton(cancelButton);
        setCancelButton(cancelButton);

        gridPanel.add(new JLabel("User Name"),
                      new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 5, 5), 0, 0));
        gridPanel.add(userNameField,
                      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 5, 5, 5), 0, 0));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 0, 5, 0);
        gbc.gridx = 4;
        gbc.gridy = 0;

        hintLabel.setForeground(Color.GRAY);
        hintLabel.setToolTipText("Minimum password length");

        gridPanel.add(hintLabel, gbc);

        gridPanel.add(new JLabel("Password"),
                      new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 5, 0), 0, 0));
        gridPanel.add(passwordField,
                                  new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                         GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        gridPanel.add(new JLabel("Confirm Password"),
                      new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 10, 5, 0), 0, 0));
        gridPanel.add(confirmPasswordField,
                      new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 5, 5, 0), 0, 0));
        // Maps every Role constant through the given function, so the combo's labels and values
        // come out in the same enum order.
        Function<Function, List> f = transform ->
                (List) Stream.of(UserAccount.Role.values()).map(transform).collect(Collectors.toList());
        // Labels are the role descriptions and values are ordinals, so the combo value is an
        // Integer index into Role.values().
        roleComboBox = new ValueComboBox(f.apply((Function<UserAccount.Role, Object>) UserAccount.Role::getDesc),
                                         f.apply((Function<UserAccount.Role, Object>) Enum::ordinal));
        gridPanel.add(new JLabel("Role"),
                      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(5, 0, 5, 5), 0, 0));
        gridPanel.add(roleComboBox,
                      new GridBagConstraints(1, 2, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(5, 5, 5, 0), 0, 0));
        systemSettingsCheckBox.setMargin(new Insets(2, -2, 2, 2));
        gridPanel.add(systemSettingsCheckBox,
                      new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));

        recoveryQuestionsCheckBox.setMargin(new Insets(2, -2, 2, 2));
        gridPanel.add(recoveryQuestionsCheckBox,
                      new GridBagConstraints(0, 4, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));

        securityQuestionPanel = new SecurityQuestionPanel();
        gridPanel.add(securityQuestionPanel,
                      new GridBagConstraints(0, 5, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(0, 20, 0, 0), 0, 0));
        // Selected before the item listener is attached, so this first selection does not reset
        // the question panel.
        recoveryQuestionsCheckBox.setSelected(true);
        // Checking or unchecking recovery questions calls the panel's setEnabled override, which
        // clears every question row.
        recoveryQuestionsCheckBox.addItemListener(e -> securityQuestionPanel.
                                                               setEnabled(e.getStateChange() == ItemEvent.SELECTED));

        systemSettingsCheckBox.setNewValue(userAccount.getSystemSettings());
        // Disabled until the role listener decides; only a non-FULL role enables it.
        systemSettingsCheckBox.setEnabled(false);
        // A FULL role forces System Settings on and locks the checkbox; any other role unlocks it
        // but keeps its current value.
        roleComboBox.setValueChangeListener((combo, oldRole) -> {
            UserAccount.Role role = UserAccount.Role.values()[(Integer)combo.getValue()];
            boolean isFullRole = role == UserAccount.Role.FULL;
            roleComboBox.setToolTipText(role.getToolTip());
            if (isFullRole) {
                systemSettingsCheckBox.updateValue(true);
            }
            systemSettingsCheckBox.setEnabled(!isFullRole);
        });
        // Reaches into the combo's popup list so the hover listener below can show a per-role
        // tooltip.
        JList roleList = AdcSwingUtil.findAccessibleChild(
                                   roleComboBox, ComboPopup.class).getList();
        roleList.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // locationToIndex gives the row under the pointer; because the list order matches
                // Role.values(), that index picks the role whose tooltip is shown.
                roleList.setToolTipText(UserAccount.Role.values()[roleList.locationToIndex(e.getPoint())].
                                                                                                 getToolTip());
            }
        });
        // Loaded after the role listener is attached, so the stored role sets the tooltip and the
        // System Settings lock through the same code path as a user choice.
        roleComboBox.setNewValue(userAccount.getRole());
        roleComboBox.setToolTipText(userAccount.getRoleToolTip());

        // The recovery checkbox stands for the account's password-bypass flag and is set before
        // init, which reads its state.
        recoveryQuestionsCheckBox.setNewValue(userAccount.isPasswordBypass());
        // Must run after the bypass value is loaded, because init enables the unused question
        // checkboxes from the recovery checkbox's state.
        securityQuestionPanel.init();

        userNameField.setNewValue(userAccount.getUserName());
        passwordField.setNewValue(userAccount.getPassword());
        passwordField.addFocusListener(focusHandler);
        confirmPasswordField.setNewValue(userAccount.getPassword());
        confirmPasswordField.addFocusListener(focusHandler);
        pack();
    }

    /**
     * Only the four plain editors use isValueChanged; passwords and questions are compared against
     * stored data through the account list, because their fields hold masked or loaded text.
     */
    private boolean hasChanges() {
        return Stream.of(userNameField, roleComboBox, systemSettingsCheckBox,
                         recoveryQuestionsCheckBox).anyMatch(field -> ((EditorField)field).isValueChanged()) ||
                userAccountList.isPasswordChanged(userAccount, String.valueOf(passwordField.getPassword())) ||
                securityQuestionPanel.hasQuestionChanges();
    }

    /**
     * Changes only the clone and copies only edited values, so fields the user did not touch keep
     * whatever the account already held.
     */
    public AdcUserAccount buildAccount() {
        AdcUserAccount replicaAccount = (AdcUserAccount)userAccount.clone();
        if (userNameField.isValueChanged()) {
            replicaAccount.setUserName(userNameField.getText().trim());
        }
        // The password is written through the account list, not a setter, whenever the typed text
        // differs from the stored one.
        if (userAccountList.isPasswordChanged(replicaAccount, String.valueOf(passwordField.getPassword()))) {
            userAccountList.savePassword(replicaAccount, String.valueOf(passwordField.getPassword()));
        }
        if (roleComboBox.isValueChanged()) {
            replicaAccount.setRole((Integer)roleComboBox.getValue());
        }
        if (systemSettingsCheckBox.isValueChanged()) {
            replicaAccount.setSystemSettings(systemSettingsCheckBox.isSelected());
        }
        // When recovery is unchecked, the panel's setEnabled has already cleared every question
        // checkbox, so saveAnswers then passes an empty map.
        boolean checked = recoveryQuestionsCheckBox.isSelected();
        if (recoveryQuestionsCheckBox.isValueChanged()) {
            replicaAccount.setPasswordBypass(checked);
            securityQuestionPanel.saveAnswers(replicaAccount);
        }
        else if (checked && securityQuestionPanel.hasQuestionChanges()) {
            securityQuestionPanel.saveAnswers(replicaAccount);
        }
        return replicaAccount;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: name empty, name length 4 to 128,
     * duplicate name ignoring case, password empty, password length 8 to 128, confirmation, then
     * questions. For example, a name of "bob" fails the length check and the password is never
     * examined.
     */
    private boolean validateInput() {
        String userName = userNameField.getText().trim();
        if (userName.length() == 0) {
            Dialogs.showError(this, Resources.getText("apps/uilabels/AdcPlcTools", "EMPTY_NAME_ERROR"),
                               Resources.getText("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
        else if (userName.length() < 4 ||
                 userName.length() > 128) {
            Dialogs.showError(this, Resources.getText("apps/uilabels/AdcPlcTools", "USERNAME_LENGTH_ERROR",
                                                          4,
                                                          128),
                               Resources.getText("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
        else if (userAccounts.stream().
                         anyMatch(account -> account != userAccount && account.getUserName().equalsIgnoreCase(userName))) {
            Dialogs.showWarning(this, Resources.getText("apps/uilabels/AdcPlcTools", "EXIST_USER"),
                               Resources.getText("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
        else if (passwordField.getPassword().length == 0) {
            Dialogs.showError(this, Resources.getText("apps/uilabels/AdcPlcTools", "EMPTY_PASSWORD_ERROR"),
                               Resources.getText("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
        else if (passwordField.getPassword().length < 8 ||
                 passwordField.getPassword().length > 128) {
            Dialogs.showError(this, Resources.getText("apps/uilabels/AdcPlcTools", "PASSWORD_LENGTH_ERROR",
                                                          8,
                                                          128),
                               Resources.getText("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
        // Each field is compared with the stored password rather than with the other field,
        // because an untouched field still holds the stored text.
        boolean passwordsChanged = userAccountList.isPasswordChanged(userAccount, String.valueOf(passwordField.getPassword()));
        boolean confirmChanged = userAccountList.isPasswordChanged(userAccount, String.valueOf(confirmPasswordField.getPassword()));
        // Exactly one field edited means the other still holds the old password, so the pair
        // cannot match.
        if (passwordsChanged ^ confirmChanged) {
            Dialogs.showError(this, Resources.getText("apps/uilabels/AdcPlcTools", "PASSWORD_MISMATCH_ERROR"),
                               Resources.getText("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
        // Both fields edited must match character for character; both untouched passes because
        // both still equal the stored password.
        if (passwordsChanged && confirmChanged &&
                !Arrays.equals(passwordField.getPassword(), confirmPasswordField.getPassword())) {
            Dialogs.showError(this, Resources.getText("apps/uilabels/AdcPlcTools", "PASSWORD_MISMATCH_ERROR"),
                               Resources.getText("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
        // Questions are checked only when recovery questions are on.
        return !recoveryQuestionsCheckBox.isSelected() || securityQuestionPanel.verify();
    }

    /**
     * Lays out three rows, each a checkbox, a question field, an Answer label and an answer field,
     * kept as four lists that share the same row index. Rows are used in order: a row can be
     * checked only when the one above it is checked, so the checked rows always start at index 0.
     */
    private class SecurityQuestionPanel extends JPanel {
        private ArrayList<CheckBoxEditor> questionCheckBoxes = new ArrayList();
        private ArrayList<ValueTextField> questionFields = new ArrayList();
        private ArrayList<ValueTextField> answerFields = new ArrayList();
        private ArrayList<JLabel> answerLabels = new ArrayList();

        private SecurityQuestionPanel() {
            setLayout(new GridBagLayout());
            for (int i = 0; i < 3; i++) {
                JPanel rowPanel = new JPanel(new GridBagLayout());
                CheckBoxEditor questionCheckBox = new CheckBoxEditor("Question " + (i + 1));
                // Selected before the item listener exists, so this does not fire it; the deselect
                // after the loop then sets the start state through the listener.
                questionCheckBox.setSelected(true);
                // Toggling a row enables or disables that row's fields and clears every later row.
                // Each later checkbox is enabled only if its predecessor is selected, so checking
                // Question 1 enables the Question 2 checkbox but leaves Question 3 disabled.
                questionCheckBox.addItemListener(e -> {
                    int nRows = questionCheckBoxes.size();
                    // Finds which row fired by identity; the lists' shared index then picks that
                    // row's fields.
                    int currentIndex = IntStream.range(0, nRows).
                            filter(j -> questionCheckBoxes.get(j) == e.getSource()).findFirst().orElse(-1);
                    boolean selected = recoveryQuestionsCheckBox.isSelected();
                    // Fields are enabled only while recovery questions are on and this row is
                    // checked.
                    boolean enabled = selected &&
                                      e.getStateChange() == ItemEvent.SELECTED;
                    Stream.of(questionFields, answerFields, answerLabels).
                            forEach(componentList -> componentList.get(currentIndex).setEnabled(enabled));
                    // Each setSelected(false) here also fires that row's listener, which disables
                    // its fields as well.
                    IntStream.range(currentIndex + 1, nRows).
                            peek(j -> questionCheckBoxes.get(j).setSelected(false)).
                            peek(j -> questionCheckBoxes.get(j).
                                              setEnabled(selected && questionCheckBoxes.get(j - 1).isSelected())).
                            forEach(j -> Stream.of(questionFields, answerFields, answerLabels).
                                    forEach(componentList -> componentList.get(j).setEnabled(false)));
                });
                questionCheckBoxes.add(questionCheckBox);
                rowPanel.add(questionCheckBox,
                             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
                ValueTextField questionField = new ValueTextField(15);
                questionField.setName("QuestionField");
                questionFields.add(questionField);
                rowPanel.add(questionField,
                             new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
                JLabel answerLabel = new JLabel("Answer");
                answerLabels.add(answerLabel);
                rowPanel.add(answerLabel,
                             new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                                    GridBagConstraints.NONE, new Insets(0, 10, 5, 2), 0, 0));
                ValueTextField answerField = new ValueTextField(15);
                answerField.setName("AnswerField");
                // Answer fields share the dialog's focus handler, so the masked answer clears on
                // entry and comes back if left blank.
                answerField.addFocusListener(focusHandler);
                answerFields.add(answerField);
                rowPanel.add(answerField,
                             new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
                add(rowPanel,
                    new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            }
            // Deselecting row 0 fires its listener, which disables row 0's fields and clears and
            // disables rows 1 and 2 as the starting state.
            questionCheckBoxes.get(0).setSelected(false);
        }

        /**
         * Fills rows from the account's stored questions, which must number no more than three
         * because each index is looked up in the row lists.
         */
        private void init() {
            boolean enabled = recoveryQuestionsCheckBox.isSelected();
            List securityQuestionList = userAccount.getSecurityQuestionList();
            int nQuestions = securityQuestionList.size();
            for (int i = 0; i < nQuestions; i++) {
                this.questionCheckBoxes.get(i).setNewValue(true);
                Map.Entry entry = (Map.Entry)securityQuestionList.get(i);
                questionFields.get(i).setNewValue(entry.getKey());
                // The stored answer is never shown; the field gets one '*' per character, for
                // example "blue" becomes "****".
                answerFields.get(i).setNewValue(String.valueOf('*').
                                                         repeat(((String)entry.getValue()).length()));
            }
            // Unused rows are unchecked, and each is enabled only when recovery is on and the row
            // above is checked.
            for (int i = nQuestions, size = questionCheckBoxes.size(); i < size; i++) {
                this.questionCheckBoxes.get(i).setEnabled(enabled && (i == 0 || questionCheckBoxes.get(i - 1).isSelected()));
                this.questionCheckBoxes.get(i).setNewValue(false);
            }
        }

        /**
         * Needs at least one checked row, and each checked row needs non-empty question and answer
         * text after trimming; a row holding only spaces fails.
         */
        private boolean verify() {
            List<Integer> selectedQuestions = IntStream.range(0, questionCheckBoxes.size()).
                    filter(i -> questionCheckBoxes.get(i).isSelected()).boxed().
                    collect(Collectors.toList());
            if (selectedQuestions.isEmpty()) {
                JOptionPane.showMessageDialog(UserAccountDialog.this,
                                              "At least one question/answer must be assigned",
                                              "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            for (int index : selectedQuestions) {
                int questionNum = index + 1;
                Consumer<String> msg = s -> {
                    JOptionPane.showMessageDialog(UserAccountDialog.this,
                                                  s + " " + questionNum + " must not be empty", "Error",
                                                  JOptionPane.ERROR_MESSAGE);
                };
                // The message names the row from 1, so an empty question in row index 1 reports
                // "Question 2 must not be empty".
                if (questionFields.get(index).getText().trim().isEmpty()) {
                    msg.accept("Question");
                    return false;
                }
                if (answerFields.get(index).getText().trim().isEmpty()) {
                    msg.accept("Answer");
                    return false;
                }
            }
            return true;
        }

        /**
         * Used both by the recovery checkbox listener and by Swing; enabling or disabling always
         * unchecks every row, leaves only row 0's checkbox enabled when the panel is enabled, and
         * disables all question and answer fields.
         */
        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            IntStream.range(0, questionCheckBoxes.size()).
                    peek(i -> questionCheckBoxes.get(i).setEnabled(enabled && i == 0)).
                    peek(i -> questionCheckBoxes.get(i).setSelected(false)).
                    forEach(i -> Stream.of(questionFields, answerFields, answerLabels).
                            forEach(list -> list.get(i).setEnabled(false)));
        }

        /**
         * The checked count can be used as a row range because checked rows always start at row 0.
         */
        private boolean hasQuestionChanges() {
            List secQuestions = userAccount.getSecurityQuestionList();
            int nQuestions = (int)IntStream.range(0, questionCheckBoxes.size()).
                    filter(i -> questionCheckBoxes.get(i).isSelected()).count();
            // Differs if the count differs, any trimmed question text differs, or an edited answer
            // fails validateRecoveryAnswer against the stored answer at that index; an untouched
            // masked answer counts as unchanged.
            return nQuestions != secQuestions.size() ||
                   IntStream.range(0, nQuestions).anyMatch(i -> !questionFields.get(i).getText().trim().
                    equals(((Map.Entry)secQuestions.get(i)).getKey())
                           || (answerFields.get(i).isValueChanged() && 
                               !userAccountList.validateRecoveryAnswer(userAccount, i, answerFields.get(i).getText().
                                                                                             trim())));
        }

        private void saveAnswers(AdcUserAccount account) {
            // A LinkedHashMap keeps question order; rows with the same trimmed question text
            // collapse into one entry, and the later row's answer wins.
            LinkedHashMap map = new LinkedHashMap();
            IntStream.range(0, questionCheckBoxes.size()).
                    filter(i -> questionCheckBoxes.get(i).isSelected()).boxed().forEach(i ->
                    map.put(questionFields.get(i).getText().trim(),
                            answerFields.get(i).isValueChanged() ? answerFields.get(i).getText().trim() : null));
            // Answers left unedited are passed as null, because their fields only hold the masking
            // stars.
            userAccountList.saveSecurityQuestions(account, map);
        }
    }
}
