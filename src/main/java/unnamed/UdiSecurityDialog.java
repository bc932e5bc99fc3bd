/*
 * Modal dialog for managing UDI security keys. A left table lists the keys, with a fixed "no
 * security" row at index 0, and a right table lists every UDI definition with the name of the key
 * that secures it. Add, Edit, Delete and the ">>" assign button each build an undoable edit,
 * perform it, and register it with UndoManager only when it succeeds. Before any change that
 * involves a key the context has not yet authorized, the user must pass UdiAuthDialog. While open,
 * the dialog listens to UDISecurityContext through PropertyChangeHub and rebuilds both tables on
 * the key and assignment events it handles. A static SecurityKeyNotifier, shared by all instances,
 * receives property-change listener registrations.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.AssignUdiSecurityEdit;
import com.renlalio.apps.pac.undoedits.DeleteUdiSecurityEdit;
import com.renlalio.apps.pac.undoedits.EditUdiSecurityEdit;
import com.renlalio.apps.pac.undoedits.AddUdiSecurityKeyEdit;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class UdiSecurityDialog extends BaseDialog implements PropertyChangeListener {
  /**
   * Shared zero insets for the two table scroll panes.
   */
  private static Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

  private JPanel mainPanel;
  private JTable keyTable;
  private JTable assignTable;
  private JButton editButton;
  private JButton deleteButton;
  private JButton assignButton;

  private SecurityKeyTableModel keyTableModel;
  private UdiDefinitionTableModel assignTableModel;
  
  /**
   * Property name that SecurityKeyNotifier.fireKeyUpdated uses for its events.
   */
  public static String KEY_UPDATED_PROPERTY = "SECURITY_KEY_UPDATED";
  /**
   * Created lazily by the first instance's init and shared by every dialog; the listener add and
   * remove overrides route through it.
   */
  public static SecurityKeyNotifier notifier;

  /**
   * Read-only model with the definition name in column 0 and the key name, or "" when unsecured,
   * in column 1.
   */
  public static class UdiDefinitionTableModel extends DefaultTableModel
  {
    public UdiDefinitionTableModel(List<UDIDefinition> defs)
    {
      setDefinitions(defs);
    }
    
    public boolean isCellEditable(int row, int colmn)
    {
      return false;
    }
    
    /**
     * Matches by comparing the key's name with the column 1 string, so unsecured rows ("") never
     * match a named key. Row indices come back in ascending order.
     */
    public List<Integer> findDefinitionRows(UDISecurityKey key) {
      List<Integer> result = new ArrayList<Integer>();
      for (int i = 0; i < getRowCount(); i++) {
        if (key.getName().equals(getValueAt(i, 1))) {
          result.add(i);
        }
      }
      
      return result;
    }
    
    /**
     * Replaces the whole data vector each time, so refresh can call it again with a fresh
     * definition list.
     */
    void setDefinitions(List<UDIDefinition> defs)
    {
      String[] colNames = new String[] { "UDI Definition", "Secured by Key" };
      Object[][] tableData = new Object[defs.size()][colNames.length];
      for (int i = 0; i < defs.size(); i++)
      {
        tableData[i][0] = defs.get(i).getName();
        // getSecurityKey is read only for definitions whose security is enabled.
        tableData[i][1] = defs.get(i).getSecurityEnabled() ? defs.get(i).getSecurityKey().getName() : "";
      }
      
      setDataVector(convertToVector(tableData), convertToVector(colNames));
    }
  }
  
  private class SecurityKeyTableModel extends DefaultTableModel
  {
    public SecurityKeyTableModel(List<UDISecurityKey> keys)
    {
      setKeys(keys);
    }
    
    public boolean isCellEditable(int row, int column)
    {
      return false;
    }
    
    void setKeys(List<UDISecurityKey> keys)
    {
      String[] colNames = new String[] { "Security Key" };
      Object[][] tableData = new Object[keys.size() + 1][colNames.length];
      tableData[0][0] = UDISecurityKey.noSecurity;
      for (int i = 0; i < keys.size(); i++)
        tableData[i + 1][0] = keys.get(i);
      
      setDataVector(convertToVector(tableData), convertToVector(colNames));
    }
  }
  
  /**
   * Only makes sure the shared notifier exists; it builds none of the tables or buttons.
   */
  public UdiSecurityDialog()
  {
    init();
  }
  
  public UdiSecurityDialog(Window parent)
  {
    super(parent, "UDI Security Management", true);
    init();
    setIconImage(Toolkit.getDefaultToolkit().getImage(UdiSecurityDialog.class.getResource("/apps/images/udi/secure.png")));
    setMinimumSize(new Dimension(650, 400));
    
    // Paired with the removal in dispose, which stops context events from reaching a closed
    // dialog.
    PropertyChangeHub.addListener(UDISecurityContext.class, this);

    // Build maps of original and candidate key assignments
    Map<String, UDISecurityKey> originalMap = new HashMap<String, UDISecurityKey>();
    Map<String, UDISecurityKey> editMap = new HashMap<String, UDISecurityKey>();

    List<UDIDefinition> defs = UDIDataManager.getInstance().getUDIDefs();

    for(UDIDefinition def : defs) {
      originalMap.put(
        def.getName(), 
        def.getSecurityEnabled() ? def.getSecurityKey().getCopy() :
          null
      );
      
      editMap.put(
        def.getName(), 
        def.getSecurityEnabled() ? def.getSecurityKey().getCopy() :
          null
      );
    }

    // Add main controller panel
    mainPanel = new JPanel(new GridBagLayout());
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    
    // Binds the undo and redo accelerators on the root pane so that they work while this modal
    // dialog has focus.
    registerAction(com.renlalio.apps.action.UndoAction.getAction());
    registerAction(com.renlalio.apps.action.RedoAction.getAction());
    
    // Add the close button
    JButton closeButton = new JButton("Close");
    // Closing goes through dispose, which also unregisters the context listener.
    closeButton.addActionListener((event) -> this.dispose() );
    addButton(closeButton);
    setDefaultButton(closeButton);
    setCancelButton(closeButton);
    
    // Add the help button
    JButton helpButton = new JButton("Help");
    ActionRegistry.registerHelp(getRootPane(), helpButton, "UDI_SECURITY");
    addButton(helpButton);
    
    // Add the available key panel
    UDISecurityContext ctx = UDISecurityContext.getInstance();
    keyTableModel = new SecurityKeyTableModel(ctx.getAllKeys());
    keyTable = new JTable(keyTableModel);
    keyTable.setName("UDISecurityKeyTable");
    keyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    keyTable.getSelectionModel().addListSelectionListener((event) -> updateButtonStates());
    keyTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Only a double left-click on a real key edits it; row 0, the no-security entry, and no
        // selection (-1) are ignored.
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2 && keyTable.getSelectedRow() > 0)
        {
          editKey();
        }
      }
    });
    JScrollPane jscp = new JScrollPane(keyTable);
    jscp.setPreferredSize(new Dimension(162, 250));
    // The key table spans grid columns 1–3 above the three key buttons in row 2. The ">>" button
    // sits in column 4 and the definition table in column 5. Horizontal weights of 0.3 and 0.6
    // share extra width between the two tables.
    mainPanel.add(jscp, new GridBagConstraints(
      1, 1, 3, 1, 0.3, 1.0, 
      GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
      EMPTY_INSETS, 0, 0));
    
    // Add khe key management buttons
    JButton addButton = new JButton("Add");
    addButton.setToolTipText("Add a new key");
    mainPanel.add(addButton, new GridBagConstraints(
      1, 2, 1, 1, 0, 0, 
      GridBagConstraints.CENTER, GridBagConstraints.NONE, 
      new Insets(10, 2, 10, 2), 0, 0)
    );
    addButton.addActionListener((event) -> addKey() );
    
    editButton = new JButton("Edit");
    mainPanel.add(editButton, new GridBagConstraints(
      2, 2, 1, 1, 0, 0, 
      GridBagConstraints.CENTER, GridBagConstraints.NONE, 
      new Insets(10, 2, 10, 2), 0, 0)
    );
    editButton.addActionListener((event) -> editKey() );
    
    deleteButton = new JButton("Delete");
    mainPanel.add(deleteButton, new GridBagConstraints(
      3, 2, 1, 1, 0, 0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(10, 2, 10, 2), 0, 0)
    );
    deleteButton.addActionListener((event) -> deleteKey() );
    
    // Add the assingment panel
    assignButton = new JButton(">>");
    mainPanel.add(assignButton, new GridBagConstraints(
      4, 1, 1, 1, 0, 0, 
      GridBagConstraints.CENTER, GridBagConstraints.NONE, 
      new Insets(0, 10, 0, 10), 0, 0)
    );
    assignButton.addActionListener((event) -> assignKeys() );
    
    assignTableModel = new UdiDefinitionTableModel(defs);
    assignTable = new JTable(assignTableModel);
    assignTable.setName("UDISecurityAssignTable");
    // Multiple selection lets one key be assigned to several definitions in a single edit.
    assignTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    assignTable.getSelectionModel().addListSelectionListener((event) -> updateButtonStates());
    assignTable.getColumnModel().getColumn(0).setMinWidth(150);
    assignTable.getColumnModel().getColumn(1).setMinWidth(100);
    
    jscp = new JScrollPane(assignTable);
    jscp.setPreferredSize(new Dimension(250, 250));
    mainPanel.add(jscp, new GridBagConstraints(
      5, 1, 1, 1, 0.6, 1.0, 
      GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
      EMPTY_INSETS, 0, 0));
    
    // With nothing selected yet, Edit, Delete and ">>" all start disabled.
    updateButtonStates();
    
    keyTableModel.setKeys(UDISecurityContext.getInstance().getAllKeys());
    assignTableModel.setDefinitions(defs);
    
    pack();
  }
  
  /**
   * Each of the four context event names handled here triggers a full refresh; any other property
   * name is ignored.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName() == "propUdiCtx_NewKey") {
      refresh();
    } else if (evt.getPropertyName() == "propUdiCtx_DelKey") {
      refresh();
    } else if (evt.getPropertyName() == "propUdiCtx_UpdKey") {
      refresh();
    } else if (evt.getPropertyName() == "propUdiCtx_AsgnKey") {
      refresh();
    }
  }
  
  public void dispose()
  {
    // Unregisters before the base dispose, so no refresh can run against a disposed dialog.
    PropertyChangeHub.removeListener(UDISecurityContext.class, this);

    // Perform the base action for dialog dispose
    super.dispose();
  }
  
  private void init()
  {
    if(notifier == null)
      notifier = new SecurityKeyNotifier();
  }
  
  /**
   * Re-reads definitions and keys from their managers instead of patching rows, then recomputes
   * the button states for the new selection.
   */
  public void refresh()
  {
    List<UDIDefinition> defs = UDIDataManager.getInstance().getUDIDefs();
    keyTableModel.setKeys(UDISecurityContext.getInstance().getAllKeys());
    assignTableModel.setDefinitions(defs);
    updateButtonStates();
  }
  
  /**
   * The ">>" button is enabled only with a key row selected (>= 0); row 0 means that security is
   * removed. Both maps start with a copy of every definition's current key, or null when it is
   * unsecured, and only the selected definitions are then overridden in newKeys. Each key the
   * context has not yet authorized, whether the old key being replaced or the new one, is queued
   * once, with the definitions it affects. For example, selecting A (unauthorized K1) and B
   * (unsecured) with an unauthorized K2 gives pendingAuth [K1, K2], K1→[A] and K2→[A, B].
   */
  private void assignKeys() {
    int ixk = keyTable.getSelectedRow();
    int[] ixs = assignTable.getSelectedRows();

    UDISecurityKey srcKey = (UDISecurityKey) keyTableModel.getValueAt(ixk, 0);
    List<UDISecurityKey> pendingAuth = new ArrayList<UDISecurityKey>();
    Map<String, List<String>> usagePerKey = new HashMap<String, List<String>>();

    List<UDIDefinition> defs = UDIDataManager.getInstance().getUDIDefs();
    Map<String, UDISecurityKey> originalKeys = new HashMap<String, UDISecurityKey>();
    Map<String, UDISecurityKey> newKeys = new HashMap<String, UDISecurityKey>();
    
    for (UDIDefinition def : defs)
    {
      // Unselected definitions keep the same copy in both maps, so the edit sees them as
      // unchanged.
      UDISecurityKey key = def.getSecurityEnabled() ? def.getSecurityKey().getCopy() : null;
      originalKeys.put(def.getName(), key);
      newKeys.put(def.getName(), key);
    }
    
    for(int ix : ixs)
    {
      String udiDefName = (String)assignTableModel.getValueAt(ix, 0);
      UDISecurityKey originalKey = originalKeys.get(udiDefName);
      // Row 0 maps to null, meaning no key.
      newKeys.put(udiDefName, ixk > 0 ? srcKey : null);
      
      if(originalKey != null && !UDISecurityContext.isKeyAuthorized(originalKey))
      {
        // This is a security scenario - we need to process it:
        if(!usagePerKey.containsKey(originalKey.getName()))
        {
          pendingAuth.add(originalKey);
          usagePerKey.put(originalKey.getName(), new ArrayList<String>());
        }
        
        usagePerKey.get(originalKey.getName()).add(udiDefName);
      }
      
      if(ixk > 0 && !UDISecurityContext.isKeyAuthorized(srcKey))
      {
        // This is a security scenario - we need to process it:
        if(!usagePerKey.containsKey(srcKey.getName()))
        {
          pendingAuth.add(srcKey);
          usagePerKey.put(srcKey.getName(), new ArrayList<String>());
        }
        
        usagePerKey.get(srcKey.getName()).add(udiDefName);
      }
    }
    
    if(pendingAuth.size() > 0)
    {
      // The auth dialog's constructor calls setVisible(true) on a dialog created with the modal
      // flag, so isAuthenticated is read after the user closes it.
      UdiAuthDialog auth = new UdiAuthDialog(this, pendingAuth, usagePerKey);
      if(!auth.isAuthenticated())
      {
        JOptionPane.showMessageDialog(
          this, 
          "The key cannot be assigned without authentication.", 
          "Authentication Failed",
          JOptionPane.ERROR_MESSAGE
        );
        // Failed or cancelled authentication leaves every assignment untouched, and no edit is
        // created.
        return;
      }
    }

    // The edit receives the full maps, including definitions that did not change.
    AssignUdiSecurityEdit asignAction = new AssignUdiSecurityEdit(originalKeys, newKeys);
    if (asignAction.performEdit())
      UndoManager.addEdit(asignAction);
    
    updateButtonStates();
  }
  
  /**
   * Reachable only with a key row above 0, because of the button state and the double-click check.
   * The key dialog returns the replacement key, and the edit keeps both the old and the new key
   * for undo.
   */
  private void editKey() {
    UDISecurityKey key = (UDISecurityKey) keyTableModel.getValueAt(keyTable.getSelectedRow(), 0);
    UdiSecurityKeyDialog edit = new UdiSecurityKeyDialog(SwingUtilities.getWindowAncestor(this), key);
    if(edit.isAccepted()) {
      EditUdiSecurityEdit editAction = new EditUdiSecurityEdit(key, edit.getSecurityKey());
      if (editAction.performEdit())
        UndoManager.addEdit(editAction);
    }
  }
  
  /**
   * Finds the definitions secured by this key by name and lists them in a confirmation. For
   * example, with two users the message reads "Deleting this key will remove security from the
   * following UDI definitions:" followed by each name on its own indented line. Confirmation comes
   * before authentication, so cancelling never prompts for a password.
   */
  private void deleteKey() {
    UDISecurityKey key = (UDISecurityKey) keyTableModel.getValueAt(keyTable.getSelectedRow(), 0);
    List<Integer> udiRows = assignTableModel.findDefinitionRows(key);
    List<String> pendingKeyReplace = new ArrayList<String>();

    if(udiRows.size() > 0)
    {
      String msg = "Deleting this key will remove security from the following UDI definitions:\n\n";
      for (int i = 0; i < udiRows.size(); i++) {
        pendingKeyReplace.add((String) assignTableModel.getValueAt(udiRows.get(i), 0));
        msg += "      " + assignTableModel.getValueAt(udiRows.get(i), 0) + "\n";
      }
      
      // Any answer other than OK, including closing the prompt, aborts the delete.
      if (JOptionPane.showConfirmDialog(this, msg + "\n", "Confirm Delete", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
        return;
    }

    if (!UDISecurityContext.isKeyAuthorized(key)) {
      List<UDISecurityKey> pendingAuth = new ArrayList<UDISecurityKey>();
      Map<String, List<String>> usagePerKey = new HashMap<String, List<String>>();

      pendingAuth.add(key);
      // The auth dialog's tooltip for this key lists the affected definitions; that list is empty
      // when no definition uses the key.
      usagePerKey.put(key.getName(), pendingKeyReplace);

      UdiAuthDialog auth = new UdiAuthDialog(this, pendingAuth, usagePerKey);
      if (!auth.isAuthenticated())
          return;
    }
    
    DeleteUdiSecurityEdit deleteAction = new DeleteUdiSecurityEdit(key);
    if (deleteAction.performEdit())
      UndoManager.addEdit(deleteAction);
  }
  
  /**
   * The edit is created and registered only when the user confirms the new-key dialog.
   */
  private void addKey() {
    UdiSecurityKeyDialog edit = new UdiSecurityKeyDialog(SwingUtilities.getWindowAncestor(this));
    if(edit.isAccepted()) {
      AddUdiSecurityKeyEdit addAction = new AddUdiSecurityKeyEdit(edit.getSecurityKey());
      if (addAction.performEdit())
        UndoManager.addEdit(addAction);
    }
   
  }
  
  /**
   * Row 0 counts as a valid assign source but not as an editable key. For example, no key row (-1)
   * disables all three buttons, while row 0 with two definitions selected enables only ">>", which
   * then clears security on both.
   */
  private void updateButtonStates() {
    int selKeyRow = keyTable.getSelectedRow();
    int[] selDefRows = assignTable.getSelectedRows();
    
    // We will consider no selection and 0 selected to be the same for buttons
    boolean isKeySelected = selKeyRow > 0;
    boolean isAssignPossible = selKeyRow >= 0 && selDefRows.length > 0;
    
    editButton.setEnabled(isKeySelected);
    editButton.setToolTipText(isKeySelected ? "Edit the selected key" : "Select a key to edit");
    
    deleteButton.setEnabled(isKeySelected);
    deleteButton.setToolTipText(isKeySelected ? "Delete the selected key" : "Select a key to delete");
    
    assignButton.setEnabled(isAssignPossible);
    assignButton.setToolTipText(isAssignPossible ? "Assign the key to the selected UDI definition(s)" : "Select a key to assign and at least one target UDI definition");
  }
     
  /**
   * Maps the action's accelerator to its name in the root pane's ancestor-of-focus input map, so
   * the shortcut fires whichever child component has focus.
   */
  private void registerAction(Action action)
  {
    KeyStroke key = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
    String actionName = (String) action.getValue(Action.NAME);
    
    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, actionName);
    getRootPane().getActionMap().put(actionName, action);
  }
  
  /**
   * Listener registration on any dialog instance goes to the shared static notifier instead of the
   * component itself.
   */
  @Override
  public void addPropertyChangeListener(PropertyChangeListener newListener)
  {
    notifier.addPropertyChangeListener(newListener);
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    notifier.removePropertyChangeListener(listener);
  }
  
  public class SecurityKeyNotifier
  {
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener newListener)
    {
      changeSupport.addPropertyChangeListener(newListener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
      changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Fires with the definition in the old-value slot and the previous key in the new-value slot.
     */
    public void fireKeyUpdated(UDIDefinition udi, final UDISecurityKey oldKey)
    {
      changeSupport.firePropertyChange(KEY_UPDATED_PROPERTY, udi, oldKey);
    }
  }
}
