/*
 * Ctrl+Enter action for a table whose cell editor is a tag source. It commits the current edit,
 * moves to the next row in the same column and loads that row's editor with the next enumerated
 * tag name. Enumeration uses cachedTags, which getNextEnumeratedName fills. The cache is cleared
 * when a tag of the cached type is renamed or changes type, or when a project loads or closes.
 * register and unregister must be paired, because register adds listeners to the global
 * PropertyChangeHub and TagDatabase.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import unnamed.ComboEditorWrapper;
import unnamed.DataTypeMap;
import unnamed.PropertyChangeHub;
import unnamed.DataType;
import unnamed.TagNamePicker;
import unnamed.TagUtil;
import unnamed.BaseTagDictionary;
import unnamed.TagDatabase;

/**
 * Action that moves editing to the next table row and fills in the
 * next enumerated tag name.
 */
public class NextTagAction extends StatefulAction implements ProjectEventListener, PropertyChangeListener {

   private JTable table;
   private TagSource<AdcAbstractTag> source;
   /**
    * Entries are taken to share one data type; invalidation checks only the first entry.
    */
   private ArrayList<AdcAbstractTag> cachedTags = new ArrayList<>();

   public NextTagAction(TagSource<AdcAbstractTag> source, JTable table){
      super("Next Tag");
      this.table = table;
      this.source = source;
      // The action starts listening and is bound to Ctrl+Enter as soon as it is constructed.
      register();
   }

