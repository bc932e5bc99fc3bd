/*
 * Told by an editor field when the user changes its value; the field passes itself and a value
 * that goes with the change.
 */
package unnamed;

public interface ValueChangeListener {

    public void valueChanged(EditorField field, Object value);
}
