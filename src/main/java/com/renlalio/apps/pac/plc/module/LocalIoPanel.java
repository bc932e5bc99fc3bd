/*
 * Builds one tab of the Brick PLC's local I/O settings and writes the user's edits back as named
 * module properties. The constructor first stores the module, port kind and optional cell
 * handlers, then calls buildUi to create two tables. It then adds columns for the port kind,
 * drawing labels, values and column names from the CPU module, and calls commitTables. The analog
 * kind stacks an input table above an output table; the digital kinds show one table of tags.
 * applySettings reads the tables back by column name and records each value under a property key
 * in the shared change map.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.FunctionalModule;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import unnamed.TagUtil;
import unnamed.ExtendedTable;
import unnamed.EditorField;

/**
 * Card panel that hosts a pair of stacked tables for the Brick PLC local I/O modules.
 */
@SuppressWarnings({"serial", "unchecked", "rawtypes"})
public class LocalIoPanel extends ModuleTagTable {
	private BrickCpuModule cpuModule;
	private ExtendedTable inputTable, outputTable;
	// Chooses both the layout in buildUi and which properties applySettings records, so it must be
	// assigned before buildUi runs.
	private BrickCpuPanel.LocalPortType pointKind;
	private ImageIcon statusIcon;
	// Optional per-cell overrides for the input table; the custom table in buildUi is created only
	// when both are non-null.
	private BrickCpuPanel.ColumnConfig firstCellHandler, secondCellHandler;


	public LocalIoPanel() {
		super();
		this.buildUi();
	}

