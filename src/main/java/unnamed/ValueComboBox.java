/*
 * A combo box that shows a list of labels but reports a parallel list of values, so the selected
 * label's index picks the value at the same index in values. setItems rebuilds both vectors and
 * the model together. contentsChanged keeps the vectors aligned with model row changes and
 * notifies the listener. getValue, updateValue and isValueChanged translate between labels and
 * values and compare against oldValue. In restricted mode, rows recorded by setSelectedValues
 * cannot be selected: setSelectedIndex refuses them, setPopupVisible keeps the popup open after a
 * refusal, and SelectionRenderer greys them out.
 */
package unnamed;

import com.renlalio.apps.ui.EditableComboSupport;
import com.renlalio.apps.ui.UiColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListDataEvent;

/**
 * GUI component which helps display the label string and return the index of selected label, or return the label and index
 * based on the internal list of Strings or Index
 */
public class ValueComboBox extends JComboBox<Object> implements EditorField, EditableComboSupport, Adjustable {

  /**
   * Baseline for isValueChanged, set by setNewValue, or by setItems when a selected value is
   * given.
   */
  private Object oldValue;
  /**
   * Passed to valueChangeListener on the next contents change. selectIndex and selectItem store a
   * value here, while updateValue and contentsChanged store the selected label.
   */
  private Object currentValue;
  private Vector<Object> values;   // values in this combo model
  private Vector<Object> labels;   // labels
  private ValueChangeListener valueChangeListener;
  /**
   * Indices into values recorded by setSelectedValues. The TreeSet keeps them unique and sorted,
   * so getSelectedValues returns them in list order.
   */
  private TreeSet<Integer> selectedIndices = new TreeSet<>();
  /**
   * True by default, so every row is selectable until setRestricted(true) is called.
   */
  private boolean unrestricted = true;
  /**
   * Outcome of the latest setSelectedIndex check, read by setPopupVisible to decide whether the
   * popup may close.
   */
  private boolean lastSelectionAllowed = true;
  /**
   * Kept so that setItems can reapply the prototype after the model is replaced.
   */
  private Object prototypeValue;

  public ValueComboBox() {
    // SelectionRenderer's constructor captures whatever getRenderer returns at that moment, so the
    // look-and-feel renderer is wrapped before this one replaces it.
    setRenderer(new SelectionRenderer());
    installPopupScrolling();
  }

  public ValueComboBox (List<? extends Object> labels, List<? extends Object> values) {
    this();
    setLabelsAndValues(labels, values);
  }

  public ValueComboBox(List<? extends Object> options) {
    this();
    setLabelsAsValues(options);
  }

  @Override
  public NameMap<Object> getSource() {
    return new NameMap<>(labels, values);
  }

  /**
   * Returns the renderer that SelectionRenderer wraps; any other renderer installed later is
   * returned as it is.
   */
  public ListCellRenderer<? super Object> getBaseRenderer() {
    ListCellRenderer r = getRenderer();
    if (r instanceof ValueComboBox.SelectionRenderer) {
      return ((ValueComboBox.SelectionRenderer) r).getWrapped();
    }
    return r;
  }

  /**
   * Keeps the prototype only when it widens the box. The preferred width is measured first with no
   * prototype, then with value. For example, items needing 120 px and a prototype of 80 px would
   * shrink the box, so the prototype is removed and the box stays 120 px wide.
   */
  public void setPrototypeValue(Object value) {

    prototypeValue = value;
    setPrototypeDisplayValue(null);
    Dimension dim = getPreferredSize();
    setPrototypeDisplayValue(value);
    if (getPreferredSize().width < dim.width) {
      setPrototypeDisplayValue(null);
    }
  }

  /**
   * Does nothing on an empty box or when the index is at or past the item count; -1 clears both
   * the selection and currentValue.
   */
  public void selectIndex(int selectIdx) {
    int size = getItemCount();
    if (size == 0) {
      return;
    }
    if (selectIdx < size) {
      setSelectedIndex(selectIdx);
      currentValue = (selectIdx < 0 ? null : values.get(selectIdx));
    }
  }

  /**
   * Selects by label, then takes the value at that label's index; a label that is not in the list
   * leaves currentValue null.
   */
  public void selectItem(Object selectItem) {
    setSelectedItem(selectItem);
    int index = labels.indexOf(selectItem);
    currentValue = (index < 0 ? null : values.get(index));
  }

  /**
   * For a String, selects the first label whose text contains it. For example, "Tank" selects
   * "Tank 2" if that label comes before an exact "Tank". If nothing matches, or the argument is
   * not a String, the argument itself goes to selectItem.
   */
  public void selectByLabel(Object label) {
    if (label instanceof String) {
      String item = "";
      boolean found = false;
      for (Object l : labels) {
        item = String.valueOf(l);
        if (item.contains(String.valueOf(label))) {
          found = true;
          break;
        }
      }
      if (found) {
        selectItem(item);
      } else {
        selectItem(label);
      }
    } else {
      selectItem(label);
    }
  }

