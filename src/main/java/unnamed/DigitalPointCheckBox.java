/*
 * Checkbox for one digital I/O point, tied to the project tag found through its component's
 * reference name. The tag's wiring label becomes its text and a PointStateIcon draws its state.
 * onCancel pulls the tag's current value into the selection and the force border, and keeps the
 * last value. On relay modules with sound enabled, a change of value plays an on or off clip.
 * Ctrl-release toggles highlighting on the box and its IoModulePanel; the icon reads it.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.Clip;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

/**
 * This class encapsulates a checkbox that represents a digital I/O point.
 */
public class DigitalPointCheckBox extends JCheckBox implements TagEditListener, Serializable {
	/**
	 * Shared by all checkboxes: index 0 is the "on" clip and index 1 the "off" clip.
	 */
	private static List<Clip> clips = new ArrayList<Clip>();
	private AdcIoComponent ioComponent;
	private boolean dataTypeEnabled;
	private boolean highlighted = false;
	/**
	 * Primitive, so it starts false. A first refresh reading true counts as a change and can play
	 * a clip; one reading false does not.
	 */
	private boolean lastValue;
	private AdcTag tag;
	private String label = "";
	private boolean soundEnabled; // true for relay modules
	private boolean editing;

	public DigitalPointCheckBox(AdcIoComponent ioComponent, boolean dataTypeEnabled, boolean isRelayModule) {
		setBackground(new Color(255, 255, 255));
		setBorderPainted(true);
		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		soundEnabled = isRelayModule;
		this.ioComponent = ioComponent;
		String sysId = ioComponent.getRefName();
		if (tag == null) {
			tag = ProjectContext.getProject().findTagBySysId(sysId);
		}

		label = tag.getWiringLabel();
		this.dataTypeEnabled = dataTypeEnabled;
		// A null or empty wiring label leaves the checkbox without text; otherwise the trimmed
		// label is shown.
		if ((label != null) && !label.isEmpty()) {
			label = label.trim();
			setText(label);
		}

		setIcon(new PointStateIcon());
		setToolTipText("<html>" + ((AdcIoPoint) ioComponent).getTagName() + "</html>");
		addMouseListener(this);
		addChangeListener(this);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evt) {
				if (evt.isPopupTrigger()) {
					mouseReleased(evt);
				}
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				synchronized (this) {
					if (evt.isPopupTrigger()) {
						new ChassisPopupMenu(evt.getComponent(), evt.getPoint()).show(evt.getComponent(), evt.getX(), evt.getY());
					} else {
						IoModulePanel modulePanel = (IoModulePanel) SwingUtilities.getAncestorOfClass(IoModulePanel.class,
								evt.getComponent());
						if ((evt.getModifiers() & evt.CTRL_MASK) == evt.CTRL_MASK) {
							// notify this list item that the user changed the point's highlighted state
							((DigitalPointCheckBox) evt.getSource()).setHighlighted(true);
							modulePanel.setHighlighted(true);
						} else if (modulePanel.isHighlighted())
							modulePanel.clearHighlight();
					}
				}
			}
		});
		// Starts enabled only if the device allows data view writes; IoModulePanel updates this on
		// CPU scope changes.
		setEnabled(DeviceRegistry.allowsDataViewWrite());
	}

	@Override
	public AdcTag getTag() {
		return tag;
	}

	protected int getPointNumber() {
		return ioComponent.getPointNumber();
	}

	protected boolean isDataTypeEnabled() {
		return dataTypeEnabled;
	}

	protected void setHighlighted(boolean highlightState) {
		highlighted = highlightState;
	}

	protected boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public Object getEditedValue() {
		return isSelected();
	}

	@Override
	public void setActive(boolean activeState) {
		editing = activeState;
	}

	@Override
	public boolean isEditing() {
		return editing;
	}

	@Override
	public void onCancel() {
		// refreshes the force border and the selection from the tag's current value
		synchronized (this) {
			// Reset first so a point that is no longer forceable loses the old force border. The
			// border is also left plain when the current value is missing.
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			Boolean isForceable = tag.isForceable();
			AdcDataType dataType = tag.getCurnValue();
			if (dataType != null) {
				if ((isForceable != null) && isForceable) {
					if (tag.isForced()) {
						setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.RED));
					} else {
						setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
					}
				}

				Boolean currentValue = (Boolean) dataType.getValue();
				// While the form is editing, the user's selection is kept, but lastValue still
				// follows the tag.
				if (!editing)
					setSelected(currentValue);
				if (!currentValue.equals(lastValue) && soundEnabled && AppSettings.isEnableSound())
					playClip(currentValue);
				lastValue = currentValue;
			}
		}
	}

	private void playClip(boolean high) {
		try {
			// Stop and rewind before starting, so a clip still playing restarts from the
			// beginning. Any failure is only printed.
			Clip onOff = clips.get(high ? 0 : 1);
			onOff.stop();
			onOff.setFramePosition(0);
			onOff.start();

		} catch (Exception e) {
			System.out.println("Error with playing sound.");
			e.printStackTrace();
		}
	}
}
