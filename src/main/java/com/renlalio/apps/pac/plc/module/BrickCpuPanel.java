/*
 * Builds a tabbed configuration panel for a Brick CPU module. The tabs are Options, Ethernet (only
 * when the module has ports), one or more serial port pages, local DI, DO and AI/AO tables, and
 * high-speed interrupt setup. Listeners on the DI and AI/AO tables react to edits of the type
 * column (column 2) by rewriting related rows, tags and interrupt channels. The DI table's edit
 * check and applyDigitalType share the interruptEnabled map, which decides whether the type cells
 * of rows 1, 2, 5 and 6 can be edited. applySettings hands the work to each sub-panel and finishes
 * with the interrupt panel.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.plc.p1.BrickInterruptAssignment;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.SearchableDictionary;
import unnamed.CellValue;
import unnamed.ValueComboBox;

/**
 * Brick CPU module configuration panel
 */
public class BrickCpuPanel extends ConfigPanel {
	/** Selected CPU module */
	private BrickCpuModule cpuModule;

	/** Module common options */
	private HotSwapOptionPanel infoPanel;

	/** Tag panel */
	private TagEditorPanel tagPanel;

	/** Ethernet port panel, null if the module has no Ethernet ports */
	private EthernetPortsPanel ethernetPanel;

	/** Array of serial port panels */
	private SerialPortPanel[] serialPanels;

	/** Master tabbed pane */
	private JTabbedPane tabbedPane;

	/** Module description */
	private JLabel descriptionLabel;

	/* ==== Local I/O ==== */

	/** Local digital inputs table */
	private LocalIoPanel localDiPanel;

	/** Local digital outputs table */
	private LocalIoPanel localDoPanel;

	/** Local analog I/O. Its tab may be disabled */
	private LocalIoPanel localAiAoPanel;

	/** Map of table row id's to a valid flags array */
	private HashMap<Integer,Boolean[]> pointFlags = new HashMap<>();

	/** Keep track of whether interrupt type is supported. */
	private HashMap<Integer,Boolean> interruptEnabled;

	/** HS interupt table */
	private HsInterruptPanel interruptPanel;

	/**
	 * Passed to LocalIoPanel to say which local table it builds.
	 */
	public static enum LocalPortType {
		DI, DO, AIO
	};

	/**
	 * Maps an analog type value from the AI/AO type column to a three-flag array; per
	 * applyAnalogType, types 1 and 2 are outputs and 3 and 4 are inputs.
	 */
	private static enum PinMode {

		HI_Z(0,new Boolean[]{false,false,false}), INPUTI(4, new Boolean[]{false,true,true}),
		INPUTV(3,new Boolean[]{false,true,true}), OUTPUTI(2,new Boolean[]{true,false,false}),
		OUTPUTV(1,new Boolean[]{true,false,false});

		PinMode(int type, Boolean[] flags) {
			this.type = type;
			this.flags = flags;
		}

		Integer type;
		Boolean[] flags;
		/**
		 * Enum constants are built before this map and the static block below, so the block can
		 * safely walk values().
		 */
		static Map<Integer,Boolean[]> typeToFlags = new HashMap();

		public int getId() { return type; }

		public Boolean[] getFlags() { return flags; }

		static {
			for( PinMode pin : PinMode.values()) { typeToFlags.put(pin.getId(), pin.getFlags()); }
		};

		/**
		 * Returns the constant's own array, shared by every row that uses it, or null for a type
		 * no constant has.
		 */
		public static Boolean[] flagsForType(int type){
			return typeToFlags.get(type);
		}

	}

	/**
	 * Maps a DI type value to the DI table rows its group covers: type 2 covers rows 0 to 2, type
	 * 3 covers rows 4 to 6, and types 0 and 1 cover no rows.
	 */
	private static enum PointGroup {

		GP_IN(0), INTR_IN(1), MOT_CHAN1(2,0,1,2), MOT_CHAN2(3,4,5,6);

		PointGroup(int type, Integer... points) {
			this.type = type;
			this.points = points;
		}

		Integer type;
		Integer[] points;
		static Map<Integer,Integer[]> typeToPoints = new HashMap();

		public int getId() { return type; }

		public Integer[] getPoints() { return points; }

		static {
			for (PointGroup group : PointGroup.values()) {
				typeToPoints.put(group.getId(), group.getPoints());
			}
		};

