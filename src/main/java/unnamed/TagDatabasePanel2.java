/*
 * Extends the tag database panel with an "Add Tags" button, a table-reset button and a status row.
 * The status row shows retentive memory use against the memory size, and the forceable tag count.
 * The constructor builds the controls, restores saved table state and fills the three value
 * labels; after that, only events refresh them. viewChanged updates the retentive and memory
 * figures and the add button, and propertyChange updates the retentive and forceable figures and
 * the add button. The add button's enabled state and tooltip always end up set by
 * updateAddButtonState, which combines the device mode with the project change permission.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.TagUpdateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.project.AdcProject;
import com.jidesoft.grid.TableUtils;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//-------------------------------------------------------------------------

public class TagDatabasePanel2 extends TagDatabasePanel implements PropertyChangeListener {

//-------------------------------------------------------------------------
 
 // Fields
    private JButton addTagsButton, resetTableButton;
    /**
     * Holds the value of project.getSizeOfRetentiveTags(), set in the constructor and again on
     * retentive change events.
     */
    private JLabel retentiveSizeLabel = new JLabel();
    /**
     * Shows the figure from PlcProgramCompiler.getSramSize, recomputed only when a CPU is added
     * or its revision changes.
     */
    private JLabel memorySizeLabel = new JLabel();
    private JLabel forceableCountLabel = new JLabel();

//-------------------------------------------------------------------------
    
 // Instantiation
    public TagDatabasePanel2() {
    	
        super();
        // buildUi creates addTagsButton, so it must run before updateAddButtonState below, which
        // dereferences that button.
        buildUi();
        // The three labels start empty and are filled here from the project, the compiler and the
        // tag database singleton; later changes reach them only through viewChanged and
        // propertyChange.
        retentiveSizeLabel.setText(String.valueOf(project.getSizeOfRetentiveTags()));
        memorySizeLabel.setText(String.valueOf(PlcProgramCompiler.getSramSize(project)));
        forceableCountLabel.setText(String.valueOf(TagDatabase.getInstance().countForceableTags()));
        
        // Replaces the permission-only enable set in buildUi with the full debug-mode and
        // permission check, including the tooltip.
        updateAddButtonState();
    } 

//-------------------------------------------------------------------------
    
 // Runtime
    public void updateAddButtonState() {
    	
    	// mode 2 is the debug mode
    	boolean enable = !(DeviceRegistry.getMode() == 2) &&
    			ProjectContext.allowsProjectChange();
    	
    	// Example: mode 2 with changes allowed gives enable false and the debug-mode tip; changes
    	// not allowed gives false and the security tip whatever the mode; otherwise the tip is
    	// null, which clears any earlier tip.
    	String tip = (enable) ?
    			null : (ProjectContext.allowsProjectChange()) ?
    					"Disabled in debug mode" : "Disabled due to security";
    	
    	this.addTagsButton.setEnabled(enable);
    	this.addTagsButton.setToolTipText(tip);
    } 

