/*
 * Modal dialog that edits how one TagLegend is drawn: line color, thickness, pattern and fill,
 * plus point size and shape. The constructor calls initComponents to build the widgets, lays them
 * out, then copies the legend's current settings into them with refreshFromLegend. OK and Apply
 * both go through applyWithUndo, which pairs each legend value with its widget value and registers
 * undo and redo actions with UndoManager; those actions change the legend through ChartManager. OK
 * then closes the dialog, while Apply reloads the widgets from the legend. Cancel closes without
 * touching the legend.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.common.chartfactory.charts.TagLegend;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.undo.UndoableProperty;
import com.renlalio.apps.util.SwingUtil;
import com.renlalio.data.IpUtils;
import com.jidesoft.chart.PointShape;
import com.jidesoft.swing.JideComboBox;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/** Dialog for style of legend renderings.
 */
@SuppressWarnings("serial")
public class LegendStyleDialog extends BaseDialog
{
    /**
     * Choices for line thickness. A legend thickness outside this list is not shown on refresh,
     * because a non-editable JComboBox ignores setSelectedItem for an item it does not contain and
     * keeps its previous selection.
     */
    private static final Integer[] STROKE_WIDTHS = {1, 2, 3};
    /**
     * Point size choices, including 0. A size missing from this list follows the same rule as the
     * stroke widths.
     */
    private static final Integer[] POINT_SIZES = {0, 1, 3, 5};
    
    private JPanel contentPanel = new JPanel();
    /**
     * The legend being edited. It is read to fill the widgets and is changed only through
     * ChartManager setters inside applyWithUndo.
     */
    private TagLegend legend; 
    private JLabel lineStyleLabel;
    private JideComboBox lineWidthCombo;
    private JideComboBox linePatternCombo;
    private JideComboBox pointSizeCombo;
    private JideComboBox pointStyleCombo;
    private JCheckBox fillCheckBox;
    private JButton colorButton;
    private JButton cancelButton;
    private JButton applyButton;
    private JButton okButton;
    private JPanel linePanel; 
    /**
     * Holds the chosen line color as its background. applyWithUndo reads the new color from here,
     * so the swatch is the only record of the user's pick until OK or Apply.
     */
    private JPanel colorSwatch;
    private JLabel fillLabel;
    
