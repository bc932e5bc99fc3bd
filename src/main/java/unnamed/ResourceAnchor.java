/*
 * Class whose loader finds the images and bundles under the classpath root, for callers that use
 * Class.getResource with an absolute path. It is ResourceLoader under another name.
 */
package unnamed;

public class ResourceAnchor extends ResourceLoader {
}
