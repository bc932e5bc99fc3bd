/*
 * A toggle action that shows or hides the text labels of a PersistentCommandBar; its "selected"
 * value is kept as the inverse of the bar's hide-text setting.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

import com.renlalio.apps.ui.StatefulAction;

public class ShowIconDescriptionsAction extends StatefulAction {

	public ShowIconDescriptionsAction(PersistentCommandBar owner) {
		super("Show Icon Descriptions");
		m_owner = owner;
		init();
	}

	protected void init() {
		// Initial selection mirrors the owner's setting at construction time.
		putValue("selected", !m_owner.isHideText());
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.ui.StatefulAction#performAction(java.awt.event.ActionEvent)
	 */
	@Override
	public void performAction(ActionEvent e) {
		// The event source must be an AbstractButton; its selected state becomes this action's
		// value and the inverse is applied to the owner.
		AbstractButton button = (AbstractButton)e.getSource();
		boolean selected = button.isSelected();
		putValue("selected", selected);
		m_owner.applyHideText(!selected);
	}

	private PersistentCommandBar m_owner;

}
