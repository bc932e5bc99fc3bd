/*
 * Builds a Swing panel of checkboxes, buttons and four text fields that let a user choose which
 * kinds of tags a FilteredTagModel shows, and forwards each change straight into that model.
 * Checkbox item events go through itemStateChanged to the matching model setter, and typing in a
 * text field reaches the model through the document listener methods. Bulk operations such as Show
 * All, Invert and restoreState call refreshIfEnabled(false) before changing many boxes and
 * refreshIfEnabled(true) afterwards, so the many setter calls are grouped. While a text field is
 * empty it shows a gray placeholder, which the focus handlers, propertyChange and showPlaceholder
 * manage together.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.renlalio.apps.util.AdcSwingUtil;

public class TagFilterPanel extends JPanel
        implements FocusListener, ItemListener, PropertyChangeListener, DocumentListener {
    /**
     * Shared by every text field: it is shown while a field is empty, checked by focusGained and
     * propertyChange, and turned into an empty filter by getFilterText.
     */
    private static String placeholderText = "<enter text>";
    /**
     * Each type checkbox is wired to this panel's itemStateChanged by initCheckBox, and its
     * selected state is the only copy of that filter the panel keeps; captureState reads it back
     * from here.
     */
    private JCheckBox analogInputsBox = new JCheckBox();
    private JCheckBox analogOutputsBox = new JCheckBox();
    private JCheckBox discreteInputsBox = new JCheckBox();
    private JCheckBox discreteOutputsBox = new JCheckBox();
    private JCheckBox floatsBox = new JCheckBox();
    private JCheckBox booleansBox = new JCheckBox();
    private JCheckBox integersBox = new JCheckBox();
    private JCheckBox moduleStatusBox = new JCheckBox();
    /**
     * The four enable boxes pair by number with text1Field to text4Field; selecting one enables
     * its field and the matching text filter group in the model.
     */
    private JCheckBox text1EnableBox = new JCheckBox();
    private JCheckBox text2EnableBox = new JCheckBox();
    private JCheckBox text3EnableBox = new JCheckBox();
    private JCheckBox text4EnableBox = new JCheckBox();
    private JTextField text1Field = new JTextField();
    private JTextField text2Field = new JTextField();
    private JTextField text3Field = new JTextField();
    private JTextField text4Field = new JTextField();
    private JCheckBox stringsBox = new JCheckBox();
    private JCheckBox pdsStructuresBox = new JCheckBox();
    private JCheckBox udsStructuresBox = new JCheckBox();
    private JCheckBox udiStructuresBox = new JCheckBox();
    private JCheckBox recipesBox = new JCheckBox();
    private JCheckBox systemDataBox = new JCheckBox();
    private JCheckBox unusedIoBox = new JCheckBox();
    private JButton invertButton = new JButton();
    private JButton showAllButton = new JButton();
    private JCheckBox searchTagNamesOnlyBox = new JCheckBox();
	/**
	 * Receives every filter change; it is assigned only in the constructor and never replaced.
	 */
	private FilteredTagModel tagListener;
    
    /**
     * The model is stored before any listener is attached, so every item, document or property
     * event that reaches this panel has a target.
     */
    public TagFilterPanel(FilteredTagModel tagListener) {
        this.tagListener = tagListener;

        // Build the UI in code
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Tags to show"),
                BorderFactory.createEmptyBorder(0, 0, 5, 0)));

        // Show All button
        showAllButton.setText( "Show All" );
        showAllButton.setToolTipText("Show All Tags in the Editor");

        showAllButton.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e ) {
            	// A box that is already selected fires no item event, so only boxes that were
            	// clear call their model setter between the false and true refresh calls.
            	tagListener.refreshIfEnabled(false);
            	
                // Only the fifteen type boxes are set; the text filter enable boxes, their texts
                // and the search-names-only box are left as they are.
                unusedIoBox.setSelected( true );
                pdsStructuresBox.setSelected( true );
                udsStructuresBox.setSelected( true );
                udiStructuresBox.setSelected( true );
                recipesBox.setSelected( true );

                moduleStatusBox.setSelected( true );
                discreteInputsBox.setSelected( true );
                discreteOutputsBox.setSelected( true );
                analogInputsBox.setSelected( true );
                analogOutputsBox.setSelected( true );
                		
                integersBox.setSelected( true );
                floatsBox.setSelected( true );
                systemDataBox.setSelected( true );
                stringsBox.setSelected( true );
                booleansBox.setSelected( true );
                
                tagListener.refreshIfEnabled(true);;
            }
        } );
        
        // Invert Button
        invertButton.setToolTipText("Reverse the Checkboxes");
        invertButton.setText( "Invert" );
        invertButton.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e ) {
                // Toggle each box on/off
            	tagListener.refreshIfEnabled(false);
            	
                // Every box flips, so every wired box fires an item event; for example a selected
                // Floats box becomes clear and the model receives
                // setInternalFloatsIncluded(false). Boxes that the constructor left unwired
                // because a firmware feature is off still flip, but with no listener nothing
                // reaches the model. Text filters are not inverted.
                unusedIoBox.setSelected( !unusedIoBox.isSelected() );
                discreteInputsBox.setSelected( !discreteInputsBox.isSelected() );
                discreteOutputsBox.setSelected( !discreteOutputsBox.isSelected() );
                analogInputsBox.setSelected( !analogInputsBox.isSelected() );
                analogOutputsBox.setSelected( !analogOutputsBox.isSelected() );
                integersBox.setSelected( !integersBox.isSelected() );
                floatsBox.setSelected( !floatsBox.isSelected() );
                systemDataBox.setSelected( !systemDataBox.isSelected() );
                stringsBox.setSelected( !stringsBox.isSelected() );
                booleansBox.setSelected( !booleansBox.isSelected() );
                moduleStatusBox.setSelected( !moduleStatusBox.isSelected() );
            	pdsStructuresBox.setSelected( !pdsStructuresBox.isSelected() );
            	udsStructuresBox.setSelected( !udsStructuresBox.isSelected() );
            	udiStructuresBox.setSelected( !udiStructuresBox.isSelected() );
            	recipesBox.setSelected( !recipesBox.isSelected() );

            	tagListener.refreshIfEnabled(true);;
            }
        } );

        // Unchanging properties for checkboxes
        initCheckBox(discreteInputsBox, "Discrete Inputs", "Discrete Inputs");
        initCheckBox(discreteOutputsBox, "Discrete Outputs", "Discrete Outputs");
        initCheckBox(analogInputsBox , "Analog Inputs", "Analog Inputs (integer or floating point)");
        initCheckBox(analogOutputsBox, "Analog Outputs", "Analog Outputs (integer or floating point)" );
        initCheckBox(booleansBox, "Booleans", "Internal Booleans");
        initCheckBox(integersBox, "Integers", "Internal Signed, Unsigned, Hex and BCD integers of any size");
        initCheckBox(floatsBox, "Floats", "Internal floating point numbers");
        initCheckBox(stringsBox, "Strings", "Strings");
        // With UDS enabled the PDS box is labelled PDS Structures and separate UDS and, if UDI is
        // also enabled, UDI boxes are set up; otherwise the PDS box alone is labelled Structures.
        // A box skipped here gets no label and no item listener.
        if ( FirmwareFeatures.Feature.UDS.isEnabled() ) {
        	initCheckBox(pdsStructuresBox, "PDS Structures", "PDS Structures");
        	initCheckBox(udsStructuresBox, "UDS Structures", "UDS Structures");
        	if ( FirmwareFeatures.Feature.UDI.isEnabled() )
        		initCheckBox(udiStructuresBox, "UDI Structures", "UDI Structures");
        } else
            initCheckBox(pdsStructuresBox, "Structures", "Structures");      
        // The Recipes box is labelled and wired only when the RECIPES feature is enabled.
        if ( FirmwareFeatures.Feature.RECIPES.isEnabled() )
        	initCheckBox(recipesBox, "Recipes", "Recipes");
        initCheckBox(systemDataBox, "System Data", "Show Data (integer or boolean)");
        initCheckBox(moduleStatusBox, "Module Status", "Module Status Bits");
        initCheckBox(unusedIoBox, "Unused I/O", "Unused I/O Addresses" );

        // Each text filter starts with its field disabled and showing the gray placeholder; the
        // enable box name gives each filter an identifier.
        initTextFilter(text1EnableBox, "text1Enable", text1Field);
        initTextFilter(text2EnableBox, "text2Enable", text2Field);
        initTextFilter(text3EnableBox, "text3Enable", text3Field);
        initTextFilter(text4EnableBox, "text4Enable", text4Field);

        // Set up by hand rather than through initCheckBox; it starts disabled and is enabled only
        // by updateSearchEnabled.
        searchTagNamesOnlyBox.setText("Search Tag Names Only");
        searchTagNamesOnlyBox.setEnabled(false);
        searchTagNamesOnlyBox.setToolTipText("<html>Only search tag names for matching text</html>");
        searchTagNamesOnlyBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        searchTagNamesOnlyBox.addItemListener(this);

        // Panels to arrange the buttons and checkboxes
        JPanel topLeftPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        // The one-column grid stacks the two buttons with 5 pixels between them.
        topLeftPanel.add(showAllButton);
        topLeftPanel.add(invertButton);
       
        JPanel mainFilterPanel = new JPanel(new GridBagLayout());
        mainFilterPanel.setName("filterCheckboxes");

        // The checkbox grid is five columns by three rows: row 0 holds Discrete Inputs, Analog
        // Inputs, Integers, System Data and Booleans; row 1 holds Discrete Outputs, Analog
        // Outputs, Floats, Strings and Unused I/O; row 2 holds Module Status, PDS and the optional
        // boxes. Column 4 has no right inset and row 2 has no bottom inset, so gaps appear only
        // between cells.
        mainFilterPanel.add(discreteInputsBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        mainFilterPanel.add(discreteOutputsBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        mainFilterPanel.add(analogInputsBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        mainFilterPanel.add(analogOutputsBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        mainFilterPanel.add(booleansBox, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        mainFilterPanel.add(integersBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        mainFilterPanel.add(floatsBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        mainFilterPanel.add(stringsBox, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        // The PDS box is always placed, whatever its label; the UDS, UDI and Recipes boxes are
        // added only when their feature is enabled, matching the feature checks in the checkbox
        // setup above.
        mainFilterPanel.add(pdsStructuresBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
       if ( FirmwareFeatures.Feature.UDS.isEnabled() )
	        mainFilterPanel.add(udsStructuresBox, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
	                GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
       if ( FirmwareFeatures.Feature.UDI.isEnabled() )
	        mainFilterPanel.add(udiStructuresBox, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
	                GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
       if ( FirmwareFeatures.Feature.RECIPES.isEnabled() )
	        mainFilterPanel.add(recipesBox, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
	                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        mainFilterPanel.add(systemDataBox, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

        mainFilterPanel.add(moduleStatusBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        mainFilterPanel.add(unusedIoBox, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

        // Panel for the text filters
        JPanel filterPanel = new JPanel(new GridBagLayout());
        // The text filters form a two-by-two grid, with filters 1 and 2 in the left pair of
        // columns and 3 and 4 in the right pair, each enable box just left of its field.
        filterPanel.add(text1EnableBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 8, 5), 0, 0));
        filterPanel.add(text1Field, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 8, 15), 0, 0));
        filterPanel.add(text2EnableBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 8, 5), 0, 0));
        filterPanel.add(text2Field, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 8, 15), 0, 0));
        filterPanel.add(text3EnableBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 8, 5), 0, 0));
        filterPanel.add(text3Field, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 8, 0), 0, 0));
        filterPanel.add(text4EnableBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 8, 5), 0, 0));
        filterPanel.add(text4Field, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 8, 0), 0, 0));
        // This box spans all four columns under the filters, and its horizontal weight of 1 lets
        // this row take any extra width.
        filterPanel.add(searchTagNamesOnlyBox, new GridBagConstraints(0, 2, 4, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Add the panels and the separator
        add(topLeftPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 0, 5, 0, 15), 20, 0));
        add(mainFilterPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The separator is the only component with vertical weight and vertical fill, so it
        // stretches to the panel's full height between the checkbox grid and the text filters.
        add(new JSeparator(SwingConstants.VERTICAL), new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 10), 0, 0));
        // Horizontal weight 1 gives all extra width to the text filter column, so the button and
        // checkbox columns keep their preferred sizes.
        add(filterPanel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    
    /**
     * Gives a type box its label and an HTML tooltip, removes its border and margin so the grid
     * packs tightly, and registers this panel so that toggles reach itemStateChanged; for example
     * the tooltip text Strings becomes Show <b>Strings</b> in the Editor.
     */
    private void initCheckBox( JCheckBox box, String text, String tooltip ) {
        box.setText(text);
        box.setToolTipText("<html>Show <b>" + tooltip + "</b> in the Editor</html>");
        box.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        box.setMargin(new Insets(0, 0, 0, 0));
        box.addItemListener(this);
    }
    
    /**
     * Wires one text filter: the enable box sends item events, while the field reports enabled
     * changes to propertyChange, edits to the document listener methods, and focus changes to
     * focusGained and focusLost.
     */
    private void initTextFilter( JCheckBox enable, String name, JTextField field) {
    	String toolTipText = "<html>Show <b>Tags with this text</b> in the Editor</html>";
    	enable.setToolTipText(toolTipText);
    	enable.setName(name);
    	enable.addItemListener(this);
        AdcSwingUtil.installFocusHighlight(enable);

    	// The placeholder is set before the document listener is attached, so this first text
    	// never reaches the model as a filter string.
    	field.setText(placeholderText);
    	field.setColumns(15);
    	field.setForeground(Color.gray);
    	field.setToolTipText(toolTipText);
    	field.setEnabled(false);

    	// Listening only to the enabled property lets propertyChange recolor the placeholder and
    	// update the search-names-only box whenever an enable box toggles the field.
    	field.addPropertyChangeListener("enabled", this);
    	field.getDocument().addDocumentListener(this);
    	field.addFocusListener(this);
    	
    	// Keep the field from shrinking below its preferred width
    	field.setMinimumSize(field.getPreferredSize());
    }
    
    /**
     * Enables the search-names-only box while any of the four enable boxes is selected; for
     * example, with only filter 3 selected the box is enabled, and clearing filter 3 disables it
     * again. Its selected state is not changed here.
     */
    private void updateSearchEnabled() {
    	boolean searchEnabled = text1EnableBox.isSelected() ||
    	                        text2EnableBox.isSelected() ||
    	                        text3EnableBox.isSelected() ||
    	                        text4EnableBox.isSelected();
    	searchTagNamesOnlyBox.setEnabled(searchEnabled);
	}
    
    //-------------------------------------------------------------------------------------------------
    // Event Handlers
    //-------------------------------------------------------------------------------------------------

    @Override
    public void itemStateChanged( ItemEvent e ) {
        // For a checkbox the event item is the box itself, so comparing identity against the
        // fields picks the branch.
        Object source = e.getItem();
        // Each setter receives the new state from the event, not a toggle, so a repeated event
        // cannot flip a filter twice.
        boolean selected = e.getStateChange() == ItemEvent.SELECTED;

        if ( source == discreteInputsBox ) {
            tagListener.setDiscreteInputsIncluded( selected );
        } else if ( source == discreteOutputsBox ) {
            tagListener.setDiscreteOutputsIncluded( selected );
        } else if ( source == analogInputsBox ) {
            tagListener.setAnalogInputsIncluded( selected );
        } else if ( source == analogOutputsBox ) {
            tagListener.setAnalogOutputsIncluded( selected );
        } else if ( source == booleansBox ) {
            tagListener.setInternalBooleansIncluded( selected );
        } else if ( source == integersBox ) {
            tagListener.setInternalIntegersIncluded( selected );
        } else if ( source == floatsBox ) {
            tagListener.setInternalFloatsIncluded( selected );
        } else if ( source == stringsBox ) {
            tagListener.setStringsIncluded( selected );
        } else if ( source == pdsStructuresBox ) {
            tagListener.setPdsIncluded( selected );
        } else if ( source == udsStructuresBox ) {
            tagListener.setUdsIncluded( selected );
        } else if ( source == udiStructuresBox ) {
            tagListener.setUdisIncluded( selected );
        } else if ( source == recipesBox ) {
        	tagListener.setRecipesIncluded(selected);
        } else if ( source == systemDataBox ) {
            tagListener.setSystemDataIncluded( selected );
        } else if ( source == moduleStatusBox ) {
            tagListener.setModuleStatusBitsIncluded( selected );
        } else if ( source == unusedIoBox ) {
            tagListener.setUnusedIoAddressesIncluded( selected );
        } else if ( source == text1EnableBox ) {
        	// The field is enabled first, which fires propertyChange to recolor it and update the
        	// search-names-only box before the model hears about the group.
        	text1Field.setEnabled(selected);
            tagListener.setTextFilterGroup1Enabled( selected );
        } else if ( source == text2EnableBox ) {
        	text2Field.setEnabled(selected);
            tagListener.setTextFilterGroup2Enabled( selected );
        } else if ( source == text3EnableBox ) {
        	text3Field.setEnabled(selected);
            tagListener.setTextFilterGroup3Enabled( selected );
        } else if ( source == text4EnableBox ) {
        	text4Field.setEnabled(selected);
            tagListener.setTextFilterGroup4Enabled( selected );
        } else if ( source == searchTagNamesOnlyBox ) {
            // The search-names-only box has no text setter of its own; its state is passed to
            // applyFilterSets.
            tagListener.applyFilterSets(selected);
        }
    }
    
	@Override
	public void insertUpdate(DocumentEvent e) {
		// One handler serves all four fields, and the event's document tells which field was
		// edited.
		Document source = e.getDocument();
		
		if ( source == text1Field.getDocument() ) {
			// Sends the field's whole current text rather than the change, so the model's text for
			// the group is replaced every time. Because setText fires a removal and then an
			// insertion, the model can briefly receive an empty string.
			tagListener.setTextFilterGroup1Text(text1Field.getText());
		} else if ( source == text2Field.getDocument() ) {
			tagListener.setTextFilterGroup2Text(text2Field.getText());
		} else if ( source == text3Field.getDocument() ) {
			tagListener.setTextFilterGroup3Text(text3Field.getText());
		} else if ( source == text4Field.getDocument() ) {
			tagListener.setTextFilterGroup4Text(text4Field.getText());
		}
	}

	@Override
	public void removeUpdate( DocumentEvent e) {
		// Removals and attribute changes are handled like insertions, since only the resulting
		// full text matters.
		insertUpdate(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Registered only for the enabled property of the four fields, so the new value is always
		// a Boolean and the source is always a JTextField.
		boolean isEnabled = (boolean)evt.getNewValue();
		
		if ( isEnabled ) {
			JTextField source = (JTextField)evt.getSource();
			// On enabling, a field that shows the placeholder turns gray and any real text turns
			// black; on disabling, no color is set here.
			source.setForeground( source.getText().equals( placeholderText) ? Color.gray : Color.black);
		}
		
		// Runs for both enabling and disabling, which keeps the search-names-only box in step with
		// whichever enable box changed.
		updateSearchEnabled();
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Only the text fields register this listener; the instanceof check leaves any other
		// component untouched.
		Component source = e.getComponent();
		
		if ( source instanceof JTextField ) {
			JTextField field = (JTextField)source;
			
			// Focusing a field that shows the placeholder clears it and switches to black so typed
			// text is not gray; focusing real text selects all of it so typing replaces it.
			if ( field.getText().equals(placeholderText)) {
				field.setForeground(Color.black);
				field.setText("");
			} else {
				field.selectAll();
			}
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		// When focus leaves a field that was emptied, the placeholder comes back; for example,
		// deleting pump and moving focus away shows the gray placeholder again.
		Component source = e.getComponent();

		if ( source instanceof JTextField )
			showPlaceholder((JTextField)source);
	}

	/**
	 * Does nothing when the field holds any text, including the placeholder itself. Only an
	 * enabled field is turned gray; a disabled field keeps its foreground until propertyChange
	 * recolors it on enabling.
	 */
	private void showPlaceholder(JTextField field) {
		if ( field.getText().isEmpty() )
		{
			field.setText(placeholderText);
			if ( field.isEnabled() )
				field.setForeground(Color.gray);
		}
	}
		
	/**
	 * Maps the placeholder to an empty string so that captured state never stores the placeholder
	 * as filter text; an untouched field is captured as an empty string, while pump is captured as
	 * pump.
	 */
	private String getFilterText(JTextField field) {
		String text = field.getText();
		
		return text.equals(placeholderText) ? "" : text;
	}

	/**
	 * Only calls refreshIfEnabled(true); every refreshIfEnabled(false) made inside this panel is
	 * already followed by a true call in the same method.
	 */
	public void resumeUpdates() {
		tagListener.refreshIfEnabled(true);
	}

	/**
	 * Works like clicking Show All: doClick runs the button's listener, which makes its own false
	 * and true calls inside this outer pair, so refreshIfEnabled(true) is called twice.
	 */
	public void selectAll() {
    	tagListener.refreshIfEnabled(false);
    	showAllButton.doClick();
    	tagListener.refreshIfEnabled(true);
	}

	/**
	 * Returns 24 values in restoreState's parameter order: indices 0 to 11 are the type boxes, 12
	 * to 15 the enable boxes, 16 to 19 the four filter texts with the placeholder turned into an
	 * empty string, and 20 to 23 search-names-only, UDS, UDI and Recipes. A new box must go in at
	 * the same position in both lists.
	 */
	public List<Object> captureState() {
		// Note that order is very important for restore state
		return Arrays.asList(discreteInputsBox.isSelected(),
							 discreteOutputsBox.isSelected(),
							 analogInputsBox.isSelected(),
							 analogOutputsBox.isSelected(),
							 booleansBox.isSelected(),
							 integersBox.isSelected(),
							 floatsBox.isSelected(),
							 stringsBox.isSelected(),
							 pdsStructuresBox.isSelected(),
							 systemDataBox.isSelected(),
							 moduleStatusBox.isSelected(),
							 unusedIoBox.isSelected(),
							 text1EnableBox.isSelected(),
							 text2EnableBox.isSelected(),
							 text3EnableBox.isSelected(),
							 text4EnableBox.isSelected(),
							 getFilterText( text1Field ),
							 getFilterText( text2Field ),
							 getFilterText( text3Field ),
							 getFilterText( text4Field ),
							 searchTagNamesOnlyBox.isSelected(),
							 udsStructuresBox.isSelected(),
							 udiStructuresBox.isSelected(),
							 recipesBox.isSelected());
	}
	
	/**
	 * Applies a state produced by captureState, with arguments in the same order; a box whose
	 * value already matches fires no item event.
	 */
	public void restoreState( boolean discreteInputsIncluded,
								  boolean discreteOutputsIncluded,
								  boolean analogInputsIncluded,
								  boolean analogOutputsIncluded,
								  boolean booleansIncluded,
								  boolean integersIncluded,
								  boolean floatsIncluded,
								  boolean stringsIncluded,
								  boolean pdsStructsIncluded,
								  boolean systemDataIncluded,
								  boolean moduleStatusIncluded,
								  boolean unusedIoIncluded,
								  boolean text1FilterEnabled,
								  boolean text2FilterEnabled,
								  boolean text3FilterEnabled,
								  boolean text4FilterEnabled,
								  String text1FilterText,
								  String text2FilterText,
								  String text3FilterText,
								  String text4FilterText,
								  boolean searchTagNamesOnly,
								  boolean udsStructsIncluded,
								  boolean udiStructsIncluded,
								  boolean recipesIncluded) {
		// Disable dispatching temporarily
		tagListener.refreshIfEnabled( false );
		
		// Type boxes come first; each real change reaches the model through itemStateChanged while
		// refreshes are paused.
		discreteInputsBox.setSelected(discreteInputsIncluded);
		discreteOutputsBox.setSelected(discreteOutputsIncluded);
		analogInputsBox.setSelected(analogInputsIncluded);
		analogOutputsBox.setSelected(analogOutputsIncluded);
		booleansBox.setSelected(booleansIncluded);
		integersBox.setSelected(integersIncluded);
		floatsBox.setSelected(floatsIncluded);
		stringsBox.setSelected(stringsIncluded);
		pdsStructuresBox.setSelected(pdsStructsIncluded);
		systemDataBox.setSelected(systemDataIncluded);
		moduleStatusBox.setSelected(moduleStatusIncluded);
		unusedIoBox.setSelected(unusedIoIncluded);

		// The texts are set before the enable boxes, so when an enable box enables its field,
		// propertyChange sees the final text and colors it correctly; each text also reaches the
		// model through the document listener.
		text1Field.setText(text1FilterText);
		text2Field.setText(text2FilterText);
		text3Field.setText(text3FilterText);
		text4Field.setText(text4FilterText);

		//in case the text filter string is empty, we need to change the foreground color
		showPlaceholder(text1Field);
		showPlaceholder(text2Field);
		showPlaceholder(text3Field);
		showPlaceholder(text4Field);

		// An enable box already in the requested state fires no event and so leaves its field and
		// the search box alone, which is why updateSearchEnabled runs again below.
		text1EnableBox.setSelected(text1FilterEnabled);
		text2EnableBox.setSelected(text2FilterEnabled);
		text3EnableBox.setSelected(text3FilterEnabled);
		text4EnableBox.setSelected(text4FilterEnabled);

		// Restored even when no text filter is enabled; the box is then disabled by
		// updateSearchEnabled but keeps this selection.
		searchTagNamesOnlyBox.setSelected(searchTagNamesOnly);
		udsStructuresBox.setSelected(udsStructsIncluded);
		udiStructuresBox.setSelected(udiStructsIncluded);
		recipesBox.setSelected(recipesIncluded);
		
		updateSearchEnabled();
		
		// Re-enable the event dispatcher
		tagListener.refreshIfEnabled( true );
	}
}
