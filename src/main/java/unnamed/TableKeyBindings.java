/*
 * Installs Enter, Shift-Enter, Tab, Shift-Tab and Escape actions, along with column-skipping Left
 * and Right arrows, on a JTable and on any extra components passed in. An implementer provides the
 * table and a mutable action map. createActions fills that map only for names it lacks, so actions
 * supplied beforehand take precedence, and the defaults are built once and then shared.
 * bindTableKeys binds each component through KeyBinder, then swaps the actions behind the table's
 * existing input map entries.
 */
package unnamed;

import com.renlalio.apps.ui.EnterKeyAction;
import com.renlalio.apps.ui.EscapeAction;
import com.renlalio.apps.ui.KeyBinder;
import com.renlalio.apps.ui.NextCellAction;
import com.renlalio.apps.ui.PreviousCellAction;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumnModel;

/**
 * Base table keys.
 *
 */
public interface TableKeyBindings {

    JTable getTable();

    /*
     * Map of the actions used.
     *
     * @return default actions that value key bindings
     */
    Map<String, StatefulAction> getActions();

    /**
     * Set all of the key bindings that must be valued for the table
     */
    default void bindTableKeys(Component ... components) {
        final JTable table = getTable();
        final Map<String, StatefulAction> defs = createActions();
        // Each bindComponentKeys call runs createActions again, but the map already holds every
        // name by then, so components and table share the same action instances.
        Stream.of(components).forEach(this::bindComponentKeys);

        // Table specific Key bindings
        final InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        final ActionMap actionMap = table.getActionMap();

        // The table's input map already names an action for each keystroke; replacing the action
        // under that name changes what the key does and leaves the keystroke binding untouched.
        actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0))
            , defs.get(getTabKeyName())
        );
        actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK))
            , defs.get(getShiftTabKeyName())
        );
        actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))
            , defs.get(getEnterKeyName())
        );
        actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK))
            , defs.get(getShiftEnterKeyName())
        );

        // arrow functions that skip zero length columns.
        Function<Action, Action> skipZeroLenColumns = (a) ->
            new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // startingColumn is kept so that a move which reaches the edge can put the
                    // selection back where it began.
                    int editIndex, startingColumn = table.getSelectedColumn()
                        , columnIndex = table.getSelectedColumn();
                    TableColumnModel columnModel = table.getColumnModel();

                    // Repeats the wrapped arrow action while the newly selected column has a
                    // preferred width of 0 or less. Example: columns 0–3 with column 2 at width 0;
                    // Right from column 1 lands on 2, loops, and stops on 3.
                    do {
                        // increment the column
                        editIndex = columnIndex;
                        a.actionPerformed(e);

                        // if there was no change return to starting column and jump out
                        columnIndex = table.getSelectedColumn();
                        // No movement means the edge was reached. Selecting the starting column
                        // again undoes any steps onto zero-width columns, so Right from column 1
                        // ends back on 1 when columns 2 and 3 both have width 0.
                        if(columnIndex == editIndex) {
                            table.setColumnSelectionInterval(startingColumn, startingColumn);
                            return;
                        }
                    } while(columnModel.getColumn(columnIndex).getPreferredWidth() <= 0);
                }
            };

        // Right arrow
        Object k = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
        // The table's own action is fetched before it is replaced, so the wrapper still delegates
        // to the table's original column move.
        actionMap.put(k, skipZeroLenColumns.apply(actionMap.get(k)));
        // Left arrow
        k = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
        actionMap.put(k, skipZeroLenColumns.apply(actionMap.get(k)));

        // turn on client preference for table
        table.putClientProperty("terminateEditOnFocusLost", true);
    }

    default void bindComponentKeys(Component component) {
        if(component instanceof JComponent) {
            final JComponent c = (JComponent) component;
            final Map<String, StatefulAction> defs = createActions();

            // ENTER
            KeyBinder.bind(c, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)
                , defs.get(getEnterKeyName())
            );
            // SHIFT_ENTER
            KeyBinder.bind(c, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK)
                , defs.get(getShiftEnterKeyName())
            );
            // TAB
            KeyBinder.bind(c, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)
                , defs.get(getTabKeyName())
            );
            // SHIFT_TAB
            KeyBinder.bind(c, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK)
                , defs.get(getShiftTabKeyName())
            );
            // ESC
            KeyBinder.bind(c, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)
                , defs.get(getEscKeyName())
            );
        }
    }

    // Create default actions, map them, if they are not already valued.
    private Map<String, StatefulAction> createActions() {
        final JTable table = getTable();
        final Map<String, StatefulAction> actions = getActions();

        // maintain strategy for all of the keys.
        final String enterKeyName = getEnterKeyName();
        final String shiftEnterKeyName = getShiftEnterKeyName();
        final String tabKeyName = getTabKeyName();
        final String shiftTabKeyName = getShiftTabKeyName();
        final String escKeyName = getEscKeyName();

        // Map.of rejects duplicate and null keys, so the five names must stay distinct and
        // non-null, or this throws.
        Map<String, Supplier<StatefulAction>> suppliers = Map.of(
            enterKeyName, () -> new EnterKeyAction(table)
            , shiftEnterKeyName, () -> new EnterKeyAction(table, true) {}
            , tabKeyName, () -> new NextCellAction(table)
            , shiftTabKeyName, () -> new PreviousCellAction(table)
            , escKeyName, () -> new EscapeAction(table)

        );
        // Suppliers run only for names missing from getActions, and an implementer's own entry is
        // never replaced; the returned map must accept put.
        suppliers.entrySet().stream()
            .filter(es -> !actions.containsKey(es.getKey()))
            .forEach(es -> actions.put(es.getKey(), es.getValue().get()))
        ;
        return actions;
    }

    /*
     * The key binding names.
     */
    // ENTER
    private String getEnterKeyName() {
        // These strings are the keys into getActions, so an implementer who supplies a key's
        // action must use the same name.
        return "ENTER";
    }

    // SHIFT_ENTER
    private String getShiftEnterKeyName() {
        return "SHIFT_ENTER";
    }

    // TAB
    private String getTabKeyName() {
        return "TAB";
    }

    // SHIFT_TAB
    private String getShiftTabKeyName() {
        return "SHIFT_TAB";
    }

    // ESC
    private String getEscKeyName() {
        return "ESC";
    }

}
