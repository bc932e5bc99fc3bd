/*
 * Builds and drives a Swing panel that edits one data part of an EtherNet/IP message
 * (configuration, originator-to-target or target-to-originator) held in an EthernetIPMessageData
 * bean. The constructor only lays out the controls. loadFromBean then fills them from the bean and
 * attaches its listeners last, so loading fires no change handling. Edits pass through
 * valueChanged and tableChanged, which keep the element count, the size spinner and the offset
 * column within the bounds from getMinSize and getMaxSize. verify checks the inputs before
 * collectChanges turns every changed control into a property map keyed by the bean. Parameter rows
 * are filtered by group through FilteredParamModel, whose ParamGroupFilter instances sit in
 * groupFilters, a map shared with the group combo listener.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.NumericDocument;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AdcSwingUtil.TableSupport;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.DataType;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.ParameterBounds;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.ParameterGroup;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.Range;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.plc.EthernetIPMessageData.MessageDataType;
import com.renlalio.common.model.plc.EthernetIPMessageData.ParamSize;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.data.IpUtils;
import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.combobox.CheckBoxListExComboBox;
import com.jidesoft.combobox.MultiSelectListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTableModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import unnamed.CellValue;
import unnamed.CheckBoxEditor;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.FirmwareFeatures;
import unnamed.NoneIncludeFilterTableModel;
import unnamed.NumberField;
import unnamed.NumberInputField;
import unnamed.NumberSpinner;
import unnamed.NumericComboBox;
import unnamed.Resources;
import unnamed.StructureChooserPanel;
import unnamed.TagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueChangeListener;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * Panel to configure the data of an EtherNet/IP message.
 */
