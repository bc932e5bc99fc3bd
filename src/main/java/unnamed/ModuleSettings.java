/*
 * A module editor validates input, collects values into a map, loads from and follows up a save of
 * a row, and exposes its tables and tag editors.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;

public interface ModuleSettings {
	public boolean validateInput();
	public HashMap<String, Object> collectValues(HashMap<String, Object> map, int rowIndex);
	public void loadFrom(int rowIndex);
	public void afterSave(int rowIndex);

	public int getSortOrder();
	public List<? extends JTable> getTables();
	public List<TagItem> getTagEditors();
}