    /** Constructor for a legend style dialog */
    public LegendStyleDialog(TagLegend legend)
    {
        super(SwingUtil.mainFrame());
        this.legend = legend;
        // Must run before the layouts below, because they place linePanel and the point combos
        // that initComponents creates. With the order swapped, GroupLayout would be handed null
        // components.
        initComponents();
        // pack() at the end of the constructor replaces this size with the layouts' preferred
        // size; only the 100,100 location remains.
        setBounds(100, 100, 308, 223);
        {
            okButton = new JButton("OK");
            // Applies all widget values as one undoable step, then closes the dialog.
            okButton.addActionListener(e -> applyWithUndo(() -> dispose()));
            setDefaultButton(okButton);
        }
        {
            cancelButton = new JButton("Cancel");
            // Closes without applying, so values changed only in the widgets are dropped.
            cancelButton.addActionListener(e -> dispose());
            setCancelButton(cancelButton);
        }
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        {
            applyButton = new JButton("Apply");
            applyButton.setVerticalAlignment(SwingConstants.TOP);
            // After applying, reloads the widgets from the legend so they show what the legend now
            // reports, not just what was picked.
            applyButton.addActionListener(e -> applyWithUndo(() -> refreshFromLegend()));
        }

        // The point size and style rows are built here rather than in initComponents; the two
        // combos they hold already exist from initComponents.
        JPanel pointPanel = new JPanel();
        pointPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Point Properties", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        
        JLabel pointSizeLabel = new JLabel("Point Size:");
        JLabel pointStyleLabel = new JLabel("Point Style:");
                
        GroupLayout gl_pointPanel = new GroupLayout(pointPanel);
        gl_pointPanel.setHorizontalGroup(
            gl_pointPanel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_pointPanel.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(gl_pointPanel.createParallelGroup(Alignment.LEADING)
                        .addGroup(gl_pointPanel.createSequentialGroup()
                            .addComponent(pointSizeLabel, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                            .addGap(18)
                            .addComponent(pointSizeCombo, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
                        .addGroup(gl_pointPanel.createSequentialGroup()
                            .addComponent(pointStyleLabel, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                            .addGap(4)
                            .addComponent(pointStyleCombo, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(25, Short.MAX_VALUE))
        );
        gl_pointPanel.setVerticalGroup(
            gl_pointPanel.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, gl_pointPanel.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(gl_pointPanel.createParallelGroup(Alignment.LEADING)
                        .addGroup(gl_pointPanel.createSequentialGroup()
                            .addGap(2)
                            .addComponent(pointSizeLabel))
                        .addComponent(pointSizeCombo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                    .addGap(6)
                    .addGroup(gl_pointPanel.createParallelGroup(Alignment.LEADING)
                    	.addComponent(pointStyleLabel)
                        .addComponent(pointStyleCombo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
        pointPanel.setLayout(gl_pointPanel);
        
        // Main panel: line panel on top, point panel below, and the OK, Apply and Cancel buttons
        // in a right-aligned row along the bottom.
        GroupLayout gl_panel = new GroupLayout(contentPanel);
        gl_panel.setHorizontalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addComponent(linePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(gl_panel.createSequentialGroup()
                    .addComponent(pointPanel, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addContainerGap())
                .addGroup(Alignment.TRAILING, gl_panel.createSequentialGroup()
                    .addContainerGap(67, Short.MAX_VALUE)
                    .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(applyButton, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
        gl_panel.setVerticalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel.createSequentialGroup()
                    .addComponent(linePanel, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(pointPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                    .addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(cancelButton)
                        .addComponent(applyButton)
                        .addComponent(okButton))
                    )
        );
        contentPanel.setLayout(gl_panel);
        // The content pane holds only contentPanel, offset by one pixel at the top and left.
        GroupLayout gl_contentPane = new GroupLayout(getContentPane());
        gl_contentPane.setHorizontalGroup(
            gl_contentPane.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_contentPane.createSequentialGroup()
                    .addGap(1)
                    .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE))
        );
        gl_contentPane.setVerticalGroup(
            gl_contentPane.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_contentPane.createSequentialGroup()
                    .addGap(1)
                    .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE))
        );
        getContentPane().setLayout(gl_contentPane);
        
        // Loads the legend's current settings into the widgets; pack then sizes the window from
        // the finished layouts.
        refreshFromLegend();
        pack();
    }
    
    /**
     * Sets the window properties and creates the line-property widgets, linePanel's layout, the
     * point combos and colorSwatch, all of which the constructor and refreshFromLegend rely on.
     * setModal(true) means a caller's setVisible(true) blocks until the dialog is closed.
     */
    private void initComponents()
    {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        setModal(true);
        setTitle("Legend Style");
        setIconImage(Toolkit.getDefaultToolkit().getImage(LegendStyleDialog.class.getResource("/apps/images/dataview/dataview_props.png")));
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        
        linePanel = new JPanel();
        linePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Line Properties", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        
        lineStyleLabel = new JLabel("Line Style:");
        
        linePatternCombo = new JideComboBox();
        // The items are the StrokePattern constants themselves. This lets refreshFromLegend select
        // the legend's pattern directly and lets applyWithUndo cast the selection back.
        linePatternCombo.setModel(new DefaultComboBoxModel<TagLegend.StrokePattern>(TagLegend.StrokePattern.values()));
        linePatternCombo.setName("");

        // Builds one display name per constant, in PointShape.values() order, so every shape is
        // offered; toPointShape turns a chosen display name back into a constant.
        PointShape[] shapes = PointShape.values();
        String[] shapeNames = new String[shapes.length];
        for (int i = 0; i < shapes.length; ++i)
        {
            shapeNames[i] = IpUtils.underscoreToTitle(shapes[i].name());
        }

        pointSizeCombo = new JideComboBox();
        pointSizeCombo.setModel(new DefaultComboBoxModel<Integer>(POINT_SIZES));
        pointStyleCombo = new JideComboBox();
        // The combo holds display strings, not PointShape values. refreshFromLegend therefore
        // converts the legend's shape name with the same underscoreToTitle call, so
        // setSelectedItem can find an equal string.
        pointStyleCombo.setModel(new DefaultComboBoxModel<String>(shapeNames));

        colorSwatch = new JPanel();
        colorSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        
        colorButton = new JButton();
        colorButton.setMargin(new Insets(2, 2, 2, 2));
        colorButton.setIconTextGap(0);
        colorButton.setHorizontalTextPosition(SwingConstants.LEFT);
        colorButton.setForeground(new Color(51, 51, 255));
        colorButton.setFocusable(false);
        // colorSwatch sits inside the button as its color sample; the button itself carries no
        // text.
        colorButton.add(colorSwatch);
        colorButton.addActionListener(e -> 
        {
            Color c = JColorChooser.showDialog(LegendStyleDialog.this, "Choose Legend Line Color", colorSwatch.getBackground());
            // JColorChooser.showDialog returns null when cancelled, and the swatch then keeps its
            // color. A chosen color changes only the swatch; the legend changes when OK or Apply
            // runs.
            if (c != null)
            {
                colorSwatch.setBackground(c);
            }
        });
        
        JLabel lineColorLabel = new JLabel("Line Color:");
        
        JLabel lineThicknessLabel = new JLabel("Line Thickness:");
        
        lineWidthCombo = new JideComboBox();
        // DefaultComboBoxModel built from an array starts with its first item selected, here width
        // 1, until refreshFromLegend runs.
        lineWidthCombo.setModel(new DefaultComboBoxModel<Integer>(STROKE_WIDTHS));

        fillLabel = new JLabel("Line Fill:");
        // Checked means the legend's line is filled; the state maps straight to isFillLine and
        // setFillLine.
        fillCheckBox = new JCheckBox("");
        
        // Line panel layout: labels in a left column, and the color button, thickness and pattern
        // combos and fill check box in a column to their right.
        GroupLayout gl_linePanel = new GroupLayout(linePanel);
        gl_linePanel.setHorizontalGroup(
            gl_linePanel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_linePanel.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(gl_linePanel.createParallelGroup(Alignment.LEADING)
                        .addGroup(gl_linePanel.createSequentialGroup()
                            .addGroup(gl_linePanel.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_linePanel.createSequentialGroup()
                                    .addComponent(lineColorLabel)
                                    .addGap(40)
                                    .addComponent(colorButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGroup(gl_linePanel.createSequentialGroup()
                                    .addComponent(lineThicknessLabel)
                                    .addGap(19)
                                    .addGroup(gl_linePanel.createParallelGroup(Alignment.LEADING)
                                        .addComponent(linePatternCombo, GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)
                                        .addGroup(gl_linePanel.createSequentialGroup()
                                            .addComponent(lineWidthCombo, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 54, Short.MAX_VALUE))
                                        .addComponent(fillCheckBox))))
                            .addGap(35))
                        .addGroup(gl_linePanel.createSequentialGroup()
                            .addComponent(lineStyleLabel)
                            .addContainerGap(188, Short.MAX_VALUE))
                        .addComponent(fillLabel, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)))
        );
        gl_linePanel.setVerticalGroup(
            gl_linePanel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_linePanel.createSequentialGroup()
                    .addGap(11)
                    .addGroup(gl_linePanel.createParallelGroup(Alignment.TRAILING)
                        .addComponent(colorButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lineColorLabel))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(gl_linePanel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lineThicknessLabel)
                        .addComponent(lineWidthCombo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(gl_linePanel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lineStyleLabel)
                        .addComponent(linePatternCombo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                    .addGap(6)
                    .addGroup(gl_linePanel.createParallelGroup(Alignment.LEADING)
                        .addComponent(fillLabel)
                        .addComponent(fillCheckBox))
                    .addContainerGap())
        );
        linePanel.setLayout(gl_linePanel);
    }

    /** Refresh all widgets from the source tag.
     */
    private void refreshFromLegend()
    {
        // Default to a circle if the legend has no point shape
        String pointShapeName = legend.getPointShapeName();
        if (pointShapeName == null)
            pointShapeName = PointShape.CIRCLE.name();
        
        // Each setSelectedItem takes effect only when the value equals an item in that combo;
        // otherwise the combo keeps its earlier selection. For example, a stroke thickness of 4
        // leaves the initial 1, or the user's last pick after Apply.
        lineWidthCombo.setSelectedItem(legend.getStrokeThickness());
        linePatternCombo.setSelectedItem(legend.getStrokePattern());
        pointSizeCombo.setSelectedItem(legend.getPointSize());
        pointStyleCombo.setSelectedItem(IpUtils.underscoreToTitle(pointShapeName));
        // The swatch is reset too, so a color picked but not applied is dropped when Apply reloads
        // the widgets.
        colorSwatch.setBackground(legend.getColor());
        fillCheckBox.setSelected(legend.isFillLine());
    }
    
    /** Convert a displayed point style name back to its PointShape. */
    private PointShape toPointShape(String name)
    {
        // Expects a name taken from pointStyleCombo. Enum.valueOf throws IllegalArgumentException
        // when the converted text names no PointShape constant.
        return PointShape.valueOf(IpUtils.spacesToUnderscore(name));
    }

    /** Apply dialog contents to the legend as an undoable edit,
     * then run the given action. */
    private void applyWithUndo(Runnable whenDone)
    {   
        // Each property pairs the legend's current value (old) with the widget's value (new) and a
        // setter that goes through ChartManager. Old values are captured here, at click time, so
        // undo restores what the legend held just before this apply.
        UndoableProperty<Integer> pointSizeProp = new UndoableProperty<>(legend.getPointSize(), (Integer) pointSizeCombo.getSelectedItem(), v -> ChartManager.getInstance().setPointSize(legend, v));
        UndoableProperty<Integer> strokeThicknessProp = new UndoableProperty<>(legend.getStrokeThickness(), (Integer) lineWidthCombo.getSelectedItem(), v -> ChartManager.getInstance().setStrokeThickness(legend, v));
        // The pattern is compared as a string: the old value comes from getStrokePatternName, the
        // new one is the selected constant's toString.
        UndoableProperty<String> strokePatternProp = new UndoableProperty<>(legend.getStrokePatternName(), ((TagLegend.StrokePattern) linePatternCombo.getSelectedItem()).toString(), v -> ChartManager.getInstance().setStrokePattern(legend, v));
        // The displayed title is turned back into a PointShape constant name. For a legend with no
        // shape, the old value here is null, while the combo showed CIRCLE.
        UndoableProperty<String> pointShapeProp = new UndoableProperty<>(legend.getPointShapeName(), toPointShape((String) pointStyleCombo.getSelectedItem()).name(), v -> ChartManager.getInstance().setPointShape(legend, v));
        // The new color is whatever the swatch shows, which is either the legend's own color from
        // the last refresh or a color picked since.
        UndoableProperty<Color> colorProp = new UndoableProperty<>(legend.getColor(), colorSwatch.getBackground(), v -> ChartManager.getInstance().setColor(legend, v));
        UndoableProperty<Boolean> fillLineProp = new UndoableProperty<>(legend.isFillLine(), fillCheckBox.isSelected(), v -> ChartManager.getInstance().setFillLine(legend, v));
        
        // The first action is the redo path and the second the undo path, as UndoManager.addStep
        // takes them; addStep runs the redo path at once. Each sets all six properties and calls
        // updateLegend once if any of them returned true.
        UndoManager.addStep(() -> 
        {
            // Non-short-circuit or, so that every property is handled
            if (   pointSizeProp.redo()
                 | strokeThicknessProp.redo()
                 | strokePatternProp.redo()
                 | pointShapeProp.redo()
                 | colorProp.redo()
                 | fillLineProp.redo())
                    ChartManager.getInstance().updateLegend(legend);
        }, 
        () -> 
        {
            // The same non-short-circuit or as in the redo path, so every property is set back
            // even after an earlier one returns true.
            if (   pointSizeProp.undo()
                 | strokeThicknessProp.undo()
                 | strokePatternProp.undo()
                 | pointShapeProp.undo()
                 | colorProp.undo()
                 | fillLineProp.undo())
                    ChartManager.getInstance().updateLegend(legend);
        });
        
        // Runs after the edit has been handed to UndoManager: dispose for OK, refreshFromLegend
        // for Apply.
        whenDone.run();
    }
}
