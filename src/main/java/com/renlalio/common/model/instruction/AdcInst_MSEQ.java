/*
 * Models a motion sequencer instruction: channel and trigger settings, a set of status and
 * parameter data operands, and a table of up to MAX_SEQ_SEGS segments. The table is stored as four
 * index-aligned vectors holding command ids, packed attribute bytes, first parameter operands and
 * second parameter operands. The nested SeqCommand enum maps command ids to names and to the
 * option lists for each command's two attributes. The class uses it to build editor data and to
 * turn stored numbers back into text. getSeqTable unpacks the vectors into 25 rows padded with
 * zeros and nulls, and setSeqTable packs edited rows back. copy/clone, getDataOperands,
 * getTunableOperands and getLabeledAttributes expose the same state to the rest of the model, and
 * the annotated getters carry it to and from XML.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import unnamed.FirmwareFeatures;
import unnamed.IoPointHelper;

/**
 * Entry i of each of the four segment vectors describes segment i+1, so the vectors must stay
 * aligned. Readers treat a missing trailing entry as 0 or null, which means the vectors may hold
 * fewer than MAX_SEQ_SEGS entries.
 */
public class AdcInst_MSEQ extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.AmcNameInstruction
{
   private boolean           enable                = false;
   private boolean           enableTriggerStartOpt = false;

   /**
    * getLabeledAttributes shows 0 as "Immediate Stop" and any other value as "Stop at Maximum
    * Decel Rate".
    */
   private int               stopOpt               = 0;
   private int               channelNbr            = 0;
   /**
    * getTriggerEdgeText reads 0 as "Rising" and every other value as "Falling".
    */
   private int               triggerEdge           = 0;
   /**
    * Input point number; getTriggerInputText resolves it to a label against moduleName.
    */
   private int               triggerInput          = 0;

   private int               resetTableToSegmentId = 1;
   /**
    * Kept apart from the vector lengths. setSeqTable never updates it, and getLabeledAttributes
    * describes only the first numberSegments rows of the table.
    */
   private int               numberSegments        = 2;

   private String                                   moduleName        = "";
   private String                                   channelName       = null;

   private String                                   udiModuleName     = null;
   private String                                   udiChannelName    = null;

   private AdcDataOperand                           rampRate               = null;
   private AdcDataOperand                           jerk                   = null;
   private AdcDataOperand                           seqInputArray          = null;
   private AdcDataOperand                           seqOutputArray         = null;
   private AdcDataOperand                           moveStatus             = null;
   private AdcDataOperand                           currentSegment         = null;
   private AdcDataOperand                           inProgressBit          = null;
   private AdcDataOperand                           completeBit            = null;
   
   // The following have to follow along with the segment table below
   private Vector<Integer>                          commandValues         = new Vector<Integer>(MAX_SEQ_SEGS);   
   /**
    * One int per segment: attribute 1 in bits 0-7 and attribute 2 in bits 8-15, as written by
    * packAttributes. splitAttribBytes also reads bits 16-23 as a third byte.
    */
   private Vector<Integer>                          attribValues          = new Vector<Integer>(MAX_SEQ_SEGS);   
   /**
    * Entries may be null, for example when an edited row had no operand in that column;
    * getDataOperands skips such nulls.
    */
   private Vector<AdcDataOperand>                   param1Values          = new Vector<AdcDataOperand>(MAX_SEQ_SEGS);
   private Vector<AdcDataOperand>                   param2Values          = new Vector<AdcDataOperand>(MAX_SEQ_SEGS);

   /**
    * A compile-time constant, so the vector capacities in the field initializers above already see
    * 25 even though it is declared below them.
    */
   public static final int MAX_SEQ_SEGS = 25;

   /**
    * Ids do not follow declaration order: WaitDist is 17 but is declared between RelPosMove and
    * WaitInput. Code that iterates values() therefore sees declaration order, while code that
    * filters or ranges works on ids.
    */
   private enum SeqCommand
   {
      None(                   0, "No Op"),
      RAWVel(                 1, "RAW Velocity"),
      RampVel(                2, "Ramp To Velocity"),
      Idle(                   3, "Idle"),
      AbsLinPosMove(          4, "Absolute/Linear Position Move"),
      AbsRotPosMove(          5, "Absolute/Rotary Position Move"),
      RelPosMove(             6, "Relative Position Move"),
      WaitDist(               17, "Wait For Distance"),
      WaitInput(              7, "Wait For Input"),
      WaitAtVel(              8, "Wait For At Velocity"),
      WaitPos(                9, "Wait For Position"),
      WaitZeroVel(            10,"Wait For Zero Velocity"),
      WaitSeqIn(              11,"Wait For Seq Input"),
      WaitMovComp(            12,"Wait For Pos Move Complete"),
      DwellTmr(               13,"Dwell Timer"),
      OutputCtl(              14,"Output Control"),
      SeqOut(                 15,"Write Seq Output"),
      RstTbl(                 16,"Jump"),
      ForLoop(                18,"For (Loop Cond.)"),
      NextLoop(               19,"Next (Loop)"),
      BreakLoop(              20,"Break (Loop)"),
      Do(                     21,"Do (Loop)"),
      While(                  22,"While(Loop Cond.)");
      
      private int nCommandCode;
      private String strCommandName;
      
