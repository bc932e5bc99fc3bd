/*
 * Builds a Swing form for editing a UDIDefinition's name, comment, major and minor version,
 * suffix, revision note, author and security key, with OK, Cancel and Help buttons. OK runs
 * applyChanges: a new definition gets the control values written straight onto it, while an
 * existing one gets a rename, a property edit, a comment update and a security key edit grouped
 * into one compound undo step. Before any of that, a changed security key that is not already
 * authorized needs a successful authentication dialog. The panel listens on ViewEventBus for
 * project scope changes and enables OK only while the project context allows changes. The caller
 * learns the outcome through resultCallback: true after a successful apply, false on Cancel.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.AssignUdiSecurityEdit;
import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.StyleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.border.LineBorder;

/**
 * Implements ViewListener so the event bus can call viewChanged when the project scope changes.
 */
public class DefinitionEditorPanel extends JPanel implements ViewListener {
   /**
    * The definition being edited. It is modified in place on the create path and read for old
    * values by the undo edits.
    */
   private UDIDefinition definition;
   private ValueTextField nameField;
   private ValueTextArea revisionNoteArea;
   private ValueTextField authorField;
   private ValueTextArea commentArea;
   private NumberSpinner minorSpinner;
   private NumberSpinner majorSpinner;
   private JComboBox<UDISecurityKey> securityKeyCombo;
   private JButton okButton;
   private JButton cancelButton;
   private JButton helpButton;
   /**
    * Receives true only when applyChanges succeeds and false when Cancel is pressed. A failed
    * apply calls nothing, so the dialog stays open.
    */
   private Consumer<Boolean> resultCallback;
   /**
    * Chooses between writing the fields directly (true) and recording undoable edits against an
    * existing definition (false). It also forces name validation and skips the no-change shortcut.
    */
   private boolean isNew;
   private ValueTextField suffixField;

   public DefinitionEditorPanel(BaseDialog dialog, UDIDefinition definition, Consumer<Boolean> resultCallback, boolean isNew) {
      this.definition = definition;
      this.resultCallback = resultCallback;
      this.isNew = isNew;

      // initComponents must run before anything else touches the fields, because it creates every
      // control, including okButton, which updateOkButton needs.
      this.initComponents(dialog);

      this.revalidate();
      this.repaint();
   }

