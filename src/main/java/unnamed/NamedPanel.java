/*
 * A JPanel that carries a display title, a Swing component name and a reference to a
 * UdiDevicesPanel. It inherits the empty DefinitionListener defaults, and its equals keeps
 * JPanel's identity comparison.
 */
package unnamed;

import javax.swing.JPanel;

/**
 * A nameable JPanel that implements the DefinitionListener interface. If your
 * JPanel should respond to changes choose this base class.
 * 
 */

public class NamedPanel extends JPanel implements DefinitionListener {

	protected UdiDevicesPanel model;

	protected String title;

	public NamedPanel(String title, UdiDevicesPanel modelPanel, String name) {
		model = modelPanel;
		this.title = title;
		setName(name);
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean equals(Object x) {
		return super.equals(x);
	}

}
