/*
 * Decides whether a tag passes by its data-type code, IO role and structure type name, and turns a
 * tag into the names offered for it. The constructor copies the given DataTypeMap into filterMap
 * and widens only the copy, leaving the caller's map untouched; matches reads the copy, while
 * expandNames and equals read the original.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.KeyTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataTypeTagFilter extends NameFilter
{
    private DataTypeMap map;
    private DataTypeMap filterMap;
    private String structureTypeName;
    private boolean ioOnly;

    /**
     * Both maps stay null, so any data type passes and expandNames takes its no-map branches.
     */
    public DataTypeTagFilter()
    {
    }

    public DataTypeTagFilter(DataTypeMap map)
    {
        this(map, null, false);
    }

    /**
     * map must not be null. Internal-only maps also accept scalar and array variants;
     * boolean-present maps also accept integer codes, in step with the bit-of-word names
     * expandNames adds for integer tags.
     */
    public DataTypeTagFilter(DataTypeMap map, String segTypeName, boolean onlyIO)
    {
        this.map = map;
        boolean internalOnly = map.isInternalOnly();
        this.filterMap = new DataTypeMap(map);

        if (internalOnly)
        {
            filterMap.addScalarVariants();
            filterMap.addArrayVariants();
        }

        if (map.isBooleanPresent())
        {
            filterMap.addIntegerVariants();
        }

        structureTypeName = segTypeName;
        ioOnly = onlyIO;
    }

    @Override
    public boolean matches(Object obj)
    {
        if (obj instanceof AdcAbstractTag)
        {
            AdcAbstractTag tag = (AdcAbstractTag)obj;
            boolean accept = filterMap == null || filterMap.containsType(tag.getDataType());

            if (accept)
            {
                // Filter by DataType only!
                if (!(tag instanceof KeyTag))
                {
                    // Tags that are not KeyTags pass only when the filter is not IO-only.
                    accept = !ioOnly;
                }
                else
                {
                    if (tag instanceof AdcTag)
                    {
                        AdcTag adcTag = (AdcTag)tag;
                        accept = !adcTag.isIOPlaceholder();

                        // IO-only keeps only IO or MST tags with an empty IO address; placeholders
                        // are rejected either way.
                        if (accept && ioOnly)
                        {
                            accept = (adcTag.isIoTag() || adcTag.isMstTag()) && adcTag.getIOAddress().isEmpty();
                        }
                    }

                    // The IO check above is final for IO-only filtering of AdcTags
                    if (accept && !(ioOnly && tag instanceof AdcTag) && tag.isStructure())
                    {
                        // A null structure type name accepts any structure.
                        accept = structureTypeName == null || structureTypeName.equals(tag.getStructureTypeName());
                    }
                }
            }

            return accept;
        }

        return false;
    }

    @Override
    public List<String> expandNames(Object obj, List<String> segments)
    {
        if (obj instanceof AdcAbstractTag)
        {
            List<String> names = new ArrayList<>();
            AdcAbstractTag tag = (AdcAbstractTag)obj;
            String name = tag.getTagName();
            // Arrays are expanded only with no map or an internal-only map.
            boolean expandArrays = map == null || map.isInternalOnly();

            if (expandArrays && tag.isArrayTag())
            {
                if (map == null && !tag.isStructure() && !tag.isStructureElement())
                {
                    names.add(name);
                }

                // Remove any indexes from name
                name = tag.getArrayElementTemplate(true);

                if (segments != null && !segments.isEmpty())
                {
                    // Each segment in turn replaces the leftmost match of "(" then any number of
                    // "),(" then ")", so for a template like "T(),()" one segment "s" replaces the
                    // whole group, giving "Ts".
                    name = segments.stream().reduce(name, (x, s) -> x.replaceFirst("[(]([)],[(])*[)]", s));
                }
            }

            if (map == null || map.isBooleanPresent())
            { // For bit of word tags!
                // Integer tags always get a name with the bit-of-word token appended, plus the
                // plain name only with no map or a map holding INTEGER_IN codes; unexpanded array
                // tags keep just the plain name.
                if (tag.isIntegerTag() && !(tag.isArrayTag() && !expandArrays))
                {
                    String token = AdcBitOfWordTag.getToken();

                    if (map == null || map.hasIntegerIn())
                    {
                        names.add(name);
                    }

                    names.add(name + token);
                }
                else
                {
                    names.add(name);
                }
            }
            else
            {
                names.add(name);
            }

            return names;
        }
        else
        {
            return Arrays.asList(obj.toString());
        }
    }

    @Override
    public boolean equals(Object other)
    {
        // Equal only when both share the same DataTypeMap instance; structure type name and
        // IO-only are not compared.
        return other instanceof DataTypeTagFilter && map == ((DataTypeTagFilter)other).map;
    }
}
