/*
 * Builds an object, for code that runs the building with the current project set aside.
 */
package unnamed;

@FunctionalInterface
public interface Creator<T> {

    public T create() throws Exception;
}