      /**
       * Filled once in the static block below. A lookup of an id that no constant uses returns
       * null.
       */
      private static Map<Integer, SeqCommand> m_idToCommand = new HashMap<Integer, SeqCommand>(); // nId -> SeqCommand
      private static Map<String, SeqCommand> m_descToCommand = new HashMap<String, SeqCommand>();
      /**
       * A TreeMap, so iterating it yields descriptions sorted by id rather than in declaration
       * order.
       */
      private static Map<Integer, String> m_idToDescription = new TreeMap<Integer, String>();     // nId -> Description (can be turned into list)

      /**
       * Runs after every constant has been constructed and after the maps above are created, so
       * every id and name is registered before any static lookup. Ids and names are all distinct
       * here; a duplicate would silently replace the earlier entry.
       */
      static
      {
         for(SeqCommand command : SeqCommand.values())
         {
            m_idToCommand.put(command.getId(), command);
            m_idToDescription.put(command.getId(), command.getName());
            m_descToCommand.put(command.getName(), command);
         }
      }
   
      SeqCommand(int nCommandCode, String strCommandName)
      {
         this.nCommandCode = nCommandCode;
         this.strCommandName = strCommandName;
      }
      
      /**
       * Builds the choices for attribute 1 as a two-element vector: element 0 is the description
       * list and element 1 is the value list, matched by index. For RAWVel, "Negative" sits at
       * index 1 in the first list and maps to 0 in the second. A null command cannot be switched
       * on and throws NullPointerException.
       */
      private static Vector<Object> getParam1Options(SeqCommand command)
      {
         List list1;
         List list2;

         switch(command)
         {
           case RAWVel:
           case RampVel:
              list1 = Arrays.asList("Positive", "Negative", "Use Velocity Sign");
              list2 = Arrays.asList(1, 0, 2);
              break;

           case RelPosMove:
           case AbsLinPosMove:
           case AbsRotPosMove:
              list1 = Arrays.asList("Linear Ramps", "SCurve Ramps");
              list2 = Arrays.asList(1, 2);
              break;

           case WaitSeqIn:
           case SeqOut:
           case While:
           case BreakLoop:
              list1 = Arrays.asList("False", "True");
              list2 = Arrays.asList(1, 2);
              break;

           // Input and output point choices come from AdcAmcModule.AMC_INFO. They follow whatever
           // point set it reports, and the two lists it returns must have equal length.
           case WaitInput:
              list1 = AdcAmcModule.AMC_INFO.GetGeneralInputPointDescriptions();
              list2 = AdcAmcModule.AMC_INFO.GetGeneralInputPoints();
              break;

           case OutputCtl:
              list1 = AdcAmcModule.AMC_INFO.GetGeneralOutputPointDescriptions();
              list2 = AdcAmcModule.AMC_INFO.getGPOutputPoints();
              break;
              
           // Commands without attribute 1 get a single blank description mapped to 0, so index
           // lookups still find a value of 0.
           default:
              list1 = Arrays.asList("");
              list2 = Arrays.asList(0);
              break;
         }

         Vector<Object> options1 = new Vector<Object>(2);
         options1.add(0, list1);          // description list
         options1.add(1, list2);          // value list

         return options1;
      }
      
      /**
       * Same two-list layout as getParam1Options, for attribute 2. Values are not always
       * consecutive: for AbsRotPosMove, "Shortest" maps to 3 while Positive and Negative map to 1
       * and 0.
       */
      private static Vector<Object> getParam2Options(SeqCommand command)
      {
         List list1;
         List list2;

         switch(command)
         {
           case RelPosMove:
              list1 = Arrays.asList("Positive", "Negative", "Use Target Sign");
              list2 = Arrays.asList(1, 0, 2);
              break;
            case AbsRotPosMove:
               list1 = Arrays.asList("Positive", "Negative", "Shortest");
               list2 = Arrays.asList(1, 0, 3);
               break;
            case WaitInput:
              list1 = Arrays.asList("Off", "On", "Off->On", "On->Off");
              list2 = Arrays.asList(1, 2, 3, 4);
              break;
            case OutputCtl:
              list1 = Arrays.asList("Turn On", "Turn Off", "Pulse On", "Pulse Off");
              list2 = Arrays.asList(1, 2, 3, 4);
             break;
           default:
              list1 = Arrays.asList("");
              list2 = Arrays.asList(0);
              break;
         }

         Vector<Object> options1 = new Vector<Object>(2);
         options1.add(0, list1);          // description list
         options1.add(1, list2);          // value list

         return options1;
      }

      public int getId()
      { 
         return nCommandCode;
      }

      public String getName()
      {
         return strCommandName;
      }
      
      /**
       * Returns a two-element vector of option vectors: index 0 for attribute 1 and index 1 for
       * attribute 2, each laid out as [descriptions, values]. An unknown id reaches the switch as
       * null.
       */
      public static Vector<Vector<Object>> GetAttributeData(int commandId)
      {
         Vector<Vector<Object>> attrData = new Vector<Vector<Object>>(2);
         SeqCommand command = m_idToCommand.get(commandId);
         attrData.add(0, getParam1Options(command));     // data for attribute 1. Index 0=description, 1=value
         attrData.add(1, getParam2Options(command));     // data for attribute 2. Index 0=description, 1=value
         return attrData;
      }
      
