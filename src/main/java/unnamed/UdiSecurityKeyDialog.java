/*
 * Dialog that creates a new UDI security key or produces a replacement for an existing one. The
 * constructor lays out the fields, adding the old-password pair only in edit mode, and shows
 * itself as its last step. The OK handler runs validateInput and then isModified and, on success,
 * stores a newly built key that callers read through getSecurityKey. The key passed in is never
 * altered. An edit with no changes ends with null. Cancel leaves the field as it was: the original
 * key when editing, null when adding.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.bouncycastle.util.Arrays;

/**
 * A dialog wrapper for editing individual {@link UDISecurityKey} objects.
 */
public class UdiSecurityKeyDialog extends BaseDialog
{
  //An empty set of insets used to prefix any controls that have no preceded labels
	private static Insets  zeroInsets = new Insets(0, 0, 0, 0);
	
	/**
	 * Holds the key being edited, then the result after OK; it is also passed with the typed name
	 * to the duplicate-name check.
	 */
	private UDISecurityKey		securityKey;
	/**
	 * True when a key was passed in; it decides which fields exist and which validation branch
	 * runs.
	 */
	private boolean						editing;

	private JTextField			keyNameField;
	private JPasswordField	passwordField;
	private JPasswordField	confirmPasswordField;
	/**
	 * Created only in edit mode, so it is null when adding; each read of it is guarded by editing
	 * or by a non-null securityKey.
	 */
	private JPasswordField	oldPasswordField;
	
	/**
	 * Class constructor indicating the dialog to create a new {@link UDISecurityKey}.
	 * @param parent   Parent AWT window to execute the dialog.
	 */
	public UdiSecurityKeyDialog(Window parent)
	{
		// Delegates with a null key, which puts the dialog in add mode.
		this(parent, (UDISecurityKey)null);
	}
	
	/**
	 * Class constructor for the dialog to edit the specified {@link UDISecurityKey}.
	 * @param parent   Parent AWT window to execute the dialog.
	 * @param key      Key object to edit or {@code null} if a new object is to be created.
	 */
	public UdiSecurityKeyDialog(Window parent, UDISecurityKey key)
	{
		super(parent, ((key == null) ? "Add" : "Edit") + " UDI Security Key", true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(UdiSecurityDialog.class.getResource("/apps/images/useraccounts/user_edit.png")));
		setMinimumSize(new Dimension(315, 180));
		setResizable(false);
		
		editing = (key != null);
		securityKey = editing ? key : null;
		
		JPanel dialogMainPanel = new JPanel(new GridBagLayout());
		getContentPane().add(dialogMainPanel, BorderLayout.LINE_START);

		//Define an OK button with standard padding
		JButton okButton = new JButton("OK");
		// If validation fails, nothing else happens and the dialog stays open for correction.
		okButton.addActionListener((ActionEvent anEvent)->{
		  if (validateInput())
		  {
		    if (isModified())
		    {
		      //When editing, ignore the new password if it isn't specified
		      char[] password = passwordField.getPassword();
		      // Example: editing with the new-password field blank reuses the typed old password,
		      // which validateInput has already checked against the key, so only the name changes.
		      char[] newPassword = (editing && password.length == 0) ? oldPasswordField.getPassword() : password;
		      // A new key object is built every time; the one being edited is not updated in
		      // place.
		      securityKey = new UDISecurityKey(keyNameField.getText(), new String(newPassword));
		      setAccepted(true);
		      dispose();
		    }
		    else
		    {
		    	// An edit that changed nothing ends unconfirmed with a null key.
		    	securityKey = null;
		    	setAccepted(false);
		    	dispose();
		    }
		  }
		});
		addButton(okButton);
		setDefaultButton(okButton);

		//Create an identical Cancel button
		JButton cancelButton = new JButton("Cancel");
		// Cancel only disposes, so securityKey keeps whatever it held: the original key when
		// editing, null when adding.
		cancelButton.addActionListener((ActionEvent anEvent)->{dispose();});
		addButton(cancelButton);
		setCancelButton(cancelButton);
		
		//Row 0
		dialogMainPanel.add(new JLabel("Key Name"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
		    GridBagConstraints.WEST, GridBagConstraints.NONE, zeroInsets, 0, 0));
		
		//Row 1
		keyNameField = new JTextField(15);
		//default text is only set if we're editing an existing key
		keyNameField.setText(editing ? securityKey.getName() : "");
		dialogMainPanel.add(keyNameField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
		    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, zeroInsets, 0, 0));
		
