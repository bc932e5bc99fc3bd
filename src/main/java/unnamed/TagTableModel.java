/*
 * Provides shared matching logic for tag-based hierarchical table models. Implementors supply the
 * tags of each row and a row search. The default methods treat a tag name as matching a token when
 * the name is a prefix of the token and is followed by a delimiter or by the token's end.
 * stripArguments removes argument lists from tag names first, so tags with arguments can match
 * filters written without them.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.data.IpUtils.Delimiter;
import com.jidesoft.grid.HierarchicalTableModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * This model shares common behavior between the tag-based hierarchical table models.
 */
public interface TagTableModel extends HierarchicalTableModel {
	public List<AdcAbstractTag> getTagsAt(int row);
	public List<Integer> findRows(String tokenString);
	
	/**
	 * Determines which entries of an indexed tag a token refers to. The digits following the tag name in the
	 * token are multiplied together to give a single index; without any digits, all rows match.
	 * 
	 * @param token The token that the column is attempting to ID.
	 * @param name The name of the tag that the token is matched against.
	 * @param rows The number of rows of the entry.
	 * 
	 * @return The index of the matching entry, a list of all the indices, or an empty list if the token does not match.
	 */
	public default List<Integer> expandIndexRange(String token, String name, int rows) {
		// The tag name is stripped only when it has arguments and the token has none.
		String prefix = stripArguments(name, token);
		int length = prefix.length();
		
		// Anything other than the stripped name, alone or followed by a delimiter, gives an empty list.
		if (token.indexOf(prefix) != 0 || (token.length() > length && !Delimiter.isDelimiter(token.charAt(length)))) {
			return Collections.emptyList();
		}
		
		try {
			int count = 1;
			boolean gotIndex = false;
			StringBuilder builder = new StringBuilder();
			
			// Digit runs after the name are multiplied together, each run ending at a delimiter,
			// and any other character stops the scan. Example: the name, a delimiter, 2, a
			// delimiter, 3 gives 2 × 3 = 6, which is returned as zero-based index 5.
			for (char c : token.substring(length).toCharArray()) {
				if (Character.isDigit(c)) {
					builder.append(c);
					gotIndex = true;
				} else if (Delimiter.isDelimiter(c)) {
					if (builder.length() > 0) {
						count *= Integer.parseInt(builder.toString());
						builder.setLength(0);
					}
				} else {
					break;
				}
			}
			
			if (builder.length() > 0) {
				count *= Integer.parseInt(builder.toString());
			}
			
			if (gotIndex) {
				return Arrays.asList(count - 1);
			}
		} catch (Exception e) {}
		
		// Reached when no digits followed the name, or when parsing failed, for example on a
		// number too large for an int. In both cases every index from 0 to rows - 1 is returned.
		return IntStream.range(0, rows).boxed().collect(Collectors.toList());
	}
	
	/**
	 * This method is used to filter the matching indices based on a particular token and a function and supplier to
	 * determine validity. 
	 * 
	 * @param token The token that we're using for matching.
	 * @param rows The supplier of the number of rows in the model.
	 * @param tagFunc Converts a row into the appropriate tag (or null) for validation.
	 * @return A list of indexes for tags that match the token given.
	 */
	public default List<Integer> filterMatchingIndices(String token, Supplier<Integer> rows, Function<Integer, AdcAbstractTag> tagFunc) {
		// The rows supplier is read once. A row is kept when its tag is non-null and its stripped
		// name starts the token and either ends with it or is followed by a delimiter. Example:
		// tag "Pump" matches the token "Pump" but not "Pumps", whose fifth character is not a
		// delimiter.
		int length = token.length();
		
		return IntStream.range(0, rows.get())
			.filter((i) -> {
				return Stream
					.of(tagFunc.apply(i))
					.allMatch((tag) -> {
						if (tag == null) {
							return false;
						} else {
							String strippedName = stripArguments(tag.getTagName(), token);
							
							return Stream
								.of(strippedName)
								.allMatch((name) -> {
									return (token.indexOf(name) == 0 && IntStream.of(name.length()).allMatch(
										(len) -> length == len || Delimiter.isDelimiter(token.charAt(len))
									));
								});
						}
					});
			})
			.boxed()
			.collect(Collectors.toList());
	}
	
	/**
	 * This method determines whether or not the argument list should be stripped from a tag name or not. Delimiters indicating
	 * multiple row counts (i.e, colons) are also removed, as they are considered argument-like.
	 * @param tag The tag that we want to strip any argument lists from.
	 * @param filter The filter string for the model.
	 * @return The tag name, stripped of its argument list if the tag name has arguments and the filter does not.
	 */
	public static String stripArguments(String tag, String filter) {
		// Tests a string for the RPAREN or COLON symbol. When stripping applies, every
		// parenthesized group is removed, including comma-joined ones, and then everything from
		// the first colon: "Fn(a),(b):x" becomes "Fn".
		Predicate<String> test = (str) -> {
			return str.indexOf(Delimiter.RPAREN.getSymbol()) >= 0 || str.indexOf(Delimiter.COLON.getSymbol()) >= 0;
		};
		
		// only strip if the tag name has arguments and the filter does not
		if (test.test(filter) || !test.test(tag)) {
			// A filter that has arguments itself, or a tag that has none, leaves the tag
			// unchanged.
			return tag;
		}
		
		// remove the argument lists and everything from the first ':' on
		return tag.replaceAll("\\(.*?\\)(,?\\(.*?\\))*", "").replaceAll(":.*", "");
	}
}
