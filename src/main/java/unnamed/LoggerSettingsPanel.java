/*
 * Edits a project's data logger configuration: which tags are logged (a two-column table), whether
 * logging starts on an event bit or on a schedule, and when CSV files are created, rotated and
 * removed. resetFromProject takes the project's logger data, creating and storing an empty one if
 * there is none, and loadFromLogger copies it into the controls. Apply validates the file names
 * and event tags, buildLoggerData reads every control back into a fresh data object, and
 * storeLoggerData records an undo edit and puts that object into the project. Listeners on
 * buttons, documents, table edits, tag renames and view events keep the enabled states and the
 * Apply/Reset/Clear buttons current. loggerData is the last loaded or applied state, and it must
 * be set by resetFromProject before anything that reads it runs.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.LoggerDataEdit;
import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * One instance listens to many sources, so actionPerformed and propertyChange dispatch on the
 * event source or property name rather than using a handler per control.
 */
public class LoggerSettingsPanel extends JPanel
implements ProjectEventListener, ViewListener, ActionListener, PropertyChangeListener, CellEditorListener, DocumentListener
{
	/**
	 * Number of logged-tag cells, stored two per table row. Cursor c lives at row c/2 and column
	 * c&1, so 5 slots would give rows 0,0,1,1,2, with the last row holding a single entry.
	 */
	private static final int slotCount = AdcSystem.getLoggerTagCount();


	// GUI members
	private JButton applyButton;
	private JButton resetButton;
	private JButton clearButton;
	private JButton helpButton;

	/**
	 * Each group maps its radio buttons to the integer stored in the logger data; the constructor
	 * pairs them by list position.
	 */
	private ValueButtonGroup loggingTypeGroup;
	private JRadioButton eventLoggingRadio;
	private JRadioButton scheduleLoggingRadio;
	private ComboEditorWrapper eventBitTagField;
	private ComboEditorWrapper createCsvEventTagField;
	private NumberField afterLinesField;
	private NumberField afterKbsField;
	private ComboEditorWrapper fileCreatedEventTagField;

	private ValueButtonGroup logIntervalGroup;
	private JRadioButton everyMinuteRadio;
	private JRadioButton everyHourRadio;
	private JRadioButton perWeekRadio;
	private JRadioButton perMonthRadio;
	private JRadioButton perDayRadio;
	private NumberField minuteField;
	private NumberField hourField;
	private ValueComboBox dayField;
	private NumberField domField;
	/**
	 * Uses AdcFileNameDocument, so typing is limited to 64 characters of text that
	 * FileUtils2.isSafeName accepts.
	 */
	private ValueTextField fileNameField;
	/**
	 * Its selection enables the CSV file interval radios and their start fields in
	 * updateEnabledStates.
	 */
	private CheckBoxEditor schedSwapRadio;

	private ValueButtonGroup fileIntervalGroup;
	private JRadioButton csvEveryHourRadio;
	private JRadioButton csvPerDayRadio;
	private JRadioButton csvPerWeekRadio;
	private JRadioButton csvPerMonthRadio;
	private NumberField csvMinuteField;
	private NumberField csvHourField;
	private ValueComboBox csvDayField;
	private NumberField csvDomField;
	private CheckBoxEditor sysErrCheck;
	private CheckBoxEditor removeOldestCheck;
	private CheckBoxEditor afterLinesCheck;
	private CheckBoxEditor afterKbsCheck;
	private NumberField removeOldestCountField;
	private CheckBoxEditor onEventCheck;
	private ValueTextField sysErrFilenameField;

	/**
	 * Holds the logged tags as a list of rows, each row a list of two AdcDataOperand cells, with
	 * null for an empty slot.
	 */
	private ExtendedTable logTable;
	
	private JLabel createCsvLabel;
	private JLabel linesLabel;
	private JLabel kilobytesLabel;
	private JPanel fileCreatedPanel;
	private JLabel fileCreatedLabel;
	private JPanel removeOldestPanel;

	// other
	private DefaultTableModel tableModel;
	/**
	 * Last data loaded or applied. storeLoggerData compares against it and updateApplyButtons
	 * calls isEmpty on it, so both rely on resetFromProject having set it.
	 */
	private AdcPlcLoggerData loggerData;

	// filtering the dropdown list when selecting tags
	private DataTypeMap
		logTagFilter	= new DataTypeMap(false, DataType.BOOLEAN_IN),	// events to start logging
		outputTagFilter	= new DataTypeMap(false, DataType.BOOLEAN_OUT),
		inputTagFilter	= new DataTypeMap(false, DataType.ANY_IN);
	/**
	 * One picker is the editor for both table columns. editingStopped reads its new and old
	 * values, and resetFromProject gives it the dictionary filtered by inputTagFilter.
	 */
	private TagNamePicker loggedTagPicker = new TagNamePicker();	// tags eligible to be logged

	/**
	 * True only while loadFromLogger writes the stored file names, so that AdcFileNameDocument
	 * accepts them without its length and name checks.
	 */
	private boolean updatingFromProject;
	
	/**
	 * buildUi must run first, since every later step here refers to controls it creates.
	 */
	public LoggerSettingsPanel()
	{
		buildUi();

		// Event logging stores 2 and scheduled logging stores 1. setNewValue and getValue on the
		// group translate through these index-matched pairs.
		loggingTypeGroup = new ValueButtonGroup(
				Arrays.asList(
						eventLoggingRadio,
						scheduleLoggingRadio
						),
				Arrays.asList(
						2,
						1
						)
				);

		logIntervalGroup = new ValueButtonGroup(
				Arrays.asList(
						everyMinuteRadio,
						everyHourRadio,
						perDayRadio,
						perWeekRadio,
						perMonthRadio
						),
				Arrays.asList(
						2,
						3,
						4,
						5,
						6
						)
				);

		// Reuses the logging interval numbers for the matching intervals but has no every-minute
		// entry.
		fileIntervalGroup = new ValueButtonGroup(
				Arrays.asList(
						csvEveryHourRadio,
						csvPerDayRadio,
						csvPerWeekRadio,
						csvPerMonthRadio
						),
				Arrays.asList(
						3,
						4,
						5,
						6
						)
				);

		logTagFilter.setBooleanPresent(false);
		inputTagFilter.setBooleanPresent(false);

		// Each box gets its own label and value vectors from populateDayChoices.
		populateDayChoices(dayField);
		populateDayChoices(csvDayField);

		// store local a reference to the log table model
		tableModel = (DefaultTableModel)logTable.getModel();
		
		// Two columns, matching the two-slots-per-row layout that clearData and loadFromLogger
		// build.
		tableModel.setColumnIdentifiers(DataLoggerTable.getColumnNames());
		
		// set some table properties
		logTable.setIntercellSpacing(new Dimension(5, 1));
		logTable.setPreferredScrollableViewportSize(new Dimension(0, 140));
		
		loggedTagPicker.setName("logged tag");
		
		// A single editor instance serves both columns, so one TagNamePicker holds the value of
		// whichever cell is being edited.
		ExtendedTable.ValueCellEditor valueEditor = new ExtendedTable.ValueCellEditor(loggedTagPicker);
		ExtendedTable.ValueCellRenderer tagRenderer = new ExtendedTable.ValueCellRenderer();
		
		logTable.setCellEditorsAndRenderers(
				new ExtendedTable.ValueCellEditor[] { valueEditor, valueEditor },
				new ExtendedTable.ValueCellRenderer[] { tagRenderer, tagRenderer }
				);

		// These registrations are what route each committed cell through editingStopped for
		// validation.
		logTable.getCellEditor(0, 0).addCellEditorListener(this);
		logTable.getCellEditor(0, 1).addCellEditorListener(this);
		
		// Standard JTable client property: when the table loses focus, editing ends, so a typed
		// tag name is committed and validated rather than left pending.
		logTable.putClientProperty("terminateEditOnFocusLost", true);
		
		// Fills the table with empty rows before any project is loaded.
		clearData();

		// listen for project changes as well as changes to tag names
		registerListeners();

		TagDatabase.getInstance().addListener(this);
		// Renamed tags arrive in propertyChange as the "tagname" property, and a "State" property
		// there only refreshes the buttons.
		PropertyChangeHub.addListener(AdcTag.class,"tagname",this);
		DeviceRegistry.addStateListener(this);

		// All three view event types land in viewChanged, which rechecks the CPU module's legacy
		// flag whatever the event.
		ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
		ViewEventBus.register(ViewEvents.PropertyEvent.class, this);
		ViewEventBus.register(ViewEvents.ModuleEvent.class, this);

	}

	/**
	 * updateEnabledStates also sets several of these fields from their own checkboxes, so the
	 * state the user sees comes from whichever of the two methods ran last.
	 */
	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> event) 
	{
		// the CPU module may have changed to or from a legacy type
		if (ProjectContext.getProject() != null) {
			// On a legacy CPU the file-rotation controls (on-event, line and size limits,
			// file-created status, remove-oldest) are disabled. Otherwise they are enabled again;
			// with no project nothing is touched.
			boolean legacy = ProjectContext.getProject().getPlcConfig().getCpuModule().isLegacy();
			createCsvLabel.setEnabled(!legacy);
			onEventCheck.setEnabled(!legacy);
			createCsvEventTagField.setEnabled(!legacy);
			afterLinesCheck.setEnabled(!legacy);
			afterLinesField.setEnabled(!legacy);
			linesLabel.setEnabled(!legacy);
			afterKbsCheck.setEnabled(!legacy);
			afterKbsField.setEnabled(!legacy);
			kilobytesLabel.setEnabled(!legacy);
			fileCreatedPanel.setEnabled(!legacy);
			fileCreatedLabel.setEnabled(!legacy);
			fileCreatedEventTagField.setEnabled(!legacy);
			removeOldestCheck.setEnabled(!legacy);
			removeOldestCountField.setEnabled(!legacy);
		}

	}

	/**
	 * Must run after buildUi has installed AdcFileNameDocument on the two file name fields,
	 * because the document listeners attach to whatever document each field holds at this moment.
	 */
	private void registerListeners()
	{
		applyButton.addActionListener(this);
		clearButton.addActionListener(this);
		resetButton.addActionListener(this);

		eventLoggingRadio.addActionListener(this);
		// Combo fields report through a value-change callback rather than an ActionEvent, and they
		// only refresh the buttons, not the enabled states.
		eventBitTagField.setValueChangeListener((source, newVal) -> updateApplyButtons());
		// The CSV event combo gets a callback only when the feature is on, just as buildUi adds it
		// to the panel only then.
		if(FirmwareFeatures.Feature.FILEOPS.isEnabled())
			createCsvEventTagField.setValueChangeListener((source, newVal) -> updateApplyButtons());
		fileCreatedEventTagField.setValueChangeListener((source, newVal) -> updateApplyButtons());
		scheduleLoggingRadio.addActionListener(this);

		// Toggle buttons reach the final branch of actionPerformed, which updates the enabled
		// states before the buttons.
		everyMinuteRadio.addActionListener(this);
		everyHourRadio.addActionListener(this);
		perDayRadio.addActionListener(this);
		perWeekRadio.addActionListener(this);
		perMonthRadio.addActionListener(this);

		dayField.addActionListener(this);
		schedSwapRadio.addActionListener(this);
		
		csvEveryHourRadio.addActionListener(this);
		csvPerDayRadio.addActionListener(this);
		csvPerWeekRadio.addActionListener(this);
		csvPerMonthRadio.addActionListener(this);
		csvDayField.addActionListener(this);
		sysErrCheck.addActionListener(this);
		onEventCheck.addActionListener(this);
		afterKbsCheck.addActionListener(this);
		afterLinesCheck.addActionListener(this);

		removeOldestCheck.addActionListener(this);

		// Any text edit refreshes the buttons through insertUpdate, removeUpdate or changedUpdate.
		minuteField.getDocument().addDocumentListener(this);
		hourField.getDocument().addDocumentListener(this);
		domField.getDocument().addDocumentListener(this);
		
		fileNameField.getDocument().addDocumentListener(this);
		
		csvMinuteField.getDocument().addDocumentListener(this);
		csvHourField.getDocument().addDocumentListener(this);
		csvDomField.getDocument().addDocumentListener(this);
		sysErrFilenameField.getDocument().addDocumentListener(this);
		removeOldestCountField.getDocument().addDocumentListener(this);
		afterLinesField.getDocument().addDocumentListener(this);
		afterKbsField.getDocument().addDocumentListener(this);
	}
	
	/**
	 * Label i pairs with value i, so the box shows localized day names while its value is the
	 * integer stored in the logger data.
	 */
	private void populateDayChoices(ValueComboBox theBox)
	{
		Vector<String>
			labels	= new Vector<>();
		Vector<Integer>
			vals	= new Vector<>();		// day values from 0 (Sunday) to 6 (Saturday)

		labels.add(Resources.getText("apps/uilabels/AdcDataLogger","SUNDAY"));
		labels.add(Resources.getText("apps/uilabels/AdcDataLogger","MONDAY"));
		labels.add(Resources.getText("apps/uilabels/AdcDataLogger","TUESDAY"));
		labels.add(Resources.getText("apps/uilabels/AdcDataLogger","WEDNESDAY"));
		labels.add(Resources.getText("apps/uilabels/AdcDataLogger","THURSDAY"));
		labels.add(Resources.getText("apps/uilabels/AdcDataLogger","FRIDAY"));
		labels.add(Resources.getText("apps/uilabels/AdcDataLogger","SATURDAY"));

		vals.add(0);
		vals.add(1);
		vals.add(2);
		vals.add(3);
		vals.add(4);
		vals.add(5);
		vals.add(6);

		theBox.setLabelsAndValues(labels, vals);
	}

	/**
	 * Discards unapplied edits: an open cell edit is cancelled rather than committed, and then
	 * every control is reloaded from the project's stored logger data. With no project it does
	 * nothing and leaves loggerData as it was.
	 */
	public void resetFromProject()
	{
		// cancel current editing
		if (logTable.isEditing()) {
			logTable.getCellEditor().cancelCellEditing();
		}

		AdcProject project = ProjectContext.getProject();
		
		if(project != null) {
			// Each picker gets the project's tags through its own filter: input tags for the
			// table, boolean inputs for the two event fields, and boolean outputs for the
			// file-created status.
			final TagDictionary dictionary = ProjectContext.tagDictionary();
			// update the data choices for the tags in the table
			loggedTagPicker.setDictionary(dictionary, inputTagFilter);
			// event file start
			eventBitTagField.setDictionary(dictionary, logTagFilter);
			createCsvEventTagField.setDictionary(dictionary, logTagFilter);
			fileCreatedEventTagField.setDictionary(dictionary, outputTagFilter);
	
			// get the logger data from the project
			loggerData = project.getLoggerData();
			
			// A project without logger data gets an empty object stored back, so loggerData is
			// non-null from here on.
			if(loggerData == null) {
				loggerData = new AdcPlcLoggerData();
				
				project.setLoggerData(loggerData);
			}
	
			loadFromLogger(loggerData);
			
			// Queued on the event thread, so the focus request runs after this reload has
			// finished.
			SwingUtilities.invokeLater( ()-> applyButton.requestFocusInWindow() );
	
			// Enabled states depend on the radio and checkbox values just loaded, so they are set
			// before the buttons are refreshed.
			updateEnabledStates();
			updateApplyButtons();
		}
	}
	
	/**
	 * Empties only the UI: the table gets slotCount null cells and the pickers lose their
	 * dictionaries. loggerData and the project are untouched, unlike the Clear button, which also
	 * stores an empty data object.
	 */
	public void clearData()
	{
		// cancel current editing
		if (logTable.isEditing()) {
			logTable.getCellEditor().cancelCellEditing();
		}
		// With 6 slots, cursors 0 to 5 map to keys 0,0,1,1,2,2, giving three rows of [null, null].
		// Mapping every cursor to null keeps the row sizes while dropping the numbers.
		logTable.setNewValue(
				IntStream.range(0, slotCount)				// for every slot of each row...
					.boxed()
					.collect( Collectors.groupingBy(			// group into sublists by 2 dataOperands
							cursor -> cursor / 2,				//     (two columns making up one row for the Logged tags table)
							Collectors.mapping(cursor -> null,	// add null dataOperand
											Collectors.toList()
									)
							)
					)
					.values().stream()
					.collect(Collectors.toList())
				);

		loggedTagPicker.setDictionary(null, null);
		// event file start
		eventBitTagField.setDictionary((BaseTagDictionary)null, (DataTypeMap)null);
		if(FirmwareFeatures.Feature.FILEOPS.isEnabled()) createCsvEventTagField.setDictionary((BaseTagDictionary)null, (DataTypeMap)null);
	}

	/**
	 * Selects and scrolls to the given cell of the logged tags table,
	 * or clears the selection when either index is negative.
	 */
	public void selectCell(int row, int column)
	{
		if (row >= 0 && column >= 0)
		{
			logTable.scrollRectToVisible(logTable.getCellRect(row, column, false));
			logTable.setRowSelectionInterval(row, row);
			logTable.setColumnSelectionInterval(column, column);
		}
		else
			logTable.clearSelection();
	}


	/**
	 * Merge the given logger defining data into the UI.
	 * The object does not get retained.
	 */
	private void loadFromLogger(AdcPlcLoggerData data)
	{
		// fill the GUI table
		Vector<AdcAbstractTag>
			theTags	= data.getTags();
		// Pads the tag list with nulls up to slotCount so every table cell has an entry. The list
		// must not already hold more than slotCount tags, since Collections.nCopies rejects a
		// negative count.
		theTags.addAll(Collections.nCopies(slotCount - theTags.size(), null));
		// A single-element array lets the lambda below increment a counter. The stream is
		// sequential, so the n-th tag gets cursor n and lands in row n/2; for example, tags A, B,
		// C fill rows [A, B] and [C, null].
		int[] rowCursor = new int[]{ 0 };
		List<List<AdcDataOperand>>
			dataOpRows = theTags.stream()
				.map(tag -> tag == null ? null : new AdcDataOperand(tag))	// convert tags into dataOps
				.collect(Collectors.groupingBy(												// groups into lists by 2
						dataOp -> (rowCursor[0]++) / 2
					) )
				.values().stream()
				.collect(Collectors.toList());
		logTable.setNewValue(dataOpRows);

		// now fill out the rest of the GUI
		loggingTypeGroup.setNewValue(data.getLoggingType());
		// operand can be null for log tag start/stop, etc.
		eventBitTagField.setNewValue(data.getEventBitTag());
		createCsvEventTagField.setNewValue(data.getCreateCSVEventBitTag());
		afterLinesField.setNewValue(data.getAfterLines());
		afterKbsField.setNewValue(data.getAfterKbs());
		// can be null
		fileCreatedEventTagField.setNewValue(data.getFileCreatedEvent());

		logIntervalGroup.setNewValue(data.getLogIntervalOption());

		domField.setNewValue(data.getLogDom());
		dayField.setNewValue(data.getLogDay());
		hourField.setNewValue(data.getLogHour());
		minuteField.setNewValue(data.getLogMinute());

		// Only the two fields that use AdcFileNameDocument need the flag, which lets stored names
		// through even if they are longer than 64 characters or fail isSafeName. It must be
		// cleared afterwards, or typed text would also skip the checks.
		updatingFromProject = true;
		fileNameField.setNewValue(data.getFilename());
		schedSwapRadio.setNewValue(data.getFileOption());
		removeOldestCheck.setNewValue(data.getRemoveOldestFileOption());
		afterLinesCheck.setNewValue(data.getAfterLinesOption());
		afterKbsCheck.setNewValue(data.getAfterKbsOption());
		schedSwapRadio.setNewValue(data.getCreateCSVOption());
		onEventCheck.setNewValue(data.getFileCreatedEventOption());
		fileIntervalGroup.setNewValue(data.getFileIntervalOption());
		csvDomField.setNewValue(data.getFileDom());
		csvDayField.setNewValue(data.getFileDay());
		csvHourField.setNewValue(data.getFileHour());
		csvMinuteField.setNewValue(data.getFileMinute());
		sysErrCheck.setNewValue(data.getSysErrFileOption());
		sysErrFilenameField.setNewValue(data.getSysErrFilename());
		removeOldestCountField.setNewValue(data.getRemoveOldestFileCount());
		updatingFromProject = false;
	}

	/**
	 * Apply runs its checks in a fixed order and stops at the first failure with an error dialog,
	 * leaving the project unchanged. Only when every check passes are the controls read and
	 * stored.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {

		Object source = e.getSource();
		if (source == applyButton) {

			// The removable media name goes through isSafeName whether or not it is empty. Only
			// the system error name has an explicit empty check, and only when that option is
			// selected.
			String fileName = (String)fileNameField.getValue();	// mass storage file name
			if(!FileUtils2.isSafeName(fileName)) {
				JOptionPane.showMessageDialog(this,
						Resources.getText("apps/uilabels/AdcDataLogger","INVALID_FILENAME","Removable media"),
						Resources.getText("apps/uilabels/AdcDataLogger","ERROR"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(sysErrCheck.isSelected()) {
				fileName = (String)sysErrFilenameField.getValue();
				if(fileName == null || fileName.isEmpty()) {
					JOptionPane.showMessageDialog(this,
							Resources.getText("apps/uilabels/AdcDataLogger","MISSING_LOG_SYSERROR"),
							Resources.getText("apps/uilabels/AdcDataLogger","ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				if(!FileUtils2.isSafeName(fileName)) {
					JOptionPane.showMessageDialog(this,
							Resources.getText("apps/uilabels/AdcDataLogger","INVALID_FILENAME","System errors/events"),
							Resources.getText("apps/uilabels/AdcDataLogger","ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			AdcAbstractTag eventTag;
			// An event tag is valid only if it resolves to a tag that is boolean, not an array and
			// not a bit-of-word tag. The CSV on-event and file-created tags below follow the same
			// rule.
			if(eventLoggingRadio.isSelected()) {
				// check validity of event tag
				eventTag = (AdcAbstractTag)TagUtil.resolveTag((String)eventBitTagField.getSelectedItem(), true)[0];
				if(eventTag == null || !eventTag.isBooleanTag() || eventTag.isArrayTag() || eventTag instanceof AdcBitOfWordTag) {
					JOptionPane.showMessageDialog(this,
							Resources.getText("apps/uilabels/AdcDataLogger","INVALID_EVENT_TAG"),
							Resources.getText("apps/uilabels/AdcDataLogger","ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			if(onEventCheck.isSelected()) {
				// check validity of CSV event tag
				eventTag = (AdcAbstractTag)TagUtil.resolveTag((String)createCsvEventTagField.getSelectedItem(), true)[0];
				if(eventTag == null || !eventTag.isBooleanTag() || eventTag.isArrayTag() || eventTag instanceof AdcBitOfWordTag) {
					JOptionPane.showMessageDialog(this,
							Resources.getText("apps/uilabels/AdcDataLogger","INVALID_ON_EVENT"),
							Resources.getText("apps/uilabels/AdcDataLogger","ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// the two tags must not be identical
			if(onEventCheck.isSelected() && (!((String)createCsvEventTagField.getSelectedItem()).isBlank() || !((String)fileCreatedEventTagField.getSelectedItem()).isBlank())) {
				// The comparison is on the text in the two combos, and it runs only when On Event
				// is selected and at least one of them is non-blank.
				if(((String)createCsvEventTagField.getSelectedItem()).equals(((String)fileCreatedEventTagField.getSelectedItem()))) {
					// display warning about using same tag
					JOptionPane.showMessageDialog(this,
							"'On Event' and 'File Created Status' cannot use the same tag.",
							Resources.getText("apps/uilabels/AdcDataLogger","ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// File-created status is optional: a blank entry passes, and only a non-blank one is
			// resolved. The assignment inside the condition reuses eventTag for that check.
			if(!((String)fileCreatedEventTagField.getSelectedItem()).isBlank()
					&& ((eventTag = (AdcAbstractTag)TagUtil.resolveTag((String)fileCreatedEventTagField.getSelectedItem(), true)[0]) == null
						|| !eventTag.isBooleanTag() || eventTag.isArrayTag() || eventTag instanceof AdcBitOfWordTag)) {
				JOptionPane.showMessageDialog(this,
						Resources.getText("apps/uilabels/AdcDataLogger","INVALD_FILE_CREATED"),
						Resources.getText("apps/uilabels/AdcDataLogger","ERROR"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// storeLoggerData compares the built data with loggerData before replacing it, so
			// loggerData must still hold the previous settings at this call.
			storeLoggerData( buildLoggerData() );
			updateApplyButtons();
		}
		else if (source == resetButton) {
			// Reset reloads from the project, so unapplied edits are lost; cancelling the dialog
			// keeps them.
			String msg = Resources.getText("apps/uilabels/AdcDataLogger","RESET_DATA_MSG");

			// ask the user to confirm action
			int val = JOptionPane.showConfirmDialog(
					this,
					msg,
					Resources.getText("apps/uilabels/AdcDataLogger","CONFIRM_RESET_DATA"),
					JOptionPane.OK_CANCEL_OPTION
					);

			// continue only if the user confirms
			if (val == JOptionPane.OK_OPTION)
				resetFromProject();
		}
		else if (source == clearButton) {
			String msg = Resources.getText("apps/uilabels/AdcDataLogger","CLEAR_DATA_MSG");

			// ask the user to confirm action
			int val = JOptionPane.showConfirmDialog(
					this,
					msg,
					Resources.getText("apps/uilabels/AdcDataLogger","CONFIRM_CLEAR_DATA"),
					JOptionPane.OK_CANCEL_OPTION
					);

			// continue only if the user confirms
			if (val == JOptionPane.OK_OPTION)
			{
				// Loads the empty data into the controls and then stores it. This adds an undo
				// edit as Apply does, but without Apply's validation.
				AdcPlcLoggerData emptyData = new AdcPlcLoggerData();
				loadFromLogger(emptyData);
				storeLoggerData(emptyData);

				updateApplyButtons();
			}
		}
		else {
			// toggle buttons affect the enabled states
			if( source instanceof JToggleButton )updateEnabledStates();
			// Other sources, such as the day combo boxes, only refresh the buttons.
			updateApplyButtons();
		}
	}

	/**
	 * Nothing to validate when an edit is cancelled, since JTable keeps the cell's previous value.
	 */
	@Override
	public void editingCanceled(ChangeEvent e) {

	}

	/**
	 * The edited cell is taken from the table selection, so this assumes the selection still
	 * points at the cell that was just committed.
	 */
	@Override
	public void editingStopped(ChangeEvent e)
	{
		int
			row = logTable.getSelectedRow(),
			col = logTable.getSelectedColumn();
		
		AdcDataOperand dataOp = (AdcDataOperand)loggedTagPicker.getValue();		// the new value
		AdcDataOperand oldDataOp = (AdcDataOperand)loggedTagPicker.getOldValue();

		// A change is either null versus non-null, or two unequal operands; committing the same
		// value again skips verification.
		boolean
			isChanged = dataOp == null ? oldDataOp != null : !dataOp.equals(oldDataOp);
		
		// resolve tag names
		if (isChanged)
		{
			InstructionVerifier iv = new InstructionVerifier(AdcSwingUtil.windowOf(this), Arrays.asList(loggedTagPicker), null);

			// Verification covers the picker's tag text; on failure the cell goes back to the old
			// operand.
			if (!iv.verifyFlag(false))
			{
				revertCell(e, oldDataOp, row, col);
			}
			else
			{
				Object[] verifiedObj;
				String msg;
				
				// A name that passes verification can still fail to resolve to a tag. resolveTag
				// then gives null in slot 0 and a message key in slot 1, which is shown before
				// reverting. An empty cell (null operand) is accepted without resolving.
				if( dataOp != null  &&
					(verifiedObj = TagUtil.resolveTag(dataOp.getTagName(), true))[0] == null )
				{
					msg = Resources.getText("apps/uilabels/AdcDataVerifier", (String)verifiedObj[1]);

					JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
					revertCell(e, oldDataOp, row, col);
				}
				else
				{
					// Only an accepted change refreshes the buttons.
					updateApplyButtons();
				}
			}
		}
	}


	/**
	 * Puts the given value back into the table cell and cancels the editing.
	 */
	private void revertCell(ChangeEvent e, AdcDataOperand value, int row, int col)
	{
		// The model gets the old value first, then the shared picker is re-synced so its next old
		// value is right, and only then is the edit cancelled.
		logTable.setValueAt(value, row, col);
		loggedTagPicker.updateValue(value);
		logTable.editingCanceled(e);
	}
	
	/**
	 * Remember the given logger defining data to the project and undo history.
	 */
	private void storeLoggerData(AdcPlcLoggerData data)
	{
		// undo manager support
		boolean
			isNewSysErr = data.getSysErrFileOption();
		// Tells the undo edit whether the system error log file changes. Since ^ binds tighter
		// than && and || binds loosest, this reads (option toggled) || (option on && name
		// differs). For example, old off and new on gives true; both on with the same name gives
		// false.
		boolean
			isLogfileChanging = isNewSysErr ^ loggerData.getSysErrFileOption()
				|| isNewSysErr && !data.getSysErrFilename().equals(loggerData.getSysErrFilename());
		// The edit is recorded before loggerData is replaced, and the new object goes straight
		// into the project, so an open project is required.
		UndoManager.addEdit(new LoggerDataEdit(data, isLogfileChanging));

		loggerData = data;
		ProjectContext.getProject().setLoggerData(loggerData);
	}
	
	/**
	 * @return The current data from the GUI as a an AdcPlcLoggerData
	 * 		instance.
	 */
	private AdcPlcLoggerData buildLoggerData()
	{
		// Each call starts from a new data object, so nothing from loggerData carries over except
		// what the controls show.
		AdcPlcLoggerData data = new AdcPlcLoggerData();

		Vector<AdcAbstractTag>
			tags = data.getTags();
		// Covers a new object that has no tag list yet. tagsVec is the effectively final copy the
		// lambdas need.
		if (tags == null) {
			tags = new Vector<>();
			data.setTags(tags);
		}
		final Vector<AdcAbstractTag>
			tagsVec = tags;
		
		// Cleared in case the new object came with tags of its own.
		tagsVec.clear();
				
		List<List<AdcDataOperand>>
			dataOpRows = (List<List<AdcDataOperand>>)logTable.getValue();
		// Flattens the rows back into slot order, row 0 column 0 first. A cell whose tag has since
		// been deleted is stored as null, as is an empty cell.
		dataOpRows.stream()
			.flatMap(rowList -> rowList.stream())
			.map(dataOp -> dataOp == null ? null : dataOp.getTag())
			.forEach(tag -> { tagsVec.add( tag == null || tag.isDeleted() ? null : tag ); });		// put in 'null' when there's no tag
		// Tops the list up to slotCount so it has one entry per slot; for example, a table
		// yielding 5 entries with 6 slots gets one more null.
		IntStream.range(tagsVec.size(), slotCount)
			.forEach(i -> { tagsVec.add(null); });
		// remember in the table
		logTable.setNewValue(dataOpRows);
		
		data.setLoggingType((Integer)loggingTypeGroup.getValue());

		// Each event field stores its operand's data, or null when the field is empty.
		AdcDataOperand ev = (AdcDataOperand)eventBitTagField.getValue();
		data.setEventBitTag(ev != null ? ev.getData() : null);

		ev = (AdcDataOperand)createCsvEventTagField.getValue();
		data.setCreateCSVEventBitTag(ev != null ? ev.getData() : null);

		data.setLogIntervalOption((Integer)logIntervalGroup.getValue());

		data.setLogDom((Integer)domField.getValue());
		data.setLogDay((Integer)dayField.getValue());
		data.setLogHour((Integer)hourField.getValue());
		data.setLogMinute((Integer)minuteField.getValue());
		
		data.setAfterLines((Integer)afterLinesField.getValue());
		data.setAfterKbs((Integer)afterKbsField.getValue());

		ev = (AdcDataOperand)fileCreatedEventTagField.getValue();
		data.setFileCreatedEvent(ev != null ? ev.getData() : null);
		
		data.setAfterLinesOption(afterLinesCheck.isSelected());
		data.setAfterKbsOption(afterKbsCheck.isSelected());
		data.setFileCreatedEventOption(onEventCheck.isSelected());
		
		// Both file names are trimmed before storing, so leading or trailing spaces never reach
		// the project.
		data.setFilename( fileNameField.getValue().toString().trim() );

		data.setFileOption(schedSwapRadio.isSelected());
		data.setRemoveOldestFileOption(removeOldestCheck.isSelected());
		data.setRemoveOldestFileCount((Integer)removeOldestCountField.getValue());
		
		data.setCreateCSVOption(schedSwapRadio.isSelected());

		data.setFileIntervalOption((Integer)fileIntervalGroup.getValue());

		data.setFileDom((Integer)csvDomField.getValue());
		data.setFileDay((Integer)csvDayField.getValue());
		data.setFileHour((Integer)csvHourField.getValue());
		data.setFileMinute((Integer)csvMinuteField.getValue());

		data.setSysErrFileOption(sysErrCheck.isSelected());
		data.setSysErrFilename( ((String)(sysErrFilenameField.getValue())).trim());
		
		return data;
	}
	
	/**
	 * Only the schedule radios and their start fields depend on the logging type. The CSV section
	 * depends on schedSwapRadio, and the remaining fields each follow their own checkbox.
	 */
	private void updateEnabledStates()
	{
		boolean
			evStart	= eventLoggingRadio.isSelected(),
			sched	= scheduleLoggingRadio.isSelected(),
			hour	= everyHourRadio.isSelected(),
			day		= perDayRadio.isSelected(),
			week	= perWeekRadio.isSelected(),
			month	= perMonthRadio.isSelected();

		eventBitTagField.setEnabled(evStart);

		everyMinuteRadio.setEnabled(sched);
		everyHourRadio.setEnabled(sched);
		perDayRadio.setEnabled(sched);
		perWeekRadio.setEnabled(sched);
		perMonthRadio.setEnabled(sched);

		// each start field is used by its own interval and all longer ones
		week = week || month;
		day = day || week;
		hour = hour || day;

		// For per week, week, day and hour become true, so the day, hour and minute fields are on
		// and day of month is off. Per month swaps the day combo for day of month. Every minute
		// leaves all four fields off.
		dayField.setEnabled(sched && week && !month);
		domField.setEnabled(sched && month);
		hourField.setEnabled(sched && day);
		minuteField.setEnabled(sched && hour);

        // sched is reused for the CSV section, which does not depend on the logging type chosen
        // above.
        sched = schedSwapRadio.isSelected();
        
		csvEveryHourRadio.setEnabled(sched);
		csvPerDayRadio.setEnabled(sched);
		csvPerWeekRadio.setEnabled(sched);
		csvPerMonthRadio.setEnabled(sched);

		// Same cascade as above, applied to the CSV file interval radios.
		month = csvPerMonthRadio.isSelected();
		week = csvPerWeekRadio.isSelected() || month;
		day = csvPerDayRadio.isSelected() || week;
		hour = csvEveryHourRadio.isSelected() || day;

		csvDayField.setEnabled(sched && week && !month);
		csvDomField.setEnabled(sched && month);
		csvHourField.setEnabled(sched && day);
		csvMinuteField.setEnabled(sched && hour);
		
		// These follow their checkboxes regardless of viewChanged's legacy handling.
		afterLinesField.setEnabled(afterLinesCheck.isSelected());
		afterKbsField.setEnabled(afterKbsCheck.isSelected());
		
		createCsvEventTagField.setEnabled(onEventCheck.isSelected());
		sysErrFilenameField.setEnabled(sysErrCheck.isSelected());
		removeOldestCountField.setEnabled(removeOldestCheck.isSelected());
	}

	@Override
	public void onProjectLoaded(EditEvent rEvt)
	{
		// Repaints the table cells that show the event's tag.
		refreshTagRows(rEvt);
	}

	@Override
	public void onProjectClosed(EditEvent rEvt) {
		// refresh the table cells for any tags that changed
		refreshTagRows(rEvt);
	}

	/**
	 * Saving changes nothing this panel shows.
	 */
	@Override
	public void onProjectSaved(EditEvent rEvt) {
	}
	
	@Override
	public void propertyChange(final PropertyChangeEvent rEvt)
	{
		// For a rename, the source is the renamed AdcTag. Fields and cells are refreshed only
		// where they hold that same instance, compared by reference, so they redraw with the new
		// name.
		String change = rEvt.getPropertyName();

		if (change.equals("tagname"))
		{
			
			AdcDataOperand ev = (AdcDataOperand)eventBitTagField.getValue();
			AdcDataOperand csvEv = (AdcDataOperand)createCsvEventTagField.getValue();
			AdcDataOperand fcEv = (AdcDataOperand)fileCreatedEventTagField.getValue();
			AdcTag
				tag = (AdcTag)rEvt.getSource();

			if(ev != null && ev.getTag() == tag) {
				eventBitTagField.updateValue(tag);
			}
			if(csvEv != null && csvEv.getTag() == tag) {
				createCsvEventTagField.updateValue(tag);
			}
			if(fcEv != null && fcEv.getTag() == tag) {
				fileCreatedEventTagField.updateValue(tag);
			}
			// A single-element array lets the filter lambda keep the cell it fetched for the tag
			// test. Cursor 5, for example, reads row 2, column 1.
			AdcDataOperand[] dbuf = {null};
			IntStream.range(0, slotCount)
				.filter(cursor -> (dbuf[0] = (AdcDataOperand)logTable.getValueAt(cursor/2, cursor&1)) != null	// (dbuf[0] gets the dataOp for the current cursor...)
						&& dbuf[0].getTag() == tag )			// true if it's a reference to this tag
				.forEach(cursor -> {
						tableModel.fireTableCellUpdated(cursor/2, cursor&1);
					});
		}
		else if( change.equals("State") ){
			// updateApplyButtons rereads the device mode and the project-change permission.
			updateApplyButtons();
		}
	}

	/**
	 * All three document callbacks only refresh the buttons; no enabled state depends on text
	 * content.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		updateApplyButtons();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateApplyButtons();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		updateApplyButtons();
	}

	void updateApplyButtons() {

		// Disabling takes priority over the change check: in debug mode, or when project changes
		// are not allowed, no button is enabled whatever was edited.
		boolean
			editDisabled = DeviceRegistry.getMode() == 2;	// debug mode
		final boolean 
		    allowsProjectChange = ProjectContext.allowsProjectChange();

		if( editDisabled || !allowsProjectChange) {
			String
				tip = "Disabled " + (editDisabled ? "in debug mode" : "due to security");

			Stream.of(
					new JButton[] { applyButton, resetButton, clearButton }
				) // commit to the control
				.peek(button -> button.setEnabled(false)) // then set the tool tip
				.forEach(button -> button.setToolTipText(tip));
		} else {
			// Any single control reporting a change enables Apply and Reset. A new control must be
			// added to this list, or its edits will not enable them.
			boolean
				isChanged = logTable.isValueChanged()
					|| loggingTypeGroup.isValueChanged()
					|| eventBitTagField.isValueChanged()
					|| removeOldestCheck.isValueChanged()
					|| createCsvEventTagField.isValueChanged()
					|| logIntervalGroup.isValueChanged()
					|| domField.isValueChanged()
					|| removeOldestCountField.isValueChanged()
					|| dayField.isValueChanged()
					|| hourField.isValueChanged()
					|| minuteField.isValueChanged()
					|| fileNameField.isValueChanged()
					|| schedSwapRadio.isValueChanged()
					|| fileIntervalGroup.isValueChanged()
					|| csvDomField.isValueChanged()
					|| csvDayField.isValueChanged()
					|| csvHourField.isValueChanged()
					|| csvMinuteField.isValueChanged()
					|| fileCreatedEventTagField.isValueChanged()
					|| sysErrCheck.isValueChanged()
					|| sysErrFilenameField.isValueChanged()
					|| afterLinesField.isValueChanged()
					|| afterKbsField.isValueChanged()
					|| afterLinesCheck.isValueChanged()
					|| afterKbsCheck.isValueChanged()
					|| onEventCheck.isValueChanged();
			// Apply and Reset need a pending change; Clear is also enabled when the stored data
			// has content.
			applyButton.setEnabled(isChanged);
			resetButton.setEnabled(isChanged);
			// if table contains data, it can be cleared
			clearButton.setEnabled(isChanged || !loggerData.isEmpty());
			// make sure the enabled state can show through
			Stream.of(
					new JButton[] { applyButton, resetButton, clearButton }
				)
				.forEach(button -> button.setToolTipText(null));
		}
	}

	/** Refresh each table cell value for the given tag, if the tag
	 * is used for one of the instructions cell values.
	 * @param rEvt Project change event
	 */
	private void refreshTagRows(EditEvent rEvt)
	{
		// The event's tag is matched by reference against every cell, and each match is repainted;
		// with 6 slots, cursor 3 checks row 1, column 1.
		AdcTag
			tag = rEvt.getTag();
		AdcDataOperand[] dbuf = {null};

		IntStream.range(0, slotCount)
			.filter(cursor -> (dbuf[0] = (AdcDataOperand)logTable.getValueAt(cursor/2, cursor&1)) != null	// (dbuf[0] gets the dataOp for the current cursor...)
					&& dbuf[0].getTag() == tag )			// true if it's a reference to this tag
			.forEach(cursor -> {
					tableModel.fireTableCellUpdated(cursor/2, cursor&1);
				});
	}

	
	/** 
	 * Build user interface for this component.
	 */
	private void buildUi()
	{
		setDoubleBuffered(false);
		// Top-level grid: logging options at column 0 and storage options at column 2 in row 0,
		// the tag table across row 1, and the buttons in row 2.
		setLayout(new GridBagLayout());

		// Logging Options
		{
			JPanel LoggingOptionsPanel = new JPanel(new GridBagLayout());
			LoggingOptionsPanel.setName("LoggingOptions");
			LoggingOptionsPanel.setBorder(BorderFactory.createEtchedBorder());
			add(LoggingOptionsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
					GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5,5,5,5), 0, 0));

			// event data logging
			eventLoggingRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcDataLogger","EVENT_DATA_LOGGING"));
			LoggingOptionsPanel.add(eventLoggingRadio, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
			eventLoggingRadio.setMargin(new Insets(0, 0, 0, 0));
			eventBitTagField = new ComboEditorWrapper();
			LoggingOptionsPanel.add(eventBitTagField, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,25,5,5), 0, 0));

			// schedule logging
			scheduleLoggingRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcDataLogger","SCHED_DATA_LOGGING"));
			LoggingOptionsPanel.add(scheduleLoggingRadio, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,5,5), 0, 0));
			scheduleLoggingRadio.setMargin(new Insets(0, 0, 0, 0));

			JLabel intervalLabel = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","INTERVAL"));
			LoggingOptionsPanel.add(intervalLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,25,5,5), 0, 0));
			
			// The strut keeps a fixed 25-pixel gap between the interval radios and the start
			// labels.
			LoggingOptionsPanel.add(Box.createHorizontalStrut(25), new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
			
			JLabel startLabel = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","START"));
			LoggingOptionsPanel.add(startLabel, new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,45,5,5), 0, 0));
			
			everyMinuteRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcDataLogger","EVERY_MIN"));
			LoggingOptionsPanel.add(everyMinuteRadio, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,22,5,5), 0, 0));
			everyMinuteRadio.setMargin(new Insets(0, 0, 0, 0));
			
			everyHourRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcDataLogger","EVERY_HOUR"));
			LoggingOptionsPanel.add(everyHourRadio, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,22,5,5), 0, 0));
			everyHourRadio.setMargin(new Insets(0, 0, 0, 0));
			
			JLabel minuteAfter = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","MINUTE"));
			LoggingOptionsPanel.add(minuteAfter, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			minuteField = new NumberField();
			LoggingOptionsPanel.add(minuteField, new GridBagConstraints(3, 5, 1, 1, 1.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,5), 0, 0));
			minuteField.setColumns(7);
			// The start minute accepts 0 to 59; the hour field below takes 0 to 23 and day of
			// month 1 to 31.
			minuteField.setMax(59);
			minuteField.setMin(0);

			perDayRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcDataLogger","PER_DAY"));
			LoggingOptionsPanel.add(perDayRadio, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,22,5,5), 0, 0));
			perDayRadio.setMargin(new Insets(0, 0, 0, 0));
			
			JLabel hourAfter = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","HOUR"));
			LoggingOptionsPanel.add(hourAfter, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			hourField = new NumberField();
			LoggingOptionsPanel.add(hourField, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
			hourField.setColumns(7);
			hourField.setMax(23);
			hourField.setMin(0);
			
			perWeekRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcDataLogger","PER_WEEK"));
			LoggingOptionsPanel.add(perWeekRadio, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,22,5,5), 0, 0));
			perWeekRadio.setMargin(new Insets(0, 0, 0, 0));
			
			JLabel dayOf = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","DAY"));
			LoggingOptionsPanel.add(dayOf, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			
			dayField = new ValueComboBox();
			LoggingOptionsPanel.add(dayField, new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
			
			perMonthRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcDataLogger","PER_MONTH"));
			LoggingOptionsPanel.add(perMonthRadio, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,22,5,5), 0, 0));
			perMonthRadio.setMargin(new Insets(0, 0, 0, 0));
			
			JLabel domText = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","DOM"));
			LoggingOptionsPanel.add(domText, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			
			domField = new NumberField();
			LoggingOptionsPanel.add(domField, new GridBagConstraints(3, 8, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,5), 0, 0));
			domField.setColumns(7);
			domField.setMax(31);
			domField.setMin(1);

			// Glue with vertical weight absorbs extra height above the system error rows.
			LoggingOptionsPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 9, 1, 1, 0.0, 1.0, 
					GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0,0,0,0), 0, 0));
			
			sysErrCheck = new CheckBoxEditor(Resources.getText("apps/uilabels/AdcDataLogger","LOG_SYSERROR"));
			LoggingOptionsPanel.add(sysErrCheck, new GridBagConstraints(0, 11, 3, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
			sysErrCheck.setMargin(new Insets(0, 0, 0, 0));
			
			JLabel fileText = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","FILE_NAME"));
			LoggingOptionsPanel.add(fileText, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 5, 5), 0, 0));

			sysErrFilenameField = new ValueTextField();
			LoggingOptionsPanel.add(sysErrFilenameField, new GridBagConstraints(1, 12, 3, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			sysErrFilenameField.setColumns(15);
			
			// A local class, so it reads the enclosing panel's updatingFromProject. Each insertion
			// is accepted whole or dropped: pasting 5 characters into a 60-character name gives 65
			// and is ignored entirely. isSafeName checks only the inserted piece, not the
			// resulting name.
			class AdcFileNameDocument extends PlainDocument
			{
				@Override
				public void insertString( int offset, String str, AttributeSet attr ) throws BadLocationException
				{
					if( updatingFromProject || ( (this.getLength() + str.length()) <= 64 && FileUtils2.isSafeName(str) ) )
					{ // avoid overflowing available space in UI window
						super.insertString(offset, str, attr);
					}
				}
			}
			sysErrFilenameField.setDocument(new AdcFileNameDocument());
			
			// Storage Options
			JPanel StorageOptionsPanel = new JPanel(new GridBagLayout());
			StorageOptionsPanel.setName("StorageOptions");
			StorageOptionsPanel.setBorder(BorderFactory.createEtchedBorder());
			add(StorageOptionsPanel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,0,5,5), 0, 0));

			JLabel nameLabel = new JLabel("<html>Removable Media File Name<br>(A CSV file with _YYMMDDhhmmss.csv<br>extension added automatically)</html>");
			
			StorageOptionsPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));

			fileNameField = new ValueTextField();
			StorageOptionsPanel.add(fileNameField, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,0,5,5), 0, 0));
			fileNameField.setColumns(15);
			// A separate document instance per field, so the two names never share text.
			fileNameField.setDocument(new AdcFileNameDocument());
			
			schedSwapRadio = new CheckBoxEditor(Resources.getText("apps/uilabels/AdcDataLogger","SCHED_SWAP"));
			StorageOptionsPanel.add(schedSwapRadio, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,5,5), 0, 0));
			schedSwapRadio.setMargin(new Insets(0, 0, 0, 0));

			JLabel intervalLabel2 = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","INTERVAL"));
			StorageOptionsPanel.add(intervalLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,25,5,5), 0, 0));
			
			JLabel startLabel2 = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","START"));
			StorageOptionsPanel.add(startLabel2, new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,45,5,5), 0, 0));
			
			csvEveryHourRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcDataLogger","EVERY_HOUR"));
			StorageOptionsPanel.add(csvEveryHourRadio, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,22,5,5), 0, 0));
			csvEveryHourRadio.setMargin(new Insets(0, 0, 0, 0));
			
			JLabel minuteAfter2 = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","MINUTE"));
			StorageOptionsPanel.add(minuteAfter2, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			csvMinuteField = new NumberField();
			StorageOptionsPanel.add(csvMinuteField, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,5), 0, 0));
			csvMinuteField.setColumns(7);
			csvMinuteField.setMax(59);
			csvMinuteField.setMin(0);

			csvPerDayRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcDataLogger","PER_DAY"));
			StorageOptionsPanel.add(csvPerDayRadio, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,22,5,5), 0, 0));
			csvPerDayRadio.setMargin(new Insets(0, 0, 0, 0));
			
			JLabel hourAfter2 = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","HOUR"));
			StorageOptionsPanel.add(hourAfter2, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

			csvHourField = new NumberField();
			StorageOptionsPanel.add(csvHourField, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
			csvHourField.setColumns(7);
			csvHourField.setMax(23);
			csvHourField.setMin(0);
			
			csvPerWeekRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcDataLogger","PER_WEEK"));
			StorageOptionsPanel.add(csvPerWeekRadio, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,22,5,5), 0, 0));
			csvPerWeekRadio.setMargin(new Insets(0, 0, 0, 0));
			
			JLabel dayOf2 = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","DAY"));
			StorageOptionsPanel.add(dayOf2, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			
			csvDayField = new ValueComboBox();
			StorageOptionsPanel.add(csvDayField, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,5), 0, 0));
			
			csvPerMonthRadio = new JRadioButton(Resources.getText("apps/uilabels/AdcDataLogger","PER_MONTH"));
			StorageOptionsPanel.add(csvPerMonthRadio, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,22,5,5), 0, 0));
			csvPerMonthRadio.setMargin(new Insets(0, 0, 0, 0));

			JLabel domText2 = new JLabel(Resources.getText("apps/uilabels/AdcDataLogger","DOM"));
			StorageOptionsPanel.add(domText2, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			
			csvDomField = new NumberField();
			StorageOptionsPanel.add(csvDomField, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,5), 0, 0));
			csvDomField.setColumns(7);
			csvDomField.setMax(31);
			csvDomField.setMin(1);
			
			// These rotation controls are created even when FILEOPS is off and they are never
			// added to the panel, so other methods can use them without null checks.
			createCsvEventTagField = new ComboEditorWrapper();
			onEventCheck = new CheckBoxEditor("On Event");
			afterLinesCheck = new CheckBoxEditor("After");
			afterKbsCheck = new CheckBoxEditor("After");
			afterLinesField = new NumberField();
			afterKbsField = new NumberField();
			
			createCsvLabel = new JLabel("Create a new CSV file");
			linesLabel = new JLabel("lines");
			kilobytesLabel = new JLabel("kilobytes");

			if(FirmwareFeatures.Feature.FILEOPS.isEnabled()) {
				StorageOptionsPanel.add(createCsvLabel, new GridBagConstraints(0, 9, 3, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,5,0,5), 0, 0));
				StorageOptionsPanel.add(onEventCheck, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,15,0,0), 0, 0));
				StorageOptionsPanel.add(createCsvEventTagField, new GridBagConstraints(1, 10, 3, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

				// The line limit ranges from 1 to 1048576 and the size limit from 1 to 15000; both
				// ranges are set only when the feature is on.
				afterLinesField.setColumns(7);
				afterLinesField.setMin(1);
				afterLinesField.setMax(1048576);
				
				StorageOptionsPanel.add(afterLinesCheck, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,15,0,0), 0, 0));
				StorageOptionsPanel.add(afterLinesField, new GridBagConstraints(1, 11, 2, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				StorageOptionsPanel.add(linesLabel, new GridBagConstraints(2, 11, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				
				afterKbsField.setColumns(7);
				afterKbsField.setMin(1);
				afterKbsField.setMax(15000);

				StorageOptionsPanel.add(afterKbsCheck, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,15,0,0), 0, 0));
				StorageOptionsPanel.add(afterKbsField, new GridBagConstraints(1, 12, 2, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				StorageOptionsPanel.add(kilobytesLabel, new GridBagConstraints(2, 12, 1, 1, 0.0, 0.0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
			

			// File-created status and remove-oldest sit in default FlowLayout sub-panels so each
			// label stays next to its field. viewChanged enables the panel, label and combo
			// individually.
			fileCreatedPanel = new JPanel();
			fileCreatedLabel = new JLabel("File Created Status:");
			fileCreatedPanel.add(fileCreatedLabel);
			fileCreatedEventTagField = new ComboEditorWrapper();
			fileCreatedPanel.add(fileCreatedEventTagField);
			StorageOptionsPanel.add(fileCreatedPanel, new GridBagConstraints(0, 13, 5, 1, 0.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			
			removeOldestPanel = new JPanel();
			removeOldestCheck = new CheckBoxEditor(
				"<html>Remove oldest file when storage device reaches<br>the file count limit</html>");
			removeOldestPanel.add(removeOldestCheck);
			removeOldestCountField = new NumberField();
			removeOldestPanel.add(removeOldestCountField);
			removeOldestCountField.setColumns(7);
			removeOldestCountField.setMax(199);
			// The remove-oldest count accepts 0 to 199.
			removeOldestCountField.setMin(0);
			StorageOptionsPanel.add(removeOldestPanel, new GridBagConstraints(0, 14, 4, 1, 0.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		}

		// tag selection table
		{
			JScrollPane logTagsPanel = new JScrollPane();
			add(logTagsPanel, new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
			logTagsPanel.setBorder(BorderFactory.createEtchedBorder());

			// The constructor takes this table's model and casts it to DefaultTableModel.
			logTable = new ExtendedTable();
			logTagsPanel.setViewportView(logTable);
		}

		// Controls 
		{
			JPanel jp = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			add(jp, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

			// A one-row GridLayout gives the buttons equal widths, and the trailing FlowLayout
			// right-aligns them.
			JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5));
			jp.add(buttonPanel);
			
			applyButton = new JButton(Resources.getText("apps/uilabels/AdcDataLogger","APPLY"));
			buttonPanel.add(applyButton);

			resetButton = new JButton("Reset");
			buttonPanel.add(resetButton);

			clearButton = new JButton(Resources.getText("apps/uilabels/AdcDataLogger","CLEAR"));
			buttonPanel.add(clearButton);

			helpButton = new JButton(Resources.getText("apps/uilabels/AdcDataLogger","HELP"));
			buttonPanel.add(helpButton);
			// The help button's action comes from ActionRegistry and is never routed through
			// actionPerformed; updateApplyButtons also leaves it enabled.
			ActionRegistry.registerHelp(this, helpButton, "DATA_LOGGER");
		}
		
	}
	
}
