/*
 * Classifies the integer data-type codes used by tags, builds data-type values and tags, and
 * parses operand text against tag dictionaries. The type predicates are plain switches over fixed
 * code sets, and the conversions build on them: toArray1DType and toArray2DType map a base code to
 * its array codes, and getElementType maps them back. Tag lookup runs through resolveTag, which
 * returns a two-element array holding the tag (or null) and an error string (or null).
 * parseOperand, createArrayTag and createBitOfWordTag call each other recursively to turn text
 * into operands. syncOperandTags ties instruction operands to dictionary entries, records undo
 * edits and adjusts reference counts.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.AddTagEdit;
import com.renlalio.apps.pac.undoedits.DecTagRefCountEdit;
import com.renlalio.apps.pac.undoedits.IncTagRefCountEdit;
import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.FunctionalModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArray1D;
import com.renlalio.common.model.tag.AdcArray2D;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBcd16;
import com.renlalio.common.model.tag.AdcBcd32;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcHex16;
import com.renlalio.common.model.tag.AdcInt16;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcStructure;
import com.renlalio.common.model.tag.AdcSysString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.AdcUint16;
import com.renlalio.common.model.tag.AdcUint8;
import com.renlalio.common.model.tag.BasicTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.data.IpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TagUtil
{
    /**
     * Shared, class-wide vector that getIoTags hands out as the live object; no method in this
     * class adds to it.
     */
    private static Vector<AdcTag> ioTags = new Vector<AdcTag>();
    /**
     * Handed out live by getSystemTags, and searched by resolveTag when a name is not in the tag
     * dictionary, so entries added through the returned list become resolvable.
     */
    private static Vector<AdcTag> systemTags = new Vector<AdcTag>();
    private static Vector<AdcTag> structTags = new Vector<AdcTag>();
    /**
     * Filled lazily by getBoolTypeCodes. It must stay declared above boolTypeSet: static fields
     * initialise in text order, and boolTypeSet's initializer calls getBoolTypeCodes, which would
     * hit a null vector if this field were not yet assigned.
     */
    private static Vector<Integer> boolTypeCodes = new Vector<Integer>();
    private static Vector<Integer> intTypeCodes = new Vector<Integer>();
    private static Vector<Integer> realTypeCodes = new Vector<Integer>();
    private static Vector<Integer> stringTypeCodes = new Vector<Integer>();
    /**
     * Built during class initialisation from the lazily filled code vector; the static block below
     * then sets its default type and forbids constants.
     */
    private static final DataTypeMap boolTypeSet = new DataTypeMap(getBoolTypeCodes());
    /**
     * Accepts an optional minus sign followed by either a hex literal such as "-0x1A", or a
     * decimal such as "12", "12.", ".5" or "1e-3", the last with an optional signed exponent. A
     * leading "+" does not match, and a hex literal cannot take an exponent.
     */
    private static Pattern numericPattern = Pattern.compile(
        "^(-?0[Xx][0-9A-Fa-f]+|-?([0-9]+[.]?[0-9]*|[.][0-9]+)([eE]-?[0-9]+)?)$"
    );
    
    static {
        // Runs after all static field initializers, so boolTypeSet already exists when it is
        // configured here.
        boolTypeSet.setDefaultType(14);
        boolTypeSet.setConstAllowed(false);
    }
    
    /**
     * Returns the shared vector itself rather than a copy, so callers see and cause changes to the
     * list that resolveTag searches.
     */
    public static List<AdcTag> getSystemTags()
    {
        return TagUtil.systemTags;
    }
    
    public static List<AdcTag> getIoTags()
    {
        return TagUtil.ioTags;
    }
    
    /**
     * When both tags are structures, they match only if their structure type names are equal. If
     * only one of them is a structure, the decision falls to isCompatibleType on the raw codes.
     */
    public static boolean isSameType(final AdcAbstractTag lhs, final AdcAbstractTag rhs) {
        return (lhs.isStructure() && rhs.isStructure()) ? lhs.getStructureTypeName().equals(rhs.getStructureTypeName()) : isCompatibleType(lhs.getDataType(), rhs.getDataType());
    }
    
    public static boolean isCompatibleType(final int leftDataType, final int rightDataType) {
        boolean result = false;
        // Codes in the same category are compatible, with one exception: two structure codes must
        // be identical.
        if (AdcTagDefine.GetCategory(leftDataType) == AdcTagDefine.GetCategory(rightDataType)) {
            // For example, 200 against 200 passes, but 200 against 300 fails even when both share
            // a category.
            if (!isStructureType(leftDataType) || leftDataType == rightDataType) {
                result = true;
            }
        }
        else if (isBooleanType(leftDataType)) {
            if (isBooleanType(rightDataType)) {
                result = true;
            }
        }
        else if (isNumericType(leftDataType)) {
            if (isNumericType(rightDataType)) {
                result = true;
            }
        }
        else if (isStringType(leftDataType) && isStringType(rightDataType)) {
            result = true;
        }
        return result;
    }
    
    public static boolean isTagCompatible(final String tagName, final int dataType) {
        // The name must resolve. An unresolved name leaves a null tag in slot 0, and the
        // getDataType call then throws NullPointerException.
        return isCompatibleType(((AdcAbstractTag)resolveTag(tagName, false)[0]).getDataType(), dataType);
    }
    
    /**
     * A stricter check than isCompatibleType, applied to numeric codes, and not symmetric. Float
     * codes only pair with float codes. A byte code needs a byte code, and a word code needs a
     * word code. Any other numeric dataType1 needs dataType2 to be Int32 or BCD32. For example,
     * (23, 33) is true because both are word codes, while (43, 53) is false because 53 is a dword
     * code.
     */
    public static boolean isAssignable(final int dataType1, final int dataType2) {
        boolean result = false;
        if (isCompatibleType(dataType1, dataType2)) {
            if (isNumericType(dataType1)) {
                if (!isFloat32Type(dataType1) && !isFloat32Type(dataType2)) {
                    if (isByteType(dataType1)) {
                        result = isByteType(dataType2);
                    }
                    else if (isWordType(dataType1)) {
                        result = isWordType(dataType2);
                    }
                    else {
                        result = (isInt32Type(dataType2) || isBcd32Type(dataType2));
                    }
                }
                else if (isFloat32Type(dataType1) && isFloat32Type(dataType2)) {
                    result = true;
                }
            }
            else {
                // Compatible non-numeric pairs, such as boolean with boolean or string with
                // string, are always assignable.
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Requires both codes to fall in the same narrow group: both boolean, both string, or both
     * numeric and in the same width and encoding family. A numeric code outside every listed
     * family, such as 53 against 53, passes only the dword test.
     */
    public static boolean isSameKind(final int dataType1, final int dataType2) {
        return (isBooleanType(dataType1) && isBooleanType(dataType2)) || (isNumericType(dataType1) && isNumericType(dataType2) && ((isByteType(dataType1) && isByteType(dataType2)) || (isInt16Type(dataType1) && isInt16Type(dataType2)) || (isUint16Type(dataType1) && isUint16Type(dataType2)) || (isInt32Type(dataType1) && isInt32Type(dataType2)) || (isDwordType(dataType1) && isDwordType(dataType2)) || (isFloat32Type(dataType1) && isFloat32Type(dataType2)) || (isBcd16Type(dataType1) && isBcd16Type(dataType2)) || (isBcd32Type(dataType1) && isBcd32Type(dataType2)))) || (isStringType(dataType1) && isStringType(dataType2));
    }
    
    public static boolean isBooleanTagName(final String tagName) {
        // Throws NullPointerException when the name does not resolve, because resolveTag then
        // returns a null tag.
        return isBooleanType(((AdcAbstractTag)resolveTag(tagName, false)[0]).getDataType());
    }
    
    public static boolean isFloatTagName(final String tagName) {
        return isFloat32Type(((AdcAbstractTag)resolveTag(tagName, false)[0]).getDataType());
    }
    
    public static boolean isBooleanTag(final AdcAbstractTag tag) {
        return isBooleanType(tag.getDataType());
    }
    
    /**
     * The scalar, array and system variants all count. The set includes 14, which the static block
     * makes boolTypeSet's default type.
     */
    public static boolean isBooleanType(final int dataType) {
        switch (dataType) {
            case 1:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 141:
            case 142:
            case 180: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isInt16Type(final int dataType) {
        switch (dataType) {
            case 23:
            case 25:
            case 26: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isUint16Type(final int dataType) {
        switch (dataType) {
            case 33:
            case 35:
            case 36:
            case 151:
            case 152: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isRealType(final int dataType) {
        return isBcd32Type(dataType) || isInt32Type(dataType) || isDwordType(dataType) || isFloat32Type(dataType);
    }
    
    public static boolean isInt32Type(final int dataType) {
        switch (dataType) {
            case 41:
            case 42:
            case 43:
            case 45:
            case 46: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isDwordType(final int dataType) {
        switch (dataType) {
            case 53:
            case 55:
            case 56: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isFloatTag(final AdcAbstractTag tag) {
        return tag != null && isFloat32Type(tag.getDataType());
    }
    
    public static boolean isFloat32Type(final int dataType) {
        switch (dataType) {
            case 61:
            case 62:
            case 63:
            case 65:
            case 66: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isUserTypeTag(final AdcAbstractTag tag) {
        return tag != null && isUserType(tag.getDataType());
    }
    
    /**
     * True for any nonzero code that is not boolean, float, string or structure. Integer, BCD,
     * byte and dword codes all qualify, and so do codes that no predicate here lists.
     */
    public static boolean isUserType(final int dataType) {
        return dataType != 0 && !isBooleanType(dataType) && !isFloat32Type(dataType) && !isStringType(dataType) && !isStructureType(dataType) && !isStructArrayType(dataType);
    }
    
    public static boolean isBcdType(final int dataType) {
        return isBcd16Type(dataType) || isBcd32Type(dataType);
    }
    
    public static boolean isNumericTag(final AdcAbstractTag tag) {
        return isNumericType(tag.getDataType());
    }
    
    /**
     * Defined by exclusion: any nonzero code that is not boolean, string or structure counts, so
     * unlisted codes also return true. Zero always returns false.
     */
    public static boolean isNumericType(final int dataType) {
        return dataType != 0 && !isBooleanType(dataType) && !isStringType(dataType) && !isStructureType(dataType);
    }
    
    public static boolean isWordTag(final AdcAbstractTag tag) {
        return isWordType(tag.getDataType());
    }
    
    /**
     * Groups the 16-bit families, BCD16, Int16 and Uint16. This is the width test that
     * isAssignable applies.
     */
    public static boolean isWordType(final int dataType) {
        return isBcd16Type(dataType) || isInt16Type(dataType) || isUint16Type(dataType);
    }
    
    public static boolean isByteType(final int dataType) {
        switch (dataType) {
            case 173:
            case 175:
            case 176: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isBcd16Type(final int dataType) {
        switch (dataType) {
            case 93:
            case 95:
            case 96: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isBcd32Type(final int dataType) {
        switch (dataType) {
            case 103:
            case 105:
            case 106: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isStringTag(final AdcAbstractTag tag) {
        return tag != null && isStringType(tag.getDataType());
    }
    
    public static boolean isStringType(final int dataType) {
        switch (dataType) {
            case 113:
            case 115:
            case 116:
            case 160: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isStructureTag(final AdcAbstractTag tag) {
        return isStructureType(tag.getDataType());
    }
    
    /**
     * The union of three disjoint triples, tested separately by isStructOwnType (200s),
     * isStructPlcType (300s) and isAdcStructType (400s). In each triple, the 5 and 6 variants are
     * the 1-D and 2-D array forms.
     */
    public static boolean isStructureType(final int dataType) {
        switch (dataType) {
            case 200:
            case 205:
            case 206:
            case 300:
            case 305:
            case 306:
            case 400:
            case 405:
            case 406: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isStructOwnType(final int dataType) {
        switch (dataType) {
            case 200:
            case 205:
            case 206: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Only the array variants of the structure codes. The bare codes 200, 300 and 400 are
     * excluded.
     */
    public static boolean isStructArrayType(final int dataType) {
        switch (dataType) {
            case 205:
            case 206:
            case 305:
            case 306:
            case 405:
            case 406: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isStructPlcType(final int dataType) {
        switch (dataType) {
            case 300:
            case 305:
            case 306: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isAdcStructType(final int dataType) {
        switch (dataType) {
            case 400:
            case 405:
            case 406: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isScalarTag(final AdcAbstractTag tag) {
        return isScalarType(tag.getDataType());
    }
    
    /**
     * A narrower set than isBooleanType or isInt32Type. Array codes and the 14, 43 and 63 base
     * codes are not scalar here.
     */
    public static boolean isScalarType(final int dataType) {
        boolean result = false;
        switch (dataType) {
            case 11:
            case 12:
            case 41:
            case 42:
            case 61:
            case 62:
            case 180: {
                result = true;
                break;
            }
        }
        return result;
    }
    
    public static boolean isBitPackedType(final int dataType) {
        return dataType == 180;
    }
    
    /**
     * Null-tolerant, unlike most tag-level predicates here, which call getDataType directly and
     * throw on null.
     */
    public static boolean isArrayTag(final AdcAbstractTag tag) {
        return (tag != null) ? isArrayTypeCode(tag.getDataType()) : false;
    }
    
    public static boolean isArrayDataType(final int dataType) {
        return isArrayTypeCode(dataType);
    }
    
    /**
     * Exactly the union of the isArray1DType and isArray2DType sets.
     */
    public static boolean isArrayTypeCode(final int dataType) {
        switch (dataType) {
            case 15:
            case 16:
            case 25:
            case 26:
            case 35:
            case 36:
            case 45:
            case 46:
            case 65:
            case 66:
            case 95:
            case 96:
            case 105:
            case 106:
            case 115:
            case 116:
            case 175:
            case 176:
            case 205:
            case 206:
            case 305:
            case 306:
            case 405:
            case 406: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isArray1DTag(final AdcAbstractTag tag) {
        return isArray1DType(tag.getDataType());
    }
    
    /**
     * Every 1-D code ends in 5. toArray1DType produces these codes from their base codes, and
     * getElementType reverses it.
     */
    public static boolean isArray1DType(final int dataType) {
        switch (dataType) {
            case 15:
            case 25:
            case 35:
            case 45:
            case 65:
            case 95:
            case 105:
            case 115:
            case 175:
            case 205:
            case 305:
            case 405: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isArray2DTag(final AdcAbstractTag tag) {
        return isArray2DType(tag.getDataType());
    }
    
    public static boolean isArray2DType(final int dataType) {
        switch (dataType) {
            case 16:
            case 26:
            case 36:
            case 46:
            case 66:
            case 96:
            case 106:
            case 116:
            case 176:
            case 206:
            case 306:
            case 406: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isSystemTag(final AdcAbstractTag tag) {
        return isSystemDataType(tag.getDataType());
    }
    
    public static boolean isSystemOrStructType(final int dataType) {
        return isSystemDataType(dataType) || isStructureType(dataType);
    }
    
    /**
     * Matches the code list that filterSystemTags passes to filterTagsByTypes.
     */
    public static boolean isSystemDataType(final int dataType) {
        boolean result = false;
        switch (dataType) {
            case 141:
            case 142:
            case 151:
            case 152:
            case 160: {
                result = true;
                break;
            }
        }
        return result;
    }
    
    public static boolean isScalarOrSystemType(final int dataType) {
        return isScalarType(dataType) || isSystemDataType(dataType);
    }
    
    /**
     * Looks only at the first "(" with the first ")" and at the last "(" with the last ")".
     * "T(2)(5)" gives ["2","5"], "T(2,5)" gives ["2,5"], and "T(1)(2)(3)" gives ["1","3"]. Null
     * text or text missing either bracket gives an empty array.
     */
    public static String[] splitParenArgs(final String text) {
        String[] result = new String[0];
        if (text != null) {
            int startIndex1 = text.indexOf("(");
            int endIndex1 = text.indexOf(")");
            int startIndex2 = text.lastIndexOf("(");
            int endIndex2 = text.lastIndexOf(")");
            if (startIndex1 != -1 && endIndex1 != -1 && startIndex2 != -1 && endIndex2 != -1) {
                // A single bracket pair makes the first and last positions coincide, so only one
                // group is returned.
                if (startIndex1 == startIndex2 || endIndex1 == endIndex2) {
                    result = new String[] { text.substring(startIndex1 + 1, endIndex1) };
                }
                else {
                    result = new String[] { text.substring(startIndex1 + 1, endIndex1), text.substring(startIndex2 + 1, endIndex2) };
                }
            }
        }
        return result;
    }
    
    public static Vector<AdcTag> collectIoTags(final AdcProject project, final AdcModule module) {
        return collectIoTagsFrom(module, project.getTagnameDictionary());
    }
    
    /**
     * Non-I/O modules produce an empty vector. Digital points come first, then analog points. Only
     * AdcIoPoint components count, and components whose reference name has no tag under that
     * system id are dropped.
     */
    public static Vector<AdcTag> collectIoTagsFrom(final AdcModule module, final TagDictionary dictionary) {
        Vector<AdcTag> recentTags = new Vector<AdcTag>();
        if (module instanceof AdcIoModule) {
            module.getIoComponents(FunctionalModule.ModuleFunction.dio).stream().filter(c -> c instanceof AdcIoPoint).map(c -> dictionary.getTagBySysId(c.getRefName())).filter(Objects::nonNull).forEach(t -> recentTags.add(t));
            module.getIoComponents(FunctionalModule.ModuleFunction.aio).stream().filter(c -> c instanceof AdcIoPoint).map(c -> dictionary.getTagBySysId(c.getRefName())).filter(Objects::nonNull).forEach(t -> recentTags.add(t));
        }
        return recentTags;
    }
    
    public static List<AdcTag> collectIoComponentTags(final AdcProject project, final AdcModule module, final FunctionalModule.ModuleFunction component) {
        return collectIoComponentTagsFrom(project.getTagnameDictionary(), module, component);
    }
    
    /**
     * Stream.toList returns an unmodifiable list, so callers cannot add to the result, unlike the
     * Vector-returning collectors.
     */
    public static List<AdcTag> collectIoComponentTagsFrom(final TagDictionary dictionary, final AdcModule module, final FunctionalModule.ModuleFunction component) {
        return module.getIoComponents(component).stream().filter(c -> c instanceof AdcIoPoint).map(c -> dictionary.getTagBySysId(c.getRefName())).filter(Objects::nonNull).toList();
    }
    
    public static Vector<AdcTag> collectStatusTags(final AdcProject project, final AdcModule module) {
        return collectStatusTagsFrom(module, project.getTagnameDictionary());
    }
    
    /**
     * Walks comm, dio and aio components in that order and keeps only status items. A null module,
     * or one without status bits, yields an empty vector.
     */
    public static Vector<AdcTag> collectStatusTagsFrom(final AdcModule module, final TagDictionary dictionary) {
        Vector<AdcTag> recentTags = new Vector<AdcTag>();
        if (module != null && module.hasStatusBits()) {
            for (final FunctionalModule.ModuleFunction functionType : new FunctionalModule.ModuleFunction[] { FunctionalModule.ModuleFunction.comm, FunctionalModule.ModuleFunction.dio, FunctionalModule.ModuleFunction.aio }) {
                module.getIoComponents(functionType).stream().filter(c -> c instanceof AdcIoStatusItem).map(c -> dictionary.getTagBySysId(c.getRefName())).filter(Objects::nonNull).forEach(t -> recentTags.add(t));
            }
        }
        return recentTags;
    }
    
    public static List<AdcTag> collectStatusItemTags(final AdcProject project, final AdcModule module, final FunctionalModule.ModuleFunction component) {
        final TagDictionary dict = project.getTagnameDictionary();
        return module.getIoComponents(component).stream().filter(c -> c instanceof AdcIoStatusItem).map(c -> dict.getTagBySysId(c.getRefName())).filter(Objects::nonNull).toList();
    }
    
    /**
     * Static synchronized, so it holds the TagUtil class lock and excludes addStatusBitTags while
     * it runs. A null or empty name returns null without touching the dictionary.
     */
    public static synchronized AdcTag createIoTag(final AdcTagSystemId tagId, final String name, final Integer dd) {
        AdcTag recentTag = null;
        if (null != name && !name.isEmpty()) {
            final int targetDataType = (dd != null) ? dd : tagId.getDataType();
            // The name is checked as an I/O address, not as a tag name. A duplicate address throws
            // rather than creating a second tag.
            if (null != ProjectContext.tagDictionary().getTagByIoAddress(name)) {
                throw new IllegalArgumentException("I/O tag already exists: " + name);
            }
            recentTag = new AdcTag(name, targetDataType, tagId, createDefaultDataType(targetDataType));
        }
        return recentTag;
    }
    
    /**
     * Only codes 11, 12, 180, 41, 42, 61 and 62 get a value. Every other code returns null, so the
     * caller's tag starts without a default.
     */
    public static AdcDataType createDefaultDataType(final int targetDataType) {
        AdcDataType dataType = null;
        switch (targetDataType) {
            case 11:
            case 12:
            case 180: {
                dataType = new AdcBoolean(false);
                break;
            }
            case 41:
            case 42: {
                dataType = new AdcInt32(0);
                break;
            }
            case 61:
            case 62: {
                dataType = new AdcFloat32(0.0f, 16);
                break;
            }
            default: {
                dataType = null;
                break;
            }
        }
        return dataType;
    }
    
    /**
     * Returns only the tags it newly created. Existing status tags are reused, though their empty
     * comments may still be filled in.
     */
    public static synchronized Vector<AdcTag> addStatusBitTags(final AdcProject project, final int slotType, final int slotRack, final int slotNum, final AdcModule module) {
        final Vector<AdcTag> recentTags = new Vector<AdcTag>();
        if (module != null && module.hasStatusBits()) {
            final TagDictionary dict = ProjectContext.tagDictionary();
            for (final AdcIoStatusItem statusItem : module.getStatusItems()) {
                final int refType = statusItem.getRefType();
                final int bitNumber = statusItem.getBitNumber();
                final String statusId = new AdcTagSystemId(refType, slotType, slotRack, slotNum, bitNumber).getSysId();
                final AdcDataType dataType = new AdcBoolean(false);
                // Writes the computed system id back onto the status item, so later lookups by
                // reference name find this tag.
                statusItem.setRefName(statusId);
                AdcTag statusTag;
                // The lookup uses the project's system-id index. Because the status item's
                // reference name now equals statusId, a new tag is named after its own system id,
                // with a suffix if that name is already in use.
                if ((statusTag = project.findTagBySysId(statusId)) == null) {
                    statusTag = createUniqueTag(statusItem.getRefName(), refType, slotType, slotRack, slotNum, bitNumber, dict, dataType);
                    // The new tag's I/O address is its own system id, and it is flagged as a
                    // placeholder. syncOperandTags later refuses to bind operands to placeholder
                    // tags.
                    statusTag.basicSetIOAddress(statusTag.getSystemId());
                    statusTag.setIOPlaceholder(true);
                    recentTags.add(statusTag);
                }
                // Never overwrites a comment that is already there, and a null label from the
                // module leaves the comment unchanged.
                final String comment = statusTag.getComment();
                if (comment == null || comment.isEmpty()) {
                    final String bitComment = module.getStatusBitLabel(statusItem);
                    if (bitComment != null) {
                        statusTag.basicSetComment(bitComment);
                    }
                }
            }
        }
        return recentTags;
    }
    
    /**
     * An empty name falls back to the system-id string, without any uniqueness check. A null
     * dictionary skips the suffix search, so the requested name may collide.
     */
    public static AdcTag createUniqueTag(final String name, final int refType, final int slotType, final int slotRack, final int slotNum, final int bitNumber, final TagDictionary dict, final AdcDataType dataType) {
        final AdcTagSystemId recentSysId = new AdcTagSystemId(refType, slotType, slotRack, slotNum, bitNumber);
        String tagName = recentSysId.getSysId();
        if (!name.equals("")) {
            final int nameLen = name.length();
            tagName = name;
            if (dict != null) {
                AdcTag t;
                int i = 1;
                // Append "_<n>" (keeping the name within 32 characters) until the name is unused
                for (t = (AdcTag)dict.getTag(tagName); t != null; t = (AdcTag)dict.getTag(tagName)) {
                    final String tail = String.valueOf(i);
                    final int tailLen = tail.length();
                    // The suffix is always cut from the original name, not from the previous
                    // attempt. For a 31-character name and tail "1", 31 + 1 + 1 = 33 > 32, so the
                    // first 30 characters plus "_1" give exactly 32.
                    final String head = (nameLen + tailLen + 1 > 32) ? name.substring(0, 32 - tailLen - 1) : name;
                    tagName = head + "_" + tail;
                    ++i;
                }
            }
        }
        return new AdcTag(tagName, refType, recentSysId, dataType);
    }
    
    /**
     * The checks run in order: numeric literal, quoted string, code mode, then dictionary lookup.
     * Null, blank or rejected text yields null.
     */
    public static AdcDataOperand parseOperand(final String text, final BaseTagDictionary dict, final DataTypeMap typeMap, final boolean enableCode) {
        AdcDataOperand result = null;
        if (text != null) {
            final String displayText = text.trim();
            if (!displayText.isEmpty()) {
                if (isNumericLiteral(displayText)) {
                    // In a boolean-only type map, a literal becomes a boolean constant that is
                    // false only when its value is zero, so "5" gives true. Otherwise the literal
                    // text is kept as a constant.
                    final AdcAbstractTag tag = isConstantContext(typeMap) ? new AdcConstTag(!isZeroLiteral(displayText)) : new AdcConstTag(displayText);
                    result = new AdcDataOperand(tag);
                }
                else if (displayText.length() > 1 && displayText.startsWith("\"") && displayText.endsWith("\"")) {
                    final String value = displayText.substring(1, displayText.length() - 1);
                    if (IpUtils.isValidText(value, false)) {
                        result = new AdcDataOperand(new AdcConstTag(new AdcString(value.length(), value)));
                    }
                }
                else if (enableCode) {
                    // In code mode, anything after the first "(" is ignored for the name lookup.
                    // An unknown name becomes an AdcLocalTag typed by the map, and the dict must
                    // not be null here.
                    final int paren = displayText.indexOf("(");
                    final String tagName = (paren > -1) ? displayText.substring(0, paren) : displayText;
                    AdcAbstractTag tag = dict.getTag(tagName);
                    if (tag == null) {
                        tag = new AdcLocalTag(tagName, typeMap);
                    }
                    result = new AdcDataOperand(tag);
                    // With an index, the returned operand wraps an array tag whose array reference
                    // is the base operand built just above.
                    if (paren > -1) {
                        AdcArrayTag arrayTag = createArrayTag(displayText, dict, typeMap);
                        arrayTag.setArrayTagRef(result);
                        result = new AdcDataOperand(arrayTag);
                    }
                }
                else if (dict != null) {
                    AdcAbstractTag dictTag = dict.getTag(displayText);
                    final AdcTask task = ProjectContext.getTask();
                    // A task-local tag is consulted only when the global dictionary has no match
                    // and a current task exists.
                    final AdcAbstractTag localTag = (dictTag != null) ? null : ((task != null) ? task.getLocalTags().findTag(displayText) : null);
                    final AdcAbstractTag foundTag = (dictTag != null) ? dictTag : localTag;
                    final AdcProject project = dict.getProject();
                    boolean bBitOfWordEn = false;
                    String bitOfWordToken = null;
                    // Without a project, bit-of-word parsing stays disabled, and the null token is
                    // never used because the && stops first.
                    if (project != null) {
                        bBitOfWordEn = project.isBitOfWordEnabled();
                        bitOfWordToken = project.getBitOfWordToken();
                    }
                    // An existing tag of one of these four kinds is used directly, before any
                    // bit-of-word or index parsing.
                    if (foundTag instanceof AdcTag || foundTag instanceof ParamTag || foundTag instanceof AdcLocalTag || foundTag instanceof AdcArrayTag) {
                        result = new AdcDataOperand(foundTag);
                    }
                    else if (bBitOfWordEn && displayText.indexOf(bitOfWordToken) >= 0) {
                        AdcBitOfWordTag bwTag;
                        if ((bwTag = createBitOfWordTag(displayText, dict, bitOfWordToken, enableCode)) != null) {
                            result = new AdcDataOperand(bwTag);
                        }
                    }
                    else if (displayText.indexOf("(") >= 0) {
                        AdcArrayTag arrayTag = createArrayTag(displayText, dict, typeMap);
                        if (arrayTag.getColTagRef() == null) {
                            result = arrayTag.getArrayTagRef();
                        }
                        else {
                            result = new AdcDataOperand(arrayTag);
                        }
                    }
                    else {
                        // Unknown plain names are not rejected: dict.createTag supplies a new tag
                        // typed by the map, with -1 passed as its size.
                        dictTag = dict.createTag(displayText, typeMap, -1);
                        result = new AdcDataOperand(dictTag);
                    }
                }
            }
        }
        return result;
    }
    
    private static boolean isZeroLiteral(final String text) {
        String digits = text.startsWith("-") ? text.substring(1) : text;
        if (digits.startsWith("0x") || digits.startsWith("0X")) {
            digits = digits.substring(2);
        }
        else {
            digits = digits.replaceAll("[eE].*", "");
        }
        return digits.matches("[0.]*");
    }
    
    /**
     * True only when the map allows at least one of the listed boolean codes and none of 63, 23,
     * 33, 43 or 173. parseOperand uses this to turn numeric literals into boolean constants.
     */
    public static boolean isConstantContext(final DataTypeMap typeMap) {
        return typeMap != null && (typeMap.containsType(11) || typeMap.containsType(12) || typeMap.containsType(14) || typeMap.containsType(15) || typeMap.containsType(16) || typeMap.containsType(141) || typeMap.containsType(142) || typeMap.containsType(180)) && !typeMap.containsType(63) && !typeMap.containsType(23) && !typeMap.containsType(33) && !typeMap.containsType(43) && !typeMap.containsType(173);
    }
    
    /**
     * Passes the size straight through, so for string codes a size of 0 or more gives a sized
     * AdcString.
     */
    public static AdcDataType createDataType(final int dataType, final String initValue, final int nSize) {
        return buildDataType(dataType, initValue, nSize, null, null);
    }
    
    public static AdcDataType createNamedDataType(final int dataType, final String instanceName, final int stringLen, final String typeName) {
        return buildDataType(dataType, instanceName, stringLen, null, typeName);
    }
    
    /**
     * 2-D dimensions are passed as {cols, rows}, so rows=2 and cols=1 give {1, 2}. A 1-D code uses
     * only cols. Non-array codes return the scalar element type unwrapped.
     */
    public static AdcDataType createArrayDataType(final int dataType, final int rows, final int cols, final String instanceName, final int stringLen) {
        AdcDataType subType = buildDataType(dataType, instanceName, stringLen, null, null);
        if (isArray2DType(dataType)) {
            // The element type comes from buildDataType, which maps array codes to their element
            // class. For example, 46 gives an AdcInt32 that is then wrapped in AdcArray2D.
            subType = new AdcArray2D(subType, new int[] { cols, rows });
        }
        else if (isArray1DType(dataType)) {
            subType = new AdcArray1D(subType, new int[] { cols });
        }
        return subType;
    }
    
    /**
     * Like createArrayDataType, except the caller supplies the dimension array in the order
     * AdcArray1D or AdcArray2D expects.
     */
    public static AdcDataType createSizedArrayDataType(final int dataType, final String instanceName, final int stringLen, final int... dims) {
        AdcDataType subType = buildDataType(dataType, instanceName, stringLen, null, null);
        if (isArray2DType(dataType)) {
            subType = new AdcArray2D(subType, dims);
        }
        else if (isArray1DType(dataType)) {
            subType = new AdcArray1D(subType, dims);
        }
        return subType;
    }
    
    /**
     * Array codes map to the array container class, not the element class. Codes not listed, such
     * as the dword codes, return null.
     */
    public static Class<? extends AdcDataType> getDataTypeClass(final int dataType) {
        switch (dataType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 11:
            case 12:
            case 14:
            case 141:
            case 142:
            case 180: {
                return (Class<? extends AdcDataType>)AdcBoolean.class;
            }
            case 151:
            case 152:
            case 33: {
                return (Class<? extends AdcDataType>)AdcUint16.class;
            }
            case 23: {
                return (Class<? extends AdcDataType>)AdcInt16.class;
            }
            case 41:
            case 42:
            case 43: {
                return (Class<? extends AdcDataType>)AdcInt32.class;
            }
            case 61:
            case 62:
            case 63: {
                return (Class<? extends AdcDataType>)AdcFloat32.class;
            }
            case 15:
            case 25:
            case 35:
            case 45:
            case 65:
            case 95:
            case 105:
            case 115:
            case 175:
            case 205:
            case 305:
            case 405: {
                return (Class<? extends AdcDataType>)AdcArray1D.class;
            }
            case 16:
            case 26:
            case 36:
            case 46:
            case 66:
            case 96:
            case 106:
            case 116:
            case 176:
            case 206:
            case 306:
            case 406: {
                return (Class<? extends AdcDataType>)AdcArray2D.class;
            }
            case 93: {
                return (Class<? extends AdcDataType>)AdcBcd16.class;
            }
            case 103: {
                return (Class<? extends AdcDataType>)AdcBcd32.class;
            }
            case 113: {
                return (Class<? extends AdcDataType>)AdcString.class;
            }
            case 173: {
                return (Class<? extends AdcDataType>)AdcUint8.class;
            }
            case 200:
            case 300:
            case 400: {
                return (Class<? extends AdcDataType>)AdcStructure.class;
            }
            case 160: {
                return (Class<? extends AdcDataType>)AdcSysString.class;
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Array codes build their element type, and callers such as createArrayDataType wrap it. Codes
     * not listed, such as the dword codes, return null. A null initValue gives the type's zero
     * value.
     */
    private static AdcDataType buildDataType(final int dataType, final String initValue, final int stringLen, final AdcDataType fArray, final String typeName) {
        switch (dataType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 141:
            case 142:
            case 180: {
                return (initValue != null) ? new AdcBoolean(initValue) : new AdcBoolean(false);
            }
            case 23:
            case 25:
            case 26: {
                return (initValue != null) ? new AdcInt16(initValue) : new AdcInt16(0);
            }
            case 151:
            case 152:
            case 33:
            case 35:
            case 36: {
                return (initValue != null) ? new AdcUint16(initValue) : new AdcUint16(0);
            }
            case 41:
            case 42:
            case 43:
            case 45:
            case 46: {
                return (initValue != null) ? new AdcInt32(initValue) : new AdcInt32(0);
            }
            case 61:
            case 62:
            case 63:
            case 65:
            case 66: {
                // The display resolution is copied from fArray, or from its first element when it
                // is an array. Every caller in this class passes null, so the default float
                // constructors run.
                AdcDataType fType = fArray;
                if (fType instanceof AdcArray) {
                    fType = ((AdcArray)fArray).getFirstElement();
                }
                if (fType instanceof AdcFloat32) {
                    final int fResolution = ((AdcFloat32)fType).getDisplayResolution();
                    return (initValue != null) ? new AdcFloat32(initValue, fResolution) : new AdcFloat32(0, fResolution);
                }
                return (initValue != null) ? new AdcFloat32(initValue) : new AdcFloat32(0);
            }
            case 93:
            case 95:
            case 96: {
                return (initValue != null) ? new AdcBcd16(initValue) : new AdcBcd16(0);
            }
            case 103:
            case 105:
            case 106: {
                return (initValue != null) ? new AdcBcd32(initValue) : new AdcBcd32(0);
            }
            case 113:
            case 115:
            case 116: {
                // A negative stringLen means unsized. Both null gives an empty string.
                // createDataTypeDefault passes -1, while createDataTypeWithValue passes 0 and so
                // produces a sized string.
                return ((stringLen >= 0 && initValue != null) ? new AdcString(stringLen, initValue) : ((stringLen >= 0) ? new AdcString(stringLen) : ((initValue != null) ? new AdcString(initValue) : new AdcString(""))));
            }
            case 173:
            case 175:
            case 176: {
                return (initValue != null) ? new AdcUint8(initValue) : new AdcUint8(0);
            }
            case 200:
            case 205:
            case 206:
            case 300:
            case 305:
            case 306:
            case 400:
            case 405:
            case 406: {
                // Structures ignore initValue and stringLen. A null typeName, as
                // createArrayDataType passes, yields a structure with no type name.
                return new AdcStructure(typeName);
            }
            case 160: {
                return (initValue != null) ? new AdcSysString(initValue) : new AdcSysString();
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Folds variant codes onto one base code per family: for example 11, 12, 141, 142 and 180 all
     * become 14, and 160 becomes 113. Unlisted codes, including array codes, come back unchanged.
     */
    public static int normalizeBaseType(final int dataType) {
        switch (dataType) {
            case 11:
            case 12:
            case 141:
            case 142:
            case 180: {
                return 14;
            }
            case 21:
            case 22: {
                return 23;
            }
            case 31:
            case 32:
            case 151:
            case 152: {
                return 33;
            }
            case 41:
            case 42: {
                return 43;
            }
            case 61:
            case 62: {
                return 63;
            }
            case 160: {
                return 113;
            }
            default: {
                return dataType;
            }
        }
    }
    
    public static AdcDataType createDataTypeWithValue(final int dataType, final int value) {
        // The value is passed as decimal text, so each type parses it with its own string
        // constructor.
        return buildDataType(dataType, String.valueOf(value), 0, null, null);
    }
    
    /**
     * False only when the name starts with a recognised type prefix and differs from the original
     * name. Renaming a tag into a prefixed form is refused, but keeping an existing prefixed name
     * is allowed.
     */
    public static boolean isTypePrefixAllowed(final String tagName, final String originalName) {
        return !(hasValidTypePrefix(tagName) && !tagName.equals(originalName));
    }
    
    public static boolean isValidTagName(final String name) {
        return isValidTagPath(name, false);
    }
    
    public static boolean isValidTagPath(final String value, final boolean bIgnoreStruct) {
        return isValidTagPathStrict(value, bIgnoreStruct, false);
    }
    
    /**
     * With bIgnoreStruct, each dot-separated segment is checked on its own. Every segment must be
     * at most 32 characters, must not parse as a numeric literal, and must pass both IpUtils
     * checks under the current project's bit-of-word and structure settings.
     */
    public static boolean isValidTagPathStrict(final String value, final boolean bIgnoreStruct, final boolean bStrict) {
        // String.split drops trailing empty segments, so "A." is checked as just "A".
        final String[] tokens = bIgnoreStruct ? value.split("[.]") : new String[] { value };
        final AdcProject project = AdcSystem.getProject();
        return Arrays.stream(tokens).allMatch(token -> token.length() <= 32 && !isNumericLiteral(token) && IpUtils.isValidText(token, bStrict) && IpUtils.isValidName(token, project != null && project.isBitOfWordEnabled(), project != null && project.isStructuresEnabled()));
    }
    
    /**
     * Captures a leading letter followed by letters or digits, up to the first "-", and asks
     * AdcTagDefine whether that run names a type. For "ABC-x" the candidate is "ABC". The pattern
     * is recompiled on every call.
     */
    private static boolean hasValidTypePrefix(final String tagName) {
        final String regex = "\\A([a-zA-Z&&[^-]][a-zA-Z0-9]*)[-].*\\Z";
        final Pattern p = Pattern.compile(regex);
        final Matcher m = p.matcher(tagName);
        return m.find() && AdcTagDefine.TagDataType.isValidTypeString(m.group(1));
    }
    
    /**
     * False when the name looks like a system id (a type prefix and "-") other than the tag's own,
     * so a tag cannot pose as another tag's system id.
     */
    public static boolean isUnambiguousName(final String tagName, final String ownSystemId) {
        return tagName == null || !hasValidTypePrefix(tagName) || tagName.equalsIgnoreCase(ownSystemId);
    }
    
    public static boolean isPlainTagName(final String tagname, final boolean bIgnoreStruct) {
        // Adds one rule on top of isValidTagPathStrict: no double-quote symbol anywhere in the
        // name.
        return isValidTagPathStrict(tagname, bIgnoreStruct, false) && tagname.indexOf(IpUtils.Delimiter.DQUOTE.getSymbol()) < 0;
    }
    
    public static AdcDataType createDataTypeDefault(final int dataType, final String initValue) {
        return buildDataType(dataType, initValue, -1, null, null);
    }
    
    /**
     * A null type maps to 0, the code that isNumericType and isUserType both reject.
     */
    public static int toValueTypeNumber(final AdcDataType dt) {
        return (dt != null) ? dt.getDataTypeEnum().getTypeNumber() : 0;
    }
    
    /**
     * Slot 0 holds the tag, or null. Slot 1 holds null or one of the error keys INVALID_TAG,
     * INVALID_DIMENSION, INVALID_ARRAY_INDEX or INVALID_INDEX_TAG. A null name gives both slots
     * null.
     */
    public static Object[] resolveTag(final String orgName, final boolean bIgnoren) {
        Object[] result;
        if (orgName == null) {
            result = new Object[] { null, null };
        }
        else {
            AdcAbstractTag tag = null;
            String attribErr = null;
            TagDictionary tagDictionary = AdcSystem.tagDictionary();
            // A name containing a colon goes down a separate path and returns early, skipping the
            // index checks below.
            if (orgName.contains(":")) {
                int colonPos;
                // More than one colon is rejected. Otherwise the text before the colon must itself
                // resolve, checked by a recursive call.
                if ((colonPos = orgName.indexOf(":")) != orgName.lastIndexOf(":") || resolveTag(orgName.substring(0, colonPos), bIgnoren)[0] == null) {
                    attribErr = "INVALID_TAG";
                }
                else {
                    // The whole text is split by the project's bit-of-word token, so the tag is
                    // built only when that token appears in it.
                    tag = createBitOfWordTag(orgName, tagDictionary, tagDictionary.getProject().getBitOfWordToken(), false);
                    attribErr = ((tag == null) ? "INVALID_TAG" : null);
                }
                result = new Object[] { tag, attribErr };
                return result;
            }
            int paren = orgName.indexOf("(");
            String bareName = orgName;
            if (paren >= 0) {
                final String pattern = "\\(.*?\\)(,?\\(.*?\\))*";
                // Accepts a name followed by one or more "(…)" groups, optionally joined by
                // commas, on each dot-separated segment, with an optional trailing ":…". Anything
                // else fails before the lookup.
                if (!orgName.matches(".*?" + pattern + "([.].*?(" + pattern + ")?)*([:].*)?")) {
                    result = new Object[] { null, "INVALID_TAG" };
                    return result;
                }
                // Removes every index group, so "Arr(3)(4)" becomes "Arr" for the dictionary
                // lookup.
                bareName = orgName.replaceAll(pattern, "");
            }
            // Cuts everything from the first colon on.
            bareName = bareName.replaceAll(":.*", "");
            if (tagDictionary == null) {
                tagDictionary = AdcSystem.tagDictionary();
            }
            if (tagDictionary != null) {
                tag = tagDictionary.get(bareName);
            }
            // The shared system-tag list is searched only after the dictionary misses, so a
            // dictionary tag of the same name takes precedence.
            if (tag == null) {
                tag = findTagInCollection(getSystemTags(), bareName);
            }
            // An empty bare name, such as one left by "(1)", gives no tag and no error.
            if (tag == null && bareName != null && bareName.length() > 0) {
                attribErr = "INVALID_TAG";
            }
            else if (tag != null && paren > -1) {
                if (!isArrayTag(tag)) {
                    attribErr = "INVALID_DIMENSION";
                    tag = null;
                }
                else {
                    final int[] dims = tag.getDimensions();
                    // Reduces the name to its index shape. "Arr(3)(4)" becomes "Arr()()" and is
                    // compared, ignoring case, with the tag's element template.
                    String pattern = orgName.replaceAll(",", "").replaceAll("\\(.*?\\)", "()");
                    String template = tag.getArrayElementTemplate(false);
                    // If the text continues after its last index, for example with a member name,
                    // the template's trailing "()" is dropped so the shapes still line up.
                    if (!pattern.endsWith(")")) {
                        template = template.replaceAll("\\(\\)$", "");
                    }
                    if (!pattern.equalsIgnoreCase(template)) {
                        attribErr = "INVALID_DIMENSION";
                        tag = null;
                    }
                    else {
                        // Rebuilds the indexed name as an array tag, so each index is available as
                        // a tag: either a constant or a named tag.
                        tag = createArrayTag(orgName, tagDictionary, new DataTypeMap(DataType.INTEGER_IN, false));
                        final AdcAbstractTag[] indexes = ((AdcArrayTag)tag).getIndexes();
                        for (int i = 0; i < indexes.length; ++i) {
                            final AdcAbstractTag idx = indexes[i];
                            if (idx != null) {
                                if (idx instanceof AdcConstTag) {
                                    final int value = ((AdcConstTag)idx).getIntValue();
                                    // Constant indexes are 1-based. Against dims of {5}, an index
                                    // of 0 or 6 fails and 5 passes.
                                    if (value <= 0 || value > dims[i]) {
                                        attribErr = "INVALID_ARRAY_INDEX";
                                        tag = null;
                                        break;
                                    }
                                }
                                else if (bIgnoren || !(idx instanceof AdcTag) || tagDictionary.get(((AdcTag)idx).getTagName()) == null) {
                                    attribErr = "INVALID_INDEX_TAG";
                                    tag = null;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            result = new Object[] { tag, attribErr };
        }
        return result;
    }
    
    /**
     * Returns "" rather than null when the name does not resolve.
     */
    public static String getTagSystemId(final String tagName) {
        String result = "";
        final Object[] data = resolveTag(tagName, false);
        if (data != null && data[0] != null) {
            result = ((AdcAbstractTag)data[0]).getSystemId();
        }
        return result;
    }
    
    /**
     * Builds a fresh name index over the whole collection on every call and matches the name
     * exactly, case included.
     */
    public static AdcAbstractTag findTagInCollection(final Collection<AdcTag> tags, final String tagName) {
        AdcTag match = null;
        if (tags != null) {
            match = TagIndexes.indexTagsByName(tags).get(tagName);
        }
        return match;
    }
    
    public static boolean tagExists(final String tagName) {
        return resolveTag(tagName, false)[0] != null;
    }
    
    /**
     * Walks the collection in iteration order and returns the first case-insensitive match, so
     * with duplicates differing only in case, the earlier one wins.
     */
    public static AdcAbstractTag findTagIgnoreCase(final Collection<? extends AdcAbstractTag> tags, final String tagName) {
        AdcAbstractTag match = null;
        if (tags != null) {
            for (final AdcAbstractTag t : tags) {
                if (t.getTagName().equalsIgnoreCase(tagName)) {
                    match = t;
                    break;
                }
            }
        }
        return match;
    }
    
    public static AdcAbstractTag getTagObject(final String tagName) {
        return (AdcAbstractTag)resolveTag(tagName, false)[0];
    }
    
    /**
     * Matches the exact code, so variants are not merged. Filtering on 14 does not return 11 or 15
     * tags.
     */
    public static Vector<AdcAbstractTag> filterTagsByType(final Collection<? extends AdcAbstractTag> tags, final int dataType) {
        final Vector<AdcAbstractTag> matches = new Vector<AdcAbstractTag>();
        if (tags != null) {
            // Locks the collection during the walk. For a Vector this is the same lock its own
            // methods take, which keeps other synchronized writers out during the iteration.
            synchronized (tags) {
                for (final AdcAbstractTag t : tags) {
                    if (t.getDataType() == dataType) {
                        matches.add(t);
                    }
                }
            }
        }
        return matches;
    }
    
    public static Vector<AdcAbstractTag> filterTagsByTypes(final List<? extends AdcAbstractTag> tags, final int... types) {
        final Vector<AdcAbstractTag> matches = new Vector<AdcAbstractTag>();
        final ArrayList<Integer> typeToCheck = new ArrayList<Integer>();
        for (int i = 0; i < types.length; ++i) {
            typeToCheck.add(types[i]);
        }
        if (tags != null) {
            synchronized (tags) {
                for (final AdcAbstractTag t : tags) {
                    if (typeToCheck.contains(t.getDataType())) {
                        matches.add(t);
                    }
                }
            }
        }
        return matches;
    }
    
    public static Vector<AdcAbstractTag> filterSystemTags(final List<? extends AdcAbstractTag> tags) {
        // Uses the same five codes that isSystemDataType accepts.
        return filterTagsByTypes(tags, 141, 142, 151, 152, 160);
    }
    
    public static List<AdcAbstractTag> getStructureTags(final String structureTypeName) {
        return streamStructureTags(structureTypeName).toList();
    }
    
    /**
     * With includeChildren false, only tags without a parent tag are counted, so structures nested
     * inside other tags are left out.
     */
    public static int countStructureTags(final String structureTypeName, final boolean includeChildren) {
        return (int)streamStructureTags(structureTypeName).filter(tag -> includeChildren || tag.getParentTag() == null).count();
    }
    
    public static boolean hasStructureTags(final String structureTypeName, final boolean includeChildren) {
        return streamStructureTags(structureTypeName).anyMatch(tag -> includeChildren || tag.getParentTag() == null);
    }
    
    /**
     * Searches the project dictionary and every UDI definition's active dictionary, skipping null
     * ones. A tag present in several dictionaries appears once per dictionary.
     */
    private static Stream<AdcAbstractTag> streamStructureTags(final String structureTypeName) {
        return Stream.concat(Stream.of(ProjectContext.tagDictionary()), ((Collection<UDIDefinition>)UDIDataManager.getInstance().getUDIDefs()).stream().map(UDIDefinition::getActiveTagDictionary)).filter(Objects::nonNull).flatMap(dict -> dict.values().stream()).filter(tag -> tag.isStructure() && structureTypeName.equals(tag.getStructureTypeName()));
    }
    
    public static Object getDefaultValue(final AdcTag tag) {
        // System tags, like a null tag, report no default value.
        return (tag != null && !isSystemTag(tag)) ? toJavaValue(tag.getInitValue()) : null;
    }
    
    public static Object toJavaValue(final AdcDataType dt) {
        // Strings and arrays pass through as the data-type objects themselves. Everything else
        // goes through toValueObject.
        return (dt instanceof AdcString || dt instanceof AdcArray1D || dt instanceof AdcArray2D) ? dt : toValueObject(dt);
    }
    
    /**
     * The last parenthesised index becomes the column reference and the one before it the row
     * reference. Each index is either an existing tag, a parsed integer, or a tag created from the
     * expression.
     */
    public static AdcArrayTag createArrayTag(final String tagString, final BaseTagDictionary activeTagDatabase, final DataTypeMap typeMap) {
        AdcArrayTag createdTag = new AdcArrayTag();
        // The base tag's type defaults to 43 when no map is given or the map's default type is 0.
        final DataTypeMap baseTypeMap = new DataTypeMap(Arrays.asList((typeMap == null || typeMap.getDefaultType() == 0) ? 43 : typeMap.getDefaultType()));
        AdcDataOperand operand = null;
        String tagName = tagString;
        int[] index = new int[0];
        int paren = tagName.indexOf("(");
        if (paren >= 0) {
            final String[] parts = splitParenArgs(tagName.substring(paren));
            // Only two setters exist, so splitParenArgs' limit of two groups matches the column
            // and row references.
            List<Consumer<AdcDataOperand>> setterList = Arrays.asList(t -> createdTag.setColTagRef(t), t -> createdTag.setRowTagRef(t));
            int j = 0;
            // The last index goes to the column reference, the one before it to the row reference
            for (int i = parts.length - 1; i >= 0; --i, ++j) {
                final String exp = parts[i];
                final AdcAbstractTag existingTag = activeTagDatabase.getTag(exp);
                if (existingTag == null) {
                    try {
                        // "=" and "+" are blanked, the text trimmed, and any inner space turned
                        // into "0", so "+3" gives 3. The cast truncates a fractional value such as
                        // "2.7" to 2.
                        final int idx = (int)Double.parseDouble(exp.replaceAll("[=+]", " ").trim().replace(' ', '0'));
                        operand = new AdcDataOperand(idx);
                        index = Arrays.copyOf(index, index.length + 1);
                        index[index.length - 1] = idx;
                    }
                    catch (Exception ex) {
                        // Text that does not parse becomes a tag created from the expression, with
                        // an initial value of 1 as code 43.
                        final AdcAbstractTag globalTag = activeTagDatabase.createTag(exp, null, -1);
                        globalTag.basicSetInitValue(createDataType(43, "1", 0));
                        operand = new AdcDataOperand(globalTag);
                    }
                }
                else {
                    operand = new AdcDataOperand(existingTag);
                }
                setterList.get(j).accept(operand);
                baseTypeMap.remapTypes();
            }
        }
        // Strips the colon suffix and all index groups to get the base name, in the same way
        // resolveTag builds its bare name.
        tagName = tagName.replaceAll(":.*", "").replaceAll("\\(.*?\\)(,?\\(.*?\\))*", "").trim();
        final AdcAbstractTag baseTag = activeTagDatabase.getTag(tagName);
        // A new base tag is sized from the parsed indexes, which are stored in reverse order.
        // "A(2)(5)" collects [5, 2] and creates dimensions {5, 2}, with 1 for any index that is
        // missing or not numeric.
        operand = ((baseTag != null) ? new AdcDataOperand(baseTag) : new AdcDataOperand(activeTagDatabase.createTag(String.valueOf(tagName), baseTypeMap, -1, new int[] { (index.length > 0) ? index[0] : 1, (index.length > 1) ? index[1] : 1 })));
        createdTag.setArrayTagRef(operand);
        return createdTag;
    }
    
    /**
     * Returns null when the token is absent, when the base text does not parse, or when nothing
     * follows the token.
     */
    public static AdcBitOfWordTag createBitOfWordTag(final String tagName, final BaseTagDictionary activeTagDatabase, final String bitOfWordToken, final boolean enableCode) {
        AdcBitOfWordTag result = null;
        if (tagName.contains(bitOfWordToken)) {
            // String.split treats the token as a regular expression. Text after a second
            // occurrence of the token is ignored, because only parts[0] and parts[1] are read.
            final String[] parts = tagName.split(bitOfWordToken);
            final String exp1 = parts[0].trim();
            final DataTypeMap typeMap = new DataTypeMap(DataType.INTEGER_OUT);
            AdcDataOperand operand1 = parseOperand(exp1, activeTagDatabase, typeMap, false);
            // The index operand may itself be null when its text is blank, yet the tag is still
            // returned with that null index.
            if (operand1 != null && parts.length > 1) {
                AdcDataOperand operand2 = null;
                result = new AdcBitOfWordTag();
                result.setBaseTagRef(operand1);
                operand2 = parseOperand(parts[1].trim(), activeTagDatabase, typeMap, false);
                result.setIndexTagRef(operand2);
            }
        }
        return result;
    }
    
    /**
     * The reverse of toArray1DType and toArray2DType. For example, 45 and 46 both map to 43, and
     * non-array codes come back unchanged.
     */
    public static int getElementType(final int dataType) {
        switch (dataType) {
            case 15:
            case 16: {
                return 14;
            }
            case 25:
            case 26: {
                return 23;
            }
            case 35:
            case 36: {
                return 33;
            }
            case 45:
            case 46: {
                return 43;
            }
            case 65:
            case 66: {
                return 63;
            }
            case 95:
            case 96: {
                return 93;
            }
            case 105:
            case 106: {
                return 103;
            }
            case 115:
            case 116: {
                return 113;
            }
            case 175:
            case 176: {
                return 173;
            }
            case 205:
            case 206: {
                return 200;
            }
            case 305:
            case 306: {
                return 300;
            }
            case 405:
            case 406: {
                return 400;
            }
            default: {
                return dataType;
            }
        }
    }
    
    public static int[] getDataTypesForCategory(final int category) {
        return AdcTagDefine.GetDataTypesForCategory(category).stream().mapToInt(Integer::intValue).toArray();
    }
    
    public static String getCategoryName(final int dataType) {
        final AdcTagDefine.TagDataTypeCategory catType = AdcTagDefine.TagDataTypeCategory.getCategory(dataType);
        return (catType != null) ? catType.getReadableName() : AdcTagDefine.TagDataTypeCategory.UNKNOWN.getReadableName();
    }
    
    @Deprecated
    public static String getDisplayDataType(final int dataType) {
        return AdcAbstractTag.getDisplayDataType(dataType);
    }
    
    /**
     * replaceFirst treats the localized label as a regular expression and removes only its first
     * occurrence, together with the trailing space.
     */
    public static String getLocalizedDataType(final int dataType) {
        final String internal = Resources.getText("apps/uilabels/AdcTagnameDb", "INTERNAL") + " ";
        return getDisplayDataType(dataType).replaceFirst(internal, "");
    }
    
    /**
     * Array, structure and the remaining base codes such as 14, 43 and 63 all count as non-scalar.
     */
    public static boolean isNonScalarType(final int dataType) {
        return !isScalarOrSystemType(dataType);
    }
    
    /**
     * Unlisted codes, including codes that are already arrays, come back unchanged, so calling
     * this twice is harmless.
     */
    public static int toArray1DType(final int dataType) {
        switch (dataType) {
            case 173: {
                return 175;
            }
            case 33: {
                return 35;
            }
            case 23: {
                return 25;
            }
            case 14: {
                return 15;
            }
            case 43: {
                return 45;
            }
            case 93: {
                return 95;
            }
            case 63: {
                return 65;
            }
            case 103: {
                return 105;
            }
            case 113: {
                return 115;
            }
            case 200: {
                return 205;
            }
            case 300: {
                return 305;
            }
            case 400: {
                return 405;
            }
            default: {
                return dataType;
            }
        }
    }
    
    public static int toArray2DType(final int dataType) {
        switch (dataType) {
            case 173: {
                return 176;
            }
            case 33: {
                return 36;
            }
            case 23: {
                return 26;
            }
            case 14: {
                return 16;
            }
            case 43: {
                return 46;
            }
            case 93: {
                return 96;
            }
            case 63: {
                return 66;
            }
            case 103: {
                return 106;
            }
            case 113: {
                return 116;
            }
            case 200: {
                return 206;
            }
            case 300: {
                return 306;
            }
            case 400: {
                return 406;
            }
            default: {
                return dataType;
            }
        }
    }
    
    /**
     * Produces boxed primitives. Booleans become a Byte, floats their int bit pattern, strings a
     * byte array (empty when the value is null), and unhandled types null.
     */
    public static Object toValueObject(final AdcDataType dt) {
        if (dt instanceof AdcBoolean) {
            return (byte)((AdcBoolean)dt).intValue();
        }
        if (dt instanceof AdcInt16) {
            return ((AdcInt16)dt).intValue();
        }
        if (dt instanceof AdcUint16) {
            return ((AdcUint16)dt).intValue();
        }
        if (dt instanceof AdcInt32) {
            return ((AdcInt32)dt).intValue();
        }
        if (dt instanceof AdcFloat32) {
            return ((AdcFloat32)dt).intBits();
        }
        if (dt instanceof AdcUint8) {
            return ((AdcUint8)dt).intValue();
        }
        if (dt instanceof AdcHex16) {
            return ((AdcHex16)dt).intValue();
        }
        if (dt instanceof AdcBcd16) {
            return ((AdcBcd16)dt).intValue();
        }
        if (dt instanceof AdcBcd32) {
            return ((AdcBcd32)dt).intValue();
        }
        if (dt instanceof AdcString) {
            return (((AdcString)dt).getValue() != null) ? dt.toBytes() : new byte[0];
        }
        return null;
    }
    
    public static void markInstructionInUse(final AdcInstruction instruction) {
        final AdcTask task = ProjectContext.getTask();
        if (task != null) {
            // The instruction is marked in use unless the current task's scan option is 3. With no
            // current task, the flag is left as it was.
            instruction.inUse(task.getScanOption() != 3);
        }
        final List<AdcDataOperand> operands = instruction.getDataOperands();
        // Copies the operand list into a fixed array, so the sync works on a snapshot rather than
        // the instruction's own list.
        syncOperandTags(true, Arrays.asList(Arrays.copyOf(operands.toArray(), operands.size(), AdcDataOperand[].class)), ProjectContext.tagDictionary(), (task != null) ? task.getLocalTagMap() : null);
    }
    
    public static void releaseInstruction(final AdcInstruction instruction) {
        instruction.inUse(false);
        final List<AdcDataOperand> operands = instruction.getDataOperands();
        // Without a current task (a UDI ladder) no local tag map is used, as in markInstructionInUse.
        final AdcTask task = ProjectContext.getTask();
        syncOperandTags(false, Arrays.asList(Arrays.copyOf(operands.toArray(), operands.size(), AdcDataOperand[].class)), ProjectContext.tagDictionary(), (task != null) ? task.getLocalTagMap() : null);
    }
    
    /**
     * Works only against the given map, so local tags are never added, and a null operand list is
     * a no-op.
     */
    public static void updateOperands(final DataOperandHolder dataInstr, final Map<String, AdcAbstractTag> activeTagDatabase) {
        final List<AdcDataOperand> operands = dataInstr.getDataOperands();
        if (operands != null) {
            syncOperandTags(true, operands, activeTagDatabase, null);
        }
    }
    
    public static void releaseOperands(final DataOperandHolder dataInstr, final Map<String, AdcAbstractTag> activeTagDatabase) {
        final List<AdcDataOperand> operands = dataInstr.getDataOperands();
        if (operands != null) {
            syncOperandTags(false, operands, activeTagDatabase, null);
        }
    }
    
    
    /**
     * Runs one pass per distinct AdcTag name found among the operands' members. It rebinds or adds
     * dictionary tags, repairs structure parents, brackets any additions in one undo group, and
     * then updates reference counts for the top-level operand tags.
     */
    public static void syncOperandTags(final boolean add, final List<AdcDataOperand> operands, final Map<String, AdcAbstractTag> tagDict, final Map<String, AdcAbstractTag> localDict)
    {
        // The key is the tag name. When the same name occurs in several operands, the first
        // operand wins and later ones are not rebound here.
        Map<String, AdcDataOperand> opTags = operands.stream()
                .filter(Objects::nonNull)
                .flatMap(op -> op.getMembers(AdcTag.class).stream())
                .collect(Collectors.toMap(
                        op -> op.getTagName(),
                        op -> op, (op1, op2) -> op1));
        // Maps each dictionary tag to the operand tag it came from. When nothing matched or was
        // added, the key is null, which HashMap permits, and later null entries replace earlier
        // ones.
        Map<AdcAbstractTag, AdcAbstractTag> syncTags = new HashMap<>();
        boolean add2undo = false;
        UnaryOperator<Boolean> beginUndoGroup = null;
        
        // Records the undo-group start on the first change only; always yields true.
        beginUndoGroup = gAdded -> 
        Stream.of(!gAdded)
        .filter(g -> g)
        .peek(g -> UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit()))
        .allMatch(g -> g);
        
        for (AdcDataOperand op : opTags.values())
        {
            final AdcAbstractTag operandTag = op.getTag();
            // Deleted tags are neither rebound nor added, and the final reference-count loop also
            // skips them.
            if(operandTag.isDeleted())
            {
                continue;
            }
            
            String tagName = operandTag.getTagName();
            boolean isInTagdb = operandTag instanceof AdcTag && tagDict != null;
            boolean isInLocaldb = operandTag instanceof AdcLocalTag && localDict != null;
            AdcAbstractTag dictTag = null;
            
            if (operandTag instanceof AdcTag)
            {
                AdcTag tmpTag = (AdcTag) operandTag;
                // A structure element's parent is looked up by structure name in the global
                // dictionary, or in the local one, so that member addresses can be kept in line.
                if (tmpTag.isStructureElement() && !tmpTag.isStructure())
                {
                    AdcAbstractTag dictStructTag = null;
                    if(isInTagdb)
                    {
                        dictStructTag = tagDict.get(tmpTag.getStructureName());
                    }
                    else if(isInLocaldb)
                    {
                        dictStructTag = localDict.get(tmpTag.getStructureName());
                    }
                    
                    // With no parent, a new 200-code structure of the element's type is created
                    // and the element's Modbus range is copied to the matching member before the
                    // parent is added.
                    if (dictStructTag == null)
                    {
                        AdcTag dictStructTag2 = new AdcTag(tmpTag.getStructureName(), 200,
                                tmpTag.getStructureTypeName(),
                                false);
                        
                        // Assumes the structure type defines a member under this element name;
                        // otherwise the next call throws NullPointerException.
                        AdcTag dictElemTag = dictStructTag2.getElementByName(tmpTag.getElementTagName());
                        
                        dictElemTag.basicSetModbusStartAddr
                            (tmpTag.getModbusStartAddr());
                        
                        dictElemTag.basicSetModbusLastAddr
                            (tmpTag.getModbusLastAddr());
                        
                        add2undo = beginUndoGroup.apply(add2undo);
                        // The undo group is opened before this addition, so the parent creation
                        // falls inside the same SyncStatus bracket.
                        TagDatabase.getInstance().addTag(dictStructTag2);
                    }
                    else if(dictStructTag instanceof AdcTag && ((AdcTag) dictStructTag).isStructure()
                            && tmpTag.getParentStructureTypeName(tagDict).equals(((BasicTag) dictStructTag).getStructureTypeName()))
                    {
                        // The parent exists as a structure of the same type, so its member is
                        // updated in place.
                        AdcTag dictElemTag = ((AdcTag) dictStructTag).getElementByName(tmpTag.getElementTagName());
                        
                        if(dictElemTag != tmpTag)
                        {
                            // Only a positive start address is copied, so an element without an
                            // assigned range leaves the member's range untouched.
                            if(tmpTag.getModbusStartAddr() > 0)
                            {
                                dictElemTag.basicSetModbusStartAddr
                                    (tmpTag.getModbusStartAddr());
                                
                                dictElemTag.basicSetModbusLastAddr
                                    (tmpTag.getModbusLastAddr());
                            }
                        }
                    }
                    else
                    {
                        // The name belongs to a tag that is not a structure of the expected type.
                        // Only a message is printed, and processing continues.
                        String msg = "Tag \"" + tmpTag.getStructureName() + "\" already exists, but is the wrong type.";
                        System.out.println(msg);
                    }
                }
            }
            
            // System tags are matched by system id, since their names may differ from the
            // dictionary's, but only when the map is a TagDictionary.
            if (operandTag.isSysTag() && tagDict instanceof TagDictionary)
            {
                dictTag = ((TagDictionary) tagDict).getTagBySysId(operandTag.getSystemId());
            }
            else
            {
                dictTag = isInTagdb ? tagDict.get(tagName) : 
                        ((isInLocaldb) ? localDict.get(tagName) : null);
            }
            
            // A match rebinds the operand to the dictionary's own tag object. Placeholder I/O tags
            // leave the operand unbound.
            if (dictTag != null)
            {
                boolean isPlaceholderTag = dictTag instanceof AdcTag && ((AdcTag) dictTag).isIOPlaceholder();
                op.setData(isPlaceholderTag ? null : dictTag);
            }
            else if((isInTagdb || isInLocaldb) && add) // Add the operand to the dictionary.
            {
                dictTag = operandTag;
                // Adding an AdcTag needs a current project. Without one, only the local-tag path
                // below can still run.
                AdcProject project = ProjectContext.getProject(); 
                
                if(dictTag instanceof AdcTag && project != null)
                {
                    AdcTag tagToAdd = (AdcTag) dictTag;
                    boolean isARaeTag = tagToAdd.isIoTag() || tagToAdd.isMstTag();
                    
                    if(isARaeTag)
                    {
                        // An I/O or MST tag named exactly as its own system id is never added.
                        if(tagToAdd.getSystemId().equals(tagName))
                        {
                            // Invalid I/O tag -- don't add it to the dictionary.
                            op.setData(null);
                            continue;
                        }
                        
                        // A tag added from an operand starts with no I/O address, and takes the
                        // system id returned by getCompatibleSysId.
                        if(tagToAdd.hasIOAddress())
                        {
                            tagToAdd.basicSetIOAddress("");
                        }
                        
                        tagToAdd.basicSetTagSystemId(tagToAdd.getCompatibleSysId());
                    }
                    else
                    {
                        // Non-I/O tags get a system id derived from their data type alone.
                        tagToAdd.basicSetTagSystemId(new AdcTagSystemId(tagToAdd.getDataType()));
                    }
                    
                    // When structures are enabled, a dotted name that is not a structure element
                    // would read as a member path, so it is refused and the operand left unbound.
                    if(!tagToAdd.isStructureElement() && project.isStructuresEnabled() && operandTag.getTagName().indexOf(".") != -1)
                    {
                        op.setData(null);
                        System.out.println("Tag \"" + operandTag.getTagName() +
                                "\" was not added to the tagdb because it contains dot characters and structures are enabled.");
                        continue;
                    }
                    
                    // The use count starts at 0. The reference-count edits at the end of this
                    // method then count this operand's use.
                    tagToAdd.setUseCount(0);
                    
                    // A missing initial value is filled with 2 rows and 1 column, which for array
                    // codes gives dimensions {1, 2}; other codes get a bare scalar.
                    if(tagToAdd.getInitValue() == null)
                    {
                        tagToAdd.basicSetInitValue(createArrayDataType
                                (tagToAdd.getDataType(), 2, 1, null, -1));
                    }
                    
                    // Opens the undo group on the first addition only. Later calls return true
                    // without adding another start edit.
                    add2undo = beginUndoGroup.apply(add2undo);
                    
                    // The new tag is recorded as an undoable AddTagEdit, and listeners are told
                    // with an ADDED event.
                    UndoManager.addEdit(new AddTagEdit(tagToAdd, null));
                    ViewEventBus.post(new ViewEvents.TagUpdateEvent(tagToAdd, ViewEvents.TagUpdateEvent.TagUpdateChange.ADDED));
                }
                else if(isInLocaldb)
                {
                    ((AdcLocalTag)dictTag).setRefCount(0);
                    // A local tag is put straight into the local map with a reference count of 0,
                    // without an undo edit or view event.
                    localDict.put(dictTag.getTagName(), dictTag);
                }
            }
            
            // Records the pairing even when no dictionary tag was found or added, so the
            // reference-count step sees every processed name.
            syncTags.put(dictTag, operandTag);
        }
        
        // Closes the undo group only if one was opened, so the start and end markers always come
        // as a pair.
        if (add2undo)
        {
            UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
        }
        
        // Reference counts use each operand's top-level tag rather than the member tags synced
        // above, and go up or down depending on add.
        operands.stream()
            .map(op -> (op != null)? op.getTag() : null)
            .filter(tag -> tag != null && !tag.isDeleted())
            .forEach(tag -> {
                (add ? new IncTagRefCountEdit() : new DecTagRefCountEdit())
                    .applyTo(tag, syncTags);
            });
    }
    
    /**
     * Fills the shared vector on the first call and returns it live, so callers share and can
     * alter it. This first call happens while boolTypeSet is being initialised.
     */
    public static Vector<Integer> getBoolTypeCodes() {
        if (TagUtil.boolTypeCodes.isEmpty()) {
            TagUtil.boolTypeCodes.add(11);
            TagUtil.boolTypeCodes.add(12);
            TagUtil.boolTypeCodes.add(14);
            TagUtil.boolTypeCodes.add(13);
            TagUtil.boolTypeCodes.add(15);
            TagUtil.boolTypeCodes.add(16);
            TagUtil.boolTypeCodes.add(141);
            TagUtil.boolTypeCodes.add(142);
            TagUtil.boolTypeCodes.add(180);
        }
        return TagUtil.boolTypeCodes;
    }
    
    /**
     * The set includes the byte, BCD, dword and 151/152 codes, but no float codes, which
     * getRealTypeCodes returns instead.
     */
    public static Vector<Integer> getIntTypeCodes() {
        if (TagUtil.intTypeCodes.isEmpty()) {
            TagUtil.intTypeCodes.add(23);
            TagUtil.intTypeCodes.add(25);
            TagUtil.intTypeCodes.add(26);
            TagUtil.intTypeCodes.add(33);
            TagUtil.intTypeCodes.add(35);
            TagUtil.intTypeCodes.add(36);
            TagUtil.intTypeCodes.add(41);
            TagUtil.intTypeCodes.add(42);
            TagUtil.intTypeCodes.add(43);
            TagUtil.intTypeCodes.add(45);
            TagUtil.intTypeCodes.add(46);
            TagUtil.intTypeCodes.add(53);
            TagUtil.intTypeCodes.add(55);
            TagUtil.intTypeCodes.add(56);
            TagUtil.intTypeCodes.add(173);
            TagUtil.intTypeCodes.add(175);
            TagUtil.intTypeCodes.add(176);
            TagUtil.intTypeCodes.add(93);
            TagUtil.intTypeCodes.add(95);
            TagUtil.intTypeCodes.add(96);
            TagUtil.intTypeCodes.add(103);
            TagUtil.intTypeCodes.add(105);
            TagUtil.intTypeCodes.add(106);
            TagUtil.intTypeCodes.add(151);
            TagUtil.intTypeCodes.add(152);
        }
        return TagUtil.intTypeCodes;
    }
    
    public static Vector<Integer> getRealTypeCodes() {
        if (TagUtil.realTypeCodes.isEmpty()) {
            TagUtil.realTypeCodes.add(61);
            TagUtil.realTypeCodes.add(62);
            TagUtil.realTypeCodes.add(63);
            TagUtil.realTypeCodes.add(65);
            TagUtil.realTypeCodes.add(66);
        }
        return TagUtil.realTypeCodes;
    }
    
    public static Vector<Integer> getStringTypeCodes() {
        if (TagUtil.stringTypeCodes.isEmpty()) {
            TagUtil.stringTypeCodes.add(113);
            TagUtil.stringTypeCodes.add(115);
            TagUtil.stringTypeCodes.add(116);
            TagUtil.stringTypeCodes.add(160);
        }
        return TagUtil.stringTypeCodes;
    }
    
    /**
     * Accepts any object and tests its trimmed String.valueOf form. Null or blank input is false,
     * so an Integer 5 and the text " 5 " both give true.
     */
    public static boolean isNumericLiteral(final Object constValue) {
        boolean result = false;
        final String text;
        if (constValue != null && !(text = String.valueOf(constValue).trim()).isEmpty()) {
            result = TagUtil.numericPattern.matcher(text).matches();
        }
        return result;
    }
    
    /**
     * Collects every member operand holding an AdcTag or AdcConstTag, including members nested
     * inside array and bit-of-word operands.
     */
    public static void resolveOperandTags(final AdcInstruction instruction, final BaseTagDictionary tagDictionary) {
        final ArrayList<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
        for (final AdcDataOperand operand : instruction.getDataOperands()) {
            if (operand != null) {
                operands.addAll(operand.getMembers(AdcTag.class));
                operands.addAll(operand.getMembers(AdcConstTag.class));
            }
        }
        for (final AdcDataOperand dataOperand : operands) {
            if (dataOperand != null) {
                final AdcAbstractTag opTag = dataOperand.getTag();
                if (opTag != null) {
                    // Constant tags have their name cleared rather than being looked up.
                    if (opTag instanceof AdcConstTag) {
                        ((AdcConstTag)opTag).setTagName(null);
                    }
                    else {
                        final AdcAbstractTag tag = tagDictionary.getTag(opTag.getTagName());
                        // A named tag missing from the dictionary keeps its current binding. Only
                        // matches are replaced by the dictionary's object.
                        if (tag == null) {
                            continue;
                        }
                        dataOperand.setData(tag);
                    }
                }
            }
        }
    }
    
    /**
     * Orders tags by comparing system-id strings character by character, so "A10" sorts before
     * "A9". A tag with a null system id makes compare throw NullPointerException.
     */
    public static class SystemIdComparator implements Comparator<AdcTag>
    {
        @Override
        public int compare(final AdcTag left, final AdcTag right) {
            return left.getSystemId().compareTo(right.getSystemId());
        }
    }
}
