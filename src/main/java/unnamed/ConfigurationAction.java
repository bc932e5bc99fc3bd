/*
 * Page editor action that opens the editor configuration: whether the grid, the rulers and the
 * object boundaries are shown, the grid's style, spacing, opacity and colour, the selection and
 * boundary colours, and snapping to the grid. The values are kept in AppSettings.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

@SuppressWarnings("serial")
public class ConfigurationAction extends StatefulAction
{
	private static ConfigurationAction instance = null;

	public static synchronized ConfigurationAction getConfigurationAction()
	{
		if (instance == null)
		{
			instance = new ConfigurationAction();
		}
		return instance;
	}

	private ConfigurationAction()
	{
		super("Configuration...");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		showConfigurationDialog();
	}

	/** Shows the configuration dialog; OK stores the values and redraws the page. */
	public static void showConfigurationDialog()
	{
		BaseDialog dialog = new BaseDialog(AdcSwingUtil.activeWindow(), "HMI Editor Configuration", true);
		JCheckBox showGrid = new JCheckBox("Show grid", AppSettings.isShowGrid());
		JComboBox<String> gridStyle = new JComboBox<>(new String[] { "Dots", "Lines", "Dotted Lines" });
		gridStyle.setSelectedItem(AppSettings.getGridStyle());
		JSpinner gridSize = new JSpinner(new SpinnerNumberModel(AppSettings.getGridSize(), 2, 100, 1));
		JSpinner gridOpacity = new JSpinner(new SpinnerNumberModel(AppSettings.getGridOpacity(), 0, 100, 5));
		JButton gridColor = colorButton(AppSettings.getGridPointColor());
		JCheckBox snap = new JCheckBox("Snap to grid", AppSettings.isSnapToGrid());
		JCheckBox showRuler = new JCheckBox("Show rulers", AppSettings.isShowRuler());
		JCheckBox showBoundary = new JCheckBox("Show object boundaries", AppSettings.isShowBoundary());
		JButton boundaryColor = colorButton(AppSettings.getBoundaryColor());
		JButton selectionColor = colorButton(AppSettings.getSelectionColor());

		JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(showGrid);
		panel.add(snap);
		panel.add(new JLabel("Grid style"));
		panel.add(gridStyle);
		panel.add(new JLabel("Grid size"));
		panel.add(gridSize);
		panel.add(new JLabel("Grid opacity (%)"));
		panel.add(gridOpacity);
		panel.add(new JLabel("Grid color"));
		panel.add(gridColor);
		panel.add(showRuler);
		panel.add(showBoundary);
		panel.add(new JLabel("Boundary color"));
		panel.add(boundaryColor);
		panel.add(new JLabel("Selection color"));
		panel.add(selectionColor);
		dialog.getContentPane().add(panel, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			AppSettings.setShowGrid(showGrid.isSelected());
			AppSettings.setGridStyle((String) gridStyle.getSelectedItem());
			AppSettings.setGridSize((Integer) gridSize.getValue());
			AppSettings.setGridOpacity((Integer) gridOpacity.getValue());
			AppSettings.setGridPointColor(gridColor.getBackground());
			AppSettings.setSnapToGrid(snap.isSelected());
			AppSettings.setShowRuler(showRuler.isSelected());
			AppSettings.setShowBoundary(showBoundary.isSelected());
			AppSettings.setBoundaryColor(boundaryColor.getBackground());
			AppSettings.setSelectionColor(selectionColor.getBackground());
			HtmlEditorFrame.getInstance().getContent().applyGridSettings();
			dialog.dispose();
		});
		cancel.addActionListener(e -> dialog.dispose());
		dialog.addButton(ok);
		dialog.setDefaultButton(ok);
		dialog.addButton(cancel);
		dialog.setCancelButton(cancel);
		dialog.pack();
		dialog.setLocationRelativeTo(AdcSwingUtil.mainFrame());
		dialog.setVisible(true);
	}

	/** A button showing a colour, which a click lets the user change. */
	static JButton colorButton(Color color)
	{
		JButton button = new JButton(" ");
		button.setBackground(color);
		button.addActionListener(e -> {
			Color chosen = JColorChooser.showDialog(button, "Choose Color", button.getBackground());
			if (chosen != null)
			{
				button.setBackground(chosen);
			}
		});
		return button;
	}
}
