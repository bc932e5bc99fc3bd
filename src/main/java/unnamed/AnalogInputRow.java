/*
 * Builds and drives one analog I/O point's row in a module panel: a point number label, a progress
 * bar showing the tag's current value, a spinner for the tag's edit value and a wiring label, all
 * laid out in one GridBag row of the parent panel. The constructor creates the bar, hooks the row
 * up as listener on the spinner's parts, then lays out the row. Laying out also resolves the
 * module, the value range and the tag, so later refreshes have them. onCancel then copies the
 * tag's live state into the widgets, and getEditedValue checks the spinner value against the range
 * before handing it out.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.WindowUtils;
import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcAnalogModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AnalogPointDataRange;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class encapsulates the components that represent an analog I/O point in the data view: a number label, a progress bar, a spinner and
 * a wiring label. The progress bar provides a visual representation of the IO point's current value. The spinner allows the point's tag
 * editable value to be changed.
 */
public class AnalogInputRow implements TagEditListener, Serializable
{
    /**
     * Analog module taken from the parent panel in layoutRow; getPointDataRange and the
     * combo-module checks read it.
     */
    private AdcAnalogModule module;
    private JProgressBar progressBar;
    private JSpinner spinner = new JSpinner();
    private JLabel numberLabel = new JLabel();
    private JLabel wiringLabel = new JLabel();
    /**
     * Range of the current point, set by updateRange; getEditedValue reads it to validate the
     * spinner value, so updateRange must have run first.
     */
    private AnalogPointDataRange pointRange = null;
    private int pointIndex = 0;
    private AdcTag tag;
    /**
     * Set by a ctrl-click on the bar or spinner text; onCancel reads it to paint the spinner text
     * field grey.
     */
    private boolean highlighted = false;
    /**
     * True while the enclosing form is editing; onCancel then leaves the spinner alone so typed
     * input isn't overwritten.
     */
    private boolean editing;

    /**
     * Creates a new instance of AnalogInputRow
     * @param parent
     *            - the parent module panel for this point
     * @param index
     *            - the zero-based I/O point index
     */
    public AnalogInputRow(ModuleRowPanel parent, int index)
    {
        // save the default values of the two UI properties that we change
        Object bg = UIManager.getDefaults().get("ProgressBar.selectionBackground");
        // Both previous defaults are kept so the swap below changes only this row's bar.
        Object fg = UIManager.getDefaults().get("ProgressBar.selectionForeground");
        // change the default values temporarily to set custom colors on the progress bar
        UIManager.getDefaults().put("ProgressBar.selectionBackground", Color.black);
        UIManager.getDefaults().put("ProgressBar.selectionForeground", Color.white);
        // The bar is built while the swapped defaults are in place, because its UI reads the
        // selection colours when it is installed at construction.
        progressBar = new JProgressBar();
        // restore the default progress bar colors
        UIManager.getDefaults().put("ProgressBar.selectionBackground", bg);
        UIManager.getDefaults().put("ProgressBar.selectionForeground", fg);
        // Listeners go on after the bar exists and before layout, so the spinner's inner editor
        // parts are already there to be walked.
        addListeners(spinner);
        layoutRow(parent, index);
    }

    /**
     * Walks the component tree: containers that are spinners get this row as change listener, leaf
     * components get it as mouse listener, and leaf text fields also as action listener.
     */
    private void addListeners(Component... children)
    {
        for (Component child : children)
        { // recursively add listeners
            JComponent component = (JComponent) child;
            if (component.getComponentCount() > 0)
            {
                if (component instanceof JSpinner)
                {
                    ((JSpinner) component).addChangeListener(this);
                }
                // Recurses into children, so the spinner's arrow buttons and editor text field
                // become leaves that receive the mouse listener.
                addListeners(component.getComponents());
            }
            else
            {
                component.addMouseListener(this);
                if (component instanceof JTextField)
                {
                    ((JTextField) component).addActionListener(this);
                }
            }
        }
    }

