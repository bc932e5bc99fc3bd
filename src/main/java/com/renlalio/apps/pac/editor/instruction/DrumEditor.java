/*
 * Base of the drum and sequencer editors: the time base, the number of steps and a table of up to
 * sixteen steps, each with its duration, its condition (time 0, event 1, time and event 2) and its
 * event. Only the rows of the steps in use are enabled, and of those only the duration and event
 * that the condition uses, so those are the required ones. The step columns are bound to the
 * instruction's step vectors through StepValues, which reads and writes one cell a step and
 * counts as changed while its steps differ from the vector loaded (so a new instruction gets a
 * value for each of its steps); a
 * subclass adds its own cells to each row through addStepCells.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInst_STMR;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.IntFunction;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.NumberSpinner;
import unnamed.TagNamePicker;
import unnamed.ValueChangeListener;
import unnamed.ValueComboBox;

public abstract class DrumEditor extends ArrayStringEditor
{
    protected static final int MAX_STEPS = 16;

    protected final GridProvider grid;
    protected final ValueComboBox timeBaseCombo = new ValueComboBox(Arrays.asList(AdcInst_STMR.TimeBase.values()), Arrays.asList(0, 1, 2, 3));
    protected final NumberSpinner stepsSpinner = new NumberSpinner(1, MAX_STEPS);
    protected final StepValues durations;
    protected final StepValues conditions;
    protected final StepValues events;
    private final JPanel stepPanel = new JPanel(new GridBagLayout());
    private final List<TagNamePicker> durationFields = new ArrayList<TagNamePicker>();
    private final List<ValueComboBox> conditionFields = new ArrayList<ValueComboBox>();
    private final List<TagNamePicker> eventFields = new ArrayList<TagNamePicker>();
    private final List<List<JComponent>> stepCells = new ArrayList<List<JComponent>>();

    protected DrumEditor(GridProvider grid, AdcInstruction instruction, String... cellHeaders)
    {
        super(grid, instruction);
        this.grid = grid;
        List<String> headers = new ArrayList<String>(Arrays.asList("Step", "Duration", "Condition", "Event"));
        headers.addAll(Arrays.asList(cellHeaders));
        for (int i = 0; i < headers.size(); i++)
            stepPanel.add(new JLabel(headers.get(i)), cell(i, 0));
        for (int step = 0; step < MAX_STEPS; step++)
        {
            stepPanel.add(new JLabel(String.valueOf(step + 1)), cell(0, step + 1));
            TagNamePicker duration = createPicker("Step " + (step + 1) + " Duration", new DataTypeMap(DataType.NUMBER_IN), true);
            ValueComboBox condition = new ValueComboBox(Arrays.asList("Time", "Event", "Time and Event"), Arrays.asList(0, 1, 2));
            condition.setNewValue(0);
            condition.setValueChangeListener((field, old) -> updateSteps());
            TagNamePicker event = createPicker("Step " + (step + 1) + " Event", new DataTypeMap(DataType.BOOLEAN_IN), true);
            durationFields.add(duration);
            conditionFields.add(condition);
            eventFields.add(event);
            List<JComponent> cells = new ArrayList<JComponent>(Arrays.asList(duration, condition, event));
            cells.addAll(addStepCells(step));
            for (int i = 0; i < cells.size(); i++)
                stepPanel.add(cells.get(i), cell(i + 1, step + 1));
            stepCells.add(cells);
        }
        durations = new StepValues(step -> durationFields.get(step).getValue(), (step, value) -> durationFields.get(step).setNewValue(value));
        conditions = new StepValues(step -> conditionFields.get(step).getValue(), (step, value) -> conditionFields.get(step).setNewValue(value));
        events = new StepValues(step -> eventFields.get(step).getValue(), (step, value) -> eventFields.get(step).setNewValue(value));
        stepsSpinner.setPreferredSize(new Dimension(60, stepsSpinner.getPreferredSize().height));
        stepsSpinner.addChangeListener(e -> updateSteps());
    }

    private static GridBagConstraints cell(int column, int row)
    {
        return new GridBagConstraints(column, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 2, 4), 0, 0);
    }

    /**
     * The subclass's own cells of the step's row, after the event.
     */
    protected abstract List<JComponent> addStepCells(int step);

    /**
     * Adds the time base and the number of steps at the row, and the step table below them.
     */
    protected void addSteps(int row)
    {
        addRow("Time Base", timeBaseCombo, row, 0);
        addRow("Number of Steps", stepsSpinner, row, 1);
        JScrollPane scrollPane = new JScrollPane(stepPanel);
        scrollPane.setPreferredSize(new Dimension(Math.min(stepPanel.getPreferredSize().width + 30, 900), 260));
        addWide(scrollPane, row + 1);
    }

    protected int getSteps()
    {
        return ((Number) stepsSpinner.getValue()).intValue();
    }

    /**
     * Enables the rows of the steps in use, and in each the duration and event its condition uses.
     */
    protected void updateSteps()
    {
        for (int step = 0; step < MAX_STEPS; step++)
        {
            boolean used = step < getSteps();
            Object condition = conditionFields.get(step).getValue();
            for (Component cell : stepCells.get(step))
                cell.setEnabled(used);
            durationFields.get(step).setEnabled(used && !Integer.valueOf(1).equals(condition));
            eventFields.get(step).setEnabled(used && !Integer.valueOf(0).equals(condition));
        }
    }

    /**
     * One value a step in use, read from and written to the step's cell, as a Vector.
     */
    protected class StepValues implements EditorField
    {
        private final IntFunction<Object> read;
        private final BiConsumer<Integer, Object> write;
        private Object oldValue;

        protected StepValues(IntFunction<Object> read, BiConsumer<Integer, Object> write)
        {
            this.read = read;
            this.write = write;
        }

        @Override
        public Object getValue()
        {
            Vector<Object> values = new Vector<Object>();
            for (int step = 0; step < getSteps(); step++)
                values.add(read.apply(step));
            return values;
        }

        @Override
        public Object getOldValue()
        {
            return oldValue;
        }

        @Override
        public void setNewValue(Object newValue)
        {
            updateValue(newValue);
            oldValue = newValue;
        }

        @Override
        public void updateValue(Object newValue)
        {
            Vector<?> values = (Vector<?>) newValue;
            for (int step = 0; values != null && step < values.size() && step < MAX_STEPS; step++)
                write.accept(step, values.get(step));
            updateSteps();
        }

        @Override
        public boolean isValueChanged()
        {
            return !getValue().equals(oldValue);
        }

        @Override
        public void setValueChangeListener(ValueChangeListener listener)
        {
        }

        @Override
        public void addActionListener(ActionListener listener)
        {
        }

        @Override
        public void adjust()
        {
        }
    }
}