  /**
   * Treats value as an index into labels, not as a lookup in values. A non-Integer, an
   * out-of-range index (its exception is swallowed) or a non-String label all yield the empty
   * string.
   */
  public String getLabel(Object value) {
    String label = "";
    if (value != null && value instanceof Integer) {
      try {
        Object obj = getLabels().get((Integer) value);
        if (obj != null && obj instanceof String) {
          label = (String) obj;
        }
      } catch (Exception ex) {
      }
    }
    return label;
  }

  /**
   * Assumes String labels; any other label type makes the cast throw ClassCastException.
   */
  public String getSelectedLabel() {
    return (String) getSelectedItem();
  }


  /**
   * If either list is null, or the lists differ in length, logs the error and returns, leaving the
   * old labels, values and model untouched. With a prefixFilter, each label is replaced by the
   * text Resources.getText finds for it under that prefix.
   */
  private void setItems(String prefixFilter, List<? extends Object> labels, List<? extends Object> values, Integer selectedValue) {
    if (labels == null || values == null) {
      ErrorLogger.log(ErrorLogger.ERROR_LEVEL, "Either label or value vector is null");
      return;
    }
    if (labels.size() != values.size()) {
      ErrorLogger.log(ErrorLogger.ERROR_LEVEL, "Labels and values don't have same number.");
      return;
    }

    this.labels = new Vector<>();
    if (prefixFilter != null) {
      for (Object label : labels) {
        this.labels.add(Resources.getText(prefixFilter, String.valueOf(label)));
      }
    } else {
      this.labels.addAll(labels);
    }

    // Copied, so later changes to the caller's list cannot shift values out of line with labels.
    this.values = new Vector<>(values);

    // The model gets its own copy of labels, so edits to the model do not change the labels vector
    // directly.
    setModel(new DefaultComboBoxModel<>(new Vector(this.labels)));

    // reset preferred size
    setPreferredSize(null);

    // selectedValue is checked as an index into values; outside 0..size-1 it falls back to the
    // first value, e.g. 7 on a three-entry list gives values.get(0), or to null when values is
    // empty. With no selectedValue, oldValue keeps its previous contents, and currentValue copies
    // it in both cases.
    if (selectedValue != null) {
      int selNum = selectedValue;
      oldValue = (selNum < values.size() && selNum >= 0 ? selectedValue : (values.isEmpty() ? null : values.get(0)));
    }
    currentValue = oldValue;

    // Reapplied because the new items change the width the prototype is compared against.
    if (prototypeValue != null) {
      setPrototypeValue(prototypeValue);
    }
  }

  /**
   * The purpose of this method is to determine if the item exists.
   *
   * @param item Object to be checked.
   *
   * @return boolean true if the object is in the list, otherwise false.
   */
  public boolean containsLabel(Object item) {

    boolean exists = false;

    // Compares with item.equals, so item must be non-null; null labels are allowed.
    for (Object label : labels) {
      if (item.equals(label)) {
        exists = true;
        break;
      }
    }

    return exists;
  }

  @Override
  public void setLabelsAndValues(List<? extends Object> labels, List<? extends Object> values) {
    setItems(null, labels, values, null);
  }

  public void setLabelsAndValuesSelecting(List<? extends Object> labels, List<? extends Object> values, Integer selectedValue) {
    setItems(null, labels, values, selectedValue);
  }

  /**
   * setLabelsAsValues under the name the instruction editors use.
   */
  public void setItems(List<? extends Object> options) {
    setLabelsAsValues(options);
  }

  public void setLabelsAsValues(List<? extends Object> options) {
    // One list supplies both labels and values, but setItems copies it into two separate vectors.
    setItems(null, options, options, null);
  }

  @Override
  public Object getValue() {
    Object value = null;
    // Maps the selected index to values. With no selection or an empty values vector, returns the
    // selected item itself. An editable, empty box returns the typed text.
    if (getItemCount() > 0) {
      int index = getSelectedIndex();
      if (index > -1 && values.size() > 0) {
        value = values.elementAt(index);
      } else {
        value = getSelectedItem();
      }
    } else if (isEditable()) {
      // no values in combo, but editing is allowed, so return the edit value
      value = getSelectedItem();
    }
    return value;
  }

  @Override
  public Object getOldValue() {
    return this.oldValue;
  }

  @Override
  public void setNewValue(Object newValue) {
    // Makes newValue the baseline for isValueChanged before selecting it.
    this.oldValue = newValue;
    updateValue(newValue);
  }

  @Override
  public void updateValue(Object newValue) {
    // Searches values, not labels. An unknown value selects the first row instead, and
    // currentValue then holds the selected label rather than a value.
    int valueIndex = values.indexOf(newValue);
    if (valueIndex >= 0) {
      setSelectedIndex(valueIndex);
    } else {
      if (!values.isEmpty()) {
        setSelectedIndex(0);
      }
    }
    currentValue = getSelectedItem();
  }

