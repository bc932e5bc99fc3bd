/*
 * Compares two tag databases, or the parts of two tags, as a list of tag pairs. The project form
 * pairs the top-level tags of both projects by name (ignoring case unless the options compare
 * case), in name order. The other forms pair the elements of two array tags by index, the bits of
 * two integer tags by bit number, or the elements of two structures by element name. A pair with
 * one side missing is REDUNDANT; otherwise it is DIFFERENT when any compared attribute (a
 * tag-table column) or any array element or structure element differs, else IDENTICAL. Comments
 * and wiring labels take part only when the options say so.
 */
package com.renlalio.common.model.project;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;

import unnamed.TagDatabaseTableModel.Column;

/**
 * Comparison of two tag databases.
 */
public class TagDbAnalogy {
    private final AnalogyOptions analogyOptions;
    private final List<ComparedTagPair> comparedTagPairs = new ArrayList<>();

    /**
     * A tag of each side, either possibly null, with the suffix that names the part of the
     * compared tags it stands for, such as "(3)" for an array element or ":2" for a bit.
     */
    public class ComparedTagPair {
        private final AdcAbstractTag tag1;
        private final AdcAbstractTag tag2;
        private final String suffix;

        ComparedTagPair(AdcAbstractTag tag1, AdcAbstractTag tag2, String suffix) {
            this.tag1 = tag1;
            this.tag2 = tag2;
            this.suffix = suffix;
        }

        public AdcAbstractTag getTag1() {
            return tag1;
        }

        public AdcAbstractTag getTag2() {
            return tag2;
        }

        public String getSuffix() {
            return suffix;
        }

        public boolean isArray() {
            return tag1 instanceof AdcTag && tag1.isArrayTag() || tag2 instanceof AdcTag && tag2.isArrayTag();
        }

        public boolean isStructure() {
            return tag1 instanceof AdcTag && tag1.isStructure() || tag2 instanceof AdcTag && tag2.isStructure();
        }

        public boolean hasBitsOfWord() {
            return tag1 != null && tag1.showsBitsOfWord() || tag2 != null && tag2.showsBitsOfWord();
        }

        public String getTag1Attr(Column column) {
            return attribute(tag1, column);
        }

        public String getTag2Attr(Column column) {
            return attribute(tag2, column);
        }

        /** The comparison of one attribute of the two tags. */
        public ProjectAnalogy.AnalogyType getAnalogyType(Column column) {
            if (tag1 == null || tag2 == null) {
                return ProjectAnalogy.AnalogyType.REDUNDANT;
            }
            return sameText(getTag1Attr(column), getTag2Attr(column), column == Column.Tagname || column == Column.Comment
                    || column == Column.WiringLabel) ? ProjectAnalogy.AnalogyType.IDENTICAL : ProjectAnalogy.AnalogyType.DIFFERENT;
        }

        /** The comparison of the two tags as a whole. */
        public ProjectAnalogy.AnalogyType getAnalogyType() {
            if (tag1 == null || tag2 == null) {
                return ProjectAnalogy.AnalogyType.REDUNDANT;
            }
            final boolean same = comparedColumns().stream()
                    .allMatch(c -> getAnalogyType(c) == ProjectAnalogy.AnalogyType.IDENTICAL)
                && tag1.getDataType() == tag2.getDataType()
                && Objects.equals(tag1.getStructureTypeName(), tag2.getStructureTypeName())
                && (!isArray() || allIdentical(new TagDbAnalogy(tag1, tag2, analogyOptions, true)))
                && (!isStructure() || allIdentical(new TagDbAnalogy(elements(tag1), elements(tag2), analogyOptions)))
                && (!hasBitsOfWord() || !analogyOptions.comparesTagComment()
                    || allIdentical(new TagDbAnalogy(tag1, tag2, analogyOptions, false)));
            return same ? ProjectAnalogy.AnalogyType.IDENTICAL : ProjectAnalogy.AnalogyType.DIFFERENT;
        }

        /** The attributes that decide whether the pair differs. */
        private List<Column> comparedColumns() {
            final List<Column> columns = new ArrayList<>();
            for (final Column column : Column.getDisplayedColumns()) {
                if (column == Column.Comment && !analogyOptions.comparesTagComment()
                        || column == Column.WiringLabel && !analogyOptions.comparesWiringLabel()
                        || !(tag1 instanceof AdcTag) && column != Column.InitValue && column != Column.RemoteAccess
                            && column != Column.Comment) {
                    continue;
                }
                columns.add(column);
            }
            return columns;
        }
    }

    /** Compares the top-level tags of the two projects of the analogy. */
    public TagDbAnalogy(ProjectAnalogy projectAnalogy) {
        this.analogyOptions = projectAnalogy.getAnalogyOptions();
        pairByName(topLevelTags(projectAnalogy.getProject1().getTags()), topLevelTags(projectAnalogy.getProject2().getTags()),
                AdcAbstractTag::getTagName);
    }

