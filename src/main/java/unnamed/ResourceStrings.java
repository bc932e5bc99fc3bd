/*
 * The name some dialogs use for ResourceLoader; it adds nothing to it.
 */
package unnamed;

public class ResourceStrings extends ResourceLoader {
}
