/*
 * Modal dialog that asks for a password for each listed UDI security key and shows itself from its
 * constructor, so callers read isAuthenticated once it has closed. Each key gets a label, whose
 * tooltip names the definitions that use it, and a password field in the same row. OK checks the
 * entries in order, marking each passing key as authorized in UDISecurityContext, and closes only
 * when all of them pass; otherwise it shows an error and stays open. Cancel closes with
 * authentication false.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class UdiAuthDialog extends BaseDialog {
  
  private List<UDISecurityKey> keys;
  private List<JPasswordField> passwordFields;
  private JPanel mainPanel;
  private boolean authenticated;
  
  
  /**
   * Each key receives a one-item list holding udiDef, so every tooltip names that single
   * definition.
   */
  public UdiAuthDialog(Window parent, String udiDef, UDISecurityKey... key) 
  {
    super(parent, "UDI Security Authentication", true);
    List<UDISecurityKey> keyList = new ArrayList<UDISecurityKey>();
    Map<String, List<String>> udiDefs = new HashMap<String, List<String>>();
    
    for(UDISecurityKey k : key) {
      List<String> list = new ArrayList<String>();
      keyList.add(k);
      list.add(udiDef);
      udiDefs.put(k.getName(), list);
    }
    
    buildDialog(keyList, udiDefs);
  }
  
  public UdiAuthDialog(Window parent, List<UDISecurityKey> keys, Map<String, List<String>> udiDefs) 
  {
    super(parent, "UDI Security Authentication", true);
    
    buildDialog(keys, udiDefs);
  }

  /**
   * udiDefs must contain a list for every key's name, because each label's tooltip is built from
   * it. The height grows by 25 per key; for example, two keys give 150 + 2 × 25 = 200.
   */
  private void buildDialog(List<UDISecurityKey> keys, Map<String, List<String>> udiDefs)
  {
    this.keys = keys;
    authenticated = false;
    
    passwordFields = new ArrayList<JPasswordField>();
    
    setIconImage(Toolkit.getDefaultToolkit().getImage(UdiSecurityDialog.class.getResource("/apps/images/udi/secure.png")));
    setPreferredSize(new Dimension(375, 150 + this.keys.size() * 25));
    setResizable(false);
    
    // Add main controller panel
    mainPanel = new JPanel(new GridBagLayout());
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    
    // Add the action buttons
    JButton okButton = new JButton("OK");
    okButton.addActionListener((event) -> {
      // The dialog closes only after every password validates; on failure it stays open for
      // another try.
      if(checkPasswords()) {
        setAccepted(true);
        authenticated = true;
        dispose();
      } else {
        JOptionPane.showMessageDialog(
          this, 
          (keys.size() > 1 ? 
            "One or more passwords are incorect." :
            "The password is incorrect."
          ) + "\nPlease try again.",
          "Incorrect Password",
          JOptionPane.ERROR_MESSAGE);
      }
    });
    addButton(okButton);
    setDefaultButton(okButton);
    
    JButton cancelButton = new JButton("Cancel");
    // Clearing both flags makes isAuthenticated return false after a cancel.
    cancelButton.addActionListener((event) -> {
      setAccepted(false);
      authenticated = false;
      dispose();
    });
    addButton(cancelButton);
    
    // Add the login panel details
    mainPanel.add(new JLabel("Please enter the password for the following UDI security key(s):"), new GridBagConstraints(
        0, 0, 2, 1, 0.3, 0, 
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
        new Insets(0, 0, 15, 0), 0, 0));
    
    for(int i = 0; i < keys.size(); i++) {
      UDISecurityKey key = keys.get(i);
      JLabel label = new JLabel(key.getName());
      StringBuffer authorDefs = new StringBuffer("Used by UDI definition(s):");
      for(String s : udiDefs.get(key.getName()))
        authorDefs.append(" " + s + ",");
      // Removes the comma appended after the last name; for example, "…: A, B," becomes "…: A, B".
      authorDefs.deleteCharAt(authorDefs.length() - 1);
      
      label.setToolTipText(authorDefs.toString());
      
      mainPanel.add(label, new GridBagConstraints(
          0, i + 1, 1, 1, 0, 0, 
          GridBagConstraints.EAST, GridBagConstraints.NONE, 
          new Insets(0, 0, 5, 0), 10, 0));
      
      // Add the password field for this key
      JPasswordField key_pw = new JPasswordField(20);
      passwordFields.add(key_pw);
      mainPanel.add(key_pw, new GridBagConstraints(
          1, i + 1, 1, 1, 1, 0, 
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
          new Insets(0, 0, 5, 10), 0, 0));
    }
    
    pack();
    // The dialog is made visible at the end of construction, so the constructor returns only after
    // it has closed.
    setVisible(true);
  }
  
  private boolean checkPasswords() {
    // Stops at the first wrong password. Keys checked before it stay marked as authorized; for
    // example, if key 1 passes and key 2 fails, key 1 remains authorized in the context.
    for(int i = 0; i < keys.size(); i++) {
      UDISecurityKey key = keys.get(i);
      JPasswordField entry = passwordFields.get(i);
      
      if(!key.validateKey(new String(entry.getPassword())))
        return false;
      
      UDISecurityContext.markKeyAuthorized(key);
    }
    
    return true;
  }
  
  public boolean isAuthenticated() {
    // True only when OK was confirmed and every password passed.
    return isAccepted() && authenticated;
  }
}