    private void layoutRow(ModuleRowPanel parent, int row)
    {
        // Column 0 holds the number, column 1 the bar, the only column given horizontal weight so
        // it takes the spare width, column 2 the spinner, padded 30 pixels wider, and column 3 the
        // wiring label.
        parent.add(numberLabel, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 3,
                2, 3), 0, 0));
        parent.add(progressBar, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2,
                3, 2, 3), 5, 2));
        parent.add(spinner, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 3,
                2, 3), 30, 0));
        parent.add(wiringLabel, new GridBagConstraints(3, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 3,
                2, 3), 0, 0));
        module = (AdcAnalogModule) parent.getModule();
        // The grid row doubles as the point index into the module's I/O components.
        pointIndex = row;
        int number = pointIndex;
        // refine the point numbering if this is a combo module.
        if (module instanceof AdcAnalogIoModule)
        {
            int nInputs = ((AdcAnalogIoModule) module).getNumInPoints();
            // On a combo module the output points restart their numbering. With 4 inputs, indices
            // 4 and 5 become 0 and 1. With 8 inputs, indices 8 to 11 become 0 to 3. Example: index
            // 5 with 4 inputs gives number 1, shown as "2".
            if ((pointIndex > 3) && (pointIndex < 6) && (nInputs == 4))
            {
                number = pointIndex - 4;
            }
            if ((pointIndex > 7) && (pointIndex < 12) && (nInputs == 8))
            {
                number = pointIndex - 8;
            }
        }
        numberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        numberLabel.setText(String.valueOf(number + 1));
        // Must come before the wiring label is set, since updateRange is what fills the tag on
        // first use.
        updateRange();
        progressBar.setStringPainted(true);
        // to reserve space for the label, a zero is displayed before the data is initialized
        progressBar.setString("0");
        // use the abbreviated wiring label from the tag instead of the IO component label
        wiringLabel.setText(tag.getWiringLabel());
        // input points are drawn blue, output points orange
        if (module instanceof AdcAnalogIoModule)
        {
            // Indices below the module's analog input count are inputs. On a module with 4 inputs,
            // index 3 is drawn blue and index 4 orange.
            if (pointIndex < module.getNumAiPoints())
            {
                progressBar.setForeground(new Color(0, 121, 223));
            }
            else
            {
                progressBar.setForeground(new Color(255, 55, 0));
            }
        }
        else if ((module != null) && ((module.getInDataTypeOption() == AdcModule.IODataType.integral) || (module.getInDataTypeOption() == AdcModule.IODataType.floating)))
        {
            progressBar.setForeground(new Color(0, 121, 223));
        }
        else
        {
            progressBar.setForeground(new Color(255, 55, 0));
        }
        // Popup trigger opens the chassis menu. Ctrl-release marks this row and its module panel
        // highlighted. A plain release clears a module highlight if one is set.
        progressBar.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent evt)
            {
                if (evt.isPopupTrigger())
                {
                    mouseReleased(evt);
                }
            }

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                synchronized (this)
                {
                    if (evt.isPopupTrigger())
                    {
                        new ChassisPopupMenu(evt.getComponent(), evt.getPoint()).show(evt.getComponent(), evt.getX(), evt.getY());
                    }
                    else
                    {
                        AnalogModulePanel modulePanel = (AnalogModulePanel) SwingUtilities.getAncestorOfClass(AnalogModulePanel.class, progressBar);
                        if ((evt.getModifiers() & evt.CTRL_MASK) == evt.CTRL_MASK)
                        {
                            setHighlighted(true);
                            modulePanel.setHighlighted(true);
                        }
                        else if (modulePanel.isHighlighted()) modulePanel.clearHighlight();
                    }
                }
            }
        });
        // reduce the border to make the spinner controls compact
        spinner.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent evt)
            {
                if (evt.isPopupTrigger())
                {
                    mouseReleased(evt);
                }
            }

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                synchronized (this)
                {
                    if (evt.isPopupTrigger())
                    {
                        new ChassisPopupMenu(evt.getComponent(), evt.getPoint()).show(evt.getComponent(), evt.getX(), evt.getY());
                    }
                    else
                    {
                        AnalogModulePanel modulePanel = (AnalogModulePanel) SwingUtilities.getAncestorOfClass(AnalogModulePanel.class, progressBar);
                        if ((evt.getModifiers() & evt.CTRL_MASK) == evt.CTRL_MASK)
                        {
                            // save highlight value in module panel and
                            // notify the module panel that the user changed the point's highlighted state
                            setHighlighted(true);
                            modulePanel.setHighlighted(true);
                        }
                        else if (modulePanel.isHighlighted()) modulePanel.clearHighlight();
                    }
                }
            }
        });
    }

    /**
     * Updates the UI components' properties based on the <code>{@link AnalogPointDataRange}</code> property of the I/O point.
     */
    void updateRange()
    {
        // Re-reads the range each call, so a changed channel range selection in the module panel
        // reaches the bar's limits and tooltip.
        pointRange = getPointDataRange(pointIndex);
        if (pointRange != null)
        {
            progressBar.setMinimum(pointRange.getMin());
            progressBar.setMaximum(pointRange.getMax());
            // the progress bar's tooltip is the point's range and the tag name
            String sysId = module.getIoComponents().get(pointIndex).getRefName();
            // The tag is looked up by the component's reference name only once, then reused.
            if (tag == null)
            {
                tag = ProjectContext.getProject().findTagBySysId(sysId);
            }
            progressBar.setToolTipText("<html>" + tag.getTagName() + "<br>" + "Range: " + pointRange.getMin() + " to " + pointRange.getMax()
                    + "</html>");
        }
    }

    @Override
    public AdcTag getTag()
    {
        return tag;
    }

    protected int getPointIndex()
    {
        return pointIndex;
    }

    protected void setHighlighted(boolean highlightState)
    {
        highlighted = highlightState;
    }

    @Override
    public void setActive(boolean activeState)
    {
        editing = activeState;
    }

    @Override
    public boolean isEditing()
    {
        return editing;
    }

    @Override
    public Object getEditedValue()
    {
        Integer value = (Integer) spinner.getValue();
        // Both ends are inclusive. With range 0 to 65535, 65535 passes and 65536 is rejected.
        if ((value < pointRange.getMin()) || (value > pointRange.getMax()))
        {
            // reset the spinner's value to the value shown by the progress bar
            spinner.setValue(progressBar.getValue());
            MessageDialogs.showWarningMessage(WindowUtils.activeWindow(), "<html>Please enter a number between<br>" + pointRange.getMin() + " and " + pointRange.getMax(),
                    "Out of Range");
            // an invalid value is returned as null
            value = null;
        }
        return value;
    }

    /**
     * Modules with a mutable range take it from the panel's channel selectors. Other modules
     * return the module's own range for this point.
     */
    private AnalogPointDataRange getPointDataRange(int pointIndex)
    {
        AnalogPointDataRange dataRange = null;
        if (module.isDataRangeMutable())
        {
            // even points use the channel 1/3 range selection, odd points the channel 2/4 one, both from the parent module panel
            AnalogModulePanel modulePanel = (AnalogModulePanel) SwingUtilities.getAncestorOfClass(AnalogModulePanel.class, progressBar);
            // Even indices follow the channel 1/3 selector and odd indices the channel 2/4 one.
            // Example: index 3 is odd, so it uses getChannel24Range.
            int selection = (pointIndex % 2 == 0) ? modulePanel.getChannel13Range() : modulePanel.getChannel24Range();
            // The three unipolar selections map to 0 to 65535. Any other selection falls to the
            // signed range below.
            if ((selection == AnalogModulePanel.RANGE_0_5V) || (selection == AnalogModulePanel.RANGE_0_10V)
                    || (selection == AnalogModulePanel.RANGE_0_20MA))
            {
                dataRange = new AnalogPointDataRange(0, 65535, "");
            }
            else
            {
                // default range for bidirectional mode
                dataRange = new AnalogPointDataRange(-32768, 32767, "");
            }
        }
        else
        {
            dataRange = module.getPointDataRange(getPointIndex());
        }
        return dataRange;
    }

    @Override
    public void onCancel()
    {
        // refreshes the highlight, the force border and the values from the tag
        synchronized (this)
        {
            if (highlighted)
            {
                ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setBackground(new Color(197, 197, 197));
            }
            else
            {
                ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setBackground(UIManager.getColor("TextField.background"));
            }
            // Boxed flag: null is treated the same as false, giving the grey border.
            Boolean isForceable = tag.isForceable();
            if ((isForceable != null) && isForceable)
            {
                if (tag.isForced())
                {
                    spinner.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.RED));
                }
                else
                {
                    spinner.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
                }
            }
            else
            {
                spinner.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(197, 197, 197)));
            }
            AdcDataType dataType = tag.getCurnValue();
            // the current value may be missing
            if (dataType != null)
            {
                // The bar takes the integer value but shows the tag's formatted text, so a
                // formatted reading can differ from the bar position.
                progressBar.setValue(dataType.intValue());
                progressBar.setString(dataType.toFormattedString());
            }
            // when form is in edit mode, don't update the spinner textfield because the user may be editing it
            if (!editing && ((dataType = tag.getEditValue()) != null)) spinner.setValue(dataType.intValue());
        }
    }

    /**
     * Only the spinner is switched; the bar and its mouse handler stay live.
     */
    public void setInputEnabled(boolean b)
    {
        spinner.setEnabled(b);
    }
}
