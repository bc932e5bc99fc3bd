/*
 * The characters a tag name may not contain: the delimiters that separate names, indexes, members
 * and quoted text in operand strings.
 */
package unnamed;

import com.renlalio.data.IpUtils;

import java.util.stream.Stream;

public class TagNameCharacters {

    public static final Character[] FORBIDDEN = Stream.of(IpUtils.Delimiter.values())
            .map(IpUtils.Delimiter::getSymbol).toArray(Character[]::new);

    /**
     * The forbidden characters separated by spaces, for messages.
     */
    public static String getForbiddenText() {
        return IpUtils.Delimiter.joinSymbols(" ");
    }

    private TagNameCharacters() {
    }
}
