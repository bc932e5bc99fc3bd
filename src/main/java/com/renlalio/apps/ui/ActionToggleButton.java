/*
 * A JideButton driven by an Action that mirrors extra action properties: selection, a highlight
 * flag, a short display name and a background colour. configurePropertiesFromAction copies them
 * once when the action is attached. actionPropertyChanged applies later changes to the keys
 * selected, Highlighted, SHORTNAME and SelBGColor. paintComponent then paints the custom
 * background over the normal look and can outline a disabled selected button.
 */
package com.renlalio.apps.ui;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.Icon;

@SuppressWarnings("serial")
public class ActionToggleButton extends JideButton {
	private Color backgroundColor;
	private boolean drawsDisabledSelectedBorder;

	public ActionToggleButton() {
		super();
	}

	public ActionToggleButton(Icon icon) {
		super(icon);
	}

	public ActionToggleButton(Action a) {
		super(a);
		// The component's name comes from the action's Name value, and a Boolean FOCUSABLE value,
		// when present, sets focusability.
		this.setName((String) a.getValue("Name"));
		Boolean focusable = (Boolean) a.getValue("FOCUSABLE");
		if (focusable != null) {
			this.setFocusable(focusable.booleanValue());
		}
	}

	public ActionToggleButton(Action a, boolean drawsDisabledSelectedBorder) {
		this(a);
		this.drawsDisabledSelectedBorder = drawsDisabledSelectedBorder;
	}

	/**
	 * Mnemonic requests, including any copied from the action, have no effect.
	 */
	@Override
	public void setMnemonic(int p) {
	}

	@Override
	protected void configurePropertiesFromAction(Action a) {
		super.configurePropertiesFromAction(a);

		// Only a StatefulAction supplies these extra values; a null value leaves the button's
		// current state alone.
		if (a != null && a instanceof StatefulAction) {
			StatefulAction action = (StatefulAction) a;

			Boolean b = action.getSelected();
			if (b != null) {
				setSelected(b.booleanValue());
			}

			updateText();

			b = action.getHighlighted();
			if (b != null) {
				setHighlighted(b.booleanValue());
			}

			Color c = action.getBackgroundColor();
			if (c != null) {
				setBackgroundColor(c);
			}
		}
	}

	@Override
	protected void actionPropertyChanged(Action a, String p) {
		if (p.equals("selected")) {
			this.setSelected((Boolean) a.getValue("selected"));
			this.revalidate();
			this.repaint();
		} else if (p.equals("Highlighted")) {
			setHighlighted((Boolean) a.getValue("Highlighted"));
			this.revalidate();
			this.repaint();
		} else if (p.equals("SHORTNAME")) {
			updateText();
		} else if (p.equals("SelBGColor")) {
			setBackgroundColor((Color) a.getValue("SelBGColor"));
		} else {
			super.actionPropertyChanged(a, p);
		}
	}

	public void updateText() {
		String name = null;
		// The action's SHORTNAME is preferred over its NAME. With hidden action text the label is
		// cleared, and without an action the current text is set again.
		if (getHideActionText()) {
			name = null;
		} else {
			Action a = this.getAction();
			if (a == null) {
				name = this.getText();
			} else {
				name = (String) a.getValue("SHORTNAME");
				if (name == null) {
					name = (String) a.getValue(Action.NAME);
				}
			}
		}
		this.setText(name);
	}

	@Override
	public void setSelected(boolean b) {
		super.setSelected(b);
		// Rollover is turned off while selected and the rollover state is cleared, so a selected
		// button shows no hover look.
		setRolloverEnabled(!b);
		getModel().setRollover(false);
	}

	private void setHighlighted(boolean highlighted) {
	}

	private void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// A background colour paints over the superclass drawing, so the text and icon are redrawn
		// by hand at fixed offsets: the text in black at (23, 15) and the icon at (3, 3). The icon
		// may be any Icon type.
		if (backgroundColor != null) {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, getWidth(), getHeight());

			if (getText() != null) {
				g.setFont(getFont());
				g.setColor(Color.BLACK);
				g.drawString(getText(), 23, 15);
			}
			if (getIcon() != null) {
				getIcon().paintIcon(this, g, 3, 3);
			}
		}

		if (drawsDisabledSelectedBorder) {
			if (!this.isEnabled() && this.isSelected()) {
				g.setColor(UIDefaultsLookup
						.getColor("JideButton.borderColor"));
				Rectangle clip = new Rectangle(0, 0, getWidth(), getHeight());
				// The outline follows the button bounds, with a corner radius of a quarter of their
				// height; a 24-pixel-high button gives 6.
				int cornerRadius = clip.height / 4;
				g.drawRoundRect(clip.x, clip.y, clip.width - 1,
						clip.height - 1, cornerRadius, cornerRadius);
			}
		}

	}

}
