/*
 * Shows a modal login form prefilled from ConnectionManager's saved credentials and signs in on a
 * SwingWorker, so the event thread stays free. Pressing Login or Enter runs attemptLogin, which
 * rejects blank input, disables the form and starts a LoginWorker. Its done method runs back on
 * the event thread and then does one of three things: it stores the token and disposes the dialog,
 * hands a service error to handleAuthFailure, or shows it through showError. A two-factor reply
 * prompts for a one-time password and starts a second worker. getToken stays null unless a login
 * succeeded.
 */
package unnamed;

import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.service.internal.IxonError;
import com.renlalio.comm.service.internal.ResponseException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

/**
 * Dialog for entering StrideLinx login credentials.
 * Handles authentication via a background SwingWorker and provides
 * two-factor authentication support.
 */
public class LoginDialog extends JDialog {

	private JTextField emailField;
	private JPasswordField passwordField;
	private JCheckBox savePasswordCheck;
	private JButton loginButton;
	private AdcUserToken token;

	public LoginDialog(Dialog parent) {
		super(parent, "StrideLinx Login", true);

		// Load saved credentials
		ConnectionManager manager = ConnectionManager.getInstance();
		// Index 0 is used as the email and index 1 as the password, and the password's length is
		// read below, so both entries must be present and non-null.
		String[] savedEntry = manager.getSavedCredentials();

		JPanel panel = new JPanel(new GridBagLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(270, 130));

		JLabel emailLabel = new JLabel("Email");
		emailField = new JTextField(savedEntry[0]);
		emailField.setPreferredSize(new Dimension(180, 25));

		JLabel passwordLabel = new JLabel("Password");
		passwordField = new JPasswordField(savedEntry[1]);
		passwordField.setPreferredSize(new Dimension(180, 25));

		savePasswordCheck = new JCheckBox("Save password");
		// The box starts ticked only when a saved password exists, so a stored password keeps
		// being saved unless the user clears the box.
		savePasswordCheck.setSelected(savedEntry[1].length() > 0);

		loginButton = new JButton("Login");
		loginButton.addActionListener(e -> attemptLogin());

		getRootPane().setDefaultButton(loginButton);

		// Layout components with GridBagLayout
		panel.add(emailLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0));
		panel.add(emailField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));
		panel.add(passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0));
		panel.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
		panel.add(savePasswordCheck, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		panel.add(loginButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Enables or disables all input fields and the login button.
	 * @param enabled true to enable fields, false to disable
	 */
	private void setFieldsEnabled(boolean enabled) {
		loginButton.setEnabled(enabled);
		emailField.setEnabled(enabled);
		passwordField.setEnabled(enabled);
		savePasswordCheck.setEnabled(enabled);
	}

	/**
	 * Validates the input fields and initiates the login process on a background thread.
	 */
	private void attemptLogin() {
		String email = emailField.getText().trim();
		char[] passwordChars = passwordField.getPassword();
		// The email is trimmed, so whitespace alone counts as missing; the early return leaves the
		// form enabled for another try.
		if (email.length() == 0 || passwordChars.length == 0) {
			JOptionPane.showMessageDialog(this,
					"Please enter an e-mail and password", "Missing Fields", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Disabling the form keeps a second click from starting a parallel worker;
		// LoginWorker.done decides whether to enable it again.
		setFieldsEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A null one-time password marks a plain first attempt; handleAuthFailure starts the
		// attempt that carries a code.
		new LoginWorker(null).execute();
	}

	/**
	 * Returns the authentication token obtained after successful login,
	 * or null if login was cancelled or failed.
	 * @return the user token, or null
	 */
	public AdcUserToken getToken() {
		return token;
	}

	/**
	 * Handles an authentication failure, showing an appropriate dialog.
	 * For two-factor authentication, prompts for an OTP code.
	 * @param exception the response exception containing error details
	 * @return true if the fields should be enabled again, false if a retry is in progress
	 */
	private boolean handleAuthFailure(ResponseException exception) {
		// The response data is read as an IxonError array and only the first message is read; its
		// text prefix alone selects the two-factor path.
		IxonError[] errors = exception.getResponses().getData();
		String errorMessage = errors[0].getMessage();
		boolean shouldClose = true;
		if (errorMessage.startsWith("Two Factor Authentication required")) {
			String otp = JOptionPane.showInputDialog(this, "Please enter your one-time password.");
			if (otp != null) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				new LoginWorker(otp).execute();
				// False keeps the form disabled while the retry worker runs, and that worker's own
				// done call closes or re-enables it. If the prompt is cancelled, the result stays
				// true so the user can edit the fields.
				shouldClose = false;
			}
		} else {
			JOptionPane.showMessageDialog(this,
					errorMessage + ".\nPlease check your credentials and try again.", "Unauthorized",
					JOptionPane.ERROR_MESSAGE);
		}
		return shouldClose;
	}

	/**
	 * Displays an unexpected error dialog.
	 * @param throwable the error to display
	 */
	private void showError(Throwable throwable) {
		throwable.printStackTrace();
		JOptionPane.showMessageDialog(this,
				"Unexpected error: " + throwable.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Background worker that authenticates with the StrideLinx service.
	 */
	class LoginWorker extends SwingWorker {

		private String otp;

		LoginWorker(String otpCode) {
			otp = otpCode;
		}

		protected AdcUserToken authenticate() {
			String email = emailField.getText().trim();
			char[] password = passwordField.getPassword();
			boolean savePassword = savePasswordCheck.isSelected();

			ConnectionManager manager = ConnectionManager.getInstance();
			// The fields are read here on the worker thread when it runs, so the two-factor retry
			// sends the same email and password as the first attempt, plus the code.
			AdcUserToken result = manager.login(email, new String(password), otp, savePassword);
			// Settings are saved only when login returns normally; if login throws, this is
			// skipped and the exception reaches done through get.
			manager.saveSettings();
			return result;
		}

		@Override
		protected void done() {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			boolean shouldEnableFields = true;
			try {
				// get wraps anything authenticate threw in an ExecutionException, which is why the
				// service error is taken from getCause below.
				token = (AdcUserToken) get();
			} catch (ExecutionException e) {
				if (e.getCause() instanceof ResponseException) {
					shouldEnableFields = handleAuthFailure((ResponseException) e.getCause());
					// The finally block still runs after this return, and it uses the flag
					// handleAuthFailure just set.
					return;
				}
				showError(e);
			} catch (Exception e) {
				showError(e);
			} finally {
				// A non-null token means success and disposes the modal dialog; otherwise the form
				// is enabled unless handleAuthFailure returned false.
				if (LoginDialog.this.token != null) {
					LoginDialog.this.dispose();
				} else {
					setFieldsEnabled(shouldEnableFields);
				}
			}
		}

		@Override
		protected Object doInBackground() {
			return authenticate();
		}
	}
}