public class EthernetIpMessageDataPanel extends JPanel implements ValueChangeListener, ModuleConfigurable, TableSupport, PropertyBinding, PropertyChangeListener,
	Function, TableModelListener {
	/**
	 * Data types offered by the Data Type column editor; typeNames is built from this list in the
	 * same order, so each label lines up with its value in the combo.
	 */
	private static final List<DataType> allowedDataTypes = new ArrayList<>(EnumSet.of(DataType.S16, DataType.S32,
		DataType.US8, DataType.US16, DataType.US32, DataType.BCD16, DataType.BCD32, DataType.F32));
	/** EtherNet/IP message information this panel displays */
	EthernetIPMessageData messageData = null;
	/** type of message data instance this panel displays such as config */
	private MessageDataType messageDataType = MessageDataType.UNKNOWN;
	/**
	 * Taken from the project context in the constructor and returned by getTagDictionary and
	 * getContext.
	 */
	private TagDictionary dataSource = null;
	/** container panel the displays information for this message */
	private EthernetIPMessagePanel parentContainer = null;
	/** filter model that offers filtering based on parameter group */
	private FilteredParamModel filterModel = null;
	/**
	 * Registered on the parameter table and on its scroll viewport at the end of loadFromBean.
	 */
	private MouseHandler mouseHandler = new MouseHandler(this);
	/**
	 * Set while valueChanged verifies a newly entered array operand; verify returns false as long
	 * as it is set.
	 */
	private boolean updatingOperand;
	/** group filters indexed by parameter group instance, -1 is "All Parameters" */
	private Map<Integer, ParamGroupFilter> groupFilters = new HashMap<>();
	/**
	 * Shown only for configuration data; while it is cleared, setContainerEnabled disables every
	 * other control except itself, the size spinner and the assembly button.
	 */
	private CheckBoxEditor enableCheck;
	private CheckBoxEditor includeHeaderCheck;
	private CheckBoxEditor includeRunIdleCheck;
	private JLabel connectionPointInfoLabel;
	private JLabel rpiTimeLabel;
	private JLabel runIdleStatusLabel;
	/**
	 * Byte size shown on the parameter table card; tableChanged sets it to the result of
	 * computeMessageSize whenever a data type changes.
	 */
	NumberSpinner messageSizeSpinner;
	private JLabel sizeMessageLabel;
	private JLabel deliveryOptionLabel;
	private ValueComboBox deliveryOptionCombo;
	private EditorField connectionPointField;
	private NumberField rpiTimeField;
	private JLabel rpiRangeLabel;
	/**
	 * Value 0 selects the "ArrayTag" card and value 1 the "TagTable" card; the bean stores the
	 * choice as ArraySelected = (value == 0).
	 */
	private ValueButtonGroup arraySelectorGroup;
	private JPanel cardPanel;
	/**
	 * Editable parameter table; its model is the FilteredParamModel stored in filterModel, and the
	 * real rows sit in the wrapped DefaultTableModel.
	 */
	ParamTable paramTable;
	private JLabel rangeLabel;
	private JLabel rangeValueLabel;
	private JButton showAssemblyButton;
	private JLabel arrayMsgSizeLabel;
	/**
	 * Array tag operand; a change runs tag verification in valueChanged and resets the element
	 * range through applyArrayValue.
	 */
	private TagNamePicker dataArrayField;
	private TagNamePicker runIdleStatusField;
	private JLabel datatypeLabel;
	/**
	 * Element count spinner; its bounds and its text field's NumericDocument range are set
	 * together in setElementsRange.
	 */
	private NumberSpinner elementsSpinner;
	private JLabel elementCountLabel;
	private JLabel groupLabel;
	/**
	 * Holds one item per parameter group; selecting an item enables that group's filter and
	 * disables the filter of the item left.
	 */
	private JComboBox<ParameterGroup> groupCombo;
	private Component sizeStrut;

	/**
	 * Create a panel displaying one data part of an EtherNet/IP message.
	 * @param parentContainer panel of the message this data belongs to
	 * @param messageData message data to display
	 * @param messageDataType type of the message data
	 */
	public EthernetIpMessageDataPanel(EthernetIPMessagePanel parentContainer, EthernetIPMessageData messageData,
		MessageDataType messageDataType) {
		// The fields must be set before buildUi, which reads messageData and messageDataType for
		// the border title, the connection point editor and the table column headers.
		this.parentContainer = parentContainer;
		this.messageData = messageData;
		// The view container is set only when the parent is an EthernetIPIOPanel; the editable
		// table's value column reads it back to dispatch "paramValue" changes, and skips dispatch
		// when it is null.
		this.messageData.setViewContainer(parentContainer instanceof EthernetIPIOPanel ? parentContainer : null);
		this.messageDataType = messageDataType;
		this.dataSource = ProjectContext.tagDictionary();
		// buildUi only creates and places controls; nothing is filled from the bean until
		// loadFromBean runs.
		buildUi();
	}

	/**
	 * Show a dialog with a read-only table displaying the assembly message
	 * structure. The table data is acquired from the associated EDS.
	 */
	private void showAssemblyStructureDialog() {
		Window parentWindow = AdcSwingUtil.windowOf(this);
		List<List<Object>> tableValues = messageData.getTableData();

		// An empty table list shows a plain message box instead of the structure dialog.
		if(tableValues.isEmpty()) {
			JOptionPane.showMessageDialog(parentWindow, "No data types are defined in EDS.");
		} else {
			// Building the read-only table constructs another FilteredParamModel with its own
			// group filters; filterModel and groupFilters stay with the editable table.
			ExtendedTable table = createTable(false);

			table.addMouseListener(new TablePopupListener(this, table));
			table.setNewValue(tableValues);
			// Called to fill the offset column; the returned byte size is not used here. The next
			// statement then drops the last (Value) column from the wrapped model, so the dialog
			// shows only name, type, bits and offset.
			computeMessageSize(table);
			((DefaultTableModel) ((FilteredParamModel) table.getModel()).getActualModel()).setColumnCount(table
				.getColumnCount() - 1);

			JOptionPane pane = new JOptionPane(new JScrollPane(table), JOptionPane.DEFAULT_OPTION);

			// The table is passed as a TableSupport lambda so the shared column sizing also works
			// for this dialog table, with an extra gap of 10.
			applyColumnWidths(() -> table, 10);

			JDialog dialog = pane.createDialog(parentWindow, "EDS Assembly Structure");

			dialog.setResizable(true);
			// A dialog created by JOptionPane.createDialog is modal, so this call blocks until the
			// user closes it.
			dialog.setVisible(true);
		}
	}

	/**
	 * Get the EtherNet/IP parameter groups from the associated container panel.
	 * If the port associated with this message has no parameter groups,
	 * generate an "All Parameters" group instead.
	 * @return parameter groups indexed by group instance
	 */
	private Map<Integer, ParameterGroup> getParamGroups() {
		// The parent's data source is cast to the EtherNet/IP client to reach its connection store
		// and parameter groups.
		AdcEthernetIPClient ethernetIpClient = (AdcEthernetIPClient) parentContainer.getDataSource();

		// A missing client, a missing store or an empty group map all lead to the single fallback
		// group.
		if(ethernetIpClient == null || ethernetIpClient.getConnectionStore() == null || ethernetIpClient
			.getConnectionStore().getParamGroups().size() <= 0) {
			Map<Integer, ParameterGroup> groups = new HashMap<>();
			// Instance -1 is the key ParamGroupFilter treats as "never filter" and the only filter
			// FilteredParamModel enables at first, so the fallback shows every row.
			ParameterGroup group = new ParameterGroup(-1);

			group.setName("All Parameters");
			groups.put(-1, group);
			return groups;
		} else {
			return ethernetIpClient.getConnectionStore().getParamGroups();
		}
	}

	/**
	 * Is this a configuration message?
	 * @return true if this is a configuration message
	 */
	private boolean isConfigType() {
		return messageDataType == MessageDataType.CONFIG;
	}

	/**
	 * Does the array tag selection control the message size of this message?
	 * @return true if using the array tag to control message size
	 */
	private boolean usesArrayTag() {
		// The type-or-selector test is grouped before the && , so a disabled array field always
		// yields false. For example, after onApplicationTypeChanged disables the field, even a
		// transfer message no longer counts as using the array tag.
		return (messageDataType == MessageDataType.TARG_TO_ORIG || messageDataType == MessageDataType.ORIG_TO_TARG || arraySelectorGroup
			.getValue().equals(0)) && dataArrayField.isEnabled();
	}

	/**
	 * Is this a transfer message type (target-to-originator or
	 * originator-to-target)?
	 * @return true if this is a transfer message type
	 */
	private boolean isTransferType() {
		return messageDataType == MessageDataType.TARG_TO_ORIG || messageDataType == MessageDataType.ORIG_TO_TARG;
	}

	/**
	 * Is this a target-to-originator message type?
	 * @return true if message is target-to-originator message
	 */
	private boolean isTargToOrig() {
		return messageDataType == MessageDataType.TARG_TO_ORIG;
	}

	/**
	 * Is this an originator-to-target message type?
	 * @return true if this is an originator-to-target message type
	 */
	private boolean isOrigToTarg() {
		return messageDataType == MessageDataType.ORIG_TO_TARG;
	}

	/**
	 * Is this message type a target-to-originator message only?
	 * @return true if this is a target-to-originator-only message type
	 */
	private boolean isTargToOrigOnly() {
		return messageDataType == MessageDataType.TARG_TO_ORIG;
	}

	/**
	 * Update the text of the connection point info label to display the current
	 * connection point value in hex and the connection point value range.
	 */
	private void updateConnectionPointText() {
		Range connPointRange = messageData.getConnectionPointRange();
		// Example: a range of 1 to 200 with value 100 gives " 0x64  ( 1 - 200 )"; a null range
		// with value 100 gives " 0x64 ".
		String hexText = connPointRange == null ? "" : " ( " + connPointRange.getMinOrElse() + " - "
			+ connPointRange.getMaxOrElse() + " )";
		Number connPointValue = getConnectionPointValue();

		// A null or negative value leaves only the range text, without a hex part.
		if(connPointValue != null && connPointValue.intValue() >= 0) {
			hexText = " 0x" + Integer.toHexString(connPointValue.intValue()).toUpperCase() + " " + hexText;
		}

		connectionPointInfoLabel.setText(hexText);
	}

	/**
	 * Apply initial column widths in the parameter table.
	 * @param container table support providing the table
	 * @param extraGap extra gap passed on to the table sizing
	 */
	private void applyColumnWidths(TableSupport container, int extraGap) {
		// Caps column 0 at 180 and column 1 at 130; the width list is indexed by column, so this
		// function is only given to those two columns.
		BiFunction<int[], Integer, Integer> maxWidth = (sizes, colIndex) -> Math.min(sizes[colIndex], List.of(180, 130).get(
			colIndex));

		// Columns 2 and 3 keep the default fitting (null) and the Value column is at least 80
		// wide.
		container.fitColumnWidths(Arrays.asList(maxWidth, maxWidth, null, null, (s, c) -> Math.max(s[c], 80)));
		// The table's parent is its scroll viewport; extraGap comes from the caller (0 for this
		// panel, 10 for the assembly dialog).
		container.sizeTableToComponent((JComponent) container.getTable().getParent(), extraGap, 80, 110);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabledState(boolean enabled) {
		runIdleStatusField.setEnabled(!enabled && enableCheck.isSelected() && includeRunIdleCheck.isSelected());
	}

	/**
	 * Get the tag dictionary this panel uses.
	 * @return tag dictionary
	 */
	public TagDictionary getTagDictionary() {
		return dataSource;
	}

	/**
	 * Get the PLC device context this panel operates in.
	 * @return PLC device
	 */
	@Override
	public ExternalDevice getDataSource() {
		// Delegates to the parent message panel, which owns the device context.
		return parentContainer.getDataSource();
	}

	/**
	 * Get the structure chooser of the parent message panel.
	 * @return structure chooser
	 */
	@Override
	public StructureChooserPanel getOperand() {
		return parentContainer.getOperand();
	}

	/**
	 * Get message tag operands associated with this Ethernet/IP message.
	 * @return full message tag operands
	 */
	public List<TagItem> getFieldList() {
		// The order must match getNames and getItemTypes: index 0 is the data array, index 1 the
		// run/idle status bit.
		return Arrays.asList(dataArrayField, runIdleStatusField);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getNames() {
		return Arrays.asList("ArrayData", "Run/Idle Status");
	}

	/**
	 * Get data array tag and run/idle status expected types.
	 * @return full message tag expected types
	 */
	@Override
	public List<DataTypeMap> getItemTypes() {
		// The data array expects a one-dimensional numeric operand and the run/idle status a
		// boolean output, in the same order as getFieldList.
		return Arrays.asList(new DataTypeMap(unnamed.DataType.NUMBER_1D, false, false), new DataTypeMap(
			unnamed.DataType.BOOLEAN_OUT, false, false));
	}

	/**
	 * Get run/idle status tag operand and its field index.
	 * @return run/idle status tag operand and its field index
	 */
	@Override
	public Map<Integer, TagItem> getIndexedComponents() {
		// Only target-to-originator data exposes the status field, at index (messageId - 1) * 5 +
		// 6; for message id 2 that is 11. Other types return an empty map.
		return isTargToOrig() ? Map.of((parentContainer.getMessage().getMessageId() - 1) * 5 + 6, runIdleStatusField)
			: Collections.emptySortedMap();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadFromBean() {
		// Labels and values are paired by position: "Multicast" maps to CASTING_MULTICAST and
		// "Unicast" to CASTING_UNICAST.
		deliveryOptionCombo.setLabelsAndValues(Arrays.asList("Multicast", "Unicast"), Arrays.asList(
			AdcEthernetIPMessage.CASTING_MULTICAST, AdcEthernetIPMessage.CASTING_UNICAST));
		deliveryOptionCombo.setNewValue(messageData.getCastingOption());

		// The connection point value is set before the info label is rebuilt, since
		// updateConnectionPointText reads the field's current value.
		setConnectionPointValue(messageData);
		updateConnectionPointText();
		rpiTimeField.setNewValue(messageData.getRPITime());

		boolean isRange = messageData.isRpiTimeVariable();

		// Bounds are applied only when the bean marks the RPI time as variable; passing null
		// removes both bounds.
		rpiTimeField.setRange(isRange ? messageData.getMinRPITime() : null, isRange ? messageData
			.getMaxRPITime() : null);
		// The label text is always built from the bean's min and max, but it is shown only for a
		// variable RPI time.
		rpiRangeLabel.setText('(' + String.valueOf(messageData.getMinRPITime()) + " - " + String.valueOf(messageData
			.getMaxRPITime()) + ')');
		rpiRangeLabel.setVisible(isRange);

		boolean isConfig = isConfigType();

		// A stored array selection maps to radio value 0 (Array Tag card), otherwise to 1
		// (Parameter Table card).
		arraySelectorGroup.setNewValue(messageData.getArraySelected() ? 0 : 1);
		// The card selector radio buttons are visible only for configuration data; other types
		// stay on whichever card the value selects.
		Collections.list(arraySelectorGroup.getElements()).forEach(ab -> ab.setVisible(isConfig));
		showSelectedCard();
		includeHeaderCheck.setNewValue(messageData.getIncludeStatusHeader());
		enableCheck.setNewValue(messageData.getEnable());
		includeRunIdleCheck.setNewValue(messageData.getIncludeRunIdleHeader());
		runIdleStatusField.setNewValue(messageData.getRunIdleStatusBit());
		// Enabled states follow the Enable check before the per-type visibility below is applied.
		setContainerEnabled(this, enableCheck.isSelected());
		deliveryOptionCombo.setVisible(isTargToOrig());
		deliveryOptionLabel.setVisible(isTargToOrig());
		includeHeaderCheck.setVisible(isOrigToTarg());
		runIdleStatusLabel.setVisible(isTargToOrigOnly());

		boolean isTransfer = isTransferType();

		runIdleStatusField.setVisible(isTargToOrigOnly());
		includeRunIdleCheck.setVisible(isTargToOrigOnly());
		rpiTimeLabel.setVisible(isTransfer);
		rpiTimeField.setVisible(isTransfer);
		enableCheck.setVisible(isConfig);

		List<List<Object>> values;

		// Only configuration data with a non-empty table from the bean loads the parameter table;
		// the assignment inside the condition keeps the rows for the loop below.
		if(isConfig && !(values = messageData.getTableData()).isEmpty()) {
			// The listener is detached while loading so tableChanged does not push a computed size
			// into the spinner with updateValue, which would count as a user change.
			paramTable.getModel().removeTableModelListener(this);
			paramTable.setNewValue(values);
			// Each row's ParamSize in column 2 is replaced by a clone, so later ParamSize.update
			// calls on the table change the clone and not the object in the list the bean
			// returned.
			IntStream.range(0, values.size()).forEach(i -> paramTable.setValueAt(((ParamSize) values.get(i)
				.get(2)).clone(), i, 2));
			// Fills the offset column for the loaded rows; the listener is attached again right
			// after.
			computeMessageSize(paramTable);
			paramTable.getModel().addTableModelListener(this);
		}

		applyColumnWidths(this, 0);
		messageSizeSpinner.setNewValue(messageData.getSize());
		// Bounds are applied after setNewValue, so the loaded size becomes the unchanged baseline
		// before min and max are set.
		messageSizeSpinner.setMin(getMinSize());
		messageSizeSpinner.setMax(getMaxSize());
		refreshSizeRange();

		AdcDataOperand arrayOperand = messageData.getDataArray();

		dataArrayField.setNewValue(arrayOperand);

		Integer numElements = getElementCountFrom(messageData);

		// With a stored element count the count is applied as is. Otherwise loadArrayData passes
		// the bean's element count (null in this class), and applyArrayValue then derives a
		// default count. Both branches call setElementsRange with asUpdate false, so the result is
		// a baseline and not a change.
		if(hasElementCount(numElements)) {
			applyArrayValue(arrayOperand, numElements, false);
		} else {
			loadArrayData(messageData);
		}

		// The labels are refreshed after the element count is set, because updateArrayInfo reads
		// the spinner.
		updateArrayInfo();
		updateFieldStates();
		// Listeners are attached only after all values are in place, so none of the setNewValue
		// calls above triggers valueChanged or tableChanged.
		showAssemblyButton.addActionListener(e -> showAssemblyStructureDialog());
		dataArrayField.setValueChangeListener(this);
		// An action on the picker marks its text field committed.
		dataArrayField.addActionListener(e -> dataArrayField.getTextField().setCommitted(true));
		addElementsListener();
		messageSizeSpinner.setValueChangeListener(this);
		arraySelectorGroup.setValueChangeListener(this);
		enableCheck.addItemListener(e -> setContainerEnabled(this, enableCheck.isSelected()));
		paramTable.getModel().addTableModelListener(this);
		paramTable.addMouseListener(mouseHandler);
		paramTable.addMouseMotionListener(mouseHandler);
		paramTable.getParent().addMouseListener(mouseHandler);
	}

	/**
	 * Resolve indirect size references and refresh the message size range
	 * labels.
	 */
	void refreshSizeRange() {
		// Indirect references are resolved for transfer types only, and before the range is read
		// below.
		if(messageDataType != MessageDataType.CONFIG) {
			messageData.resolveIndirectRefs();
		}

		String rangeMessage = Range.getRangeStr(getMinSize(), getMaxSize(), false);

		if(messageDataType == MessageDataType.CONFIG) {
			// For configuration data: a generic message shows the hint about the right-click menu
			// or data types, a variable size shows the min-max range, and a fixed size shows the
			// fixed-by-EDS note.
			sizeMessageLabel.setText(messageData.isGeneric() ? "- (Use right click menu or change data types in the table to update message size)" : messageData
				.isSizeVariable() ? rangeMessage : "- (Message size is fixed by EDS)");
			// The size note belongs to the Parameter Table card, so it is shown only when selector
			// value 1 is active.
			sizeMessageLabel.setVisible(arraySelectorGroup.getValue().equals(1));
		}

		rangeValueLabel.setText(rangeMessage);
	}

	/**
	 * {@inheritDoc} When a parameter value changes, refresh the message size
	 * range.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Events named "paramValue" match those the editable table dispatches after a Value cell
		// change; other property names are ignored.
		if(event.getPropertyName().equals("paramValue")) {
			refreshSizeRange();
		}
	}

	/**
	 * Handle value changes of the array selector and the data array field.
	 * @param source changed field
	 * @param oldValue previous value
	 */
	@Override
	public void valueChanged(EditorField source, Object oldValue) {
		// A change of the card selector only switches the card; the array labels are not updated
		// on this path.
		if(source == arraySelectorGroup) {
			showSelectedCard();
			return;
		}

		// Only edits of the array picker's text field run tag verification; any other source falls
		// through to the label update.
		if(source == dataArrayField.getTextField()) {
			updatingOperand = true;

			// The verifier checks only the data array field, with this panel's window as the
			// dialog parent.
			InstructionVerifier verifier = new InstructionVerifier(AdcSwingUtil.windowOf(this), Arrays.asList(
				dataArrayField), null);

			// This panel is passed as the extra check; as a Function its apply method runs
			// validateArrayTag on the tag list.
			verifier.setExtraCheck(this);
			verifier.verifySortedTags();

			AdcDataOperand arrayOperand = (AdcDataOperand) dataArrayField.getValue();

			// Null-safe inequality: only a real change of operand (including to or from null) is
			// processed.
			if(arrayOperand != null ? !arrayOperand.equals(oldValue) : oldValue != null) {
				AdcAbstractTag tag = arrayOperand != null ? arrayOperand.getTag() : null;

				// A cleared operand (null tag) is accepted; a tag whose data type is 0 is
				// rejected; any other tag must pass validateArrayTag.
				if(tag == null || tag.getDataType() != 0 && validateArrayTag(Arrays.asList(tag))) {
					// A null count makes applyArrayValue derive a default, and asUpdate true marks
					// the element spinner as changed.
					applyArrayValue(arrayOperand, null, true);
				} else {
					// The listener is detached while the old value is put back, so restoring the
					// operand does not re-enter valueChanged.
					dataArrayField.setValueChangeListener(null);
					dataArrayField.updateValue(oldValue);
					dataArrayField.setValueChangeListener(this);
				}
			}

			updatingOperand = false;
			// The text field is marked committed whether the new operand was kept or rejected.
			dataArrayField.getTextField().setCommitted(true);
		}

		// Every path except the selector change ends here, so the datatype, size and element
		// labels follow the current operand.
		updateArrayInfo();
	}

	/**
	 * Apply a new array tag operand value.
	 * @param arrayOperand array operand
	 * @param numElements number of elements if known
	 * @param asUpdate update value to match array if necessary
	 */
	private void applyArrayValue(AdcDataOperand arrayOperand, Integer numElements, boolean asUpdate) {
		// A tag whose data type is 0 is handled like no tag at all.
		AdcTag tag = arrayOperand != null ? (AdcTag) arrayOperand.getTag() : null, arrayTag = tag != null && tag
			.getDataType() != 0 ? tag : null;
		// Without a tag the element size is 1 and the total is 0, which avoids division by zero
		// below and gives a 0..0 range.
		int elemSize = arrayTag == null ? 1 : arrayTag.getElementSize(true), totalElems = arrayTag == null ? 0
			: arrayTag.getElementCount();
		// minElems rounds the minimum byte size up to whole elements, and maxElems rounds the
		// maximum down and is capped by the tag's element count. Example: elemSize 4, min 10, max
		// 20, 8 elements gives minElems (10+3)/4 = 3 and maxElems min(8, 20/4) = 5.
		int minElems = arrayTag == null ? 0 : (getMinSize() + elemSize - 1) / elemSize, maxElems = arrayTag == null
			? 0 : Math.min(totalElems, getMaxSize() / elemSize);

		// Without a given count a default is derived: a specific message rounds getInitSize up to
		// elements, e.g. (10+3)/4 = 3, while a generic message uses minElems as it is. Either
		// result is capped by the tag's element count.
		if(numElements == null) {
			numElements = Math.min(totalElems, messageData.isGeneric() ? minElems : (messageData.getInitSize()
				+ elemSize - 1) / elemSize);
		}

		setElementsRange(numElements, minElems, maxElems, asUpdate);
	}

	/**
	 * Show the appropriate card (array field or table) based on what the array
	 * selector group currently has selected and show the static size message
	 * label if configured to do so.
	 */
	private void showSelectedCard() {
		((CardLayout) cardPanel.getLayout()).show(cardPanel, arraySelectorGroup.getValue().equals(
			0) ? "ArrayTag" : "TagTable");
		sizeMessageLabel.setVisible(arraySelectorGroup.getValue().equals(1));
	}

	/**
	 * Validate an array tag.
	 * @param tag array tag
	 * @return false on fail, true on success
	 */
	public Boolean validateArrayTag(List<AdcAbstractTag> tag) {
		// Generic messages skip both size checks and always accept the tag.
		if(!messageData.isGeneric()) {
			AdcAbstractTag struct = tag.get(0);
			int size = struct.getDataSize(true), elemSize = struct.getElementSize(true);
			int minSize = getMinSize(), maxSize = getMaxSize();

// Check if this tag is likely correct for the array but is off by a byte
			if(minSize / elemSize == maxSize / elemSize && (minSize % elemSize) > 0 && (maxSize % elemSize) > 0) {
				// Example: elemSize 4, min 5, max 7 gives 5/4 == 7/4 == 1 with non-zero remainders
				// 1 and 3, so no whole number of elements can reach a size from 5 to 7 and the tag
				// is rejected as the wrong type.
				showMessage(true, "ARRAY_TAG_WRONG_TYPE");
				return false;
			}
// Check if this tag contains at least the minimum size boundary
			if(size < minSize) {
				// The message reports the minimum element count rounded up; example: min 12 bytes
				// with elemSize 4 asks for (12+3)/4 = 3 elements.
				showMessage(true, "ARRAY_TAG_TOO_SMALL", (minSize + elemSize - 1) / elemSize);
				return false;
			}
		}
		return true;
	}

	/**
	 * When a value in the 2nd column of the parameter table (data type values)
	 * changes, automatically update the 5th column (value) to an appropriate
	 * value for the new data type if the current 5th column value does not fit
	 * the new 2nd column value.
	 * @param e table change event
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		// ALL_COLUMNS (-1) arrives on structural changes such as a full reload, and column 1 on a
		// data type edit; both recompute the message size.
		int column = e.getColumn();

		if(column == TableModelEvent.ALL_COLUMNS || column == 1) {
			// updateValue changes the spinner without resetting its baseline, so hasChanges and
			// collectChanges see the new size.
			messageSizeSpinner.updateValue(computeMessageSize(paramTable));
		}

		if(column == 1) {
			// Only the first row of the event is handled, which covers single-cell edits.
			int row = e.getFirstRow();
			// The row's ParamSize in column 2 is updated to the new type, then the size (2) and
			// value (4) cells are repainted through runAndRefreshCells.
			DataType newType = (DataType) paramTable.getValueAt(row, 1);

// Update size and offset columns
			runAndRefreshCells(() -> ((ParamSize) paramTable.getValueAt(row, 2)).update(newType), row, 2, 4);
// Check if current value matches new type display options
			Object val = paramTable.getValueAt(row, 4);

			// Only numeric values are adjusted; strings and null are left as they are.
			if(val instanceof Number) {
				double dVal = ((Number) val).doubleValue();
				// A value below the new type's minimum is replaced by the minimum, one above its
				// maximum by the maximum; an in-range value leaves newVal null.
				Number min = newType.getMinValue(), max = newType.getMaxValue();
// First check bounds
				Number newVal = dVal < min.doubleValue() ? min : dVal > max.doubleValue() ? max : null;
// Check if number types match
				boolean fp = val instanceof Float || val instanceof Double;

				// ^ binds tighter than &&, and ! applies to isIntegral only, so this is true for
				// an in-range value whose kind differs from the type: a floating type with an
				// integer value, or an integral type with a float value.
				if(newVal == null && !newType.isIntegral() ^ fp) {
					Number val2 = (Number) val;

					// Float 3.7 becomes Integer 3 by truncation; Integer 5 becomes Float 5.0.
					newVal = fp ? (Number) Integer.valueOf(val2.intValue()) : Float.valueOf(val2.floatValue());
				}
				if(newVal != null) {
					paramTable.setValueAt(newVal, row, 4);
				}
			}
		}
	}

	/**
	 * Enable/disable all GUI panel controls, with special handling for certain
	 * fields and controls. This is invoked when the Enable check box state
	 * changes.
	 * @param container panel containing all GUI controls
	 * @param enabled new enabled/disabled state
	 */
	private void setContainerEnabled(Container container, boolean enabled) {
		// Walks the component tree recursively and applies the enabled state with the exceptions
		// below.
		for(Component comp: container.getComponents()) {
			// The delivery combo needs both the enabled state and the bean's permission to choose
			// delivery.
			if(comp == deliveryOptionCombo) {
				deliveryOptionCombo.setEnabled(enabled && messageData.isDeliverySelectable());
			} else if(comp == includeRunIdleCheck) {
				runIdleStatusLabel.setEnabled(enabled && includeRunIdleCheck.isSelected());
				runIdleStatusField.setEnabled(enabled && includeRunIdleCheck.isSelected());
			} else if(comp != enableCheck && comp != messageSizeSpinner && comp != showAssemblyButton) {
				comp.setEnabled(enabled);

				// Every Swing component is a Container, so nested panels such as the card panel
				// and its contents are reached as well.
				if(comp instanceof Container) {
					setContainerEnabled((Container) comp, enabled);
				}
			}
		}
	}

	/**
	 * Update the enabled and visible states of the controls from the message
	 * data.
	 */
	void updateFieldStates() {
		// Generic messages are the ones the user defines; specific ones take their layout from the
		// EDS, so their check boxes are locked.
		boolean isGeneric = messageData.isGeneric(), isSpecific = !isGeneric, isEnabled = enableCheck.isSelected();
		boolean isConfigEnabled = isGeneric && isEnabled;

		enableCheck.setEnabled(isGeneric);
		includeHeaderCheck.setEnabled(isGeneric);
		includeRunIdleCheck.setEnabled(isGeneric);
		runIdleStatusLabel.setEnabled(isEnabled && includeRunIdleCheck.isSelected());
		// The status field is also disabled while the parent operand uses a structure.
		runIdleStatusField.setEnabled(isEnabled && includeRunIdleCheck.isSelected() && !getOperand()
			.isUsingStructure());

		Range connPointRange = messageData.getConnectionPointRange();

		// A null range places no restriction; otherwise the range decides if the connection point
		// may be edited.
		setConnectionPointEnabled(isEnabled && (connPointRange == null || connPointRange.isEnabled()));
		// The card selector radios can be used only for generic, enabled data.
		Collections.list(arraySelectorGroup.getElements()).forEach(ab -> ab.setEnabled(isConfigEnabled));
// Disable size editing for fixed size messages/parameter tables
		messageSizeSpinner.setEnabled(isSpecific && messageData.isSizeVariable());
		paramTable.setEnabled(isEnabled);
		paramTable.getTableHeader().setEnabled(isEnabled);
		rangeLabel.setVisible(isSpecific);
		rangeValueLabel.setVisible(isSpecific);
		showAssemblyButton.setVisible(isSpecific);
// Group filter only for specific messages with more than one group
		groupCombo.setEnabled(isSpecific && groupCombo.getItemCount() > 1);
	}

	/**
	 * When the application type changes on the port this message is associated
	 * with, enable/disable applicable GUI controls and, for non exclusive owner
	 * applications, reset the header, data array and RPI time.
	 * @param newAppType new application type
	 * @param minRpiTime message minimum RPI time
	 */
	void onApplicationTypeChanged(AdcEthernetIPMessage.ApplicationType newAppType, int minRpiTime) {
		// Only the exclusive owner type keeps these controls enabled; any other type resets them
		// and disables them.
		boolean invalid = newAppType == AdcEthernetIPMessage.ApplicationType.EXCLUSIVE_OWNER;

		if(!invalid) {
			includeHeaderCheck.updateValue(false);
			dataArrayField.updateValue(null);
			// The RPI time is set to at least 250: a minimum of 100 gives 250, a minimum of 500
			// gives 500.
			rpiTimeField.updateValue(Math.max(minRpiTime, 250));
		}

		includeHeaderCheck.setEnabled(invalid);
		rpiTimeField.setEnabled(invalid);
		dataArrayField.setEnabled(invalid);
		setElementsEnabled(invalid);
	}

	/**
	 * Get the RPI time value set inside this input controls.
	 * @return RPI time value
	 */
	int getRpiTimeValue() {
		Number rpiTimeNum = (Number) rpiTimeField.getValue();

		// An empty field reads as 0.
		return rpiTimeNum == null ? 0 : rpiTimeNum.intValue();
	}

	/**
	 * Set the listener for RPI time changes.
	 * @param l listener
	 */
	void setRpiListener(ValueChangeListener l) {
		rpiTimeField.setValueChangeListener(l);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean verify() {
		// Ends any cell edit first so the edited value is in the model before it is checked.
		stopTableEditing();

		int connPoint = 0;

		try {
			// A null or non-numeric value leaves connPoint at 0, which passes the range check.
			connPoint = getConnectionPointValue().intValue();
		} catch(Exception ignored) {
		}

		String descr = EthernetIPMessageData.getMessageTypeDescription(messageDataType);

		// Disabled configuration data is accepted without any check.
		if(isConfigType() && !enableCheck.isSelected()) {
			return true;
		} else if(connPoint < 0 || connPoint > Integer.MAX_VALUE) {
			showMessage(true, "CONNPT_RANGE_ERROR", descr, 0, Integer.MAX_VALUE);
			return false;
		}

		boolean isArray = usesArrayTag();
		int enteredSize = -1;

		try {
			// In array mode the size is parsed from the label after removing letters and spaces,
			// so "Up to 32" reads as 32; a parse failure leaves -1, which turns off the size
			// checks.
			enteredSize = isArray ? Integer.parseInt(arrayMsgSizeLabel.getText().replaceAll("[a-zA-Z ]", "")
				.trim()) : ((Integer) messageSizeSpinner.getValue()).intValue();
		} catch(NumberFormatException ignored) {
		}

		boolean isEnteredSizeValid = enteredSize > -1;
		// Decides with enteredSize whether the element and size range checks below apply.
		boolean shouldCheckSize = shouldCheckSize(isEnteredSizeValid);

		if(!isArray) {
// Nothing to check here
		} else if(updatingOperand) {
			return false;
		} else {
			AdcDataOperand arrayOperand = (AdcDataOperand) dataArrayField.getValue();

			if(arrayOperand == null) {
				showMessage(true, "ARRAY_TAG_REQUIRED", parentContainer.getMessage().getName(), descr);
				return false;
			}

			AdcTag arrayTag = (AdcTag) arrayOperand.getTag();
			// Total elements of the tag, used only for the warning when the entered count is
			// larger.
			int totalElems = arrayTag.getElementCount();

			if(shouldCheckSize) {
				Integer enteredElemCount = getNumberElements();

				if(enteredElemCount != null) {
					int elemCount = enteredElemCount.intValue();

					// Too many elements only shows a warning; verification continues.
					if(elemCount > totalElems) {
// Show message here but do not quit
						showMessage(false, "MAX_ELEMS_EXCEEEDED", descr, enteredElemCount);
					}
				} else if(!descr.equals(EthernetIPMessageData.getMessageTypeDescription(MessageDataType.ORIG_TO_TARG))
					|| !arraySelectorGroup.getValue().equals(1)) {
					// A missing count fails, except for originator-to-target data with the
					// Parameter Table card selected; configuration data uses its own message key.
					showMessage(false, descr.equals(EthernetIPMessageData.getMessageTypeDescription(MessageDataType.CONFIG))
						? "ZERO_ELEMS_DEFINED3" : "ZERO_ELEMS_DEFINED", descr);
					return false;
				}
			}
		}

		int minSize = getMinSize(), maxSize = getMaxSize();

		// The byte range is enforced only in array mode; example: entered 24 with range 8..20
		// fails.
		if(shouldCheckSize && isArray && (enteredSize < minSize || enteredSize > maxSize)) {
			showMessage(true, "MAX_DATA_LEN_EXCEEEDED", descr, enteredSize, minSize, maxSize);
			return false;
		} else if(isTransferType()) {
			// The RPI text is parsed directly and must lie between 10 and 1000000.
			int rpiTimeVal = 0;

			try {
				rpiTimeVal = Integer.parseInt(rpiTimeField.getText());
			} catch(NumberFormatException ignored) {
			}

			if(rpiTimeVal > 1000000) {
				showMessage(true, "MAX_RPITIME_EXCEEDED", descr, 1000000);
				return false;
			} else if(rpiTimeVal < 10) {
				showMessage(true, "MIN_RPITIME_EXCEEDED", descr, 10);
				return false;
			} else if(rpiTimeField.isValueChanged() && rpiTimeVal != 250) {
				return parentContainer.confirmRpiChange();
			}
		}
		return true;
	}

	/**
	 * Show an error or warning message. Used in {@link #verify()}.
	 * @param error true to show an error dialog or false to show a warning
	 * dialog
	 * @param msgKey resource key for the message to display
	 * @param args optional format args
	 */
	private void showMessage(boolean error, String msgKey, Object... args) {
		Window parent = AdcSwingUtil.windowOf(this);
		// Texts come from the AdcEthernetIPConfig resource bundle, and the key plus args pick the
		// message.
		String text = Resources.getText("apps/uilabels/AdcEthernetIPConfig", msgKey, args);

		if(error) {
			Dialogs.showErrorIn(parent, text, Resources.getText("apps/uilabels/AdcEthernetIPConfig", "ERROR"));
		} else {
			Dialogs.showWarningIn(parent, text, Resources.getText("apps/uilabels/AdcEthernetIPConfig", "WARNING"));
		}
	}

	/**
	 * Get the minimum size allowed for this message type based on the
	 * information in the associated EDS file for this PLC port type.
	 * @return minimum allowed message size in bytes
	 */
	private int getMinSize() {
		return messageData.getMostMinSize(messageDataType);
	}

	/**
	 * Get the maximum size allowed for this message type based on the
	 * information in the associated EDS file for this PLC port type.
	 * @return maximum allowed message size in bytes
	 */
	final int getMaxSize() {
		// The maximum also depends on whether routing is enabled on the parent message.
		return messageData.getLeastMaxSize(messageDataType, parentContainer.isRoutingEnabled());
	}

	/**
	 * Check whether any field of this panel was changed.
	 * @return true if there are changes
	 */
	public boolean hasChanges() {
		// An open cell edit is committed first so it counts as a change.
		stopTableEditing();

		// Any one changed control, including the connection point and element count from
		// isConnectionPointChanged, makes the whole panel count as changed.
		return includeHeaderCheck.isValueChanged() || messageSizeSpinner.isValueChanged() || deliveryOptionCombo
			.isValueChanged() || paramTable.isValueChanged() || dataArrayField
			.isValueChanged() || rpiTimeField.isValueChanged() || enableCheck
			.isValueChanged() || arraySelectorGroup.isValueChanged() || includeRunIdleCheck
			.isValueChanged() || runIdleStatusField.isValueChanged() || isConnectionPointChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isApplicable() {
		return true;
	}

	/**
	 * Gather-up all modified fields in this panel and store their new values.
	 * @param bindingsMap map receiving the changed property values per model
	 * object
	 * @return the given map, with the changes of this message data added
	 */
	public HashMap<ModelKey, HashMap<String, Object>> collectChanges(HashMap<ModelKey, HashMap<String, Object>> bindingsMap) {
		stopTableEditing();

		// Keys are bean property names; only changed controls add an entry.
		HashMap<String, Object> newValueMap = new HashMap<>();

		if(includeHeaderCheck.isValueChanged()) {
			newValueMap.put("IncludeStatusHeader", includeHeaderCheck.getValue());
		}
		if(enableCheck.isValueChanged()) {
			newValueMap.put("Enable", enableCheck.getValue());
		}
		if(includeRunIdleCheck.isValueChanged()) {
			newValueMap.put("IncludeRunIdleHeader", includeRunIdleCheck.getValue());
		}
		if(rpiTimeField.isValueChanged()) {
			newValueMap.put("RPITime", rpiTimeField.getValue());
		}
		if(deliveryOptionCombo.isValueChanged()) {
			newValueMap.put("CastingOption", deliveryOptionCombo.getValue());
		}
		if(arraySelectorGroup.isValueChanged()) {
			// The selector is stored as a boolean: value 0 (Array Tag) becomes true.
			newValueMap.put("ArraySelected", ((Integer) arraySelectorGroup.getValue()).intValue() == 0);
		}
		if(runIdleStatusField.isValueChanged()) {
			newValueMap.put("RunIdleStatusBit", runIdleStatusField.getValue());
		}
		if(dataArrayField.isValueChanged()) {
			newValueMap.put("DataArray", dataArrayField.getValue());
		}
		if(messageSizeSpinner.isValueChanged()) {
			newValueMap.put("Size", messageSizeSpinner.getValue());
		}
		if(paramTable.isValueChanged()) {
			newValueMap.put("TableData", paramTable.getValue());
		}
		// The connection point and element count are added through the protected hook so
		// subclasses can change them.
		collectExtraChanges(newValueMap);
// If this message was modified, add its settings to the change set
		if(!newValueMap.isEmpty()) {
			// The bean itself is the ModelKey, so one map entry holds all changes of this message
			// data.
			bindingsMap.put(messageData, newValueMap);
		}
		return bindingsMap;
	}

	/**
	 * Get the data array and run/idle status fields.
	 * @return data array and run/idle status fields
	 */
	@Override
	public List<TagItem> getDataOperands() {
		return Arrays.asList(dataArrayField, runIdleStatusField);
	}

	/**
	 * Update the data type, message size and element count labels from the
	 * current array field.
	 */
	private void updateArrayInfo() {
		AdcDataOperand arrayOp = (AdcDataOperand) dataArrayField.getValue();
		AdcTag arrayTag = arrayOp != null ? (AdcTag) arrayOp.getTag() : null;
		// A tag with data type 0 is handled like no tag.
		arrayTag = arrayTag != null && arrayTag.getDataType() != 0 ? arrayTag : null;

		// With no tag the element size is 0, so every size label shows 0.
		int elemSize = arrayTag == null ? 0 : arrayTag.getElementSize(true);

		datatypeLabel.setText(arrayTag != null ? arrayTag.getDisplayDataType() : "-----");

		int tagElems = arrayTag != null ? arrayTag.getElementCount() : 0;
		Integer numElems = getNumberElements();
		String initText = "";

		// Example: 3 elements of 4 bytes show "12"; with no count (null or -1) and a tag of 8
		// elements the label shows "Up to 32". verify parses this text back.
		if(numElems == null || numElems.intValue() == -1) {
			initText = "Up to " + String.valueOf(tagElems * elemSize);
		} else {
			initText = String.valueOf(numElems.intValue() * elemSize);
		}

		arrayMsgSizeLabel.setText(initText);
		// Shows the element count of the whole tag, not the configured count.
		elementCountLabel.setText('(' + String.valueOf(tagElems) + " elements)");
	}

	/**
	 * Get the parameter table component (required for {@link TableSupport}
	 * interface).
	 * @return parameter table GUI component
	 */
	@Override
	public JTable getTable() {
		return paramTable;
	}

	/**
	 * Stop a cell editor operation (if there is one) and store its resultant
	 * value in the model.
	 */
	private void stopTableEditing() {
		if(paramTable.isEditing()) {
			// Commits the editor value into the model; nothing happens when no cell is being
			// edited.
			paramTable.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Update the offset column and compute the message size.
	 * @param table changed table
	 * @return computed message size in bytes or 0 if the table has no rows
	 */
	private int computeMessageSize(ExtendedTable table) {
		// The wrapped model is used so rows hidden by the group filter still count toward offsets
		// and size.
		TableModel model = ((FilterableTableModel) table.getModel()).getActualModel();
		int offsetIndex = 3;

		// Bits are added up row by row; each row's offset cell gets the running total before its
		// own bits are added. Example: rows of 16, 32 and 8 bits get offsets 0, 16 and 48, and the
		// size is (56 + 7) / 8 = 7 bytes. No rows give 0.
		return (IntStream.range(0, model.getRowCount())
			.reduce(0, (totalBits, row) -> {
				((EditorField) model.getValueAt(row, offsetIndex)).setNewValue(messageData.getOffsetString(totalBits));
				totalBits += messageData.getNumBits(row, (DataType) model.getValueAt(row, 1));
				return totalBits;
			}) + 7) / 8;
	}

	/**
	 * Run a runnable and then refresh cells in the current row.
	 * @param run runnable
	 * @param row row for refresh
	 * @param columns columns within row to refresh
	 */
	private void runAndRefreshCells(Runnable run, int row, int... columns) {
		// The action runs first so the repaint events below show the changed state.
		run.run();

		FilterableTableModel model = (FilterableTableModel) paramTable.getModel();

		IntStream.of(columns).forEach(col -> model.fireTableCellUpdated(row, col));
	}

	/**
	 * Create the editable parameter table.
	 * @return parameter table
	 */
	private ParamTable createEditableTable() {
		// Anonymous table subclass that can reject a data type or value edit before it reaches the
		// model.
		ParamTable table = new ParamTable() {
			@Override
			public void setValueAt(Object value, int row, int column) {
				DataType oldType;

				// Estimates the new size from whole bytes of the types' max bits: size 20 with a
				// 16-bit old type and a 32-bit new type gives 20 - 2 + 4 = 22, which is rejected
				// when the maximum is 21.
				if(column == 1 && (oldType = (DataType) getValueAt(row, column)) != null) {
					int newSize = ((Integer) EthernetIpMessageDataPanel.this.messageSizeSpinner.getValue()).intValue()
						- oldType.getMaxSizeInBits() / 8 + ((DataType) value).getMaxSizeInBits() / 8;
					int maxSize = EthernetIpMessageDataPanel.this.getMaxSize();

					if(newSize > maxSize) {
						String descr = EthernetIPMessageData.getMessageTypeDescription(
							EthernetIpMessageDataPanel.this.messageDataType);

						EthernetIpMessageDataPanel.this.showMessage(true, "MAX_DATA_LEN_EXCEEEDED", descr, newSize,
							EthernetIpMessageDataPanel.this.getMinSize(), maxSize);
						// Returning before super.setValueAt leaves the old type in the cell.
						return;
					}
				} else if(column == 4) {
					try {
						// An invalid indirect reference is refused without storing the value.
						if(!checkIndirectReference(row, value)) {
							return;
						}
						// The change event is dispatched later on the event thread, after this
						// setValueAt has finished.
						Object oldValue = super.getValueAt(row, column);

						SwingUtilities.invokeLater(() -> {
							EthernetIPMessagePanel viewContainer = EthernetIpMessageDataPanel.this.messageData
								.getViewContainer();

							// Only an EthernetIPIOPanel view container receives "paramValue"
							// changes.
							if(viewContainer != null && viewContainer instanceof EthernetIPIOPanel) {
								((EthernetIPIOPanel) viewContainer).dispatchParamChange(new PropertyChangeEvent(
									Integer.valueOf(row), "paramValue", oldValue, value));
							}
						});
					} catch(Exception e) {
						// Any exception from the reference check or scheduling is printed, and the
						// value is not stored.
						e.printStackTrace();
						return;
					}
				}
				// Reached by every edit not refused above.
				super.setValueAt(value, row, column);
			}

			/**
			 * Check that an indirect parameter value refers to an existing,
			 * not indirect parameter.
			 * @param row model row
			 * @param value new value
			 * @return true if the value may be set
			 */
			private boolean checkIndirectReference(int row, Object value) {
				EthernetIPMessageData data = EthernetIpMessageDataPanel.this.messageData;

				// Only rows flagged indirect are checked; the flag list may be null or shorter
				// than the table, and such rows pass.
				if(data.isIndirect() != null && data.isIndirect().size() > row && data.isIndirect().get(row)) {
					// The entered number is used as the key into the indirect targets.
					ParameterBounds bounds = data.getIndirectTargets().get(((Number) value).intValue());

					if(bounds != null && bounds.getParameter() != null) {
						if(bounds.getParameter().isIndirect()) {
							EthernetIpMessageDataPanel.this.showMessage(true, "INVALID_INDIRECT_PARAM_REF_NESTED");
							return false;
						}
					} else if(((Number) value).intValue() > 0 && (bounds == null || bounds.getParameter() == null)) {
						EthernetIpMessageDataPanel.this.showMessage(true, "INVALID_INDIRECT_PARAM_REF_MISSING");
						return false;
					}
				}
				return true;
			}
		};
		// Five columns addressed by index throughout: 0 name, 1 data type, 2 size (ParamSize), 3
		// offset, 4 value. The header of column 2 depends on whether the message is generic.
		DefaultTableModel model = new DefaultTableModel(new Object[0][], new Object[]{"Name", "Data Type",
			messageData.isGeneric() ? "Bits" : "Bits[Start] (Range)", "Offset Bit (Byte)", "Value"}) {
			@Override
			public Class<?> getColumnClass(int column) {
				// The Value column reports Number as its class; the other columns keep the default
				// class.
				return column > 3 ? Number.class : super.getColumnClass(column);
			}
		};

		// The filter model's constructor registers one group filter per parameter group in
		// groupFilters.
		filterModel = new FilteredParamModel(model);
		filterModel.setFiltersApplied(true);
		table.setModel(filterModel);

		List<String> typeNames = allowedDataTypes.stream().map(type -> type.toString()).collect(Collectors.toList());
		NumberInputField numberField = new NumberInputField(false, null, null);

		numberField.removeFocusListener(numberField);

		ParamCellEditor valueEditor = new ParamCellEditor();
		DefaultTableCellRenderer defaultRenderer = (DefaultTableCellRenderer) table.getDefaultRenderer(Object.class);
		// The name is read from the bean by model row, so the cell's own value is ignored.
		TableCellRenderer nameRenderer = (t, value, isSelected, hasFocus, row, column) -> {
			int modelRow = filterModel.getActualRowAt(row);

			return defaultRenderer.getTableCellRendererComponent(t, messageData.getParameterName(modelRow), isSelected,
				hasFocus, row, column);
		};
		// The type text is blank when the row's ParamSize is missing or not editable.
		TableCellRenderer typeRenderer = (t, value, isSelected, hasFocus, row, column) -> defaultRenderer
			.getTableCellRendererComponent(t, value != null && t.getValueAt(row, 2) != null && ((ParamSize) t
				.getValueAt(row, 2)).isValueEditable() ? value.toString() : "", isSelected, hasFocus, row, column);
		DefaultTableCellRenderer valueRenderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
				int modelRow = EthernetIpMessageDataPanel.this.filterModel.getActualRowAt(row);
				// The value text comes from the bean, formatted through the row's ParamSize
				// getString; a row without ParamSize shows an empty text.
				JLabel label = (JLabel) super.getTableCellRendererComponent(t, t.getValueAt(row, 2) != null
					? EthernetIpMessageDataPanel.this.messageData.getDisplayValue(modelRow, value, ((ParamSize) t
						.getValueAt(row, 2))::getString) : "", isSelected, hasFocus, modelRow, column);

				// Non-string values of rows whose format is mutable are right-aligned; everything
				// else is left-aligned.
				label.setHorizontalAlignment(!(value instanceof String) && EthernetIpMessageDataPanel.this.messageData
					.isFormatMutable(modelRow) ? SwingConstants.RIGHT : SwingConstants.LEFT);
				return label;
			}
		};

		// Editors and renderers are given per column index; null keeps the table default for that
		// column.
		table.setCellEditorsAndRenderers(new TableCellEditor[]{null, new ExtendedTable.ValueCellEditor(new ValueComboBox(typeNames,
			allowedDataTypes)), null, null, valueEditor}, new TableCellRenderer[]{nameRenderer, typeRenderer, null, null,
			valueRenderer});
		// Data types can be edited only for generic messages; values only on rows whose ParamSize
		// is present and editable.
		table.setEditableChecker((ExtendedTable.CellEditableCheck) (row, column) -> column == 1 && messageData.isGeneric()
			|| column == 4 && row >= 0 && table.getValueAt(row, 2) != null && ((ParamSize) table.getValueAt(row, 2))
				.isValueEditable());
		// Reordering is off because cells are addressed by fixed column indexes everywhere.
		table.getTableHeader().setReorderingAllowed(false);
		return table;
	}

	/**
	 * Create the read-only table used to display the assembly structure.
	 * @return read-only parameter table
	 */
	private ParamTable createReadOnlyTable() {
		// setValueAt is overridden to do nothing, so cell writes through it are dropped.
		ParamTable table = new ParamTable() {
			@Override
			public void setValueAt(Object value, int row, int column) {
			}
		};
		DefaultTableModel model = new DefaultTableModel(new Object[0][], new Object[]{"Name", "Data Type",
			messageData.isGeneric() ? "Bits" : "Bits[Start] (Range)", "Offset Bit (Byte)", "Value"}) {
			@Override
			public Class<?> getColumnClass(int column) {
				return column > 3 ? Number.class : super.getColumnClass(column);
			}
		};
		DefaultTableCellRenderer defaultRenderer = (DefaultTableCellRenderer) table.getDefaultRenderer(Object.class);
		// The name column is rendered from the bean by model row, as in the editable table.
		TableCellRenderer nameRenderer = (t, value, isSelected, hasFocus, row, column) -> {
			int modelRow = ((FilteredParamModel) t.getModel()).getActualRowAt(row);

			return defaultRenderer.getTableCellRendererComponent(t, messageData.getParameterName(modelRow), isSelected,
				hasFocus, row, column);
		};

		Map<Integer, ParamGroupFilter> editableFilters = groupFilters;

		groupFilters = new HashMap<>();

		FilteredParamModel readOnlyModel = new FilteredParamModel(model);

		groupFilters = editableFilters;
		readOnlyModel.setFiltersApplied(true);
		table.setModel(readOnlyModel);
		table.setCellEditorsAndRenderers(new TableCellEditor[]{null, null, null, null, null},
			new TableCellRenderer[]{nameRenderer, null, null, null, null});
		// No cell of the structure table can be edited.
		table.setEditableChecker((ExtendedTable.CellEditableCheck) (row, column) -> false);
		table.getTableHeader().setReorderingAllowed(false);
		return table;
	}

	/**
	 * Get the parameter an indirect parameter currently refers to.
	 * @param paramId parameter id of the indirect parameter
	 * @return bounds of the referenced parameter, or null if not found
	 */
	public ParameterBounds getIndirectTarget(int paramId) {
		List paramIds = messageData.getParamIds();
		int row = -1;

		// Linear search for the row of the given parameter id; example: ids [5, 9, 12] and paramId
		// 9 give row 1.
		for(int i = 0; i < paramIds.size(); i++) {
			if(((Integer) paramIds.get(i)).intValue() == paramId) {
				row = i;
				break;
			}
		}

		// A missing id, or a row past the current model rows, returns null.
		if(row >= 0 && row < filterModel.getActualModel().getRowCount()) {
			// The value cell holds a CellValue wrapper whose number is the key into the indirect
			// targets.
			Number value = (Number) ((CellValue) filterModel.getActualModel().getValueAt(row, 4)).getValue();

			return messageData.getIndirectTargets().get(value.intValue());
		}
		return null;
	}

	/**
	 * Create a parameter table.
	 * @param editable true for the editable parameter table, false for the
	 * read-only structure table
	 * @return table created
	 */
	private ParamTable createTable(boolean editable) {
		if(editable) {
			return createEditableTable();
		}
		return createReadOnlyTable();
	}

	/** Parameter data table input value cell editor */
	private class ParamCellEditor extends AbstractCellEditor implements TableCellEditor {
		/**
		 * Per-edit state, set when an edit starts and cleared when it stops or is cancelled.
		 */
		private ParamSize paramSize;
		private EditorField editorComponent;
		/**
		 * Tri-state: true while Enter is down, false for another key, null once the key is
		 * released or listeners are removed.
		 */
		private Boolean enterPressed;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object getCellEditorValue() {
			if(editorComponent != null) {
				if(editorComponent instanceof NumberInputField) {
					int row = paramTable.getEditingRow();

					// If the user switched hex display in the editor, the row's ParamSize is
					// updated to match and the size cell repainted before the value is returned.
					if(row >= 0 && paramSize != null && paramSize.isInHex() != ((NumberInputField) editorComponent)
						.isInHex()) {
// last chance before exiting edit mode
						boolean isInHex = ((NumberInputField) editorComponent).isInHex();

						runAndRefreshCells(() -> paramSize.update(isInHex), row, 2);
					}
				}
				// adjust runs before the value is read, so the editor can settle its entry first.
				editorComponent.adjust();
				return editorComponent.getValue();
			} else {
				return null;
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
			// Rows past the end keep the previous editor component.
			if(row < table.getRowCount()) {
				int modelRow = filterModel.getActualRowAt(row);

				paramSize = (ParamSize) table.getValueAt(row, 2);

				List valueRanges = messageData.getValueRanges();

				// Rows without a value range get null, and the editor then takes its bounds from
				// the data type.
				editorComponent = createValueEditor(modelRow < valueRanges.size() ? (Range) valueRanges.get(modelRow)
					: null, paramSize != null && paramSize.isInHex(), (DataType) table.getValueAt(row, 1), false);
				editorComponent.setNewValue(value);
			}

			// Local listener class; a new instance is attached for each edit session.
			class KeyHandler extends KeyAdapter {
				@Override
				public void keyPressed(KeyEvent event) {
					enterPressed = event.getKeyCode() == KeyEvent.VK_ENTER;

					if(enterPressed) {
						// Enter commits the cell and starts editing the same column one row down,
						// e.g. from row 4 to row 5.
						int newRow = table.getEditingRow() + 1, column = table.getEditingColumn();

						table.getCellEditor().stopCellEditing();
						table.changeSelection(newRow, column, false, false);
						table.editCellAt(newRow, column);
					}
				}

				@Override
				public void keyReleased(KeyEvent e) {
					enterPressed = null;
				}
			}
			KeyHandler listener = new KeyHandler();

			// Text editors receive the key handler directly; for combo boxes it goes both to the
			// box and to its editable text field.
			if(editorComponent instanceof JTextField) {
				((JTextField) editorComponent).addKeyListener(listener);
			} else if(editorComponent instanceof JComboBox) {
				JComboBox comboBox = (JComboBox) editorComponent;

				comboBox.addKeyListener(listener);
				// Action events carrying modifier flags end the edit; events with no modifiers
				// leave the editor open.
				comboBox.addActionListener(e -> {
					if(e.getModifiers() != 0) {
						table.getCellEditor().stopCellEditing();
					}
				});
				((JTextField) comboBox.getEditor().getEditorComponent()).addKeyListener(listener);
			}
			return (Component) editorComponent;
		}

		/**
		 * Stop editing and end the cell editor sequence.
		 * @return true if editing stopped successfully
		 */
		@Override
		public boolean stopCellEditing() {
			// Listeners are removed before the superclass stops editing, then the session state is
			// cleared.
			removeEditorListeners();

			boolean success = super.stopCellEditing();

			paramSize = null;
			editorComponent = null;
			return success;
		}

		/**
		 * Cancel any cell editing in progress.
		 */
		@Override
		public void cancelCellEditing() {
			removeEditorListeners();
			super.cancelCellEditing();
			paramSize = null;
			editorComponent = null;
		}

		/**
		 * Remove editor listeners added when a cell editing session starts.
		 */
		private void removeEditorListeners() {
			if(editorComponent instanceof JComboBox) {
				JComboBox comboBox = (JComboBox) editorComponent;

				// Removes all action listeners of the combo box, including the one added when the
				// edit started.
				Stream.of(comboBox.getListeners(ActionListener.class))
					.forEach(listener -> comboBox.removeActionListener(listener));
			}
			enterPressed = null;
		}
	}

	/**
	 * Create list parameter edit control.
	 * @param range definition for parameter value range and/or enumerated list
	 * @param isInHex enforce hex display if true
	 * @param dataType dataType of the parameter value
	 * @param forConnPoint connection point flag
	 * @return editor created
	 */
	protected EditorField createValueEditor(Range range, boolean isInHex, DataType dataType, boolean forConnPoint) {
		EditorField editorComponent;
		// A range with packed bits gets the bit check box editor; otherwise enum values give a
		// numeric combo, string types a text field, and all other cases a number field.
		int packedBitCount = range == null ? 0 : range.getPackedBitCount();

		if(packedBitCount > 0) {
			editorComponent = new BitFieldComboBox(range);
		} else if(range != null && !(range.getEnumValues().isEmpty())) {
			Map valueMap = range.getEnumValues();

			editorComponent = new NumericComboBox(range.getMinOrElse(), range.getMaxOrElse(), valueMap.values(),
				valueMap.keySet(), range.isEditable());
			// For the connection point, combo changes rebuild the hex info label.
			if(forConnPoint) {
				editorComponent.setValueChangeListener((a, b) -> updateConnectionPointText());
			}
		} else if(dataType == DataType.STR || dataType == DataType.CSTR) {
			editorComponent = new ValueTextField(range.getMin().intValue(), range.getMax().intValue());
		} else {
			boolean isGeneric = messageData.isGeneric();

			// Generic messages and rows without a range are limited by the data type's bounds;
			// specific rows by the range.
			NumberInputField editor = new NumberInputField(false, isGeneric || range == null ? dataType
				.getMinValue() : range.getMinOrElse(), isGeneric || range == null ? dataType
					.getMaxValue() : range.getMaxOrElse());

			// Integral types allow an empty entry; negatives are allowed only for US32.
			editor.setNullable(dataType.isIntegral());
			editor.setAllowNegative(dataType == DataType.US32);
			// A hex flag installs the hex formatter; otherwise the default formatting is kept.
			editor.setFormatter(isInHex ? n -> IpUtils.toHexDisplay(n) : null);
			editor.removeFocusListener(editor);
			if(forConnPoint) {
				// For the connection point, every text change rebuilds the hex info label.
				editor.getDocument().addDocumentListener(new DocumentListener() {
					@Override
					public void insertUpdate(DocumentEvent e) {
						updateConnectionPointText();
					}

					@Override
					public void removeUpdate(DocumentEvent e) {
						updateConnectionPointText();
					}

					@Override
					public void changedUpdate(DocumentEvent e) {
						updateConnectionPointText();
					}
				});
			}
			(dataType == DataType.F32 ? (Runnable) editor::applyFloatFormat : (Runnable) editor::applyDefaultFormat)
				.run();
			// F32 gets float formatting, every other type the default format.
			editorComponent = (EditorField) editor;
		}
		return editorComponent;
	}

	/**
	 * Build the controls of this panel.
	 */
	private void buildUi() {
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(EthernetIPMessageData.getMessageTypeDescription(
			messageDataType)), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		// Grid rows: 1 Enable check, 2 and 3 the two header checks, 4 delivery and run/idle
		// status, 5 RPI time, 6 connection point, 7 card selector and size note, 8 cards.
		setLayout(new GridBagLayout());
		add(Box.createVerticalStrut(5), new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
			0, 0, 0, 0), 0, 0));
		enableCheck = new CheckBoxEditor(EthernetIPMessageData.getEnableDescription(messageDataType));
		// Enabled by default; loadFromBean replaces it with the bean's value.
		enableCheck.setNewValue(true);
		enableCheck.setName("Enable");
		add(enableCheck, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 0, 0), 0, 0));
		// Shares its label text with includeRunIdleCheck; loadFromBean shows this one only for
		// originator-to-target data and the other only for target-to-originator data.
		includeHeaderCheck = new CheckBoxEditor(
			"Include Run/Idle Header (When checked the message size will be increased by 4 bytes)");
		includeHeaderCheck.setName("IncludeHeader");
		add(includeHeaderCheck, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 0, 0), 0, 0));
		includeRunIdleCheck = new CheckBoxEditor(
			"Include Run/Idle Header (When checked the message size will be increased by 4 bytes)");
		includeRunIdleCheck.setName("IncludeRunIdleHeader");
		// Toggling the check re-evaluates the enabled state of the run/idle status label and
		// field.
		includeRunIdleCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateFieldStates();
			}
		});
		add(includeRunIdleCheck, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 0, 0), 0, 0));
		deliveryOptionLabel = new JLabel("Delivery Option");
		add(deliveryOptionLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
			0, 0, 5, 5), 0, 0));
		deliveryOptionCombo = new ValueComboBox();
		deliveryOptionCombo.setName("deliveryOption");
		add(deliveryOptionCombo, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 5, 5), 0, 0));
		runIdleStatusLabel = new JLabel("Run/Idle Status");
		add(runIdleStatusLabel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
			0, 10, 5, 5), 0, 0));
		runIdleStatusField = new TagNamePicker();
		add(runIdleStatusField, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 5, 5), 0, 0));
		rpiTimeLabel = new JLabel("RPI Time (msec)");
		add(rpiTimeLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
			0, 0, 5, 5), 0, 0));
		// The upper limit of 1000000 matches the maximum verify enforces.
		rpiTimeField = new NumberField(false, false, true, null, 1000000);
		rpiTimeField.setName("MsgRpiTime");
		add(rpiTimeField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 5, 5), 0, 0));
		rpiRangeLabel = new JLabel();
		add(rpiRangeLabel, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		add(new JLabel("Assembly Instance/Connection Point"), new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
			0, 0, 5, 5), 0, 0));

		// The feature flag widens the connection point editor to two columns and moves the info
		// label one column right.
		int colSpan = FirmwareFeatures.Feature.VCI1.isEnabled() ? 2 : 1;

		add(createConnectionPointEditor(messageData.getConnectionPointRange(), messageData.isGeneric()), new GridBagConstraints(1, 6, colSpan, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 5, 5), 0, 0));
		connectionPointInfoLabel = new JLabel();
		add(connectionPointInfoLabel, new GridBagConstraints(colSpan + 1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		cardPanel = new JPanel(new CardLayout());
		cardPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		JRadioButton tagRadioButton = new JRadioButton("Array Tag"), tableRadioButton = new JRadioButton(
			"Parameter Table");
		JPanel choicePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		choicePanel.add(tagRadioButton);
		choicePanel.add(tableRadioButton);
		add(choicePanel, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 0, 0), 0, 0));
		// Values follow the order of the buttons: Array Tag is 0, Parameter Table is 1.
		arraySelectorGroup = new ValueButtonGroup(Arrays.asList(tagRadioButton, tableRadioButton), Arrays.asList(0, 1));
		sizeMessageLabel = new JLabel();
		sizeMessageLabel.setPreferredSize(new Dimension(400, 20));
		add(sizeMessageLabel, new GridBagConstraints(2, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 0, 5), 0, 0));
		sizeMessageLabel.setVisible(false);

		JPanel tablePanel = new JPanel(new GridBagLayout());

		tablePanel.add(new JLabel("Message Size (bytes)"), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 5, 0, 5), 0, 0));
		messageSizeSpinner = new NumberSpinner();
		((JSpinner.DefaultEditor) messageSizeSpinner.getEditor()).getTextField().setColumns(6);
		tablePanel.add(messageSizeSpinner, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 0, 5), 0, 0));
		sizeStrut = Box.createHorizontalStrut(185);
		tablePanel.add(sizeStrut, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(
			0, 0, 0, 5), 0, 0));
		// Also assigns filterModel and fills groupFilters for the editable table.
		paramTable = createTable(true);

		JPanel paramPanel = new JPanel(new BorderLayout());

		paramPanel.add(tablePanel, BorderLayout.NORTH);
		groupCombo = new JComboBox<>();
		groupCombo.setToolTipText("Filter parameters by group");
		groupCombo.setPreferredSize(new Dimension(180, 20));

		Map<Integer, ParameterGroup> groupMap = getParamGroups();

		// Combo entries follow the iteration order of the group map, which a HashMap does not
		// sort.
		for(ParameterGroup group: groupMap.values()) {
			groupCombo.addItem(group);
		}

		// Child 0 of the combo UI is its popup; its height is sized below to the number of groups.
		JComponent popup = (JComponent) groupCombo.getUI().getAccessibleChild(groupCombo, 0);
		Dimension dim = popup.getPreferredSize();

		dim.width = (int) groupCombo.getPreferredSize().getWidth();
		// Shows at most 12 rows of 14 pixels plus 2: 3 groups give 44, 20 groups give 170.
		dim.height = Math.min(12, groupMap.size()) * 14 + 2;
		popup.setPreferredSize(dim);
		popup.setLayout(new GridLayout(1, 1));
		// Selecting a group enables that group's filter and deselecting the previous item disables
		// its filter; the filters are looked up by group instance.
		groupCombo.addItemListener(e -> {
			if(e.getStateChange() == ItemEvent.DESELECTED) {
				groupFilters.get(((ParameterGroup) e.getItem()).getInstance()).setEnabled(false);
			} else if(e.getStateChange() == ItemEvent.SELECTED) {
				groupFilters.get(((ParameterGroup) e.getItem()).getInstance()).setEnabled(true);
			}
			// Runs after every selection event so the table shows the newly enabled filters.
			refreshFilter();
		});
		groupLabel = new JLabel("Group");
		groupLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		tablePanel.add(groupLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(
			0, 0, 0, 5), 0, 0));
		tablePanel.add(groupCombo, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 0, 5), 0, 0));
		paramPanel.add(new JScrollPane(paramTable), BorderLayout.CENTER);

		JPanel tagPanel = new JPanel(new GridBagLayout());

		rangeLabel = new JLabel(
			"<html><p align=\"right\">Specified Message Size Range&nbsp;<br>in bytes (min, max):");
		tagPanel.add(rangeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
			5, 10, 2, 5), 0, 0));
		rangeValueLabel = new JLabel();
		tagPanel.add(rangeValueLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			5, 2, 2, 5), 0, 0));
		showAssemblyButton = new JButton("Show EDS Assembly Structure");
		tagPanel.add(showAssemblyButton, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			5, 2, 2, 5), 0, 0));
		tagPanel.add(new JLabel("Message Size from Array (bytes):"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
			5, 10, 7, 5), 0, 0));
		arrayMsgSizeLabel = new JLabel();
		arrayMsgSizeLabel.setName("ArrayMsgSize");
		tagPanel.add(arrayMsgSizeLabel, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			5, 2, 7, 5), 0, 0));
		tagPanel.add(new JLabel("Datatype"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
			0, 10, 7, 5), 0, 0));
		datatypeLabel = new JLabel();
		datatypeLabel.setName("datatype");
		tagPanel.add(datatypeLabel, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 2, 7, 5), 0, 0));
		tagPanel.add(new JLabel("Data Array"), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
			0, 10, 7, 5), 0, 0));
		dataArrayField = new TagNamePicker();
		tagPanel.add(dataArrayField, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 7, 5), 0, 0));
		elementCountLabel = new JLabel();
		tagPanel.add(elementCountLabel, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 7, 5), 0, 0));
		tagPanel.add(new JLabel("Number of Elements"), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
			0, 10, 7, 5), 0, 0));
		tagPanel.add(createElementsSpinner(), new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
			0, 0, 7, 5), 0, 0));
		tagPanel.add(Box.createGlue(), new GridBagConstraints(0, 5, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
			0, 0, 5, 5), 0, 0));
		// The card names must match the names used in showSelectedCard.
		cardPanel.add(tagPanel, "ArrayTag");
		cardPanel.add(paramPanel, "TagTable");
		add(cardPanel, new GridBagConstraints(0, 8, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
			0, 0, 0, 0), 0, 0));
	}

	/**
	 * Reapply the parameter group filters.
	 */
	private void refreshFilter() {
		filterModel.refresh();
	}

	/**
	 * Create a connection point editor using the message data connection point
	 * range.
	 * @param connPointRange connection point range configured
	 * @param isGeneric if true, the value is limited to 0 .. Integer.MAX_VALUE
	 * @return connection point editor
	 */
	protected Component createConnectionPointEditor(Range connPointRange, boolean isGeneric) {
		// The connection point uses an S32 editor with the listeners that keep the hex info label
		// current.
		connectionPointField = createValueEditor(connPointRange, false, DataType.S32, true);
		// For generic messages the editor is bounded to 0 .. Integer.MAX_VALUE.
		if (isGeneric) {
			((NumberInputField) connectionPointField).setRange(0, Integer.MAX_VALUE);
		}

		return (Component) connectionPointField;
	}

	/**
	 * Create the element count spinner component.
	 * @return element count spinner
	 */
	protected Component createElementsSpinner() {
		elementsSpinner = new NumberSpinner();
		elementsSpinner.setName("elements");
		// Starts with a 0..0 range; setElementsRange sets the real bounds once an array is
		// applied.
		elementsSpinner.setMin(0);
		elementsSpinner.setMax(0);

		JTextField tf = ((JSpinner.DefaultEditor) elementsSpinner.getEditor()).getTextField();

		tf.setColumns(6);
		// The NumericDocument limits typed text to the same range as the spinner; setElementsRange
		// updates both.
		tf.setDocument(new NumericDocument(0, 0));
		return elementsSpinner;
	}

	/**
	 * Set the enabled state of the number of elements spinner.
	 * @param enabled enabled
	 */
	protected void setElementsEnabled(boolean enabled) {
		elementsSpinner.setEnabled(enabled);
	}

	/**
	 * Set the connection point value to the value from the given message data
	 * instance.
	 * @param messageData connection point to set
	 */
	protected void setConnectionPointValue(EthernetIPMessageData messageData) {
		connectionPointField.setNewValue(messageData.getConnectionPoint());
	}

	/**
	 * Get the number of elements value from the elements spinner.
	 * @return number of elements configured
	 */
	protected Integer getNumberElements() {
		return (Integer) elementsSpinner.getValue();
	}

	/**
	 * Get the element count for this message panel.
	 * @param messageData message data instance containing element count
	 * @return element count for this panel
	 */
	protected Integer getElementCountFrom(EthernetIPMessageData messageData) {
		return messageData.getNumberElements();
	}

	/**
	 * Get the current value configured on the connection point field.
	 * @return currently configured connection point value
	 */
	protected Number getConnectionPointValue() {
		return (Number) connectionPointField.getValue();
	}

	/**
	 * Determine if the connection point or the number of elements has changed.
	 * @return true if changed
	 */
	protected boolean isConnectionPointChanged() {
		// The element count is checked here too, so hasChanges counts it with the connection
		// point.
		return connectionPointField.isValueChanged() || elementsSpinner.isValueChanged();
	}

	/**
	 * Set the enabled state of the connection point editor.
	 * @param enabled new enabled state
	 */
	protected void setConnectionPointEnabled(boolean enabled) {
		((Component) connectionPointField).setEnabled(enabled);
	}

	/**
	 * Collect changes of the connection point and the number of elements.
	 * @param newValueMap map containing property value map
	 */
	protected void collectExtraChanges(HashMap<String, Object> newValueMap) {
		if(connectionPointField.isValueChanged()) {
			newValueMap.put("ConnectionPoint", connectionPointField.getValue());
		}
		if(elementsSpinner.isValueChanged()) {
			newValueMap.put("NumberElements", elementsSpinner.getValue());
		}
	}

	/**
	 * Perform the steps needed to load the data array from the given message
	 * data instance.
	 * @param messageData message data bean
	 */
	protected void loadArrayData(EthernetIPMessageData messageData) {
		AdcDataOperand arrayOperand = messageData.getDataArray();

		// Passes the bean's element count; a null count makes applyArrayValue derive a default.
		applyArrayValue(arrayOperand, messageData.getNumberElements(), false);
	}

	/**
	 * Extension hook for subclasses; empty here.
	 * @param operand changed array operand
	 */
	protected void onDataArrayChanged(AdcDataOperand operand) {
	}

	/**
	 * Add the elements listener to the elements spinner.
	 */
	protected void addElementsListener() {
		// Element count changes reach valueChanged, which refreshes the array labels.
		this.elementsSpinner.setValueChangeListener(this);
	}

	/**
	 * Apply the elements range values to the spinner.
	 * @param numElems configured elements value to apply
	 * @param min minimum number of elements
	 * @param max maximum number of elements
	 * @param isValueChanged new value is being applied and an update is needed
	 */
	protected void setElementsRange(Integer numElems, int min, int max, boolean isValueChanged) {
		// Spinner bounds and the text document range are kept the same.
		elementsSpinner.setMin(min);
		elementsSpinner.setMax(max);
		((NumericDocument) ((JSpinner.DefaultEditor) elementsSpinner.getEditor()).getTextField().getDocument())
			.setRange(min, max);
		// True marks the new count as a user change; false sets it as the unchanged baseline.
		if(isValueChanged) {
			elementsSpinner.updateValue(numElems);
		} else {
			elementsSpinner.setNewValue(numElems);
		}
	}

	/**
	 * Perform an extra check on the message size.
	 * @param isEnteredSizeValid true if the entered message size is valid
	 * @return true if the size should be checked
	 */
	protected boolean shouldCheckSize(boolean isEnteredSizeValid) {
		// An invalid entered size always turns off the size checks.
		if(!isEnteredSizeValid) {
			return isEnteredSizeValid;
		}

		AdcEthernetIPMessage.ApplicationType appType = parentContainer.getApplicationType();

		// Only originator-to-target data under an input-listen-only application skips the checks.
		return messageDataType != MessageDataType.ORIG_TO_TARG || appType != AdcEthernetIPMessage.ApplicationType.INPUT_LISTEN_ONLY;
	}

	/**
	 * Check if a non-null element count was passed to this panel.
	 * @param numElems element count passed, or null
	 * @return true if configured
	 */
	protected boolean hasElementCount(Integer numElems) {
		// Null means no stored count.
		return (numElems != null);
	}

	/** {@inheritDoc} */
	@Override
	public Object apply(Object t) {
		// The argument is cast to a list of tags and checked by validateArrayTag; the Boolean
		// result is returned.
		return validateArrayTag((List<AdcAbstractTag>) t);
	}

	/** {@inheritDoc} */
	@Override
	public TagDictionary getContext() {
		// The tag context is the project tag dictionary.
		return getTagDictionary();
	}

	/** {@inheritDoc} */
	@Override
	public Collection getFieldComponents() {
		// The same two fields as getFieldList.
		return getFieldList();
	}
	///////////////////////////////////////////////////////////////////////////
	//////////////////                                   //////////////////////
	//////////////////  I N N E R   C L A S S E S        //////////////////////
	//////////////////                                   //////////////////////
	///////////////////////////////////////////////////////////////////////////

	/** Filter the parameter table (filter model) using assembly group filters */
	private class FilteredParamModel extends NoneIncludeFilterTableModel {
		/**
		 * Construct a new filtered parameter model for the given delegate
		 * table model.
		 * @param model delegate model
		 */
		public FilteredParamModel(TableModel model) {
			// The delegate keeps all rows; this wrapper adds the group filters.
			super(model);

			Map<Integer, ParameterGroup> groupMap = getParamGroups();

			// One filter per group, keyed by map key; the combo listener looks filters up by
			// getInstance, so keys must equal group instances, as in the fallback map.
			for(int group: groupMap.keySet()) {
				ParamGroupFilter filter = new ParamGroupFilter(groupMap.get(group));

				groupFilters.put(group, filter);
				// Filters are added on column 0, and every row is checked by parameter id.
				addFilter(0, filter);
				// Only the -1 group filter starts enabled, and that filter never hides a row.
				filter.setEnabled(groupMap.get(group).getInstance() == -1);
			}
		}
	}

	/** Filter the parameter table rows by parameter group */
	private class ParamGroupFilter extends AbstractTableFilter<Object> {
		final ParameterGroup group;

		/**
		 * Create a new parameter group filter.
		 * @param group parameter group this filter applies to
		 */
		public ParamGroupFilter(ParameterGroup group) {
			this.group = group;
		}

		/** {@inheritDoc} */
		@Override
		public boolean isValueFiltered(Object value) {
			// The -1 group hides nothing.
			if(group.getInstance() == -1) {
				return false;
			}

			// The view row index is mapped to the model row so the bean's parameter id matches the
			// row.
			Integer paramId = messageData.getParameterId(filterModel.getActualRowAt(getRowIndex()));

			// Rows with no id or id 0 are hidden under any specific group, as are ids not listed
			// in the group.
			return (paramId == null || paramId == 0 ? true : !group.getParams().contains(paramId));
		}
	}

	/**
	 * Table for displaying the parameters of a message
	 */
	public static class ParamTable extends ExtendedTable {
		///////////////////////////////////////////////////////////////////////////
		//////////////////                                   //////////////////////
		//////////////////     IMPLEMENTED METHODS           ///////////////////////
		//////////////////                                   //////////////////////
		///////////////////////////////////////////////////////////////////////////

		/*
		 * Get the current value of this table as a vector of vectors (rows of
		 * value vectors).
		 * @param current true for current values, false for old values
		 * @return current value of this table
		 */
		@Override
		protected Object getTableValues(boolean current) {
			Vector<Vector<Object>> values = new Vector<>();
			TableModel model = getModel();

			// Reads the wrapped model so rows hidden by the group filters are included.
			if(model instanceof FilterableTableModel) {
				model = ((FilterableTableModel) model).getActualModel();
			}

			int numRows = model.getRowCount(), numColumns = model.getColumnCount();

			for(int i = 0; i < numRows; i++) {
				Vector<Object> rowValues = new Vector<>();

				for(int j = 0; j < numColumns; j++) {
					Object value;

					// Current values are unwrapped; old values come from EditorField cells, while
					// other cells return the same value in both cases.
					if(current) {
						value = getCellValueForCopy(i, j);
					} else if((value = getCellValueForCopy(i, j)) instanceof EditorField) {
						value = ((EditorField) value).getOldValue();
					}
					rowValues.add(value);
				}
				values.add(rowValues);
			}
			return values;
		}

		/**
		 * Get the resolved value of a model cell.
		 * @param row row
		 * @param column column index
		 * @return cell value
		 */
		private Object getCellValueForCopy(int row, int column) {
			Object value = getActualTableModel().getValueAt(row, column);

			// EditorField cells are unwrapped to their current value.
			value = value instanceof EditorField ? ((EditorField) value).getValue() : value;

			TableCellEditor editor = getCellEditor(row, column);

			// Only operand values in a ValueCellEditor column are resolved, using the cell's
			// editable state; anything else is returned as is.
			if(!(value instanceof AdcDataOperand) || !(editor instanceof ValueCellEditor)) {
				return value;
			} else {
				boolean isEnabled = isCellEditable(row, column);

				return ((ValueCellEditor) editor).resolveOperand((AdcDataOperand) value, isEnabled);
			}
		}

		/**
		 * Get the actual table model or the delegate table model if the current
		 * table model is a filtered table model.
		 * @return actual table model
		 */
		private TableModel getActualTableModel() {
			// Unwraps a filterable model; a plain model is returned unchanged.
			return (getModel() instanceof FilterableTableModel) ? ((FilterableTableModel) getModel())
				.getActualModel() : getModel();
		}
	}

	/**
	 * Editor for a bit range (using check box drop-down).
	 */
	protected static class BitFieldComboBox extends CheckBoxListExComboBox implements EditorField {
		/**
		 * Current value is stored while the user selects another, to undo the
		 * operation when an issue arises (fixed value bits configuration)
		 */
		private int oldValue;
		/** Original map of bit values contained in the bit range */
		private List<Number> bitIndexes;
		/** map bit -> fixed value */
		private Map<Integer, Boolean> fixedBits = new HashMap<>();
		/** Parent definition for particular range of bits */
		private Range bitRange;

		/**
		 * Create a new bit range editor.
		 * @param range definition for parameter value bit range and/or enumerated list
		 */
		@SuppressWarnings({"unchecked", "rawtypes", "unused"})
		protected BitFieldComboBox(Range range) {
			// The combo items are the bounded enum labels; bitIndexes keeps their bit numbers in
			// the same order, so item i stands for bit bitIndexes[i].
			super(new Vector<>(range.getBoundedEnumValues().values()), String[].class);
			bitIndexes = new ArrayList<>(range.getBoundedEnumValues().keySet());
			bitRange = range;

			int packedBitCount = range.getPackedBitCount();

			// Bits below the range's min bit and above its max bit, up to the packed count, are
			// fixed at 0. Example: min bit 2, max bit 5, 8 packed bits fix bits 0, 1, 6 and 7.
			IntStream.concat(IntStream.range(0, range.getMinBit()), IntStream.range(range.getMaxBit() + 1,
				packedBitCount)).forEach(b -> fixedBits.put(b, false));
			// Explicit fixed values from the range are added to the map and override the defaults
			// above.
			range.getFixedValues().forEach((b, v) -> fixedBits.put(b.intValue(), v.intValue() != 0));
			// Text is converted to selected bit labels and back through the range, so the editor
			// shows the range's display text.
			setConverter(new ObjectConverter() {
				@Override
				public Object fromString(String string, ConverterContext context) {
					return range.getSelectedBitLabels(string);
				}

				public boolean supportFromString(String string, ConverterContext context) {
					return true;
				}

				public boolean supportToString(Object object, ConverterContext context) {
					return true;
				}

				@Override
				public String toString(Object object, ConverterContext context) {
					return range.getDisplayValue(object, null);
				}
			});

			ListCellRenderer renderer = getRenderer();

			// Rows of fixed bits keep the base rendering but get the disabled background.
			setRenderer((list, value, index, isSelected, cellHasFocus) -> {
				Component component = renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				if(!isBitEditable(index)) {
					component.setBackground(UiColors.DISABLED_BACKGROUND);
				}

				return component;
			});
		}

		/**
		 * Ignore index selection; the selection is set from the value.
		 * @param index ignored
		 */
		public void setSelectedIndex(int index) {
		}

		/**
		 * Create the check box chooser panel of this combo box.
		 */
		protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel model, Class<?> itemType,
			ConverterContext converterContext) {
			// Uses BitChooserPanel so fixed bits show disabled check boxes.
			CheckBoxListChooserPanel panel = new BitChooserPanel(this, model, itemType, converterContext,
				getDialogOKAction(), getDialogCancelAction());

			// Double-click selection is turned off in the chooser.
			panel.setDoubleClickEnabled(false);
			return panel;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object getValue() {
			// With no editor item, the stored old value is returned.
			Object item = getEditor().getItem();

			if(item == null) {
				return oldValue;
			}

			// ORs one bit per selected label: labels for bits 0 and 3 give 1 | 8 = 9.
			int newValue = bitRange.getBitIndexes((String[]) item).reduce(0, (s, i) -> s | (1 << i));
			// Finds the first fixed bit whose new state differs from its fixed value.
			Integer voidBit = fixedBits.keySet().stream().filter(
				bit -> (((newValue & (1 << bit.intValue())) != 0) != fixedBits.get(bit).booleanValue()))
				.findFirst().orElse(null);

			if(voidBit != null) {
				String text = "Bit " + voidBit + " value cannot be changed";

				// The user is told which bit is fixed, and the old value is returned instead of
				// the new one.
				JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), text);
				return oldValue; // keep the old value
			}

			return newValue;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object getOldValue() {
			return oldValue;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setNewValue(Object newValue) {
			// Sets the baseline used by getOldValue and isValueChanged; non-numbers count as 0.
			oldValue = newValue instanceof Number ? ((Number) newValue).intValue() : 0;
			updateValue(newValue);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void updateValue(Object newValue) {
			int value = newValue instanceof Number ? ((Number) newValue).intValue() : 0;
			DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();

			// Selects the labels whose bit is set: value 9 with bitIndexes [0, 3, 5] selects the
			// entries for bits 0 and 3.
			setSelectedItem(IntStream.range(0, bitIndexes.size())
				.filter(i -> ((value & (1 << bitIndexes.get(i).intValue())) != 0))
				.mapToObj(i -> model.getElementAt(i)).toArray(String[]::new));
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isValueChanged() {
			// Compares the decoded value with the baseline; a refused fixed-bit change returns the
			// old value and so counts as unchanged.
			return !getValue().equals(oldValue);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setValueChangeListener(ValueChangeListener listener) {
// Do nothing
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void adjust() {
// Do nothing
		}

		/**
		 * True if a list entry is editable: its index is within the list and
		 * its bit has no fixed value.
		 * @param bit list index
		 * @return true if the bit / line is checkable
		 */
		final boolean isBitEditable(int bit) {
			// Example: bitIndexes [0, 3] with bit 0 fixed makes index 0 not editable and index 1
			// editable; indexes outside the list are never editable.
			return bit >= 0 && bit < bitIndexes.size() && !fixedBits.keySet().contains(bitIndexes.get(bit));
		}
	}
}
