/*
 * Edits one high-speed I/O module: its name, the shared hot-swap options, a status tag for each
 * input point, output point and register, and two module-level feedback tags. Construction reads
 * the point counts and function names from the module, then builds a tabbed form with one
 * two-column table per group. The input tab is always present. The output and register tabs exist
 * only when their counts are above zero. loadFrom fills the editors from the module's option, and
 * validateInput checks a changed name. hasChanges and collectValues then look at the editors'
 * changed flags, and buildModuleOption copies the module's option and overwrites only the parts
 * that were changed.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.HotSwapOptionPanel;
import com.renlalio.apps.pac.plc.module.HsModuleTablePanel;
import com.renlalio.apps.formline.FormLine;
import com.renlalio.apps.ui.FormPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class HsModulePanel extends JPanel implements ModuleSettings {

	/**
	 * Pixel height of every table row; it also sizes the output and register tables below.
	 */
	protected final int ROW_HEIGHT = 20;
	protected final int TABLE_WIDTH = 450;

	protected AdcHsModule module;

	protected FormLine moduleNameField;
	protected HotSwapOptionPanel commonPanel;

	protected ExtendedTable inputTable;
	protected ExtendedTable outputTable;
	protected ExtendedTable registerTable;

	/**
	 * Display names, one per point in index order, built by loadFunctionNames().
	 */
	protected Vector<String> inputNames;
	protected Vector<String> outputNames;
	protected Vector<String> registerNames;

	/**
	 * Filled by loadCounts(); a zero output or register count means that table is never created
	 * and its field stays null.
	 */
	protected int inputCount;
	protected int outputCount;
	protected int registerCount;

	/**
	 * Module-level feedback tags, included in hasChanges(), buildModuleOption() and
	 * getTagEditors().
	 */
	protected TagNamePicker moduleErrorField;
	protected TagNamePicker moduleReadyField;
	protected HsModuleTablePanel parent;

	protected TagDictionary tagProvider;

	public HsModulePanel(HsModuleTablePanel parent, AdcHsModule module, int columnCount) {
		this(module, columnCount);

		// Set after chaining, because the other constructor always sets parent to null.
		this.parent = parent;
	}

	public HsModulePanel(AdcHsModule module, int columnCount) {
		this.parent = null;
		registerCount = 0;
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.module = module;
		this.tagProvider = ProjectContext.tagDictionary();
		// Must come before buildLayout(), which sizes and creates the tables from the counts read
		// here.
		loadFunctionNames();
		buildLayout();
	}

	protected void buildLayout() {
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		GridBagConstraints gridbag = new GridBagConstraints();
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.insets.top = 5;
		gridbag.insets.bottom = 0;
		gridbag.fill = GridBagConstraints.HORIZONTAL;
		gridbag.anchor = GridBagConstraints.FIRST_LINE_START;
		gridbag.weightx = 1;
		moduleNameField = new FormLine(16);
		moduleNameField.setLabel(Resources.getText("apps/uilabels/AdcModuleView", "MODULE_NAME"));
		moduleNameField.setFieldColumns(16);
		FormPanel group = new FormPanel();
		group.setOpaque(false);
		group.addRow(moduleNameField.getLabelComponent(), moduleNameField.getEditorComponent());
		add(group, gridbag);

		commonPanel = new HotSwapOptionPanel((AdcModule) module);
		gridbag.fill = GridBagConstraints.HORIZONTAL;
		gridbag.anchor = GridBagConstraints.LINE_START;
		gridbag.gridx = 0;
		gridbag.gridy++;
		gridbag.gridwidth = 2;
		add(commonPanel, gridbag);

		gridbag.gridy++;
		gridbag.insets.top = 10;
		gridbag.insets.left = 0;
		gridbag.fill = GridBagConstraints.NONE;
		gridbag.anchor = GridBagConstraints.CENTER;
		JTabbedPane tabPane = new JTabbedPane();

		// INPUTS TAB
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 1));
		inputTable = createTable(inputCount, inputNames);

		panel.add(new JScrollPane(inputTable));
		// Input rows are counted as 20 pixels when registers exist and 22 otherwise; 8 inputs with
		// no registers give 176.
		int viewHeight = registerCount > 0 ? 20 : 22;
		int maxHeight = inputTable.getRowCount() * viewHeight;
		Dimension size = new Dimension(450, maxHeight);
		inputTable.setPreferredSize(size);
		Border loweredbevel;
		loweredbevel = BorderFactory.createEtchedBorder();
		inputTable.setBorder(loweredbevel);
		tabPane.addTab(Resources.getText("apps/uilabels/AdcModuleView", "HSX_INPUT_POINTS"), panel);

		if (outputCount > 0) {
			// Outputs
			panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 1));
			outputTable = createTable(outputCount, outputNames);
			panel.add(new JScrollPane(outputTable));
			// The output table is rows times 20, and maxHeight keeps the tallest table so far, so
			// the tab pane fits the largest tab.
			viewHeight = outputTable.getRowCount() * ROW_HEIGHT;
			maxHeight = viewHeight > maxHeight ? viewHeight : maxHeight;
			size = new Dimension(450, viewHeight);
			outputTable.setPreferredSize(size);
			loweredbevel = BorderFactory.createEtchedBorder();
			outputTable.setBorder(loweredbevel);
			tabPane.addTab(Resources.getText("apps/uilabels/AdcModuleView", "HSX_OUTPUT_POINTS"), panel);
		}
		
		if (registerCount > 0) {
			// Registers
			panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 1));
			registerTable = createTable(registerCount, registerNames, true);
			panel.add(new JScrollPane(registerTable));
			// Register height is rows times 20 plus 16; 4 registers give 96.
			viewHeight = registerTable.getRowCount() * ROW_HEIGHT + 16;
			maxHeight = viewHeight > maxHeight ? viewHeight : maxHeight;
			size = new Dimension(450, viewHeight);
			registerTable.setPreferredSize(size);
			loweredbevel = BorderFactory.createEtchedBorder();
			registerTable.setBorder(loweredbevel);
			tabPane.addTab(Resources.getText("apps/uilabels/AdcModuleView", "HSX_REGISTERS"), panel);
		}
		
		add(tabPane, gridbag);
		// The tab pane adds 40 or 44 to the tallest table; 8 inputs with no registers give 176 +
		// 44 = 220.
		viewHeight = registerCount > 0 ? maxHeight + 40 : maxHeight + 44;
		tabPane.setPreferredSize(new Dimension(460, viewHeight));

		gridbag.gridy++;
		gridbag.insets.top = 5;
		gridbag.fill = GridBagConstraints.HORIZONTAL;
		gridbag.anchor = GridBagConstraints.LINE_START;
		gridbag.fill = GridBagConstraints.HORIZONTAL;
		gridbag.anchor = GridBagConstraints.LINE_START;

		gridbag.gridy++;
		gridbag.insets.top = 15;
		JLabel header = new JLabel("<html><u><font size=3>Status Feedback</font></u></html>");
		add(header, gridbag);
		gridbag.insets.top = 3;
		gridbag.gridy++;
		gridbag.gridx = 0;
		gridbag.fill = GridBagConstraints.NONE;
		JPanel h2 = new JPanel();
		h2.setLayout(new GridBagLayout());
		h2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets.top = 5;
		c.insets.bottom = 5;
		c.insets.right = 10;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1;
		moduleErrorField = new TagNamePicker();
		// The error-code picker offers numeric output tags, while the ready picker below offers
		// boolean output tags.
		moduleErrorField.setDictionary(ProjectContext.tagDictionary(), new DataTypeMap(DataType.NUMBER_OUT, false, false));
		moduleErrorField.setName(Resources.getText("apps/uilabels/AdcModuleView", "MODULE_ERROR_CODE"));
		JLabel l = new JLabel(moduleErrorField.getLabel());
		h2.add(l, c);
		c.gridx++;
		h2.add(moduleErrorField, c);
		c.gridx = 0;
		c.gridy++;
		moduleReadyField = new TagNamePicker();
		moduleReadyField.setDictionary(ProjectContext.tagDictionary(), new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
		moduleReadyField.setName(Resources.getText("apps/uilabels/AdcModuleView", "MODULE_READY_BIT"));
		l = new JLabel(moduleReadyField.getLabel());
		h2.add(l, c);
		c.gridx++;
		h2.add(moduleReadyField, c);
		add(h2, gridbag);
		gridbag.gridy++;
		gridbag.gridx = 0;
		// The glue takes all spare vertical space, so the form stays pinned to the top.
		gridbag.weighty = 1;
		gridbag.fill = GridBagConstraints.HORIZONTAL;
		add(Box.createGlue(), gridbag);
	}

	protected void loadCounts() {
		inputCount = module.getNumberInputPoints();
		outputCount = module.getNumberOutputPoints();
		registerCount = module.getNumberRegisters();
	}

	protected void loadFunctionNames() {
		loadCounts();
		AdcHsModule axs = module;
		inputNames = new Vector<String>();
		for (int i = 0; i < inputCount; i++) {
			// The first argument selects the group as used here: 0 for inputs, 1 for outputs and 3
			// for registers.
			int fx = axs.getModuleFunction(0, i);
			// unassigned points fall back to the default function of that position
			if (fx == 0) {
				// An input with function 0 falls back to 1 plus its index, so input 3 uses 4.
				fx = 1 + i;
			}
			String key = AdcHsFunctionDefine.GetFunctionName(fx);
			inputNames.add(Resources.getText("apps/uilabels/AdcModuleView", key));
		}
		outputNames = new Vector<String>();
		for (int i = 0; i < outputCount; i++) {
			int fx = axs.getModuleFunction(1, i);
			if (fx == 0) {
				// Output fallback starts at 13, so output 2 uses 15.
				fx = 13 + i;
			}
			String key = AdcHsFunctionDefine.GetFunctionName(fx);
			outputNames.add(Resources.getText("apps/uilabels/AdcModuleView", key));
		}
		registerNames = new Vector<String>();
		for (int i = 0; i < registerCount; i++) {
			int fx = axs.getModuleFunction(3, i);
			if (fx == 0) {
				// Register fallback starts at 121, so register 1 uses 122.
				fx = 121 + i;
			}
			String key = AdcHsFunctionDefine.GetFunctionName(fx);
			registerNames.add(Resources.getText("apps/uilabels/AdcModuleView", key));
		}
	}

	protected ExtendedTable createTable(int rowCount, Vector<String> points) {
		return createTable(rowCount, points, false);
	}

	protected ExtendedTable createTable(int rowCount, Vector<String> movenames, boolean forRegister) {
		ExtendedTable table = new ExtendedTable();
		// Configure table
		DefaultTableModel model = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Column 0 is read-only and every later column is editable.
				if (column > 0) {
					return true;
				}
				return false;
			}
		};
		// Add Columns
		Vector colnames = new Vector();
		colnames.add(Resources.getText("apps/uilabels/AdcModuleView", "HSX_POINT_DESC"));
		colnames.add(Resources.getText("apps/uilabels/AdcModuleView", "HSX_STATUS_TAG"));
		model.setColumnIdentifiers(colnames);

		// Add Rows

		model.setRowCount(rowCount);
		table.setRowHeight(ROW_HEIGHT);
		table.setModel(model);
		table.setIntercellSpacing(new Dimension(3, 0));
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {}
		});

		EditorField[] flda = new EditorField[2];
		flda[0] = new ValueTextField();
		// Column 1 uses a tag picker limited to integer output tags for registers and boolean
		// output tags for points; column 0 uses a plain text field.
		flda[1] = new TagNamePicker(tagProvider, forRegister ? new DataTypeMap(DataType.INTEGER_OUT, false, false) : new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
		table.setCellValues(flda);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setHighlightUnselected(false);

		// Sums the columns' default preferred widths and gives each column half; two Swing columns
		// of 75 pixels each total 150 and stay at 75 apiece.
		int totalWidth = 0;
		TableColumnModel mdl = table.getColumnModel();
		for (Iterator<TableColumn> elements = Collections.list(mdl.getColumns()).iterator(); elements.hasNext();) {
			TableColumn item = elements.next();
			totalWidth += item.getPreferredWidth();
		}
		mdl.getColumn(0).setPreferredWidth(totalWidth / 2);
		mdl.getColumn(1).setPreferredWidth(totalWidth / 2);
		return table;
	}

	@Override
	public List<? extends JTable> getTables() {
		// Always three entries; the output or register entry is null when that count was zero.
		return Arrays.asList(new ExtendedTable[] { inputTable, outputTable, registerTable });
	}

	/**
	 * Builds a label for each GS input, keyed by element 0 of its entry. The label is the
	 * function's list-box name, plus the status tag's name when the input-table row for that
	 * function has a tag. An exception stops the loop, and the names gathered so far are returned.
	 */
	public Map<Integer, String> getGsInputNames() {
		HashMap<Integer, String> gsmap = new HashMap();
		try {
			ArrayList nlist = module.getGSInputs();
			DefaultTableModel m = (DefaultTableModel) inputTable.getModel();
			Vector v = m.getDataVector();
			Iterator<Vector> it = nlist.iterator();
			while (it.hasNext()) {
				Vector vx = it.next();
				// Element 1 of each entry is the function type that is looked up; element 0 is the
				// map key used below.
				int tpe = (Integer) vx.get(1);
				String key = AdcHsFunctionDefine.GetFunctionName(tpe);
				String functionName = AdcHsFunctionDefine.GetFunctionName(key);
				String nm3 = AdcHsFunctionDefine.GetFunctionNameListbox(key);
				String nm2 = "";
				CellValue cv;
				for (int i = 0; i < v.size(); i++) {
					// Reset on every row, so if no row matches, the label is the bare list-box
					// name; with an empty input table, it stays the empty string.
					nm2 = nm3;
					Vector row = (Vector) v.elementAt(i);
					cv = (CellValue) (row.get(0) == null ? null : row.get(0));
					String s = (String) cv.getValue();
					if (s == null || !s.equals(functionName)) {
						continue;
					}
					cv = (CellValue) (row.get(1) == null ? null : row.get(1));
					AdcDataOperand op = (AdcDataOperand) cv.getValue();
					if (op != null) {
						// For example "name: tag", where the part after the colon is the operand's
						// tag name.
						nm2 = nm2 + ": " + op.getTagName();
					}
					break;
				}
				gsmap.put((Integer) vx.get(0), nm2);
			}
		} catch (Exception e) {
			// on failure the names collected so far are returned
		}
		return gsmap;
	}

	@Override
	public List<TagItem> getTagEditors() {
		java.util.List<TagItem> l = new ArrayList<TagItem>();
		// Order is the column-1 editors of the inputs, outputs and registers, then the error and
		// ready pickers.
		l.addAll(inputTable.getColumnOperands(1));
		if (outputTable != null) {
			l.addAll(outputTable.getColumnOperands(1));
		}
		if (registerTable != null) {
			l.addAll(registerTable.getColumnOperands(1));
			
		}
		l.add(moduleErrorField);
		l.add(moduleReadyField);
		return l;
	}

	@Override
	public HashMap<String, Object> collectValues(HashMap<String, Object> map, int rowIndex) {
		// With no changes the map is returned untouched.
		if (hasChanges()) {
			if (moduleNameField.isModified()) {
				map.put("ModuleName", (String) moduleNameField.getValue());
			}
			HashMap wmap = new HashMap();
			// The caller's map is placed under the module key, so the common panel writes its
			// settings straight into that same map.
			wmap.put(module, map);
			commonPanel.applySettings(null, wmap);
			map.put("ModOption", buildModuleOption());
		}
		return map;
	}

	protected AdcHsModuleOption buildModuleOption() {
		// Starts from a copy of the module's current option, so groups that were not edited keep
		// their stored tags; a module with no option yet starts from the default one.
		AdcHsInputModuleOption cfg = ((AdcHsInputModule) module).getModOption();
		AdcHsInputModuleOption ndcfg = cfg != null ? new AdcHsInputModuleOption(cfg) : new AdcHsInputModuleOption();
		if (inputTable.isValueChanged()) {
			ndcfg.setInputStatusTags(collectStatusTags(inputTable, ndcfg.getNumberOfInputPoints()));
		}
		if (outputTable != null && outputTable.isValueChanged()) {
			ndcfg.setOutputStatusTags(collectStatusTags(outputTable, ndcfg.getNumberOfOutputPoints()));
		}
		if (registerTable != null && registerTable.isValueChanged()) {
			ndcfg.setRegisterStatusTags(collectStatusTags(registerTable, ndcfg.getNumberOfRegisters()));
		}
		if (moduleErrorField.isValueChanged()) {
			ndcfg.setModuleError((AdcDataOperand) moduleErrorField.getValue());
		}
		if (moduleReadyField.isValueChanged()) {
			ndcfg.setModuleReady((AdcDataOperand) moduleReadyField.getValue());
		}
		return ndcfg;
	}

	/**
	 * Returns one entry per table row, in row order. An entry is null when the row is null, has no
	 * tag, or names a deleted tag. expectedSize only sets the initial capacity.
	 */
	protected Vector<AdcDataOperand> collectStatusTags(ExtendedTable table, int expectedSize) {
		Vector ndssb = new Vector(expectedSize);
		int ndx = 0;
		Vector dss = (Vector) table.getValue();
		if (dss != null) {
			Iterator it = dss.iterator();
			while (it.hasNext()) {
				Vector rt = (Vector) it.next();
				Object obv = null;
				if (rt != null) {
					obv = rt.get(1);
					// tags that were deleted are not kept
					if (obv != null && ((AdcDataOperand) obv).getTag().isDeleted()) {
						obv = null;
					}
				}
				ndssb.add(ndx++, (AdcDataOperand) obv);
			}
		}
		return ndssb;
	}

	@Override
	public void loadFrom(int rowIndex) {
		// rowIndex is not used; the name is always loaded, and the tables and tags only when the
		// module has an option.
		moduleNameField.setValue(module.getModuleName());
		AdcHsModuleOption opt = module.getModOption();
		if (opt != null) {
			applyModuleOption(opt);
		}
	}

	@Override
	public void afterSave(int rowIndex) {
	}

	protected void applyModuleOption(AdcHsModuleOption cfg) {
		inputTable.setNewValue(cfg.getInputTableData());
		if (outputTable != null) {
			outputTable.setNewValue(cfg.getOutputTableData());
		}
		if (registerTable != null) {
			registerTable.setNewValue(cfg.getRegisterTableData());
		}
		moduleErrorField.setNewValue(cfg.getModuleError());
		moduleReadyField.setNewValue(cfg.getModuleReady());
	}

	@Override
	public boolean validateInput() {
		// Only an edited name is checked, so a name that was not changed is never rejected as a
		// duplicate of itself.
		if (moduleNameField.isModified()) {
			String mname = (String) moduleNameField.getValue();
			if (mname == null || mname.toString().trim().length() == 0) {
				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcModuleView", "HSIO_MODULE_NAME_UNSET"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
				return false;
			} else {
				// Rejected if any high-speed module is already registered under this name.
				if (DeviceRegistry.getInstance().getHsModule(mname) != null) {
					Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcModuleView", "HSIO_MODULE_NAME_EXIST"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
					return false;
				}
			}
		}
		return true;
	}

	public boolean hasChanges() {
		// The common panel writes into smap through the module key, and any entry it leaves counts
		// as a change.
		HashMap wmap = new HashMap();
		HashMap smap = new HashMap();
		wmap.put(module, smap);
		commonPanel.applySettings(null, wmap);

		boolean changed = this.moduleNameField.isModified() || !smap.isEmpty() || this.moduleErrorField.isValueChanged() || this.moduleReadyField.isValueChanged() || this.inputTable.isValueChanged() || (this.outputTable != null && this.outputTable.isValueChanged());
		// The register table is checked separately and guarded against null, like the output table
		// above.
		changed = changed || (registerTable != null && registerTable.isValueChanged()); 
		return changed;
	}

	@Override
	public int getSortOrder() {
		// Always -1.
		return -1;
	}

}
