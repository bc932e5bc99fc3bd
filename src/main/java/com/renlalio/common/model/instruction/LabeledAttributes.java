/*
 * Collects an instruction's attributes as ordered labels, each with a list of wrapped values, so
 * that two instructions can be compared under AnalogyOptions. Each raw value is wrapped by kind:
 * comment, plain object, tag, tunable constant or static constant. Each wrapper's equals consults
 * the options to decide whether its kind is compared at all. equals compares two collections label
 * by label, and mergeLabels lines up their label orders.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.SequenceDiff;

public class LabeledAttributes {

    /**
     * Labels in first-insertion order; valuesByLabel holds a list for each.
     */
    private List<String> labels = new ArrayList<>();
    @SuppressWarnings("serial")
    private HashMap<String, ValueList> valuesByLabel = new HashMap<>();
    private AnalogyOptions options;

    /**
     * Marker for the wrappers, which add stores as they are instead of wrapping them again.
     */
    private interface AttributeValue {
    };

    public LabeledAttributes(AnalogyOptions options) {
        super();
        this.options = options;
    }

    public LabeledAttributes(AdcInstruction instr, AnalogyOptions options) {
        super();
        this.options = options;

        // Newlines become spaces and the ends are trimmed, so line breaks alone do not make two
        // comments differ.
        putValue("Comment", new CommentValue(instr.getComment().replaceAll("\n", " ").trim()));

        if (instr instanceof AdcInstruction.OneShot) {
            boolean oneShot = ((AdcInstruction.OneShot) instr).getOneShot();
            putValue("One Shot", new ObjectValue(oneShot));
        }
    }

    public void add(String key, Object value) {
        add(key, value, false);
    }

    /**
     * Null values are skipped. A Collection is flattened, with each element added under the same
     * key by these same rules. With normal set, any other value becomes a plain ObjectValue.
     * Otherwise, a data operand whose data is an AdcConstTag becomes a tunable constant, other
     * operands become tag values, and anything else becomes a static constant.
     */
    public void add(String key, Object value, boolean normal) {
        if (value != null) {
            if (value instanceof AttributeValue) {
                putValue(key, (AttributeValue) value);
            } else if (value instanceof Collection) {
                ((Collection<?>) value).forEach(current -> add(key, current, normal));
            } else if (normal) {
                putValue(key, new ObjectValue(value));
            } else if (value instanceof AdcDataOperand) {
                AdcDataOperand oper = (AdcDataOperand) value;
                putValue(key, oper.getData() instanceof AdcConstTag ? new TunableConstantValue(oper) : new TagValue(oper));
            } else {
                putValue(key, new StaticConstantValue(value));
            }
        }
    }

    /**
     * Each stored ValueList is a Collection, so its wrapped values are appended one by one under
     * the same label, after any values already there.
     */
    public void add(LabeledAttributes linked) {
        for (String label : linked.labels) {
            add(label, linked.valuesByLabel.get(label));
        }
    }

    /**
     * A repeated key appends to its list and keeps its first position; a null wrapper is ignored.
     */
    private void putValue(String key, AttributeValue created) {
        if (created != null) {
            if (labels.contains(key)) {
                valuesByLabel.get(key).add(created);
            } else {
                labels.add(key);
                valuesByLabel.put(key, new ValueList(created));
            }
        }
    }

    /**
     * Returns the ValueList for the label, or null if the label was never added.
     */
    public Object get(String label) {
        return valuesByLabel.get(label);
    }

    /**
     * Aligns both label orders with a sequence diff: labels equal in both or found only here come
     * from this, and the rest come from that. For [A, B, D] and [A, C, D] the result holds A, B, C
     * and D once each, with B and C between A and D.
     */
    public List<String> mergeLabels(LabeledAttributes that) {
        List<String> merged = new ArrayList<>();
        SequenceDiff<String> diff = new SequenceDiff<>(labels, that.labels, new SequenceDiff.Comparator());

        for (SequenceDiff.DiffEntry entry : diff.computeEntries()) {
            SequenceDiff.DiffOp op = entry.getOp();
            if (op == SequenceDiff.DiffOp.EQUAL || op == SequenceDiff.DiffOp.DELETE) {
                merged.add(this.labels.get(entry.getLeftIndex()));
            } else {
                merged.add(that.labels.get(entry.getRightIndex()));
            }
        }
        return merged;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the values are compared, through each label's ValueList; label order does not
        // count.
        if (obj instanceof LabeledAttributes) {
            LabeledAttributes other = (LabeledAttributes) obj;
            if (valuesByLabel.equals(other.valuesByLabel)) {
                return true;
            }
        }
        return false;
    }

    private class ObjectValue implements AttributeValue {

        private Object value;

        private ObjectValue(Object value) {
            super();
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ObjectValue) {
                ObjectValue other = (ObjectValue) obj;
                if (value.equals(other.value)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return value.toString();
        }

    }

    private class CommentValue implements AttributeValue {

        private String comment;

        private CommentValue(String comment) {
            super();
            this.comment = comment;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CommentValue) {
                CommentValue other = (CommentValue) obj;
                // When comments are not compared, any two comments are equal; otherwise case is
                // ignored.
                if (options.comparesInstComment()) {
                    return other.comment.equalsIgnoreCase(comment);
                } else {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return comment;
        }
    }

    private class TagValue implements AttributeValue {

        private AdcDataOperand operand;

        private TagValue(AdcDataOperand operand) {
            this.operand = operand;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof TagValue) {
                TagValue other = (TagValue) obj;
                String tag1 = operand.getTagNameData();
                String tag2 = other.operand.getTagNameData();
                // Tag names match ignoring case; two null names also match.
                if (tag1 == tag2 || tag1 != null && tag1.equalsIgnoreCase(tag2))
                    return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return operand.getTagNameData();
        }

    }

    private class TunableConstantValue extends TagValue {

        private TunableConstantValue(AdcDataOperand operand) {
            super(operand);
        }

        @Override
        public boolean equals(Object obj) {
            // Only another tunable constant can match, and any two match when tunable constants
            // are not compared.
            if (obj instanceof TunableConstantValue) {
                if (options.comparesTunableConstants()) {
                    return super.equals(obj);
                } else {
                    return true;
                }
            }
            return false;
        }

    }

    private class StaticConstantValue implements AttributeValue {

        private Object value;

        private StaticConstantValue(Object value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof StaticConstantValue) {
                // When static constants are not compared, any two are equal.
                if (options.comparesStaticConstants()) {
                    StaticConstantValue other = (StaticConstantValue) obj;
                    return value.equals(other.value);
                } else {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return value.toString();
        }
    }

    @SuppressWarnings("serial")
    private class ValueList extends ArrayList<AttributeValue> {

        private ValueList(AttributeValue initial) {
            super();
            add(initial);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ValueList) {
                ValueList other = (ValueList) obj;
                int size = size();
                // Values must match pairwise in order, so the same values in a different order are
                // unequal.
                return size == other.size() && IntStream.range(0, size)
                        .allMatch(i -> get(i) == other.get(i)
                                || get(i) != null && get(i).equals(other.get(i)));
            }

            return false;
        }

        @Override
        public String toString() {
            return this.stream().map(e -> e.toString()).collect(Collectors.joining(", "));
        }
    }
}
