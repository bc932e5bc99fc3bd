/*
 * Sorts tag data-type codes into named categories that say which types a tag may have. Each
 * constant builds a sorted list of accepted type codes in one of three ways: from raw category
 * numbers passed to AdcTagDefine.GetDataTypesForCategory, from an earlier constant minus listed
 * type codes, or as the union of two earlier constants. The category numbers and exclusions are
 * kept so toString can describe the set. Static helpers map one type code to its input, output or
 * array constant, and resolveCategory reduces a type list to one representative code for
 * isBoolean.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public enum TagCategory
{
	CAT_BOOLEAN_IN(new int[]{1001, 1010}),
	/**
	 * A derived constant copies the already-filtered types of the constant it names and drops the
	 * listed codes, so it must be declared below that constant; here CAT_BOOLEAN_IN's types lose
	 * 11, 141 and 180.
	 */
	CAT_BOOLEAN_OUT(CAT_BOOLEAN_IN, 11, 141, 180), 
	CAT_NUMBER_IN(new int[]{1002, 1011}),
	CAT_NUMBER_OUT(CAT_NUMBER_IN, 41, 61, 151),
	CAT_NUMBER32_IN(new int[]{1002}, 23, 33, 173, 93,
			25, 35, 175, 95, 26,
			36, 176, 96),
	CAT_NUMBER32_OUT(CAT_NUMBER32_IN, 41, 61),
	CAT_INTEGER_IN(CAT_NUMBER_IN, 61, 63, 65, 66),
	CAT_INTEGER_OUT(CAT_NUMBER_OUT, 63, 65, 66),
	CAT_SIGNED_INTEGER_IN(CAT_INTEGER_IN, 103, 93, 33,
			31, 32, 173),
	CAT_SIGNED_INTEGER_OUT(CAT_INTEGER_OUT, 103, 93, 
			33, 32, 173),
	CAT_HEX_INTEGER_IN(CAT_INTEGER_IN, 103, 93),
	CAT_HEX_INTEGER_OUT(CAT_INTEGER_OUT, 103, 93),
	CAT_STRING_IN(new int[]{1003, 1012}),
	CAT_STRING_OUT(CAT_STRING_IN, 160),
	CAT_BOOLEAN_1D(new int[]{1004}),
	CAT_NUMBER_1D(new int[]{1005}),
	CAT_HEX_INTEGER_1D(CAT_NUMBER_1D, 65, 105, 
			95),
	CAT_STRING_1D(new int[]{1006}),
	CAT_BOOLEAN_2D(new int[]{1007}),
	CAT_NUMBER_2D(new int[]{1008}),
	CAT_HEX_INTEGER_2D(CAT_NUMBER_2D, 66, 106, 
			96),
	CAT_STRING_2D(new int[]{1009}),
	CAT_BOOLEAN_AR(new int[]{1004, 1007}),
	CAT_NUMBER_AR(new int[]{1005, 1008}),
	/**
	 * Passing two constants yields the union of their types; nothing is subtracted.
	 */
	CAT_STRING_AR(CAT_STRING_1D, CAT_STRING_2D),
	CAT_BASE_IN(CAT_BOOLEAN_IN, CAT_NUMBER_IN),
	CAT_BASE_OUT(CAT_BOOLEAN_OUT, CAT_NUMBER_OUT),
	CAT_BASE_1D(CAT_BOOLEAN_1D, CAT_NUMBER_1D),
	CAT_BASE_2D(CAT_BOOLEAN_2D, CAT_NUMBER_2D),
	CAT_BASE_AR(CAT_BASE_1D, CAT_BASE_2D),
	CAT_ANY_IN(CAT_BASE_IN, CAT_STRING_IN),
	CAT_ANY_OUT(CAT_BASE_OUT, CAT_STRING_OUT),
	CAT_ANY_AR(CAT_BASE_AR, CAT_STRING_AR),
	CAT_STRUCTURE(new int[]{1014, 1015}),
	CAT_COMBO_IN(CAT_ANY_IN, CAT_STRUCTURE),
	CAT_COMBO_OUT(CAT_ANY_OUT, CAT_STRUCTURE);
	
	// picks a representative data type for the given set of data types
	private static int resolveCategory(List<Integer> dataTypes)
	{
		final int bik = 0x01, nik = 0x02, sik = 0x04, b1k = 0x10, n1k = 0x20, s1k = 0x40, b2k = 0x100, n2k = 0x200, s2k = 0x400;
		int cat=0, dt;
		for (Iterator<Integer> it = dataTypes.iterator(); it.hasNext();)
		{
			if (TagUtil.isBooleanType(dt = it.next()))
			{
				cat |= TagUtil.isArray1DType(dt)?b1k:TagUtil.isArray2DType(dt)?b2k:bik;
			}
			else if (TagUtil.isStringType(dt))
			{
				cat |= TagUtil.isArray1DType(dt)?s1k:TagUtil.isArray2DType(dt)?s2k:sik;
			}
			else
			{
				cat |= TagUtil.isArray1DType(dt)?n1k:TagUtil.isArray2DType(dt)?n2k:nik;
			}
		}
		// The first kind present in this order wins: scalar string, scalar number, scalar boolean,
		// then 1D string, number and boolean, then 2D string and number. Only 2D booleans, or an
		// empty list, fall through to the last code; a list holding a 1D number and a scalar
		// boolean yields 14, since scalars are checked first.
		return (cat&sik) != 0?113:(cat&nik) != 0?43:(cat&bik) != 0?14
				:(cat&s1k) != 0?115:(cat&n1k) != 0?45
				:(cat&b1k) != 0?15:(cat&s2k) != 0?116
				:(cat&n2k) != 0?46:16;
	}

	public static String dataTypeName(AdcAbstractTag tag)
	{
		// For an array tag the type is taken from the data of the tag returned by
		// getArrayTagRef(), not from the array tag itself.
		return TagUtil.getLocalizedDataType((tag = (tag instanceof AdcArrayTag?((AdcArrayTag) tag).getArrayTagRef().getData():tag)).getSystemDataType());
	}
	
	public static TagCategory inputCategoryOf(int dataType)
	{
		// Array codes go to vectorCategoryOf, so input and output lookups return the same array
		// constant; a scalar that is neither boolean nor string falls to the number category.
		return TagUtil.isArrayTypeCode(dataType)?vectorCategoryOf(dataType):
			TagUtil.isBooleanType(dataType)?CAT_BOOLEAN_IN:TagUtil.isStringType(dataType)?CAT_STRING_IN:CAT_NUMBER_IN;
	}
	
	public static TagCategory outputCategoryOf(int dataType)
	{
		return TagUtil.isArrayTypeCode(dataType)?vectorCategoryOf(dataType):
			TagUtil.isBooleanType(dataType)?CAT_BOOLEAN_OUT:TagUtil.isStringType(dataType)?CAT_STRING_OUT:CAT_NUMBER_OUT;
	}
	
	private static TagCategory vectorCategoryOf(int dataType)
	{
		TagCategory e = null;
		if (TagUtil.isArray1DType(dataType)) {
			// 1-dimensional arrays
			e = TagUtil.isBooleanType(dataType)?CAT_BOOLEAN_1D:TagUtil.isStringType(dataType)?CAT_STRING_1D:CAT_NUMBER_1D;			
		}
		else if (TagUtil.isArray2DType(dataType)) {
			// 2-dimensional arrays
			e = TagUtil.isBooleanType(dataType)?CAT_BOOLEAN_2D:TagUtil.isStringType(dataType)?CAT_STRING_2D:CAT_NUMBER_2D;											
		}
		return e;
	}
	
	private Vector<Integer> inclTypes = new Vector<Integer>();
	private int[] inclCats = new int[0], exclTypes = new int[0];
	
	TagCategory(int... inclCats)
	{
		for (int i = 0; i < (this.inclCats = inclCats).length; i++)
		{
			inclTypes.addAll(AdcTagDefine.GetDataTypesForCategory(inclCats[i]));
		}
		Arrays.sort(this.inclCats);
		Collections.sort(inclTypes);
	}
	
	TagCategory(int[] inclCats, int... exclTypes)
	{
		for (int i = 0; i < (this.inclCats = inclCats).length; i++)
		{
			inclTypes.addAll(AdcTagDefine.GetDataTypesForCategory(inclCats[i]));
		}
		Arrays.sort(this.inclCats);
		for (int i = 0; i < (this.exclTypes = exclTypes).length; i++)
		{
			inclTypes.removeElement(exclTypes[i]);
		}
		Arrays.sort(this.exclTypes);
		Collections.sort(inclTypes);
	}
	
	TagCategory(TagCategory inclCAt, int... exclTypes)
	{
		// The base's exclusions are already absent from its copied types, so only the new ones are
		// removed; both lists are merged into exclTypes, and inclCats is the base's own array.
		inclTypes.addAll(inclCAt.inclTypes);
		this.exclTypes = new int[inclCAt.exclTypes.length+exclTypes.length];
		inclCats = inclCAt.inclCats;
		copyArray(this.exclTypes, exclTypes, copyArray(this.exclTypes, inclCAt.exclTypes, 0));
		Arrays.sort(this.exclTypes);
		for (int i = 0; i < exclTypes.length; i++)
		{
			inclTypes.removeElement(exclTypes[i]);
		}
		Collections.sort(inclTypes);
	}
	
	TagCategory(TagCategory inclCAt, TagCategory exclCat)
	{
		inclTypes.addAll(inclCAt.inclTypes);
		// A type held by both constants appears twice; the list is still sorted for binarySearch,
		// and inclTypeAt counts both copies. Component exclusions are merged only for toString and
		// are not applied again.
		inclTypes.addAll(exclCat.inclTypes);
		inclCats = new int[inclCAt.inclCats.length+exclCat.inclCats.length];
		copyArray(inclCats, exclCat.inclCats, copyArray(inclCats, inclCAt.inclCats, 0));
		Arrays.sort(inclCats);
		exclTypes = new int[inclCAt.exclTypes.length+exclCat.exclTypes.length];
		copyArray(exclTypes, exclCat.exclTypes, copyArray(exclTypes, inclCAt.exclTypes, 0));
		Arrays.sort(exclTypes);
		Collections.sort(inclTypes);
	}
	
	private int copyArray(int[] dest, int[] src, int index)
	{
		int i = index;
		if (dest != null && src != null) {
			// Copying stops at the end of either array, and the returned index is the next free
			// slot: two values copied into a five-slot array at 0 return 2, and three more from
			// there return 5. With a null array the start index comes back unchanged.
			for (i = index; i < dest.length && (i-index) < src.length; i++)
			{
				dest[i] = src[i-index];
			}
		}
		return i;
	}
	
	public boolean isBoolean()
	{
		// The answer depends on which kind wins the priority order in resolveCategory.
		return TagUtil.isBooleanType(resolveCategory(inclTypes));
	}
	
	public int inclTypeAt(int index)
	{
		return inclTypes.get(index);
	}
	
	public boolean hasInclType(int dt)
	{
		return Collections.binarySearch(inclTypes, dt) >= 0;
	}
	
	@Override
	public String toString()
	{
		// Every constant ends with at least one category number, so index 0 exists; the text reads
		// like 'A'/'B', with a second line of excluded types joined by slashes, in sorted code
		// order.
		String s = "'" + TagUtil.getCategoryName(inclCats[0]) + "'";
		for (int i = 1; i < inclCats.length; i++)
		{
			s += "/'" + TagUtil.getCategoryName(inclCats[i]) + "'";
		}
		if (exclTypes.length > 0)
		{
			s += "\nexcluding " + TagUtil.getLocalizedDataType(exclTypes[0]);
			for (int i = 1; i < exclTypes.length; i++)
			{
				s += "/" + TagUtil.getLocalizedDataType(exclTypes[i]);
			}
		}
		return s;
	}
}
