/*
 * Provides a Swing dialog for configuring a gear instruction that links master and slave motion
 * axes on an AMC module, taken either from the local device registry or from a UDI configuration,
 * across up to four drivetrain segments. The constructor builds the layout, fills the module list
 * and binds each editor field to an instruction property by name. Choosing a module resolves the
 * device and refills every segment's axis lists, while the segment-count spinner decides which
 * segment panels are enabled. A table model gathers the segment rows into one value, and verify
 * checks only the enabled segments before the edit is accepted.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInst_GEAR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.udi.AMCAxis;
import com.renlalio.common.model.udi.AMCDevice;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.ValueChangeListener;
import unnamed.CheckBoxEditor;
import unnamed.Resources;
import unnamed.CommentPanel;
import unnamed.NumberField;
import unnamed.NumberSpinner;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_GEAR_Editor extends SelectableInstruction {

	/**
	 * The edited instruction, cast once in the constructor so instruction-specific queries such as
	 * the stored segment count need no further casts.
	 */
	private AdcInst_GEAR					gearInstruction							= null;
	/**
	 * Segment panels keyed by segment number 1 to 4. They are created in initComponents and shared
	 * with the table model, so both work on the same panel objects.
	 */
	private HashMap <Integer, SegmentPanel>	segmentPanels							= null;
	/**
	 * Single editor field that stands for the whole segment table when values are loaded, saved
	 * and compared.
	 */
	private SegmentTableModel				segmentTable;

	public AdcInst_GEAR_Editor( GridProvider provider, AdcInstruction instruction ) {
		super( provider, instruction );
		gearInstruction = (AdcInst_GEAR) instruction;
		initComponents();
		comment.setEditor( this );
		// Each status picker only offers tags of its data type: a numeric output for the status
		// code and boolean outputs for the two flags.
		instructionStatus.setDictionary( tagDictionary, new DataTypeMap( DataType.NUMBER_OUT ) );
		instructionStatus.setName( "Instruction Status" );
		instructionStatus.setComment( "Status" );
		inProgressStatus.setDictionary( tagDictionary, new DataTypeMap( DataType.BOOLEAN_OUT ) );
		inProgressStatus.setName( "In Progress" );
		inProgressStatus.setComment( "InProgress" );
		completeStatus.setDictionary( tagDictionary, new DataTypeMap( DataType.BOOLEAN_OUT ) );
		completeStatus.setName( "Complete" );
		completeStatus.setComment( "Complete" );

		// The module list comes from the registry or from the UDI configuration. When neither has
		// any modules, a single explanatory label is shown, so the combo is never empty.
		List <String> moduleNames = new ArrayList <String>();
		if( !isUdi ) {
			moduleNames.addAll( DeviceRegistry.getInstance().getAmcModuleNames() );
			if( moduleNames.isEmpty() ) {
				moduleNames.add( "No AMC Modules Configured" );
			}
		} else {
			moduleNames.addAll( getUdiConfiguration().getAmcModuleNames() );
			if( moduleNames.isEmpty() ) {
				moduleNames.add( "No UDI AMC Devices Found" );
			}
		}
		moduleComboBox.setLabelsAsValues( moduleNames );
		moduleComboBox.addActionListener( actionListener );
		/*
		 * only the number of defined segments should be enabled.
		 */
		segmentCountSpinner.addChangeListener( new ChangeListener() {
			@Override
			public void stateChanged( ChangeEvent e ) {
				// The count may not exceed the axes of the current device: the AMC module's axis
				// count or, for UDI, the channel count of the device's subtype. When no device is
				// resolved, the limit is 1, the spinner's minimum.
				int numAxes = 0;
				if( !isUdi ) {
					if( module != null ) {
						AdcAmcModule amc = (AdcAmcModule) module;
						numAxes = amc.getNumberOfAxes();
					}
				} else {
                    if( peripheral != null ) {
                        numAxes = udiChannelCount();
                    }
				}
				// Example: with 3 axes, raising the spinner to 4 resets it to 3. That setValue
				// fires this listener again, and the second pass enables segments 1 to 3.
				if( ( ( (Integer) segmentCountSpinner.getValue() ).intValue() <= Math.max( numAxes, 1 ) ) ) {
					updateSegmentEnabled();
				} else {
					segmentCountSpinner.setValue( Math.max( numAxes, 1 ) );
				}
			}
		} );

		// Property names and editor fields are paired by position, so both lists must keep the
		// same order and length. UDI instructions store the module under a different property
		// name.
		refreshValues( Arrays.asList( !isUdi? "ModuleName" : "UdiModuleName", "Comment", "MoveStatus",
				"InProgressBit", "CompleteBit", "NumDriveSegments", "EncoderAsPrimaryMasterOpt", "SegmentTable" ),
				Arrays.asList( (EditorField) moduleComboBox, (EditorField) comment, (EditorField) instructionStatus,
						(EditorField) inProgressStatus, (EditorField) completeStatus,
						(EditorField) segmentCountSpinner, (EditorField) encoderPrimaryCheckBox,
						(EditorField) segmentTable ) );
		encoderPrimaryCheckBox.addActionListener( actionListener );
		// Resolves the device for whatever label the module combo now shows, so module or
		// peripheral is set before the user touches the spinner or the segments.
		updateDeviceFields();
		pack();
	}

	@Override
	protected boolean verify() {
		boolean k = true;
		HashMap <Integer, Integer> masterSlaveIndex = new HashMap <Integer, Integer>();
		SegmentPanel sp = null;
		// Segments numbered above the spinner value are disabled and ignored here.
		int maxSegs = ( (Integer) segmentCountSpinner.getValue() ).intValue();
		for( Integer entry: segmentPanels.keySet() ) {
			if( entry > maxSegs ) {
				continue;
			}
			sp = segmentPanels.get( entry );
			
			/*
			 * Verify the fields are correctly set for this segment.
			 * that is: both axes defined and ratio.
			 */
			if( !( k = sp.verify() ) ) {
				break;
			}

			// Both values are combo selection positions, where 0 is the placeholder entry.
			int masterAxisIndex = sp.getMasterIndex();
			int slaveAxisIndex = sp.getSlaveIndex();
			/* 
			 * show warning if user wants to use encoder is primary but
			 * the encoder option is not enabled for the axis.
			 */
			if (sp.isPrimary()) {

                // For the primary segment, the master axis is looked up among the device's
                // channels or axis setups to read whether its encoder option is on; if no entry
                // matches, the flag stays false. This check only warns, so k is unchanged and
                // verification continues.
                boolean encoderOptionSelected = false;
                int masterAxisId = ( (Integer) sp.masterCombo.getValue() ).intValue();

                if (isUdi && peripheral != null) {
                    List<AMCAxis> channels = (List<AMCAxis>) (List) peripheral.getChannels();
                    for (AMCAxis channel : channels) {
                        if (channel.getId() == masterAxisId)
                            encoderOptionSelected = channel.getEncoderFeedback();
                    }
                } else if (!isUdi && module != null) {
                    AdcAmcModule amc = (AdcAmcModule) module;
                    HashMap<Integer, AdcAmcAxisSetup> axes = amc.getAxesSetup();
                    for (Integer axisId : axes.keySet()) {
                        if (axisId == masterAxisId) {
                            encoderOptionSelected = axes.get(axisId).getEnableEncoderOpt();
                        }
                    }
                }

                if (encoderPrimaryCheckBox.isSelected() && !encoderOptionSelected) {
					Dialogs.showWarningIn( AdcInst_GEAR_Editor.this,
							Resources.getText( "apps/uilabels/AdcInstructionErrors",
									"AMC_ENCODER_OPTION_NOT_SELECTED" ),
							Resources.getText( "apps/uilabels/AdcInstructionErrors", "WARNING" ) );
				}
			} /* 
			 * A slave axis cannot be its own master!
			 */
			else if( slaveAxisIndex == masterAxisIndex ) {
				JOptionPane.showMessageDialog( AdcInst_GEAR_Editor.this,
						"A Slave Axis can not be its own Non-Encoder Master Axis.", "Error",
						JOptionPane.ERROR_MESSAGE );
				k = false;
			}
			/* 
			 * A slave axis can only have one master,
			 * and duplicate segments are not allowed.
			 */
			if( k && masterSlaveIndex.containsKey( slaveAxisIndex ) ) {
				// Example: segment 1 pairs master X with slave Y, which stores Y mapped to X. If
				// segment 2 repeats X to Y, it is a duplicate; if it pairs Z with Y, then Y has a
				// second master. Both cases fail.
				int master = masterSlaveIndex.get( slaveAxisIndex ).intValue();
				if( master == masterAxisIndex ) {
					/* case where the same master/slave pair were selected for two or more segments */
					JOptionPane.showMessageDialog( AdcInst_GEAR_Editor.this,
							"Duplicate Drivetrain Segments are not allowed.", "Error",
							JOptionPane.ERROR_MESSAGE );
				} else {
					/* case where slave axis is already selected as a slave with a different master. */
					JOptionPane.showMessageDialog( AdcInst_GEAR_Editor.this,
							"Slave axis can only have one unique Master axis.", "Error",
							JOptionPane.ERROR_MESSAGE );
				}
				k = false;
			} else if( k && masterSlaveIndex.containsKey( masterAxisIndex ) ) {
				// Example: with Y mapped to X stored from segment 1, a segment choosing master Y
				// and slave X finds X as Y's master and is rejected. Master Y with a different
				// slave, such as Z, is allowed as a chain.
				int slaveForMaster = masterSlaveIndex.get( masterAxisIndex ).intValue();
				if( slaveForMaster == slaveAxisIndex ) {
					/* 
					 * Master is already selected as a slave in another segment
					 * with this new selection being the exact opposite of that pair,
					 * e.g. diff(X->Y)[else where: diff(Y->X)], this is a cyclic relationship
					 * which is not allowed.
					 */
					JOptionPane.showMessageDialog( AdcInst_GEAR_Editor.this,
							"Master/Slave axes pair can not have a cyclic relationship.", "Error",
							JOptionPane.ERROR_MESSAGE );
					k = false;
				}
			}
			/* leave while we are ahead. */
			if( !k ) {
				break;
			}
			// Only the first master seen for a slave is recorded, and later segments are compared
			// against it.
			if( !masterSlaveIndex.containsKey( slaveAxisIndex ) ) {
				masterSlaveIndex.put( slaveAxisIndex, masterAxisIndex );
			}
		}
		return k;
	}

	@Override
	protected boolean usesTargetSign() {
		return true;
	}

	@Override
	public void setEnabledState( boolean k ) {
	}

	@Override
	protected Component getDeviceComponent() {
		return null;
	}

	@Override
	protected Component getChannelComponent() {
		return extraPanel;
	}

	@Override
	protected Component getNameComponent() {
		// The module combo serves as the name component of the base editor.
		return moduleComboBox;
	}

	@Override
	protected void updateDeviceFields() {
		// After the base update, the selected label picks the device: an AMC module from the
		// registry, or the result of getHsDevice from the UDI definition. Other methods read
		// module or peripheral, so this must run before the axis lists are rebuilt.
		super.updateDeviceFields();
		String name = moduleComboBox.getSelectedLabel();
		if( !isUdi ) {
			module = DeviceRegistry.getInstance().getAmcModule( name );
		} else {
			peripheral = udiDefinition.getHsDevice( name );
		}
	}

	private void updateSegmentEnabled() {
		// Panels numbered up to the spinner value are enabled and the rest are disabled; for
		// example, a value of 2 enables segments 1 and 2.
		final int segCount = ( (Integer) segmentCountSpinner.getValue() ).intValue();
		segmentPanels.keySet().forEach( (segNum) -> {
			segmentPanels.get( segNum ).setEnabled( segNum <= segCount );
		} );
	}

	private void updateSegmentAxes() {
		// Every panel, enabled or not, receives the same axis list, rebuilt from the current
		// module or peripheral and reset to the placeholder.
		final String deviceName = moduleComboBox.getSelectedLabel();
		segmentPanels.keySet().forEach( (segNum) -> {
			segmentPanels.get( segNum ).populateAxes( deviceName );
		} );
	}

	/**
	 * Shared listener for the module combo and the encoder checkbox. It tells them apart by source
	 * type and, for the combo, by the name set in initComponents.
	 */
	ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed( ActionEvent e ) {
			if( e.getSource() instanceof ValueComboBox ) {
				if( "cbModuleName".equals( ( (ValueComboBox) e.getSource() ).getName() ) ) {
					// Order matters here. The device is resolved first, then the count resets to 1
					// so only the primary segment stays enabled, and finally all axis lists are
					// refilled from the new device.
					updateDeviceFields();
					segmentCountSpinner.setValue( 1 );
					updateSegmentAxes();
				}
			} else if( e.getSource() instanceof CheckBoxEditor ) {
				CheckBoxEditor chkBox = (CheckBoxEditor) e.getSource();
				AdcAmcModule amc = DeviceRegistry.getInstance().getAmcModule(
						moduleComboBox.getSelectedLabel() );
				if( chkBox.equals( encoderPrimaryCheckBox ) ) {
					// Clearing the checkbox while two segments are set changes the count to the
					// device's axis count minus one; for example, a module reporting 4 axes gives
					// 3, which the spinner listener then checks against its limit.
					if( !chkBox.isSelected() && ( (Integer) segmentCountSpinner.getValue() ).intValue() == 2 ) {
						int maxAxes = ( !isUdi ? amc.getNumberOfAxes() : udiChannelCount() ) - 1;
						segmentCountSpinner.setValue( maxAxes );
						updateSegmentEnabled();
					}
				}
			}
		}
	};

	/**
	 * The channel count of the UDI device's subtype, which bounds the segments for a UDI device.
	 */
	private int udiChannelCount() {
		return UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(Integer.valueOf(((AMCDevice)peripheral).getSubType())).getNumChannels();
	}

	private CheckBoxEditor	encoderPrimaryCheckBox;
	private NumberSpinner	segmentCountSpinner;
	private SpinnerModel	segmentCountModel;
	private ValueComboBox	moduleComboBox;
	private CommentPanel	comment;
	private TagNamePicker	completeStatus;
	private TagNamePicker	inProgressStatus;
	private TagNamePicker	instructionStatus;
	private NumberField		extraPanel;

	private void initComponents() {
		// Grid rows: 0 holds the structure selector, 1 the module and In Progress, 2 the segment
		// count and Complete, 3 Instruction Status, 4 to 7 the segment panels, and 8 the comment
		// panel.
		setLayout( new GridBagLayout() );
		/*
		 * create the segment panels here.
		 */
		segmentPanels = new HashMap <Integer, SegmentPanel>();

		// The table model keeps a reference to the map, which is still empty here and is filled
		// below.
		segmentTable = new SegmentTableModel( segmentPanels );

		add( createStructureSelector(), new GridBagConstraints( 0, 0, 5, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets( 0, 0, 15, 0 ), 0, 0 ) );

		add( new JLabel( "Module Name:" ), new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ),
				0, 0 ) );
		moduleComboBox = new ValueComboBox();
		moduleComboBox.setName( "cbModuleName" );
		add( moduleComboBox, new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

		add( new JLabel( "In Progress" ), new GridBagConstraints( 3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ),
				0, 0 ) );
		inProgressStatus = new TagNamePicker();
		add( inProgressStatus, new GridBagConstraints( 4, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ),
				0, 0 ) );

		add( new JLabel( "Number of Drivetrain Segments" ),
				new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
		// The spinner runs from 1 to the instruction's segment count and starts at 1.
		segmentCountModel = new SpinnerNumberModel( 1, 1, AdcInst_GEAR.segmentCount, 1 ); //default value, min value, max value, step value
		segmentCountSpinner = new NumberSpinner();
		segmentCountSpinner.setModel( segmentCountModel );
		add( segmentCountSpinner, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ),
				0, 0 ) );

		add( new JLabel( "Complete" ), new GridBagConstraints( 3, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5 ),
				0, 0 ) );
		completeStatus = new TagNamePicker();
		add( completeStatus, new GridBagConstraints( 4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

		// The checkbox is created here but placed inside the primary segment panel, not in this
		// grid.
		encoderPrimaryCheckBox = new CheckBoxEditor();
		encoderPrimaryCheckBox.setText( "Use Encoder as Primary Master Axis" );
		encoderPrimaryCheckBox.setName( "encoderAsPrimaryMasterChkbx" );

		add( new JLabel( "Instruction Status" ), new GridBagConstraints( 3, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 20, 0, 5 ),
				0, 0 ) );
		instructionStatus = new TagNamePicker();
		add( instructionStatus, new GridBagConstraints( 4, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0,
				0 ) );

		// y serves as both the map key and the panel id. Panel 1 is the primary one: it starts
		// enabled and holds the checkbox.
		int y = 1;
		segmentPanels.put( y, new SegmentPanel( y, "Primary", encoderPrimaryCheckBox ) );
		add( segmentPanels.get( y++ ), new GridBagConstraints( 0, 4, 5, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 0 ),
				0, 0 ) );

		segmentPanels.put( y, new SegmentPanel( y, "Secondary" ) );
		add( segmentPanels.get( y++ ), new GridBagConstraints( 0, 5, 5, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 0 ),
				0, 0 ) );

		segmentPanels.put( y, new SegmentPanel( y, "Third" ) );
		add( segmentPanels.get( y++ ), new GridBagConstraints( 0, 6, 5, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 0 ),
				0, 0 ) );

		segmentPanels.put( y, new SegmentPanel( y, "Fourth" ) );
		add( segmentPanels.get( y++ ), new GridBagConstraints( 0, 7, 5, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 0 ),
				0, 0 ) );

		comment = new CommentPanel();
		add( comment, new GridBagConstraints( 0, 8, 6, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 0 ), 0, 0 ) );
	}

	@Override
	protected Collection <TagItem> getAllBindables() {
		// Returns only ratio pickers: the primary one always, plus those of segments 2 up to the
		// instruction's stored count. For example, a count of 3 adds segments 3 and 2 and then 1,
		// while a count of 1 or any other value adds only segment 1.
		List <TagItem> bindings = new ArrayList <TagItem>();
		/* the ratio fields of all configured segments; cases fall through on purpose. */
		switch( gearInstruction.getNumDriveSegments() ) {
			case 4:
				bindings.addAll( segmentPanels.get( Integer.valueOf( 4 ) ).getRatioBindings() );
			case 3:
				bindings.addAll( segmentPanels.get( Integer.valueOf( 3 ) ).getRatioBindings() );
			case 2:
				bindings.addAll( segmentPanels.get( Integer.valueOf( 2 ) ).getRatioBindings() );
			default:
				break;
		}
		bindings.addAll( segmentPanels.get( Integer.valueOf( 1 ) ).getRatioBindings() );
		return bindings;
	}

	@Override
	public Collection <TagItem> getTagComponents() {
		/*
		 * Collect the status fields and all the ratio and disable fields.
		 */
		List <TagItem> bindings = new ArrayList <TagItem>();
		// Unlike getAllBindables, this takes the ratio and disable pickers of all four panels,
		// whatever the segment count.
		bindings.add( instructionStatus );
		bindings.add( completeStatus );
		bindings.add( inProgressStatus );
		segmentPanels.keySet().forEach( (p) -> {
			bindings.addAll( segmentPanels.get( p ).getBindings() );
		} );
		return bindings;
	}

	/**
	 * Presents the segment panels as one editor field whose value is a Vector of rows, one per
	 * segment. Loading hands rows to panels 1, 2, 3 and so on in order, and reading builds fresh
	 * rows from the panels.
	 */
	private class SegmentTableModel implements EditorField {
		Vector <Vector <Object>>							rows;
		Vector <Vector <Object>>							oldRows			= null;
		HashMap <Integer, AdcInst_GEAR_Editor.SegmentPanel>	segmentPanelMap	= null;

		SegmentTableModel() {
			super();
			// Placeholder rows in the five-column layout: module name, master, slave, ratio,
			// disable.
			rows = new Vector <Vector <Object>>();
			for( int i = 0; i < AdcInst_GEAR.segmentCount; i++ ) {
				Vector <Object> sg = new Vector <Object>();
				sg.add( "" );
				sg.add( 0 );
				sg.add( 0 );
				sg.add( null );
				sg.add( null );
				rows.add( sg );
			}
		}

		SegmentTableModel( HashMap <Integer, AdcInst_GEAR_Editor.SegmentPanel> segPanels ) {
			this();
			segmentPanelMap = segPanels;
		}

		public Object getValue() {
			Vector <Vector> value = new Vector <Vector>();
			// Reads through the outer segmentPanels map, which is the same map handed to the
			// constructor, and always returns four rows in segment order.
			value.add( (Vector <?>) segmentPanels.get( Integer.valueOf( 1 ) ).getValue() );
			value.add( (Vector <?>) segmentPanels.get( Integer.valueOf( 2 ) ).getValue() );
			value.add( (Vector <?>) segmentPanels.get( Integer.valueOf( 3 ) ).getValue() );
			value.add( (Vector <?>) segmentPanels.get( Integer.valueOf( 4 ) ).getValue() );
			return value;
		}

		public Object getOldValue() {
			return oldRows;
		}

		public void setNewValue( Object o ) {
			// The loaded rows also become the old value for later comparisons. Row s goes to panel
			// s, so the vector must not hold more rows than there are panels.
			rows = oldRows = (Vector <Vector <Object>>) o;
			int s = 1;
			for( Vector <Object> sg: rows ) {
				segmentPanelMap.get( Integer.valueOf( s++ ) ).setNewValue( sg );
			}
		}

		public void updateValue( Object o ) {
			// Distributes the rows the same way as setNewValue but leaves oldRows untouched.
			rows = (Vector <Vector <Object>>) o;
			int s = 1;
			for( Vector <Object> sg: rows ) {
				segmentPanelMap.get( Integer.valueOf( s++ ) ).updateValue( sg );
			}
		}

		public boolean isValueChanged() {
			// Only segments within the spinner count are compared, so edits in disabled panels
			// don't mark the table as changed.
			boolean k = false;
			int segCount = ( ( (Integer) segmentCountSpinner.getValue() ).intValue() );
			for( Integer segNum: segmentPanels.keySet() ) {
				if( segNum > segCount ) {
					continue;
				}
				if( segmentPanels.get( segNum ).isValueChanged() ) {
					k = true;
					break;
				}
			}
			return k;
		}

		public void setValueChangeListener( ValueChangeListener det ) {
			//do nothing.
		}

		@Override
		public void addActionListener( ActionListener l ) {
			//do nothing.
		}

		@Override
		public void adjust() {
		}
	}

	/**
	 * One titled block per segment, with master and slave axis combos and ratio and disable tag
	 * pickers; the primary panel also carries the encoder checkbox.
	 */
	private class SegmentPanel extends JPanel implements EditorField {

		/**
		 * Segment number, where 1 is the primary segment. It decides the initial enabled state and
		 * which verify rules apply.
		 */
		private int							nId;
		private String						title;
		private TagNamePicker				ratioField, disableField;
		private ValueComboBox				masterCombo;
		private ValueComboBox				slaveCombo;
		private JLabel						masterLabel, slaveLabel, ratioLabel, disableLabel;
		private javax.swing.border.TitledBorder	titledBorder;

		public SegmentPanel( int id, String titled ) {
			this( id, titled, null );
		}

		public SegmentPanel( int id, String titled, CheckBoxEditor chkbox ) {
			super();
			nId = id;
			title = titled;
			// Only segment 1 starts enabled; the others start disabled with a gray title.
			initLayout( nId == 1, chkbox );
		}

		private void initLayout( boolean k, CheckBoxEditor chkbox ) {
			setLayout( new GridBagLayout() );
			titledBorder = new TitledBorder( null, title, TitledBorder.LEADING, TitledBorder.TOP,
					null, null );
			if( !k ) {
				titledBorder.setTitleColor( Color.GRAY );
			}
			setBorder( titledBorder );
			String str = "Ratio";
			int y = 0;
			ratioField = new TagNamePicker();
			// Ratio takes a float input tag and Disable a boolean input tag. Their names and
			// comments get the segment number appended, for example Ratio2 and Disable2.
			ratioField.setDictionary( tagDictionary, new DataTypeMap( DataType.FLOAT_IN ) );
			ratioField.setName( str + nId );
			ratioField.setComment( str + nId );
			ratioField.setEnabled( k );
			str = "Disable";
			disableField = new TagNamePicker();
			disableField.setDictionary( tagDictionary, new DataTypeMap( DataType.BOOLEAN_IN ) );
			disableField.setName( str + nId );
			disableField.setComment( str + nId );
			disableField.setEnabled( k );
			/*
			 * add the encoder check box to the panel it was given to.
			 */
			if( chkbox != null ) {
				add( chkbox, new GridBagConstraints( 0, y++, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets( 0, 5, 10, 0 ), 0, 0 ) );
			}
			masterCombo = new ValueComboBox();
			slaveCombo = new ValueComboBox();
			// Fills both combos before they are added to the panel. With no device resolved, they
			// hold only the placeholder.
			populateAxes( "" );
			masterCombo.setEnabled( k );
			slaveCombo.setEnabled( k );
			/*
			 * Add the master/slave labels.
			 */
			masterLabel = new JLabel( "Master" );
			masterLabel.setEnabled( k );
			add( masterLabel, new GridBagConstraints( 0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ), 0, 0 ) );
			slaveLabel = new JLabel( "Slave" );
			slaveLabel.setEnabled( k );
			add( slaveLabel, new GridBagConstraints( 1, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ), 0, 0 ) );
			ratioLabel = new JLabel( "Ratio" );
			ratioLabel.setEnabled( k );
			add( ratioLabel, new GridBagConstraints( 2, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ), 0, 0 ) );
			disableLabel = new JLabel( "Disable" );
			disableLabel.setEnabled( k );
			add( disableLabel, new GridBagConstraints( 3, y++, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ),
					0, 0 ) );
			add( masterCombo, new GridBagConstraints( 0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets( 0, 5, 5, 0 ), 0, 0 ) );
			add( slaveCombo, new GridBagConstraints( 1, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets( 0, 5, 5, 0 ), 0, 0 ) );
			add( ratioField, new GridBagConstraints( 2, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets( 0, 5, 5, 0 ), 0, 0 ) );
			add( disableField, new GridBagConstraints( 3, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets( 0, 5, 5, 0 ), 0, 0 ) );

			applyIcons( Arrays.<JComponent> asList( ratioLabel, disableLabel ) );
		}

		@Override
		public void setEnabled( boolean k ) {
			// Toggles all labels and inputs together and sets the title to black or gray to match.
			Arrays.<JComponent> asList( masterLabel, masterCombo, slaveLabel, slaveCombo, ratioLabel, ratioField,
					disableLabel, disableField ).forEach( (c) -> {
						c.setEnabled( k );
					} );
			titledBorder.setTitleColor( k ? Color.BLACK : Color.GRAY );
		}

		public boolean isPrimary() {
			return ( nId == 1 );
		}

		public void populateAxes( String module ) {
			// Index 0 of both lists is the "Select axis" placeholder with value 0. Device axes
			// follow in the order their collection yields them, labelled by name and valued by id.
			// Both combos get the same lists and are reset to the placeholder, so earlier
			// selections are lost.
			List <String> axesLabels = new ArrayList <String>();
			List <Integer> axesValues = new ArrayList <Integer>();

			if( !isUdi ) {
				axesLabels.add( "Select axis" );
				axesValues.add( 0 );
				if( AdcInst_GEAR_Editor.this.module != null ) {
					AdcAmcModule amc = (AdcAmcModule) AdcInst_GEAR_Editor.this.module;
					HashMap <Integer, AdcAmcAxisSetup> axes = amc.getAxesSetup();
					for( AdcAmcAxisSetup as : axes.values() ) {
						axesLabels.add( as.getAxisName() );
						axesValues.add( Integer.valueOf( as.getAxisId() ) );
					}
				}
			} else {
				axesLabels.add( "Select axis" );
				axesValues.add( 0 );
				if( peripheral != null ) {
					List <?> axes = peripheral.getChannels();
					for( Object axis : axes ) {
						axesLabels.add( ( (AMCAxis) axis ).getName() );
						axesValues.add( ( (AMCAxis) axis ).getId() );
					}
				}
			}

			masterCombo.setLabelsAndValues( axesLabels, axesValues );
			masterCombo.setSelectedIndex( 0 );
			slaveCombo.setLabelsAndValues( axesLabels, axesValues );
			slaveCombo.setSelectedIndex( 0 );
		}

		public List <TagItem> getBindings() {
			return Arrays.asList( ratioField, disableField );
		}

		public List <TagItem> getRatioBindings() {
			return Arrays.asList( ratioField );
		}

		public int getMasterIndex() {
			// Returns the selection position in the combo, not the combo value.
			return masterCombo.getSelectedIndex();
		}

		public int getSlaveIndex() {
			return slaveCombo.getSelectedIndex();
		}

		public boolean verify() {
			// Three checks run in order, each only if the earlier ones passed, so at most one
			// dialog appears. They require both axes to be chosen, the primary segment not to use
			// the same axis twice unless the encoder checkbox is ticked, and a ratio tag to be
			// set.
			boolean k = true;
			/*
			 * Both axes must have been selected,
			 * so should not have the default label selected.
			 */
			if( masterCombo.getSelectedLabel().equals( "Select axis" )
					|| slaveCombo.getSelectedLabel().equals( "Select axis" ) ) {
				JOptionPane.showMessageDialog( this,
						"BOTH axes must be defined for each segment.", "Error", JOptionPane.ERROR_MESSAGE );
				k = false;
			}
			/*
			 * the Primary Segment may only use the same axis as master and slave
			 * when the encoder is used as primary master axis.
			 * (ENCODER_AS_PRIMARY_MASTER_OPT)
			 */
			if( k ) {
				// Master and slave are compared by their labels here.
				if( ( nId == 1 ) && ( slaveCombo.getSelectedLabel()
						.equals( masterCombo.getSelectedLabel() ) )
						&& !encoderPrimaryCheckBox.isSelected() ) {
					JOptionPane.showMessageDialog( this,
							"Primary axis cannot be a slave axis unless encoder is used for primary master axis.",
							"Error", JOptionPane.ERROR_MESSAGE );
					k = false;
				}
			}
			/*
			 * Ratio field is fundamentally required.
			 * otherwise who cares if a Master/Slave pair have been selected.
			 */
			if( k ) {
				if( ratioField.getValue() == null ) {
					JOptionPane.showMessageDialog( this,
							"A Ratio is required for Axis '" + title + "'", "Error",
							JOptionPane.ERROR_MESSAGE );
					k = false;
				}
			}
			return k;
		}

		/*
		 * ModuleName,
		 * master index, slave index,
		 * ratio bindable, disable bindable
		 */
		public Object getValue() {
			// The module name column is always left empty. Master and slave carry the combo
			// values, which are axis ids, or 0 for the placeholder.
			Vector <Object> row = new Vector <Object>();
			row.add( "" );
			row.add( (Integer) masterCombo.getValue() );
			row.add( (Integer) slaveCombo.getValue() );
			row.add( ratioField.getValue() );
			row.add( disableField.getValue() );
			return row;
		}

		@Override
		public Object getOldValue() {
			// Always null; the table model keeps the old rows for the whole segment table.
			return null;
		}

		public void setNewValue( Object o ) {
			Vector <Object> row = (Vector <Object>) o;
			// A null master or slave entry is passed as 0, the placeholder value.
			masterCombo.setNewValue( row.get( 1 ) == null ? 0 : ( (Integer) row.get( 1 ) ).intValue() );
			slaveCombo.setNewValue( row.get( 2 ) == null ? 0 : ( (Integer) row.get( 2 ) ).intValue() );
			ratioField.setNewValue( row.get( 3 ) );
			disableField.setNewValue( row.get( 4 ) );
		}

		public void updateValue( Object o ) {
			Vector <Object> row = (Vector <Object>) o;
			// Uses the same column mapping and null handling as setNewValue.
			masterCombo.updateValue( row.get( 1 ) == null ? 0 : ( (Integer) row.get( 1 ) ).intValue() );
			slaveCombo.updateValue( row.get( 2 ) == null ? 0 : ( (Integer) row.get( 2 ) ).intValue() );
			ratioField.updateValue( row.get( 3 ) );
			disableField.updateValue( row.get( 4 ) );
		}

		@Override
		public boolean isValueChanged() {
			// True if any of the four inputs differs from its loaded value; the || operator stops
			// at the first change.
			boolean k = masterCombo.isValueChanged();
			k = k || slaveCombo.isValueChanged();
			k = k || ratioField.isValueChanged();
			k = k || disableField.isValueChanged();
			return k;
		}

		public void setValueChangeListener( ValueChangeListener det ) {

		}

		@Override
		public void addActionListener( ActionListener l ) {
			// do nothing.
		}

		@Override
		public void adjust() {
		}
	}
}
