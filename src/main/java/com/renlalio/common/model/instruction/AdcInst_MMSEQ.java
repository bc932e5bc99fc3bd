/*
 * Models a motion sequencer function block that is saved to and loaded from XML. It holds up to 64
 * segments as parallel per-segment vectors (command code, packed attributes, use-axis flag, four
 * parameter operands, comment), four axis rows, and block-level operands. The nested command enum
 * maps numeric command codes to display names and to the option lists for each of the four 4-bit
 * attributes. Those lists feed the editor tables and the summary text. getSeqTable/setSeqTable and
 * getAxisParamTable/setAxisParamTable convert between the stored vectors and row-oriented tables,
 * packing or splitting attribute nibbles along the way. getCombinedAttributes and
 * getAxisSelections build packed integers from the stored state, and getLabeledAttributes builds a
 * summary that blanks segments past the configured segment count.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import unnamed.FirmwareFeatures;

/**
 * XML interface to motion sequencer module.
 */
public class AdcInst_MMSEQ extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.AmcNameInstruction
{

	/**
	 * Multi-axis motion selections.
	 *
	 */
	public enum MultiaxisSelection
	{
		/**
		 * No multi-axis selected.
		 */
		NONE,
		/**
		 * X and Y axes selected.
		 */
		XY,
		/**
		 * X and Z axes selected.
		 */
		XZ,
		/**
		 * Y and Z axes selected.
		 */
		YZ,
		/**
		 * X, Y, and Z axes selected.
		 */
		XYZ,
	}

	/**
	 * Set of supported motion sequencer commands.
	 *
	 */
	public enum MMSEQCommandCodes
	{
		/**
		 * Each constant pairs the numeric code stored in commandValues with its display name.
		 * Codes run 0 to 24 with no gaps. Names must stay unique, because m_descToCommand and
		 * GetSortedValues find commands by name, and a repeated name would hide one command.
		 */
		None(0, "No Op"),

		RampVel(1, "Tool:Ramp To Velocity"),

		Idle(2, "Tool:Idle"),

		SingleAxisPosMove(3, "Single Axis Move"),

		DualAxisLINMove(4, "2 Axis LIN Move"),

		TripleAxisLINMove(5, "3 Axis LIN Move"),

		DualAxisPARMove(6, "2 Axis PAR Move"),

		TripleAxisPARMove(7, "3 Axis PAR Move"),

		WaitInput(8, "Wait-Input"),

		WaitAtVel(9, "Tool:Wait-At Velocity"),

		WaitPos_Dist(10, "Wait-Pos/Dist"),

		WaitZeroVel(11, "Tool:Wait-Zero Velocity"),

		WaitSeqIn(12, "Wait-Seq Input"),

		WaitSingleMovComp(13, "Wait-Single Move Compl"),

		WaitLINMoveComp(14, "Wait-LIN Move Compl"),

		WaitPARMoveComp(15, "Wait-PAR Move Compl"),

		DwellTmr(16, "Dwell Timer"),

		OutputCtl(17, "Output Control"),

		SeqOut(18, "Write Seq Output"),

		JumpToSeq(19, "Jump"),

		ForLoop(20, "For (Loop Cond.)"),

		NextLoop(21, "Next (Loop)"),

		BreakLoop(22, "Break (Loop)"),

		Do(23, "Do (Loop)"),

		/**
		 * The last constant ends with a semicolon because the enum goes on to declare fields and
		 * methods.
		 */
		While(24, "While(Loop Cond.)");

		private int nCommandCode;
		private String strCommandName;

		// Maps numeric code to command
		private static Map<Integer, MMSEQCommandCodes> m_idToCommand = new HashMap<Integer, MMSEQCommandCodes>();
		// Maps name to command
		private static Map<String, MMSEQCommandCodes> m_descToCommand = new HashMap<String, MMSEQCommandCodes>();
		// Maintains sorted order of description by code
		private static Map<Integer, String> m_idToDescription = new TreeMap<Integer, String>();

		/**
		 * Runs once all constants exist, so values() is complete and each lookup map gets every
		 * command. If two constants shared a code or a name, the later one would overwrite the
		 * earlier one in the matching map.
		 */
		static
		{
			for ( MMSEQCommandCodes c : MMSEQCommandCodes.values() )
			{
				m_idToCommand.put( c.getId(), c );
				m_idToDescription.put( c.getId(), c.getName() );
				m_descToCommand.put( c.getName(), c );
			}
		}

		private MMSEQCommandCodes( int nCommandCode, String strCommandName )
		{
			this.nCommandCode = nCommandCode;
			this.strCommandName = strCommandName;
		}

		/**
		 * Builds the attribute 1 choices for a command as a two-entry vector: index 0 holds the
		 * display names and index 1 holds the stored values, matched by position. Commands with no
		 * attribute 1 get a single blank name with value 0, so lookups of 0 still succeed. A new
		 * vector is built on every call, so callers may change what they get. A null command makes
		 * the switch throw NullPointerException.
		 */
		private static Vector<Object> attr1Options( MMSEQCommandCodes c )
		{
			Vector<Object> options = new Vector<Object>( 2 );
			List<String> nameList;
			List<Integer> valueList;
			switch ( c )
			{
				case SingleAxisPosMove:
				case WaitInput:
				case WaitPos_Dist:
				case OutputCtl:
					// Single-axis codes 10 to 13 stand for X, Y, Z and Tool in that order.
					// getSingleAxisSelectionText and getScalingIds use the same codes.
					nameList = Arrays.asList( "X-Axis", "Y-Axis", "Z-Axis", "Tool Axis" );
					valueList = Arrays.asList( 10, 11, 12, 13 );
					break;

				case DualAxisLINMove:
				case DualAxisPARMove:
					// Axis-pair codes 6, 7 and 8 are the values getScalingIds switches on for the
					// dual-axis moves.
					nameList = Arrays.asList( "X,Y Axes", "X,Z Axes", "Y,Z Axes" );
					valueList = Arrays.asList( 6, 7, 8 );
					break;

				case WaitSeqIn:
				case SeqOut:
				case BreakLoop:
				case While:
					// False is stored as 1 and True as 2, so 0 is not a valid value for these
					// commands.
					nameList = Arrays.asList( "False", "True" );
					valueList = Arrays.asList( 1, 2 );
					break;

				case WaitPARMoveComp:
					// Names and values are not in numeric order, but they stay matched by
					// position. For example, value 9 is at index 0 and reads "X,Y,Z Axes", and
					// value 6 is at index 4 and reads "X,Y Axes".
					nameList = Arrays.asList( "X,Y,Z Axes", "X-Axis", "Y-Axis", "Z-Axis", "X,Y Axes", "X,Z Axes",
							"Y,Z Axes" );
					valueList = Arrays.asList( 9, 10, 11, 12, 6, 7, 8 );
					break;

				default:
					nameList = Arrays.asList( "" );
					valueList = Arrays.asList( 0 );
					break;
			}
			// Names must go at index 0 and values at index 1. GetAttributeName and describeAttribs
			// read the lists by those indexes.
			options.add( 0, nameList );
			options.add( 1, valueList );
			return options;
		}

		/**
		 * Builds the attribute 2 choices in the same names-then-values layout. For WaitInput and
		 * OutputCtl the lists come from the module info, so their contents are not fixed here.
		 */
		private static Vector<Object> attr2Options( MMSEQCommandCodes c )
		{
			Vector<Object> options = new Vector<Object>( 2 );
			List<String> nameList;
			List<Integer> valueList;
			switch ( c )
			{
				case SingleAxisPosMove:
				case DualAxisLINMove:
				case DualAxisPARMove:
				case TripleAxisLINMove:
				case TripleAxisPARMove:
					// Move commands share the same mode choices: 1 is absolute and 2 is relative.
					nameList = Arrays.asList( "Absolute Mode", "Relative Mode" );
					valueList = Arrays.asList( 1, 2 );
					break;

				case WaitInput:
					nameList = AdcAmcModule.AMC_INFO.GetGeneralInputPointDescriptions();
					valueList = AdcAmcModule.AMC_INFO.GetGeneralInputPoints();
					break;

				case WaitPos_Dist:
					nameList = Arrays.asList( "Position", "Distance" );
					valueList = Arrays.asList( 1, 2 );
					break;
				case OutputCtl:
					nameList = AdcAmcModule.AMC_INFO.GetGeneralOutputPointDescriptions();
					valueList = AdcAmcModule.AMC_INFO.getGPOutputPoints();

					break;
				default:
					nameList = Arrays.asList( "" );
					valueList = Arrays.asList( 0 );
					break;
			}
			options.add( 0, nameList );
			options.add( 1, valueList );
			return options;
		}

		/**
		 * Builds the attribute 3 choices in the same layout. Move commands choose the ramp shape,
		 * and WaitInput and OutputCtl choose a state or action coded 1 to 4.
		 */
		private static Vector<Object> attr3Options( MMSEQCommandCodes c )
		{
			Vector<Object> options = new Vector<Object>( 2 );
			List<String> nameList;
			List<Integer> valueList;
			switch ( c )
			{
				case SingleAxisPosMove:
				case DualAxisLINMove:
				case DualAxisPARMove:
				case TripleAxisLINMove:
				case TripleAxisPARMove:
					nameList = Arrays.asList( "Linear Ramps", "SCurve Ramps" );
					valueList = Arrays.asList( 1, 2 );
					break;

				case WaitInput:
					nameList = Arrays.asList( "Off", "On", "Off->On", "On->Off" );
					valueList = Arrays.asList( 1, 2, 3, 4 );
					break;

				case OutputCtl:
					nameList = Arrays.asList( "Turn On", "Turn Off", "Pulse On", "Pulse Off" );
					valueList = Arrays.asList( 1, 2, 3, 4 );
					break;

				default:
					nameList = Arrays.asList( "" );
					valueList = Arrays.asList( 0 );
					break;
			}
			options.add( 0, nameList );
			options.add( 1, valueList );
			return options;
		}

