/*
 * A choice field whose options can be set after it is built: labels (or the buttons that show
 * them) paired by index with the values they stand for. Button groups take the list as items,
 * combo boxes as labels and values; each implementer overrides one of the two, and the other,
 * like setOptions, passes the lists on to it.
 */
package unnamed;

import java.util.List;

public interface Adjustable {

    public default void setItems(List<? extends Object> labels, List<? extends Object> values) {
        setLabelsAndValues(labels, values);
    }

    public default void setLabelsAndValues(List<? extends Object> labels, List<? extends Object> values) {
        setItems(labels, values);
    }

    public default void setOptions(List<? extends Object> labels, List<? extends Object> values) {
        setItems(labels, values);
    }
}
