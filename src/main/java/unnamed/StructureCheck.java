/*
 * A tag item with no widget behind it: it holds one operand under a label, with the dictionary and
 * the type map the operand must satisfy, so that InstructionVerifier can check operands that are
 * not edited in a field of their own (formula tags, array data and indexes, the word of a bit,
 * table rows, UDI parameters). Text values are parsed against the dictionary and the type map.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.event.ActionListener;
import java.util.Objects;

public class StructureCheck implements TagItem
{
    private AdcDataOperand operand;
    private AdcDataOperand oldOperand;
    private String label;
    private BaseTagDictionary dictionary;
    private DataTypeMap dataTypeMap;
    private String comment;
    private ValueChangeListener listener;

    public StructureCheck(AdcDataOperand operand, String label, BaseTagDictionary dictionary, DataTypeMap dataTypeMap)
    {
        this.operand = operand;
        this.oldOperand = operand;
        this.label = label;
        this.dictionary = dictionary;
        this.dataTypeMap = dataTypeMap;
    }

    /**
     * Checks a part of another item's operand, such as an array index, under that item's label
     * and dictionary.
     */
    public StructureCheck(TagItem item, AdcDataOperand operand, DataTypeMap dataTypeMap)
    {
        this(operand, item.getLabel(), item.getDictionary(), dataTypeMap);
    }

    /**
     * Whether the operand takes part in the checks.
     */
    public boolean isCheckEnabled()
    {
        return operand != null;
    }

    public String getItemName()
    {
        return label;
    }

    public DataTypeMap getDataTypeMap()
    {
        return dataTypeMap;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public BaseTagDictionary getDictionary()
    {
        return dictionary;
    }

    @Override
    public DataTypeMap getOperandSpec()
    {
        return dataTypeMap;
    }

    @Override
    public boolean isForced()
    {
        return false;
    }

    @Override
    public boolean isLocked()
    {
        return dataTypeMap.isConstAllowed();
    }

    @Override
    public AdcDataOperand getOperand(String assignment)
    {
        return assignment == null ? null : TagUtil.parseOperand(assignment, dictionary, dataTypeMap, false);
    }

    @Override
    public void setComment(String comment)
    {
        this.comment = comment;
    }

    @Override
    public boolean isVisible()
    {
        return true;
    }

    @Override
    public String getTypeName()
    {
        return comment;
    }

    @Override
    public void setValue(String value)
    {
        updateValue(value);
    }

    /**
     * A check stands for a plain operand, never for a member of a prefixed structure.
     */
    @Override
    public boolean isStructureMember()
    {
        return false;
    }

    /**
     * An operand is kept as given, text is parsed.
     */
    private AdcDataOperand toOperand(Object value)
    {
        return value instanceof AdcDataOperand ? (AdcDataOperand) value : value == null ? null : getOperand(value.toString());
    }

    @Override
    public Object getValue()
    {
        return operand;
    }

    @Override
    public Object getOldValue()
    {
        return oldOperand;
    }

    @Override
    public void setNewValue(Object value)
    {
        operand = oldOperand = toOperand(value);
    }

    @Override
    public void updateValue(Object value)
    {
        AdcDataOperand previous = operand;
        operand = toOperand(value);
        if (listener != null && !Objects.equals(previous, operand))
        {
            listener.valueChanged(this, previous);
        }
    }

    @Override
    public boolean isValueChanged()
    {
        return !Objects.equals(operand, oldOperand);
    }

    @Override
    public void setValueChangeListener(ValueChangeListener listener)
    {
        this.listener = listener;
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
