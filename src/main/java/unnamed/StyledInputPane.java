/*
 * A text pane for a formula that mixes plain text and tag names, as an EditorField. The editor
 * gives it two styles: the first for plain text, the second for tag names. Its value is the list
 * of the formula's parts in order: each run of plain text as a String and each tag name as the
 * operand it names in the pane's dictionary (a name that names nothing stays text). setNewValue
 * shows such a list, writing each part in its style; isValueChanged compares the parts with the
 * list last set.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

public class StyledInputPane extends JTextPane implements EditorField {

    private List<Style> styles = new ArrayList<>();
    private BaseTagDictionary dictionary;
    private DataTypeMap tagTypes;
    private List<Object> oldValue;
    private ValueChangeListener listener;

    /**
     * The styles of plain text (first) and of tag names (second).
     */
    public void setStyles(List<Style> styles) {
        this.styles = new ArrayList<>(styles);
    }

    /**
     * The dictionary tag names are resolved in, and the tag types the formula accepts.
     */
    public void setDictionary(BaseTagDictionary dictionary, DataTypeMap tagTypes) {
        this.dictionary = dictionary;
        this.tagTypes = tagTypes;
    }

    public DataTypeMap getTagTypes() {
        return tagTypes;
    }

    private boolean isTagRun(AttributeSet attributes) {
        return styles.size() > 1 && attributes.isEqual(styles.get(1));
    }

    @Override
    public Object getValue() {
        // a Vector, the type the formula's setter takes
        List<Object> parts = new Vector<>();
        StyledDocument doc = getStyledDocument();
        StringBuilder text = new StringBuilder();
        int pos = 0;
        try {
            while (pos < doc.getLength()) {
                Element run = doc.getCharacterElement(pos);
                int end = Math.min(run.getEndOffset(), doc.getLength());
                String runText = doc.getText(pos, end - pos);
                AdcDataOperand operand = isTagRun(run.getAttributes()) && !runText.isBlank()
                        ? TagUtil.parseOperand(runText.trim(), dictionary, tagTypes, false) : null;
                if (operand != null) {
                    if (text.length() > 0) {
                        parts.add(text.toString());
                        text.setLength(0);
                    }
                    parts.add(operand);
                } else {
                    text.append(runText);
                }
                pos = end;
            }
        } catch (BadLocationException e) {
            ErrorLogger.log(e);
        }
        if (text.length() > 0) {
            parts.add(text.toString());
        }
        return parts;
    }

    @Override
    public Object getOldValue() {
        return oldValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setNewValue(Object newValue) {
        oldValue = newValue instanceof List ? new ArrayList<>((List<Object>) newValue) : null;
        updateValue(newValue);
    }

    @Override
    public void updateValue(Object newValue) {
        Object before = getValue();
        StyledDocument doc = getStyledDocument();
        try {
            doc.remove(0, doc.getLength());
            if (newValue instanceof List) {
                for (Object part : (List<?>) newValue) {
                    if (part instanceof AdcDataOperand) {
                        doc.insertString(doc.getLength(), ((AdcDataOperand) part).getTagNameData(),
                                styles.size() > 1 ? styles.get(1) : null);
                    } else if (part != null) {
                        doc.insertString(doc.getLength(), part.toString(), styles.isEmpty() ? null : styles.get(0));
                    }
                }
            }
        } catch (BadLocationException e) {
            ErrorLogger.log(e);
        }
        // Typing goes on in plain text after the loaded formula.
        if (!styles.isEmpty()) {
            setCharacterAttributes(styles.get(0), true);
        }
        if (listener != null && !Objects.equals(before, getValue())) {
            listener.valueChanged(this, before);
        }
    }

    @Override
    public boolean isValueChanged() {
        return !getValue().equals(oldValue == null ? List.of() : oldValue);
    }

    @Override
    public void setValueChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The pane has no action of its own; listeners are not kept.
     */
    @Override
    public void addActionListener(ActionListener l) {
    }

    @Override
    public void adjust() {
    }
}