	public LocalIoPanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener, BrickCpuPanel.LocalPortType pointKind, boolean enabled) {
		this(plc, module, listener, pointKind, enabled, null, null);
	}

	public LocalIoPanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener, BrickCpuPanel.LocalPortType pointKind, boolean enabled, BrickCpuPanel.ColumnConfig firstCellHandler, BrickCpuPanel.ColumnConfig secondCellHandler) {
		super(enabled);
		this.cpuModule = (BrickCpuModule)module;
		this.pointKind = pointKind;
		this.firstCellHandler = firstCellHandler;
		this.secondCellHandler = secondCellHandler;
		// buildUi reads pointKind and both handlers, so the assignments above must come first;
		// columns can only be added once the tables exist.
		buildUi();

		int typeName = 0;
		// Analog ports: a CPU with analog I/O gets separate input and output tables, each with a
		// type column, and the output table also gets stop-mode value columns. Otherwise the input
		// table alone gets status, type, stop-value and under/over-range columns.
		if(pointKind.equals(BrickCpuPanel.LocalPortType.AIO)) {
			if(cpuModule.supportsAnalogIO()) {
				typeName = 41;
				addTable(inputTable, typeName, "Analog Inputs");
				addByteColumn(inputTable, cpuModule.getTypeColName(), cpuModule.getChannelAiOption(), cpuModule.getAITypeLabels(), cpuModule.getAITypeValues());
				typeName = 42;
				addTable(outputTable, typeName, "Analog Outputs");
				addByteColumn(outputTable, cpuModule.getTypeColName(), cpuModule.getChannelAoOption(), cpuModule.getAOTypeLabels(), cpuModule.getAOTypeValues());
				addValueColumns(outputTable, cpuModule.getStopModeValue(), cpuModule.getStopValueColNames());
			}
			else {
				String header = "Channel";
				addTable(inputTable, header);
				String statusName = "Status Tags";
				int statusOption = 4;
				addStatusColumn(inputTable, statusName, statusOption);
				addByteColumn(inputTable, cpuModule.getTypeColName(), cpuModule.getChannelOption(), cpuModule.getATypeLabels(), cpuModule.getATypeValues());
				addValueColumns(inputTable, cpuModule.getStopModeValue(), cpuModule.getStopValueColNames());
				String rangeHeader = "<html>Under Range<br>Error";
				addStatusColumn(inputTable, rangeHeader, statusOption);
				rangeHeader = "<html>Over Range<br>Error";
				addStatusColumn(inputTable, rangeHeader, statusOption);
			}
			statusIcon = new ImageIcon(EthernetPortsPanel.class.getResource("/apps/images/cyan_square.png"));
		}
		else {
			// Maps DI to 11 and DO to 12; any other kind falls through to 0, and the header below
			// to an empty string.
			typeName = switch(pointKind) {
			case DI -> {
				yield 11;
			}
			case DO -> {
				yield 12;
			}
			default -> {
				yield 0;
			}
			};

			String header = switch(pointKind) {
			case DI -> {
				yield "Input Point";
			}
			case DO -> {
				yield "Output Point";
			}
			default -> "";
			};
			// The rows are this CPU module's digital I/O tags, gathered from the project tag
			// dictionary, so the digital table has one row per tag.
			addTableWithTags(inputTable, typeName, TagUtil.collectIoComponentTagsFrom(ProjectContext.tagDictionary(), this.cpuModule, FunctionalModule.ModuleFunction.dio), header);

			if(pointKind.equals(BrickCpuPanel.LocalPortType.DI)) {
				addByteColumn(inputTable, cpuModule.getTypeColName(), cpuModule.getInputTypeOption(), cpuModule.getDITypeLabels(), cpuModule.getDITypeValues());
				addRawColumns(inputTable, cpuModule.getInputFilterValue(), cpuModule.getInputFilterColNames());
				statusIcon = new ImageIcon(EthernetPortsPanel.class.getResource("/apps/images/yellow_square.png"));
			}
			else if(pointKind.equals(BrickCpuPanel.LocalPortType.DO)) {
				// The output type column exists only when the CPU reports high-speed digital
				// outputs, so plain DO tables have no type column for applySettings to read.
				if(cpuModule.supportsHSDigitalOutputs()) {
					addByteColumn(inputTable, cpuModule.getTypeColName(), cpuModule.getOutputTypeOption(), cpuModule.getDOTypeLabels(), cpuModule.getDOTypeValues());
				}
				statusIcon = new ImageIcon(EthernetPortsPanel.class.getResource("/apps/images/blue_square.png"));
			}
		}
		// Runs once, after every column has been added for the chosen kind.
		commitTables();
		if(pointKind.equals(BrickCpuPanel.LocalPortType.AIO)) {
		}
	}

	// Only the input table's model is exposed here and in getTableModel; listeners never see
	// changes to the output table.
	public void addTableListener(TableModelListener listener) {
		((DefaultTableModel)inputTable.getModel()).addTableModelListener(listener);
	}

	public DefaultTableModel getTableModel() {
		return (DefaultTableModel)inputTable.getModel();
	}

	// The same checker is shared by both tables, so one rule decides editability in both.
	public void setCellHandler(ExtendedTable.CellEditableCheck checker) {
		this.inputTable.setEditableChecker(checker);
		this.outputTable.setEditableChecker(checker);
	}

	/**
	 * Builds the panel layout, instantiating and laying out the edit components
	 */
	private void buildUi() {
		setBorder(new LineBorder(Color.WHITE));
		setLayout(new GridBagLayout());

		int panelRow = 0;
		// Digital layouts put a spacer in row 0, so their table lands in row 1.
		if(!BrickCpuPanel.LocalPortType.AIO.equals(pointKind)) {
			add(new ConfigPanel.SpacerPanel(), new GridBagConstraints(0, panelRow++, 2, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(15, 5, 15, 5), 0, 0));
		}
		// When both handlers are given, cells in rows a handler accepts and in that handler's
		// column use the handler's components. The view column is converted to the model index, so
		// moving columns does not change the match. The first handler is tried before the second,
		// so where both match, the first wins.
		if(firstCellHandler != null && secondCellHandler != null) {
			this.inputTable = new ExtendedTable() {
				@Override
				public TableCellEditor getCellEditor(int row, int column) {
					final int columnModelIndex = this.convertColumnIndexToModel(column);
					if (firstCellHandler != null && firstCellHandler.containsPoint(row) && firstCellHandler.getColumn() == columnModelIndex) {
						return firstCellHandler.getRenderer();
					}
					if (secondCellHandler != null && secondCellHandler.containsPoint(row) && secondCellHandler.getColumn() == columnModelIndex) {
						return secondCellHandler.getRenderer();
					}
					return super.getCellEditor(row, column);
				}
				@Override
				public TableCellRenderer getCellRenderer(int row, int column) {
					final int columnModelIndex = this.convertColumnIndexToModel(column);
					if (firstCellHandler != null && firstCellHandler.containsPoint(row) && firstCellHandler.getColumn() == columnModelIndex) {
						return firstCellHandler.getEditor();
					}
					if (secondCellHandler != null && secondCellHandler.containsPoint(row) && secondCellHandler.getColumn() == columnModelIndex) {
						return secondCellHandler.getEditor();
					}
					return super.getCellRenderer(row, column);
				}
			};
		}
		else {
			this.inputTable = new ExtendedTable();
		}
		// A two-column placeholder model; the constructor adds the real columns afterwards. Header
		// reordering and resizing are turned off for both tables.
		this.inputTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"",""}));
		this.inputTable.getTableHeader().setReorderingAllowed(false);
		this.inputTable.getTableHeader().setResizingAllowed(false);

		JScrollPane scrollInput = new JScrollPane(this.inputTable);
		scrollInput.setName("Points");

		BrickCpuModule mod = this.cpuModule;
		this.outputTable = new ExtendedTable();
		this.outputTable.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"",""}));
		this.outputTable.getTableHeader().setReorderingAllowed(false);
		this.outputTable.getTableHeader().setResizingAllowed(false);

		// Analog layout: both tables stretch only horizontally, separated by struts. The last
		// strut takes all the vertical weight, so extra height collects below the tables.
		if(BrickCpuPanel.LocalPortType.AIO.equals(pointKind)) {
			add(Box.createVerticalStrut(40), new GridBagConstraints(0, panelRow++, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(15, 5, 15, 5), 0, 0));
			add(scrollInput, new GridBagConstraints(0, panelRow++, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 5, 5), 0, 0));
			mod = this.cpuModule;
			add(Box.createVerticalStrut(20), new GridBagConstraints(0, panelRow++, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(15, 5, 15, 5), 0, 0));
			add(new JScrollPane(this.outputTable), new GridBagConstraints(0, panelRow++, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 5, 5), 0, 0));
			add(Box.createVerticalStrut(10), new GridBagConstraints(0, panelRow, 1, 1, 0.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(0, 5, 5, 5), 0, 0));
		}
		else {
			// Digital layout: only the input table is added, filling the remaining space both
			// ways; the output table is created but never placed.
			add(scrollInput, new GridBagConstraints(0, panelRow, 1, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));

		}
	}
	public ImageIcon getStatusIcon() {return statusIcon;}

	@Override
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() {
		List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> entries = new ArrayList<>();
		this.collectTagValues(entries);
		return entries;
	}

	@Override
	public void onActivate() {
		if (inputTable.isEditing()) {
			inputTable.getCellEditor().stopCellEditing();
		}
		BrickCpuModule mod = this.cpuModule;
		if (outputTable.isEditing()) {
			outputTable.getCellEditor().stopCellEditing();
		}
	}

	@Override
	public void applySettings(ModuleConfigDialog.TagRenameEdit tagUpdates, HashMap<Object, HashMap<String, Object>> changes) {
		// Stopping edits first ensures a cell still being typed into is included in the values
		// read below; tag changes go into tagUpdates before module properties are gathered.
		onActivate();
		writeTo(tagUpdates);
		if(this.pointKind.equals(BrickCpuPanel.LocalPortType.DI)) {
			// DI records the type column as bytes and the first filter column as ints; columns are
			// found by the names the module supplies, the same names used when they were added.
			putIfNotNull(changes, cpuModule, "InputTypeOption", getBytesByName(inputTable, cpuModule.getTypeColName()));
			putIfNotNull(changes, cpuModule, "InputFilterValue", getIntsByName(inputTable, cpuModule.getInputFilterColNames()[0]));
		}
		else if(this.pointKind.equals(BrickCpuPanel.LocalPortType.DO)) {
			putIfNotNull(changes, cpuModule, "OutputTypeOption", getBytesByName(inputTable, cpuModule.getTypeColName()));
		}
		else {
			BrickCpuModule mod = this.cpuModule;
			// Analog records the AI types from the input table, the AO types from the output
			// table, and the first stop-value column from whichever table holds it.
			putIfNotNull(changes, cpuModule, "ChannelAiOption", getBytesByName(inputTable, cpuModule.getTypeColName()));
			putIfNotNull(changes, cpuModule, "ChannelAoOption", getBytesByName(outputTable, cpuModule.getTypeColName()));
			putIfNotNull(changes, cpuModule, "StopModeValue", getIntsByName(cpuModule.supportsAnalogIO() ? outputTable : inputTable, cpuModule.getStopValueColNames()[0]));
		}
	}

	@Override
	protected AdcIoModule getModule() {return cpuModule;}
}
