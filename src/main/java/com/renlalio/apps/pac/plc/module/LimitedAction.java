/*
 * Popup action whose enabled state is decided once at construction, by comparing a value with a
 * limit. Running it only forwards the event to the given listener.
 */
package com.renlalio.apps.pac.plc.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * Action that is enabled only while a value is below a limit and that
 * delegates to a listener.
 */
@SuppressWarnings("serial")
class LimitedAction extends AbstractAction {
	final int value;
	final int limit;
	final ActionListener listener;
	final MouseHandler handler;

	/**
	 * Create a new limited action.
	 * @param handler mouse handler that created this action
	 * @param name action name
	 * @param value counter value
	 * @param limit limit value
	 * @param listener action listener
	 */
	LimitedAction(MouseHandler handler, String name, int value, int limit, ActionListener listener) {
		super(name);
		this.handler = handler;
		this.value = value;
		this.limit = limit;
		this.listener = listener;
		// Enabled only while value is below limit: value 3 with limit 3 is disabled, value 2 is
		// enabled; nothing re-evaluates this later.
		setEnabled(value < limit);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// The wrapped listener receives the event unchanged.
		listener.actionPerformed(event);
	}
}
