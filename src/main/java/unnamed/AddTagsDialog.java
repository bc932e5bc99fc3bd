/*
 * Modal dialog that collects a tag name, a data type, an array shape and per-type parameters, then
 * creates one or more consecutive tags in the tag database as a single undo group. The data-type
 * class radio buttons pick a TagTypeSource, whose model fills a hierarchical table where structure
 * rows expand into nested element tables. The selected row and the array option together resolve
 * the concrete TagDataType. Every selection change flows through refreshDetails, which enables the
 * parameter fields, swaps the initial-value editor and shows the Modbus base address for that
 * type. The Add buttons run createTags under a progress dialog; it validates the input, generates
 * the names, checks space and adds each tag, discarding the whole group on any failure.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.common.model.lock.LockException;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.PDSDefinitions.PDS;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataTypeGroup;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataTypeOrder;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Dialog used for adding new tags.
 */
@SuppressWarnings("serial")
public class AddTagsDialog extends BaseDialog implements KeyListener {
	/**
	 * Longest gap between type-ahead keystrokes, in milliseconds, before keyTyped starts a new
	 * prefix; it is static, so all instances share it.
	 */
	private static int keyPrefixTimeout = 1000; // ms
	private HierarchicalTable table;
	/**
	 * Shared by the top table and every nested table the sub-table factory creates; each table's
	 * selection model joins it on creation and leaves it in destroyChildComponent.
	 */
	private ListSelectionModelGroup selectionGroup;
	private ValueButtonGroup typeSelector;
	private ValueButtonGroup arraySelector;
	private NumberField rowsField;
	private NumberField columnsField;
	private NumberField charsField;
	private CheckBoxEditor retentiveBox;
	private NumberInputField numInitField;
	private NumberField modbusOffsetField;
	private JRadioButton noneButton;
	private JRadioButton oneDButton;
	private JRadioButton twoDButton;
	private JRadioButton internalButton;
	private JRadioButton ioButton;
	private JRadioButton sysStructButton;
	private JRadioButton userStructButton;
	/**
	 * Unlike the other type buttons, it is created when the field is initialized; it is always
	 * added to the box, but init hides it when structures or the UDI feature are off.
	 */
	private JRadioButton udiStructButton = new JRadioButton("UDI Structure");
	private ValueTextField tagNameField;
	private JLabel rowsLabel;
	private JLabel columnsLabel;
	private JLabel charsLabel;
	private JLabel retentiveLabel;
	private JLabel initValueLabel;
	private NumberField consecutiveField;
	private JPanel initValueCards;
	private CheckBoxEditor boolInitField;
	private ValueTextField stringInitField;
	/**
	 * Type-ahead text typed so far, in lower case. It starts null, but because lastKeyTime starts
	 * at zero the timeout has always elapsed on the first keystroke, so keyTyped resets it to
	 * empty before appending.
	 */
	private String keyPrefix;
	private long lastKeyTime;
	private JLabel modbusLabel;
	private NumberField modbusBaseField;
	private JLabel plusLabel;
	/**
	 * Stays null when the recipe source is disabled, so its uses either check for null or rely on
	 * recipe mode.
	 */
	private JRadioButton recipeButton;
	/**
	 * When true, init selects the recipe button and disables the other class buttons, and
	 * createTags marks every structure tag as a recipe.
	 */
	private boolean recipeMode;
	
	/**
	 * Constructs the add tags dialog.
	 * @param parent the parent window
	 */
	public AddTagsDialog(Window parent) {
		this(parent, false);
	}
	
