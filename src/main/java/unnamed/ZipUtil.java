/*
 * The name the transfer dialog uses for ZipUtils; it adds nothing to it.
 */
package unnamed;

public class ZipUtil extends ZipUtils {
}