		/**
		 * Builds the attribute 4 choices. For move commands the value -1 means "N/A". A stored
		 * nibble cannot hold -1, so packNibbles keeps it as 15, and splitAttribNibbles and
		 * describeAttribs turn 15 back into -1.
		 */
		private static Vector<Object> attr4Options( MMSEQCommandCodes c )
		{
			Vector<Object> options = new Vector<Object>( 2 );
			List<String> nameList;
			List<Integer> valueList;
			switch ( c )
			{
				case SingleAxisPosMove:
				case DualAxisLINMove:
				case DualAxisPARMove:
				case TripleAxisLINMove:
				case TripleAxisPARMove:
					nameList = Arrays.asList( "N/A", "Use Targ Sign", "Positive", "Negative" );
					// Values are matched to names by position, so "Positive" is 1 and "Negative"
					// is 0, not the reverse. Tracing -1 through packNibbles: (-1 << 12) & 0xF000
					// gives 0xF000, which reads back as nibble 15.
					valueList = Arrays.asList( -1, 2, 1, 0 );
					break;

				case RampVel:
					nameList = Arrays.asList( "Use Vel Sign", "Positive", "Negative" );
					valueList = Arrays.asList( 2, 1, 0 );
					break;

				default:
					nameList = Arrays.asList( "" );
					valueList = Arrays.asList( 0 );
					break;
			}
			options.add( 0, nameList );
			options.add( 1, valueList );
			return options;
		}

		/**
		 * Get the value of the command ID.
		 *
		 * @return Integer command ID value.
		 */
		public int getId()
		{
			return nCommandCode;
		}

		/**
		 * Gets name of the command.
		 *
		 * @return String name of command.
		 */
		public String getName()
		{
			return strCommandName;
		}

		/**
		 * Gets attribute values and names for command, organized in vector in the following order: <br>
		 * 0 - Attribute 1 data, 1 - Attribute 2 data, 2 - Attribute 3 data, 3 - Attribute 4 data
		 * Attribute data is a vector of two lists. The first list contains options names,
		 * and second list contains values
		 *
		 * @param nCommandID Integer command ID
		 * @return Vector of attribute options
		 */
		public static Vector<Vector<Object>> GetAttributeData( int nCommandID )
		{
			// Collects the four attribute option pairs in attribute order, indexes 0 to 3. The
			// initial capacity of 2 simply grows. An id with no command gives a null lookup, and
			// the first option builder then throws NullPointerException from its switch.
			Vector<Vector<Object>> vecData = new Vector<Vector<Object>>( 2 );
			MMSEQCommandCodes c = m_idToCommand.get( nCommandID );
			vecData.add( 0, attr1Options( c ) );
			vecData.add( 1, attr2Options( c ) );
			vecData.add( 2, attr3Options( c ) );
			vecData.add( 3, attr4Options( c ) );
			return vecData;
		}

		/**
		 * Gets name of specified command
		 *
		 * @param nCommandID Integer command ID
		 * @return String command name
		 */
		public static String GetCommandName( int nCommandID )
		{
			// The id must be a defined code. Otherwise the map lookup yields null and getName()
			// throws.
			return m_idToCommand.get( nCommandID ).getName();
		}

		/**
		 * Gets name of an attribute
		 *
		 * @param nCommandID Integer command ID
		 * @param nAttrVal Integer attribute Val
		 * @param nAttrNbr Integer attribute number
		 * @return String name of attribute
		 */
		public static String GetAttributeName( int nCommandID, int nAttrVal, int nAttrNbr )
		{
			// Starts with an empty string, which is returned when the attribute number is outside
			// 1 to 4 or when the value is not listed.
			String description = "";

			MMSEQCommandCodes c = m_idToCommand.get( nCommandID );
			Vector<Object> attrData = null;
			if ( nAttrNbr == 1 )
			{
				attrData = attr1Options( c );
			}
			else if ( nAttrNbr == 2 )
			{
				attrData = attr2Options( c );
			}
			else if ( nAttrNbr == 3 )
			{
				attrData = attr3Options( c );
			}
			else if ( nAttrNbr == 4 )
			{
				attrData = attr4Options( c );
			}

			if ( attrData != null )
			{
				try
				{
					// indexOf returns -1 for a value that is not in the list, and get(-1) then
					// throws. The catch turns that into an empty string, or into "N/A" for
					// attribute 4 of the five move commands. For example, SingleAxisPosMove with
					// attribute 4 value 15 is not listed and so reads "N/A". An unknown command
					// fails earlier, outside the try, in the option builder.
					int attrIndex = ( (List<Integer>)attrData.get( 1 ) ).indexOf( nAttrVal ); // Get the index
					description = ( (List<String>)attrData.get( 0 ) ).get( attrIndex ); // Get description of index
				}
				catch ( Exception ex )
				{
					if ( nAttrNbr == 4 && ( c == SingleAxisPosMove || c == DualAxisLINMove
							|| c == TripleAxisLINMove || c == DualAxisPARMove || c == TripleAxisPARMove ) )
					{
						// Attribute 4 is a special case
						description = "N/A";
					}
				}
			}

			return description;
		}

		/**
		 * Get command based on id number
		 *
		 * @param nCommandID Integer command ID
		 * @return Motion Sequence Command
		 */
		static public MMSEQCommandCodes GetCommand( int nCommandID )
		{
			// Returns null for an id that no command uses.
			return m_idToCommand.get( nCommandID );
		}

		/**
		 * Returns a list of all command, sorted by description
		 * 
		 * @return List of MMSEQCommandCodes
		 */
		static public List<MMSEQCommandCodes> GetSortedValues()
		{
			// Orders all commands by display name, using the normal String ordering, and then maps
			// each name back to its command. Digits sort before letters, so "2 Axis LIN Move"
			// comes before "Dwell Timer". The result follows the names, not the numeric codes.
			List<MMSEQCommandCodes> sortedList = new ArrayList<MMSEQCommandCodes>();
			for ( String desc : ValueSorter.sortByValue( m_idToDescription ).values() )
			{
				sortedList.add( m_descToCommand.get( desc ) );
			}
			return sortedList;
		}

		/**
		 * Get list of command ids that perform motion
		 *
		 * @return list of motion commands.
		 */
		static public List<Integer> GetMotionCommands()
		{
			// Lists the same six commands that IsMotionCommand accepts, so the two must change
			// together. Arrays.asList returns a fixed-size list. getScalingIds walks this list to
			// find the command it handles.
			return Arrays.asList( RampVel.getId(), SingleAxisPosMove.getId(),
					DualAxisLINMove.getId(), TripleAxisLINMove.getId(),
					DualAxisPARMove.getId(), TripleAxisPARMove.getId() );

		}

		/**
		 * Given a command id, determine if that command performs motion.
		 *
		 * @param nCmdId command id
		 * @return true if command performs motion, false if not.
		 */
		static public boolean IsMotionCommand( int nCmdId )
		{
			boolean bIsMotionCmd = false;
			// The command is a motion command when its id equals one of the six motion codes.
			// Every other id, including undefined ones, gives false.
			if ( nCmdId == RampVel.getId() || nCmdId == SingleAxisPosMove.getId() || nCmdId == DualAxisLINMove.getId()
					|| nCmdId == TripleAxisLINMove.getId() || nCmdId == DualAxisPARMove.getId()
					|| nCmdId == TripleAxisPARMove.getId() )
			{
				bIsMotionCmd = true;
			}
			return bIsMotionCmd;
		}
	}

