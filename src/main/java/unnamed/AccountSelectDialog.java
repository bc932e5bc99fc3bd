/*
 * The modal login dialog of a user account list: pick a user, enter the password, OK. A password
 * the list validates makes that user current and calls onLoggedIn; a wrong one is reported and the
 * dialog closes confirmed (wasConfirmed) but, like a cancel, without a login (isCancelled). Given
 * a reset action, a further button offers to remove the project from the controller instead; the
 * dialog closes when that action goes ahead. Subclasses add buttons through addHelpButton.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.function.BooleanSupplier;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

@SuppressWarnings("serial")
public class AccountSelectDialog extends JDialog {

    private final UserAccountList accountList;
    private final JComboBox<String> userCombo = new JComboBox<>();
    private final JPasswordField passwordField = new JPasswordField(16);
    private boolean confirmed;
    private boolean cancelled = true;

    public AccountSelectDialog(UserAccountList accountList) {
        this(accountList, null, null);
    }

    /**
     * @param projectLink the controller the accounts belong to, shown in the title
     * @param resetAction removes the project from the controller; true when it went ahead
     */
    public AccountSelectDialog(UserAccountList accountList, AdcProjectLink projectLink, BooleanSupplier resetAction) {
        super(getDialogOwner(), "Login" + (projectLink == null ? "" : " - " + projectLink.getPlcName()),
            ModalityType.APPLICATION_MODAL);
        this.accountList = accountList;
        for (UserAccount account : accountList.getUserAccounts()) {
            userCombo.addItem(account.getUserName());
        }
        if (accountList.getCurrentUser() != null) {
            userCombo.setSelectedItem(accountList.getCurrentUser().getUserName());
        }

        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("User:"));
        fields.add(userCombo);
        fields.add(new JLabel("Password:"));
        fields.add(passwordField);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> onOk());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        buttons.add(okButton);
        buttons.add(cancelButton);
        if (resetAction != null) {
            JButton resetButton = new JButton("Remove CPU Project");
            resetButton.addActionListener(e -> {
                if (resetAction.getAsBoolean()) {
                    dispose();
                }
            });
            buttons.add(resetButton);
        }
        addHelpButton(buttons);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * @return the active window, which owns the dialog
     */
    protected static Window getDialogOwner() {
        for (Window window : Window.getWindows()) {
            if (window.isActive()) {
                return window;
            }
        }
        return null;
    }

    private void onOk() {
        confirmed = true;
        String name = (String) userCombo.getSelectedItem();
        UserAccount account = name == null ? null : accountList.getUserAccount(name);
        if (account != null && accountList.validateUserAccount(account, new String(passwordField.getPassword()))) {
            cancelled = false;
            accountList.setCurrentUser(account);
            onLoggedIn(account);
        } else {
            JOptionPane.showMessageDialog(this, "The user name or password is not correct.", "Login", JOptionPane.ERROR_MESSAGE);
        }
        dispose();
    }

    /**
     * Called when a user has logged in.
     */
    protected void onLoggedIn(UserAccount account) {
    }

    /**
     * Hook to add buttons beside OK and Cancel.
     */
    protected JPanel addHelpButton(JPanel buttonPanel) {
        return buttonPanel;
    }

    /**
     * @return true when OK was pressed, whether or not the login succeeded
     */
    public boolean wasConfirmed() {
        return confirmed;
    }

    /**
     * @return true when the dialog was closed without a login
     */
    public boolean isCancelled() {
        return cancelled;
    }
}
