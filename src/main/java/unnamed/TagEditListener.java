/*
 * Default wiring that lets a tag-editing component commit its value from action events, change
 * events and clicks. Implementers supply the tag, the edited value and the editing flag.
 * actionPerformed and stateChanged call commitValue while editing, mousePressed marks the
 * component active, and commitValue sends the value to the tag and then always marks the component
 * inactive.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.ForceTagUpdater;
import com.renlalio.apps.pac.desktop.dataview2panel.SendEditsThread;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

/**
 * Shared editing behaviour for components that edit a tag's value.
 */
interface TagEditListener extends ActionListener, MouseListener, ChangeListener {

  AdcTag getTag();

  Object getEditedValue();

  boolean isEditing();

  void setActive(boolean active);

  void onCancel();

  default void stateChanged(ChangeEvent e) {
    if (isEditing()) {
      boolean[] pressed = new boolean[] { false };
      // Walk the source's component tree level by level, looking for a pressed button
      Stream.iterate(Arrays.asList(new Component[] { (Component) e.getSource() }), level -> level.stream().flatMap(c -> Stream.of(((Container) c).getComponents())).collect(Collectors.toList()))
          .anyMatch(level -> level.isEmpty() || level.stream().anyMatch(c -> c instanceof AbstractButton && (pressed[0] = ((AbstractButton) c).getModel().isPressed())));

      // The walk stops at the first level that is empty or holds a pressed button. A change fired
      // while any button inside the source is held down therefore commits nothing.
      if (!pressed[0]) {
        commitValue();
      }
    }
  }

  default void actionPerformed(ActionEvent e) {
    if (isEditing()) {
      commitValue();
    }
  }

  default void mousePressed(MouseEvent e) {
    Component comp = e.getComponent();
    setActive(true);

    // Notify the document listeners and select the text of an unfocused text component.
    if (comp instanceof JTextComponent) {
      if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != comp) {
        JTextComponent text = (JTextComponent) comp;
        AbstractDocument doc = (AbstractDocument) text.getDocument();
        // The event has offset 0 and length 0, so listeners run their change handling while the
        // text stays as it is.
        AbstractDocument.DefaultDocumentEvent empty = doc.new DefaultDocumentEvent(0, 0, DocumentEvent.EventType.INSERT);
        Stream.of(doc.getDocumentListeners()).forEach(d -> d.insertUpdate(empty));
        text.selectAll();
      }
    }
  }

  default void mouseReleased(MouseEvent e) {
  }

  default void mouseClicked(MouseEvent e) {
  }

  default void mouseEntered(MouseEvent e) {
  }

  default void mouseExited(MouseEvent e) {
  }

  default void commitValue() {
    Object value = getEditedValue();

    if (value != null) {
      AdcTag tag = getTag();

      // The value is turned into text and parsed into the tag's own data type, then wrapped in a
      // one-entry map for the sending classes.
      AdcDataType dataType = TagUtil.createDataTypeDefault(tag.getDataType(), value + "");
      HashMap<AdcAbstractTag, AdcDataType> map = new HashMap<AdcAbstractTag, AdcDataType>();
      map.put(tag, dataType);

      // Forced tags are sent with their forced flag on a new thread, and their edit value is set
      // locally at once. Other tags go through SendEditsThread.run, which executes on the calling
      // thread because start is not called.
      if (tag.isForced()) {
        HashMap<AdcAbstractTag, Boolean> forcedMap = new HashMap<AdcAbstractTag, Boolean>();
        forcedMap.put(tag, true);
        new Thread(new ForceTagUpdater(map, forcedMap)).start();
        tag.setEditValue(dataType);
      } else {
        new SendEditsThread(map).run();
      }
    }
    // This runs even when the value is null, so an event with nothing to commit still ends the
    // active state.
    setActive(false);
  }
}