   public void register() {
      // Unregisters first so that calling register twice does not add the listeners twice.
      unregister();
      PropertyChangeHub.addListener(AdcTag.class, "tagdatatype", this);
      PropertyChangeHub.addListener(AdcTag.class, "tagname", this);
      TagDatabase.getInstance().addListener(this);
      // KeyBindings chains this action with any other action already on Ctrl+Enter for the editor
      // component.
      KeyBindings.bind((JComponent) source.getEditor().getEditorComponent(), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK), this);
   }

   public void unregister() {
      PropertyChangeHub.removeListener(AdcTag.class, "tagdatatype", this);
      PropertyChangeHub.removeListener(AdcTag.class, "tagname", this);
      TagDatabase.getInstance().removeListener(this);
      // unbind compares by identity, so only this exact instance is taken out of a chain.
      KeyBindings.unbind((JComponent) source.getEditor().getEditorComponent(), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK), this);
      cachedTags.clear();
   }

   /**
    * Find next tag in table
    */
   @Override
   public void performAction(ActionEvent event){
      actionPerformed(event);
   }

   /**
    * Stops editing, moves to the next row and selects the next tag name in its editor.
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      // Uses the selection by default. If a cell is being edited, the editing row and column take
      // priority.
      int row = table.getSelectedRow();
      int col = table.getSelectedColumn();
      if(table.isEditing()) {
         row = table.getEditingRow();
         col = table.getEditingColumn();
         // If the editor refuses to stop, for example because its value is invalid, nothing moves
         // and the text stays for the user to correct.
         if(!table.getCellEditor().stopCellEditing()){
            return;
         }
      }
      BaseTagDictionary tagDictionary = (BaseTagDictionary) source.getTagDictionary();
      String nextName = null;
      DataTypeMap type = null;
      Object value = null;
      // A ComboEditorWrapper supplies the operand spec and the value. Other sources get a type map
      // that accepts any input type, with scalar and array variants, and use their selected item.
      if(source instanceof ComboEditorWrapper) {
         type = ((ComboEditorWrapper) source).getOperandSpec();
         value = ((ComboEditorWrapper) source).getValue();
      }else{
         type = new DataTypeMap(DataType.ANY_IN);
         type.addScalarVariants();
         type.addArrayVariants();
         value = source.getSelectedItem();
      }
      // An AdcDataOperand is used as it is. Other values are parsed as text against the
      // dictionary. A null value gives no operand.
      AdcDataOperand op = value instanceof AdcDataOperand ? (AdcDataOperand) value :
                  value != null ? TagUtil.parseOperand(value.toString(), tagDictionary, type, false) : null;
      AdcAbstractTag start = op != null ? op.getTag() : null;

      // If a tag was found, the next name comes from it using the cache. Otherwise the first tag
      // of the filtered dictionary list is used, and the cache is cleared.
      if (start != null) {
         nextName = start.getNextEnumeratedName(source, cachedTags);
      } else {
         nextName = findNextTagName();
      }

      // When no row is selected, getSelectedRow returns -1, so the target row becomes 0.
      int nrow = row + 1;

      // Scrolls to the target cell even when no name is found.
      table.scrollRectToVisible(table.getCellRect(nrow, col, true));

      // With no name, focus goes back to the table and no editor is opened.
      if(nextName == null){
         table.requestFocusInWindow();
         return;
      }else{
         table.setColumnSelectionInterval(col,col);
         table.getSelectionModel().setSelectionInterval(nrow,nrow);
         table.editCellAt(nrow, col);
         Component field = table.getEditorComponent();

         // A TagNamePicker editor contributes its text field. Any other editor that is not a combo
         // box leaves field null, and no name is filled in.
         if(field instanceof JComboBox == false){
            field = field instanceof TagNamePicker ? ((TagNamePicker)field).getTextField() : null;
         }

         if(field != null){
            ((JComboBox)field).setSelectedItem(nextName);
            field.requestFocusInWindow();
         }
      }
   }

   /**
    * Equal when both actions share the same source and table instances, so KeyBindings.bind will
    * not chain a second such action onto the same keystroke.
    */
   @Override
   public boolean equals(Object obj) {
      if (obj instanceof NextTagAction) {
         NextTagAction other = ((NextTagAction) obj);
         return source == other.source && table == other.table;
      }
      return false;
   }

   /**
    * Clears the cached tags when a tag of the cached data type changes its name or data type.
    * @param evt the tag change event
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt) {

      // Clears the cache if the tag's current type matches it. For a type change, the old type is
      // also checked, so the cache is cleared whether the tag moved into or out of the cached
      // type.
      if(evt.getSource() instanceof AdcTag) {
         AdcTag tag = (AdcTag) evt.getSource();
         int scalarType = tag.getSystemDataType();
         invalidateCachedTag(tag.getDataType(), scalarType);
         boolean typeChange = evt.getPropertyName().equals("tagdatatype");
         if (typeChange) {
            invalidateCachedTag((Integer) evt.getOldValue(), scalarType);
         }
      }
   }

   @Override
   public void onProjectLoaded(EditEvent event) {
      refreshTag(event);
   }

   @Override
   public void onProjectClosed(EditEvent event) {
      refreshTag(event);
   }

   /**
    * Saving a project leaves the cache as it is.
    */
   @Override
   public void onProjectSaved(EditEvent event) {

   }

   /**
    * Clears the cache and returns the name of the first tag in the source's value list.
    */
   private String findNextTagName(){
      // The cache is cleared here because the enumeration restarts from the dictionary instead of
      // from a starting tag.
      cachedTags.clear();
      List tags = source.getTagDictionary().getValueList(source.getValueFilter());
      return tags.isEmpty() ? null : ((AdcTag) tags.get(0)).getTagName();
   }

   private void refreshTag(EditEvent event){
      AdcTag tag = event.getTag();
      int collectionType = tag.getDataType();
      invalidateCachedTag(collectionType, tag.getSystemDataType());
   }

   /**
    * Clears the cache only when its first tag matches both the collection type and the system
    * type. An empty cache is left alone.
    */
   private void invalidateCachedTag(int collectionType, int type){
      if(!cachedTags.isEmpty()){
         AdcAbstractTag tag = cachedTags.get(0);
         if(tag.getDataType() == collectionType && tag.getSystemDataType() == type){
            cachedTags.clear();
         }
      }
   }
}
