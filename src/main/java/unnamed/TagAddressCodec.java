/*
 * Reads the location part of an I/O system id such as "MST-0.1.2.5": the dotted numbers after the
 * prefix's dash (group, base, slot and point), ignoring any index suffix in parentheses.
 */
package unnamed;

import java.util.Arrays;

public final class TagAddressCodec {

    private TagAddressCodec() {
    }

    /**
     * The dotted values of a system id, in order; a part that is not a number counts as 0.
     */
    public static int[] splitDottedValues(String systemId) {
        String location = systemId.substring(systemId.indexOf('-') + 1);
        int paren = location.indexOf('(');
        if (paren >= 0) {
            location = location.substring(0, paren);
        }
        return Arrays.stream(location.trim().split("\\.")).mapToInt(part -> {
            try {
                return Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }).toArray();
    }
}