      /**
       * An id missing from m_idToCommand gives null, and calling getName on it throws
       * NullPointerException.
       */
      public static String GetCommandName(int commandId)
      {
         return m_idToCommand.get(commandId).getName();
      }
      
      public static SeqCommand fromId(int id)
      {
         return m_idToCommand.get(id);
      }
      
      /**
       * Finds the value in the selected value list and returns the description at the same index.
       * For example, command 2 (RampVel) with value 0 and which 1 searches [1, 0, 2], finds index
       * 1, and returns "Negative". A which other than 1 or 2 returns "".
       */
      public static String GetAttributeName(int commandId, int value, int which)
      {
         String description = "";
         SeqCommand command = m_idToCommand.get(commandId);   // Get the command
         Vector<Object> param = null;

         if (which == 1)
         {
            param = getParam1Options(command);     // fetch the param description
         }
         else if (which == 2)
         {
            param = getParam2Options(command);
         }

         if (param != null)    // valid attribute selector?
         {
            try
            {
               // A value that is not in the list gives indexOf -1, so get(-1) throws. The empty
               // catch then leaves description as "", which is what callers see for an unknown
               // value.
               List list = (List)param.get(1);     // list of parm values
               int listindex = list.indexOf(value);    // search list for specified value from set
               description = (String)((List)param.get(0)).get(listindex);   // returned described from values list at given index
            } catch(Exception e1)
            {
            }
         }

         return description;
      }

      /**
       * True for ids 17 through 22 (WaitDist, ForLoop, NextLoop, BreakLoop, Do, While). This is
       * the same range that getCommandData hides when AMC_WAVE2 is off.
       */
      public boolean isAdvanced()
      {
         return getId() >= 17 && getId() <= 22;
      }
      
      /**
       * Ids 1, 2, 4, 5 and 6: the velocity and position move commands, which leave out waits,
       * timers, outputs and loop control.
       */
      public static List<Integer> GetMotionCommands()
      {
         return Arrays.asList(RAWVel.getId(), RampVel.getId(), AbsLinPosMove.getId(), AbsRotPosMove.getId(), RelPosMove.getId());
      }
   }
   

   public AdcInst_MSEQ()
   {
      super();
   }


   public AdcInst_MSEQ(String name)
   {
      super(name);
   }

   /**
    * Supplies the base name through the name constructor; every other field keeps its initializer
    * value, such as two segments and a reset target of 1.
    */
   static public AdcInst_MSEQ DefaultInstance()
   {
      return new AdcInst_MSEQ("Motion Sequencer");
   }

   @XmlElement
   public boolean getEnable()
   {
      return enable;
   }
   @XmlElement
   public int getStopOpt()
   {
      return stopOpt;
   }
   @XmlElement
   public int getChannelNbr()
   {
      return channelNbr;
   }
   @XmlElement
   public int getTriggerInput()
   {
      return triggerInput;
   }
   @XmlElement
   public int getTriggerEdge()
   {
      return triggerEdge;
   }
   @XmlElement
   public int getNumberSegments()
   {
	   return numberSegments;
   }
   @XmlElement
   public int getResetTableToSegmentId()
   {
	   return resetTableToSegmentId;
   }

   public String getTriggerInputText()
   {
      return IoPointHelper.getInputPointLabel(getModuleName(), getTriggerInput());
   }

   /**
    * Any value other than 0, including out-of-range values, is shown as "Falling".
    */
   public String getTriggerEdgeText()
   {
      return (getTriggerEdge() == 0) ? "Rising" : "Falling";
   }

   @Override
   @XmlElement
   public String getModuleName()
   {
      return moduleName;
   }

   @XmlElement
   @Override
   public String getChannelName()
   {
      return channelName;
   }

   @XmlElement
   public String getUdiModuleName()
   {
      return udiModuleName;
   }

   @XmlElement
   public String getUdiChannelName()
   {
      return udiChannelName;
   }

   /**
    * Returns whether the trigger start option is enabled.
    */
   @XmlElement
   public boolean getEnableTriggerStartOpt()
   {
      return enableTriggerStartOpt;
   }
   
   @XmlElement
   public AdcDataOperand getInProgressBit()
   {
     return validateOperand(inProgressBit);
   }

   @XmlElement
   public AdcDataOperand getCompleteBit()
   {
     return validateOperand(completeBit);
   }

   @XmlElement
   public AdcDataOperand getMoveStatus()
   {
     return validateOperand(moveStatus);
   }

   @XmlElement
   public AdcDataOperand getCurrentSegment()
   {
     return validateOperand(currentSegment);
   }

   @XmlElement
   public AdcDataOperand getSeqOutputArray()
   {
     return validateOperand(seqOutputArray);
   }
   
   @XmlElement
   public AdcDataOperand getSeqInputArray()
   {
     return validateOperand(seqInputArray);
   }

   @XmlElement
   public AdcDataOperand getRampRate()
   {
      return validateOperand(rampRate);
   }

   @XmlElement
   public AdcDataOperand getJerk()
   {
     return validateOperand(jerk);
   }

   @XmlElement
   public Vector<Integer> getCommandValues()
   {
     return commandValues;
   }

   @XmlElement
   public Vector<Integer> getAttribValues()
   {
     return attribValues;
   }

   @XmlElement
   @XmlJavaTypeAdapter(value = ContainerAdapter.class)
   public Vector<AdcDataOperand> getParam1Values()
   {
     return param1Values;
   }

