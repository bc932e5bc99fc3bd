/*
 * Several actions sharing one keystroke: performing the chain performs each of its enabled actions
 * in order with the same event. The chain is enabled while any of its actions is, and follows
 * their enabled changes. KeyBindings builds chains when a second action is bound to a key.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

public class ActionChain extends StatefulAction {
    private final List<Action> actions = new ArrayList<>();
    private final PropertyChangeListener enabledListener = e -> {
        if ("enabled".equals(e.getPropertyName())) {
            updateEnabled();
        }
    };

    public ActionChain(Action... actions) {
        Arrays.stream(actions).forEach(this::appendAction);
    }

    public boolean containsAction(Action action) {
        return actions.contains(action);
    }

    public void appendAction(Action action) {
        actions.add(action);
        action.addPropertyChangeListener(enabledListener);
        updateEnabled();
    }

    public void prependAction(Action action) {
        actions.add(0, action);
        action.addPropertyChangeListener(enabledListener);
        updateEnabled();
    }

    public boolean removeAction(Action action) {
        boolean removed = actions.remove(action);
        if (removed) {
            action.removePropertyChangeListener(enabledListener);
            updateEnabled();
        }
        return removed;
    }

    public boolean isEmpty() {
        return actions.isEmpty();
    }

    @Override
    public boolean shouldBeEnabled() {
        return actions.stream().anyMatch(Action::isEnabled);
    }

    @Override
    public void performAction(ActionEvent e) {
        for (Action action : new ArrayList<>(actions)) {
            if (action.isEnabled()) {
                action.actionPerformed(e);
            }
        }
    }
}