	/**
	 * Sorts map entries by their values.
	 */
	private static class ValueSorter
	{
		/**
		 * Returns a TreeMap that holds the original keys ordered by their values in the source
		 * map. The comparator reads the source map, so that map must not change while the result
		 * is in use. Because the comparator never returns 0, get or containsKey on the result
		 * never finds a key. The result is only good for iteration, which is how GetSortedValues
		 * uses it.
		 */
		public static <K, V extends Comparable<V>> Map<K, V> sortByValue( final Map<K, V> map )
		{
			Comparator<K> valueComparator = new Comparator<K>() {
				@Override
				public int compare( K key1, K key2 )
				{
					int compare = map.get( key1 ).compareTo( map.get( key2 ) );
					// Never report equality, so keys with equal values are all kept
					if ( compare == 0 )
					{
						return 1;
					}
					return compare;
				}
			};
			Map<K, V> sortedByValues = new TreeMap<K, V>( valueComparator );
			sortedByValues.putAll( map );
			return sortedByValues;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////
	// MEMBERS
	// //////////////////////////////////////////////////////////////////////////////

	private boolean enable = false;
	/**
	 * When true, the Z axis option is set; when true in the next field, the Tool axis option is
	 * set. Both are copied by copy and saved to XML.
	 */
	private boolean useZAxisOpt = false;
	private boolean useToolAxisOpt = false;
	private boolean hiddenComments = true;

	private int stopOpt = 0;
	private int channelNbr = 0;
	private int triggerEdge = 0;
	private int triggerInput = 0;
	/**
	 * Segment ids in the table start at 1, as in getSeqTable, so the default points at the first
	 * segment.
	 */
	private int resetTableToSegmentId = 1;
	/**
	 * update() clamps this value to at most 1.
	 */
	private int lastViewedTabIndex = 0;
	/**
	 * Stores the ordinal of a MultiaxisSelection constant, not its name. Reordering the enum would
	 * change what saved values mean in getAxisSelections and getMultiAxisSelectionText.
	 */
	private int multiAxisSelection = MultiaxisSelection.NONE.ordinal();
	/**
	 * getLabeledAttributes treats segments at or past this count as unused and blanks them in the
	 * summary.
	 */
	private int numberSegments = 5;

	private String moduleName = "";
	private String udiModuleName = null;

	private AdcDataOperand linVelocity = null;
	private AdcDataOperand linRamps = null;
	private AdcDataOperand linJerk = null;
	private AdcDataOperand seqInputArray = null;
	private AdcDataOperand varInputArray = null;
	private AdcDataOperand seqOutputArray = null;
	private AdcDataOperand moveStatus = null;
	private AdcDataOperand currentSegment = null;
	private AdcDataOperand loopCount = null;
	private AdcDataOperand inProgressBit = null;
	private AdcDataOperand completeBit = null;

	/**
	 * axisNames and axisUnits are indexed by axis: 0 is X, 1 is Y, 2 is Z, 3 is Tool. Each
	 * per-axis operand vector holds position, ramp, jerk and velocity in that order, as written by
	 * setAxisParamTable.
	 */
	private Vector<String> axisNames = new Vector<String>( 4 );
	private Vector<AdcDataOperand> xAxisValues = new Vector<AdcDataOperand>( 4 );
	private Vector<AdcDataOperand> yAxisValues = new Vector<AdcDataOperand>( 4 );
	private Vector<AdcDataOperand> zAxisValues = new Vector<AdcDataOperand>( 4 );
	private Vector<AdcDataOperand> toolAxisValues = new Vector<AdcDataOperand>( 4 );
	private Vector<String> axisUnits = new Vector<String>( 4 );

	/**
	 * The per-segment vectors run in parallel: index i is segment i+1. Capacity 64 matches the 64
	 * rows the table builders always produce. Each attribValues entry packs four 4-bit attributes,
	 * with attribute 1 in the lowest nibble.
	 */
	private Vector<Integer> commandValues = new Vector<Integer>( 64 );
	private Vector<Integer> attribValues = new Vector<Integer>( 64 );
	private Vector<Boolean> useAxisDataValues = new Vector<Boolean>( 64 );
	private Vector<AdcDataOperand> param1Values = new Vector<AdcDataOperand>( 64 );
	private Vector<AdcDataOperand> param2Values = new Vector<AdcDataOperand>( 64 );
	private Vector<AdcDataOperand> param3Values = new Vector<AdcDataOperand>( 64 );
	private Vector<AdcDataOperand> param4Values = new Vector<AdcDataOperand>( 64 );
	private Vector<String> seqComments = new Vector<String>( 64 );

	// //////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * Fail-safe default constructor - required for XML binding.
	 */
	public AdcInst_MMSEQ()
	{
	}

	/**
	 * Passes the label to the base block. All other fields keep their defaults.
	 */
	public AdcInst_MMSEQ( String strLabel )
	{
		super( strLabel );
	}

	public static AdcInst_MMSEQ DefaultInstance()
	{
		return new AdcInst_MMSEQ( "Multi-Axis Motion Sequencer" );
	}

	// //////////////////////////////////////////////////////////////////////////////
	// PUBLIC METHODS
	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * @return boolean enable setting.
	 */
	@XmlElement
	public boolean getEnable()
	{
		return enable;
	}

	/**
	 * @return int stop option.
	 */
	@XmlElement
	public int getStopOpt()
	{
		return stopOpt;
	}

	/**
	 * @return int channel number.
	 */
	@XmlElement
	public int getChannelNbr()
	{
		return channelNbr;
	}

	/**
	 * @return int trigger input.
	 */
	@XmlElement
	public int getTriggerInput()
	{
		return triggerInput;
	}

	/**
	 * @return int trigger edge setting.
	 */
	@XmlElement
	public int getTriggerEdge()
	{
		return triggerEdge;
	}

	/**
	 * @return int number of segments to use.
	 */
	@XmlElement
	public int getNumberSegments()
	{
		return numberSegments;
	}

	/**
	 * @return int segment ID the segment table is reset to.
	 */
	@XmlElement
	public int getResetTableToSegmentId()
	{
		return resetTableToSegmentId;
	}

	/**
	 * Used to remember tab selection (in motion sequence function block).
	 * 
	 * @return int tab index (zero-based); default is 0.
	 */
	@XmlElement
	public int getLastViewedTabIndex()
	{
		return lastViewedTabIndex;
	}

	/**
	 * Get multi-axis selections.
	 *
	 * @return int value of multi-axis selected.
	 */
	@XmlElement
	public int getMultiAxisSelection()
	{
		return multiAxisSelection;
	}

	/**
	 * @return String name of AMC module.
	 */
	@XmlElement
	@Override
	public String getModuleName()
	{
		return moduleName;
	}

	/**
	 * @return String udi module name.
	 */
	@XmlElement
	public String getUdiModuleName()
	{
		return udiModuleName;
	}

	/**
	 * @return String name of module channel - required by interface, but not supported here.
	 */
	@XmlElement
	@Override
	public String getChannelName()
	{
		return null;
	}

	/**
	 * @return boolean useZAxisOpt setting.
	 */
	@XmlElement
	public boolean getUseZAxisOpt()
	{
		return useZAxisOpt;
	}

	/**
	 * @return boolean useToolAxisOpt setting.
	 */
	@XmlElement
	public boolean getUseToolAxisOpt()
	{
		return useToolAxisOpt;
	}

	/**
	 * @return boolean hidden comments setting.
	 */
	@XmlElement
	public boolean getHiddenComments()
	{
		return hiddenComments;
	}

	/**
	 * @return the in-progress bit.
	 */
	@XmlElement
	public AdcDataOperand getInProgressBit()
	{
		return inProgressBit;
	}

	/**
	 * @return the complete bit.
	 */
	@XmlElement
	public AdcDataOperand getCompleteBit()
	{
		return completeBit;
	}

	/**
	 * @return the move status value.
	 */
	@XmlElement
	public AdcDataOperand getMoveStatus()
	{
		return moveStatus;
	}

	/**
	 * @return the value that indicates current segment.
	 */
	@XmlElement
	public AdcDataOperand getCurrentSegment()
	{
		return currentSegment;
	}

	/**
	 * @return sequence output array.
	 */
	@XmlElement
	public AdcDataOperand getSeqOutputArray()
	{
		return seqOutputArray;
	}

	/**
	 * @return sequence input bank.
	 */
	@XmlElement
	public AdcDataOperand getSeqInputArray()
	{
		return seqInputArray;
	}

	/**
	 * @return variable input array.
	 */
	@XmlElement
	public AdcDataOperand getVarInputArray()
	{
		return varInputArray;
	}

	/**
	 * @return operand used to describe the velocity for LIN commands.
	 */
	@XmlElement
	public AdcDataOperand getLINVelocity()
	{
		return linVelocity;
	}

	/**
	 * @return operand used to describe the ramps for LIN commands.
	 */
	@XmlElement
	public AdcDataOperand getLINRamps()
	{
		return linRamps;
	}

	/**
	 * @return operand used to describe the jerk for LIN commands.
	 */
	@XmlElement
	public AdcDataOperand getLINJerk()
	{
		return linJerk;
	}

	/**
	 * @return names preferred by user for MMSEQ axes.
	 */
	@XmlElement
	public Vector<String> getAxisNames()
	{
		return axisNames;
	}

	/**
	 * @return values of X axis.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getXAxisValues()
	{
		return xAxisValues;
	}

	/**
	 * @return values of Y axis.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getYAxisValues()
	{
		return yAxisValues;
	}

	/**
	 * @return values of Z-axis.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getZAxisValues()
	{
		return zAxisValues;
	}

	/**
	 * @return values of tool axis.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getToolAxisValues()
	{
		return toolAxisValues;
	}

	/**
	 * @return axes units.
	 */
	@XmlElement
	public Vector<String> getAxisUnits()
	{
		return axisUnits;
	}

	/**
	 * @return the loop count operand.
	 */
	@XmlElement
	public AdcDataOperand getLoopCount()
	{
		return loopCount;
	}

	/**
	 * @return the commands, using the ids of the MMSEQCommandCodes enum.
	 */
	@XmlElement
	public Vector<Integer> getCommandValues()
	{
		// The getters return the stored vectors themselves, not copies. Changes a caller makes to
		// them change this model and what is saved to XML.
		return commandValues;
	}

	/**
	 * @return the combined attributes for each segment.
	 */
	@XmlElement
	public Vector<Integer> getAttribValues()
	{
		return attribValues;
	}

	/**
	 * @return the "use axis data" values.
	 */
	@XmlElement
	public Vector<Boolean> getUseAxisDataValues()
	{
		return useAxisDataValues;
	}

	/**
	 * @return Parameter 1 values.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getParam1Values()
	{
		return param1Values;
	}

	/**
	 * @return Parameter 2 values.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getParam2Values()
	{
		return param2Values;
	}

	/**
	 * @return Parameter 3 values.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getParam3Values()
	{
		return param3Values;
	}

	/**
	 * @return Parameter 4 values.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getParam4Values()
	{
		return param4Values;
	}

	/**
	 * @return comments for motion sequencer (descriptions).
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<String> getSeqComments()
	{
		return seqComments;
	}

	/**
	 * Each of the 4 attributes is a nibble value so package them that way for parameter passing.
	 * 
	 * @return Vector of Integer vectors of attributes.
	 */
	private Vector<Vector<Integer>> splitAttribNibbles()
	{
		// Always returns 64 rows of four attributes each. Missing entries are treated as 0, and
		// bits above the low 16 are ignored. Example: 0x211A splits into 10, 1, 1, 2, and 0xF21B
		// splits into 11, 1, 2, -1, because a top nibble of 15 is turned back into -1.
		Vector<Vector<Integer>> attributeListList = new Vector<Vector<Integer>>();
		Vector<Integer> attribs = getAttribValues();
		for ( int idx = 0; idx < 64; idx++ )
		{
			Vector<Integer> rowData = new Vector<Integer>();
			int attribData = 0;
			if ( attribs.size() > idx )
				attribData = attribs.get( idx );
			Integer attribArray[] = new Integer[] { ( attribData & 0x000F ), ( attribData & 0x00F0 ) >> 4,
					( attribData & 0x0F00 ) >> 8, ( attribData & 0xF000 ) >> 12 };

			rowData.add( attribArray[0] );
			rowData.add( attribArray[1] );
			rowData.add( attribArray[2] );
			if ( attribArray[3] == 15 )
			{
				// Integer.valueOf("-1") yields -1, which matches the "N/A" entry in the attribute
				// 4 values of move commands.
				attribArray[3] = Integer.valueOf( "-1" );
			}
			rowData.add( attribArray[3] );
			attributeListList.add( rowData );
		}
		return attributeListList;
	}

	/**
	 * @return seq table.
	 */
	@SuppressWarnings("boxing")
	public Vector<Vector<Object>> getSeqTable()
	{
		// Builds exactly 64 rows whatever the stored sizes are. Each row holds: 0 segment number
		// (from 1), 1 command code, 2 to 5 attributes 1 to 4, 6 use-axes flag, 7 to 10 parameters
		// 1 to 4, 11 comment. setSeqTable reads the same column positions back, so the two must
		// change together. Missing entries get 0, false, null or an empty string.
		Vector<Vector<Object>> seqTable = new Vector<Vector<Object>>();
		Vector<Vector<Integer>> attribList = splitAttribNibbles();
		for ( int idx = 0; idx < 64; idx++ )
		{
			Vector<Object> rowData = new Vector<Object>();
			rowData.add( idx + 1 ); // Segment Number
			if ( getCommandValues().size() > idx )
			{
				rowData.add( getCommandValues().get( idx ) ); // Command Code
			}
			else
			{
				rowData.add( 0 ); // Command Code
			}

			// attributes
			if ( attribList.size() > idx )
			{
				Vector<Integer> attribs = attribList.get( idx );
				rowData.add( attribs.get( 0 ) ); // Attribute 1
				rowData.add( attribs.get( 1 ) ); // Attribute 2
				rowData.add( attribs.get( 2 ) ); // Attribute 3
				rowData.add( attribs.get( 3 ) ); // Attribute 4
			}
			else
			{
				rowData.add( 0 ); // Attribute 1
				rowData.add( 0 ); // Attribute 2
				rowData.add( 0 ); // Attribute 3
				rowData.add( 0 ); // Attribute 4
			}

			if ( getUseAxisDataValues().size() > idx )
			{
				rowData.add( getUseAxisDataValues().get( idx ) ); // Use Axes
			}
			else
			{
				rowData.add( false ); // Use Axes
			}

			if ( getParam1Values().size() > idx )
			{
				AdcDataOperand rowDataOp = getParam1Values().get( idx );
				rowData.add( validateOperand( rowDataOp ) ); // Parameter 1
			}
			else
			{
				rowData.add( null ); // Parameter 1
			}

			if ( getParam2Values().size() > idx )
			{
				AdcDataOperand rowDataOp = getParam2Values().get( idx );
				rowData.add( validateOperand( rowDataOp ) ); // Parameter 2
			}
			else
			{
				rowData.add( null ); // Parameter 2
			}

			if ( getParam3Values().size() > idx )
			{
				AdcDataOperand rowDataOp = getParam3Values().get( idx );
				rowData.add( validateOperand( rowDataOp ) ); // Parameter 3
			}
			else
			{
				rowData.add( null ); // Parameter 3
			}

			if ( getParam4Values().size() > idx )
			{
				AdcDataOperand rowDataOp = getParam4Values().get( idx );
				rowData.add( validateOperand( rowDataOp ) ); // Parameter 4
			}
			else
			{
				rowData.add( null ); // Parameter 4
			}

			if ( getSeqComments().size() > idx )
			{
				rowData.add( getSeqComments().get( idx ) ); // Comments
			}
			else
			{
				rowData.add( "" ); // Comments
			}

			seqTable.add( rowData );
		}
		return seqTable;
	}

	/**
	 * @return axis parameter / configuration table.
	 */
	@SuppressWarnings("boxing")
	public Vector<Vector<Object>> getAxisParamTable()
	{
		// Builds four rows for X, Y, Z and Tool. Each row holds: 0 fixed axis label, 1 custom
		// name, 2 to 5 position, ramp, jerk and velocity operands, 6 units. setAxisParamTable
		// reads columns 1 to 6 in the same layout. An axis with fewer than four operands shows
		// four nulls instead.
		Vector<Vector<Object>> axisTable = new Vector<Vector<Object>>();
		for ( int idx = 0; idx < 4; idx++ ) // X/Y/Z/Tool axis entries
		{
			String string = "";
			Vector<AdcDataOperand> axisDataOps = null;
			int offset = 0;
			Vector<Object> rowData = new Vector<Object>();
			switch ( idx )
			{
				case 0:
					string = "X-Axis";
					axisDataOps = getXAxisValues();
					break;
				case 1:
					string = "Y-Axis";
					axisDataOps = getYAxisValues();
					break;
				case 2:
					string = "Z-Axis";
					axisDataOps = getZAxisValues();
					break;
				case 3:
					string = "Tool Axis";
					axisDataOps = getToolAxisValues();
					break;
			}
			rowData.add( string );
			if ( getAxisNames().size() > idx )
			{
				rowData.add( getAxisNames().get( idx ) ); // Custom name
			}
			else
			{
				rowData.add( "" ); // Custom name
			}
			if ( null != axisDataOps && axisDataOps.size() >= 4 )
			{
				if ( idx != 4 )
				{
					AdcDataOperand rowDataOp = axisDataOps.get( offset );
					rowData.add( rowDataOp ); // Position
				}
				else
				{
					rowData.add( null );
				}
				// Pre-increment moves the offset before each read, so ramp, jerk and velocity come
				// from indexes 1, 2 and 3 after position at index 0.
				rowData.add( axisDataOps.get( ++offset ) ); // Ramp
				rowData.add( axisDataOps.get( ++offset ) ); // Jerk
				rowData.add( axisDataOps.get( ++offset ) ); // Velocity
			}
			else
			{
				// Just use nulls to keep display from blowing up.
				rowData.add( null ); // Position
				rowData.add( null ); // Ramp
				rowData.add( null ); // Jerk
				rowData.add( null ); // Velocity
			}

			if ( getAxisUnits().size() > idx )
				rowData.add( getAxisUnits().get( idx ) ); // Units
			else
				rowData.add( "" ); // Units

			axisTable.add( rowData );
		}
		return axisTable;
	}

	/**
	 * Replaces all six axis vectors with new ones, so vectors handed out earlier keep their old
	 * contents. Column 0, the fixed label, is ignored. Only the first four rows are read.
	 * getAxisSelections and getLabeledAttributes index all four entries, so callers should pass
	 * four rows. Each cell is cast to its stored type, so a wrong type throws ClassCastException.
	 */
	public void setAxisParamTable( Vector<Vector<Object>> newAxisTable )
	{
		axisNames = new Vector<String>( 4 );
		xAxisValues = new Vector<AdcDataOperand>( 4 );
		yAxisValues = new Vector<AdcDataOperand>( 4 );
		zAxisValues = new Vector<AdcDataOperand>( 4 );
		toolAxisValues = new Vector<AdcDataOperand>( 4 );
		axisUnits = new Vector<String>( 4 );
		for ( int idx = 0; idx < newAxisTable.size() && idx < 4; idx++ )
		{
			Vector<AdcDataOperand> axisDataOps = null;
			switch ( idx )
			{
				case 0:
					axisDataOps = xAxisValues;
					break;
				case 1:
					axisDataOps = yAxisValues;
					break;
				case 2:
					axisDataOps = zAxisValues;
					break;
				case 3:
					axisDataOps = toolAxisValues;
					break;
			}
			Vector<Object> paramSet = newAxisTable.get( idx );
			// add at index idx works only because rows are filled in order starting from an empty
			// vector.
			axisNames.add( idx, (String)paramSet.get( 1 ) ); // Name
			axisDataOps.add( 0, (AdcDataOperand)paramSet.get( 2 ) ); // Position
			axisDataOps.add( 1, (AdcDataOperand)paramSet.get( 3 ) ); // Ramp
			axisDataOps.add( 2, (AdcDataOperand)paramSet.get( 4 ) ); // Jerk
			axisDataOps.add( 3, (AdcDataOperand)paramSet.get( 5 ) ); // Velocity
			axisUnits.add( idx, (String)paramSet.get( 6 ) ); // Units
		}
	}

	/**
	 * Get command vector for command selection
	 *
	 * @return Vector of Lists. List one is a list of names, List two is a list of ids
	 */
	public Vector<List> getCommandData()
	{
		// Lists commands in declaration order, which is by code, unlike GetSortedValues. As with
		// the attribute options, names go at index 0 and ids at index 1.
		Vector<List> vecData = new Vector<List>( 2 );
		List<MMSEQCommandCodes> commandList = Arrays.asList( MMSEQCommandCodes.values() );
		List<Integer> idList = new ArrayList<Integer>();
		List<String> nameList = new ArrayList<String>();
		for ( MMSEQCommandCodes c : commandList )
		{
			idList.add( c.getId() );
			nameList.add( c.getName() );
		}

		vecData.add( nameList );
		vecData.add( idList );

		return vecData;
	}

	/**
	 * Get Attribute options for the command provided as followed:<br>
	 * 
	 * <pre>
	 * index 0 Attribute 1 options
	 * index 1 Attribute 2 options
	 * index 2 Attribute 3 options
	 * index 3 Attribute 4 options
	 * Each entry: index 0 is List of Names, index 1 is List of Values
	 * </pre>
	 * 
	 * @param nCmdID Motion Sequence Command ID to get options for
	 * @return attribute options
	 */
	public Vector<Vector<Object>> getAttributeData( int nCmdID )
	{
		return MMSEQCommandCodes.GetAttributeData( nCmdID );
	}

	/**
	 * Get name of specified command
	 *
	 * @param nCommandID Motion Sequence command ID
	 * @return name of command
	 */
	public String getCommandName( int nCommandID )
	{
		return MMSEQCommandCodes.GetCommandName( nCommandID );
	}

	/**
	 * Get the name of the attribute.
	 *
	 * @param nCommandID Motion Sequence Command ID
	 * @param attribValue command attribute value
	 * @return String name of attribute
	 */
	public String getAttr1Name( int nCommandID, int attribValue )
	{
		// The four getAttrNName wrappers differ only in the attribute number they pass, 1 to 4. An
		// unlisted value gives an empty string, or "N/A" in the attribute 4 case for move
		// commands.
		return MMSEQCommandCodes.GetAttributeName( nCommandID, attribValue, 1 );
	}

	/**
	 * Get the name of the attribute.
	 *
	 * @param nCommandID Motion Sequence Command ID
	 * @param attribValue command attribute value
	 * @return String name of attribute
	 */
	public String getAttr2Name( int nCommandID, int attribValue )
	{
		return MMSEQCommandCodes.GetAttributeName( nCommandID, attribValue, 2 );
	}

	/**
	 * Get the name of the attribute.
	 *
	 * @param nCommandID Motion Sequence Command ID
	 * @param attribValue command attribute value
	 * @return String name of attribute
	 */
	public String getAttr3Name( int nCommandID, int attribValue )
	{
		return MMSEQCommandCodes.GetAttributeName( nCommandID, attribValue, 3 );
	}

	/**
	 * Get the name of the attribute.
	 *
	 * @param nCommandID Motion Sequence Command ID
	 * @param attribValue command attribute value
	 * @return String name of attribute
	 */
	public String getAttr4Name( int nCommandID, int attribValue )
	{
		return MMSEQCommandCodes.GetAttributeName( nCommandID, attribValue, 4 );
	}

	/**
	 * Get the command ID's for all the motion commands.
	 *
	 * @return List of motion command ID's
	 */
	public List<Integer> getMotionCommandIds()
	{
		return MMSEQCommandCodes.GetMotionCommands();
	}

	/**
	 * Gets the scaling IDs for the provided motion command ID.
	 *
	 * @param nCommandID command ID to get scaling IDs for
	 * @param nAxisSel Attribute one axis selection.
	 * @return int[4] containing scaling IDs
	 */
	public int[] getScalingIds( int nCommandID, int nAxisSel )
	{
		// Starts with four zeros. A non-motion or unknown command leaves all four at zero.
		int[] scalingIds = new int[] { 0, 0, 0, 0 };
		for ( int motionCmdID : getMotionCommandIds() )
		{
			// Skips until it finds the motion id equal to the requested command. The break at the
			// end of the loop body stops after that one match.
			if ( motionCmdID != nCommandID )
			{
				continue;
			}
			else if ( motionCmdID == MMSEQCommandCodes.RampVel.getId() )
			{
				scalingIds[0] = 42;
				scalingIds[1] = 43;
			}
			else if ( motionCmdID == MMSEQCommandCodes.SingleAxisPosMove.getId() )
			{
				scalingIds[0] = 1;
				// Adds 10, 20 or 30 for axis codes 10, 11 and 12, and 40 for any other value. For
				// example, axis code 11 gives {21, 22, 23, 24}, and code 13 gives {41, 42, 43,
				// 44}.
				scalingIds[0] += ( nAxisSel == 10 ? 10 : ( nAxisSel == 11 ? 20 : ( nAxisSel == 12 ? 30 : 40 ) ) );
				scalingIds[1] = 2;
				scalingIds[1] += ( nAxisSel == 10 ? 10 : ( nAxisSel == 11 ? 20 : ( nAxisSel == 12 ? 30 : 40 ) ) );
				scalingIds[2] = 3;
				scalingIds[2] += ( nAxisSel == 10 ? 10 : ( nAxisSel == 11 ? 20 : ( nAxisSel == 12 ? 30 : 40 ) ) );
				scalingIds[3] = 4;
				scalingIds[3] += ( nAxisSel == 10 ? 10 : ( nAxisSel == 11 ? 20 : ( nAxisSel == 12 ? 30 : 40 ) ) );
			}
			else if ( motionCmdID == MMSEQCommandCodes.DualAxisLINMove.getId()
					|| motionCmdID == MMSEQCommandCodes.DualAxisPARMove.getId() )
			{
				// Uses the axis-pair codes from attribute 1: 6 gives {11, 21, 0, 0}, 7 gives {11,
				// 31, 0, 0}, and 8 gives {21, 31, 0, 0}. Any other selection leaves zeros.
				switch ( nAxisSel )
				{
					case 6:
						scalingIds[0] = 11;
						scalingIds[1] = 21;
						break;

					case 7:
						scalingIds[0] = 11;
						scalingIds[1] = 31;
						break;

					case 8:
						scalingIds[0] = 21;
						scalingIds[1] = 31;
						break;
					default:
						// do nothing
						break;
				}
			}
			else if ( motionCmdID == MMSEQCommandCodes.TripleAxisLINMove.getId()
					|| motionCmdID == MMSEQCommandCodes.TripleAxisPARMove.getId() )
			{
				// Triple-axis moves ignore the axis selection and always give {11, 21, 31, 0}.
				scalingIds[0] = 11;
				scalingIds[1] = 21;
				scalingIds[2] = 31;
			}
			break;
		}
		return scalingIds;
	}

	/**
	 * Get the combined attributes for all segments
	 *
	 * @return Combined segment attributes
	 */
	public Vector<Integer> getCombinedAttributes()
	{
		// Packs one int per segment, 64 in all. Bits 0 to 7 hold the command code, bits 8 to 23
		// the packed attributes, and bits 24 to 31 the use-axis flag. Example: command 3,
		// attributes 0x211A and use-axis true give 3 | 0x211A00 | 0x01000000, which is 0x01211A03.
		// Missing entries count as 0.
		Vector<Integer> vecVal = new Vector<Integer>( 64 );
		for ( int idx = 0; idx < 64; idx++ )
		{
			int nCmd = 0;
			if ( getCommandValues().size() > idx )
			{
				nCmd = getCommandValues().get( idx );
			}

			int nAttrib = 0;
			if ( getAttribValues().size() > idx )
			{
				nAttrib = getAttribValues().get( idx );
			}

			int nUseAxis = 0;
			if ( getUseAxisDataValues().size() > idx )
			{
				// Unboxing needs a non-null Boolean at this index.
				nUseAxis = getUseAxisDataValues().get( idx ) ? 1 : 0;
			}

			// Now piece the value together and add it to the combined attributes
			vecVal.add( ( nCmd & 0x000000FF ) | ( nAttrib & 0x0000FFFF ) << 8 | ( nUseAxis & 0x000000FF ) << 24 );
		}

		return vecVal;
	}

	/**
	 * Convenience method to get the axis ID of a named axis defined in the configuration.
	 *
	 * @param amcModule Configured module.
	 * @param axisName name of axis configured in MMSEQ.
	 * @return axisId, or zero if none.
	 */
	private int axisIdFromName( AdcAmcModule amcModule, String axisName )
	{
		// An empty name means the axis is not used and gives 0. Any other name is looked up on the
		// module, and the name must be non-null.
		return ( !axisName.isEmpty() ? amcModule.getAxisFromName( axisName ).getAxisId() : 0 );
	}

	/**
	 * Get the axis selections. Format of selections is 0xAAAAAAAA where:
	 * <br/>
	 * A - Axis ID (0=unused)<br/>
	 *
	 * @return nAxisSel value.
	 */
	public int getAxisSelections()
	{
		// Packs one axis id per byte: X in bits 24 to 31, Y in 16 to 23, Z in 8 to 15, and Tool in
		// 0 to 7. Only the axes named by the multi-axis selection are included, and the rest stay
		// 0. Returns 0 when no module is registered under the module name. Example: XY with X id
		// 1, Y id 2 and Tool id 4 gives 0x01020004.
		int nAxisSel = 0;

		AdcAmcModule amcModule = DeviceRegistry.getInstance().getAmcModule( getModuleName() );
		Vector<String> axesNames = getAxisNames();

		if ( amcModule != null )
		{
			int nAxisSelOpt = getMultiAxisSelection();
			if ( nAxisSelOpt == MultiaxisSelection.XY.ordinal() )
			{
				nAxisSel = ( axisIdFromName( amcModule, axesNames.get( 0 ) ) << 24
						| ( axisIdFromName( amcModule, axesNames.get( 1 ) ) << 16 ) ) & 0xFFFF0000;
			}
			else if ( nAxisSelOpt == MultiaxisSelection.XZ.ordinal() )
			{
				nAxisSel = ( axisIdFromName( amcModule, axesNames.get( 0 ) ) << 24
						| ( axisIdFromName( amcModule, axesNames.get( 2 ) ) << 8 ) ) & 0xFF00FF00;
			}
			else if ( nAxisSelOpt == MultiaxisSelection.YZ.ordinal() )
			{
				nAxisSel = ( axisIdFromName( amcModule, axesNames.get( 1 ) ) << 16
						| ( axisIdFromName( amcModule, axesNames.get( 2 ) ) << 8 ) ) & 0x00FFFF00;
			}
			else if ( nAxisSelOpt == MultiaxisSelection.XYZ.ordinal() )
			{
				nAxisSel = ( axisIdFromName( amcModule, axesNames.get( 0 ) ) << 24
						| ( axisIdFromName( amcModule, axesNames.get( 1 ) ) << 16
								| axisIdFromName( amcModule, axesNames.get( 2 ) ) << 8 ) ) & 0xFFFFFF00;
			}
			// The tool axis is added for every selection, including NONE.
			nAxisSel |= axisIdFromName( amcModule, axesNames.get( 3 ) ); // Add axis for "tool" position
		}

		return nAxisSel;
	}

	/**
	 * Checks the motion command values to see if it contains at least one LIN motion command.
	 *
	 * @return true if at least one LIN motion exists, false if not.
	 */
	public boolean isLINDefined()
	{
		// Only the dual- and triple-axis LIN moves count. PAR moves and single-axis moves do not.
		// Stops at the first match.
		boolean bResult = false;
		for ( Integer cmdValue : getCommandValues() )
		{
			if ( cmdValue.equals( MMSEQCommandCodes.DualAxisLINMove.getId() )
					|| cmdValue.equals( MMSEQCommandCodes.TripleAxisLINMove.getId() ) )
			{
				bResult = true;
				break;
			}
		}
		return bResult;
	}

	/**
	 * Pack the nibbles.
	 *
	 * @param attribList list of nibbles
	 * @return packed nibbles as integer
	 */
	private int packNibbles( Vector<Object> attribList )
	{
		// Reads columns 2 to 5 of a sequence-table row, which hold attributes 1 to 4. Each is
		// shifted into its nibble and masked to 4 bits, and a null cell counts as 0. A value of 17
		// keeps only 1. A value of -1 in column 5 becomes 0xF000, which splitAttribNibbles reads
		// back as -1. A null row packs to 0.
		int attribVal = 0;

		if ( null != attribList )
		{
			attribVal |= ( attribList.get( 2 ) != null ? (int)attribList.get( 2 ) : 0x00000000 ) & 0x0000000F;
			attribVal |= ( ( attribList.get( 3 ) != null ? (int)attribList.get( 3 ) : 0x00000000 ) << 4 ) & 0x000000F0;
			attribVal |= ( ( attribList.get( 4 ) != null ? (int)attribList.get( 4 ) : 0x00000000 ) << 8 ) & 0x00000F00;
			attribVal |= ( ( attribList.get( 5 ) != null ? (int)attribList.get( 5 ) : 0x00000000 ) << 12 ) & 0x0000F000;
		}

		return attribVal;
	}

	/**
	 * Set the motion sequencer table.
	 *
	 * @param seqTableValues table values to set
	 */
	public void setSeqTable( Vector<Vector<Object>> seqTableValues )
	{
		// Replaces all eight per-segment vectors with new ones, then copies at most 64 rows in the
		// getSeqTable column layout. Column 0, the segment number, is skipped. Vectors handed out
		// before this call are left unchanged. Every row must have at least 12 columns, and each
		// cell must match the type it is cast to.
		commandValues = new Vector<Integer>( 64 );
		attribValues = new Vector<Integer>( 64 );
		useAxisDataValues = new Vector<Boolean>( 64 );
		param1Values = new Vector<AdcDataOperand>( 64 );
		param2Values = new Vector<AdcDataOperand>( 64 );
		param3Values = new Vector<AdcDataOperand>( 64 );
		param4Values = new Vector<AdcDataOperand>( 64 );
		seqComments = new Vector<String>( 64 );

		for ( int idx = 0; idx < seqTableValues.size() && idx < 64; idx++ )
		{
			Vector<Object> segmentData = seqTableValues.get( idx );
			// Don't include segment number (index 0) in table storage.

			// Command ID
			Integer cmdId = (Integer)segmentData.get( 1 );
			// A null command cell is stored as 0 (None). Other cells are stored as given,
			// including nulls.
			commandValues.add( idx, ( cmdId != null ? cmdId : 0 ) );

			// Method to pack attrib nibbles
			int attribValue = packNibbles( segmentData );
			attribValues.add( idx, attribValue );

			useAxisDataValues.add( idx, (Boolean)segmentData.get( 6 ) );
			param1Values.add( idx, (AdcDataOperand)segmentData.get( 7 ) );
			param2Values.add( idx, (AdcDataOperand)segmentData.get( 8 ) );
			param3Values.add( idx, (AdcDataOperand)segmentData.get( 9 ) );
			param4Values.add( idx, (AdcDataOperand)segmentData.get( 10 ) );
			seqComments.add( idx, (String)segmentData.get( 11 ) );
		}
	}

	public void setEnable( boolean enable )
	{
		this.enable = enable;
	}

	/**
	 * This and the other vector setters store the caller's vector itself without copying, so later
	 * changes by the caller show up in this model.
	 */
	public void setCommandValues( Vector<Integer> commandValues )
	{
		this.commandValues = commandValues;
	}

	public void setAttribValues( Vector<Integer> attribValues )
	{
		this.attribValues = attribValues;
	}

	public void setUseAxisDataValues( Vector<Boolean> useAxisDataValues )
	{
		this.useAxisDataValues = useAxisDataValues;
	}

	public void setParam1Values( Vector<AdcDataOperand> param1Values )
	{
		this.param1Values = param1Values;
	}

	public void setParam2Values( Vector<AdcDataOperand> param2Values )
	{
		this.param2Values = param2Values;
	}

	public void setParam3Values( Vector<AdcDataOperand> param3Values )
	{
		this.param3Values = param3Values;
	}

	public void setParam4Values( Vector<AdcDataOperand> param4Values )
	{
		this.param4Values = param4Values;
	}

	public void setSeqComments( Vector<String> newSeqComments )
	{
		this.seqComments = newSeqComments;
	}

	public void setStopOpt( int stopOpt )
	{
		this.stopOpt = stopOpt;
	}

	public void setChannelNbr( int channelNbr )
	{
		this.channelNbr = channelNbr;
	}

	public void setTriggerInput( int triggerInput )
	{
		this.triggerInput = triggerInput;
	}

	public void setTriggerEdge( int triggerEdge )
	{
		this.triggerEdge = triggerEdge;
	}

	public void setNumberSegments( int numberSegments )
	{
		this.numberSegments = numberSegments;
	}

	public void setResetTableToSegmentId( int resetTableToSegmentId )
	{
		this.resetTableToSegmentId = resetTableToSegmentId;
	}

	public void setLastViewedTabIndex( int lastViewedTabIndex )
	{
		this.lastViewedTabIndex = lastViewedTabIndex;
	}

	public void setMultiAxisSelection( int multiAxisSelection )
	{
		this.multiAxisSelection = multiAxisSelection;
	}

	@Override
	public void setModuleName( String moduleName )
	{
		this.moduleName = moduleName;
	}

	public void setUdiModuleName( String udiModuleName )
	{
		this.udiModuleName = udiModuleName;
	}

	@Override
	public void setChannelName( String channelName )
	{
		// stub method here for interface - not needed by this model.
	}

	public void setUseZAxisOpt( boolean useZAxisOpt )
	{
		this.useZAxisOpt = useZAxisOpt;
	}

	public void setUseToolAxisOpt( boolean useToolAxisOpt )
	{
		this.useToolAxisOpt = useToolAxisOpt;
	}

	public void setHiddenComments( boolean hiddenComments )
	{
		this.hiddenComments = hiddenComments;
	}

	public void setMoveStatus( AdcDataOperand moveStatus )
	{
		this.moveStatus = moveStatus;
	}

	public void setCurrentSegment( AdcDataOperand currentSegment )
	{
		this.currentSegment = currentSegment;
	}

	public void setSeqOutputArray( AdcDataOperand seqOutputArray )
	{
		this.seqOutputArray = seqOutputArray;
	}

	public void setSeqInputArray( AdcDataOperand seqInputArray )
	{
		this.seqInputArray = seqInputArray;
	}

	public void setVarInputArray( AdcDataOperand varInputArray )
	{
		this.varInputArray = varInputArray;
	}

	public void setLINVelocity( AdcDataOperand linVelocity )
	{
		this.linVelocity = linVelocity;
	}

	public void setLINRamps( AdcDataOperand linRamps )
	{
		this.linRamps = linRamps;
	}

	public void setLINJerk( AdcDataOperand linJerk )
	{
		this.linJerk = linJerk;
	}

	public void setAxisNames( Vector<String> axisNames )
	{
		this.axisNames = axisNames;
	}

	public void setXAxisValues( Vector<AdcDataOperand> xAxisValues )
	{
		this.xAxisValues = xAxisValues;
	}

	public void setYAxisValues( Vector<AdcDataOperand> yAxisValues )
	{
		this.yAxisValues = yAxisValues;
	}

	public void setZAxisValues( Vector<AdcDataOperand> zAxisValues )
	{
		this.zAxisValues = zAxisValues;
	}

	public void setToolAxisValues( Vector<AdcDataOperand> toolAxisValues )
	{
		this.toolAxisValues = toolAxisValues;
	}

	public void setAxisUnits( Vector<String> axisUnits )
	{
		this.axisUnits = axisUnits;
	}

	public void setLoopCount( AdcDataOperand loopCount )
	{
		this.loopCount = loopCount;
	}

	public void setInProgressBit( AdcDataOperand progressBit )
	{
		this.inProgressBit = progressBit;
	}

	public void setCompleteBit( AdcDataOperand completeBit )
	{
		this.completeBit = completeBit;
	}

	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		// Adds the single block-level operands first, even when null, then every axis operand in
		// X, Y, Z, Tool order. Parameter operands come last, grouped by parameter number: all
		// parameter 1 entries, then all parameter 2 entries, and so on. getStatusOperands casts
		// the result to ArrayList, so this must keep building one.
		List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
		operands.add( getInProgressBit() );
		operands.add( getCompleteBit() );
		operands.add( getMoveStatus() );
		operands.add( getCurrentSegment() );
		operands.add( getLoopCount() );
		operands.add( getSeqOutputArray() );
		operands.add( getSeqInputArray() );
		operands.add( getVarInputArray() );
		operands.add( getLINVelocity() );
		operands.add( getLINRamps() );
		operands.add( getLINJerk() );
		operands.addAll( getXAxisValues() );
		operands.addAll( getYAxisValues() );
		operands.addAll( getZAxisValues() );
		operands.addAll( getToolAxisValues() );

		// Copies the parameter vectors into a new list so that dropping nulls below does not touch
		// the stored vectors. Unlike the block-level operands, null parameters are left out.
		List<AdcDataOperand> opList = new ArrayList<AdcDataOperand>( getParam1Values() );
		opList.addAll( getParam2Values() );
		opList.addAll( getParam3Values() );
		opList.addAll( getParam4Values() );

		Iterator<AdcDataOperand> iter;
		iter = null != opList ? opList.iterator() : null;
		while ( null != iter && iter.hasNext() )
		{
			AdcDataOperand op = iter.next();
			if ( null != op )
			{
				operands.add( op );
			}
		}

		return operands;
	}

