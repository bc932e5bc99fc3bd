/*
 * Shows a dialog that edits one Chart: three color buttons open color choosers, three value combo
 * boxes pick history size, boolean offset multiplier and smoothing factor, and two radio buttons
 * switch between autoscale and a manual Y range. The constructor reads the chart's current
 * settings into the controls, and edits are held in the dialog's own fields and widgets instead of
 * being written to the chart. OK, Cancel and closing the window all end in finish, which writes
 * the held changes back to the chart only for the OK code and then hides and disposes the dialog.
 * A color left unpicked, or a combo whose value did not change, leaves that chart setting
 * untouched.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.common.chartfactory.charts.Chart;
import com.renlalio.apps.ui.BaseDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Dialog for editing a chart's colors, history, smoothing and Y axis scaling.
 */
public class GraphOptionsDialog extends BaseDialog {
  
    /**
     * Builds the widgets from the chart and seeds every control with the chart's current settings;
     * nothing is written to the chart until OK is pressed.
     */
    public GraphOptionsDialog(Window parent, Chart chart) {
        super(parent, "Graph Options", true);

        // Must be assigned before initComponents runs, because that method reads the Y axis range
        // and autoscale flag through this field.
        this.chart = chart;

        setResizable(false);

        // Creates the color buttons and combo boxes, so the swatches and value lists below can
        // only be attached after this call.
        initComponents();

        // Each swatch is a small panel placed inside its color button, and its background shows
        // the color that will be applied; the background and grid swatches get a 30 by 10 size and
        // a black outline.
        backgroundSwatch = new JPanel();
        labelsSwatch = new JPanel();
        gridSwatch = new JPanel();

        backgroundSwatch.setSize(30, 10);
        gridSwatch.setSize(30, 10);

        backgroundSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        gridSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        // Swatches start at the chart's current colors, and onColorButton recolors them after a
        // pick.
        backgroundSwatch.setBackground(chart.getBackgroundColor());
        labelsSwatch.setBackground(chart.getLabelsColor());
        gridSwatch.setBackground(chart.getGridColor());

        backgroundButton.add(backgroundSwatch);
        gridButton.add(gridSwatch);
        labelsButton.add(labelsSwatch);

        // Label and value arrays pair by index, so choosing the label "1 min" gives the value 240,
        // which finish passes to setHistorySize.
        historyCombo.setLabelsAndValues(Arrays.asList(historyLabels), Arrays.asList(historyValues));
        historyCombo.setNewValue(chart.getHistorySize());
        // With this pairing the label "100" carries the value 20 into setBooleanOffsetMultiplier.
        offsetMultiplierCombo.setLabelsAndValues(Arrays.asList(offsetMultiplierLabels), Arrays.asList(offsetMultiplierValues));
        offsetMultiplierCombo.setNewValue(chart.getBooleanOffsetMultiplier());
	    // Label "3" maps to 0.6; finish casts the selected value to Double, so entries in
	    // smoothingValues must stay Double.
	    smoothingCombo.setLabelsAndValues(Arrays.asList(smoothingLabels), Arrays.asList(smoothingValues));
        smoothingCombo.setNewValue(chart.getSmoothingFactor());
    }

    /**
     * Shared handler for the three color buttons: the event source selects which chart color seeds
     * the chooser and which pending field and swatch receive the result.
     */
    private void onColorButton(java.awt.event.ActionEvent evt)  {
    Color c = null;
	if (evt.getSource() == backgroundButton) {
	    backgroundColor = JColorChooser.showDialog(new JColorChooser(chart.getBackgroundColor()), "Choose Color",
						       chart.getBackgroundColor());
	    // showDialog blocks until the chooser closes and returns null when it is cancelled, so the
	    // swatch is recolored only for a real pick; the chooser starts from the chart's stored
	    // color, not from an earlier pick in this dialog.
	    if (backgroundColor != null) {
		backgroundSwatch.setBackground(backgroundColor);
	    }
	}
	else
	    if (evt.getSource() == gridButton) {
		// Same pattern for the grid color; a null result means the chooser was cancelled.
		gridColor = JColorChooser.showDialog(new JColorChooser(chart.getGridColor()),"Choose Color",
						     chart.getGridColor());
		if (gridColor != null)
		    gridSwatch.setBackground(gridColor);
	    }
	    else
		if (evt.getSource() == labelsButton) {
		    // The labels color follows the same pattern, and finish applies labelsColor only when
		    // it is non-null.
		    labelsColor = JColorChooser.showDialog(new JColorChooser(chart.getLabelsColor()),"Choose Color",
							   chart.getLabelsColor());
		    if (labelsColor != null)
			labelsSwatch.setBackground(labelsColor);
		}
    }