	/**
	 * Constructs the add recipe dialog.
	 * @param parent the parent window
	 * @param recipeMode <code>true</code> to add recipe tags only
	 */
	public AddTagsDialog(Window parent, boolean recipeMode) {
		super(parent, "Add Tags", true);
		this.recipeMode = recipeMode;

		JPanel mainPanel = new JPanel(new GridBagLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		mainPanel.add(p1, new GridBagConstraints(
			0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		
		p1.add(new JLabel("Tag Name"));
		
		tagNameField = new ValueTextField(16);
		tagNameField.setColumns2(32);
		tagNameField.setMinimumSize(tagNameField.getPreferredSize());
		p1.add(tagNameField);
		
		JPanel leftPanel = new JPanel(new GridBagLayout());
		mainPanel.add(leftPanel, new GridBagConstraints(
			0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		JLabel label = new JLabel("Data Type Class");
		leftPanel.add(label, new GridBagConstraints(
			0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		Box box = Box.createVerticalBox();
		box.setName("Data Type");
		leftPanel.add(box, new GridBagConstraints(
			1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 
			GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p2.setAlignmentX(Component.LEFT_ALIGNMENT);
		box.add(p2);
		
		internalButton = new JRadioButton("Internal");
		p2.add(internalButton);
		internalButton.setBorder(new EmptyBorder(0, 5, 0, 0));
		
		ioButton = new JRadioButton("I/O");
		p2.add(ioButton);
		ioButton.setBorder(new EmptyBorder(0, 10, 0, 0));
		
		p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p2.setBorder(new EmptyBorder(3, 0, 0, 0));
		p2.setAlignmentX(Component.LEFT_ALIGNMENT);
		box.add(p2);
		
		sysStructButton = new JRadioButton("System Structure");
		p2.add(sysStructButton);
		sysStructButton.setBorder(new EmptyBorder(0, 5, 0, 0));
		
		userStructButton = new JRadioButton("User Structure");
		p2.add(userStructButton);
		userStructButton.setBorder(new EmptyBorder(0, 10, 0, 0));
		
		box.add(udiStructButton);
		udiStructButton.setBorder(new EmptyBorder(3, 5, 0, 0));
		
		// The recipe button exists only when the recipe source is enabled; typeSelector later
		// drops both the null button and the disabled source, so buttons and sources still pair up
		// by position.
		if (TagTypeSource.recipe.isEnabled()) {
			recipeButton = new JRadioButton("Recipe");
			recipeButton.setBorder(new EmptyBorder(3, 5, 0, 0));
			recipeButton.setAlignmentX(Component.LEFT_ALIGNMENT);
			box.add(recipeButton);
		}
		
		label = new JLabel("Array Option");
		leftPanel.add(label, new GridBagConstraints(
			0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		p3.setName("Array Option");
		leftPanel.add(p3, new GridBagConstraints(
			1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		noneButton = new JRadioButton("None");
		noneButton.setBorder(null);
		noneButton.setMargin(new Insets(2, 0, 2, 2));
		p3.add(noneButton);
		
		oneDButton = new JRadioButton("1D");
		oneDButton.setBorder(new EmptyBorder(0, 5, 0, 0));
		p3.add(oneDButton);
		
		twoDButton = new JRadioButton("2D");
		twoDButton.setBorder(new EmptyBorder(0, 5, 0, 0));
		p3.add(twoDButton);
		
		selectionGroup = new ListSelectionModelGroup();
		
		// Must follow the creation of selectionGroup, because createTable registers the new
		// table's selection model with it.
		table = createTable();
		JScrollPane scrollPane = new JScrollPane(table);
		AdcSwingUtil.installFocusBorder(table, scrollPane);
		leftPanel.add(scrollPane, new GridBagConstraints(
			0, 2, 2, 1, 1, 1, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		
		JPanel rightPanel = new JPanel(new GridBagLayout());
		rightPanel.setName("Parameters");
		mainPanel.add(rightPanel, new GridBagConstraints(
			1, 1, 1, 1, 0, 0, GridBagConstraints.SOUTHEAST, 
			GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 0), 0, 0));
		
		rowsLabel = new JLabel("Rows");
		rightPanel.add(rowsLabel, new GridBagConstraints(
			0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		
		rowsField = new NumberField();
		rightPanel.add(rowsField, new GridBagConstraints(
			1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		rowsField.setColumns(8);
		// The upper bound is 65535 (Short.MAX_VALUE * 2 + 1), the same limit that
		// validateAndGenerateNames enforces on rows, on columns and on their product.
		rowsField.setRange(1, Short.MAX_VALUE * 2 + 1);
		rowsField.setNewValue(1);
		
		rightPanel.add(Box.createVerticalGlue(), new GridBagConstraints(
			0, 1, 2, 1, 0, 0.1, GridBagConstraints.CENTER,
			GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
		
		columnsLabel = new JLabel("Columns");
		rightPanel.add(columnsLabel, new GridBagConstraints(
			0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		columnsField = new NumberField();
		rightPanel.add(columnsField, new GridBagConstraints(
			1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		columnsField.setColumns(8);
		columnsField.setRange(1, Short.MAX_VALUE * 2 + 1);
		columnsField.setNewValue(1);
		
		rightPanel.add(Box.createVerticalGlue(), new GridBagConstraints(
			0, 3, 2, 1, 0, 0.1, GridBagConstraints.CENTER,
			GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
		
		charsLabel = new JLabel("Characters");
		rightPanel.add(charsLabel, new GridBagConstraints(
			0, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		charsField = new NumberField();
		rightPanel.add(charsField, new GridBagConstraints(
			1, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		charsField.setColumns(8);
		// The field accepts zero, but validateAndGenerateNames rejects anything outside 1 to 128
		// when the type is a string type.
		charsField.setRange(0, 128);
		charsField.setNewValue(15);
		// Each change of the character count resizes and trims the string initial value through
		// syncStringLength.
		charsField.setValueChangeListener(
			(field, newValue) -> syncStringLength());
		
		rightPanel.add(Box.createVerticalGlue(), new GridBagConstraints(
			0, 5, 2, 1, 0, 0.1, GridBagConstraints.CENTER,
			GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
		
		retentiveLabel = new JLabel("Retentive");
		rightPanel.add(retentiveLabel, new GridBagConstraints(
			0, 6, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		retentiveBox = new CheckBoxEditor();
		AdcSwingUtil.installFocusHighlight(retentiveBox);
		// The default comes from application settings; updateTypeSelection overwrites it whenever
		// the type class changes and clears it for non-internal classes.
		retentiveBox.setNewValue(AppSettings.isDefaultRetentiveTags());
		rightPanel.add(retentiveBox, new GridBagConstraints(
			1, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(2, 0, 5, 0), 0, 0));
		
		rightPanel.add(Box.createVerticalGlue(), new GridBagConstraints(
			0, 7, 2, 1, 0, 0.1, GridBagConstraints.CENTER,
			GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
		
		initValueLabel = new JLabel("Initial Value");
		rightPanel.add(initValueLabel, new GridBagConstraints(
			0, 8, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		// Three cards, keyed by TagDataTypeOrder names, hold the numeric, boolean and string
		// initial-value editors; refreshDetails shows the card that matches the selected type's
		// group.
		initValueCards = new JPanel(new CardLayout(0, 0));
		rightPanel.add(initValueCards, new GridBagConstraints(
			1, 8, 1, 1, 0, 0, GridBagConstraints.WEST, 
			GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		
		numInitField = new NumberInputField();
		numInitField.setAllowEmpty(true);
		initValueCards.add(numInitField, TagDataTypeOrder.num.name());
		
		boolInitField = new CheckBoxEditor();
		AdcSwingUtil.installFocusHighlight(boolInitField);
		Box box2 = Box.createHorizontalBox();
		box2.add(boolInitField);
		initValueCards.add(box2, TagDataTypeOrder.bool.name());
		
		stringInitField = new ValueTextField();
		initValueCards.add(stringInitField, TagDataTypeOrder.string.name());
		stringInitField.setColumns(8);
		stringInitField.setColumns2(15);
		
		// A CardLayout panel prefers the size of its largest card, so fixing that as the minimum
		// keeps GridBagLayout from shrinking the panel below the widest editor.
		initValueCards.setMinimumSize(initValueCards.getPreferredSize());
		
		rightPanel.add(Box.createVerticalGlue(), new GridBagConstraints(
			0, 9, 2, 1, 0, 0.1, GridBagConstraints.CENTER,
			GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
		
		JPanel modbusPanel = new JPanel(new GridBagLayout());
		rightPanel.add(modbusPanel, new GridBagConstraints(
			0, 10, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		modbusLabel = new JLabel("Modbus Address");
		modbusPanel.add(modbusLabel, new GridBagConstraints(
			0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		// Read-only display of the base address for the selected type, zero-padded to six digits;
		// refreshDetails sets it, and the address code parses its text and adds the offset.
		modbusBaseField = new NumberField();
		modbusBaseField.setColumns(0);
		modbusBaseField.setBorder(null);
		modbusBaseField.setOpaque(false);
		modbusBaseField.setEditable(false);
		modbusBaseField.setFocusable(false);
		modbusBaseField.setFormat("%06d");
		modbusBaseField.setNewValue(0);
		modbusPanel.add(modbusBaseField, new GridBagConstraints(
			1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, 
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 5, 0));
		
		plusLabel = new JLabel("+");
		modbusPanel.add(plusLabel, new GridBagConstraints(
			2, 0, 1, 1, 0, 0, GridBagConstraints.EAST, 
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		modbusOffsetField = new NumberField();
		rightPanel.add(modbusOffsetField, new GridBagConstraints(
			1, 10, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		modbusOffsetField.setColumns(8);
		modbusOffsetField.setAllowEmpty(true);
		// Empty means no Modbus address is requested; validation then skips the address check, and
		// tag creation uses address 0.
		modbusOffsetField.setRange(1, 65536);
		
		rightPanel.add(Box.createVerticalGlue(), new GridBagConstraints(
			0, 11, 2, 1, 0, 0.1, GridBagConstraints.CENTER,
			GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
		
		rightPanel.add(new JLabel("Consecutive Tags to Create"), new GridBagConstraints(
			0, 12, 1, 1, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 2, 5), 0, 0));
		
		consecutiveField = new NumberField();
		rightPanel.add(consecutiveField, new GridBagConstraints(
			1, 12, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
		consecutiveField.setColumns(8);
		// Matches the 1 to 999 check in validateAndGenerateNames.
		consecutiveField.setRange(1, 999);
		consecutiveField.setNewValue(1);
		
		JButton button = new JButton("Add");
		// Tag creation runs inside ProgressDialog.runWithProgress; showError suspends and resumes
		// that progress dialog around each message box.
		button.addActionListener(
			e -> ProgressDialog.runWithProgress(null, "Creating tag",
				true, () -> createTags(false)));
		addButton(button);
		setDefaultButton(button);
		
		button = new JButton("Add and Close");
		button.addActionListener(
			e -> ProgressDialog.runWithProgress(null, "Creating tag",
				true, () -> createTags(true)));
		addButton(button);
		
		button = new JButton("Close");
		button.addActionListener(e -> dispose());
		addButton(button);
		setCancelButton(button);
		
		button = new JButton("Help");
		ActionRegistry.registerHelp(getRootPane(), button, "ADD_TAGS");
		addButton(button);
		
		// init needs every field above to exist, because it wires the listeners and makes the
		// initial type and array selections, which reach refreshDetails.
		init();
		
		pack();
		setMinimumSize(getPreferredSize());
	}
	
	/**
	 * Create a table for data type definitions.
	 * @return a table for data type definitions
	 */
	private HierarchicalTable createTable() {
		// The viewport is sized to the whole table instead of a fixed visible area, so a nested
		// table inside its non-scrolling pane shows every row.
		HierarchicalTable table = new HierarchicalTable() {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				return getPreferredSize();
			}
		};
		table.setCellRendererManagerEnabled(false);
		table.setCellEditorManagerEnabled(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setGridColor(new Color(200, 200, 200));
		table.setShowHorizontalLines(false);
		table.setSortable(false);
		table.setDoubleClickEnabled(false);
		table.setBackground(Color.white);
		table.setMarginBackground(Color.white);
		table.setHierarchicalColumn(-1);
		// Every table built here, top level or nested, joins the shared selection group.
		selectionGroup.add(table.getSelectionModel());
		return table;
	}
	
	/**
	 * Initialize the UI.
	 */
	private void init() {
		table.setTableHeader(null);
		table.getSelectionModel().addListSelectionListener(
			e -> refreshDetails());
		
		// Create a cell renderer
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
				// Integers come from the element-count column; in cells that cannot be edited they
				// are shown blank, so elements that are not arrays do not display the 0 that
				// firstDimension reports for them.
				boolean isInt = value instanceof Integer;
				boolean isEditable = table.isCellEditable(row, column);
				super.getTableCellRendererComponent(table, 
					isInt && !isEditable ? "" : value,
					isSelected, hasFocus, row, column);
				setHorizontalAlignment(isInt ? RIGHT : LEFT);
				// Selected cells keep the selection background; otherwise editable cells are white
				// and all others take the background of the table's parent.
				setBackground(isSelected ? getBackground() :
					isEditable ? Color.white : table.getParent().getBackground());
				return this;
			}
		};
		
		// Create a cell editor for element dimensions
		DefaultCellEditor cellEditor = new DefaultCellEditor(
			new NumberField(false, true, 1, Short.MAX_VALUE)) {
			@Override
			public Object getCellEditorValue() {
				return ((NumberField)editorComponent).getValue();
			}
		};
		
		// Create a factory for creating sub tables
		class SubtableFactory implements HierarchicalTableComponentFactory {
			@Override
			public Component createChildComponent(final HierarchicalTable table,
				Object value, int row) {
				// Create a new sub table
				HierarchicalTable subTable = createTable();
				subTable.setModel((TableModel) value);
				AdcSwingUtil.TableSupport tableSupport = () -> subTable;
				tableSupport.installCellTooltips();
				tableSupport.installHeaderTooltips();
				tableSupport.fitColumnWidths(null);
				
				// Set up renderers and editors
				subTable.setDefaultEditor(Number.class, cellEditor);
				subTable.setDefaultRenderer(Object.class, cellRenderer);
				subTable.setDefaultRenderer(Number.class, cellRenderer);
				
				// Set up listeners
				subTable.addComponentListener(new ComponentAdapter() {
					@Override
					public void componentResized(ComponentEvent e) {
						// Revalidating the parent table when the sub-table resizes lets the parent
						// row grow or shrink with it.
						table.revalidate();
					}
				});
				subTable.getSelectionModel().addListSelectionListener(
					e -> refreshDetails());
				
				subTable.setComponentFactory(new SubtableFactory());
				selectionGroup.add(subTable.getSelectionModel());
				
				JScrollPane scrollPane = new JScrollPane(
					subTable, 
					JScrollPane.VERTICAL_SCROLLBAR_NEVER,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				
				// Remove the mouse wheel listeners of the nested scroll pane
				Stream.of(scrollPane.getMouseWheelListeners()).forEach(
					mwl -> scrollPane.removeMouseWheelListener(mwl));
				
				return new TreeLikeHierarchicalPanel(scrollPane);
			}

			@Override
			public void destroyChildComponent(HierarchicalTable table,
				Component comp, int row) {
				// Reverses the registration made in createChildComponent: it digs the sub-table
				// out of the panel's scroll pane and removes its selection model from the group.
				JScrollPane scrollPane = (JScrollPane)
					((TreeLikeHierarchicalPanel)comp).getComponents()[0];
				JViewport vp = scrollPane.getViewport();
				HierarchicalTable subTable = (HierarchicalTable)vp.getView();
				selectionGroup.remove(subTable.getSelectionModel());
			}
		}
		
		table.setComponentFactory(new SubtableFactory());
		// Typing letters or digits in the top table drives the type-ahead search in keyTyped.
		table.addKeyListener(this);
		
		// Use the default renderer but customize background color
		TableCellRenderer defaultRenderer = table.getDefaultRenderer(Object.class);
		// Wraps the default renderer only to replace the unselected background with the parent's
		// background; it is installed on the top table.
		TableCellRenderer renderer2 = (t, value, isSelected,
			hasFocus, row, column) -> {
			Component c = defaultRenderer.getTableCellRendererComponent(
				t, value, isSelected, hasFocus, row, column);
			c.setBackground(isSelected ? c.getBackground() :
				this.table.getParent().getBackground());
			return c;
		};
		table.setDefaultRenderer(Object.class, renderer2);
		
		AdcSwingUtil.TableSupport tableSupport = () -> table;
		tableSupport.installCellTooltips();
		
		// After the table model is changed:
		//    - Fit the columns
		//    - Limit all but the last column to their preferred widths
		table.addPropertyChangeListener("model", e -> {
			tableSupport.fitColumnWidths(null);
			TableColumnModel columnModel = table.getColumnModel();
			IntStream.range(0, table.getColumnCount() - 1).mapToObj(
				i -> columnModel.getColumn(i)).forEach(
					c -> c.setMaxWidth(c.getPreferredWidth()));
		});
		
		// The system and user structure buttons share one panel, so hiding the parent hides both;
		// the UDI button also needs its firmware feature.
		boolean structuresEnabled = ProjectContext.getProject().isStructuresEnabled();
		sysStructButton.getParent().setVisible(structuresEnabled);
		udiStructButton.setVisible(structuresEnabled && FirmwareFeatures.Feature.UDI.isEnabled());

		// Build value-to-view button mappings for the data type selection
		typeSelector = new ValueButtonGroup(Stream.of(
			internalButton, ioButton, sysStructButton, userStructButton, udiStructButton, recipeButton)
			.filter(o -> o != null).collect(Collectors.toList()),
			Stream.of(TagTypeSource.internal, TagTypeSource.io, TagTypeSource.sysStruct,
				TagTypeSource.userStruct, TagTypeSource.udiStruct, TagTypeSource.recipe)
				.filter(s -> s.isEnabled())
				.collect(Collectors.toList())
		);

		// Build value-to-view button mappings for the array selection
		arraySelector = new ValueButtonGroup(
			Arrays.asList(noneButton, oneDButton, twoDButton),
			Arrays.asList(ArrayDimension.values()));
		
		// The change listeners are attached only after these initial selections, so the start-up
		// model and field states come from these direct update calls.
		internalButton.setSelected(true);
		updateTypeSelection();
		
		noneButton.setSelected(true);
		updateArraySelection();
		
		// Automatically update the table with a new data source as appropriate
		typeSelector.setValueChangeListener(
			(source, newValue) -> updateTypeSelection());
		
		// Update fields as appropriate
		arraySelector.setValueChangeListener(
			(source, newValue) -> updateArraySelection());
		
		if (recipeMode) {
			recipeButton.setSelected(true);
			internalButton.setEnabled(false);
			ioButton.setEnabled(false);
			sysStructButton.setEnabled(false);
			userStructButton.setEnabled(false);
			udiStructButton.setEnabled(false);
		}
	}
	
	/**
	 * Update the table when the new data source changes.
	 */
	private void updateTypeSelection() {
		// Use the new data source to create a new table model
		TagTypeSource source = (TagTypeSource) typeSelector.getValue();
		// The internal, I/O and system-structure sources return shared static models, so
		// element-count edits in them survive switching away and back. The user, UDI and recipe
		// sources build a new model from the current definitions on every switch.
		DataTypeTableModel model = source.createModel();
		table.collapseAllRows();
		table.setModel(model);
		
		// Enable 1D and 2D as appropriate
		int rank = model.getRank();
		JRadioButton[] buttons = new JRadioButton[] {
			noneButton, oneDButton, twoDButton
		};
		IntStream.range(0, buttons.length).forEach(
			i -> buttons[i].setEnabled(rank >= i));
		
		// Keep the current array option if it is still enabled; otherwise
		// fall back to the highest enabled one
		Stream.of(oneDButton, twoDButton).reduce(noneButton,
			(preset, button) -> button.isEnabled() &&
				!preset.isSelected() ? button : preset).setSelected(true);
		
		// Modify components as appropriate
		boolean internalSelected = internalButton.isSelected();
		Stream.of((JComponent)retentiveLabel, retentiveBox).forEach(c -> {
			c.setEnabled(internalSelected);
			if (c instanceof CheckBoxEditor) {
				((CheckBoxEditor)c).setSelected(
					c.isEnabled() && AppSettings.isDefaultRetentiveTags());
			}
		});
		initValueLabel.setEnabled(internalSelected);
		getInputComponents(initValueCards).forEach(
			c -> c.setEnabled(internalSelected));
		Stream.of(modbusLabel, modbusBaseField, plusLabel, modbusOffsetField).
			forEach(c -> c.setEnabled(internalSelected || ioButton.isSelected()));
		
		// Update the details
		refreshDetails();
	}
	
	/**
	 * Update fields as appropriate when the array selection changes.
	 */
	private void updateArraySelection() {
		Stream.of(rowsLabel, rowsField).forEach(
			c -> c.setEnabled(twoDButton.isSelected()));
		Stream.of(columnsLabel, columnsField).forEach(
			c -> c.setEnabled(oneDButton.isSelected() ||
				twoDButton.isSelected()));
	}
	
	/**
	 * Refresh the details panel (on the right) according to the type selection.
	 * This should be called when the value of any component used for data type
	 * selection changes.
	 */
	private void refreshDetails() {
		// Get the current selection
		HierarchicalTable table = this.table;
		// This is the model row in the top table. A selection inside a nested table resolves to
		// the top-level row that contains it, and -1 means nothing is selected.
		int row = findSelectedRow(table);
		DataTypeTableModel model = (DataTypeTableModel)table.getModel();
		ArrayDimension selectedDimension = (ArrayDimension) arraySelector.getValue();
		// Maps the row's base type to its variant for the chosen array dimension; the result is
		// null when no row is selected.
		TagDataType selectedType = model.resolveType(row, selectedDimension);
		
		// If this is a text type, then enable the character field; otherwise
		// disable it
		Stream.of(charsLabel, charsField).forEach(
			c -> c.setEnabled(selectedType != null &&
				selectedType.getGroup() == TagDataTypeGroup.TEXT));
		
		// Pick different input components for different types
		TagDataTypeGroup group = selectedType != null ? 
			selectedType.getGroup() :
			TagDataTypeGroup.TEXT;
		((CardLayout)initValueCards.getLayout()).show(
			initValueCards, group.getOrder(false).name());
		// Finds the editor on the visible card; while the dialog is displayed, isShowing is true
		// only for the components of the current card.
		Component comp = getInputComponents(initValueCards).filter(
			c -> c.isShowing()).findFirst().orElse(null);
		if (comp instanceof NumberInputField) {
			NumberInputField nif = (NumberInputField)comp;
			
			Runnable r = group == TagDataTypeGroup.INT ?
				nif::undo : nif::redo;
			r.run();
			
			// The bounds come from the deepest unit type, so an array of a numeric type gets the
			// bounds of its element type.
			double min = selectedType.getDeepestUnitType().getMinValue().doubleValue();
			double max = selectedType.getDeepestUnitType().getMaxValue().doubleValue();
			nif.setRange(min, max);
			Number value = (Number)nif.getValue();
			// An existing value is clamped into the new range; for example, 300 is replaced by the
			// maximum after switching to a type whose maximum is 255. An empty value stays empty.
			if (value != null) {
				double d = value.doubleValue();
				nif.setNewValue(String.valueOf(
					d > max ? max : d < min ? min : d));
			}
		}
		
		// Update base address
		modbusBaseField.setNewValue(model.getBaseAddress(row, selectedDimension));
	}
	
	/**
	 * Get a stream of all input components in the given container.
	 * @param container a Swing container
	 * @return a stream of all input components in the given container
	 */
	private Stream<Component> getInputComponents(Container container) {
		// Recurses through nested containers, so an editor wrapped in a Box, such as the boolean
		// checkbox, is still found; only EditorField instances are returned, in depth-first
		// order.
		return Stream.of(container.getComponents()).flatMap(
			c -> Stream.concat(
				c instanceof EditorField ? Stream.of(c) : Stream.empty(),
				c instanceof Container ?
					getInputComponents((Container)c) : Stream.empty()));
	}
	
	/**
	 * Synchronize the initial text field to the string length.
	 */
	private void syncStringLength() {
		int maxLength = (Integer)charsField.getValue();
		stringInitField.setColumns2(maxLength);
		String s = (String)stringInitField.getValue();
		// Example: lowering the count to 5 turns an initial value of "Hello World" into "Hello";
		// shorter values are kept unchanged.
		if (s.length() > maxLength) {
			stringInitField.setNewValue(s.substring(0, maxLength));
		}
	}
	
	/**
	 * Selects and scrolls to the first row whose name starts with the
	 * characters typed so far. The typed characters are collected as long as
	 * each keystroke follows the previous one within the time-out.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		char keyChar = e.getKeyChar();
		// Only letters and digits extend the prefix; any other key leaves both the prefix and the
		// timer untouched.
		if (Character.isLetterOrDigit(keyChar)) {
			// Reset key sequence if the time-out expires
			if (lastKeyTime + keyPrefixTimeout <
				System.currentTimeMillis()) {
				keyPrefix = "";
			}
			
			// Store current time
			lastKeyTime = System.currentTimeMillis();
			
			// Append the new character to the sequence of keystrokes, so
			// ordinary navigation of the list by individual characters goes
			// through the list so long as keystrokes occur within the time-out
			// interval
			keyPrefix += Character.toLowerCase(keyChar);
			
			// Searches only the top-level table and compares column 0 without regard to case; the
			// first matching row is selected and scrolled into view, and if nothing matches the
			// selection stays as it was.
			JTable table = this.table;
			for (int i = 0, max = table.getRowCount(); i < max; i++) {
				String s = ((String)table.getValueAt(i, 0)).toLowerCase();
				if (s.startsWith(keyPrefix)) {
					table.setRowSelectionInterval(i, i);
					table.scrollRectToVisible(table.getCellRect(i, 0, true));
					break;
				}
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Generate multiple tag names based on a tag name to generate and the
	 * count of the tags to generate. The values are automatically incremented
	 * by 1 for multiple tag names.
	 * @param tagName the tag name to generate
	 * @param count the count of tag names to generate
	 * @return multiple tag names incremented by 1 from an incoming tag name
	 */
	private List<String> generateTagNames(String tagName, int count) {
		// Splits the name into a root and a trailing number of at most nine digits, so the number
		// fits an int, then counts upward from that number while keeping its width.
		List<String> tagNamesList = new ArrayList<>();
		// Find the right-most non-digit character among the last 9 characters
		int tagNameLen = tagName.length();
		// The scan for the end of the root runs backward over at most the last nine characters. If
		// all of them are digits, rootPos is 0 and the length check below moves the excess leading
		// digits into the root.
		int tagPos = Math.max(0, tagNameLen - 9);
		OptionalInt tagNameOptPos = IntStream.range(tagPos, tagNameLen).map(i -> tagNameLen - i - 1 + tagPos).filter(i -> 
			!Character.isDigit(tagName.charAt(i))).findFirst();
		// Example: "Pump009" gives the root "Pump", the number "009" and a next value of 10.
		// "Tank" gives an empty number, so numbering starts at 1 and yields "Tank1", "Tank2".
		int rootPos = tagNameOptPos.isPresent() ? tagNameOptPos.getAsInt() + 1 : 0;
		String root = tagName.substring(0, rootPos);
		String num = tagName.substring(rootPos, tagName.length());
		int numLen = num.length();
		if (numLen > 9) {
			int offset = numLen - 9;
			root += num.substring(0, offset);
			num = num.substring(offset);
			numLen = 9;
		}
		
		int val = numLen > 0 ?
			Integer.parseInt(num) + 1 :
			1;
		// The given name is always the first entry, so the list is never empty, even for a count
		// of 1.
		tagNamesList.add(tagName);
		
		for (int i = 1; i < count; i++, val++) {
			String newNumString = String.valueOf(val);
			// Leading characters of the old number pad the new value to the old width. With "009",
			// the value 10 has two digits, so one leading "0" is kept, giving "Pump010" and then
			// "Pump011". When the new value is wider, "Pump9" followed by 10 becomes "Pump10".
			int offset = numLen - newNumString.length();
			String newTagName = root + (offset <= 0 ? "" :
				num.substring(0, offset)) + newNumString;
			// Any generated name longer than 32 characters aborts the whole list with an
			// IllegalArgumentException whose message names that name.
			if (newTagName.length() > 32) {
				tagNamesList.clear();
				throw new IllegalArgumentException("Tag name \"" +
					newTagName + "\" would be too long.");
			}
			
			tagNamesList.add(newTagName);
		}
		
		return tagNamesList;
	}
	
	/**
	 * Validates all input values.
	 * @param tagDataType the data type
	 * @param structTypeName the structure name
	 * @return a list of tag names to create in case all input values are valid;
	 *	or <code>null</code> if there is a problem with one or more input values
	 */
	private List<String> validateAndGenerateNames(TagDataType tagDataType,
		String structTypeName) {
		// The checks run in a fixed order and stop at the first failure, which is reported with
		// showError and signalled by returning null.
		String displayTagName = ((String)tagNameField.getValue()).trim();
		if (displayTagName.length() == 0) {	
			showError("Tag name is empty");
			return null;
		}
		if (!TagUtil.isPlainTagName(displayTagName, false)) {
			showError("Tag name is too long or contains illegal characters");
			return null;
		}
		
		// Validate the tag data type
		int dataType = tagDataType.getTypeNumber();
		// createTags passes UNKNOWN when no row is selected, and any type number at or below it is
		// treated as no selection.
		if (dataType <= TagDataType.UNKNOWN.getTypeNumber()) {
			showError("A data type has to be selected");
			return null;
		}
		
		// Validate the count of tags to create
		int count = (Integer)consecutiveField.getValue();
		if (count < 1 || count > 999) {
			showError(
				"Number of tags to create must be at least 1 and at most 999");
			return null;
		}
		
		// Validate tag name
		TagDictionary tagDictionary = ProjectContext.getTagDictionary();
		// Names are generated for the full count before any existence check, so a clash anywhere
		// in the sequence rejects the whole batch.
		List<String> tagNamesList;
		try {
			tagNamesList = generateTagNames(displayTagName, count);
			String tagName = tagNamesList.stream().filter(n ->
				tagDictionary.getTag(n) != null).findFirst().orElse(null);
			if (tagName != null) {
				showError("Tag name '" + tagName + "' already exists");
				return null;
			}
		} catch (IllegalArgumentException iae) {
			showError(iae.getMessage());
			return null;
		}
		
		// Validate the character count
		int stringLength = (Integer)charsField.getValue();
		// The character limit matters only for string types; for other types the value is read
		// here but not checked.
		if (TagUtil.isStringType(dataType) &&
			(stringLength < 1 || stringLength > 128)) {
			showError(
				"Number of characters must be at least 1 and at most 128");
			return null;
		}
		
		// If the data type to create is an array of structs, then the UDS
		// type must not contain I/O tags
		if (tagDataType == TagDataType.AR1USTRUC) {
			var structDef =
				UDSDefinitions.getInstance().getDefinitionByName(
					structTypeName);
			if (structDef.containsDeviceDataType()) {
				showError("An array of structures that contain tags of " +
					"I/O type is not allowed");
				return null;
			}
		}
		
		// Validate dimensions
		int columns = TagUtil.isArrayTypeCode(dataType) ?
			(Integer)columnsField.getValue() : 1;
		int rows = TagUtil.isArray2DType(dataType) ?
			(Integer)rowsField.getValue() : 1;
		if (rows < 1 || rows > Short.MAX_VALUE * 2 + 1) {
			showError(
				"Number of rows must be at least 1 and at most " +
					(Short.MAX_VALUE * 2 + 1));
			return null;
		}
		
		if (columns < 1 || columns > Short.MAX_VALUE * 2 + 1) {
			showError(
				"Number of columns must be at least 1 and at most " +
					(Short.MAX_VALUE * 2 + 1));
			return null;
		}
		
		// Prevent array type with too many cells. The maximum number
		// of cells is 65535.
		if ((Short.MAX_VALUE * 2 + 1) / columns < rows) {
			showError(
				"Number of cells (rows times columns) cannot exceed " +
				(Short.MAX_VALUE * 2 + 1));
			return null;
		}
		
		// See if the addresses of each tag to create are available (a modbus
		// address is assigned to a tag when created)
		if (!TagUtil.isStructureType(dataType)) {
			AdcModbusAddress cloud = ProjectContext.getProject().getModbusAddrOption();
			Integer offset = (Integer)modbusOffsetField.getValue();
			
			// The modbus offset must be from 1 to 65536
			if (offset != null &&
				(offset < 1 || offset > 65536)) {
				showError("Modbus must be at least 1 and at most 65536");
				return null;
			}
			
			// The start is the displayed base address plus the offset; for example, a base of 1000
			// with an offset of 5 gives 1005.
			int offsetStart = offset != null ? 
				Integer.parseInt(modbusBaseField.getText()) + offset :
				0;
			// The size covers every cell of every tag: 3 tags of a 1D array with 10 columns need
			// 30 times the per-element address size, and string tags use a size derived from the
			// character count.
			int modbusSize = count * columns * rows *  
				(TagUtil.isStringType(dataType) ? 
					AdcString.ModbusSize(stringLength) :
					cloud.getAddressSize(dataType));
			if (offset != null && !cloud.isAvailable(dataType, offsetStart, 0, modbusSize)) {
				showError("One or more modbus addresses are not available");
				return null;
			}
		}
		
		return tagNamesList;
	}
	
	/**
	 * Create tags for the types/values selected in the dialog. If an error
	 * occurs, the tag creation is undone.
	 * @param close <code>true</code> to close the dialog when done;
	 *	<code>false</code> otherwise
	 */
	private void createTags(boolean close) {
		// The lock is taken before anything else; if it cannot be taken, the dialog reports that
		// and creates nothing.
		TagDatabase tagDB = TagDatabase.getInstance();
		
		try {
			tagDB.lock(false);
		} catch (LockException e) {
			showError("Tag DB is not available. Please try again later.");
			return;
		}
		
		try {
			HierarchicalTable table = this.table;
			
			// Find the selected row at the current hierarchy level
			int row = findSelectedRow(table);
			DataTypeTableModel model = (DataTypeTableModel)table.getModel();
			ArrayDimension selectedDimension = (ArrayDimension) arraySelector.getValue();
			TagDataType dataType = model.resolveType(row, selectedDimension);
			// For structure types, the struct name is the text in column 0 of the selected row,
			// which in structure lists is the definition name.
			String structTypeName = dataType != null && dataType.getGroup() ==
				TagDataTypeGroup.STRUCT ?
				(String)model.getValueAt(row, 0) : null;
			
			// Validate the input and get a list of tag names to create in case
			// all input values are valid
			List<String> tagNamesList = validateAndGenerateNames(dataType != null ?
				dataType : TagDataType.UNKNOWN, structTypeName);
			
			// A failed validation returns from inside the try, so the finally block still fires
			// tagsChanged.
			if (tagNamesList == null) {
				return;
			}
			
			// Set array dimensions
			int n = dataType.getCategory().getRank();
			int[] dimensions = new int[n];
			if (n > 0) {
				dimensions[0] = (Integer)columnsField.getValue();
				if (n > 1) {
					dimensions[1] = (Integer)rowsField.getValue();
				}
			}
			
			int stringLength = (Integer)charsField.getValue();
			// Reads the initial value from the visible card, the same card refreshDetails chose; a
			// null value is passed on as a null initial value.
			Object obj = ((EditorField)getInputComponents(initValueCards).filter(
				c -> c.isShowing()).findFirst().get()).getValue();
			String initValue = obj != null ? obj.toString() : null;
			// Get modbus address
			Integer offset = (Integer)modbusOffsetField.getValue();
			
			// Starting modbus address, or 0 if no offset is given
			int offsetStart = offset != null ? 
				Integer.parseInt(modbusBaseField.getText()) + offset :
				0;
			
			// Now we're ready to create tags
			UndoManager.beginGroup("Adding Tags", "adding tags", null, null);
			
			boolean checkSize = true;
			int modbusAddress = offsetStart;
			boolean retentive = (Boolean)retentiveBox.getValue();
			// Retentive bookkeeping is reset before the batch, and verifyRetentiveSize checks it
			// after the loop.
			AdcTag.resetRetentiveStatus();
			UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit());
			// notify re-enables tag database notifications and fires a single update. It is
			// registered as a callback pair here and again after the loop with the two actions
			// swapped, so the two pairs bracket the added tags.
			Runnable notify = () -> {
				tagDB.setNotifyEnabled(true);
				tagDB.fireListenersUpdate();
			};
			UndoManager.addStep(() -> tagDB.setNotifyEnabled(false),
				() -> notify.run());
			
			for (String tagName : tagNamesList) {
				int tagType = dataType.getTypeNumber();
				
				// Before creating the first tag, check to see if space is available
				// for this type of tag
				if (checkSize) {
					if (!tagDB.checkTagSpace(tagType,
						IntStream.of(dimensions).reduce(1, (a, b) -> a * b) * 
							tagNamesList.size(), stringLength, structTypeName, null, null)) {
						break;
					} else {
						checkSize = false;
					}
				}
				
				AdcTag newTag;
				// Create a new tag based on input values
				if (structTypeName != null) {
					StructElementDef definition = model.getElementDef(row);
					newTag = new AdcTag(tagName, tagType, structTypeName, definition, retentive, dimensions);
					if (recipeMode || (recipeButton != null && recipeButton.isSelected())) {
						newTag.setIsRecipe();
					}
					// System-structure tags get no comment; user, UDI and recipe structure tags
					// copy the comment of their definition.
					if (dataType.getDeepestUnitType() != TagDataType.SSTRUC) {
						var struct2 = ProjectDataUtils.findStructure(structTypeName);
						newTag.setComment(struct2.getComment());
					}
				} else {
					newTag = new AdcTag(tagName, tagType, initValue,
						stringLength, Boolean.valueOf(retentive), modbusAddress, dimensions);
				}
				// A name that matches another system id is reported and then thrown as an
				// IllegalArgumentException, which the catch below turns into a discarded group
				// without logging.
				if (!TagUtil.isUnambiguousName(newTag.getTagName(), newTag.getSystemId())) {
					showError(Resources.getText("apps/uilabels/AdcTagnameDb", "TAGNAME_SPOOFS_SYSID"));
					throw new IllegalArgumentException("tagName equals another SysId");
				}
				tagDB.addTag(newTag);
				// With an offset, each following tag starts right after the last address of the
				// previous tag; without one, every tag is created with address 0.
				if (offset != null) {
					modbusAddress = newTag.getModbusLastAddr() + 1;
				}
			}
			
			UndoManager.addStep(() -> notify.run(),
				() -> tagDB.setNotifyEnabled(false));
			
			// Commit only if tags were created and the retentive size is valid
			if (checkSize || !AdcTag.verifyRetentiveSize()) {
				UndoManager.cancelGroup();
			} else {
				UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
				UndoManager.endGroup();
				if (close) {
					dispose();
				}
			}
		} catch (Exception e) {
			tagDB.setNotifyEnabled(true);
			// IllegalArgumentException and ProgramException failures are only shown to the user;
			// any other exception is also logged.
			if (!(e instanceof IllegalArgumentException ||
				e instanceof ProgramException)) {
					ErrorLogger.log(e);
			}
			showError("Tag creation is being undone due to the error:\n" + 
				e.getMessage());
			UndoManager.cancelGroup();
		} finally {
			// Runs after every path through the try, including validation failures and a failed
			// space check, so listeners are always told that the tags may have changed.
			tagDB.fireTagsChanged();
		}
	}
	
	/**
	 * Show an error message window.
	 * @param message the error message
	 */
	private void showError(String message) {
		// The progress dialog is suspended while the modal error box is open and resumed
		// afterwards, because errors are raised from the task that runs under it.
		ProgressDialog.suspendProgress();
		JOptionPane.showMessageDialog(this, 
			message,
			"Error",
			JOptionPane.ERROR_MESSAGE);
		ProgressDialog.resumeProgress();
	}
	
	/**
	 * Returns the model row at this table's level that is either selected itself or contains a
	 * selected row in an expanded nested table, recursing through every expanded level; returns -1
	 * if there is none. The loop visits all rows, so the last matching row wins.
	 */
	private int findSelectedRow(HierarchicalTable table) {
		// Stopping an active edit first commits a typed element count to the model before the
		// selection is used.
		if (table.isEditing()) {
			// Terminate editing so the last non-committed value goes
			// into the table model
			table.getCellEditor().stopCellEditing();
		}
		
		int row = -1;
		for (int i = 0, rows = table.getRowCount(); i < rows; i++) {
			if (table.isRowSelected(i)) {
				row = table.convertRowIndexToModel(i);
			}
			if (table.isExpanded(i)) {
				JScrollPane scrollPane = (JScrollPane)
					((Container)table.getChildComponentAt(i)).getComponents()[0];
				JViewport vp = scrollPane.getViewport();
				HierarchicalTable subTable = (HierarchicalTable)vp.getView();
				if (findSelectedRow(subTable) >= 0) {
					row = table.convertRowIndexToModel(i);
				}
			}
		}
		return row;
	}
	 
	/**
	 * Table model for one level of a structure. Rows are elements, and the columns are name, type
	 * and an optional element count; the rows mirror a StructElementDef, from which nested child
	 * models are built when a row expands.
	 */
	private static class StructTableModel extends DefaultTableModel
		implements HierarchicalTableModel {

		private StructElementDef structDef;
		private boolean hasDimensionColumn;
		
		StructTableModel() {
			// The root model starts with an empty definition, which populateDefinition fills from
			// the rows once they are set.
			structDef = new StructElementDef("");
		}
		
		StructTableModel(StructTableModel parent, int row) {
			// Build a list of elements based on the struct type
			structDef = parent.structDef.getElementDef(row);
			hasDimensionColumn = TagUtil.isStructPlcType(parent.structDef.getElementDataType(row));
			
			setDataVector(
				IntStream.range(0, structDef.getElementCount()).mapToObj(
					i -> new Object[] {
						structDef.getElementName(i),
						structDef.getBasicElementType(i),
						firstDimension(structDef.getDimensions(i))}).
					toArray(i -> new Object[i][]),
					new Object[] {"Name", "Type", "Elements"});
		}
		
		void populateDefinition(List<TagDataType> dataTypeList,
			boolean hasDimensionColumn) {
			// Adds one element per row, named from column 0 and typed by the matching list entry,
			// so the list needs exactly one type per row, in the same order.
			IntStream.range(0, getRowCount()).forEach(i -> {
				structDef.add((String)getValueAt(i, 0),
					dataTypeList.get(i).getTypeNumber(),
					false, 0, "", (String)getValueAt(i, 0), null);
			});
			this.hasDimensionColumn = hasDimensionColumn;
		}
		
		private int firstDimension(int[] dimensions) {
			// Scalars have no dimensions and report 0; for elements with more than one dimension,
			// only the first is shown.
			return dimensions.length > 0 ? dimensions[0] : 0;
		}

		/**
		 * Return the element definition.
		 * @return the element definition
		 */
		StructElementDef getElementDef(int row) {
			return structDef.getElementDef(row);
		}
		
		@Override
		public int getColumnCount() {
			return hasDimensionColumn ? 3 : 2;
		}

		@Override
		public boolean hasChild(int row) {
			// The element has a child only if it is based on a structure;
			// otherwise it has no child
			return structDef.getStructureTypeName(row) != null; 
		}
		
		@Override
		public boolean isHierarchical(int column) {
			return true;
		}
		
		@Override
		public boolean isExpandable(int row) {
			return hasChild(row);
		}
	
		@Override
		public Object getChildValueAt(int row) {
			// If the element is based on a struct, then return its child
			return new StructTableModel(this, row);
		}
		
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Column 2 reports Number so that the number editor and renderer installed by the
			// sub-table factory apply to it.
			return columnIndex == 2 ? Number.class : Object.class;
		}
		
		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 2 &&
				TagUtil.isArrayTypeCode(structDef.getElementDataType(row));
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			// The element-count column is read from the definition rather than from the stored row
			// data, so it always reflects what setValueAt wrote.
			return column < 2 ? super.getValueAt(row, column) :
				Integer.valueOf(firstDimension(structDef.getDimensions(row)));
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) {
			// Writes a one-dimensional size into the definition whatever the column; only column 2
			// is editable, and the stored row data is left unchanged.
			structDef.setDimensions(row, new int[] {(Integer)aValue});
		}
	}
	
	/**
	 * Top-level list of selectable types: each row pairs display text with a TagDataType, and the
	 * rank tells the dialog how many array dimensions the list allows.
	 */
	private static class DataTypeTableModel extends StructTableModel {
		/**
		 * Built once when the class loads and shared by every dialog, so these models and any
		 * edits made in them persist between uses.
		 */
		private static DataTypeTableModel internalTypes =
			new DataTypeTableModel(true);
		private static DataTypeTableModel ioTypes =
			new DataTypeTableModel(false);
		private static DataTypeTableModel sysStructTypes =
			new DataTypeTableModel(PDSDefinitions.getAllPDSs());
		
		private List<TagDataType> dataTypes;
		private boolean twoColumns;
		private int rank;
		
		private DataTypeTableModel(boolean internal) {
			// Keeps categorized scalar types that are not structures, split into internal or I/O.
			// Internal lists get rank 2 and I/O lists rank 0, so I/O tags cannot be arrays.
			List<TagDataType> list = Stream.of(TagDataType.values()).filter(
				t -> t != TagDataType.UNKNOWN && t.isCategorized() &&
				t.getRank() == 0 &&
				t.getGroup() != TagDataTypeGroup.STRUCT &&
				(internal ? t.isInternal() : t.isIo())).collect(
					Collectors.toList());
			setupRows(list, (internal ? 2 : 0),
				list.stream().map(e -> new Object[] {e.toString()}).toArray(
					i -> new Object[i][]),
				Collections.nCopies(1, "").toArray(), false, false);
		}
		
		private DataTypeTableModel(PDS[] pdss) {
			// System structures are listed by name with their comments, sorted by name. Every row
			// resolves to SSTRUC, so sorting only the row data keeps the pairing with dataTypes;
			// the rank of 1 allows 1D arrays.
			setupRows(
				IntStream.range(0, pdss.length).mapToObj(
					i -> TagDataType.SSTRUC).collect(Collectors.toList()),
				1,
				Stream.of(pdss).sorted((a, b)  -> a.getName().compareTo(
					b.getName())).map(t -> new Object[] {
						t.getName(), t.getComment()}).
						toArray(s -> new Object[s][]),	
				Collections.nCopies(2, "").toArray(), true, false);
		}
		
		private DataTypeTableModel(List<? extends Structure> structs,
			TagDataType dataType) {
			// Same layout for user, UDI and recipe structures of a given type; every row has the
			// same type, so sorting the row data does not break its pairing with dataTypes.
			setupRows(
				IntStream.range(0, structs.size()).mapToObj(i -> dataType).
					collect(Collectors.toList()),
				1, 
				structs.stream().sorted(
					(a, b)  -> a.getName().compareTo(b.getName())).map(
						t -> new Object[] {t.getName(), t.getComment()}).
						toArray(s -> new Object[s][]),	
				Collections.nCopies(2, "").toArray(), true, true);
		}
		
		/**
		 * setDataVector must run before populateDefinition, because populateDefinition reads the
		 * element names from the rows just set.
		 */
		private void setupRows(List<TagDataType> dataTypeList, int rank,
			Object[][] data, Object[] colNames, boolean showComments,
			boolean hasDimensionColumn) {
			dataTypes = dataTypeList;
			twoColumns = showComments;
			this.rank = rank;
			super.setDataVector(data, colNames);
			populateDefinition(dataTypeList, hasDimensionColumn);
		}
		
		private TagDataType resolveType(int row, ArrayDimension dim) {
			// The dimension's ordinal serves as the rank: none is 0, oneD is 1 and twoD is 2; a
			// null dimension counts as a scalar.
			int rank = dim != null ? dim.ordinal() : 0;
			return row < 0 ? null :
				dataTypes.get(row).getTypeByRank(rank);
		}
		
		private int getRank() {
			return rank;
		}
		
		private int getBaseAddress(int row, ArrayDimension dim) {
			// Any failure, including a null type when no row is selected, yields address 0.
			TagDataType type = resolveType(row, dim);
			try {
				return AdcModbusAddress.getBaseAddress(type.getTypeNumber());
			} catch (Exception e) {
				return 0;
			}
		}
		
		@Override
		public int getColumnCount() {
			// Top-level lists show one column, or two when comments are shown, whatever the
			// dimension-column flag says.
			return twoColumns ? 2 : 1;
		}
	}

	/**
	 * Declaration order matters: resolveType uses the ordinals as ranks, and they line up with the
	 * None, 1D and 2D buttons.
	 */
	enum ArrayDimension {
		none, oneD, twoD;
	}
	
	/**
	 * Each source supplies the model for one data-type class button; the declaration order differs
	 * from the button order, but init builds both of its lists in the same explicit order.
	 */
	enum TagTypeSource {
		internal(() -> DataTypeTableModel.internalTypes, true), 
		io(() -> DataTypeTableModel.ioTypes, true), 
		sysStruct(() -> DataTypeTableModel.sysStructTypes, true), 
		recipe(() -> new DataTypeTableModel(UDSDefinitions.getInstance().getRecipeList(), TagDataType.USTRUC), 
			FirmwareFeatures.Feature.RECIPES.isEnabled()), 
		userStruct(() ->
			new DataTypeTableModel(UDSDefinitions.getInstance().getDefinitionList(), TagDataType.USTRUC), true), 
		udiStruct(() -> 
            new DataTypeTableModel(UDIDataManager.getInstance().getUDIDefs(), TagDataType.UDISTRUC), true);
		
		private Supplier<DataTypeTableModel> provider;
		private boolean enabled;
		
		private TagTypeSource(Supplier<DataTypeTableModel> provider,
			boolean enabled) {
			this.provider = provider;
			this.enabled = enabled;
		}

		private DataTypeTableModel createModel() {
			return provider.get();
		}
		
		private boolean isEnabled() {
			return enabled;
		}
	}
}
