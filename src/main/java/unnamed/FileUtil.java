/*
 * The name the transfer dialog uses for FileUtils2; it adds nothing to it.
 */
package unnamed;

public class FileUtil extends FileUtils2 {
}