   @XmlElement
   @XmlJavaTypeAdapter(value = ContainerAdapter.class)
   public Vector<AdcDataOperand> getParam2Values()
   {
     return param2Values;
   }

   /**
    * Splits the 3 byte attribute values into individual bytes (one vector element per segment).
    * @return                Vector of individual bytes.
    */
   private Vector<Vector<Integer>> splitAttribBytes()
   {
      // Always returns exactly MAX_SEQ_SEGS inner vectors, each holding three bytes ordered from
      // low to high.
      Vector<Vector<Integer>> attributes = new Vector<Vector<Integer>>();  // build the vector list
      Vector<Integer> attribValues = getAttribValues();

      for(int i = 0; i < MAX_SEQ_SEGS; i++)
      {
         Vector<Integer> attrList = new Vector<Integer>();  // create a list for the current line
         int attribNum = 0;
         // Segments past the end of attribValues are read as 0, which gives [0, 0, 0].
         if(attribValues.size() > i)
         {
           attribNum = attribValues.get(i);
         }

         // For example, 0x000302 splits into [2, 3, 0]: byte 0 is attribute 1 and byte 1 is
         // attribute 2, which matches packAttributes. Bits 24-31 are dropped.
         attrList.add(attribNum & 0x000000FF);
         attrList.add((attribNum & 0x0000FF00) >> 8);
         attrList.add((attribNum & 0x00FF0000) >> 16);
         attributes.add(attrList);
      }

      return attributes;
   }

   /**
    * Method to return full sequencer table values
    */
   public Vector<Vector<Object>> getSeqTable()
   {
      // Each row has six columns: [segment number from 1, command id, attribute 1, attribute 2,
      // param 1 operand, param 2 operand]. setSeqTable reads the same column indexes, so the two
      // methods must change together.
      Vector<Vector<Object>> seqTable = new Vector<Vector<Object>>();    // create table for storing output entries
      Vector<Vector<Integer>> attributes = splitAttribBytes();

      // the sequencer table is MAX_SEQ_SEGS Elements.
      for(int i = 0; i < MAX_SEQ_SEGS; i++)
      {
        Vector<Object> tableEntry = new Vector<Object>();       // creates an entry for the current index.

        // One-based, so row 0 is labelled segment 1.
        tableEntry.add(i + 1);                  // Segment #
        if(getCommandValues().size() > i)
        {
          tableEntry.add(getCommandValues().get(i));     // Command id
        }
        else
        {
           // Missing commands become 0, which is SeqCommand.None ("No Op").
           tableEntry.add(0);     // Command
        }

        if(attributes.size() > i)
        {
          Vector<Integer> attribVec = attributes.get(i);  // fetch attributes for current row.
          tableEntry.add(attribVec.get(0));  // Attribute 1
          tableEntry.add(attribVec.get(1));  // Attribute 2
        }
        else
        {
           tableEntry.add(0);  // Attribute 1
           tableEntry.add(0);  // Attribute 2
        }

        if(getParam1Values().size() > i)
        {
          AdcDataOperand param = getParam1Values().get(i);
          // The same operand object held in param1Values is passed on through u, so the row refers
          // to the stored data rather than a fresh copy.
          tableEntry.add(validateOperand(param));  // Param 1
        }
        else
        {
           // Missing parameters stay null, never a placeholder operand.
           tableEntry.add(null);  // Param 1
        }

        if(getParam2Values().size() > i)
        {
          AdcDataOperand param = getParam2Values().get(i);
          tableEntry.add(validateOperand(param));  // Param 2
        }
        else
        {
           tableEntry.add(null);  // Param 2
        }

        seqTable.add(tableEntry);           // add newly created row to main table enumeration.
      }

      return seqTable;
   }

   /**
    * Method to return trigger input descriptions
    */
   public Map<Integer, String> getTriggerDesc()
   {
      // Pairs input points with descriptions by position, so the description list must be at least
      // as long as the point list or descs.get fails. A repeated point number keeps only its last
      // description.
      Map<Integer, String> triggerDesc = new HashMap<Integer, String>();
      List <Integer> triggers = AdcAmcModule.AMC_INFO.GetGeneralInputPoints();      // list trigger enums
      List <String> descs = AdcAmcModule.AMC_INFO.GetGeneralInputPointDescriptions(); // get list of descriptions
      int size = triggers.size();                                                   // match input types to descriptions

      for(int i = 0; i < size; i++)
      {
         triggerDesc.put(triggers.get(i), descs.get(i));
      }

      return triggerDesc;
   }

   /**
    * Method to fetch table attributes in the packed format (command in the low byte, attributes in the upper 3 bytes).
    * @return    Command Attribute table.
    */
   public Vector<Integer> getCombinedAttributes()
   {
      // Always MAX_SEQ_SEGS entries; missing commands and attributes count as 0.
      Vector<Integer> comAtrib = new Vector<Integer>(MAX_SEQ_SEGS);    // create vector for storage

      for(int i = 0; i < MAX_SEQ_SEGS; i++)
      {
         int attr1 = 0;
         if(getCommandValues().size() > i)
         {
           attr1 = getCommandValues().get(i);
         }

         int attr23 = 0;
         if(getAttribValues().size() > i)
         {
           attr23 = getAttribValues().get(i);
         }

         // The stored attribute bytes are masked to 24 bits and moved up one byte to make room for
         // the command in the low byte. For example, command 4 with attributes 0x0201 gives
         // (0x0201 << 8) + 4 = 0x020104. Command ids above 255 are cut to their low byte.
         int attribTot = (attr23 & 0x00FFFFFF) << 8;
         attribTot += (attr1 & 0x000000FF);
         comAtrib.add(attribTot);
      }

      return comAtrib;
   }
   