    /**
     * Compares the elements of two array tags (arrayElements true) or the bits of two integer tags
     * (false); either tag may be null.
     */
    public TagDbAnalogy(AdcAbstractTag tag1, AdcAbstractTag tag2, AnalogyOptions options, boolean arrayElements) {
        this.analogyOptions = options;
        if (arrayElements) {
            final int count = Math.max(elementCount(tag1), elementCount(tag2));
            for (int i = 0; i < count; i++) {
                final AdcArrayTag element1 = arrayElement(tag1, i);
                final AdcArrayTag element2 = arrayElement(tag2, i);
                final AdcArrayTag named = element1 != null ? element1 : element2;
                comparedTagPairs.add(new ComparedTagPair(element1, element2, named != null ? named.getIndexStr() : ""));
            }
        } else {
            final int bits = Math.max(bitCount(tag1), bitCount(tag2));
            for (int bit = 1; bit <= bits; bit++) {
                comparedTagPairs.add(new ComparedTagPair(bit <= bitCount(tag1) ? new AdcBitOfWordTag(tag1, bit) : null,
                        bit <= bitCount(tag2) ? new AdcBitOfWordTag(tag2, bit) : null, AdcBitOfWordTag.getToken() + bit));
            }
        }
    }

    /** Compares two lists of structure elements, pairing them by element name. */
    public TagDbAnalogy(Collection<? extends AdcAbstractTag> elements1, Collection<? extends AdcAbstractTag> elements2,
            AnalogyOptions options) {
        this.analogyOptions = options;
        pairByName(elements1, elements2, AdcAbstractTag::getStructElementName);
    }

    public AnalogyOptions getAnalogyOptions() {
        return analogyOptions;
    }

    public List<ComparedTagPair> getComparedTagPairs() {
        return comparedTagPairs;
    }

    private void pairByName(Collection<? extends AdcAbstractTag> tags1, Collection<? extends AdcAbstractTag> tags2,
            Function<AdcAbstractTag, String> name) {
        final Comparator<String> order = analogyOptions != null && analogyOptions.comparesCase()
                ? Comparator.naturalOrder() : String.CASE_INSENSITIVE_ORDER;
        final Map<String, AdcAbstractTag[]> byName = new TreeMap<>(order);
        tags1.forEach(t -> byName.computeIfAbsent(name.apply(t), n -> new AdcAbstractTag[2])[0] = t);
        tags2.forEach(t -> byName.computeIfAbsent(name.apply(t), n -> new AdcAbstractTag[2])[1] = t);
        byName.values().forEach(pair -> comparedTagPairs.add(new ComparedTagPair(pair[0], pair[1], "")));
    }

    private static List<AdcTag> topLevelTags(Collection<AdcTag> tags) {
        final List<AdcTag> result = new ArrayList<>();
        tags.stream().filter(t -> !Boolean.TRUE.equals(t.isStructureElement())).forEach(result::add);
        return result;
    }

    private static List<AdcTag> elements(AdcAbstractTag tag) {
        return tag instanceof AdcTag ? ((AdcTag) tag).getStructureElements() : new ArrayList<>();
    }

    private static boolean allIdentical(TagDbAnalogy analogy) {
        return analogy.comparedTagPairs.stream()
                .allMatch(p -> p.getAnalogyType() == ProjectAnalogy.AnalogyType.IDENTICAL);
    }

    private static int elementCount(AdcAbstractTag tag) {
        return tag != null && tag.isArrayTag() && tag.getInitValue() instanceof AdcArray ? tag.getElementCount() : 0;
    }

    private static AdcArrayTag arrayElement(AdcAbstractTag tag, int position) {
        return position < elementCount(tag) ? new AdcArrayTag(tag, AdcArray.getIndexes(tag.getDimensions(), position)) : null;
    }

    private static int bitCount(AdcAbstractTag tag) {
        return tag != null && tag.isIntegerTag() && !tag.isArrayTag() ? tag.getBitSize() : 0;
    }

    /** The text of a tag's attribute, "" for a missing tag or value. */
    private static String attribute(AdcAbstractTag tag, Column column) {
        final Object value;
        if (tag == null) {
            value = null;
        } else if (tag instanceof AdcTag) {
            value = column == Column.Tagname ? tag.getTagName() : column.getValue((AdcTag) tag);
        } else if (column == Column.InitValue) {
            value = tag.getInitValue();
        } else if (column == Column.RemoteAccess) {
            value = tag.isRemoteAccess();
        } else if (column == Column.Comment) {
            value = tag.getComment();
        } else if (column == Column.Tagname) {
            value = tag.getTagName();
        } else {
            value = null;
        }
        return value == null ? "" : value.toString();
    }

    private boolean sameText(String text1, String text2, boolean text) {
        return text && analogyOptions != null && !analogyOptions.comparesCase() ? text1.equalsIgnoreCase(text2) : text1.equals(text2);
    }
}