   private void initComponents(BaseDialog dialog) {
      // Registration happens before the controls exist. Only ProjectScopeEvent is subscribed,
      // which is the only kind viewChanged reacts to.
      ViewEventBus.register(ProjectScopeEvent.class, this);

      JPanel definitionTab = new JPanel();

      JLabel nameLabel = new JLabel("Name");

      nameField = new ValueTextField();
      this.nameField.setColumns(10);
      // The name is capped at 32 characters. The author field gets 64 and both text areas 1024
      // through their LimitedDocument.
      this.nameField.setMaxLength(32);
      this.nameField.setText(definition.getName());
      // Each control is given the definition's value both as text and through setNewValue. The
      // undo edit later restores fields only through setNewValue, so that call has to keep the
      // control's tracked value in step with the model.
      this.nameField.setNewValue(definition.getName());
      this.nameField.setBorder(new LineBorder(Color.LIGHT_GRAY));

      JLabel commentLabel = new JLabel("Comment");

      JScrollPane commentScroller = new JScrollPane();
      commentScroller.setPreferredSize(new Dimension(550, 40));
      commentScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      this.commentArea = new ValueTextArea();
      this.commentArea.setColumns(20);
      this.commentArea.setRows(3);
      commentScroller.setViewportView(this.commentArea);
      this.commentArea.setText(this.definition.getComment());
      this.commentArea.setNewValue(this.definition.getComment());
      // Setting the caret to 0 after loading keeps the start of a long comment visible in the
      // small scroller.
      this.commentArea.setCaretPosition(0);
      this.commentArea.setLineWrap(true);
      this.commentArea.setWrapStyleWord(true);
      ((LimitedDocument)this.commentArea.getDocument()).setMaxLength(1024);

      JLabel revisionLabel = new JLabel("Revision");

      this.minorSpinner = new NumberSpinner();
      this.minorSpinner.setNewValue(this.definition.getMinorVersion());
      this.minorSpinner.setMax(9999);
      this.minorSpinner.setMin(0);
      // The "#" pattern shows the version as a bare integer.
      this.minorSpinner.setEditor(new JSpinner.NumberEditor(this.minorSpinner, "#"));

      this.majorSpinner = new NumberSpinner();
      this.majorSpinner.setNewValue(this.definition.getMajorVersion());
      this.majorSpinner.setMax(9999);
      this.majorSpinner.setMin(0);
      this.majorSpinner.setEditor(new JSpinner.NumberEditor(this.majorSpinner, "#"));

      JLabel majorLabel = new JLabel("Major");

      JLabel minorLabel = new JLabel("Minor");

      JLabel revisionNoteLabel = new JLabel("Revision Note");

      JScrollPane revisionNoteScroller = new JScrollPane();
      revisionNoteScroller.setPreferredSize(new Dimension(550, 40));
      revisionNoteScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      this.revisionNoteArea = new ValueTextArea();
      this.revisionNoteArea.setColumns(20);
      this.revisionNoteArea.setRows(3);
      this.revisionNoteArea.setLineWrap(true);
      this.revisionNoteArea.setWrapStyleWord(true);
      // The revision note is loaded the same way as the comment, with the length limit of 1024
      // applied below.
      this.revisionNoteArea.setText(this.definition.getRevisionNote());
      this.revisionNoteArea.setNewValue(this.definition.getRevisionNote());
      this.revisionNoteArea.setCaretPosition(0);
      ((LimitedDocument)this.revisionNoteArea.getDocument()).setMaxLength(1024);
      revisionNoteScroller.setViewportView(this.revisionNoteArea);

      JLabel authorLabel = new JLabel("Author");

      this.authorField = new ValueTextField();
      this.authorField.setColumns(10);
      this.authorField.setMaxLength(64);
      this.authorField.setText(this.definition.getAuthor());
      this.authorField.setNewValue(this.definition.getAuthor());
      this.authorField.setCaretPosition(0);
      this.authorField.setBorder(new LineBorder(Color.LIGHT_GRAY));

      this.okButton = new JButton("OK");
      dialog.setDefaultButton(this.okButton);
      // The OK handler reports success only when applyChanges returns true. Otherwise the user can
      // fix the input, for example a rejected name, and try again.
      this.okButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (DefinitionEditorPanel.this.applyChanges()) {
               DefinitionEditorPanel.this.resultCallback.accept(true);
            }

         }
      });
      this.cancelButton = new JButton("Cancel");
      dialog.setCancelButton(this.cancelButton);
      this.cancelButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            DefinitionEditorPanel.this.resultCallback.accept(false);
         }
      });
      this.helpButton = new JButton("Help");
      this.helpButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // Help has no action
         }
      });
      JLabel securityKeyLabel = new JLabel("Security Key");

      this.securityKeyCombo = new JComboBox();
      // The combo has to be filled before the definition's key is selected. Otherwise
      // setSelectedItem has nothing to match against.
      this.populateSecurityKeys();
      this.securityKeyCombo.setSelectedItem(this.definition.getSecurityKey());

      JLabel suffixLabel = new JLabel("Suffix");

      this.suffixField = new ValueTextField();
      this.suffixField.setColumns(15);
      this.suffixField.setMaxLength(32);
      this.suffixField.setText(this.definition.getVersionSuffix());
      this.suffixField.setNewValue(this.definition.getVersionSuffix());

      GroupLayout dpLayout = new GroupLayout(definitionTab);
      // In these GroupLayout calls, -1 and -2 are DEFAULT_SIZE and PREFERRED_SIZE and 32767 is
      // Short.MAX_VALUE. A component added with (-2, 70, -2) stays at width 70, while the two
      // scrollers, added with (-1, 365, 32767), stretch horizontally with the dialog.
      dpLayout.setHorizontalGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(dpLayout.createSequentialGroup().addContainerGap().addGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(dpLayout.createSequentialGroup().addComponent(this.okButton, -2, 70, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.cancelButton, -2, 70, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.helpButton, -2, 70, -2)).addGroup(GroupLayout.Alignment.LEADING, dpLayout.createSequentialGroup().addGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(securityKeyLabel, -2, 60, -2).addComponent(authorLabel).addComponent(revisionLabel).addComponent(nameLabel).addComponent(commentLabel).addComponent(revisionNoteLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.securityKeyCombo, -2, 138, -2).addComponent(this.nameField, -2, 270, -2).addComponent(commentScroller, -1, 365, 32767).addGroup(dpLayout.createSequentialGroup().addGap(10).addComponent(majorLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.majorSpinner, -2, 50, -2).addGap(18).addComponent(minorLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.minorSpinner, -2, 50, -2).addGap(18).addComponent(suffixLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.suffixField, -2, -1, -2)).addComponent(revisionNoteScroller, -1, 365, 32767).addComponent(this.authorField, -2, 270, -2)))).addContainerGap()));
      dpLayout.setVerticalGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(dpLayout.createSequentialGroup().addGap(6).addGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.nameField, -2, 20, -2).addComponent(nameLabel)).addGap(6).addGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(commentScroller, -2, 100, -2).addComponent(commentLabel)).addGap(11).addGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(revisionLabel).addComponent(this.majorSpinner, -2, -1, -2).addComponent(majorLabel).addComponent(minorLabel).addComponent(this.minorSpinner, -2, -1, -2).addComponent(suffixLabel).addComponent(this.suffixField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(revisionNoteScroller, -2, 100, -2).addComponent(revisionNoteLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(authorLabel).addComponent(this.authorField, -2, 20, -2)).addGap(6).addGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(securityKeyLabel).addComponent(this.securityKeyCombo, -2, 20, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(dpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.okButton, -2, 25, -2).addComponent(this.cancelButton, -2, 25, -2).addComponent(this.helpButton, -2, 25, -2))));
      definitionTab.setLayout(dpLayout);

      GroupLayout udiLayout = new GroupLayout(this);
      udiLayout.setHorizontalGroup(udiLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(udiLayout.createSequentialGroup().addGap(1).addComponent(definitionTab, -1, 400, 32767).addGap(0)));
      // The definition tab has a minimum and preferred height of 350, so the panel cannot shrink
      // below it vertically.
      udiLayout.setVerticalGroup(udiLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(udiLayout.createSequentialGroup().addGap(1).addComponent(definitionTab, 350, 350, 32767).addGap(0)));
      this.setLayout(udiLayout);

      // Sets the initial OK state from the current project permission. Afterwards it is refreshed
      // only through viewChanged.
      this.updateOkButton();
   }

   private void populateSecurityKeys() {
      this.securityKeyCombo.removeAllItems();

      List<UDISecurityKey> allKeys = UDISecurityContext.getInstance().getAllKeys();

      this.securityKeyCombo.addItem(UDISecurityKey.noSecurity);
      for (UDISecurityKey key : allKeys) {
         if (!key.getName().equals(UDISecurityKey.noSecurity.getName())) {
            this.securityKeyCombo.addItem(key);
         }
      }
   }

   /**
    * Returns true when the dialog may close and false when it must stay open. For an existing
    * definition with no tracked control changed, it returns true at once and records nothing.
    */
   boolean applyChanges() {
      if (!this.isNew
            && !this.nameField.isValueChanged()
            && !this.commentArea.isValueChanged()
            && !this.majorSpinner.isValueChanged()
            && !this.minorSpinner.isValueChanged()
            && !this.revisionNoteArea.isValueChanged()
            && !this.authorField.isValueChanged()
            && !this.isSecurityKeyChanged()
            && !this.suffixField.isValueChanged()) {
         return true;
      } else {
         // The authorization check comes before name validation. A user can therefore authenticate
         // and still have the apply rejected by validateName afterwards.
         if (this.isSecurityKeyChanged()) {
            UDISecurityKey newKey = (UDISecurityKey)this.securityKeyCombo.getSelectedItem();
            // Authentication is requested only when UDISecurityContext does not already authorize
            // the selected key. A refused or cancelled dialog aborts the whole apply, so no field
            // is changed.
            boolean authRequired = !UDISecurityContext.isKeyAuthorized(newKey);
            if (authRequired) {
               UdiAuthDialog dialog = new UdiAuthDialog(AdcSwingUtil.activeWindow(), this.definition.getName(), newKey);
               if (!dialog.isAuthenticated()) {
                  JOptionPane.showMessageDialog(this, "The security key cannot be changed without authentication.", "Authentication Failed", JOptionPane.ERROR_MESSAGE);
                  return false;
               }
            }
         }

         String newDefName = this.nameField.getText();
         UdiDefinitionTree tree = UdiDefinitionTree.getInstance();
         // The name is validated only when it could clash: always for a new definition, and for an
         // existing one only when the name field changed. An unchanged existing name skips
         // validation.
         if ((this.isNew || this.nameField.isValueChanged()) && !tree.validateName(newDefName)) {
            return false;
         } else {
            if (!this.isNew) {
               // Everything between begin and end forms one compound edit, so a single undo
               // reverts the rename, the property values, the comment and the security key
               // together.
               UndoManager.beginGroup();
               tree.renameDefinition(this.definition, newDefName);
               UndoManager.addEdit(new DefinitionEditorPanel.PropertiesUndoEdit());
               // The comment update looks the structure up by definition.getName(), which is read
               // after renameDefinition has run. This call has to stay after the rename.
               UDIDataManager.getInstance().updateStructComment(this.definition.getName(), this.commentArea.getText());
               // A security key edit is added only if the selection differs from the definition's
               // current key.
               this.addSecurityKeyUndo();
               UndoManager.endGroup();
            } else {
               // A new definition is filled directly, with no undo record. The spinner values are
               // cast to Integer because setMajorVersion and setMinorVersion receive them as boxed
               // values here.
               this.definition.setName(newDefName);
               this.definition.setComment(this.commentArea.getText());
               this.definition.setRevisionNote(this.revisionNoteArea.getText());
               this.definition.setAuthor(this.authorField.getText());
               this.definition.setMajorVersion((Integer)this.majorSpinner.getValue());
               this.definition.setMinorVersion((Integer)this.minorSpinner.getValue());
               this.definition.setVersionSuffix(this.suffixField.getText());
               this.definition.setSecurityKey((UDISecurityKey)this.securityKeyCombo.getSelectedItem());
            }

            return true;
         }
      }
   }

   private boolean isSecurityKeyChanged() {
      UDISecurityKey oldKey = this.definition.getSecurityKey();
      Object newKey = this.securityKeyCombo.getSelectedItem();
      return oldKey == null ? newKey != null : !oldKey.equals(newKey);
   }

   /**
    * Records the old key from the definition and the new key from the combo under the definition's
    * name. It is called inside the compound edit, after the rename.
    */
   private void addSecurityKeyUndo() {
      if (this.isSecurityKeyChanged()) {
         UndoManager.addEdit(new AssignUdiSecurityEdit(this.definition.getName(), this.definition.getSecurityKey(), (UDISecurityKey)this.securityKeyCombo.getSelectedItem()));
      }

   }

   /**
    * Only a change to PROJECT scope re-evaluates the OK button. Other scope changes are ignored.
    */
   @Override
   public void viewChanged(ViewEvent<?> viewEvent) {
      if (viewEvent.getCurrent() == ProjectScopeEvent.ProjectScopeChange.PROJECT) {
         this.updateOkButton();
      }
   }

   /**
    * The button and its tooltip always change together, so the tooltip explains why OK is
    * disabled.
    */
   private void updateOkButton() {
      boolean okEnabled = ProjectContext.allowsProjectChange();

      if (okEnabled) {
         this.okButton.setEnabled(true);
         this.okButton.setToolTipText("Apply");
      } else {
         this.okButton.setEnabled(false);
         this.okButton.setToolTipText("Disabled due to project security");
      }
   }

   // Undoable change of revision note, author, version numbers and suffix
   private class PropertiesUndoEdit extends ProjectUndoEdit {
      /**
       * Each array holds the old value at index 0 and the new value at index 1. undo uses index 0
       * and redo uses index 1.
       */
      private String[] revisionNotes;
      private String[] authors;
      private int[] majorVersions;
      private int[] minorVersions;
      private String[] suffixes;
      /**
       * True when any of the five controls this edit covers reports a change. Name, comment and
       * security key are not included, because they have their own edits.
       */
      private boolean changed;

      PropertiesUndoEdit() {
         // Each of the five controls must be an EditorField, or this cast throws
         // ClassCastException when the edit is built.
         this.changed = Stream.of(new JComponent[]{revisionNoteArea, authorField, majorSpinner, minorSpinner, suffixField}).anyMatch(o -> ((EditorField) o).isValueChanged());

         // Old values come from the definition and new values from the controls, so the edit must
         // be built before anything writes the new values onto the definition.
         String oldNote = DefinitionEditorPanel.this.definition.getRevisionNote();
         String newNote = (String)DefinitionEditorPanel.this.revisionNoteArea.getValue();
         this.revisionNotes = new String[]{oldNote, newNote};
         String oldAuthor = DefinitionEditorPanel.this.definition.getAuthor();
         String newAuthor = (String)DefinitionEditorPanel.this.authorField.getValue();
         this.authors = new String[]{oldAuthor, newAuthor};
         // A null version on the definition is stored as 0. For example, a null major version with
         // the spinner at 2 gives majorVersions {0, 2}, so undo sets 0 rather than null.
         int old_majorVersion = DefinitionEditorPanel.this.definition.getMajorVersion() == null ? 0 : DefinitionEditorPanel.this.definition.getMajorVersion();
         int old_minorVersion = DefinitionEditorPanel.this.definition.getMinorVersion() == null ? 0 : DefinitionEditorPanel.this.definition.getMinorVersion();
         int new_majorVersion = (int)DefinitionEditorPanel.this.majorSpinner.getValue();
         int new_minorVersion = (int)DefinitionEditorPanel.this.minorSpinner.getValue();
         this.majorVersions = new int[]{old_majorVersion, new_majorVersion};
         this.minorVersions = new int[]{old_minorVersion, new_minorVersion};
         String oldSuffix = DefinitionEditorPanel.this.definition.getVersionSuffix();
         String newSuffix = (String)DefinitionEditorPanel.this.suffixField.getValue();
         this.suffixes = new String[]{oldSuffix, newSuffix};
      }

      @Override
      public boolean isSignificant() {
         // When nothing covered by this edit changed, it reports itself as insignificant within
         // the compound edit.
         return this.changed;
      }

      @Override
      public void undo() {
         DefinitionEditorPanel.this.definition.setRevisionNote(this.revisionNotes[0]);
         DefinitionEditorPanel.this.definition.setAuthor(this.authors[0]);
         DefinitionEditorPanel.this.definition.setMajorVersion(this.majorVersions[0]);
         DefinitionEditorPanel.this.definition.setMinorVersion(this.minorVersions[0]);
         DefinitionEditorPanel.this.definition.setVersionSuffix(this.suffixes[0]);

         DefinitionEditorPanel.this.revisionNoteArea.setNewValue(this.revisionNotes[0]);
         DefinitionEditorPanel.this.authorField.setNewValue(this.authors[0]);
         DefinitionEditorPanel.this.majorSpinner.setNewValue(this.majorVersions[0]);
         DefinitionEditorPanel.this.minorSpinner.setNewValue(this.minorVersions[0]);
         DefinitionEditorPanel.this.suffixField.setNewValue(this.suffixes[0]);

         // The StyleEvent has a null source and kind UPDATED, which tells listeners on the bus to
         // refresh their display of the definition.
         ViewEventBus.post(new StyleEvent(null, StyleEvent.StyleKind.UPDATED));
      }

      @Override
      public void redo() {
         DefinitionEditorPanel.this.definition.setRevisionNote(this.revisionNotes[1]);
         DefinitionEditorPanel.this.definition.setAuthor(this.authors[1]);
         DefinitionEditorPanel.this.definition.setMajorVersion(this.majorVersions[1]);
         DefinitionEditorPanel.this.definition.setMinorVersion(this.minorVersions[1]);
         DefinitionEditorPanel.this.definition.setVersionSuffix(this.suffixes[1]);

         DefinitionEditorPanel.this.revisionNoteArea.setNewValue(this.revisionNotes[1]);
         DefinitionEditorPanel.this.authorField.setNewValue(this.authors[1]);
         DefinitionEditorPanel.this.majorSpinner.setNewValue(this.majorVersions[1]);
         DefinitionEditorPanel.this.minorSpinner.setNewValue(this.minorVersions[1]);
         DefinitionEditorPanel.this.suffixField.setNewValue(this.suffixes[1]);

         ViewEventBus.post(new StyleEvent(null, StyleEvent.StyleKind.UPDATED));
      }
   }
}
