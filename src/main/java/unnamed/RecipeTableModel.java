/*
 * Shows the recipe structures from UDSDefinitions as a read-only hierarchical table. Each row
 * holds a recipe's name, its comment and an "Add" cell, and expands into a sub-table of that
 * recipe's structure tags with an "Edit" cell. Recipes are read again on every fireTableChanged,
 * so each change notice refreshes the list before listeners see it. The constructor registers the
 * model with TagDatabase, and destruct removes it again. Every cell shares one white CellStyle.
 */
package unnamed;

import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * <p>Title: RecipeTableModel</p>
 * <p>Description: Creates a table model for retrieving recipe
 *   information through the UDSDefinitions</p>
 *
 */
public class RecipeTableModel
        extends DefaultTableModel
        implements Destructible, ProjectEventListener, HierarchicalTableModel, StyleModel {

    /**
     * Indicates the columns used by this table model and provides accessor
     *   methods for the frequently used column attributes.
     */
    public static enum RecipeColumn {
        /**
         * The declaration order sets each column's index, which must match the getValueAt switch
         * and isCellEditable.
         */
        RecipeName("Name", String.class),
        Comment("Comment", String.class),
        NewInstance("", String.class);

        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        RecipeColumn(final String aHeading, final Class<?> aClass) {
            ColumnHeading = aHeading;
            ColumnClass = aClass;
        }

        /**
         * Returns the class used for the data in this column
         *
         * @return the class used for the data in this column
         */
        private Class<?> columnClass() {
            return ColumnClass;
        }

        /**
         * Returns the heading display for this column
         *
         * @return the heading display for this column
         */
        private String columnHeading() {
            return ColumnHeading;
        }
    }
    
    /**
     * Parallel lists rebuilt together, so recipeKeys holds, at the same index, the structure tag
     * count of each recipe.
     */
    private List<UDS> recipes = new ArrayList<>();
    private List<Integer> recipeKeys = new ArrayList<>();

    /**
     * Default constructor creates a recipe table model
     *
     */
    public RecipeTableModel() {
        reloadRecipes();
        TagDatabase.getInstance().addListener(this);
    }

    /**
     * Returns the class used for the data in the specified column
     *
     * @param aColumn any in range for column in this table model
     * @return the class used for the data in the specified column
     */
    public Class<?> getColumnClass(final int aColumn) {
        // aColumn must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
        return RecipeColumn.values()[aColumn].columnClass();
    }

    /**
     * Returns the number of columns in the table model
     *
     * @return the number of columns in the table model
     */
    public int getColumnCount() {
        return RecipeColumn.values().length;
    }

    /**
     * Returns the header title to associate with the specified column
     *
     * @param aColumn an integer in range for column in this table model
     * @return the header title to associate with the specified column
     */
    public String getColumnName(final int aColumn) {
        return RecipeColumn.values()[aColumn].columnHeading();
    }

    /**
     * Returns the number of rows in this table model
     *
     * @return the number of rows in this table model
     */
    public int getRowCount() {
        return recipes != null ? recipes.size() : 0;
    }

    /**
     * Notification indicating that this table model has changed.  This
     *   implementation reloads the recipes before notifying the listeners.
     *
     * @param aEvent the table change event
     */
    public void fireTableChanged(final TableModelEvent aEvent) {
        // Reloading before the superclass notifies listeners means they read fresh data.
        // fireTableDataChanged goes through here as well.
        reloadRecipes();
        super.fireTableChanged(aEvent);
    }

    /**
     * Clears and reloads the list of recipes.  Ensures making a new copy of
     *   the list of recipes to avoid concurrent modification exceptions
     */
    private synchronized void reloadRecipes() {
        // peek adds each recipe and forEach adds its count, which keeps both lists aligned. Being
        // synchronized with getValueAt means a read never sees a half-built list.
        if (recipes != null) {
            recipes.clear();
            recipeKeys.clear();
           
            UDSDefinitions.getInstance().getRecipeList().stream().peek( u -> recipes.add(u)).forEach( u -> recipeKeys.add(TagUtil.countStructureTags(u.getName(), true)) );
        }
    }

    /**
     * Returns an attribute value for the cell at <code>row</code> and
     *   <code>column</code>.
     *
     * @param aRow the row whose value is to be queried
     * @param aColumn the column whose value is to be queried
     * @return the value Object at the specified cell
     */
    public synchronized Object getValueAt(final int aRow, final int aColumn) {
        // A row past the end, such as a stale index after a reload shrank the list, gives null
        // instead of throwing.
        if (aRow < getRowCount()) {

            switch (aColumn) {
                case 0:
                    return recipes.get(aRow).getName();
                case 1:
                    return recipes.get(aRow).getComment();
                case 2:
                    return "Add";
                default:
                    return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Ignores edits; the values of this model are read only.
     *
     * @param aValue the new value
     * @param aRow the row whose value is to be changed
     * @param aColumn the column whose value is to be changed
     */
    public void setValueAt(final Object aValue, final int aRow, final int aColumn) {
    }

    /**
     * Returns true since the only editable column is the icon to allow adding
     *   instances of the structure
     *
     * @param aRow row Index of the option to be checked
     * @param aColumn Column Index of the option to be checked
     * @return TRUE if cell is editable, and FALSE if cell is not editable
     */
    public boolean isCellEditable(final int aRow, final int aColumn) {
        // Only the "Add" column is editable, so that a click on it can reach a cell editor.
        return aColumn == RecipeColumn.NewInstance.ordinal();
    }
    
    /**
     * One static style shared by every cell and every model instance.
     */
    private static final CellStyle recipeStyle = new CellStyle();
    
    static {
    	recipeStyle.setBackground(Color.white);
    }
    
    public CellStyle getCellStyleAt(int row, int column) {
		return recipeStyle;
	}

	public boolean isCellStyleOn() {
		return true;
	}
	
	@Override
	public boolean hasChild(int rowIndex) {
		UDS recipe;
		// Structure tags are looked up on every call. A row out of range or a null recipe counts
		// as having no child.
		if(recipes != null && recipes.size() > rowIndex && (recipe = recipes.get(rowIndex)) != null ) {
			List<AdcAbstractTag> tags  = TagUtil.getStructureTags(recipe.getName());
			if(tags != null && !tags.isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	@Override
    public boolean isExpandable(int rowIndex) {
		return hasChild(rowIndex);
	}

	@Override
	public boolean isHierarchical(int columnIndex) {
		return true;
	}
	
        @Override
	public void destruct() {
		TagDatabase.getInstance().removeListener(this);
	}
	
	/**
	 * Builds a new sub-model on each call from the recipe at rowIndex; no range check is made
	 * here.
	 */
	public Object getChildValueAt(int rowIndex) {
		 
		 class RecipeListingSubTableModel extends DefaultTableModel implements HierarchicalTableModel  {
			 
			 List<AdcAbstractTag> tags = new ArrayList<>();
			
			RecipeListingSubTableModel(UDS recipe) {
				 // The tags are fetched once, so the sub-model does not follow later tag changes.
				 tags  = TagUtil.getStructureTags(recipe.getName());
			 }

			
			@Override
			public boolean isHierarchical(int columnIndex) {
				return true;
			}
			
			public String getColumnName(int column) {
				return RecipeColumn.values()[column].columnHeading();
			}

			@Override
			public boolean hasChild(int rowIndex) {
				return false;
			}

			@Override
			public int getRowCount() {
				return tags == null ? 0 : tags.size();
			}
			@Override
			public int getColumnCount() {
				// Three columns, labelled with the parent's RecipeColumn headings.
				return 3;
			}
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return String.class;
			}
			
			@Override
			public synchronized Object getValueAt(int rowIndex, int columnIndex) {
				if (rowIndex < getRowCount()) {

		            switch (columnIndex) {
		                case 0:
		                    return tags.get(rowIndex).getTagName();
		                case 1:
		                   return tags.get(rowIndex).getComment();
		                case 2:
		                	return "Edit";
		                default:
		                    return null;
		            }

		        } else {
		            return null;
		        }
			}

			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
				
			}
			@Override
			public boolean isCellEditable(int aRow, int aColumn) {
			   // Only the "Edit" column is editable.
			   return aColumn == 2;
			}
			
			public Object getChildValueAt(int rowIndex) {
				 return null;
			 }
			
			public boolean isExpandable(int rowIndex) {
				return false;
			}
		}
		 
		 return new RecipeListingSubTableModel(recipes.get(rowIndex));
	 }
	
    
    /**
     * Event indicating a new project has been added.  This implementation
     *   reloads the recipes list unless the event concerns a structure element.
     *
     * @param aEvent the new project added event
     */
    public void onProjectLoaded(final EditEvent aEvent) {
        // Events about structure elements are ignored. All others reload the recipes through the
        // fireTableChanged override.
        if (!aEvent.getElement().isStructureElement()) {
            fireTableDataChanged();
        }
    }

    /**
     * Event indicating a project has been closed.  This implementation
     *   reloads the recipes list unless the event concerns a structure element.
     *
     * @param aEvent the project closed event
     */
    public void onProjectClosed(final EditEvent aEvent) {
        if (!aEvent.getElement().isStructureElement()) {
            fireTableDataChanged();
        }
    }
}
