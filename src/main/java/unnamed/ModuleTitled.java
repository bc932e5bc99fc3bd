/*
 * Reports a title and can refresh it.
 */
package unnamed;

public interface ModuleTitled {
	public String getTitle();
	public void refreshTitle();
}