    /**
     * Creates every widget, wires listeners to the handlers, and lays out the content pane as the
     * color panel, graph options panel and scale panel stacked above the OK and Cancel row; it
     * ends with pack so the dialog takes its preferred size.
     */
    private void initComponents() {
        lookAndFeelPanel = new JPanel();
        buttonGroup = new ButtonGroup();
        smoothingCombo = new ValueComboBox();
        okButton = new JButton();
        cancelButton = new JButton();
        colorPanel = new JPanel();
        backgroundLabel = new JLabel();
        backgroundButton = new JButton();
        gridLabel = new JLabel();
        gridButton = new JButton();
        labelsCaption = new JLabel();
        labelsButton = new JButton();
        graphOptionsPanel = new JPanel();
        historyCombo = new ValueComboBox();
        historyLabel = new JLabel();
        offsetMultiplierLabel = new JLabel();
        offsetMultiplierCombo = new ValueComboBox();

        lookAndFeelPanel.setBorder(BorderFactory.createTitledBorder("Look and Feel"));
        lookAndFeelPanel.setPreferredSize(new Dimension(475, 450));
        GroupLayout lookAndFeelPanelLayout = new GroupLayout(lookAndFeelPanel);
        lookAndFeelPanel.setLayout(lookAndFeelPanelLayout);
        lookAndFeelPanelLayout.setHorizontalGroup(lookAndFeelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 87, Short.MAX_VALUE));
        lookAndFeelPanelLayout.setVerticalGroup(lookAndFeelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 21, Short.MAX_VALUE));

	    // The constructor later calls setLabelsAndValues on this combo with smoothingLabels and
	    // smoothingValues.
	    smoothingCombo.setModel(new DefaultComboBoxModel(new String[] { "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9", "1.0" }));
	    smoothingCombo.getAccessibleContext().setAccessibleName("smoothtingFactor");

        // Closing the window goes through finish(0), the same path as Cancel, so no pending change
        // reaches the chart.
        addWindowListener(new WindowAdapter() {
            @Override
	                public void windowClosing(WindowEvent evt) {
                onWindowClosing(evt);
            }
        });

        okButton.setText("OK");
        // OK is the only route that calls finish with 1 and so applies changes.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onOk(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onCancel(evt);
            }
        });

        colorPanel.setBorder(BorderFactory.createTitledBorder("Color Options"));
        colorPanel.setPreferredSize(new Dimension(475, 450));
        backgroundLabel.setText("Graph Background:");
        // The three color buttons share this styling and all route to onColorButton, which tells
        // them apart by event source.
        backgroundButton.setForeground(new Color(51, 51, 255));
        backgroundButton.setHorizontalTextPosition(SwingConstants.LEFT);
        backgroundButton.setIconTextGap(0);
        backgroundButton.setMargin(new Insets(2, 2, 2, 2));
        backgroundButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onColorButton(evt);
            }
        });
        gridLabel.setText("Graph Grid:");
        gridButton.setForeground(new Color(51, 51, 255));
        gridButton.setHorizontalTextPosition(SwingConstants.LEFT);
        gridButton.setIconTextGap(0);
        gridButton.setMargin(new Insets(2, 2, 2, 2));
        gridButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onColorButton(evt);
            }
        });
        labelsCaption.setText("Graph Labels:");
        labelsButton.setForeground(new Color(51, 51, 255));
        labelsButton.setHorizontalTextPosition(SwingConstants.LEFT);
        labelsButton.setIconTextGap(0);
        labelsButton.setMargin(new Insets(2, 2, 2, 2));
        labelsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onColorButton(evt);
            }
        });
        // Lays the label and button pairs in one row; each color button is held at 35 pixels wide,
        // with 18 pixel gaps between pairs.
        GroupLayout colorPanelLayout = new GroupLayout(colorPanel);
        colorPanelLayout.setHorizontalGroup(
                colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(colorPanelLayout.createSequentialGroup().
                addContainerGap().
                addComponent(backgroundLabel).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(backgroundButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).
                addGap(18).
                addComponent(gridLabel).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(gridButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).
                addGap(18).
                addComponent(labelsCaption).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(labelsButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).
                addContainerGap(32, Short.MAX_VALUE)));
        // Vertically all six components share one row; the buttons default to 18 pixels high but
        // may stretch.
        colorPanelLayout.setVerticalGroup(
                colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(colorPanelLayout.createSequentialGroup().
                addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).
                addComponent(gridButton, GroupLayout.PREFERRED_SIZE, 18, Short.MAX_VALUE).
                addComponent(backgroundButton, GroupLayout.PREFERRED_SIZE, 18, Short.MAX_VALUE).
                addComponent(labelsButton, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE).
                addComponent(backgroundLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                addComponent(gridLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                addComponent(labelsCaption, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).
                addContainerGap()));

        colorPanel.setLayout(colorPanelLayout);

        graphOptionsPanel.setBorder(BorderFactory.createTitledBorder("Graph Options"));
        graphOptionsPanel.setPreferredSize(new Dimension(475, 450));

        // Changes to the history selection trigger onHistoryChange; the chosen value itself is
        // read in finish.
        historyCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onHistoryChange(evt);
            }
        });

        historyLabel.setText("Graph History");

        offsetMultiplierLabel.setText("Boolean Offset Mulitiplier");


        JLabel smoothingLabel = new JLabel("Smoothing");

        GroupLayout graphOptionsPanelLayout = new GroupLayout(graphOptionsPanel);
        // The history, multiplier and smoothing pairs sit in one row, with the first two combos
        // fixed at 73 and 68 pixels wide.
        graphOptionsPanelLayout.setHorizontalGroup(
            graphOptionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(graphOptionsPanelLayout.createSequentialGroup().
                    addContainerGap().
                    addComponent(historyLabel).
                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                    addComponent(historyCombo, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE).
                    addGap(31).
                    addComponent(offsetMultiplierLabel).
                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                    addComponent(offsetMultiplierCombo, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE).
                    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                    addComponent(smoothingLabel).
                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                    addComponent(smoothingCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                    addContainerGap(43, Short.MAX_VALUE)));
        graphOptionsPanelLayout.setVerticalGroup(
            graphOptionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(graphOptionsPanelLayout.createSequentialGroup().
                    addGroup(graphOptionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                        addGroup(graphOptionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                            addComponent(historyLabel, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE).
                            addComponent(historyCombo, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE).
                            addComponent(offsetMultiplierLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE).
                            addComponent(smoothingLabel).
                            addComponent(smoothingCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
                        addComponent(offsetMultiplierCombo, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)).
                    addContainerGap(23, Short.MAX_VALUE)));

        graphOptionsPanel.setLayout(graphOptionsPanelLayout);

        // The scale panel is created here but filled later, once the radios and range fields
        // exist.
        scalePanel = new JPanel();
        scalePanel.setBorder(new TitledBorder(null, "Auto/Manual Scale",
					      TitledBorder.LEADING, TitledBorder.TOP, null,
					      null));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the three option panels stretch from a 430 pixel preferred width, and the
        // OK and Cancel buttons sit trailing-aligned in their own row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.TRAILING).
                addComponent(colorPanel, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE).
                addComponent(graphOptionsPanel, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE).
                addGroup(layout.createSequentialGroup().
                    addContainerGap().
                    addComponent(okButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).
                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                    addComponent(cancelButton)).
                addComponent(scalePanel, GroupLayout.Alignment.LEADING,
                    GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE));
        // Vertically the color and options panels are fixed at 53 and 54 pixels; only the scale
        // panel grows, with OK and Cancel aligned on their text baseline beneath it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(layout.createSequentialGroup().
                    addComponent(colorPanel, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE).
                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                    addComponent(graphOptionsPanel, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE).
                    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                    addComponent(scalePanel, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE).
                    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                    addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                        addComponent(cancelButton).
                        addComponent(okButton))));
        // The two radios make up the scale mode choice; the group below pairs them with values.
        autoScaleRadio = new JRadioButton("Autoscale");
        manualScaleRadio = new JRadioButton("Manual Scale");
        scaleModeSelector = new ValueButtonGroup();
        // Autoscale is paired with 0 and Manual Scale with 1, the value the listener tests for.
        scaleModeSelector.setItems(Arrays.asList(autoScaleRadio, manualScaleRadio),
                                   Arrays.asList(0, 1));
        // The Y axis range fields are only editable in manual scale mode (value 1).
        scaleModeSelector.setValueChangeListener(new ValueChangeListener() {
		public void valueChanged(EditorField valueComponent,
					 Object oldValue) {
		    // Example: picking Manual Scale gives 1 and enables all four range components, while
		    // picking Autoscale gives 0 and disables them; the Integer cast requires the group
		    // values to stay Integers.
		    boolean manual = ((Integer) valueComponent.getValue()) == 1;
		    yMinLabel.setEnabled(manual);
		    yMinField.setEnabled(manual);
		    yMaxLabel.setEnabled(manual);
		    yMaxField.setEnabled(manual);
		}
	    });
        // The range fields are created after the listener is registered but before any radio is
        // selected, so they exist before a selection can reach the listener.
        this.yMinLabel = new JLabel("Y Axis Min");
        this.yMinField = new NumberField();
	yMinField.setColumns(10);
        yMinField.setAllowDecimals(true);
        // Each field starts as the text of the chart's current Y range bound, and finish parses
        // that text back to a double.
        yMinField.setNewValue("" + chart.getYAxis().getRange().minimum());
	this.yMaxLabel = new JLabel("Y Axis Max");
        this.yMaxField = new NumberField();
	yMaxField.setColumns(10);
        yMaxField.setAllowDecimals(true);
        yMaxField.setNewValue("" + chart.getYAxis().getRange().maximum());
	// Selecting the radio that matches the chart's mode sets the initial scale mode.
	if (chart.isAutoScale()) {
	    autoScaleRadio.setSelected(true);
	} else {
	    manualScaleRadio.setSelected(true);
	}
	// Autoscale takes the first row; Manual Scale shares the second row with the min and max
	// labels and fields, aligned on the text baseline.
	GroupLayout scaleLayout = new GroupLayout(scalePanel);
	scalePanel.setLayout(scaleLayout);
	scaleLayout.setHorizontalGroup(scaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				       .addGroup(scaleLayout.createSequentialGroup()
						 .addContainerGap()
						 .addGroup(scaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							   .addComponent(autoScaleRadio)
							   .addGroup(scaleLayout.createSequentialGroup()
								     .addComponent(manualScaleRadio)
								     .addGap(18)
								     .addComponent(yMinLabel)
								     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								     .addComponent(yMinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								     .addGap(18)
								     .addComponent(yMaxLabel)
								     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								     .addComponent(yMaxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
						 .addContainerGap(24, Short.MAX_VALUE)));
	scaleLayout.setVerticalGroup(scaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				     .addGroup(scaleLayout.createSequentialGroup()
					       .addComponent(autoScaleRadio)
						 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					       .addGroup(scaleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							 .addComponent(manualScaleRadio)
							 .addComponent(yMinLabel)
							 .addComponent(yMinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							 .addComponent(yMaxLabel)
							 .addComponent(yMaxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					       .addContainerGap(18, Short.MAX_VALUE)));

        // Gives OK and Cancel equal widths, taken from the larger of the two.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {
                okButton, cancelButton
            });

        // Must run after all layouts are set, because it sizes the dialog from the components'
        // preferred sizes; setResizable(false) in the constructor then keeps that size.
        pack();
    }

    private void onHistoryChange(java.awt.event.ActionEvent evt) {
    }

    /**
     * Code 1 makes finish apply the pending changes.
     */
    private void onOk(java.awt.event.ActionEvent evt)  {
    finish(1);
    }

    /**
     * Cancel passes 0, which only hides and disposes the dialog.
     */
    private void onCancel(java.awt.event.ActionEvent evt)  {
    finish(0);
    }

    /**
     * Same result as Cancel, so closing the window discards edits.
     */
    private void onWindowClosing(WindowEvent evt)  {
    finish(0);
    }

    // A code of 1 (OK) applies the changed options to the chart; 0 only closes the dialog.
    private void finish(int code) {
	// Stored before the check so that result records how the dialog ended.
	result = code;
	if (result == 1) {
	    // A color field is null when no pick was made, and skipping it keeps the chart's existing
	    // color.
	    if (backgroundColor != null) {
		chart.setBackgroundColor(backgroundColor);
	    }
	    if (gridColor != null) {
		chart.setGridColor(gridColor);
	    }
	    if (labelsColor != null) {
		chart.setLabelsColor(labelsColor);
	    }
	    // Only combos reporting a changed value are written, so untouched settings stay as the
	    // chart has them.
	    if (historyCombo.isValueChanged()) {
		chart.setHistorySize((Integer) historyCombo.getValue());
	    }
	    if (offsetMultiplierCombo.isValueChanged()) {
		chart.setBooleanOffsetMultiplier((Integer) offsetMultiplierCombo.getValue());
	    }
	    if (smoothingCombo.isValueChanged()) {
		// The selected value is a Double from smoothingValues, for example 0.6 for label "3",
		// unboxed for setSmoothingFactor.
		chart.setSmoothingFactor( ((Double) smoothingCombo.getValue()).doubleValue());
	    }
	    // Scale mode is written on every OK, unlike the other settings, using whichever radio is
	    // selected.
	    if (autoScaleRadio.isSelected()) {
		chart.enableAutoScale();
	    }
	    if (manualScaleRadio.isSelected()) {
		// Both field values are turned to text and parsed with Double.valueOf, so "-5.0" and "10"
		// become -5.0 and 10.0; text that does not parse throws NumberFormatException before the
		// dialog is hidden.
		chart.setManualScale(Double.valueOf("" + yMinField.getValue()).doubleValue(), Double.valueOf("" + yMaxField.getValue()).doubleValue());
	    }
	}

	// Runs for every code, so the dialog is closed and its resources released whether or not
	// changes were applied.
	setVisible(false);
        dispose();
    }

               /**
                * Each history value pairs by index with a label in historyLabels, so the two
                * arrays must stay the same length.
                */
               private static final Integer[] historyValues = {60, 120, 240, 480,
			    720, 960, 1200};
            /**
             * Offset multiplier values pair by index with offsetMultiplierLabels: label "10" gives
             * 2 and label "5000" gives 1000.
             */
            private static final Integer[] offsetMultiplierValues = {2, 10, 20, 200, 1000};
            private static final String[] historyLabels = {"15 sec", "30 sec", "1 min", "2 min",
			    "3 min", "4 min", "5 min"};
            private static final String[] offsetMultiplierLabels = {"10", "50", "100", "1000", "5000"};

	    /**
	     * Five smoothing labels map to factors from 0.4 to 0.8 in steps of 0.1.
	     */
	    private static final String[] smoothingLabels = {"1", "2", "3", "4", "5"};
	    private static final Double[] smoothingValues = {0.4, 0.5, 0.6, 0.7, 0.8};

    /**
     * The swatch panels sit inside the color buttons and show the pending color.
     */
    private JPanel backgroundSwatch = null;
    private JPanel labelsSwatch = null;
    private JPanel gridSwatch = null;
    /**
     * Pending colors from the chooser; null means nothing was picked, and finish skips null
     * entries.
     */
    private Color backgroundColor = null;
    private Color gridColor = null;
    private Color labelsColor = null;
    /**
     * Maps the two scale radios to 0 and 1 and drives the enabling of the range fields.
     */
    private ValueButtonGroup scaleModeSelector = null;
    /**
     * The chart is read to seed the controls and written by finish when OK is pressed.
     */
    private Chart chart;

    /**
     * Last code passed to finish: 1 for OK, 0 for Cancel or window close.
     */
    private int result = 0;
    private JPanel scalePanel;
    /**
     * Fields for the manual Y range accept decimals; the scale listener enables them for manual
     * mode and disables them for autoscale.
     */
    private NumberField yMaxField;
    private JLabel yMinLabel;
    private JLabel yMaxLabel;
    private JRadioButton manualScaleRadio;
    private JRadioButton autoScaleRadio;
    private NumberField yMinField;


    private ValueComboBox offsetMultiplierCombo;
    private JLabel offsetMultiplierLabel;
    private JButton cancelButton;
    private JButton backgroundButton;
    private JLabel backgroundLabel;
    private JButton gridButton;
    private JLabel gridLabel;
    private JLabel historyLabel;
    private JButton labelsButton;
    private ValueComboBox historyCombo;
    private JPanel colorPanel;
    private JPanel graphOptionsPanel;
    private JPanel lookAndFeelPanel;
    private ButtonGroup buttonGroup;
    private JButton okButton;
    private ValueComboBox smoothingCombo;
    private JLabel labelsCaption;
}