   /**
    * Method to fetch seq table command values.
    */
   public Vector<List> getCommandData()
   {
      // Returns [descriptions, values], matched by index and in enum declaration order, not id
      // order.
      Vector<List> commandData = new Vector<List>(2); // store command table
      List<SeqCommand> commandEnum = Arrays.asList(SeqCommand.values());
      List<Integer> commandVals = new ArrayList<Integer>();       // build value list
      List<String> commandDesc = new ArrayList<String>();         // build description list

      for(SeqCommand command : commandEnum)
      {
         // Without the AMC_WAVE2 feature, every command with id 17 or higher is left out, even
         // though WaitDist is declared before ids 7 through 16. A table saved with those commands
         // still loads, and usesNewFeatures reports them.
         if (!FirmwareFeatures.Feature.AMC_WAVE2.isEnabled() && command.nCommandCode >= SeqCommand.WaitDist.getId())
            continue;
         
         commandVals.add(command.getId());
         commandDesc.add(command.getName());
      }

      commandData.add(commandDesc); // add description list to vector
      commandData.add(commandVals); // add value list to vector

      return commandData;
   }

   /**
    * Method to fetch attribute values for a command.
    * @param nCommandId      Command id of the desired set of attrib 1 and 2.
    * @return                Attribute descriptions and values.
    */
   public Vector<Vector<Object>> getAttributeData(int nCommandId)
   {
      // See SeqCommand.GetAttributeData for the [descriptions, values] layout of each attribute.
      return SeqCommand.GetAttributeData(nCommandId);
   }

   /**
    * Method to look up command name description from command value.
    * @param nCommandId      Command Value
    */
   public String getCommandName(int nCommandId)
   {
      // Throws NullPointerException for an id no SeqCommand uses.
      return SeqCommand.GetCommandName(nCommandId);
   }

   /**
    * Method to look up attribute 1 name description from command and attribute 1 command values.
    * @param nCommandId      Command Value
    * @param nAttribute      Attribute 1 Command Value
    */
   public String getAttr1Name(int nCommandId, int nAttribute)
   {
      // Returns "" when the value is not among the command's attribute 1 choices.
      return SeqCommand.GetAttributeName(nCommandId, nAttribute, 1);
   }

   /**
    * Method to look up attribute 2 name description from command and attribute 2 command values.
    * @param nCommandId      Command Value
    * @param nAttribute      Attribute 2 Command Value
    */
   public String getAttr2Name(int nCommandId, int nAttribute)
   {
      return SeqCommand.GetAttributeName(nCommandId, nAttribute, 2);
   }

   public List<Integer> getMotionCommandIds()
   {
      return SeqCommand.GetMotionCommands();
   }

   /*
    * helper method to combine attrib values into one value.
    * @param seqFormat  sequencer contains the values for the seq entry. index 2 (if exists) contains attrib1, and 3 attrib2.
    * @return   combined attribute value
    */
   private int packAttributes(Vector<Object> seqFormat)
   {
      // For example, a row with attribute 1 = 2 and attribute 2 = 3 packs to 0x0302 = 770. Each
      // value is masked to one byte, so 0x1FF would store as 0xFF. Only bits 0-15 are set, so a
      // third byte read by splitAttribBytes is always 0 after editing. The row needs at least four
      // elements, and columns 2 and 3 must be Integer or null.
      int retVal = 0; // cmd attributes

      if(seqFormat != null)
      {
        retVal |= (seqFormat.get(2) != null) ? (((Integer)seqFormat.get(2)) & 0xFF) : 0x0000;
        retVal |= ((seqFormat.get(3) != null) ? ((((Integer)seqFormat.get(3)) << 8) & 0xFF00) : 0x0000);
      }

      return retVal;
   }

   /**
    * Method to repackage the seq table into the stored format.
    * @param cfgManager    holds the table data in UI friendly format.
    */
   public void setSeqTable(Vector<Vector<Object>> cfgManager)
   {
      Vector<AdcDataOperand> retVal1 = null;

      // Fresh vectors replace the old ones, so a vector obtained earlier from a getter keeps the
      // previous table and is not changed by this edit.
      commandValues = new Vector<Integer>(MAX_SEQ_SEGS);
      attribValues  = new Vector<Integer>(MAX_SEQ_SEGS);
      param1Values  = new Vector<AdcDataOperand>(MAX_SEQ_SEGS);
      param2Values  = new Vector<AdcDataOperand>(MAX_SEQ_SEGS);

      // Rows beyond MAX_SEQ_SEGS are ignored. An empty input clears the table but leaves
      // numberSegments as it was.
      for(int i = 0; (i < cfgManager.size()) && (i < MAX_SEQ_SEGS); i++)
      {
         Vector<Object> seqFormat = cfgManager.get(i); // sequencer contains the values for the seq entry. index 1 contains cmd, 2 contains attrib1, and 3 attrib2.

         // A null command cell is stored as 0 (None).
         commandValues.add(i, (seqFormat.get(1) != null) ?  ((Integer)seqFormat.get(1)) : 0);  // add command to table
         attribValues.add(i,  packAttributes(seqFormat));

         // Rows must have at least six columns. Cells 4 and 5 are cast straight to AdcDataOperand,
         // so a value of another type throws ClassCastException, and null is stored as null.
         param1Values.add(i, (AdcDataOperand)seqFormat.get(4));
         param2Values.add(i, (AdcDataOperand)seqFormat.get(5));
      }
   }