	@Override
	public Object clone()
	{
		// Creates an empty instance and lets copy fill every field, so clone and copy always copy
		// the same set of fields.
		return copy( new AdcInst_MMSEQ() );
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object copy( Object obj )
	{
		// Fields are copied only when the target is this type; otherwise only the base-class copy
		// runs. Vector.clone is shallow, so each vector is new but its elements are shared.
		// Operands inside parameter and axis vectors are therefore the same objects in both
		// instances, while the single block-level operands are cloned one by one. The base copy
		// runs last and its result is returned.
		if ( obj instanceof AdcInst_MMSEQ )
		{
			AdcInst_MMSEQ inst = (AdcInst_MMSEQ)obj;

			inst.enable = this.enable;
			inst.useZAxisOpt = this.useZAxisOpt;
			inst.useToolAxisOpt = this.useToolAxisOpt;
			inst.hiddenComments = this.hiddenComments;

			inst.stopOpt = this.stopOpt;
			inst.channelNbr = this.channelNbr;
			inst.numberSegments = this.numberSegments;
			inst.resetTableToSegmentId = this.resetTableToSegmentId;
			inst.lastViewedTabIndex = this.lastViewedTabIndex;
			inst.triggerInput = this.triggerInput;
			inst.triggerEdge = this.triggerEdge;
			inst.multiAxisSelection = this.multiAxisSelection;
			inst.moduleName = this.moduleName;
			inst.udiModuleName = this.udiModuleName;

			inst.commandValues = this.commandValues != null ? (Vector<Integer>)this.commandValues.clone() : null;
			inst.attribValues = this.attribValues != null ? (Vector<Integer>)this.attribValues.clone() : null;
			inst.useAxisDataValues = this.useAxisDataValues != null ? (Vector<Boolean>)this.useAxisDataValues.clone()
					: null;
			inst.param1Values = this.param1Values != null ? (Vector<AdcDataOperand>)this.param1Values.clone() : null;
			inst.param2Values = this.param2Values != null ? (Vector<AdcDataOperand>)this.param2Values.clone() : null;
			inst.param3Values = this.param3Values != null ? (Vector<AdcDataOperand>)this.param3Values.clone() : null;
			inst.param4Values = this.param4Values != null ? (Vector<AdcDataOperand>)this.param4Values.clone() : null;
			inst.seqComments = this.seqComments != null ? (Vector<String>)this.seqComments.clone() : null;

			inst.inProgressBit = this.inProgressBit != null ? (AdcDataOperand)this.inProgressBit.clone() : null;
			inst.completeBit = this.completeBit != null ? (AdcDataOperand)this.completeBit.clone() : null;
			inst.moveStatus = this.moveStatus != null ? (AdcDataOperand)this.moveStatus.clone() : null;
			inst.currentSegment = this.currentSegment != null ? (AdcDataOperand)this.currentSegment.clone() : null;
			inst.seqOutputArray = this.seqOutputArray != null ? (AdcDataOperand)this.seqOutputArray.clone() : null;
			inst.seqInputArray = this.seqInputArray != null ? (AdcDataOperand)this.seqInputArray.clone() : null;
			inst.varInputArray = this.varInputArray != null ? (AdcDataOperand)this.varInputArray.clone() : null;
			inst.loopCount = this.loopCount != null ? (AdcDataOperand)this.loopCount.clone() : null;

			inst.linVelocity = this.linVelocity != null ? (AdcDataOperand)this.linVelocity.clone() : null;
			inst.linRamps = this.linRamps != null ? (AdcDataOperand)this.linRamps.clone() : null;
			inst.linJerk = this.linJerk != null ? (AdcDataOperand)this.linJerk.clone() : null;

			inst.axisNames = this.axisNames != null ? (Vector<String>)this.axisNames.clone() : null;
			inst.xAxisValues = this.xAxisValues != null ? (Vector<AdcDataOperand>)this.xAxisValues.clone() : null;
			inst.yAxisValues = this.yAxisValues != null ? (Vector<AdcDataOperand>)this.yAxisValues.clone() : null;
			inst.zAxisValues = this.zAxisValues != null ? (Vector<AdcDataOperand>)this.zAxisValues.clone() : null;
			inst.toolAxisValues = this.toolAxisValues != null ? (Vector<AdcDataOperand>)this.toolAxisValues.clone()
					: null;
			inst.axisUnits = this.axisUnits != null ? (Vector<String>)this.axisUnits.clone() : null;
		}

		return super.copy( obj );
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
	{
		// Builds two lists in matching order, one label per operand, and passes them to
		// toTunableEntries. Numbering restarts at 1 for each parameter group: three parameter 1
		// entries give "Seg 1 Param1 " to "Seg 3 Param1 ", and then "Seg 1 Param2 " follows. Null
		// operands are included here, unlike in getDataOperands.
		List<AdcDataOperand> dataOps = new ArrayList<AdcDataOperand>();
		List<AdcDataOperand> param1Vals = getParam1Values();
		List<String> descriptions = new ArrayList<String>();
		for ( int idx = 1; idx <= param1Vals.size(); idx++ )
			descriptions.add( "Seg " + idx + " Param1 " );
		dataOps.addAll( param1Vals );

		List<AdcDataOperand> param2Vals = getParam2Values();
		for ( int idx = 1; idx <= param2Vals.size(); idx++ )
			descriptions.add( "Seg " + idx + " Param2 " );
		dataOps.addAll( param2Vals );

		List<AdcDataOperand> param3Vals = getParam3Values();
		for ( int idx = 1; idx <= param3Vals.size(); idx++ )
			descriptions.add( "Seg " + idx + " Param3 " );
		dataOps.addAll( param3Vals );

		List<AdcDataOperand> param4Vals = getParam4Values();
		for ( int idx = 1; idx <= param4Vals.size(); idx++ )
			descriptions.add( "Seg " + idx + " Param4 " );
		dataOps.addAll( param4Vals );
		return filterConstOperands( descriptions, dataOps );
	}

	@Override
	public void update()
	{
		// The base update runs first, then the tab index is clamped from above only. Values below
		// zero are left alone.
		super.update();
		if ( this.lastViewedTabIndex > 1 )
			this.lastViewedTabIndex = 1; // We only have two tabs
	}

	@Override
	public String getInstructionName()
	{
		return "MMSEQ";
	}

	public String generateCode()
	{
		return "MMSEQ";
	}

	@Override
	public boolean isUdiSupported()
	{
		// Depends only on the UDI_MOTION firmware feature flag, not on any state of this block.
		return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "\nAdcInst_MMSEQ::" );
		sb.append( super.toString() );
		return sb.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		// Returns the same operands as getDataOperands, in the same order and including its nulls,
		// as an array. The cast relies on getDataOperands building an ArrayList.
		ArrayList<AdcDataOperand> statusOperands = (ArrayList<AdcDataOperand>)getDataOperands();
		AdcDataOperand[] statusOpArray = new AdcDataOperand[statusOperands.size()];
		for ( int i = 0; i < statusOperands.size(); i++ )
		{
			statusOpArray[i] = statusOperands.get( i );
		}
		return statusOpArray;
	}

	/**
	 * Uses the attribute 1 axis codes 10 to 13. Any other value, including 0, reads "None".
	 */
	public String getSingleAxisSelectionText( int nValue )
	{
		String axisSelText = "None";
		if ( nValue == 10 )
		{
			axisSelText = "X-Axis";
		}
		else if ( nValue == 11 )
		{
			axisSelText = "Y-Axis";
		}
		else if ( nValue == 12 )
		{
			axisSelText = "Z-Axis";
		}
		else if ( nValue == 13 )
		{
			axisSelText = "Tool Axis";
		}
		return axisSelText;
	}

	/**
	 * Compares against MultiaxisSelection ordinals, matching how multiAxisSelection is stored.
	 * NONE and any out-of-range value both read "None".
	 */
	public String getMultiAxisSelectionText( int nValue )
	{
		String axisSelText = "None";
		if ( nValue == MultiaxisSelection.XY.ordinal() )
		{
			axisSelText = "X and Y Axes";
		}
		else if ( nValue == MultiaxisSelection.XZ.ordinal() )
		{
			axisSelText = "X and Z Axes";
		}
		else if ( nValue == MultiaxisSelection.YZ.ordinal() )
		{
			axisSelText = "Y and Z Axes";
		}
		else if ( nValue == MultiaxisSelection.XYZ.ordinal() )
		{
			axisSelText = "X, Y, and Z Axes";
		}
		return axisSelText;
	}

	/**
	 * Builds a list of attrib1-4 descriptions
	 *
	 * @param nCommand command id
	 * @param nAttrib packed attribute nibbles
	 * @return list of all attribute 1-4 descriptions for given segment
	 */
	private Object describeAttribs( int nCommand, int nAttrib )
	{
		// Looks up each of the four nibbles in the command's option values and joins the matching
		// names with ", ". A value that is not listed contributes an empty string. Example:
		// SingleAxisPosMove with 0x211A reads "X-Axis, Absolute Mode, Linear Ramps, Use Targ
		// Sign". A command with no attributes and packed value 0 reads ", , , ", because each
		// default list maps 0 to a blank name.
		String attrib = "";

		Vector<Vector<Object>> attribData = MMSEQCommandCodes.GetAttributeData( nCommand );

		Vector<Object> attr1 = attribData.get( 0 );
		List<Integer> attr1ValuesList = (List<Integer>)attr1.get( 1 );
		List<String> attr1DescriptionList = (List<String>)attr1.get( 0 );
		int attr1ValueIdx = attr1ValuesList.indexOf( ( nAttrib & 0x0000000F ) );
		attrib = ( attr1ValueIdx != -1 ? attr1DescriptionList.get( attr1ValueIdx ) : "" );

		Vector<Object> attr2 = attribData.get( 1 );
		List<Integer> attr2ValuesList = (List<Integer>)attr2.get( 1 );
		List<String> attr2DescriptionList = (List<String>)attr2.get( 0 );
		int attr2ValueIdx = attr2ValuesList.indexOf( ( nAttrib & 0x000000F0 ) >> 4 );
		String attrib2 = ( attr2ValueIdx != -1 ? attr2DescriptionList.get( attr2ValueIdx ) : "" );
		attrib += ", " + ( attrib2 );

		Vector<Object> attr3 = attribData.get( 2 );
		List<Integer> attr3ValuesList = (List<Integer>)attr3.get( 1 );
		List<String> attr3DescriptionList = (List<String>)attr3.get( 0 );
		int attr3ValueIdx = attr3ValuesList.indexOf( ( nAttrib & 0x00000F00 ) >> 8 );
		String attrib3 = ( attr3ValueIdx != -1 ? attr3DescriptionList.get( attr3ValueIdx ) : "" );
		attrib += ", " + ( attrib3 );

		Vector<Object> attr4 = attribData.get( 3 );
		List<Integer> attr4ValuesList = (List<Integer>)attr4.get( 1 );
		List<String> attr4DescriptionList = (List<String>)attr4.get( 0 );
		// A stored nibble of 15 stands for -1, as in splitAttribNibbles
		int attr4Nibble = ( nAttrib & 0x0000F000 ) >> 12;
		int attr4ValueIdx = attr4ValuesList.indexOf( attr4Nibble == 15 ? -1 : attr4Nibble );
		String attrib4 = ( attr4ValueIdx != -1 ? attr4DescriptionList.get( attr4ValueIdx ) : "" );
		attrib += ", " + ( attrib4 );

		return attrib;
	}

	/**
	 * Returns a set of {@link AdcDataOperand}, one for each containing the 'X', 'Y', 'Z' and
	 * 'Tool' axis values for an index in the command table.
	 */
	private Vector<AdcDataOperand> axisValuesAt( int index )
	{
		// Takes the operand at the same index from each axis vector. Index 0 collects the X, Y, Z
		// and Tool positions, 1 the ramps, 2 the jerks and 3 the velocities. Every axis vector
		// must have more than index entries, or Vector.get throws.
		Vector<AdcDataOperand> xyzt = new Vector<AdcDataOperand>();
		xyzt.add( getXAxisValues().get( index ) );
		xyzt.add( getYAxisValues().get( index ) );
		xyzt.add( getZAxisValues().get( index ) );
		xyzt.add( getToolAxisValues().get( index ) );
		return xyzt;
	}

	@Override
	public LabeledAttributes getLabeledAttributes( AnalogyOptions options )
	{
		// Starts from the base block's attributes, then adds the block-level operands, an "Axis
		// Definitions" set, the segment count, a "Segments" set and the stop setup, in that order.
		final LabeledAttributes summaryAttributes = super.getLabeledAttributes( options );
		summaryAttributes.add( "Module Name:", getModuleName() );
		summaryAttributes.add( "Sequence Input", getSeqInputArray() );
		summaryAttributes.add( "LIN Velocity", getLINVelocity() );
		summaryAttributes.add( "LIN Ramps", getLINRamps() );
		summaryAttributes.add( "LIN Jerk", getLINJerk() );
		summaryAttributes.add( "In Progress", getInProgressBit() );
		summaryAttributes.add( "Complete", getCompleteBit() );
		summaryAttributes.add( "Move Status", getMoveStatus() );
		summaryAttributes.add( "Current Segment", getCurrentSegment() );
		summaryAttributes.add( "Loop Count", getLoopCount() );
		summaryAttributes.add( "Sequence Output", getSeqOutputArray() );
		summaryAttributes.add( "Multi-axis Selection", getMultiAxisSelectionText( getMultiAxisSelection() ) );

		// Get axes attribute sets.
		List<String> axisNames = getAxisNames();
		// Each set is one property across all four axes, not one axis. This reads four entries
		// from every axis vector, so all four must be filled.
		Vector<AdcDataOperand> xyzt = axisValuesAt( 0 );
		Vector<AdcDataOperand> xyzt1 = axisValuesAt( 1 );
		Vector<AdcDataOperand> xyzt2 = axisValuesAt( 2 );
		Vector<AdcDataOperand> xyzt3 = axisValuesAt( 3 );

		// Converts nothing -- use this converter for actual data values
		AttributeConverter simpleConverter = new AttributeConverter() {
			@Override
			public Object convert( Object value, int segmentNumber )
			{
				return value;
			}
		};

		// This converter only passes the first four values
		AttributeConverter onlyAxesXyzt = new AttributeConverter() {

			@Override
			public Object convert( Object value, int segmentNumber )
			{
				// Passes values at positions 0 to 3 and gives null beyond them, limiting each axis
				// property row to the four axes.
				return ( segmentNumber < 4 ? value : null );
			}
		};

		// Organize all the axes data in a list...
		List<List<?>> axisData = Arrays.asList( axisNames, xyzt, xyzt1, xyzt2, xyzt3 );
		// ...then assign a converter to handle each piece of data.
		List<AttributeConverter> axisConverters = Arrays.asList( simpleConverter, onlyAxesXyzt,
				onlyAxesXyzt, onlyAxesXyzt, onlyAxesXyzt );

		// Add the 'Axis Definitions' attributes to the summary attributes
		summaryAttributes.add( createTableAttribute( "Axis Definitions", axisData, axisConverters, options ) );

		// Final so the anonymous converters below can capture it. Any segment at or past this
		// count is shown as null, or as an empty string for comments.
		final int segmentCount = getNumberSegments();
		// Add the segment count before we compute the set of 'Segments' attributes.
		summaryAttributes.add( "Number of Segments", Integer.valueOf( segmentCount ) );

		// Collect the data sets for each property
		final Vector<Integer> segmentIDs = getCommandValues();
		final Vector<Integer> attribs = getAttribValues();
		final Vector<Boolean> useXyzt = getUseAxisDataValues();
		final Vector<AdcDataOperand> p1s = getParam1Values();
		final Vector<AdcDataOperand> p2s = getParam2Values();
		final Vector<AdcDataOperand> p3s = getParam3Values();
		final Vector<AdcDataOperand> p4s = getParam4Values();
		final Vector<String> comments = getSeqComments();

		AttributeConverter segmentIDNamer = new AttributeConverter() {
			@Override
			public Object convert( Object value, int segment )
			{
				// Shows the command name for used segments. The stored value must be a defined
				// code, or GetCommandName throws.
				return segment < segmentCount ? MMSEQCommandCodes.GetCommandName( (Integer)value )
						: null;
			}
		};

		AttributeConverter segmentAttribs = new AttributeConverter() {
			@Override
			public Object convert( Object value, int segment )
			{
				Object descr = null;
				if ( segment < segmentCount )
				{
					// Attribute meanings depend on the command, so the command at the same index
					// is read to interpret the packed value. For example, segment 0 with command 3
					// and 0x211A reads as the single-axis move description.
					final int segmentID = ( segmentIDs != null ? segmentIDs.get( segment ) : 0 );
					descr = describeAttribs( segmentID, (Integer)value );
				}
				return descr;
			}
		};

		AttributeConverter segmentEnabler = new AttributeConverter() {
			@Override
			public Object convert( Object value, int segment )
			{
				// A used segment shows "Chk" when its axis flag is true and "_ " when false. The
				// flag must not be null.
				return segment < segmentCount ? ( (Boolean)value ? "Chk" : "_ " ) : null;
			}
		};

		AttributeConverter segmentValue = new AttributeConverter() {
			@Override
			public Object convert( Object value, int segment )
			{
				return segment < segmentCount ? value : null;
			}
		};

		AttributeConverter segmentValue2 = new AttributeConverter() {
			@Override
			public Object convert( Object value, int segment )
			{
				// Same as segmentValue, except unused comment cells become an empty string instead
				// of null.
				return segment < segmentCount ? value : "";
			}
		};

		// Data lists and converters are matched by position: commands are named, attributes
		// described, use-axis flags marked, the four parameters passed through, and comments
		// passed through with blanks.
		List<List<?>> segData = Arrays.asList( segmentIDs, attribs, useXyzt, p1s, p2s, p3s, p4s, comments );
		List<AttributeConverter> segmentConverters = Arrays.asList( segmentIDNamer, segmentAttribs, segmentEnabler,
				segmentValue, segmentValue, segmentValue, segmentValue, segmentValue2 );

		summaryAttributes.add( createTableAttribute( "Segments", segData, segmentConverters, options ) );

		// A stopOpt of 0 reads "Immediate Stop", and any other value reads "Stop at Maximum Decel
		// Rate".
		summaryAttributes.add( "Stop Setup", ( getStopOpt() == 0 ? "Immediate Stop" : "Stop at Maximum Decel Rate" ) );

		return summaryAttributes;
	}

}