//-------------------------------------------------------------------------

 // UI Construction
    private void buildUi() {
    	
        addTagsButton = new JButton();
        resetTableButton = new JButton();
        
        addTagsButton.setText("Add Tags");
        addTagsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onAddTagsClicked(e);
			}});
        // Only the permission is checked here; the constructor applies the debug-mode rule
        // afterwards.
        addTagsButton.setEnabled(ProjectContext.allowsProjectChange());
        // The add button is placed before deleteButton in the inherited buttonPanel, giving the
        // order Add, Delete.
        buttonPanel.add(this.addTagsButton);
       
        buttonPanel.add(deleteButton);
        
        // Unlike the other buttons, the reset button is not put in buttonPanel; it goes at the
        // right end of the status row.
        resetTableButton.setText("Reset Table");
        resetTableButton.setToolTipText("Default columns, widths, sort order");
        
        tagTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Delete is usable only while at least one row is selected, and every selection
				// change also posts a VALIDATED event on the view bus.
				deleteButton.setEnabled(
						!(tagTable.getSelectionModel().isSelectionEmpty()));
				ViewEventBus.post(new ValidationEvent(
						TagDatabasePanel2.this, ValidationEvent.ValidationKind.VALIDATED));
			}
        });
        
        resetTableButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onResetTableClicked(e);
			}});
 
        // The filter spans 12 columns across row 0 and takes all extra width; row 2 holds the
        // status strip in columns 1 through 10.
        add(this.filterModel, new GridBagConstraints(  
                0, 0, 12, 1, 1, 0,  
                GridBagConstraints.CENTER,  
                GridBagConstraints.HORIZONTAL,  
                new Insets(10, 10, 0, 10), 0, 0));

        JLabel retentiveLabel = new JLabel("Retentive Memory:");
        // The bold font derived once here is shared by both caption labels.
        Font f = retentiveLabel.getFont().deriveFont(Font.BOLD);
        retentiveLabel.setFont(f);
        
        add(retentiveLabel, new GridBagConstraints(  
                1, 2, 1, 1, 0, 0,  
                GridBagConstraints.CENTER,  
                GridBagConstraints.NONE,  
                new Insets(5, 10, 10, 0), 0, 0));  
       
        add(retentiveSizeLabel, new GridBagConstraints(  
                2, 2, 1, 1, 0, 0,  
                GridBagConstraints.CENTER,  
                GridBagConstraints.NONE,  
                new Insets(5, 5, 10, 0), 0, 0));
        
        add(new JLabel("of"), new GridBagConstraints(  
                3, 2, 1, 1, 0, 0,  
                GridBagConstraints.CENTER,  
                GridBagConstraints.NONE,  
                new Insets(5, 3, 10, 0), 0, 0));
        
        add(memorySizeLabel, new GridBagConstraints(  
                4, 2, 1, 1, 0, 0,  
                GridBagConstraints.CENTER,  
                GridBagConstraints.NONE,  
                new Insets(5, 3, 10, 0), 0, 0));
        
        add(new JLabel("bytes"), new GridBagConstraints(  
                5, 2, 1, 1, 0, 0,  
                GridBagConstraints.CENTER,  
                GridBagConstraints.NONE,  
                new Insets(5, 3, 10, 0), 0, 0));
        
        JLabel forceableLabel = new JLabel("Forceable tag count:");
        forceableLabel.setFont(f);
        
        add(forceableLabel, new GridBagConstraints(  
                6, 2, 1, 1, 0, 0,  
                GridBagConstraints.CENTER,  
                GridBagConstraints.NONE,  
                new Insets(5, 10, 10, 0), 0, 0));  
       
        add(forceableCountLabel, new GridBagConstraints(  
                7, 2, 1, 1, 0, 0,  
                GridBagConstraints.CENTER,  
                GridBagConstraints.NONE,  
                new Insets(5, 5, 10, 0), 0, 0));
        
        add(new JLabel("of 64"), new GridBagConstraints(  
                8, 2, 1, 1, 0, 0,  
                GridBagConstraints.CENTER,  
                GridBagConstraints.NONE,  
                new Insets(5, 3, 10, 0), 0, 0));
        
        // The glue in column 9 is the only status-row cell with horizontal weight, so it absorbs
        // spare width and pushes the reset button to the right edge.
        add(Box.createHorizontalGlue(), new GridBagConstraints(  
                9, 2, 1, 1, 1, 0,  
                GridBagConstraints.CENTER,  
                GridBagConstraints.HORIZONTAL,  
                new Insets(5, 5, 10, 0), 0, 0));
        
        add(resetTableButton, new GridBagConstraints(  
                10, 2, 1, 1, 0, 0,  
                GridBagConstraints.CENTER,  
                GridBagConstraints.NONE,  
                new Insets(5, 5, 10, 0), 0, 0));
    } 

//-------------------------------------------------------------------------

 // UI Events
  // Buttons

    private void onAddTagsClicked(ActionEvent e) {
        
    	// A new dialog is created on every click, owned by the window that contains this panel,
    	// and the table selection is cleared before it is shown.
    	AddTagsDialog tagAdder = new AddTagsDialog(
                SwingUtilities.getWindowAncestor(this));
        this.tagTable.clearTagSelection();
        if (!tagAdder.isVisible())
        	tagAdder.setVisible(true);
        else
        	tagAdder.toFront();
    } 
    
    private void onResetTableClicked(ActionEvent e) {
    	// Only column widths are recomputed from cell content; nothing else in the table is
    	// changed here.
    	TableUtils.autoResizeAllColumns(this.tagTable);
    } 

//-------------------------------------------------------------------------

 // View Listening
    @Override
    public void viewChanged(ViewEvent<?> evt) {
        
    	// The base panel handles the event first; the branches below only refresh this panel's own
    	// controls, and at most one of them runs per event.
    	super.viewChanged(evt);
    	
    	Enum<?> val = evt.getCurrent();
    	// The project is read from ProjectContext at event time rather than from the field the
    	// constructor used.
    	AdcProject prj = ProjectContext.getProject();

        if (evt instanceof TagUpdateEvent &&
            	val == TagUpdateEvent.TagUpdateChange.RETENTIVE_CHANGED) {
        	
        	this.retentiveSizeLabel.setText(String.valueOf(prj.getSizeOfRetentiveTags()));
        }
        else if (evt instanceof ModuleEvent &&
        		(val == ModuleEvent.ModuleChange.CPU_ADDED ||
        		val == ModuleEvent.ModuleChange.REVISION_CHANGED)) {
        	
        	this.memorySizeLabel.setText(String.valueOf(PlcProgramCompiler.getSramSize(prj)));
        }
        else if (val == ProjectScopeEvent.ProjectScopeChange.PROJECT) {
        	
        	this.updateAddButtonState();
        }
    } 
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        
    	String name = evt.getPropertyName();

        if (name == "retentivesize") {
        	
        	this.retentiveSizeLabel.setText(String.valueOf(ProjectContext.getProject().getSizeOfRetentiveTags()));
        }
        else if (name == "forceable") {
        	
        	// The forceable property triggers a fresh count over the whole tag database.
        	this.forceableCountLabel.setText(String.valueOf(TagDatabase.getInstance().countForceableTags()));
        }
        
        // This check stands apart from the chain above, so it runs whichever of those branches
        // matched.
        if (name.equals("State")) {
        	
        	this.updateAddButtonState();
        }
    }

//-------------------------------------------------------------------------

 // End class
}