   /*
    *  Setters
    */
   public void setEnable(boolean enable)
   {
      this.enable = enable;
   }
   
   /**
    * Replaces only this vector. Keeping it aligned with attribValues, param1Values and
    * param2Values is up to the caller.
    */
   public void setCommandValues(Vector<Integer> commandValues)
   {
      this.commandValues = commandValues;
   }

   public void setAttribValues(Vector<Integer> attribValues)
   {
      this.attribValues = attribValues;
   }

   public void setParam1Values(Vector<AdcDataOperand> param1Values)
   {
      this.param1Values = param1Values;
   }

   public void setParam2Values(Vector<AdcDataOperand> param2Values)
   {
      this.param2Values = param2Values;
   }

   public void setStopOpt(int stopOpt)
   {
      this.stopOpt = stopOpt;
   }

   public void setChannelNbr(int channelNbr)
   {
      this.channelNbr = channelNbr;
   }

   public void setTriggerInput(int triggerInput)
   {
      this.triggerInput = triggerInput;
   }

   public void setTriggerEdge(int triggerEdge)
   {
      this.triggerEdge = triggerEdge;
   }

   public void setNumberSegments(int nNumberSegments)
   {
      this.numberSegments = nNumberSegments;
   }

   public void setResetTableToSegmentId(int resetTableToSegmentId)
   {
	   this.resetTableToSegmentId = resetTableToSegmentId;
   }

   @Override
   public void setModuleName(String moduleName)
   {
      this.moduleName = moduleName;
   }

   @Override
   public void setChannelName(String channelName)
   {
      this.channelName = channelName;
   }

   public void setUdiModuleName(String udiModuleName)
   {
      this.udiModuleName = udiModuleName;
   }

   public void setUdiChannelName(String udiChannelName)
   {
      this.udiChannelName = udiChannelName;
   }
 
   public void setEnableTriggerStartOpt(boolean enableTriggerChOpt)
   {
      this.enableTriggerStartOpt = enableTriggerChOpt;
   }
   

   public void setMoveStatus(AdcDataOperand moveStatus)
   {
     this.moveStatus = moveStatus;
   }

   public void setCurrentSegment(AdcDataOperand currentSegment)
   {
     this.currentSegment = currentSegment;
   }

   public void setSeqOutputArray(AdcDataOperand seqOutputArray)
   {
     this.seqOutputArray = seqOutputArray;
   }

   public void setSeqInputArray(AdcDataOperand seqInputArray)
   {
     this.seqInputArray = seqInputArray;
   }

   public void setRampRate(AdcDataOperand rampRate)
   {
     this.rampRate = rampRate;
   }
   
   public void setJerk(AdcDataOperand jerk)
   {
     this.jerk = jerk;
   }
   
   public void setInProgressBit(AdcDataOperand inProgressBit)
   {
      this.inProgressBit = inProgressBit;
   }
   
   public void setCompleteBit(AdcDataOperand completeBit)
   {
      this.completeBit = completeBit;
   }

   /**
    * The eight top-level operands come first in a fixed order, followed by the non-null param 1
    * and then param 2 operands in segment order. getStatusOperands copies this list in the same
    * order.
    */
   @Override
   public List<AdcDataOperand> getDataOperands()
   {
      ArrayList<AdcDataOperand> ret = new ArrayList<AdcDataOperand>();

      ret.add(getInProgressBit());
      ret.add(getCompleteBit());
      ret.add(getMoveStatus());
      ret.add(getCurrentSegment());
      ret.add(getSeqOutputArray());
      ret.add(getSeqInputArray());
      ret.add(getRampRate());
      ret.add(getJerk());

      Vector<AdcDataOperand> operands1 = null;

      // Copying into a new ArrayList means the stored vectors themselves are never exposed through
      // the returned list.
      ArrayList<AdcDataOperand> operands = new ArrayList<AdcDataOperand>(getParam1Values());
      operands.addAll(getParam2Values());

      Iterator<AdcDataOperand> i = (operands != null) ? operands.iterator() : null;

      while(i != null && i.hasNext())
      {
         AdcDataOperand operand = i.next();

         // Segments without a parameter leave no gap, so positions past the eighth do not map
         // directly to segment numbers.
         if(operand != null)
         {
            ret.add(operand);
         }
      }

      return ret;
   }

   @Override
   public Object clone()
   {
      // A fresh default instance is filled by copy, which also runs the base class copy.
      return copy(new AdcInst_MSEQ());
   }