		//Rows 0 and 1 of this column are only in use when editing an existing key
		if (editing)
		{
		// The old-password label and field sit in column 1, beside the key name.
		dialogMainPanel.add(new JLabel("Old Password"), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
		    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,10,0,0), 0, 0));
		  
		  oldPasswordField = new JPasswordField(15);
		dialogMainPanel.add(oldPasswordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
		    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,10,0,0), 0, 0));
		}

		//Column 0, rows 2 and 3
		dialogMainPanel.add(new JLabel(editing ? "New Password" : "Password"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
		    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,0,0,0), 0, 0));
		
    passwordField = new JPasswordField(15);
    dialogMainPanel.add(passwordField, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, zeroInsets, 0, 0));
		
		//Column 1, rows 2 and 3
    dialogMainPanel.add(new JLabel(editing ? "Confirm New Password" : "Confirm Password"), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,10,0,0), 0, 0));
    
    confirmPasswordField = new JPasswordField(15);
    dialogMainPanel.add(confirmPasswordField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));
		
		pack();
		// Shown only after every field exists, since the OK handler and validation read all of
		// them.
		setVisible(true);
	}
	
	/**
	 * Attempt to validate the text fields on the dialog.
	 * @return  {@code true} if each text field validates or {@code false} if the dialog should not
	 * be closed (or committed).
	 * Since the dialog has two modes of operation, this method checks the current mode and
	 * conditionally validates any fields that only appear in these modes.
	 */
	public boolean validateInput()
	{
	  // Checked first so an empty name gets its own message before the length rule.
	  if (keyNameField.getText().length() == 0)
    {
      JOptionPane.showMessageDialog(UdiSecurityKeyDialog.this, "Key name must not be empty", "Missing Value", JOptionPane.ERROR_MESSAGE);
      return(false);
    }
	  
	  // With empty names already handled, this rejects names of 33 or more characters.
	  if (keyNameField.getText().length() < 1 || keyNameField.getText().length() > 32)
	  {
	    JOptionPane.showMessageDialog(UdiSecurityKeyDialog.this, "Key name must be between 1 and 32 characters long", "Invalid Key Name", JOptionPane.ERROR_MESSAGE);
      return(false);
	  }
	  
	  // The typed name is checked against existing keys together with securityKey, which is null
	  // when adding.
	  if (UDISecurityContext.getInstance().isKeyNameExisting(keyNameField.getText(), securityKey))
	  {
      JOptionPane.showMessageDialog(UdiSecurityKeyDialog.this, "Key name is already in use", "Duplicate Name", JOptionPane.ERROR_MESSAGE);
      return(false);
	  }
	  
	  if (editing)
	  {
	    //Validate old password
	    String oldPassword = new String(oldPasswordField.getPassword());
	    
	    if (oldPassword.length() == 0)
	    {
	      JOptionPane.showMessageDialog(UdiSecurityKeyDialog.this, "Old password is required when making changes", "Missing Password", JOptionPane.ERROR_MESSAGE);
        return(false);
	    }
	    
	    // The old password must match the key being edited before any change is accepted, even a
	    // change to the name only.
	    if (!securityKey.validateKey(oldPassword))
	    {
	      JOptionPane.showMessageDialog(UdiSecurityKeyDialog.this, "Old password is incorrect. Please try again.", "Incorrect Password", JOptionPane.ERROR_MESSAGE);
	      return(false);
	    }
	    
	    //Validate new password
	    char[] newPassword = passwordField.getPassword();
	    char[] confirmedNewPassword = confirmPasswordField.getPassword();
	    
	    //if one or both of the password fields is specified (pass) to validation
	    //if neither is specified, there are no changes to the password so nothing to check
	    if (newPassword.length > 0 || confirmedNewPassword.length > 0)
	    {
	      if (newPassword.length == 0 || confirmedNewPassword.length == 0 || !Arrays.areEqual(newPassword, confirmedNewPassword))
  	    {
  	      JOptionPane.showMessageDialog(UdiSecurityKeyDialog.this, "New passwords do not match", "Mismatched Passwords", JOptionPane.ERROR_MESSAGE);
  	      return(false);
  	    }
	      
	      // Only the new password's length is tested, because the confirm field equals it by this
	      // point.
	      if (newPassword.length < 8 || newPassword.length > 128)
	      {
          JOptionPane.showMessageDialog(UdiSecurityKeyDialog.this, "New password must be between 8 and 128 characters long", "Invalid Password", JOptionPane.ERROR_MESSAGE);
          return(false);
        }
	    }
	  }
	  else
  	{
    	// When adding, both password fields are required, unlike edit mode where they may be left
    	// blank.
    	if (passwordField.getPassword().length == 0 || confirmPasswordField.getPassword().length == 0)
      {
        JOptionPane.showMessageDialog(UdiSecurityKeyDialog.this, "Password fields must not be empty", "Missing Value", JOptionPane.ERROR_MESSAGE);
        return(false);
      }
      
      if (!Arrays.areEqual(passwordField.getPassword(), confirmPasswordField.getPassword()))
      {
        JOptionPane.showMessageDialog(UdiSecurityKeyDialog.this, "Passwords do not match", "Mismatched Passwords", JOptionPane.ERROR_MESSAGE);
        return(false);
      }
      
      // The range is 8 to 128 characters inclusive; 7 fails and 8 passes.
      if (passwordField.getPassword().length < 8 || passwordField.getPassword().length > 128)
      {
        JOptionPane.showMessageDialog(UdiSecurityKeyDialog.this, "New password must be between 8 and 128 characters long", "Invalid Password", JOptionPane.ERROR_MESSAGE);
        return(false);
      }
  	}
	  
		return(true);
	}
	
	/**
   * Query whether the user changed anything in the dialog since it was opened.
   * @return {@code true} if anything was modified, or {@code false} if there
   * were no changes.
   */
	public boolean isModified()
	{
	  // With no key yet, as in add mode, any input that passed validation counts as a change.
	  if (securityKey == null)
	  {
	    return true;
	  }
	  
	  //Modified if the key name changed or a new password was given that differs from the old one
	  return !keyNameField.getText().equals(securityKey.getName())
	      || (passwordField.getPassword().length > 0
	          && !Arrays.areEqual(oldPasswordField.getPassword(), passwordField.getPassword()));
	}
	
	/**
	 * Retrieve the configured security key.
	 * @return  The security key currently held by the dialog, or {@code null} if there is none.
	 */
	public UDISecurityKey getSecurityKey()
	{
		return securityKey;
	}
}
