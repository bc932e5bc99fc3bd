/*
 * Builds a modal Options dialog whose tabs edit application-wide preferences held in AppSettings,
 * plus ladder display settings held in a LadderDisplaySettings object. The constructor builds
 * every control, matches radio buttons to stored values, then fills the controls from AppSettings
 * through loadSettings. Apply and OK both run applySettings, which writes back only what changed
 * and then runs a follow-up action: Apply reloads the controls and OK disposes the dialog. The
 * Ladder Icons and Version Control controls are built, loaded and saved only when their
 * FirmwareFeatures flags are on. A small handler group opens color choosers, directory choosers
 * and a retentive-options prompt; these change only the controls until Apply or OK is pressed.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;
import com.renlalio.apps.pac.print.FontOptionsPanel;
import com.renlalio.apps.pac.print.TextOptionsPanel;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.SwitchInputField;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import unnamed.ActionRegistry;
import unnamed.CheckBoxEditor;
import unnamed.ErrorLogger;
import unnamed.FirmwareFeatures;
import unnamed.NumberField;
import unnamed.ProfileManager;
import unnamed.RepositoryChecklistPanel;
import unnamed.Resources;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;
import unnamed.VersionControlPrompts;

public class OptionsDialog extends BaseDialog
{
	/** The index of the Ladder tab, which the ladder popup opens the dialog at. */
	public static final int LADDER_PAGE = OptionsTabs.LADDER;

	//  color swatches for the Data View tag status colors
	private JPanel tagEditedSwatch = null;
	private JPanel tagDeletedSwatch = null;
	private JPanel tagDiffersSwatch = null;

	//  indexes for which tab to display first
	public static int INDEX_0 = 0;
	public static int INDEX_1 = 1;
	public static int INDEX_2 = 2;
	public static int INDEX_3 = 3;
	public static int INDEX_4 = 4;
	public static int INDEX_5 = 5;
	public static int INDEX_6 = 6;
	/**
	 * With every tab present, General is 0 and Version Control is 7; the Version Control tab is
	 * added last and only when that feature is enabled, so index 7 exists only in that case.
	 */
	public static int INDEX_7 = 7;

	//  LadderDisplaySettings instance in use
	private LadderDisplaySettings ladder = new LadderDisplaySettings( false );

	/**
	 * Constructor
	 *
	 * @param parent Frame from which the dialog is displayed
	 */
	public OptionsDialog( Window parent )
	{
		super( parent );
		// initComponents must run first, because every later call in this constructor uses
		// controls it creates.
		initComponents();
		// Registers the Cancel and OK buttons with BaseDialog; both buttons exist only after
		// initComponents has run.
		setCancelButton( cancelButton );
		setDefaultButton( okButton );
		// Sets the Browse button and backup location field from the backup check box's current
		// state; the item listener on that box keeps them matched from here on.
		updateBackupControls();
		// Binds the dialog's Help button to the "OPTION" help topic; the retentive prompt's Help
		// button uses the same topic.
		ActionRegistry.registerHelp( getRootPane(), helpButton, "OPTION" );
		// The auto-save interval accepts 1 to 35791, with at most five digits typed.
		autoSaveMinutesSpinner.setMin( 1 );
		autoSaveMinutesSpinner.setMax( 35791 );
		autoSaveMinutesSpinner.setMaxDigits( 5 );
		// The two lists are matched by position: Normal stands for 0 and With Shadow for 1.
		// applySettings later turns a value of 1 into shadow style on.
		lineStyleGroup.setItems( Arrays.asList( lineStyleNormalRadio, lineStyleShadowRadio ), Arrays.asList( 0, 1 ) );
		// Normal thickness is stored as 1 and Double as 2; applySettings passes this integer
		// straight to the ladder settings.
		lineThicknessGroup.setItems( Arrays.asList( lineThicknessNormalRadio, lineThicknessDoubleRadio ),
			Arrays.asList( 1, 2 ) );
		// The stored Data View layout is one of the JSplitPane orientation constants, so the saved
		// value can go straight to a split pane.
		splitPaneGroup.setItems( Arrays.asList( splitHorizontalRadio, splitVerticalRadio ),
			Arrays.asList( JSplitPane.HORIZONTAL_SPLIT, JSplitPane.VERTICAL_SPLIT ) );
		// Insert stands for 1 and Replace for 0, the reverse of the on-screen order, so a stored
		// insert mode of 1 selects the Insert radio.
		dragModeGroup.setItems( Arrays.asList( dragInsertRadio, dragReplaceRadio ),
			Arrays.asList( 1, 0 ) );
		// Loading has to follow the setItems calls, because setNewValue on a button group selects
		// a radio by looking up its value in these lists.
		loadSettings();
		// pack runs last so the window fits the final set of tabs, which depends on the feature
		// flags.
		pack();
	}

	/**
	 * Constructor
	 *
	 * @param parent Frame from which the dialog is displayed
	 * @param inIndex Tab index to select
	 */
	public OptionsDialog( Window parent, int inIndex )
	{
		this( parent );
		// The index must be smaller than the tab count or JTabbedPane throws
		// IndexOutOfBoundsException. Seven tabs exist without the Version Control feature and
		// eight with it.
		tabbedPane.setSelectedIndex( inIndex );
	}

	/**
	 * Copies stored values into the change-tracking editors. It runs once from the constructor and
	 * again after each successful Apply. The column spinner, Optimize Rung check box and color
	 * swatches are filled in initComponents instead, so a reload does not touch them.
	 */
	private void loadSettings()
	{
		autoSaveCheck.setNewValue( AppSettings.isAutoSave() );		// Auto-save

		saveCsvCheck.setNewValue( AppSettings.isAutoCsv() );		// Auto-save CSV

		// Minutes to save
		autoSaveMinutesSpinner.setNewValue( AppSettings.getAutoSaveTime() );

		backupCopyCheck.setNewValue( AppSettings.isBackup() );				// Backup copy
		// The location field is read-only, so only this load and the Browse handler ever set its
		// text.
		backupLocationField.setNewValue( AppSettings.getBackupLocation() );	//    Backup copy location

		warningMessageCheck.setNewValue( AppSettings.isReplaceWarning() );	// Replace warning

		saveBreakpointsCheck.setNewValue( AppSettings.isSavingBreakpoints() );	// Save breakpoints

		uploadRetentiveCheck.setNewValue( AppSettings.isUploadRetentive() );	// Upload Retentive Values From CPU And Copy To Initial Values
		uploadRs232Check.setNewValue( AppSettings.isUploadRs232() );			// Upload RS232 Settings From CPU
		uploadRs485Check.setNewValue( AppSettings.isUploadRs485() );			// Upload RS485 Settings From CPU

		transferDocumentationCheck.setNewValue( AppSettings.isTransferDoc() );	// Transfer Documentation
		transferGsDriveCheck.setNewValue( AppSettings.isTransferGs() );			// Transfer GS Drive Configuration
		copyRetentiveValuesCheck.setNewValue( AppSettings.isCopyRetentive() );	// Copy Retentive Tag Values To Initial Values

		// Stored values 0 and 1 map to the Normal and With Shadow radios through the lists given
		// to setItems in the constructor.
		lineStyleGroup.setNewValue( AppSettings.getLadderLineStyle() );							// Line Style
		lineThicknessGroup.setNewValue( AppSettings.getLadderLineThickness() );					// Line Thickness
		contactCoilBlockFillsCheck.setNewValue( AppSettings.isUseBlockfillContactStates() );	// Use Blockfill for Contact and Coil Statuses
		disableExponentCheck.setNewValue( AppSettings.isDisableSciNotationLad() );				// Disable Exponent Notation
		// Holds JSplitPane.HORIZONTAL_SPLIT or VERTICAL_SPLIT, as matched in the constructor.
		splitPaneGroup.setNewValue( AppSettings.getDvLayout() );								// Splitpane Layout
		// 1 selects Insert and 0 selects Replace.
		dragModeGroup.setNewValue( AppSettings.getInsertMode() );								// Drag Mode
		discreteBlockFillsCheck.setNewValue( AppSettings.isEnhanceDiscretes() );				// Use Blockfill on discretes
		discreteDisableExponentCheck.setNewValue( AppSettings.isDisableSciNotationDv() );		// Disable Exponent Notation

		enableAutoEditsCheck.setNewValue( AppSettings.isEnableAutoEdits() );	// Enable Auto Edits
		clearEditsCheck.setNewValue( AppSettings.isSetEditToInit() );			// Clear Edits to Initial Value
		remoteTimeoutField.setNewValue( AppSettings.getRemoteCommTimeout() );	// Remote Timeout

		taskCommentCheck.setNewValue( AppSettings.isShowTaskComment() );				// Display Task Comments
		rungCommentCheck.setNewValue( AppSettings.isShowRungComment() );				// Display Rung Comments
		instructionCommentCheck.setNewValue( AppSettings.isShowInstComment() );			// Display Instruction Comments
		tagNameCheck.setNewValue( AppSettings.isShowTagName() );						// Display Tag Names
		blockDetailCheck.setNewValue( AppSettings.isShowBlockDetail() );				// Display Block Detail
		tagDetailCheck.setNewValue( AppSettings.isShowTagDetail() );					// Display Tag Detail
		monitorModeCheck.setNewValue( AppSettings.isEnableMonitor() );					// Monitor Mode
		alternatingShadeCheck.setNewValue( AppSettings.isAltBackground() );				// Alternating Rung Shades

		// Ladder icon display options
		if( FirmwareFeatures.Feature.INSTICON.isEnabled() )
		{
			// The three icon check boxes always exist, but they are added to the layout and loaded
			// only under INSTICON; applySettings reads them under the same flag.
			hmiIconCheck.setNewValue( AppSettings.isShowHmiTagUse() );				// HMI icon
			ioIconCheck.setNewValue( AppSettings.isShowIoTagUse() );				//   IO  icon
			remoteIconCheck.setNewValue( AppSettings.isShowRemoteTagUse() );		//   remote icon
		}

		warnDeletingTagCheck.setNewValue( AppSettings.isShowDeleteInUseWarning() );	// Warn before deleting a tag
		populateCommentsCheck.setNewValue( AppSettings.isPopulateParentComments() );	//	  populate comments from parent comment
		defaultRetentiveCheck.setNewValue( AppSettings.isDefaultRetentiveTags() );	// Default to retentive tags

		// This is a plain JSpinner with no change tracking, so applySettings writes its value back
		// on every apply.
		recentProjectsSpinner.setValue(AppSettings.getRecentProjectCount());

		// Version Control settings
		if (FirmwareFeatures.Feature.VERSION_CONTROL.isEnabled()) {
			// All Version Control editors exist only when the feature is on; they are null
			// otherwise, so every read and write of them sits behind this same check.
			autoEnableVersionControlCheck.setNewValue(AppSettings.isVcAutoEnable());
			repositoryLocationField.setNewValue(AppSettings.getVcDefaultRepo());
			// Runs the repository check at load so its result shows at once; the boolean it
			// returns is ignored here and is used only in applySettings.
			repositoryValidator.validateLocation(repositoryLocationField);

			// Uncommitted Changes On...
			onCloseCombo.setNewValue(VersionControlPrompts.CommitPromptAction.fromCode(AppSettings.getVcUncommittedOnCloseCode()));
			// Settings keep prompt actions as integer codes while the combo boxes hold
			// CommitPromptAction values; fromCode converts on load and getCode converts back on
			// save.
			onTransferCombo.setNewValue(VersionControlPrompts.CommitPromptAction.fromCode(AppSettings.getVcUncommittedOnXferCode()));

			// On Save As
			disablePromptCheck.setNewValue(AppSettings.isVcSaveAsDisablePrompt());
			// The Save As default is kept as the MissingRepoAction code that defaultActionGroup
			// matches to one of its three radios.
			defaultActionGroup.setNewValue(AppSettings.getVcSaveAsCode());
		}
	}

	/**
	 * Apply the current settings
	 *
	 * @param afterApply The Action to be executed after the settings have been applied
	 */
	private void applySettings( final Runnable afterApply )
	{
		// Collects whether any change affects the open views, so ProfileManager.applyProfileToUi
		// runs at most once, after every write.
		boolean invalidateLadderSettings = false;
		// The repository check comes before any write, so an invalid repository with auto-enable
		// on leaves every setting untouched.
		if (FirmwareFeatures.Feature.VERSION_CONTROL.isEnabled() && autoEnableVersionControlCheck.isSelected()) {
			if (!repositoryValidator.validateLocation(repositoryLocationField)) {
				JOptionPane.showMessageDialog(this,
					"The repository chosen for Version Control is invalid.\nPlease select a new repository location or disable Version Control.",
					"Invalid Repository", JOptionPane.ERROR_MESSAGE);
				// Returning here also skips afterApply: OK leaves the dialog open and Apply does
				// not reload, so the user can correct the repository or clear the check box.
				return;
			}
		}

		// Save application settings
		if( autoSaveCheck.isValueChanged() )
		{
			// Each editor is written only when isValueChanged is true, so settings the user did
			// not touch keep their stored values. Changes that affect the views also set the flag.
			AppSettings.setAutoSave( (Boolean) autoSaveCheck.getValue() );
			invalidateLadderSettings = true;
		}
		if( autoSaveMinutesSpinner.isValueChanged() )
		{
			// The cast assumes the NumberField value is an Integer, which its 1 to 35791 range
			// supports.
			AppSettings.setAutoSaveTime( (Integer) autoSaveMinutesSpinner.getValue() );
			invalidateLadderSettings = true;
		}
		if( backupCopyCheck.isValueChanged() )
		{
			AppSettings.setBackup( (Boolean) backupCopyCheck.getValue() );
		}
		if( backupLocationField.isValueChanged() )
		{
			AppSettings.setBackupLocation( (String) backupLocationField.getValue() );
		}
		if( saveCsvCheck.isValueChanged() )
		{
			AppSettings.setAutoCsv( (Boolean) saveCsvCheck.getValue() );
		}
		if( saveBreakpointsCheck.isValueChanged() )
		{
			AppSettings.setSavingBreakpoints( (Boolean) saveBreakpointsCheck.getValue() );
		}

		if( warningMessageCheck.isValueChanged() )
		{
			AppSettings.setReplaceWarning( (Boolean) warningMessageCheck.getValue() );
		}
		if( uploadRetentiveCheck.isValueChanged() )
		{
			AppSettings.setUploadRetentive( (Boolean) uploadRetentiveCheck.getValue() );
		}
		if( uploadRs232Check.isValueChanged() )
		{
			AppSettings.setUploadRs232( (Boolean) uploadRs232Check.getValue() );
		}
		if( uploadRs485Check.isValueChanged() )
		{
			AppSettings.setUploadRs485( (Boolean) uploadRs485Check.getValue() );
		}
		if( transferDocumentationCheck.isValueChanged() )
		{
			AppSettings.setTransferDoc( (Boolean) transferDocumentationCheck.getValue() );
		}
		if( transferGsDriveCheck.isValueChanged() )
		{
			AppSettings.setTransferGs( (Boolean) transferGsDriveCheck.getValue() );
		}
		if( copyRetentiveValuesCheck.isValueChanged() )
		{
			AppSettings.setCopyRetentive( (Boolean) copyRetentiveValuesCheck.getValue() );
		}
		if( splitPaneGroup.isValueChanged() )
		{
			// The stored value is the JSplitPane constant that the selected radio stands for.
			AppSettings.setDvLayout( (Integer) splitPaneGroup.getValue() );
			invalidateLadderSettings = true;
		}
		if( dragModeGroup.isValueChanged() )
		{
			// Stores 1 for Insert or 0 for Replace.
			AppSettings.setInsertMode( (Integer) dragModeGroup.getValue() );
		}
		if( discreteBlockFillsCheck.isValueChanged() )
		{
			AppSettings.setEnhanceDiscretes( (Boolean) discreteBlockFillsCheck.getValue() );
			invalidateLadderSettings = true;
		}
		if( discreteDisableExponentCheck.isValueChanged() )
		{
			AppSettings.setDisableSciNotationDv( (Boolean) discreteDisableExponentCheck.getValue() );
		}
		if( enableAutoEditsCheck.isValueChanged() )
		{
			AppSettings.setEnableAutoEdits( (Boolean) enableAutoEditsCheck.getValue() );
		}
		if( clearEditsCheck.isValueChanged() )
		{
			AppSettings.setSetEditToInit( (Boolean) clearEditsCheck.getValue() );
		}

		// The swatches have no change tracking. Their backgrounds hold the pending colors and are
		// compared with the stored colors through equals, so a color is saved and the views
		// refreshed only when it actually differs.
		Color color = tagEditedSwatch.getBackground();
		if( !color.equals( AppSettings.getEditStatusColor() ) )
		{
			AppSettings.setEditStatusColor( color );
			invalidateLadderSettings = true;
		}

		color = tagDeletedSwatch.getBackground();
		if( !color.equals( AppSettings.getTagDeletedColor() ) )
		{
			AppSettings.setTagDeletedColor( color );
			invalidateLadderSettings = true;
		}

		color = tagDiffersSwatch.getBackground();
		if( !color.equals( AppSettings.getPropsDifferColor() ) )
		{
			AppSettings.setPropsDifferColor( color );
			invalidateLadderSettings = true;
		}

		// Save settings for ladder
		LadderDisplaySettings l = ladder;
		// Only With Shadow stands for 1, so Normal or any other value turns shadow style off.
		l.setLadderLineStyle( lineStyleGroup.getValue().equals( 1 ) );
		// The thickness is saved as 1 for Normal or 2 for Double.
		l.setLadderLineThickness( ((Integer) lineThicknessGroup.getValue()).intValue() );

		// The text options panel was built around this same LadderDisplaySettings instance, so
		// applyTo writes its fields into the object that is saved below.
		textOptionsPanel.applyTo( l );

		if( FirmwareFeatures.Feature.INSTICON.isEnabled() )
		{
			// setEnabledRows takes a list by position, so this order must stay the same. With
			// INSTICON on there are twelve entries: the nine shared ones, then HMI, I/O and
			// Remote.
			l.setEnabledRows( Arrays.asList((Boolean) contactCoilBlockFillsCheck.getValue(), (Boolean) disableExponentCheck.getValue(),
				(Boolean) taskCommentCheck.getValue(), (Boolean) rungCommentCheck.getValue(), (Boolean) instructionCommentCheck.getValue(), (Boolean) tagNameCheck.getValue(),
				(Boolean) tagDetailCheck.getValue(), (Boolean) monitorModeCheck.getValue(), (Boolean) alternatingShadeCheck.getValue(),
				(Boolean) hmiIconCheck.getValue(), (Boolean) ioIconCheck.getValue(), (Boolean) remoteIconCheck.getValue()) );
		}
		else
		{
			// Without INSTICON the list stops after the nine shared entries, because the icon
			// boxes were never shown or loaded.
			l.setEnabledRows( Arrays.asList((Boolean) contactCoilBlockFillsCheck.getValue(), (Boolean) disableExponentCheck.getValue(),
				(Boolean) taskCommentCheck.getValue(), (Boolean) rungCommentCheck.getValue(), (Boolean) instructionCommentCheck.getValue(), (Boolean) tagNameCheck.getValue(),
				(Boolean) tagDetailCheck.getValue(), (Boolean) monitorModeCheck.getValue(), (Boolean) alternatingShadeCheck.getValue() ) );
		}
		// Block Detail goes through setSelectionState rather than the row list. The second
		// argument passes back the instance's own drawing flag, so that flag keeps its current
		// value.
		l.setSelectionState( ((Boolean) blockDetailCheck.getValue()).booleanValue(), ladder.isDrawingEnabled() );

		// Like the text panel, the fonts panel shares the ladder instance and writes its choices
		// into it before the change check below.
		fontsPanel.applyTo( l );

		// Saving only when getChangedSettings is non-empty avoids rewriting ladder settings and
		// refreshing the views when nothing in them changed.
		if( !l.getChangedSettings().isEmpty() )
		{
			l.saveSettings();
			invalidateLadderSettings = true;
		}

		// Save remaining general setting(s)
		int section = (Integer) defaultColumnsSpinner.getValue() * 2 - 1;
		// Columns are stored as an odd element position. For example, 10 columns gives 10 * 2 - 1
		// = 19, and initComponents turns 19 back into 19 / 2 + 1 = 10. The value is written only
		// when it differs.
		if( section != AppSettings.getLastElementPosition() )
		{
			AppSettings.setLastElementPosition( section );
		}
		// This is a plain JCheckBox without change tracking, so it is compared directly with the
		// stored flag.
		if( optimizeRungCheck.isSelected() != AppSettings.isOptimizesRungLength() )
		{
			AppSettings.setOptimizesRungLength( optimizeRungCheck.isSelected() );
		}
		if( remoteTimeoutField.isValueChanged() )
		{
			AppSettings.setRemoteCommTimeout( (Integer) remoteTimeoutField.getValue() );
			// A changed timeout also sets the refresh flag; the dialog's note tells the user it
			// takes effect only after reconnecting to the CPU.
			invalidateLadderSettings = true;
		}
		if( warnDeletingTagCheck.isValueChanged() )
		{
			AppSettings.setShowDeleteInUseWarning( (Boolean) warnDeletingTagCheck.getValue() );
		}
		if( populateCommentsCheck.isValueChanged() )
		{
			AppSettings.setPopulateParentComments( (Boolean) populateCommentsCheck.getValue() );
			invalidateLadderSettings = true;
		}
		if( defaultRetentiveCheck.isValueChanged() )
		{
			AppSettings.setDefaultRetentiveTags( (Boolean) defaultRetentiveCheck.getValue() );
		}
		// Written on every apply, changed or not, because the spinner has no isValueChanged.
		AppSettings.setRecentProjectCount((Integer) recentProjectsSpinner.getValue());

		// Let the open views pick up settings that affect how the ladder is drawn
		if( invalidateLadderSettings )
		{
			// Runs after every display-related write above, so the views pick up all new values in
			// one pass.
			ProfileManager.applyProfileToUi();
		}

		// Save Version Control settings
		if (FirmwareFeatures.Feature.VERSION_CONTROL.isEnabled()) {
			// Version Control settings are written after the views refresh and never set the
			// refresh flag, because none of them affect drawing.
			if (autoEnableVersionControlCheck.isValueChanged()) {
				AppSettings.setVcAutoEnable((Boolean) autoEnableVersionControlCheck.getValue());
			}
			if (repositoryLocationField.isValueChanged()) {
				AppSettings.setVcDefaultRepo((String) repositoryLocationField.getValue());
			}

			if (onCloseCombo.isValueChanged()) {
				// Converts the chosen CommitPromptAction back into the integer code that settings
				// keep.
				AppSettings.setVcUncommittedOnCloseCode(((VersionControlPrompts.CommitPromptAction)onCloseCombo.getValue()).getCode());
			}
			if (onTransferCombo.isValueChanged()) {
				AppSettings.setVcUncommittedOnXferCode(((VersionControlPrompts.CommitPromptAction)onTransferCombo.getValue()).getCode());
			}

			if (disablePromptCheck.isValueChanged()) {
				AppSettings.setVcSaveAsDisablePrompt((Boolean) disablePromptCheck.getValue());
			}
			if (defaultActionGroup.isValueChanged()) {
				// Stores the MissingRepoAction code of the selected radio.
				AppSettings.setVcSaveAsCode((Integer) defaultActionGroup.getValue());
			}
		}

		// Runs only once every write has finished: Apply passes loadSettings and OK passes
		// dispose.
		afterApply.run();
	}

	//  method to enable/disable relevant controls when 'backupCopyCheck' is changed
	private void updateBackupControls()
	{
		// Reads the box's live selection rather than a stored value, so it is correct both at
		// construction and from the item listener.
		boolean selected = backupCopyCheck.isSelected();
		backupLocationField.setEnabled( selected );				// Backup Project Location
		browseBackupButton.setEnabled( selected );
	}

	/**
	 * Builds the dialog's tabs and buttons.
	 */
	private void initComponents()
	{

		// The groups must exist before the radios are added to them further down and before the
		// constructor calls setItems.
		lineStyleGroup = new ValueButtonGroup();
		lineThicknessGroup = new ValueButtonGroup();
		splitPaneGroup = new ValueButtonGroup();
		dragModeGroup = new ValueButtonGroup();

		tabbedPane = new JTabbedPane();

		JPanel generalPanel = new JPanel(new GridBagLayout());

		JPanel projectSavePanel = new JPanel( new GridBagLayout() );

		JPanel projectTransferPanel = new JPanel( new GridBagLayout() );

		JPanel ladderPanel = new JPanel( new GridBagLayout() );
		JPanel ladderOptionsPanel = new JPanel( new GridBagLayout() );
		JPanel lineStylePanel = new JPanel( new GridBagLayout() );
		lineStyleNormalRadio = new JRadioButton();
		lineStyleShadowRadio = new JRadioButton();

		dragInsertRadio = new JRadioButton();
		dragReplaceRadio = new JRadioButton();

		JPanel lineThicknessPanel = new JPanel( new GridBagLayout() );
		lineThicknessNormalRadio = new JRadioButton();
		lineThicknessDoubleRadio = new JRadioButton();

		// A two-row, one-column grid that stacks the two monitor display check boxes.
		JPanel monitorDisplayPanel = new JPanel( new GridLayout( 2, 1 ) );
		contactCoilBlockFillsCheck = new CheckBoxEditor();
		disableExponentCheck = new CheckBoxEditor();

		JPanel warningPanel = new JPanel( new GridBagLayout() );
		warningMessageCheck = new CheckBoxEditor();

		JPanel sizePanel = new JPanel( new GridBagLayout() );
		defaultColumnsSpinner = new JSpinner();
		optimizeRungCheck = new JCheckBox();
		// The ladder field is set by its initializer before this runs, so both option panels
		// receive the same non-null instance that applySettings fills and saves.
		textOptionsPanel = new TextOptionsPanel( ladder, false, false, false );
		JPanel editorDisplayPanel = new JPanel( new GridBagLayout() );
		taskCommentCheck = new CheckBoxEditor();
		rungCommentCheck = new CheckBoxEditor();
		instructionCommentCheck = new CheckBoxEditor();
		hmiIconCheck = new CheckBoxEditor();
		ioIconCheck = new CheckBoxEditor();
		remoteIconCheck = new CheckBoxEditor();
		tagNameCheck = new CheckBoxEditor();
		tagDetailCheck = new CheckBoxEditor();
		blockDetailCheck = new CheckBoxEditor();
		monitorModeCheck = new CheckBoxEditor();
		JPanel fontsContainerPanel = new JPanel( new GridBagLayout() );
		fontsPanel = new FontOptionsPanel( ladder, false );
		// This panel gets a GroupLayout near the end of the Data View section instead of a layout
		// manager here.
		JPanel dataViewPlaceholderPanel = new JPanel();
		JPanel connectionPanel = new JPanel( new GridBagLayout() );
		final JPanel tagDbTab = new JPanel( new GridBagLayout() );
		// Right-aligned row; the inner one-row grid gives the four buttons equal widths with
		// 5-pixel gaps.
		final JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 0, 5 ) );
		final JPanel buttonsRow = new JPanel( new GridLayout( 1, 0, 5, 0 ) );
		helpButton = new JButton();
		cancelButton = new JButton();
		applyButton = new JButton();
		okButton = new JButton();

		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		setTitle( "Options" );
		// Being modal, showing the dialog blocks the caller until it closes through Cancel, OK or
		// the window close box.
		setModal( true );

		// Tabs are added in a fixed order, which sets the indexes the INDEX constants and the
		// two-argument constructor rely on.
		tabbedPane.addTab( "General", generalPanel );
		{
			JPanel mainMenuPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 5 ) );
			// The model starts at 4 within 0 to 9, but loadSettings replaces that start value with
			// the stored count.
			recentProjectsSpinner = new JSpinner( new SpinnerNumberModel( 4, 0, 9,	1 ) );

			mainMenuPanel.setBorder( BorderFactory.createTitledBorder( "Main Menu" ) );
			mainMenuPanel.add( new JLabel( "Number of recent projects to remember" ) );
			mainMenuPanel.add( recentProjectsSpinner );

			generalPanel.add( mainMenuPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets( 10, 10, 10, 10 ), 0, 0 ) );
		}

		tabbedPane.addTab( "Project Save", projectSavePanel );
		{
			final JPanel backupPanel = new JPanel( new GridBagLayout() );
			backupPanel.setBorder( BorderFactory.createTitledBorder( "" ) );

			autoSaveCheck = new CheckBoxEditor();
			autoSaveCheck.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
			// HTML lets the check box label span two lines.
			autoSaveCheck.setText( "<html>Automatically save the project to the<br>indicated project location every:</html>" );
			autoSaveCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			// Keeps the minutes field enabled only while auto-save is checked, including when
			// loadSettings sets the box.
			autoSaveCheck.addChangeListener( e -> autoSaveMinutesSpinner.setEnabled( autoSaveCheck.isSelected() ) );
			backupPanel.add( autoSaveCheck, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 10, 10, 10, 5 ), 0, 0 ) );

			autoSaveMinutesSpinner = new NumberField();
			// Starts disabled; the change listener above enables it once the auto-save box becomes
			// selected.
			autoSaveMinutesSpinner.setEnabled( false );
			backupPanel.add( autoSaveMinutesSpinner, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 10, 0, 10, 5 ), 0, 0 ) );

			backupPanel.add( new JLabel( "minutes" ), new GridBagConstraints( 2, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

			backupCopyCheck = new CheckBoxEditor( "Maintain a separate backup copy of the project. (Project name.backup.adpro)" );
			backupCopyCheck.setBorder( null );
			backupCopyCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			// Every change to the backup box re-runs updateBackupControls, which enables or
			// disables the location field and Browse button.
			backupCopyCheck.addItemListener( ie -> updateBackupControls() );
			backupPanel.add( backupCopyCheck, new GridBagConstraints( 0, 1, 4, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 10, 5, 0 ), 0, 0 ) );

			backupPanel.add( new JLabel( "Project Backup Location" ), new GridBagConstraints( 0, 2, 4, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 27, 5, 0 ), 0, 0 ) );

			backupLocationField = new ValueTextField();
			backupLocationField.setColumns( 42 );
			// The field is neither editable nor focusable, so its text changes only through
			// loadSettings or the Browse button.
			backupLocationField.setEditable( false );
			backupLocationField.setFocusable( false );
			backupPanel.add( backupLocationField, new GridBagConstraints( 0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets( 0, 27, 10, 5 ), 0, 0 ) );

			browseBackupButton = new JButton( "Browse" );
			// Starts disabled until updateBackupControls sees the backup box selected.
			browseBackupButton.setEnabled( false );
			browseBackupButton.addActionListener( e -> chooseBackupDirectory( e ) );
			backupPanel.add( browseBackupButton, new GridBagConstraints( 3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 0, 10, 0 ), 0, 0 ) );

			saveCsvCheck = new CheckBoxEditor( "Automatically save CSV file. (Project name.csv)" );
			saveCsvCheck.setBorder( null );
			saveCsvCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			backupPanel.add( saveCsvCheck, new GridBagConstraints( 0, 4, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 10, 10, 0 ), 0, 0 ) );

			saveBreakpointsCheck = new CheckBoxEditor( "Save debug breakpoints to project file" );
			saveBreakpointsCheck.setBorder( null );
			saveBreakpointsCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			backupPanel.add( saveBreakpointsCheck, new GridBagConstraints( 0, 5, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 10, 10, 0 ), 0, 0 ) );

			projectSavePanel.add( backupPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets( 10, 10, 10, 10 ), 0, 0 ) );
		}

		tabbedPane.addTab( "Project Transfer", projectTransferPanel );
		{
			// -- Transfer from CPU options
			final JPanel transferFromCpuPanel = new JPanel( new GridBagLayout() );
			transferFromCpuPanel.setBorder( BorderFactory.createTitledBorder( "Transfer Project from CPU Options" ) );

			uploadRs232Check = new CheckBoxEditor( "Upload current CPU RS-232 settings and copy to project" );
			// Hidden, yet still loaded and saved like the visible options, so its stored value is
			// kept across applies.
			uploadRs232Check.setVisible( false );
			uploadRetentiveCheck = new CheckBoxEditor( "Upload current retentive values and copy to initial values" );
			uploadRetentiveCheck.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
			uploadRetentiveCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			transferFromCpuPanel.add( uploadRetentiveCheck, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 10, 10, 5, 0 ), 0, 0 ) );

			uploadRs232Check.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
			uploadRs232Check.setMargin( new Insets( 0, 0, 0, 0 ) );
			transferFromCpuPanel.add( uploadRs232Check, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 5, 0 ), 0, 0 ) );

			uploadRs485Check = new CheckBoxEditor( "Upload current CPU RS-485 settings and copy to project" );
			// Also hidden, and also loaded and saved on every round trip.
			uploadRs485Check.setVisible( false );
			uploadRs485Check.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
			uploadRs485Check.setMargin( new Insets( 0, 0, 0, 0 ) );
			transferFromCpuPanel.add( uploadRs485Check, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 10, 0 ),
				0, 0 ) );

			projectTransferPanel.add( transferFromCpuPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 10, 10, 5, 10 ),
				0, 0 ) );

			// -- Transfer to CPU options
			final JPanel transferToCpuPanel = new JPanel( new GridBagLayout() );
			transferToCpuPanel.setBorder( BorderFactory.createTitledBorder( "Transfer Project to CPU Options" ) );

			transferDocumentationCheck = new CheckBoxEditor( "Transfer documentation (instruction and ladder rung comments)" );
			transferDocumentationCheck.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
			transferDocumentationCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			transferToCpuPanel.add( transferDocumentationCheck, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 10, 5, 0 ), 0, 0 ) );

			transferGsDriveCheck = new CheckBoxEditor( "Transfer GS drive configuration" );
			transferGsDriveCheck.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
			transferGsDriveCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			transferToCpuPanel.add( transferGsDriveCheck, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 5, 0 ), 0, 0 ) );
			copyRetentiveValuesCheck = new CheckBoxEditor( "Copy current retentive tag values to initial values" );
			copyRetentiveValuesCheck.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
			copyRetentiveValuesCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			transferToCpuPanel.add( copyRetentiveValuesCheck, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 10, 0 ), 0, 0 ) );

			projectTransferPanel.add( transferToCpuPanel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 0, 10, 0, 10 ),
				0, 0 ) );
		}

		ladderPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

		// Ladder Editor Settings tab - General Options panel items
		lineStylePanel.setBorder( BorderFactory.createTitledBorder( "Line Style" ) );
		// Adding both radios to lineStyleGroup makes them exclusive and lets the group report 0 or
		// 1 for the selection.
		lineStyleGroup.add( lineStyleNormalRadio );
		lineStyleNormalRadio.setText( "Normal" );

		lineStylePanel.add( lineStyleNormalRadio, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		lineStyleGroup.add( lineStyleShadowRadio );
		lineStyleShadowRadio.setText( "With Shadow" );
		lineStylePanel.add( lineStyleShadowRadio, new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		// Each of the five sections in the top row has weight 0.20, so extra width is shared
		// equally between them.
		ladderOptionsPanel.add( lineStylePanel, new GridBagConstraints( 0, 0, 1, 1, 0.20, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets( 0, 0, 2, 2 ), 0, 0 ) );

		lineThicknessPanel.setBorder( BorderFactory.createTitledBorder( "Line Thickness" ) );
		lineThicknessGroup.add( lineThicknessNormalRadio );
		lineThicknessNormalRadio.setText( "Normal" );

		lineThicknessPanel.add( lineThicknessNormalRadio, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		lineThicknessGroup.add( lineThicknessDoubleRadio );
		lineThicknessDoubleRadio.setText( "Double" );

		lineThicknessPanel.add( lineThicknessDoubleRadio, new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		ladderOptionsPanel.add( lineThicknessPanel, new GridBagConstraints( 1, 0, 1, 1, 0.20, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets( 0, 0, 2, 2 ), 0, 0 ) );

		monitorDisplayPanel.setBorder( BorderFactory.createTitledBorder( "Monitor Display Option" ) );
		monitorDisplayPanel.setRequestFocusEnabled( false );
		contactCoilBlockFillsCheck.setText( "<html>Use Block Fills on<br>Contacts and Coils");
		monitorDisplayPanel.add( contactCoilBlockFillsCheck );

		disableExponentCheck.setText( "<html>Disable Exponent Notation" );
		monitorDisplayPanel.add( disableExponentCheck );
		ladderOptionsPanel.add( monitorDisplayPanel, new GridBagConstraints( 2, 0, 1, 1, 0.20, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets( 0, 0, 2, 2 ), 0, 0 ) );

		warningPanel.setBorder( BorderFactory.createTitledBorder( "Warning Message Option" ) );
		warningMessageCheck.setText("<html>Show warning message<br>when replacing an<br>instruction");
		warningPanel.add( warningMessageCheck, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		// Placed in the fourth of the five columns, between the monitor display and size sections.
		ladderOptionsPanel.add( warningPanel, new GridBagConstraints( 3, 0, 1, 1, 0.20, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets( 0, 0, 2, 2 ), 0, 0 ) );
		sizePanel.setBorder( BorderFactory.createTitledBorder( "Size Option" ) );
		sizePanel.add( new JLabel( "Default Columns" ), new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets( 0, 5, 5, 5 ), 0, 0 ) );

		// Turns the stored element position back into columns, e.g. 19 / 2 + 1 = 10. The spinner
		// range is 3 to 20, so SpinnerNumberModel throws IllegalArgumentException unless the
		// stored position gives a value in that range.
		int defaultColumns = AppSettings.getLastElementPosition() / 2 + 1;
		defaultColumnsSpinner.setModel( new SpinnerNumberModel( defaultColumns, 3, 20, 1 ) );
		sizePanel.add( defaultColumnsSpinner, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets( 0, 0, 5, 0 ), 0, 0 ) );

		// Set once here and not in loadSettings; applySettings compares it directly with the
		// stored flag.
		optimizeRungCheck.setSelected( AppSettings.isOptimizesRungLength() );
		optimizeRungCheck.setText( "Optimize Rung Lengths" );
		sizePanel.add( optimizeRungCheck, new GridBagConstraints( 0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		ladderOptionsPanel.add( sizePanel, new GridBagConstraints( 4, 0, 1, 1, 0.20, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets( 0, 0, 2, 0 ), 0, 0 ) );
		ladderPanel.add( ladderOptionsPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		//  Ladder Editor Settings tab - Text Options, Editor Display Options, and Font panels
		final JPanel ladderColumnsPanel = new JPanel( new GridBagLayout() );

		final JPanel textOptionsContainerPanel = new JPanel( new BorderLayout( 0, 0 ) );

		textOptionsContainerPanel.setBorder( javax.swing.BorderFactory.createTitledBorder( null, "Text Options",
			TitledBorder.LEFT,
			TitledBorder.TOP ) );
		// Placed WEST in a BorderLayout so the text options keep their preferred width rather than
		// stretching across the column.
		textOptionsContainerPanel.add( textOptionsPanel, BorderLayout.WEST );
		ladderColumnsPanel.add( textOptionsContainerPanel, new GridBagConstraints( 0, 0, 1, 1, 0.50, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets( 0, 0, 0, 2 ), 0, 0 ) );
		editorDisplayPanel.setBorder( BorderFactory.createTitledBorder( "Editor Display Options" ) );

		{
			taskCommentCheck.setText( "Task Comment" );
			editorDisplayPanel.add( taskCommentCheck, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

			rungCommentCheck.setText( "Rung Comment" );
			editorDisplayPanel.add( rungCommentCheck, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

			instructionCommentCheck.setText( "Instruction Comment" );
			editorDisplayPanel.add( instructionCommentCheck, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

			tagNameCheck.setText( "Tag Name" );
			editorDisplayPanel.add( tagNameCheck, new GridBagConstraints( 3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

			tagDetailCheck.setText( "Tag Detail" );
			editorDisplayPanel.add( tagDetailCheck, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

			blockDetailCheck.setText( "Block Detail" );
			editorDisplayPanel.add( blockDetailCheck, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

			monitorModeCheck.setText( "Monitor Mode" );
			editorDisplayPanel.add( monitorModeCheck, new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

			// Created here rather than with the other editor-display boxes at the top of the
			// method, but loadSettings and applySettings handle it like the rest.
			alternatingShadeCheck = new CheckBoxEditor();
			alternatingShadeCheck.setText( "<html>Alternating<br>Rung Shade" );
			editorDisplayPanel.add( alternatingShadeCheck, new GridBagConstraints( 3, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

			// Ladder icon options are only shown when the INSTICON feature is enabled
			if( FirmwareFeatures.Feature.INSTICON.isEnabled() )
			{
				// With INSTICON on, the editor display panel spans two rows so the Ladder Icons
				// panel can sit below the text options in column 0.
				ladderColumnsPanel.add( editorDisplayPanel, new GridBagConstraints( 1, 0, 1, 2, 0.50, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

				final JPanel iconsPanel = new JPanel( new GridBagLayout() );
				final JPanel iconsContainerPanel = new JPanel( new BorderLayout( 0, 0 ) );
				iconsPanel.setBorder( javax.swing.BorderFactory.createTitledBorder( null, "Ladder Icons",
					TitledBorder.LEFT,
					TitledBorder.TOP ) );
				// This empty container sits in row 1 of the icons panel and takes the extra space
				// under the three check boxes.
				iconsPanel.add( iconsContainerPanel, new GridBagConstraints( 0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets( 0, 0, 0, 2 ), 0, 0 ) );

				hmiIconCheck.setText( "HMI" );
				iconsPanel.add( hmiIconCheck, new GridBagConstraints( 0, 0, 1, 1, 0.33, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );

				ioIconCheck.setText( "I/O" );
				iconsPanel.add( ioIconCheck, new GridBagConstraints( 1, 0, 1, 1, 0.33, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );

				remoteIconCheck.setText( "Remote" );
				iconsPanel.add( remoteIconCheck, new GridBagConstraints( 2, 0, 1, 1, 0.33, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );

				// With icons shown, the columns panel gets weights of 0.5 in both directions;
				// without icons it gets full width and no vertical weight.
				ladderPanel.add( ladderColumnsPanel, new GridBagConstraints( 0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 0, 2, 0 ), 0, 0 ) );
				ladderColumnsPanel.add( iconsPanel, new GridBagConstraints( 0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets( 0, 0, 0, 0 ), 0, 0 ) );
			}
			else
			{
				// Without INSTICON the editor display panel takes only row 0, and the icon boxes
				// are never added to any panel.
				ladderColumnsPanel.add( editorDisplayPanel, new GridBagConstraints( 1, 0, 1, 1, 0.50, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
				ladderPanel.add( ladderColumnsPanel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets( 0, 0, 2, 0 ), 0, 0 ) );
			}
		}

		fontsContainerPanel.setBorder( BorderFactory.createTitledBorder( "Fonts" ) );
		fontsContainerPanel.add( fontsPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets( 0, 5, 2, 5 ), 0, 0 ) );
		// The fonts section is the only ladder row with vertical weight 1.0, so it takes all extra
		// height.
		ladderPanel.add( fontsContainerPanel, new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		// The Ladder tab is added only after its content is built, and still lands at index 3.
		tabbedPane.addTab( "Ladder", ladderPanel );

		tabbedPane.addTab( "Data View", dataViewPlaceholderPanel );
		{
			final JPanel tableSettingsPanel = new JPanel( new GridBagLayout() );
			tableSettingsPanel.setBorder( BorderFactory.createTitledBorder( "Dataview Table" ) );

			// Each color sample is a bordered JPanel placed inside a button. Its background is the
			// pending color that applySettings compares with the stored one.
			tagDiffersSwatch = new JPanel();
			tagDiffersSwatch.setBorder( BorderFactory.createLineBorder( Color.black ) );
			tagDiffersSwatch.setBackground( AppSettings.getPropsDifferColor() );
			tagDiffersButton = new JButton();
			tagDiffersButton.setFocusable( false );
			// The sample is added as a child component of the button rather than as an icon, so it
			// shows inside the button's margin.
			tagDiffersButton.add( tagDiffersSwatch );
			tagDiffersButton.setHorizontalTextPosition( SwingConstants.LEFT );
			tagDiffersButton.setIconTextGap( 0 );
			tagDiffersButton.setMargin( new Insets( 2, 2, 2, 2 ) );
			// All three color buttons share chooseTagColor, which tells them apart by event
			// source.
			tagDiffersButton.addActionListener( e -> chooseTagColor( e ) );

			tagDeletedSwatch = new JPanel();
			tagDeletedSwatch.setBorder( BorderFactory.createLineBorder( Color.black ) );
			tagDeletedSwatch.setBackground( AppSettings.getTagDeletedColor() );
			tagDeletedButton = new JButton();
			tagDeletedButton.setFocusable( false );
			tagDeletedButton.add( tagDeletedSwatch );
			tagDeletedButton.setForeground( new Color( 51, 51, 255 ) );
			tagDeletedButton.setHorizontalTextPosition( SwingConstants.LEFT );
			tagDeletedButton.setIconTextGap( 0 );
			tagDeletedButton.setMargin( new Insets( 2, 2, 2, 2 ) );
			tagDeletedButton.addActionListener( e -> chooseTagColor( e ) );

			tableSettingsPanel.add( new JLabel( "Tag Edited Not Sent to CPU:" ),
			new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 10, 5, 5 ), 0, 0 ) );

			tagEditedSwatch = new JPanel();
			tagEditedSwatch.setBorder( BorderFactory.createLineBorder( Color.black ) );
			tagEditedSwatch.setBackground( AppSettings.getEditStatusColor() );
			tagEditedButton = new JButton();
			tagEditedButton.setFocusable( false );
			tagEditedButton.add( tagEditedSwatch );
			tagEditedButton.setForeground( new Color( 51, 51, 255 ) );
			tagEditedButton.setHorizontalTextPosition( SwingConstants.LEFT );
			tagEditedButton.setIconTextGap( 0 );
			tagEditedButton.setMargin( new Insets( 2, 2, 2, 2 ) );
			tagEditedButton.addActionListener( e -> chooseTagColor( e ) );
			// ipadx of 15 widens the button so the color sample inside it stays visible.
			tableSettingsPanel.add( tagEditedButton, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets( 10, 0, 5, 10 ), 15, 0 ) );

			tableSettingsPanel.add( new JLabel( "Tag Deleted in Local Project:" ), new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 5, 5, 5 ), 0, 0 ) );

			tableSettingsPanel.add( tagDeletedButton, new GridBagConstraints( 3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets( 10, 0, 5, 0 ), 15, 0 ) );

			tableSettingsPanel.add( new JLabel( "Tag Properties Differ from CPU:" ), new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 10, 5 ), 0, 0 ) );

			tableSettingsPanel.add( tagDiffersButton, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets( 0, 0, 10, 10 ), 15, 0 ) );

			discreteBlockFillsCheck = new CheckBoxEditor( "Use Block Fills on Discretes" );
			discreteBlockFillsCheck.setBorder( null );
			discreteBlockFillsCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			tableSettingsPanel.add( discreteBlockFillsCheck, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 10, 5, 0 ), 0, 0 ) );

			discreteDisableExponentCheck = new CheckBoxEditor( "Disable Exponent Notation" );
			discreteDisableExponentCheck.setBorder( null );
			discreteDisableExponentCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			tableSettingsPanel.add( discreteDisableExponentCheck, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 10, 5, 0 ), 0, 0 ) );

			enableAutoEditsCheck = new CheckBoxEditor( "Enable Auto Edits" );
			enableAutoEditsCheck.setBorder( null );
			enableAutoEditsCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			tableSettingsPanel.add( enableAutoEditsCheck, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 10, 5, 0 ), 0, 0 ) );

			clearEditsCheck = new CheckBoxEditor( "Clear Edits to Initial Value" );
			clearEditsCheck.setBorder( null );
			clearEditsCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			tableSettingsPanel.add( clearEditsCheck, new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 10, 10, 0 ), 0, 0 ) );

			final JPanel splitPanePanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );
			splitPanePanel.add( new JLabel( "Splitpane Layout" ) );
			splitHorizontalRadio = new JRadioButton( "Horizontal" );
			splitPanePanel.add( splitHorizontalRadio );
			splitPaneGroup.add( splitHorizontalRadio );
			// Horizontal is selected only until loadSettings picks the radio that matches the
			// stored layout.
			splitHorizontalRadio.setSelected( true );
			splitVerticalRadio = new JRadioButton( "Vertical" );
			splitPanePanel.add( splitVerticalRadio );
			splitPaneGroup.add( splitVerticalRadio );
			tableSettingsPanel.add( splitPanePanel, new GridBagConstraints( 0, 5, 5, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 10, 10, 0 ), 0, 0 ) );

			final JPanel dragModePanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );
			dragModePanel.add( new JLabel( "Drag mode" ) );
			dragInsertRadio = new JRadioButton( "Insert" );
			dragModePanel.add( dragInsertRadio );
			dragModeGroup.add( dragInsertRadio );
			// Insert is selected only until loadSettings applies the stored insert mode.
			dragInsertRadio.setSelected( true );
			dragReplaceRadio = new JRadioButton( "Replace" );
			dragModePanel.add( dragReplaceRadio );
			dragModeGroup.add( dragReplaceRadio );
			tableSettingsPanel.add( dragModePanel, new GridBagConstraints( 0, 6, 6, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 10, 10, 0 ), 0, 0 ) );

			// Places the table settings panel 10 pixels in from the left and top at a fixed width
			// of 641, with 65 pixels of space below it.
			GroupLayout layout = new GroupLayout( dataViewPlaceholderPanel );
			layout.setHorizontalGroup(
				layout.createParallelGroup( GroupLayout.Alignment.LEADING )
				.addGroup( layout.createSequentialGroup()
					.addGap( 10 )
					.addComponent( tableSettingsPanel, GroupLayout.PREFERRED_SIZE, 641, GroupLayout.PREFERRED_SIZE ) )
			);
			layout.setVerticalGroup(
				layout.createParallelGroup( GroupLayout.Alignment.LEADING )
				.addGroup( layout.createSequentialGroup()
					.addGap( 10 )
					.addComponent( tableSettingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
					.addGap( 65 ) )
			);

			// The layout is installed on the tab panel only after both of its groups are set.
			dataViewPlaceholderPanel.setLayout( layout );
		}

		tabbedPane.addTab( "Connection", connectionPanel );
		{
			final JPanel remoteCommPanel = new JPanel( new GridBagLayout() );
			remoteCommPanel.setBorder( BorderFactory.createTitledBorder( "Remote CPU Communication" ) );

			remoteCommPanel.add( new JLabel( "Timeout" ), new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 10, 10, 10 ), 0, 0 ) );

			// The label next to this field tells the user the range is 1 to 30 seconds.
			remoteTimeoutField = new NumberField( false, true, 1, 30	);
			remoteCommPanel.add( remoteTimeoutField, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 0, 10, 5 ), 0, 0 ) );

			remoteCommPanel.add( new JLabel( "seconds (1-30)" ), new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 0, 10, 00 ), 0, 0 ) );

			remoteCommPanel.add( new JLabel("<html>Note: Retry count is fixed at 2.<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Please disconnect from and re-connect to CPU to have the new value take effect.</html>"), new GridBagConstraints( 0, 1, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 10, 00 ), 0, 0 ) );

			connectionPanel.add( remoteCommPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets( 10, 10, 0, 10 ), 0, 0 ) );
		}

		tabbedPane.addTab( "Tag DB", tagDbTab );
		{
			final JPanel tagDbOptionsPanel = new JPanel( new GridBagLayout() );
			tagDbOptionsPanel.setBorder( BorderFactory.createTitledBorder( "" ) );

			warnDeletingTagCheck = new CheckBoxEditor( "Warn before deleting a tag that is known to be in use" );
			warnDeletingTagCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			// This starting state is replaced by loadSettings with the stored warning preference.
			warnDeletingTagCheck.setSelected( true );
			tagDbOptionsPanel.add( warnDeletingTagCheck, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 10, 5, 0 ), 0, 0 ) );

			populateCommentsCheck = new CheckBoxEditor( "Populate Comments from Parent Comment" );
			populateCommentsCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			tagDbOptionsPanel.add( populateCommentsCheck, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 10, 0 ), 0, 0 ) );

			tagDbTab.add( tagDbOptionsPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 10, 10, 0, 10 ), 0, 0 ) );

			final JPanel retentivePanel = new JPanel( new GridBagLayout() );
			retentivePanel.setBorder( BorderFactory.createTitledBorder( "Retentive Tag Options" ) );

			defaultRetentiveCheck = new CheckBoxEditor( "Default to retentive when creating new tags" );
			defaultRetentiveCheck.setMargin( new Insets( 0, 0, 0, 0 ) );
			// Unchecked until loadSettings applies the stored preference; setNewValue there does
			// not fire this action listener, so the prompt below appears only when the user clicks
			// the box.
			defaultRetentiveCheck.setSelected( false );
			defaultRetentiveCheck.addActionListener( e -> {
				// The prompt appears only when the box is turned on while at least one of the two
				// related retentive transfer options is off. Unchecking never prompts.
				if( defaultRetentiveCheck.isSelected() && (!uploadRetentiveCheck.isSelected() || !copyRetentiveValuesCheck.isSelected()) ) {
					JButton ynBtn = new JButton( "Yes" );
					// JOptionPane closes a dialog of custom component options only when its value
					// is set, so each button looks up its enclosing pane and sets itself as the
					// value.
					ynBtn.addActionListener( e1 -> findOptionPane( (JComponent) e1.getSource() ).setValue( ynBtn ) );
					JButton nnBtn = new JButton( "No" );
					nnBtn.addActionListener( e1 -> findOptionPane( (JComponent) e1.getSource() ).setValue( nnBtn ) );
					JButton canBtn = new JButton( "Cancel" );
					canBtn.addActionListener( e1 -> findOptionPane( (JComponent) e1.getSource() ).setValue( canBtn ) );
					JButton hBtn = new JButton( "Help" );
					// The Help button sets no value, so pressing it shows help without closing the
					// prompt.
					ActionRegistry.registerHelp( getRootPane(), hBtn, "OPTION" );
					final JButton[] buts = { ynBtn, nnBtn, canBtn, hBtn };

					final String ON = "<span style='color:green'><b>on</b></span>";
					final String OFF = "<span style='color:red'><b>off</b></span>";
					String msg = "<html>For retentive values to work as expected for project transfers, it is suggested that these options also be on:" +
						"<ul>" +
						"<li>'Upload current retentive values and copy to initial values (currently: " + (uploadRetentiveCheck.isSelected() ? ON : OFF) + ")'</li>" +
						"<li>'Copy current retentive tag values to initial values (currently: " + (copyRetentiveValuesCheck.isSelected() ? ON : OFF) + ")'</li>" +
						"</ul>" +
						"Turn on both of these options now?</html>";
					// showOptionDialog returns the position of the chosen button in buts: Yes is 0
					// (YES_OPTION), No is 1 and Cancel is 2 (CANCEL_OPTION).
					int ret = JOptionPane.showOptionDialog( this, msg, "Suggested Retentive Options", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, buts, buts[0] );
					// Yes turns on both suggested options, keeping the new default-retentive
					// choice.
					if( ret == JOptionPane.YES_OPTION ) {
						uploadRetentiveCheck.setSelected( true );
						copyRetentiveValuesCheck.setSelected( true );
					} else if( ret == JOptionPane.CANCEL_OPTION ) {
						// Cancel undoes the click and unchecks the box. No, or closing the prompt,
						// keeps the box checked and leaves the other two options as they were.
						defaultRetentiveCheck.setSelected( false );
					}
				}
			});

			retentivePanel.add( defaultRetentiveCheck, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 10, 5, 0 ), 0, 0 ) );

			tagDbTab.add( retentivePanel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 10, 10, 0, 10 ), 0, 0 ) );
		}

		// When the feature is off, no Version Control tab or editors exist and those fields stay
		// null; loadSettings and applySettings test the same flag before touching them.
		if (FirmwareFeatures.Feature.VERSION_CONTROL.isEnabled()) {
			JPanel versionControlPanel = new JPanel(new GridBagLayout());

			JPanel vcGeneralPanel = new JPanel(new GridBagLayout());
			browseRepositoryButton = new JButton("Browse");
			browseRepositoryButton.addActionListener(e -> chooseRepositoryLocation());

			vcGeneralPanel.setBorder(BorderFactory.createTitledBorder("General"));

			autoEnableVersionControlCheck = new CheckBoxEditor("Automatically enable version control on new projects");
			// The checkbox enables only the Browse button; the location field stays disabled, so a
			// repository can be picked only through chooseRepositoryLocation.
			autoEnableVersionControlCheck.addChangeListener(e -> {
				browseRepositoryButton.setEnabled(autoEnableVersionControlCheck.isSelected());
			});
			repositoryLocationField = new ValueTextField();
			repositoryLocationField.setEnabled(false);
			// The checklist panel shows the validation result and returns a boolean; applySettings
			// uses that boolean to refuse saving an invalid repository.
			repositoryValidator = new RepositoryChecklistPanel();

			vcGeneralPanel.add(autoEnableVersionControlCheck, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
			vcGeneralPanel.add(new JLabel("Default repository location"), new GridBagConstraints( 0, 1, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 40, 0, 0 ), 0, 0 ));
			vcGeneralPanel.add(repositoryLocationField, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 40, 10, 0 ), 0, 0 ));
			vcGeneralPanel.add(browseRepositoryButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
			vcGeneralPanel.add(repositoryValidator, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 38, 10, 0), 0, 0));

			versionControlPanel.add(vcGeneralPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH
				, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

			JPanel uncommittedPanel = new JPanel(new GridBagLayout());
			uncommittedPanel.setBorder(BorderFactory.createTitledBorder("With Uncommitted Changes"));

			JLabel onClose = new JLabel("On close");
			JLabel onTransfer = new JLabel("On transfer");
			onCloseCombo = new ValueComboBox();
			// Both combos list every CommitPromptAction and use the enum values as their item
			// values, so getValue returns the enum itself.
			onCloseCombo.setLabelsAsValues(List.of(VersionControlPrompts.CommitPromptAction.values()));
			// Only the on-close combo calls setRestricted(false); the on-transfer combo keeps the
			// ValueComboBox default.
			onCloseCombo.setRestricted(false);
			onTransferCombo = new ValueComboBox();
			onTransferCombo.setLabelsAsValues(List.of(VersionControlPrompts.CommitPromptAction.values()));

			uncommittedPanel.add(onClose, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			uncommittedPanel.add(onCloseCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));
			uncommittedPanel.add(onTransfer, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 15, 0), 0, 0));
			uncommittedPanel.add(onTransferCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 15, 10), 0, 0));

			versionControlPanel.add(uncommittedPanel, new GridBagConstraints(0, 1
				, 1, 1, 0.5, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

			JPanel saveAsPanel = new JPanel(new GridBagLayout());
			saveAsPanel.setBorder(BorderFactory.createTitledBorder("On \"Save As\" with Version Control"));

			disablePromptCheck = new CheckBoxEditor("Disable prompt and use selected default action (if possible)");
			JLabel defaultActionLabel = new JLabel("Default action:");
			// The radio labels come from the MissingRepoAction constants' toString, so the shown
			// text follows the enum.
			disableVcRadio = new JRadioButton(VersionControlPrompts.MissingRepoAction.DISABLE_VC.toString());
			createRepositoryRadio = new JRadioButton(VersionControlPrompts.MissingRepoAction.CREATE_REPO.toString());
			chooseDifferentLocationRadio = new JRadioButton(VersionControlPrompts.MissingRepoAction.CHOOSE_DIFF_LOC.toString());

			List<JRadioButton> labels = new ArrayList<>();
			labels.add(disableVcRadio);
			labels.add(createRepositoryRadio);
			labels.add(chooseDifferentLocationRadio);
			List<Integer> values = Arrays.asList(
				VersionControlPrompts.MissingRepoAction.DISABLE_VC.getCode(),
				VersionControlPrompts.MissingRepoAction.CREATE_REPO.getCode(),
				VersionControlPrompts.MissingRepoAction.CHOOSE_DIFF_LOC.getCode()
			);
			// Radios and codes are matched by position: DISABLE_VC, CREATE_REPO, then
			// CHOOSE_DIFF_LOC.
			defaultActionGroup = new ValueButtonGroup(labels, values);

			saveAsPanel.add(disablePromptCheck, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
			saveAsPanel.add(defaultActionLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
			saveAsPanel.add(disableVcRadio, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 10), 0, 0));
			saveAsPanel.add(createRepositoryRadio, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 10), 0, 0));
			saveAsPanel.add(chooseDifferentLocationRadio, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 25, 10, 10), 0, 0));

			versionControlPanel.add(saveAsPanel, new GridBagConstraints(1, 1, 1, 1, 0.5, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

			// Added last, so with the feature on this tab is at index 7.
			tabbedPane.addTab("Version Control", versionControlPanel);
		}

		getContentPane().add( tabbedPane, BorderLayout.CENTER );

		helpButton.setText( "Help" );
		buttonsRow.add( helpButton );

		cancelButton.setText( "Cancel" );
		// Cancel disposes without calling applySettings, so edits made since the last Apply are
		// dropped, pending swatch colors included.
		cancelButton.addActionListener(e -> dispose());
		buttonsRow.add( cancelButton );

		applyButton.setText( "Apply" );
		// After a successful apply, reloading sets every editor from the values just stored, so
		// the next Apply compares against them.
		applyButton.addActionListener(e -> applySettings(() -> loadSettings()));
		buttonsRow.add( applyButton );

		okButton.setText( "OK" );
		// OK disposes only if applySettings reaches its end; an invalid repository keeps the
		// dialog open.
		okButton.addActionListener(e -> applySettings(() -> dispose())	);
		buttonsRow.add( okButton );

		buttonPanel.add( buttonsRow );

		getContentPane().add( buttonPanel, BorderLayout.SOUTH );

	}

	/**
	 * Opens a directory chooser starting at the current repository path, then fills the field and
	 * re-runs the repository check on approval.
	 */
	private void chooseRepositoryLocation() {
		String path = repositoryLocationField.getText().trim();
		// Blank or whitespace-only text is turned into a null start path.
		SwitchInputField fc = new SwitchInputField(path.length() > 0 ? path : null, Resources.loadImageResource("apps/images/versioncontrol/git_logo.png"), true);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setDialogTitle("Select new or existing repository location");

		int returnValue;
		// The chooser is owned by the active window instead of this dialog; only the approve
		// result changes anything.
		if ((returnValue = fc.showDialog(AdcSwingUtil.activeWindow(), "Select")) == JFileChooser.APPROVE_OPTION) {
			File repo;
			if ((repo = fc.getSelectedFile()) != null) {
				repositoryLocationField.setText(repo.getPath());
				// The new path is checked right away so the checklist panel reflects it before
				// Apply.
				validateRepository();
			}
		}
	}

	/**
	 * Re-runs the repository check on the current field text; its result shows only in the
	 * checklist panel.
	 */
	public void validateRepository() {
		repositoryValidator.validateLocation(repositoryLocationField);
	}

	// walks up the component tree to the enclosing option pane
	protected JOptionPane findOptionPane( JComponent c ) {
		JOptionPane jop = null;
		// Recurses up through parent components until it reaches a JOptionPane, which the prompt's
		// custom buttons always sit inside.
		if( !(c instanceof JOptionPane) ) {
			jop = findOptionPane( (JComponent) c.getParent() );
		} else {
			jop = (JOptionPane)c;
		}
		return jop;
	}

	// handler for the tagEdited, tagDeleted, and tagDiffers JButtons
	private void chooseTagColor( ActionEvent evt )
	{
		// Chooses the swatch by comparing the event source against each of the three button
		// fields.
		if( evt.getSource() == tagEditedButton )
		{
			// The chooser starts from the stored color, not the swatch, so a second pick before
			// Apply opens at the saved color again.
			Color color = JColorChooser.showDialog( this, "Choose Color", AppSettings.getEditStatusColor() );
			// JColorChooser.showDialog returns null on cancel, which leaves the swatch and the
			// pending color unchanged.
			if( color != null )
			{
				tagEditedSwatch.setBackground( color );
			}
		}
		else if( evt.getSource() == tagDeletedButton )
		{
			Color color = JColorChooser.showDialog( this, "Choose Color", AppSettings.getTagDeletedColor() );

			if( color != null )
			{
				tagDeletedSwatch.setBackground( color );
			}
		}
		else if( evt.getSource() == tagDiffersButton )
		{
			Color color = JColorChooser.showDialog( this, "Choose Color", AppSettings.getPropsDifferColor() );

			if( color != null )
			{
				tagDiffersSwatch.setBackground( color );
			}
		}
	}

	//  handler for the backup location Browse button
	private void chooseBackupDirectory( ActionEvent evt )
	{
		// Starts the chooser from the field's current value as text.
		String path = String.valueOf( backupLocationField.getValue() );

		SwitchInputField fc = new SwitchInputField(path, Resources.loadImageResource("apps/images/open.png"), true);

		fc.setApproveButtonText( "Select" );

		try
		{
			// Setting the selection mode is wrapped so that any exception is only logged and the
			// chooser still opens.
			fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		}
		catch( Exception e )
		{
			ErrorLogger.log( e );
		}

		fc.setDialogType( JFileChooser.OPEN_DIALOG );
		fc.setDialogTitle( Resources.getText( "apps/uilabels/AdcProjectProperties", "SELECT_BACKUP_DIR" ) );

		// Owned by this dialog; only APPROVE_OPTION updates the field.
		int returnValue = fc.showOpenDialog( this );

		if( returnValue == JFileChooser.APPROVE_OPTION )
		{
			File fil = fc.getSelectedFile();
			path = fil.toString();
			// updateValue sets the field from the chosen directory, and applySettings saves it
			// once isValueChanged reports the new path.
			backupLocationField.updateValue( path );
		}
	}

	private JButton applyButton;
	private CheckBoxEditor saveCsvCheck;
	private CheckBoxEditor autoSaveCheck;
	private CheckBoxEditor saveBreakpointsCheck;
	private NumberField autoSaveMinutesSpinner;
	private JButton browseBackupButton;
	private CheckBoxEditor backupCopyCheck;
	private ValueTextField backupLocationField;
	private JButton cancelButton;
	private CheckBoxEditor monitorModeCheck;
	private CheckBoxEditor blockDetailCheck;
	private CheckBoxEditor instructionCommentCheck;
	private CheckBoxEditor rungCommentCheck;
	private CheckBoxEditor tagDetailCheck;
	private CheckBoxEditor tagNameCheck;
	private CheckBoxEditor taskCommentCheck;
	private CheckBoxEditor contactCoilBlockFillsCheck;
	private CheckBoxEditor disableExponentCheck;
	private CheckBoxEditor copyRetentiveValuesCheck;
	private CheckBoxEditor enableAutoEditsCheck;
	private CheckBoxEditor discreteBlockFillsCheck;
	private CheckBoxEditor discreteDisableExponentCheck;
	private CheckBoxEditor hmiIconCheck;
	private CheckBoxEditor ioIconCheck;
	private CheckBoxEditor remoteIconCheck;
	private JButton helpButton;
	private CheckBoxEditor warnDeletingTagCheck;
	private CheckBoxEditor defaultRetentiveCheck;
	/**
	 * Plain JSpinner filled in initComponents from the stored element position and saved through
	 * the columns * 2 - 1 conversion.
	 */
	private JSpinner defaultColumnsSpinner;
	private JTabbedPane tabbedPane;
	private JRadioButton lineStyleNormalRadio;
	private JRadioButton lineStyleShadowRadio;
	private JRadioButton lineThicknessDoubleRadio;
	private JRadioButton dragReplaceRadio;
	private JRadioButton dragInsertRadio;
	private FontOptionsPanel fontsPanel;
	private ValueButtonGroup lineStyleGroup;
	private JRadioButton lineThicknessNormalRadio;
	private ValueButtonGroup lineThicknessGroup;
	private ValueButtonGroup splitPaneGroup;
	private ValueButtonGroup dragModeGroup;
	private JRadioButton splitHorizontalRadio;
	private JRadioButton splitVerticalRadio;
	private JButton okButton;
	/**
	 * Plain JCheckBox without change tracking, set once in initComponents and compared directly
	 * with the stored flag on apply.
	 */
	private JCheckBox optimizeRungCheck;
	/**
	 * Range 0 to 9; saved on every apply.
	 */
	private JSpinner recentProjectsSpinner;
	private NumberField remoteTimeoutField;
	private CheckBoxEditor clearEditsCheck;
	private CheckBoxEditor warningMessageCheck;
	private JButton tagDeletedButton;
	private JButton tagEditedButton;
	private JButton tagDiffersButton;
	private TextOptionsPanel textOptionsPanel;
	private CheckBoxEditor transferDocumentationCheck;
	private CheckBoxEditor transferGsDriveCheck;
	private CheckBoxEditor uploadRetentiveCheck;
	/**
	 * Hidden in the layout, like uploadRs485Check, but loaded and saved like the other transfer
	 * options.
	 */
	private CheckBoxEditor uploadRs232Check;
	private CheckBoxEditor uploadRs485Check;
	private CheckBoxEditor populateCommentsCheck;
	private CheckBoxEditor alternatingShadeCheck;

	// Version Control settings
	// General
	private CheckBoxEditor autoEnableVersionControlCheck;
	/**
	 * Disabled and changed only by chooseRepositoryLocation and loadSettings; its text is what
	 * repositoryValidator checks.
	 */
	private ValueTextField repositoryLocationField;
	private JButton browseRepositoryButton;
	private RepositoryChecklistPanel repositoryValidator;

	// uncommitted changes on
	private ValueComboBox onCloseCombo;
	private ValueComboBox onTransferCombo;

	// on save as and vc enabled
	private CheckBoxEditor disablePromptCheck;
	/**
	 * Matches the three Save As radios to MissingRepoAction codes; built only when Version Control
	 * is enabled.
	 */
	private ValueButtonGroup defaultActionGroup;
	private JRadioButton disableVcRadio;
	private JRadioButton createRepositoryRadio;
	private JRadioButton chooseDifferentLocationRadio;
}