   @Override
   public Object copy(Object copyto)
   {
     // If copyto is some other type, only the base class fields are copied.
     if(copyto instanceof AdcInst_MSEQ)
     {
        AdcInst_MSEQ newcopy = (AdcInst_MSEQ)copyto;

        newcopy.enable               = enable;
        newcopy.enableTriggerStartOpt= enableTriggerStartOpt;
        newcopy.stopOpt              = stopOpt;
        newcopy.channelNbr           = channelNbr;
        newcopy.numberSegments       = numberSegments;
        newcopy.resetTableToSegmentId= resetTableToSegmentId;
        newcopy.triggerInput         = triggerInput;
        newcopy.triggerEdge          = triggerEdge;
        newcopy.moduleName           = moduleName;
        newcopy.channelName          = channelName;
        newcopy.udiModuleName        = udiModuleName;
        newcopy.udiChannelName       = udiChannelName;    
        // Vector.clone gives a new vector that holds the same elements, so the segment vectors can
        // be resized separately. The operands inside param1Values and param2Values, however, are
        // shared between original and copy.
        newcopy.commandValues        = (commandValues != null) ? (Vector<Integer>)commandValues.clone() : null;
        newcopy.attribValues         = (attribValues != null) ? (Vector<Integer>)attribValues.clone() : null;
        newcopy.param1Values         = (param1Values != null) ? (Vector<AdcDataOperand>)param1Values.clone() : null;
        newcopy.param2Values         = (param2Values != null) ? (Vector<AdcDataOperand>)param2Values.clone() : null;      
        // The eight top-level operands, unlike the parameter operands, are cloned one by one, so
        // editing them on the copy leaves the original unchanged.
        newcopy.inProgressBit        = (inProgressBit != null) ? (AdcDataOperand)inProgressBit.clone() : null;
        newcopy.completeBit          = (completeBit != null) ? (AdcDataOperand)completeBit.clone() : null;
        newcopy.moveStatus           = (moveStatus != null) ? (AdcDataOperand)moveStatus.clone() : null;
        newcopy.currentSegment       = (currentSegment != null) ? (AdcDataOperand)currentSegment.clone() : null;
        newcopy.seqOutputArray       = (seqOutputArray != null) ? (AdcDataOperand)seqOutputArray.clone() : null;
        newcopy.seqInputArray        = (seqInputArray != null) ? (AdcDataOperand)seqInputArray.clone() : null;
        newcopy.rampRate             = (rampRate != null) ? (AdcDataOperand)rampRate.clone() : null;
        newcopy.jerk                 = (jerk != null) ? (AdcDataOperand)jerk.clone() : null;
      }
      // The base class copy must still run for the shared instruction fields; its return value is
      // what callers receive.
      return super.copy(copyto);
   }

   @Override
   public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
   {
      // Builds two lists that stay matched by index: descriptions and operands. Every param 1
      // entry comes first, then every param 2 entry, then ramp rate and jerk. Null parameter
      // entries are kept, unlike in getDataOperands, so the labels stay matched to segment
      // numbers.
      List<AdcDataOperand> ret = new ArrayList<>();

      List<AdcDataOperand> operands = getParam1Values();
      ArrayList<String> descriptions = new ArrayList<>();

      for(int index = 1; index <= operands.size(); index++)
      {
         // Labels are one-based and end with a trailing space, for example "Seg 3 Param1 " for
         // index 2.
         descriptions.add("Seg " + index + " Param1 ");
      }

      ret.addAll(operands);

      operands = getParam2Values();

      for(int index = 1; index <= operands.size(); index++)
      {
         descriptions.add("Seg " + index + " Param2 ");
      }

      ret.addAll(operands);
      ret.add(getRampRate());
      descriptions.add("Ramp Rate");
      ret.add(getJerk());
      descriptions.add("Jerk");

      // descriptions and ret are passed to o with equal lengths.
      return filterConstOperands(descriptions, ret);
   }

   /**
    * True as soon as one stored command has an id from 17 to 22. Every stored id must belong to a
    * SeqCommand, because fromId returns null for an unknown id and isAdvanced would then fail.
    */
   public boolean usesNewFeatures()
   {
      boolean ret = false;
      for (Integer cmd : getCommandValues())
      {
         if (SeqCommand.fromId(cmd).isAdvanced())
         {
            ret = true;
            break;
         }
      }

      return ret;
   }

   @Override
   public String getInstructionName()
   {
      return "MSEQ";
   }
   
   public String generateCode()
   {
      return "MSEQ";
   }
   
   /**
    * Follows the UDI_MOTION firmware feature flag rather than any field of this instance.
    */
   @Override
   public boolean isUdiSupported()
   {
      return FirmwareFeatures.Feature.UDI_MOTION.isEnabled();
   }
   
   @Override
   public String toString()
   {
      StringBuffer retVal = new StringBuffer();

      retVal.append("\nAdcInst_MSEQ::");
      retVal.append(super.toString());

      return retVal.toString();
   }

/////////////////////////////
// HsModelIfc implementation
/////////////////////////////

   /**
    * @see com.renlalio.common.model.instruction.HsModelIfc#getStatusOperands()
    */
   @Override
   public AdcDataOperand[] getStatusOperands()
   {
      // The cast expects getDataOperands to return an ArrayList, as it does in this class; an
      // override returning another List type would throw ClassCastException.
      ArrayList<AdcDataOperand> list = (ArrayList<AdcDataOperand>)getDataOperands();
      AdcDataOperand[] ret = new AdcDataOperand[list.size()];

      for(int index = 0; index < list.size(); index++)
      {
         ret[index] = list.get(index);
      }

      return ret;
   }

