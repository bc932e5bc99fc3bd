/*
 * One bit of an integer tag, written as the word's name, the bit-of-word token and the bit number,
 * for example "Count:3". The word is a base operand (a tag or an array element) and the bit an
 * index operand, normally a constant numbered from 1 for the lowest bit. The bit holds no value of
 * its own: its values are read from, and written into, the word's init, current and edit values,
 * and its comments are kept on the word under the bit number. The token is shared by all projects
 * and is set by the project that was configured last.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A bit of an integer tag.
 */
public class AdcBitOfWordTag extends AdcAbstractTag {
    /** Separates the word's name from the bit number. */
    private static String token = ":";

    private AdcDataOperand baseTagRef;
    private AdcDataOperand indexTagRef;

    public AdcBitOfWordTag() {
        super(14);
    }

    /**
     * Bit bitNumber (1 for the lowest bit) of the given word.
     */
    public AdcBitOfWordTag(final AdcAbstractTag word, final int bitNumber) {
        this();
        baseTagRef = new AdcDataOperand(word);
        indexTagRef = new AdcDataOperand(new AdcConstTag(bitNumber));
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(final String newToken) {
        if (newToken != null && !newToken.isEmpty()) {
            token = newToken;
        }
    }

    @XmlElement
    public AdcDataOperand getBaseTagRef() {
        return baseTagRef;
    }

    public void setBaseTagRef(final AdcDataOperand ref) {
        baseTagRef = ref;
    }

    @XmlElement
    public AdcDataOperand getIndexTagRef() {
        return indexTagRef;
    }

    public void setIndexTagRef(final AdcDataOperand ref) {
        indexTagRef = ref;
    }

    /** The word tag, or null when there is none. */
    private AdcAbstractTag getWord() {
        return baseTagRef != null ? baseTagRef.getTag() : null;
    }

    /**
     * The bit number, 1 for the lowest bit: the constant index, or the current value of an index
     * tag; 0 when it cannot be told.
     */
    public int getBitNumber() {
        final AdcAbstractTag index = indexTagRef != null ? indexTagRef.getTag() : null;
        if (index instanceof AdcConstTag) {
            return ((AdcConstTag) index).getIntValue();
        }
        final AdcDataType value = index != null ? index.getCurnValue() : null;
        return value != null ? value.intValue() : 0;
    }

    /** True when the bit number is a constant. */
    public boolean hasConstIndex() {
        return indexTagRef != null && indexTagRef.getTag() instanceof AdcConstTag;
    }

    @Override
    public String getTagName() {
        final AdcAbstractTag word = getWord();
        final AdcAbstractTag index = indexTagRef != null ? indexTagRef.getTag() : null;
        final String bit = index instanceof AdcConstTag ? String.valueOf(((AdcConstTag) index).getIntValue())
                : index != null ? index.getTagName() : "";
        return (word != null ? word.getTagName() : "") + token + bit;
    }

    @Override
    public String getDisplayTagName() {
        return getTagName();
    }

    @Override
    public String getBaseTagName() {
        final AdcAbstractTag word = getWord();
        return word != null ? word.getBaseTagName() : "";
    }

    @Override
    public AdcAbstractTag getBaseTag() {
        final AdcAbstractTag word = getWord();
        return word != null ? word.getBaseTag() : this;
    }

    @Override
    public AdcAbstractTag getParentTag() {
        return getWord();
    }

    @Override
    public boolean isDerivedTag() {
        return true;
    }

    @Override
    public boolean isDeleted() {
        final AdcAbstractTag word = getWord();
        final AdcAbstractTag index = indexTagRef != null ? indexTagRef.getTag() : null;
        return word == null || word.isDeleted() || index != null && index.isDeleted();
    }

    @Override
    public boolean isRetentiveMode() {
        final AdcAbstractTag word = getWord();
        return word != null && word.isRetentiveMode();
    }

    @Override
    public int getDataSize() {
        return 1;
    }

    @Override
    public int getBitSize() {
        return 1;
    }

    // ---- values

    /** The bit of a word value as a boolean, null when the value is no number. */
    private AdcDataType bitOf(final AdcDataType word) {
        final int bit = getBitNumber();
        if (word instanceof AdcNumber && bit > 0 && bit <= 32) {
            return new AdcBoolean((patternOf(word) >> (bit - 1) & 1) != 0);
        }
        return null;
    }

    /** The bits of a number value; those of a BCD value are its digits. */
    private static int patternOf(final AdcDataType word) {
        return word instanceof AdcBcd ? ((AdcBcd) word).toBitPattern() : ((AdcNumber) word).intValue();
    }

    /** A copy of the word value with the bit set to the boolean value, null when it cannot be. */
    private AdcDataType withBit(final AdcDataType word, final AdcDataType value) {
        final int bit = getBitNumber();
        if (word instanceof AdcNumber && bit > 0 && bit <= 32 && value != null) {
            final AdcDataType copy = (AdcDataType) word.clone();
            final int mask = 1 << (bit - 1);
            final int bits = value.intValue() != 0 ? patternOf(word) | mask : patternOf(word) & ~mask;
            ((AdcNumber) copy).setBitPattern(bits);
            return copy;
        }
        return null;
    }

    @Override
    public AdcDataType getInitValue() {
        final AdcAbstractTag word = getWord();
        return word != null ? bitOf(word.getInitValue()) : null;
    }

    @Override
    public void setInitValue(final AdcDataType value) {
        final AdcAbstractTag word = getWord();
        final AdcDataType newWord = word != null ? withBit(word.getInitValue(), value) : null;
        if (newWord != null) {
            word.setInitValue(newWord);
        }
    }

    @Override
    public AdcDataType getCurnValue() {
        final AdcAbstractTag word = getWord();
        return word != null ? bitOf(word.getCurnValue()) : null;
    }

    @Override
    public AdcDataType getEditValue() {
        final AdcAbstractTag word = getWord();
        if (word == null) {
            return null;
        }
        final AdcDataType edit = word.getEditValue();
        return bitOf(edit != null ? edit : word.getCurnValue());
    }

    /** Sets the bit in the word's edit value, which starts from its current value. */
    @Override
    public void setEditValue(final AdcDataType value) {
        final AdcAbstractTag word = getWord();
        if (word != null) {
            final AdcDataType edit = word.getEditValue() != null ? word.getEditValue() : word.getCurnValue();
            final AdcDataType newWord = withBit(edit, value);
            if (newWord != null) {
                word.setEditValue(newWord);
            }
        }
    }

    @Override
    public AdcDataType getDefaultValue() {
        return new AdcBoolean(false);
    }

    // ---- monitoring: the word is read and the bit taken from it

    @Override
    public AdcAbstractTag getMonitorBase() {
        final AdcAbstractTag word = getWord();
        return word != null ? word.getMonitorBase() : this;
    }

    @Override
    public MonitorType getMonitorType() {
        return MonitorType.INDIRECT;
    }

    @Override
    public List<AdcAbstractTag> getMonitorUnits() {
        return Stream.of(getWord(), indexTagRef != null ? indexTagRef.getTag() : null)
                .filter(t -> t != null && !(t instanceof AdcConstTag))
                .flatMap(t -> t.getMonitorUnits().stream())
                .collect(Collectors.toList());
    }

    // ---- comments live on the word under the bit number

    @Override
    public String getComment() {
        final AdcAbstractTag word = getWord();
        return word != null && hasConstIndex() ? word.getImmediateElementComment(getBitNumber()) : "";
    }

    @Override
    public void setComment(final String comment) {
        setElementComment(comment, 0);
    }

    @Override
    public String getElementComment(final int arrayElement, final int... arrayElements) {
        final AdcAbstractTag word = getWord();
        return word != null && hasConstIndex() ? word.getElementComment(getBitNumber(), arrayElements) : "";
    }

    @Override
    public String getImmediateElementComment(final int arrayElement, final int... arrayElements) {
        return getComment();
    }

    @Override
    public void setElementComment(final String comment, final int arrayElement, final int... arrayElements) {
        final AdcAbstractTag word = getWord();
        if (word != null && hasConstIndex()) {
            word.setElementComment(comment, getBitNumber(), arrayElements);
        }
    }

    @Override
    public List<AdcDataOperand> getMembers(final Class<? extends AdcAbstractTag> memberClass) {
        final List<AdcDataOperand> members = new java.util.ArrayList<>(super.getMembers(memberClass));
        Stream.of(baseTagRef, indexTagRef).filter(ref -> ref != null)
                .forEach(ref -> members.addAll(ref.getMembers(memberClass)));
        return members;
    }

    @Override
    public void incRefCount(final Object... keys) {
        Stream.of(getWord(), indexTagRef != null ? indexTagRef.getTag() : null)
                .filter(t -> t != null).forEach(t -> t.incRefCount());
    }

    @Override
    public void decRefCount(final Object... keys) {
        Stream.of(getWord(), indexTagRef != null ? indexTagRef.getTag() : null)
                .filter(t -> t != null).forEach(t -> t.decRefCount());
    }
}