  @Override
  public boolean isValueChanged() {
    // Null equals only null; otherwise equals is used, so a selected value of 3 against oldValue 3
    // reports no change.
    Object currentValue = getValue();
    return (currentValue == null && oldValue != null) || (currentValue != null && !getValue().equals(oldValue));
  }

  public Vector<Object> getValues() {
    return values;
  }

  public Vector<Object> getLabels() {
    return labels;
  }

  @Override
  public void intervalAdded(ListDataEvent e) {
    super.intervalAdded(e);
    contentsChanged(e);
  }

  @Override
  public void contentsChanged(ListDataEvent e) {
    if (e.getType() != ListDataEvent.INTERVAL_ADDED) {
      super.contentsChanged(e);
    }

    switch (e.getType()) {
      case ListDataEvent.CONTENTS_CHANGED:
        if (valueChangeListener != null) {
          // The listener receives the value stored before this change; afterwards currentValue
          // becomes the newly selected label.
          valueChangeListener.valueChanged(this, currentValue);
        }
        currentValue = getSelectedItem();
        break;
      case ListDataEvent.INTERVAL_ADDED: {
        ComboBoxModel model = getModel();
        int index0 = e.getIndex0();
        int index1 = e.getIndex1();

        // Walks the added range from index1 down to index0 and inserts each element at index0,
        // which leaves them in model order. For rows 2..4, elements 4, 3 and 2 are inserted in
        // turn at position 2. values receives the same element.
        IntStream.range(index0, index1 + 1)
            .map(i -> index0 + index1 - i)
            .peek(i -> labels.add(index0, model.getElementAt(i)))
            .filter(i -> values != labels)
            .forEach(i -> values.add(index0, model.getElementAt(i)));
        break;
      }
      case ListDataEvent.INTERVAL_REMOVED: {
        int index0 = e.getIndex0();
        int index1 = e.getIndex1();

        // Removes at index0 once for each row, because every removal shifts the later rows down;
        // rows 2..4 mean three removals at position 2.
        IntStream.range(index0, index1 + 1)
            .peek(i -> labels.remove(index0))
            .filter(i -> values != labels)
            .forEach(i -> values.remove(index0));
        break;
      }
    }
  }

  @Override
  public void setValueChangeListener(ValueChangeListener listener) {
    this.valueChangeListener = listener;
  }

  @Override
  public void adjust() {
  }

  /**
   * Records values, not labels, as blocked rows; values not found are skipped, and a null or empty
   * array clears the set. The current selection is not changed.
   */
  public void setSelectedValues(Object... selected) {
    selectedIndices.clear();
    if (selected != null) {
      Vector all = getValues();
      for (Object obj : selected) {
        int index = all.indexOf(obj);
        if (index >= 0) {
          selectedIndices.add(index);
        }
      }
    }
  }

  public Object[] getSelectedValues() {
    Vector all = getValues();
    return selectedIndices.stream()
        .map(index -> all.get(index))
        .toArray(i -> new Object[i]);
  }

  public void setRestricted(boolean restrict) {
    unrestricted = !restrict;
  }

  /**
   * A row may be selected when the box is unrestricted or its index is not recorded. Index -1 is
   * never recorded, so the closed box's own display is never blocked.
   */
  private boolean isSelectionAllowed(int index) {
    return unrestricted || !selectedIndices.contains(index);
  }

  @Override
  public void setSelectedIndex(int index) {
    // A blocked index leaves the previous selection in place; the result is kept for
    // setPopupVisible.
    lastSelectionAllowed = isSelectionAllowed(index);
    if (lastSelectionAllowed) {
      super.setSelectedIndex(index);
    }
  }

  /**
   * Lets the popup list scroll sideways, so that labels wider than the box can be read in full.
   */
  private void installPopupScrolling() {
    Object popup = getUI().getAccessibleChild(this, 0);
    if (popup instanceof JPopupMenu) {
      for (Component c : ((JPopupMenu) popup).getComponents()) {
        if (c instanceof JScrollPane) {
          ((JScrollPane) c).setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
      }
    }
  }

  @Override
  public void setPopupVisible(boolean v) {
    // Opening always proceeds. Closing is skipped after a refused selection, so clicking a greyed
    // row leaves the popup open for another choice.
    if (v || lastSelectionAllowed) {
      super.setPopupVisible(v);
    }
  }

  /**
   * Delegates drawing to the renderer captured at construction and recolours the rows that
   * isSelectionAllowed rejects.
   */
  private class SelectionRenderer implements ListCellRenderer<Object> {

    private ListCellRenderer<? super Object> baseRenderer;

    SelectionRenderer() {
      baseRenderer = getRenderer();
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      Component c = baseRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (!isSelectionAllowed(index)) {
        c.setBackground(UiColors.DISABLED_BACKGROUND);
        c.setForeground(Color.gray);
      }
      return c;
    }

    private ListCellRenderer<? super Object> getWrapped() {
      return baseRenderer;
    }
  }
}