   /**
    * helper method to report seq table attributes.
    * @param nCommand      Command Value
    * @param nAttribute    Packed attribute value
    */
   private Object describeAttributes(int nCommand, int nAttribute)
   {
      // Produces "attr1 description, attr2 description" for one segment. For example, command 6
      // (RelPosMove) with attributes 0x0102 reads low byte 2 as "SCurve Ramps" and byte 1 as 1,
      // "Positive", giving "SCurve Ramps, Positive". A value that does not match leaves its half
      // empty, so two misses give ", ".
      Object retVal = "";

      // these contain the actual designator strings to place in outbound data
      Vector<Vector<Object>> attributeOptions = SeqCommand.GetAttributeData(nCommand); // fetch the attr descs
      Vector<Object> param1Opts = attributeOptions.get(0);
      // Element 1 of each option vector is the value list and element 0 is the description list.
      List<Integer> param1Vals = (List<Integer>)param1Opts.get(1);
      List<String> param1Desc = (List<String>)param1Opts.get(0);
      // cmd attrib 0 is 1st byte of 3 byte cmd attribs
      int nSearchIndex = param1Vals.indexOf(nAttribute & 0x000000FF);
      retVal = (nSearchIndex != -1) ? param1Desc.get(nSearchIndex) : "";

      Vector<Object> param2Opts = attributeOptions.get(1);
      List<Integer> param2Vals = (List<Integer>)param2Opts.get(1);
      List<String> param2Desc = (List<String>)param2Opts.get(0);
      // cmd attrib 1 is 2nd byte of 3 byte cmd attribs
      nSearchIndex = param2Vals.indexOf((nAttribute & 0x0000FF00) >> 8);
      retVal = (String)retVal + ", " + ((nSearchIndex != -1) ? param2Desc.get(nSearchIndex) : "");

      return retVal;
   }

   /**
    * @see com.renlalio.common.model.instruction.HsModelIfc#getLabeledAttributes()
    */
   @Override
   public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
   {
      // Adds this instruction's labelled values on top of the base class labels, in the display
      // order below.
      LabeledAttributes ret = super.getLabeledAttributes(options);

      // top level values
      ret.add("Channel Name:", getChannelName());
      ret.add("Sequence Input", getSeqInputArray());
      ret.add("Ramp Rate", getRampRate());
      ret.add("Jerk", getJerk());
      ret.add("In Progress", getInProgressBit());
      ret.add("Complete", getCompleteBit());
      ret.add("Move Status", getMoveStatus());
      ret.add("Current Segment", getCurrentSegment());
      ret.add("Sequence Output", getSeqOutputArray());
      
      // Captured for the converters, which blank every row at or past this count, so only the
      // configured segments are described even though the vectors may hold up to 25 entries.
      int segmentCount = getNumberSegments();
      ret.add("Number of Segments", segmentCount);

      final Vector<Integer> commands = getCommandValues();
      final Vector<Integer> attribs = getAttribValues();
      final Vector<AdcDataOperand> param1Val = getParam1Values();
      final Vector<AdcDataOperand> param2Val = getParam2Values();

      // each parameter has a different format.
      // converter wrapper to pass into a.
      // first move cmd from int to string.
      final AttributeConverter commandConverter = new AttributeConverter()
      {
         @Override
         public Object convert(Object obj, int index)
         {
            Object retVal = null;

            // obj must be a non-null Integer naming a known command, since GetCommandName throws
            // NullPointerException otherwise.
            if (index < segmentCount)
            {
               retVal = AdcInst_MSEQ.SeqCommand.GetCommandName(((Integer)obj));        // fetch description
            }

            return retVal;
         }
      };

      ret.add(createTableAttribute("Segments", Arrays.asList(commands, attribs, param1Val, param2Val),
                               Arrays.asList(commandConverter, new AttributeConverter()
                               {
                                  @Override
                                  public Object convert(Object obj, int index)
                                  {
                                     Object retVal = null;

                                     if (index < segmentCount)
                                     {
                                        // Reads the command at the same index so the packed
                                        // attribute bytes are interpreted against that command's
                                        // option lists; a null commands vector falls back to
                                        // command 0.
                                        retVal = describeAttributes((commands != null ? commands.get(index) : 0), (Integer)obj);   // fetch description
                                     }
                                     return retVal;     // strings expected/sent
                                  }
                                  
                               }, new AttributeConverter()
                               {

                                  @Override
                                  public Object convert(Object obj, int index)
                                  {
                                     Object retVal = null;
                                     // Parameter operands are passed through unchanged for
                                     // configured segments and become null beyond numberSegments.
                                     if (index < segmentCount)
                                     {
                                        retVal = obj;
                                     }
                                     return retVal;
                                  }
                                  
                               }, new AttributeConverter()
                               {

                                  @Override
                                  public Object convert(Object obj, int index)
                                  {
                                     Object retVal = null;
                                     if (index < segmentCount)
                                     {
                                        retVal = obj;
                                     }
                                     return retVal;
                                  }
                                  
                               }), options));
      
      // use text description of get stop opt
      ret.add("Stop Setup", (getStopOpt() == 0) ? "Immediate Stop" : "Stop at Maximum Decel Rate");

      return ret;
   }
}