		/**
		 * Returns null for an unknown type and an empty array for GP_IN and INTR_IN.
		 */
		public static Integer[] pointsForType(int type){
			return typeToPoints.get(type);
		}

	}

	/**
	 * Builds only the layout; the module, the sub-panels and the tabs added by the other
	 * constructor are left unset.
	 */
	public BrickCpuPanel() {
		initComponents();
	}

	public BrickCpuPanel(
		AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener context,
		boolean isModuleEdit
	) {
		super(isModuleEdit);

		// Both must exist before initComponents, which places them on the Options tab.
		tagPanel = new TagEditorPanel(module, context, isModuleEdit);
		infoPanel = new HotSwapOptionPanel(module);
		initComponents();

		descriptionLabel.setText(module.getDescription());
		// Lets the dialog listener see tab switches.
		tabbedPane.addChangeListener(context);

		// -- Networking ports

		cpuModule = (BrickCpuModule)module;
		AdcEthernetPort[] ethernetPorts = cpuModule.getEthernetPorts();
		// ethernetPanel stays null when there are no ports; supportsModule and applySettings check
		// for that.
		if (ethernetPorts != null && ethernetPorts.length > 0) {
			ethernetPanel = new EthernetPortsPanel(cpuModule, ethernetPorts, context, null);
			tabbedPane.addTab("Ethernet Port", ethernetPanel);
		}

		// -- Serial ports

		AdcSerialPort[] serialPorts = cpuModule.getSerialPorts();
		int portsPerPage = cpuModule.getSerialPortsPerPage();
		// Ceiling division: 5 ports at 2 per page gives (5+1)/2 = 3 pages. A portsPerPage of 0
		// would divide by zero.
		int pageCount = (serialPorts.length+portsPerPage-1) / portsPerPage;
		serialPanels = new SerialPortPanel[pageCount];

		// Each pass copies up to portsPerPage ports into a new page, and offset moves on by a full
		// page. For 5 ports at 2 per page, the titles are "Serial Ports 1", "Serial Ports 2" and
		// "Serial Port 3"; a single page holding one port is just "Serial Port".
		for (int page = 1, offset = 0; offset < serialPorts.length; page++) {
			int capacity = Math.min(serialPorts.length - offset, portsPerPage);
			AdcSerialPort[] inPorts = new AdcSerialPort[capacity];
			System.arraycopy(serialPorts, offset, inPorts, 0, capacity);
			SerialPortPanel panel = new SerialPortPanel(inPorts, context);

			serialPanels[page-1] = panel;
			tabbedPane.addTab(
				"Serial Port" + (capacity > 1 ? "s" : "")
				+ (pageCount > 1 ? " " + page : ""),
				panel
			);
			offset += portsPerPage;
		}

		// -- DIs

		if (cpuModule.supportsHSDigitalInputs())
		{
			// Column 2 gets its own label and value list for rows 0 to 2 and for rows 4 to 6, the
			// same rows as the two PointGroup channel groups.
			ColumnConfig typeColumn1 = new ColumnConfig(2, Arrays.asList(0, 1, 2));
			typeColumn1.setChoices(cpuModule.getDITypeLabels(1), cpuModule.getDITypeValues(1));

			ColumnConfig typeColumn2 = new ColumnConfig(2, Arrays.asList(4, 5, 6));
			typeColumn2.setChoices(cpuModule.getDITypeLabels(2), cpuModule.getDITypeValues(2));

			localDiPanel = new LocalIoPanel(plc, module, context, LocalPortType.DI,
				isModuleEdit, typeColumn1, typeColumn2);
		}
		else
		{
			localDiPanel = new LocalIoPanel(plc, module, context, LocalPortType.DI, isModuleEdit);
		}

		// Must run before the edit check below can be queried, since that check unboxes values
		// from this map.
		initInterruptEnabled();

		localDiPanel.setCellHandler(new ExtendedTable.CellEditableCheck(){
			@Override
			public boolean isCellEditable(int row, int column) {

				boolean enabled = true;

				// Only the type cells of rows 1, 2, 5 and 6 can be locked, following
				// interruptEnabled; every other cell stays editable.
				if (column == 2) {

					switch (row) {
						case 1:
						case 2:
						case 5:
						case 6:
							enabled = interruptEnabled.get(row);
						break;
						default:
					}
				}
				return enabled;
			}
		});

		localDiPanel.addTableListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				// Reacts only to updates in column 2 and uses just the first changed row; insert
				// and delete events are ignored.
				if (e.getColumn() == 2 && e.getType() == TableModelEvent.UPDATE) {

					// get a hold of the most current value.
					int pointType = (Integer) ((CellValue)localDiPanel.getTableModel().getValueAt(
						e.getFirstRow(), e.getColumn())).getValue();

					applyDigitalType(pointType,e.getFirstRow());
				}
			}
		});

		tabbedPane.addTab(
			"Local DI", localDiPanel.getStatusIcon(), localDiPanel);

		// -- DOs

		localDoPanel = new LocalIoPanel(plc, module, context, LocalPortType.DO, isModuleEdit);
		tabbedPane.addTab("Local DO", localDoPanel.getStatusIcon(), localDoPanel);

		// -- AIs/AOs

		localAiAoPanel = new LocalIoPanel(plc, module, context, LocalPortType.AIO,
			isModuleEdit);

		localAiAoPanel.setCellHandler(new ExtendedTable.CellEditableCheck(){
			@Override
			public boolean isCellEditable(int row, int column) {

				// Column 0 and column 2 are read-only in the AI/AO table; all other columns are
				// editable.
				return ( column == 0 ? false : column == 2 ? false : true );
			}
		});

		localAiAoPanel.addTableListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				if (e.getColumn() == 2 && e.getType() == TableModelEvent.UPDATE) {

					// get a hold of the most current value.
					int typeInd = (Integer) ((CellValue)localAiAoPanel.getTableModel().getValueAt(
						e.getFirstRow(), e.getColumn())).getValue();

					applyAnalogType(typeInd, e.getFirstRow());
				}

			}
		});

		tabbedPane.addTab("Local AI/AO", localAiAoPanel.getStatusIcon(), localAiAoPanel);
		// The tab is always added but disabled when analog I/O is unsupported, so tab positions
		// stay the same for every module.
		tabbedPane.setEnabledAt(tabbedPane.indexOfTab("Local AI/AO"), cpuModule.supportsAnalogIO());

		// -- HS Interrupt Configuration

		interruptPanel = new HsInterruptPanel(plc, module, context, isModuleEdit);
		tabbedPane.addTab("HS Configuration & ISRs", interruptPanel);

		{
			// enables existing ISR channels.
			DefaultTableModel localDiModel = localDiPanel.getTableModel();

			// Re-enables HS channels that a loaded configuration already uses: row 0 set to type 2
			// enables channel 1, and row 4 set to type 3 enables channel 2.
			if (((CellValue)localDiModel.getValueAt(0 , 2)).getValue().equals(2))
			{
				interruptPanel.setHsChannelEnabled(1, true);
			}
			if (((CellValue)localDiModel.getValueAt(4 , 2)).getValue().equals(3))
			{
				interruptPanel.setHsChannelEnabled(2, true);

			}
		}

		// Set tabbed pane width based on tab titles and tab contents
		int idealWidth = 0;
		int maxWidth = 0;
		JLabel wrapperLabel = new JLabel();
		int tabCount = tabbedPane.getTabCount();
		for(int ti = 0; ti < tabCount; ti++) {
			wrapperLabel.setText(tabbedPane.getTitleAt(ti));
			idealWidth += wrapperLabel.getPreferredSize().width + 18;
			maxWidth = Math.max(maxWidth, tabbedPane.getComponentAt(ti)
				.getPreferredSize().width);
		}
		Dimension size = tabbedPane.getPreferredSize();
		idealWidth = Math.max(size.width, Math.max(idealWidth, maxWidth));
		tabbedPane.setPreferredSize(new Dimension(idealWidth, size.height));

	}// end BrickCpuPanel(AdcPlc.., module, ModuleDialogListener.., isModuleEdit)..

	/**
	 * Rows 1, 2, 5 and 6 start with their type cells editable.
	 */
	private void initInterruptEnabled()
	{
		interruptEnabled = new HashMap();
		interruptEnabled.put(1, true);
		interruptEnabled.put(2, true);
		interruptEnabled.put(5, true);
		interruptEnabled.put(6, true);
	}// end initInterruptEnabled()..

	/*
	* 1. Update and register type information
	* 2. Apply IoItem configuration to the Table's User Tag.
	*
	*/
	private void applyAnalogType(int typeInd, int rowInd)
	{

		// Stores the row's pin flags; a type with no PinMode stores null.
		pointFlags.put(rowInd, PinMode.flagsForType(typeInd));

		DefaultTableModel localIoModel = localAiAoPanel.getTableModel();
		CellValue localIoCell = (CellValue)localIoModel.getValueAt(rowInd, 2);
		int priorValue = (Integer)localIoCell.getOldValue();

		int typeId = 0;
		AdcIoPoint ioPoint = null;
		AdcDataOperand operand = null;

		// Types 1 and 2 bind the row to an output point and types 3 and 4 to an input point,
		// numbered from 1. The tag found in the project dictionary under the reference name is
		// written into column 1. Type 0 leaves the tag cell unchanged.
		if (typeInd == 1 || typeInd == 2) { // set to AO

			typeId = AdcTagDefine.TagDataType.getEnumBySysIdType(
				178).getTypeNumber();

			ioPoint = new AdcIoPoint(typeId, rowInd + 1); // ioPoints are 1 based
			ioPoint.setRefName("AOS32-0.0.2." + (rowInd + 1));

			CellValue tagCell = ((CellValue)localIoModel.getValueAt(rowInd, 1));
			operand = new AdcDataOperand(
				ProjectContext.tagDictionary().findTag(ioPoint.getRefName())
				);
			tagCell.updateValue(operand);

		}
		else if (typeInd == 3 || typeInd == 4) { // set to AI

			typeId = AdcTagDefine.TagDataType.getEnumBySysIdType(
				177).getTypeNumber();

			ioPoint = new AdcIoPoint(typeId, rowInd + 1); // ioPoints are 1 based
			ioPoint.setRefName("AIS32-0.0.2." + (rowInd + 1));

			CellValue tagCell = ((CellValue)localIoModel.getValueAt(rowInd, 1));
			operand = new AdcDataOperand(
				ProjectContext.tagDictionary().findTag(ioPoint.getRefName()));
			tagCell.updateValue(operand);
		}

		// This will catch and apply any changes elsewhere in the table.
		localAiAoPanel.getTableModel().fireTableDataChanged();

	}// end applyAnalogType(int, int)..

	private void applyDigitalType(int pointType, int rowInd)
	{
		// Only types 2 and 3 have rows, so for any other type the else branch below runs.
		Integer[] relatedPoints = PointGroup.pointsForType(pointType);

		DefaultTableModel localIoModel = localDiPanel.getTableModel();

		// Row belongs to the group of the selected type
		if (Arrays.asList(relatedPoints).contains(rowInd))
		{

			// Assumes the group's rows are consecutive: for type 3 this visits rows 4, 5 and 6.
			// Each row gets the new type and 10 in column 3, and rows 1, 2, 5 and 6 have their
			// type cells locked.
			for (int i = relatedPoints[0]; i < relatedPoints.length +relatedPoints[0]; i++)
			{
				CellValue localIoCell = (CellValue)localIoModel.getValueAt(i, 2);
				Integer priorType = (Integer) localIoCell.getOldValue();

				localIoCell.setNewValue(pointType);
				((CellValue)localIoModel.getValueAt(i,3)).setNewValue(10);

				if (i == 1 || i == 2 || i == 5 || i == 6)
				{
					interruptEnabled.put(i,false);
				}

				// remove any matching ISR fcns.
				if (priorType == 1)
				{
					interruptPanel.selectIsrChannel(i +1);
				}
			}

			// Type 2 enables HS channel 1; any other type reaching this line enables channel 2.
			interruptPanel.setHsChannelEnabled( pointType == 2 ? 1 : 2 , true);

		}
		else	// ungrouped
		{
			// Gen digital point
			if (pointType == 1)
			{
				// Type 1 on a row outside any group takes the new type, and a column-3 value of
				// 30000 is swapped for 10. If the row was in group 2 or 3 before, that group's
				// interrupt rows (1, 2, 5, 6) are reset to type 0 with 30000 and unlocked.
				CellValue cellType = (CellValue)localIoModel.getValueAt(rowInd, 2);
				Integer priorType = (Integer)cellType.getOldValue();
				cellType.setNewValue(pointType);

				CellValue cellIsr = (CellValue)localIoModel.getValueAt(rowInd, 3);
				if (cellIsr.getValue().equals(30000)) // ON then ISR to NULL
					cellIsr.setNewValue(10);

				if (priorType == 2 || priorType == 3) // subtract from the input groups..
				{
					relatedPoints = PointGroup.pointsForType(priorType);

					for (int i = relatedPoints[0]; i < relatedPoints.length +relatedPoints[0]; i++)
					{
						if (i == 1 || i == 2 || i == 5 || i == 6)
						{
							((CellValue)localIoModel.getValueAt(i, 2)).setNewValue(0);
							((CellValue)localIoModel.getValueAt(i, 3)).setNewValue(30000);
							interruptEnabled.put(i,true);
						}
					}
					interruptPanel.setHsChannelEnabled((priorType == 2 ? 1 : 2), false);
				}

				// Catch for Isr
				interruptPanel.addAssignment(new BrickInterruptAssignment(rowInd+1));
			}
			else
			{
				// Any other type on a row outside its group works like this. If the row was in
				// group 2 or 3, the whole group is reset to type 0 with 30000, its interrupt rows
				// are unlocked and its HS channel is disabled. If the row was type 1 before, it
				// takes the new type, a 10 in column 3 goes back to 30000, and the row's ISR
				// channel is selected.
				CellValue cellType = (CellValue)localIoModel.getValueAt(rowInd, 2);
				int priorType = (Integer)cellType.getOldValue();

				if (priorType == 2 || priorType == 3 ) // Set pins to default status and off
				{
					relatedPoints = PointGroup.pointsForType(priorType);
					for (int i = relatedPoints[0]; i < relatedPoints.length +relatedPoints[0]; i++)
					{
						((CellValue)localIoModel.getValueAt(i, 2)).setNewValue(0);
						((CellValue)localIoModel.getValueAt(i, 3)).setNewValue(30000);

						if (i == 1 || i == 2 || i == 5 || i == 6)
						{
							interruptEnabled.put(i,true);
						}
					}
					//need to disable availability..
					interruptPanel.setHsChannelEnabled((priorType == 2 ? 1 : 2), false);
				}
				else if (priorType == 1)
				{
					cellType.setNewValue(pointType);

					CellValue cellIsr = (CellValue)localIoModel.getValueAt(rowInd, 3);
					if (cellIsr.getValue().equals(10))
					{
						cellIsr.setNewValue(30000);
					}

					// removes any matching ISR fcns.
					interruptPanel.selectIsrChannel(rowInd +1);

				}
			}

		}

		// This will catch and apply any changes elsewhere in the table.
		localDiPanel.getTableModel().fireTableDataChanged();

	}// end applyDigitalType(int, int)..

	/** {@inheritDoc} */
	@Override
	public Map<SearchableDictionary<?>,AbstractMap.SimpleEntry<String,List<String>>> getBindingMap() {
		// The array is sized for the serial pages plus two slots: slot 0 holds ethernetPanel,
		// which may be null, the serial pages fill slots 1 to n, and interruptPanel takes the last
		// slot. The local I/O panels are not included.
		ConfigPanel[] subPanels = new ConfigPanel[2+serialPanels.length];

		subPanels[0] = ethernetPanel;

		IntStream.range(0, serialPanels.length)
			.forEach(index -> subPanels[index+1] = (ConfigPanel)serialPanels[index]);

		subPanels[subPanels.length-1] = interruptPanel;

		return (mergeBindings(subPanels));
	}

	/** {@inheritDoc} */
	@Override
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() {
		// The tag panel's entries come first, followed by the local DI, DO and AI/AO entries in
		// that order.
		List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> tagEntries
			= tagPanel.getTagEntries();

		tagEntries.addAll(localDiPanel.getTagEntries());
		tagEntries.addAll(localDoPanel.getTagEntries());
		tagEntries.addAll(localAiAoPanel.getTagEntries());

		return (tagEntries);
	}

	@Override
	public void onActivate() {
		tagPanel.onActivate();

		localDiPanel.onActivate();
		localDoPanel.onActivate();
		localAiAoPanel.onActivate();

		for (SerialPortPanel subPanel : serialPanels) {
			subPanel.onActivate();
		}
	}

	@Override
	public boolean supportsModule(AdcModule module) {
		// The check passes when there is no Ethernet panel or that panel accepts the module. Only
		// then are the interrupt fields verified, using this panel's window as the parent.
		boolean result = (ethernetPanel == null
			|| ethernetPanel.supportsModule(module));

		// Finally, verify that interrupts are valid
		if (result) {
			result = new InstructionVerifier(
				SwingUtilities.getWindowAncestor(this),
				interruptPanel.getFields(), null
			).verify();
		}

		return (result);
	}
	
	/**
	* Saves selected module information
	*/
	@Override
	public void applySettings(
		ModuleConfigDialog.TagRenameEdit changeEdit, 
		HashMap<Object, HashMap<String, Object>> packetMap
	) {		
		// The interrupt panel is saved last and gets only packetMap, not the rename edit.
		infoPanel.applySettings(changeEdit, packetMap);
		tagPanel.applySettings(changeEdit, packetMap);
		
		if (ethernetPanel != null) {
			ethernetPanel.applySettings(changeEdit, packetMap);
		}

		for (SerialPortPanel panel : serialPanels) {
			panel.applySettings(changeEdit, packetMap);
		}

		localDiPanel.applySettings(changeEdit, packetMap);
		localDoPanel.applySettings(changeEdit, packetMap);
		localAiAoPanel.applySettings(changeEdit, packetMap);

		interruptPanel.saveChanges(packetMap);
	}// end applySettings()..
	
	@Override
	protected void addDefaultTags() {
		// Unlike some other module panels, only the tag panel's default tags are managed here.
		tagPanel.addDefaultTags();
	}

	@Override
	protected void removeDefaultTags() {
		tagPanel.removeDefaultTags();
	}

	/**
	 * The description sits at the top and the tabbed pane in the center. The Options tab is added
	 * here, so the constructor's tabs come after it.
	 */
	private void initComponents() {
		setLayout(new BorderLayout());
		setBorder(new LineBorder(Color.white));

		/* ===== Begin Tabbed Pane ===== */

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		add(tabbedPane, BorderLayout.CENTER);

		// -- Options sub-panel
		JPanel settingsPanel = new JPanel(new GridBagLayout());
		tabbedPane.addTab("Options", null, settingsPanel, null);

		if (infoPanel != null)
		settingsPanel.add(
			infoPanel,
			new GridBagConstraints(
				0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0
			)
		);

		settingsPanel.add(
			new DefaultTagsPanel(),
			new GridBagConstraints(
				0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0
			)
		);

		/* Tags */
		if (tagPanel != null)
		settingsPanel.add(
			tagPanel,
			new GridBagConstraints(
				0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0
			)
		);

		/* ===== End Tabbed Panes ===== */

		// -- Description

		descriptionLabel = new JLabel("Module Description");
		descriptionLabel.setBorder(new EmptyBorder(6, 6, 0, 6));
		add(descriptionLabel, BorderLayout.NORTH);
	}

	/**
	 * Describes one table column: its index, the rows it applies to, and after setChoices a
	 * combo-box cell editor and a list renderer that share the same labels and values. getRenderer
	 * returns the ValueCellEditor and getEditor returns the ListValueRenderer.
	 */
	public class ColumnConfig {

		private Integer column;
		private List<Integer> points;
		private ExtendedTable.ValueCellEditor renderer = null;
		private ExtendedTable.ListValueRenderer editor = null;

		public ColumnConfig(Integer column, List<Integer> points) {
			this.column = column;
			this.points = points;
		}

		public ExtendedTable.ValueCellEditor getRenderer() { return renderer; }

		public ExtendedTable.ListValueRenderer getEditor() { return editor; }

		public int getColumn() { return column; }

		/**
		 * Checks whether the row is in the list given to the constructor.
		 */
		public boolean containsPoint(Integer point) { return points.contains(point); }

		/**
		 * Until this is called, getRenderer and getEditor both return null.
		 */
		public void setChoices(List<String> labels, List<Integer> values) {
			ValueComboBox translateBox = new ValueComboBox();
			translateBox.setLabelsAndValues(labels, values);

			renderer = new ExtendedTable.ValueCellEditor(translateBox);

			/* Editor */
			editor = new ExtendedTable.ListValueRenderer();

			editor.setMapping(labels, values);
		}

	}

}// end BrickCpuPanel..
