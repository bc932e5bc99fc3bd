/*
 * Provides a combo box whose entries are text labels paired by position with numbers, and whose
 * editable field also accepts typed numbers. Selection, Enter (actionPerformed) and focus loss all
 * call commitValue. commitValue resolves the shown text to a number with getValue, reselects it
 * through updateValue, and notifies the ValueChangeListener when the number differs from
 * currentValue. setNewValue should run first: it sets the oldValue baseline that isValueChanged
 * compares against, and the numeric class that getValue uses to parse typed text.
 */
package unnamed;

import com.renlalio.apps.ui.EditableComboSupport;
import com.renlalio.apps.ui.NumericDocument;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class NumericComboBox extends JComboBox<String> implements EditorField, EditableComboSupport, FocusListener, ItemListener, PopupMenuListener {

	/**
	 * labels and values are parallel lists, so index i of labels names index i of values. Both are
	 * copies of the constructor collections.
	 */
	private Vector<String> labels;
	private Vector<? extends Number> values;
	private Class<? extends Number> valueType;
	/**
	 * oldValue is the baseline from setNewValue. currentValue is the last committed value and the
	 * fallback whenever the text cannot be resolved.
	 */
	private Number min, max, oldValue, currentValue;
	private NameMap<? extends Number> comboModel;
	private ValueChangeListener changeListener;
	/** True while updateSuggestions refills the list, whose selection events commit nothing. */
	private boolean suggesting;

	public NumericComboBox(Number min, Number max, Collection<String> labelList, Collection<? extends Number> valueList, boolean editable) {
		// Size the combo box to fit the widest label, measured in "M" characters
		FontMetrics fm = AdcSwingUtil.activeWindow().getGraphics().getFontMetrics();
		// Width counted in "M" widths, plus one. Example: if "M" is 10 px and the widest label is
		// 45 px, 45/10+1 = 5, so the prototype is "MMMMM". An empty label list gives 10.
		int mw = fm.stringWidth("M"), mc = labelList.stream().mapToInt(s -> fm.stringWidth(s) / mw + 1).max().orElse(10);
		setPrototypeDisplayValue(Collections.nCopies(mc, "M").stream().collect(Collectors.joining()));
		labels = new Vector<>(labelList);
		values = new Vector<>(valueList);
		this.min = min;
		this.max = max;
		setEditable(editable);
		NumericDocument s = new NumericDocument() {
			@Override
			protected boolean accepts(String v) {
				String lower = v.toLowerCase();
				// Besides numeric text, any case-insensitive prefix of a label is accepted, so
				// users can type label names.
				return super.accepts(lower) || labelList.stream().anyMatch(l -> l.toLowerCase().startsWith(lower));
			}
		};
		s.setRequired(false);
		s.setValidateContent(false);
		// The document gets the same min and max that getValue checks again when it resolves the
		// text.
		s.setMin(min);
		s.setMax(max);
		JTextField tf = (JTextField) getEditor().getEditorComponent();
		tf.setDocument(s);
		setModel(new DefaultComboBoxModel<>(labels));
		comboModel = new NameMap<>(labels, values);
		addItemListener(this);
		addPopupMenuListener(this);
		tf.addFocusListener(this);
	}

	@Override
	public void configureEditor(ComboBoxEditor editor, Object value) {
		((JTextField) editor.getEditorComponent()).setText(value == null ? "" : value.toString());
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		return EditableComboSupport.super.handleKeyBinding(ks, e, condition, pressed, () -> super.processKeyBinding(ks, e, condition, pressed));
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		updateSuggestions(true);
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	@Override
	public NameMap<? extends Number> getSource() {
		return comboModel;
	}

	/**
	 * Before the list opens: with filter set it offers only the labels that begin with the typed
	 * text, and all of them when the text is empty, a whole label or no label's beginning. The
	 * typed text stays as it is.
	 */
	private void updateSuggestions(boolean filter) {
		if (!isEditable()) {
			return;
		}
		JTextField tf = (JTextField) getEditor().getEditorComponent();
		String text = tf.getText();
		String typed = text.trim().toLowerCase();
		Vector<String> shown = labels.stream().filter(l -> l.toLowerCase().startsWith(typed))
				.collect(Collectors.toCollection(Vector::new));
		if (!filter || typed.isEmpty() || shown.isEmpty() || labels.stream().anyMatch(l -> l.equalsIgnoreCase(typed))) {
			shown = labels;
		}
		suggesting = true;
		try {
			setModel(new DefaultComboBoxModel<>(new Vector<>(shown)));
			tf.setText(text);
		} finally {
			suggesting = false;
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (suggesting) {
			return;
		}
		if (e.getStateChange() == ItemEvent.SELECTED) {
			commitValue();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if (suggesting) {
			return;
		}
		commitValue();
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		commitValue();
	}

	@Override
	public Object getValue() {
		String item = isEditable() ? ((JTextField) getEditor().getEditorComponent()).getText() : (String) getSelectedItem();
		// A matching label maps to its value; otherwise the text is parsed as a number within [min, max]
		int idx = IntStream.range(0, labels.size()).filter(i -> item.equalsIgnoreCase(labels.get(i))).findFirst().orElse(-1);
		Number v = idx < 0 ? null : values.get(idx);
		if (v != null) {
			return v;
		}
		try {
			// Parses by reflectively calling the static valueOf(String) of the class recorded by
			// setNewValue. Any exception, including a null valueType before setNewValue, falls
			// through to currentValue. Example: with min 0, max 100 and text "150", the range
			// check fails and currentValue is returned.
			v = (Number) valueType.getMethod("valueOf", String.class).invoke(null, item);
			if (v.doubleValue() >= min.doubleValue() && v.doubleValue() <= max.doubleValue()) {
				return v;
			}
		} catch (Exception e) {
		}
		return currentValue;
	}

	@Override
	public Object getOldValue() {
		return oldValue;
	}

	@Override
	public void setNewValue(Object value) {
		oldValue = (Number) value;
		valueType = value == null ? null : oldValue.getClass();
		updateValue(value);
	}

	@Override
	public void updateValue(Object value) {
		int idx = -1;
		if (value instanceof Number) {
			long v = ((Number) value).longValue();
			// Matches by longValue, so a value of 2.7 selects the label whose value is 2. With no
			// match, the value's string form is shown instead.
			idx = IntStream.range(0, values.size()).filter(i -> values.get(i).longValue() == v).findFirst().orElse(-1);
		}
		// A String value is parsed as an Integer before it is stored. It is stored before the
		// selection changes, so the commitValue that the selection event runs finds it unchanged.
		currentValue = (Number) (value instanceof String ? Integer.valueOf((String) value) : value);
		setSelectedItem(idx >= 0 ? labels.get(idx) : String.valueOf(value));
	}

	@Override
	public boolean isValueChanged() {
		Object v = getValue();
		// Null-aware comparison: null counts as changed only if oldValue is not null.
		return v == null ? oldValue != null : !v.equals(oldValue);
	}

	@Override
	public void setValueChangeListener(ValueChangeListener valueChangeListener) {
		changeListener = valueChangeListener;
	}

	@Override
	public void adjust() {
	}

	private void commitValue() {
		// currentValue is read before updateValue overwrites it, so the listener receives the
		// previously committed value.
		Number newValue = (Number) getValue(), oldValue = currentValue;
		updateValue(newValue);
		if ((newValue == null ? oldValue != null : !newValue.equals(oldValue)) && changeListener != null) {
			changeListener.valueChanged(this, oldValue);
		}
	}
}
