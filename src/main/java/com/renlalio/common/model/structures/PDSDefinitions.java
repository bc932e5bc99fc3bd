/*
 * Defines a fixed catalog of read-only system structures and exposes it through the StructureStore
 * interface. Each enum constant has an abbreviation, a description, an enabled flag and a member
 * list built from a chain of add calls. The flag and the member list are both settled once, when
 * the enum class initializes, from firmware feature checks. A TreeMap keyed by abbreviation is
 * filled after all constants exist and backs the sorted name and display-string lists. Lookups go
 * either by enum constant name or by abbreviation; every mutating method is empty. Instances are
 * found in the project tag dictionary and in each UDI definition's active dictionary, and they are
 * picked out by tags that report isPDS.
 */
package com.renlalio.common.model.structures;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.BaseTagDictionary;
import unnamed.FirmwareFeatures;

/**
 * Store adapter over the PDS enum. It holds no state of its own, so every instance reads the same
 * constants and the same enabled flags.
 */
public class PDSDefinitions implements StructureStore
{
	/**
	 * Delegates to the enum's list, so only enabled constants appear. They come in the TreeMap's
	 * natural String order of abbreviations, not in declaration order; for example, uppercase
	 * letters sort before lowercase.
	 */
	public static List<String> getStructureNameList()
	{
		return PDSDefinitions.PDS.getStructureNameList();
	}

	/**
	 * Compares the name against the enabled abbreviations while ignoring case, so "tmr" matches
	 * TMR. A null name matches nothing, because equalsIgnoreCase(null) returns false. A
	 * feature-gated constant such as WAMO yields false when its feature was off at class
	 * initialization, because it is missing from that list.
	 */
	public static boolean isPDS(String name)
	{
		return PDSDefinitions.PDS.getStructureNameList().parallelStream()
			.anyMatch(structName -> structName.equalsIgnoreCase(name));
	}

	/**
	 * Matches the enum constant name after uppercasing, not the abbreviation, so "pid" finds PID.
	 * Unlike isPDS, this also returns disabled constants.
	 */
	public static PDS getPDSByName(String name)
	{
		try
		{
			// valueOf throws IllegalArgumentException for an unknown name, and a null name throws
			// NullPointerException at toUpperCase. Both are caught below.
			return PDS.valueOf(name.toUpperCase());
		}
		catch (Exception e)
		{
			// Every lookup failure collapses to null, so callers must check the result before use.
			return null;
		}
	}

	/**
	 * Gives the enabled constants in declaration order, as values() returns them, not in the
	 * sorted order of getStructureNameList. A new array is built on every call.
	 */
	public static PDS[] getAllPDSs()
	{
		return Stream.of(PDSDefinitions.PDS.values())
			.filter(pds -> pds.isEnabled())
			.toArray(PDS[]::new);
	}

	/**
	 * Constants are constructed in declaration order, one per instruction or module type. That
	 * order matters wherever a definition starts from an earlier constant's definition, as AMC2 to
	 * AMC4 do.
	 */
	public enum PDS implements Structure
	{
		/**
		 * The two-argument constructor sets the enabled flag to true, so this entry is listed
		 * whatever firmware features are present. Each add passes a member name and one or two
		 * numbers, and members keep the order of the calls.
		 */
		AIN(InstructionCatalog.Instruction.AIN,
			new StructElementDef("System Structure for ASCII In")
				.add("Destination", 113, 15)
				.add("NumChars", 43)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("FCTimeout", 14)
				.add("ICTimeout", 14)
				.add("Overflow", 14)),
		/**
		 * The constant name ALM differs from the instruction ALRM it is built from. getName()
		 * returns the instruction's shortcut, while getPDSByName matches the constant name, so
		 * which string finds this entry depends on the lookup used.
		 */
		ALM(InstructionCatalog.Instruction.ALRM,
			new StructElementDef("System Structure for Alarm")
				.add("Input", 43)
				.add("HighHigh", 43)
				.add("High", 43)
				.add("Low", 43)
				.add("LowLow", 43)
				.add("IsHighHigh", 14)
				.add("IsHigh", 14)
				.add("IsLow", 14)
				.add("IsLowLow", 14)),
		AOUT(InstructionCatalog.Instruction.PRTXT,
			new StructElementDef("System Structure for ASCII Out")
				.add("Source", 113, 15)
				.add("InProgress", 14)
				.add("Complete", 14)),
		AVG(InstructionCatalog.Instruction.AVGC,
			new StructElementDef("System Structure for Average")
				.add("Input", 43)
				.add("TimeConstant", 43)
				.add("Output", 43)),
		CHG(InstructionCatalog.Instruction.CHG,
			new StructElementDef("System Structure for Change of Value")
				.add("Input", 43)
				.add("SampleRate", 43)
				.add("Output", 43)),
		CMPS(InstructionCatalog.Instruction.ACMP,
			new StructElementDef("System Structure for Compare Strings")
				.add("Input1", 113, 15)
				.add("Input2", 113, 15)
				.add("NumOfChars", 43)
				.add("Equal", 14)),
		CMPV(InstructionCatalog.Instruction.CMP,
			new StructElementDef("System Structure for Compare Values")
				.add("Input1", 43)
				.add("Input2", 43)
				.add("Greater", 14)
				.add("Equal", 14)
				.add("Less", 14)),
		CNT(InstructionCatalog.Instruction.CNT,
			new StructElementDef("System Structure for Counter")
				.add("Preset", 43)
				.add("Reset", 43)
				.add("Current", 43)
				.add("Equal", 14)
				.add("Less", 14)
				.add("Greater", 14)),
		CPA(InstructionCatalog.Instruction.ACPY,
			new StructElementDef("System Structure for Array Copy")
				.add("StartRow", 43)
				.add("EndRow", 43)
				.add("StartColumn", 43)
				.add("EndColumn", 43)
				.add("DestStartRow", 43)
				.add("DestStartColumn", 43)
				.add("Overflow", 14)),
		CPE(InstructionCatalog.Instruction.CPE,
			new StructElementDef("System Structure for Custom Protocol Ethernet")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("BytesToSend", 43)
				.add("BytesReceived", 43)),
		/**
		 * Built from a module structure type rather than an instruction. Its abbreviation is the
		 * type's constant name and its description comes from getDescription(); it is always
		 * enabled.
		 */
		CPED(AdcModuleDefine.StructureType.CPED,
			new StructElementDef("System Structure for Custom Protocol Device")
				.add("TCPConnected", 14)
				.add("TcpIpError", 113, 32)
				.add("MessagesSent", 43)
				.add("MessagesReceived", 43)
				.add("MessagesPending", 43)
				.add("QueueOverflow", 14)),
		CPI(InstructionCatalog.Instruction.CPI,
			new StructElementDef("System Structure for Custom Protocol In")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Checksum", 14)
				.add("FCTimeout", 14)
				.add("ICTimeout", 14)
				.add("Overflow", 14)),
		CPO(InstructionCatalog.Instruction.CPO,
			new StructElementDef("System Structure for Custom Protocol Out")
				.add("InProgress", 14)
				.add("Complete", 14)),
		/**
		 * The trailing feature argument sets the enabled flag from Feature.CPS as it stood when
		 * the enum initialized. A feature that changes afterwards neither shows nor hides this
		 * constant.
		 */
		CPS(InstructionCatalog.Instruction.CPS,
			new StructElementDef("System Structure for Change Port Settings")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14),
				FirmwareFeatures.Feature.CPS),
		DRM(InstructionCatalog.Instruction.TDRUM,
			new StructElementDef("System Structure for Drum")
				.add("StepNum", 43)
				.add("StepTime", 43)
				.add("Done", 14)
				.add("Output01", 14)
				.add("Output02", 14)
				.add("Output03", 14)
				.add("Output04", 14)
				.add("Output05", 14)
				.add("Output06", 14)
				.add("Output07", 14)
				.add("Output08", 14)
				.add("Output09", 14)
				.add("Output10", 14)
				.add("Output11", 14)
				.add("Output12", 14)
				.add("Output13", 14)
				.add("Output14", 14)
				.add("Output15", 14)
				.add("Output16", 14)),
		DWX(InstructionCatalog.Instruction.DWX,
			new StructElementDef("System Structure for DataWorx Request")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("Timeout", 14)
				.add("ExcResponse", 113, 15)),
		/**
		 * range(1, 9) yields 1 to 8. Starting from a definition with four fixed members, each step
		 * appends five members for message i, from Msg1Enable through Msg8StatusDesc, which gives
		 * 4 + 8 × 5 members in total. The combiner exists only because three-argument reduce
		 * requires one; a sequential stream like this one does not call it.
		 */
		EIPD(AdcModuleDefine.StructureType.EIPD,
			IntStream.range(1, 9).boxed()
				.reduce(new StructElementDef("System Structure for Generic EtherNet/IP Device")
					.add("TCPConnected", 14)
					.add("AdapterName", 113, 16)
					.add("VendorID", 43)
					.add("TcpIpError", 113, 32),
					(def, i) -> def
						.add("Msg" + i + "Enable", 14)
						.add("Msg" + i + "ConnOnline", 14)
						.add("Msg" + i + "RunIdleStatus", 14)
						.add("Msg" + i + "GenStatus", 43)
						.add("Msg" + i + "StatusDesc", 113, 32),
						(def1, def2) -> def1.add(def2))),
		/**
		 * The third number on several add calls here differs from the value most other text
		 * members use. It is taken as written and passed on unchanged to StructElementDef.
		 */
		EMAL(InstructionCatalog.Instruction.EMAIL,
			new StructElementDef("System Structure for Email")
				.add("Subject", 113, 32)
				.add("Message", 113, 128)
				.add("InProgress", 14)
				.add("Sent", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("ErrorResponse", 113, 128)),
		EMSG(InstructionCatalog.Instruction.EMSG,
			new StructElementDef("System Structure for EtherNet/IP Explicit Message")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("Timeout", 14)
				.add("ExcResponse", 113, 15)
				.add("GenStatus", 43)
				.add("StatusDesc", 113, 32)),
		/**
		 * Members of the same name can recur across constants, as Source and Destination do here.
		 * Each constant keeps its own definition, so there is no link between them.
		 */
		EXTS(InstructionCatalog.Instruction.AEX,
			new StructElementDef("System Structure for Extract String")
				.add("Source", 113, 15)
				.add("StartIndex", 43)
				.add("NumOfChars", 43)
				.add("Destination", 113, 15)),
		FIB(InstructionCatalog.Instruction.FIRSTB,
			new StructElementDef("System Structure for First Bit On or Off")
				.add("Bit1", 14)
				.add("Bit2", 14)
				.add("Bit3", 14)
				.add("Bit4", 14)
				.add("Bit5", 14)
				.add("Bit6", 14)
				.add("Bit7", 14)
				.add("Bit8", 14)
				.add("BitDetected", 14)
				.add("BitNumber", 43)),
		FILI(InstructionCatalog.Instruction.FILIFO,
			new StructElementDef("System Structure for FIFO/LIFO")
				.add("Input", 43)
				.add("ElementNum", 43)
				.add("Output", 43)
				.add("CopyTo", 43)
				.add("Count", 43)
				.add("Full", 14)
				.add("Empty", 14)
				.add("OverOrUnder", 14)),
		FLA(InstructionCatalog.Instruction.AFILL,
			new StructElementDef("System Structure for Fill Array")
				.add("Input", 43)
				.add("StartRow", 43)
				.add("EndRow", 43)
				.add("StartColumn", 43)
				.add("EndColumn", 43)
				.add("Overflow", 14)),
		FLT(InstructionCatalog.Instruction.UDF,
			new StructElementDef("System Structure for User Defined Fault")
				.add("ErrorFound", 14)
				.add("ErrorCode", 43)),
		FNDS(InstructionCatalog.Instruction.AFIND,
			new StructElementDef("System Structure for Find String")
				.add("Source", 113, 15)
				.add("FromIndex", 43)
				.add("ToIndex", 43)
				.add("Instance", 43)
				.add("Value", 113, 15)
				.add("FoundIndex", 43)
				.add("Success", 14)),
		FOR(InstructionCatalog.Instruction.FOR,
			new StructElementDef("System Structure for For Loop")
				.add("Number", 43)
				.add("Current", 43)),
		GEN(InstructionCatalog.Instruction.RMPGEN,
			new StructElementDef("System Structure for Ramp Generator")
				.add("MaxOutput", 43)
				.add("MinOutput", 43)
				.add("RampRate", 43)
				.add("StartTime", 43)
				.add("Output", 43)
				.add("Overflow", 14)),
		GSR(InstructionCatalog.Instruction.GSDR,
			new StructElementDef("System Structure for GS Drives Read")
				.add("ActFrequency", 43)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("Timeout", 14)
				.add("ExcResponse", 113, 15)),
		GSW(InstructionCatalog.Instruction.GSDW,
			new StructElementDef("System Structure for GS Drives Write")
				.add("RunFrequency", 43)
				.add("JogFrequency", 43)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("Timeout", 14)
				.add("ExcResponse", 113, 15)),
		/**
		 * Enabled only if Feature.PROVISION held at class initialization, even though the constant
		 * comes from a module type rather than an instruction.
		 */
		HMID(AdcModuleDefine.StructureType.HMID,
			new StructElementDef("System Structure for HMI Device")
				.add("GoToPage", 43)
				.add("SleepNow", 14)
				.add("EnableRemote", 14)
				.add("Timeout", 14)
				.add("CurrentPage", 43)
				.add("KeypadActive", 14)
				.add("RemoteConnections", 43),
				FirmwareFeatures.Feature.PROVISION),
		/**
		 * The constant name HOME differs from the instruction GOTO behind it, so
		 * getPDSByName("HOME") finds it while abbreviation lookups use the instruction's shortcut.
		 */
		HOME(InstructionCatalog.Instruction.GOTO,
			new StructElementDef("System Structure for Find Home")
				.add("Speed1", 43)
				.add("Speed2", 43)
				.add("Accel", 43)
				.add("Decel", 43)
				.add("Position", 43)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Status", 43)),
		INC(InstructionCatalog.Instruction.INCDEC,
			new StructElementDef("System Structure for Inc/Dec")
				.add("Amount", 43)
				.add("Output", 43)),
		LALM(InstructionCatalog.Instruction.LALRM,
			new StructElementDef("System Structure for Learn Alarm")
				.add("Input", 43)
				.add("HighMultiplier", 43)
				.add("LowMultiplier", 43)
				.add("HighLimit", 43)
				.add("IsHigh", 14)
				.add("LowLimit", 43)
				.add("IsLow", 14)),
		LCD(InstructionCatalog.Instruction.LCD,
			new StructElementDef("System Structure for LCD Page")
				.add("Line1", 113, 10)
				.add("Line2", 113, 10)
				.add("Line3", 113, 10)
				.add("Line4", 113, 10)),
		LIM(InstructionCatalog.Instruction.LMT,
			new StructElementDef("System Structure for Limit Value")
				.add("Input", 43)
				.add("HighLimit", 43)
				.add("LowLimit", 43)
				.add("Output", 43)
				.add("IsHigh", 14)
				.add("IsLow", 14)),
		LKUP(InstructionCatalog.Instruction.LKUP,
			new StructElementDef("System Structure for Lookup")
				.add("XKey", 43)
				.add("YKey", 43)
				.add("Output", 43)),
		LOGW(InstructionCatalog.Instruction.LOGICW,
			new StructElementDef("System Structure for Logical Words")
				.add("Input1", 43)
				.add("Input2", 43)
				.add("Output", 43)),
		MIMX(InstructionCatalog.Instruction.MINMAX,
			new StructElementDef("System Structure for Min Max")
				.add("Input", 43)
				.add("MinValue", 43)
				.add("MaxValue", 43)),
		/**
		 * The inner range(1, 2) yields only i = 1, so it adds the Subscriber1 members after the
		 * four fixed ones. The outer range(1, 4) then adds Publisher1 to Publisher3 on top of that
		 * result, giving 4 + 4 + 3 × 4 members in that order. The outer reduce's identity is the
		 * inner result, so subscriber members always come before publisher members.
		 */
		MQTT(AdcModuleDefine.StructureType.MQTT,
			IntStream.range(1, 4).boxed()
				.reduce(IntStream.range(1, 2).boxed()
					.reduce(new StructElementDef("System Structure for MQTT Broker")
							.add("Enable", 14)
							.add("Connected", 14)
							.add("Error", 14)
							.add("ErrorCode", 43),
							(def, i) -> def
								.add("Subscriber" + i + "Enable", 14)
								.add("Subscriber" + i + "Success", 14)
								.add("Subscriber" + i + "Error", 14)
								.add("Subscriber" + i + "ErrorCode", 43),
								(def1, def2) -> def1.add(def2)),
					(def, i) -> def
						.add("Publisher" + i + "Enable", 14)
						.add("Publisher" + i + "Success", 14)
						.add("Publisher" + i + "Error", 14)
						.add("Publisher" + i + "ErrorCode", 43),
						(def1, def2) -> def1.add(def2)),
						FirmwareFeatures.Feature.MQTT),
		MRX(InstructionCatalog.Instruction.MRX,
			new StructElementDef("System Structure for Modbus Read")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("Timeout", 14)
				.add("ExcResponse", 113, 15)),
		MWX(InstructionCatalog.Instruction.MWX,
			new StructElementDef("System Structure for Modbus Write")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("Timeout", 14)
				.add("ExcResponse", 113, 15)),
		PBA(InstructionCatalog.Instruction.PBA,
			new StructElementDef("System Structure for Pack Boolean Array")
				.add("StartColumn", 43)
				.add("EndColumn", 43)
				.add("DestStartColumn", 43)
				.add("Overflow", 14)),
		/**
		 * Has the longest member list here. Code that walks children by index, such as
		 * ElementMember, depends on the order of these calls and not on the member names.
		 */
		PID(InstructionCatalog.Instruction.PID,
			new StructElementDef("System Structure for PID Loop")
				.add("SetPoint", 63)
				.add("ProcessVar", 63)
				.add("InputRangeMax", 43)
				.add("InputRangeMin", 43)
				.add("Gain", 63)
				.add("Reset", 63)
				.add("Rate", 63)
				.add("Output", 63)
				.add("OutRangeMax", 43)
				.add("OutRangeMin", 43)
				.add("OutUpperLim", 43)
				.add("OutLowerLim", 43)
				.add("SampleRate", 43)
				.add("LoopOffset", 43)
				.add("DerivLimit", 43)
				.add("BiasTerm", 43)
				.add("SPAccelGain", 63)
				.add("Deadband", 63)
				.add("ErrorSq", 14)
				.add("ProcOutPcnt", 43)
				.add("CascadeCtrlEna", 14)
				.add("HighHigh", 43)
				.add("High", 43)
				.add("Low", 43)
				.add("LowLow", 43)
				.add("DevYellow", 43)
				.add("DevOrange", 43)
				.add("RateChange", 43)
				.add("AlarmHyst", 63)
				.add("IsHighHigh", 14)
				.add("IsHigh", 14)
				.add("IsLow", 14)
				.add("IsLowLow", 14)
				.add("IsDevYellow", 14)
				.add("IsDevOrange", 14)
				.add("IsRateChange", 14)
				.add("MinAutoSetPoint", 63)
				.add("MinProcessVar", 63)
				.add("MinGain", 63)
				.add("MinReset", 63)
				.add("MinRate", 63)
				.add("MinOutput", 63)
				.add("MinOutRangeMax", 43)
				.add("MinOutRangeMin", 43)
				.add("MinOutUpperLim", 43)
				.add("MinOutLowerLim", 43)
				.add("MinSampleRate", 43)
				.add("MinLoopOffset", 43)
				.add("MinDerivLimit", 43)
				.add("MinBiasTerm", 43)
				.add("MinSPAccelGain", 63)
				.add("MinDeadband", 63)
				.add("MinErrorSq", 14)
				.add("MinProcOutPcnt", 43)
				.add("MinHighHigh", 43)
				.add("MinHigh", 43)
				.add("MinLow", 43)
				.add("MinLowLow", 43)
				.add("MinDevYellow", 43)
				.add("MinDevOrange", 43)
				.add("MinRateChange", 43)
				.add("MinAlarmHyst", 63)
				.add("MinIsHighHigh", 14)
				.add("MinIsHigh", 14)
				.add("MinIsLow", 14)
				.add("MinIsLowLow", 14)
				.add("MinIsDevYellow", 14)
				.add("MinIsDevOrange", 14)
				.add("MinIsRateChange", 14)
				.add("LoopType", 43)
				.add("TuningType", 43)
				.add("PVDeadband", 43)
				.add("InitPVBump", 43)
				.add("Control", 43)
				.add("Status", 43)),
		/**
		 * Members use values seen only in a few other constants. They are passed through as they
		 * stand.
		 */
		PKW(InstructionCatalog.Instruction.PKW,
			new StructElementDef("System Structure for Pack Word")
				.add("SrcPosition1", 173)
				.add("SrcPosition2", 173)
				.add("SrcPosition3", 173)
				.add("SrcPosition4", 173)
				.add("Destination", 43)),
		PLS(InstructionCatalog.Instruction.PLS,
			new StructElementDef("System Structure for Programmable Limit Switch")
				.add("InProgress", 14)
				.add("ActiveSwitches", 43)
				.add("Status", 43)),
		PST(InstructionCatalog.Instruction.PST,
			new StructElementDef("System Structure for Preset Table")
				.add("InProgress", 14)
				.add("StepNum", 43)
				.add("CycleNum", 43)
				.add("Status", 43)),
		PWA(InstructionCatalog.Instruction.PWA,
			new StructElementDef("System Structure for Pack Word Array")
				.add("StartColumn", 43)
				.add("EndColumn", 43)
				.add("DestStartColumn", 43)
				.add("Overflow", 14)),
		REG(InstructionCatalog.Instruction.REG,
			new StructElementDef("System Structure for Registration")
				.add("Reg1Count", 43)
				.add("Reg1Set", 14)
				.add("Reg1Delay", 43)
				.add("Reg1Capture", 43)
				.add("Reg1PulseTime", 33)
				.add("Reg2Count", 43)
				.add("Reg2Set", 14)
				.add("Reg2Delay", 43)
				.add("Reg2Capture", 43)
				.add("Reg2PulseTime", 33)
				.add("InProgress", 14)
				.add("Status", 43)),
		RMP(InstructionCatalog.Instruction.RAMP,
			new StructElementDef("System Structure for Ramp")
				.add("Setpoint", 43)
				.add("AccelDecel", 43)
				.add("Jerk", 43)
				.add("Output", 43)),
		RPS(InstructionCatalog.Instruction.RPS,
			new StructElementDef("System Structure for Ramp/Soak")
				.add("Output", 43)
				.add("StepNum", 43)
				.add("StepTime", 43)
				.add("Complete", 14)),
		RTC(InstructionCatalog.Instruction.TIME,
			new StructElementDef("System Structure for Set CPU Time")
				.add("Year", 43)
				.add("Month", 43)
				.add("Day", 43)
				.add("Hour", 43)
				.add("Minute", 43)
				.add("Second", 43)),
		RX(InstructionCatalog.Instruction.RX,
			new StructElementDef("System Structure for Network Read")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("Timeout", 14)
				.add("ExcResponse", 113, 15)),
		SCL(InstructionCatalog.Instruction.SCL,
			new StructElementDef("System Structure for Linear Scale")
				.add("Input", 43)
				.add("InMin", 43)
				.add("InMax", 43)
				.add("OutMin", 43)
				.add("OutMax", 43)
				.add("Output", 43)),
		SCLN(InstructionCatalog.Instruction.SCLN,
			new StructElementDef("System Structure for Nonlinear Scale")
				.add("Input", 43)
				.add("Output", 43)),
		SCNT(InstructionCatalog.Instruction.SCNT,
			new StructElementDef("System Structure for Simple Counter")
				.add("Preset", 43)
				.add("Current", 43)
				.add("Done", 14)),
		SEQ(InstructionCatalog.Instruction.EDRUM,
			new StructElementDef("System Structure for Sequencer")
				.add("StepNum", 43)
				.add("CycleNum", 43)
				.add("StepTime", 43)
				.add("Done", 14)),
		SFR(InstructionCatalog.Instruction.SHFTBIT,
			new StructElementDef("System Structure for Shift or Rotate Bits")
				.add("Input", 43)
				.add("NumberOfBits", 43)
				.add("Output", 43)
				.add("ShiftBitIn", 14)),
		SLEN(InstructionCatalog.Instruction.SLEN,
			new StructElementDef("System Structure for String Length")
				.add("Input", 113, 15)
				.add("Length", 43)),
		SMAG(InstructionCatalog.Instruction.SMAG,
			new StructElementDef("System Structure for Signed Magnitude")
				.add("Input", 43)
				.add("Output", 43)),
		/**
		 * Wraps a single definition in a stream so that one map step can choose whether to add
		 * three more members. The choice depends on Feature.AMC.isEnabled() at class
		 * initialization. findFirst().get() cannot fail here, because Stream.of supplied exactly
		 * one element. SMOV itself stays enabled either way; only its member count varies.
		 */
		SMOV(InstructionCatalog.Instruction.SMOVE,
			Stream.of(new StructElementDef("System Structure for Simple Move")
				.add("Target", 43)
				.add("Velocity", 43)
				.add("Accel", 43)
				.add("Decel", 43)
				.add("Jerk", 43)
				.add("RegCount", 43)
				.add("RegDelay", 43)
				.add("RegDecel", 43)
				.add("RegCapture", 43)
				.add("RegPulseTime", 43)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Status", 43))
				.map(filtered -> FirmwareFeatures.Feature.AMC.isEnabled()
					? filtered.add("PresetPulseTime", 43)
						.add("Preset1Target", 43)
						.add("Preset2Target", 43)
					: filtered)
				.findFirst().get()),
		SPOS(InstructionCatalog.Instruction.SPOS,
			new StructElementDef("System Structure for Set Position")
				.add("Position", 43)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Status", 43)),
		SRA(InstructionCatalog.Instruction.ASHFT,
			new StructElementDef("System Structure for Shift/Rotate Array")
				.add("StartColumn", 43)
				.add("EndColumn", 43)
				.add("Inflow", 43)
				.add("Overflow", 14)
				.add("Outflow", 43)),
		STA(InstructionCatalog.Instruction.ASTAT,
			new StructElementDef("System Structure for Array Statistics")
				.add("StartRow", 43)
				.add("EndRow", 43)
				.add("StartColumn", 43)
				.add("EndColumn", 43)
				.add("Output", 43)
				.add("Overflow", 14)
				.add("GreaterThan", 43)
				.add("LessThan", 43)
				.add("IgnoreGreater", 43)
				.add("IgnoreLess", 43)),
		STMR(InstructionCatalog.Instruction.STMR,
			new StructElementDef("System Structure for Simple Timer")
				.add("Preset", 43)
				.add("Current", 43)
				.add("Done", 14)),
		SUM(InstructionCatalog.Instruction.SLCT,
			new StructElementDef("System Structure for Sum")
				.add("Select1", 14)
				.add("Select2", 14)
				.add("Select3", 14)
				.add("Select4", 14)
				.add("Select5", 14)
				.add("Select6", 14)
				.add("Select7", 14)
				.add("Select8", 14)
				.add("Input1", 43)
				.add("Input2", 43)
				.add("Input3", 43)
				.add("Input4", 43)
				.add("Input5", 43)
				.add("Input6", 43)
				.add("Input7", 43)
				.add("Input8", 43)
				.add("Output", 43)),
		SW(InstructionCatalog.Instruction.SWITCH,
			new StructElementDef("System Structure for Switch")
				.add("Input1", 43)
				.add("Input2", 43)
				.add("Output", 43)),
		TMR(InstructionCatalog.Instruction.TMR,
			new StructElementDef("System Structure for Timer")
				.add("Preset", 43)
				.add("Reset", 43)
				.add("Current", 43)
				.add("Equal", 14)
				.add("Less", 14)
				.add("Greater", 14)),
		TSYN(InstructionCatalog.Instruction.TSYN,
			new StructElementDef("System Structure for Time Sync")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("ExcResponse", 113, 15)),
		UPBA(InstructionCatalog.Instruction.UPBA,
			new StructElementDef("System Structure for Unpack Boolean Array")
				.add("StartColumn", 43)
				.add("EndColumn", 43)
				.add("DestStartColumn", 43)
				.add("Overflow", 14)),
		UPKW(InstructionCatalog.Instruction.UPKW,
			new StructElementDef("System Structure for Unpack Word")
				.add("Source", 43)
				.add("DestPosition1", 173)
				.add("DestPosition2", 173)
				.add("DestPosition3", 173)
				.add("DestPosition4", 173)),
		UPWA(InstructionCatalog.Instruction.UPWA,
			new StructElementDef("System Structure for Unpack Word Array")
				.add("StartColumn", 43)
				.add("EndColumn", 43)
				.add("DestStartColumn", 43)
				.add("Overflow", 14)),
		VMOV(InstructionCatalog.Instruction.VMOVE,
			new StructElementDef("System Structure for Velocity Move")
				.add("Velocity", 43)
				.add("RampRate", 43)
				.add("Jerk", 43)
				.add("RegCount", 43)
				.add("RegDelay", 43)
				.add("RegDecel", 43)
				.add("RegCapture", 43)
				.add("RegPulseTime", 43)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Status", 43)),
		/**
		 * Gated on Feature.AMC like the motion constants below. When that feature is off at class
		 * load, it is left out of every list but getPDSByName still returns it.
		 */
		WAMO(InstructionCatalog.Instruction.WAMO,
			new StructElementDef("System Structure for Write AMC Outputs")
				.add("Source1", 14)
				.add("Source2", 14)
				.add("Source3", 14),
				FirmwareFeatures.Feature.AMC),
		VMW(InstructionCatalog.Instruction.VMW,
			new StructElementDef("System Structure for ViewMarq Write")
				.add("Part1", 113, 15)
				.add("Part2", 113, 15)
				.add("Part3", 113, 15)
				.add("Part4", 113, 15)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Error", 14)
				.add("SynResponse", 113, 15)
				.add("Timeout", 14)
				.add("ExcResponse", 113, 15)),
		WHSO(InstructionCatalog.Instruction.WHSO,
			new StructElementDef("System Structure for Write HS Outputs")
				.add("Source1", 14)
				.add("Source2", 14)
				.add("Source3", 14)
				.add("Source4", 14)),
		WX(InstructionCatalog.Instruction.WX,
			new StructElementDef("System Structure for Network Write")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("Timeout", 14)
				.add("ExcResponse", 113, 15)),
		/**
		 * Its definition is the starting point that AMC2, AMC3 and AMC4 build on in turn.
		 */
		AMC1(AdcModuleDefine.StructureType.AMC1,
			new StructElementDef("System Structure for an AMC Module")
				.add("ModuleReady", 14)
				.add("ModuleStatus", 43)
				.add("Ax1In1", 14)
				.add("Ax1In2", 14)
				.add("Ax1In3", 14)
				.add("Ax1In4", 14)
				.add("Ax1In5", 14)
				.add("Ax1In6", 14)
				.add("Ax1Out1", 14)
				.add("Ax1Out2", 14)
				.add("Ax1Out3", 14)
				.add("Ax1Deviation", 43)
				.add("Ax1Position", 43)
				.add("Ax1EncPosition", 43)
				.add("Ax1Velocity", 43)
				.add("Ax1ResetPosition", 43)
				.add("Ax1AxisStatus", 43),
				FirmwareFeatures.Feature.AMC),
		/**
		 * Starts from AMC1's definition and then adds the second axis's members. AMC1 is declared
		 * above it, so AMC1.def is already assigned; putting AMC2 ahead of AMC1 would make this an
		 * illegal forward reference.
		 */
		AMC2(AdcModuleDefine.StructureType.AMC2,
			new StructElementDef(AMC1.def)
				.add("Ax2In1", 14)
				.add("Ax2In2", 14)
				.add("Ax2In3", 14)
				.add("Ax2In4", 14)
				.add("Ax2In5", 14)
				.add("Ax2In6", 14)
				.add("Ax2Out1", 14)
				.add("Ax2Out2", 14)
				.add("Ax2Out3", 14)
				.add("Ax2Deviation", 43)
				.add("Ax2Position", 43)
				.add("Ax2EncPosition", 43)
				.add("Ax2Velocity", 43)
				.add("Ax2ResetPosition", 43)
				.add("Ax2AxisStatus", 43),
				FirmwareFeatures.Feature.AMC),
		/**
		 * Builds on AMC2's definition with the third axis's members. It must stay below AMC2 for
		 * the same ordering reason.
		 */
		AMC3(AdcModuleDefine.StructureType.AMC3,
			new StructElementDef(AMC2.def)
				.add("Ax3In1", 14)
				.add("Ax3In2", 14)
				.add("Ax3In3", 14)
				.add("Ax3In4", 14)
				.add("Ax3In5", 14)
				.add("Ax3In6", 14)
				.add("Ax3Out1", 14)
				.add("Ax3Out2", 14)
				.add("Ax3Out3", 14)
				.add("Ax3Deviation", 43)
				.add("Ax3Position", 43)
				.add("Ax3EncPosition", 43)
				.add("Ax3Velocity", 43)
				.add("Ax3ResetPosition", 43)
				.add("Ax3AxisStatus", 43),
				FirmwareFeatures.Feature.AMC),
		/**
		 * Builds on AMC3's definition with the fourth axis's members, so it covers axes one to
		 * four.
		 */
		AMC4(AdcModuleDefine.StructureType.AMC4,
			new StructElementDef(AMC3.def)
				.add("Ax4In1", 14)
				.add("Ax4In2", 14)
				.add("Ax4In3", 14)
				.add("Ax4In4", 14)
				.add("Ax4In5", 14)
				.add("Ax4In6", 14)
				.add("Ax4Out1", 14)
				.add("Ax4Out2", 14)
				.add("Ax4Out3", 14)
				.add("Ax4Deviation", 43)
				.add("Ax4Position", 43)
				.add("Ax4EncPosition", 43)
				.add("Ax4Velocity", 43)
				.add("Ax4ResetPosition", 43)
				.add("Ax4AxisStatus", 43),
				FirmwareFeatures.Feature.AMC),
		// Begin Motion Instructions:
		GEAR(InstructionCatalog.Instruction.GEAR,
			new StructElementDef("System Structure for Electronic Gearing")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Status", 43)
				.add("Ratio1", 63)
				.add("Ratio2", 63)
				.add("Ratio3", 63)
				.add("Ratio4", 63)
				.add("Disable1", 14)
				.add("Disable2", 14)
				.add("Disable3", 14)
				.add("Disable4", 14),
				FirmwareFeatures.Feature.AMC),
		AREG(InstructionCatalog.Instruction.AREG,
			new StructElementDef("System Structure for Automatic Registration")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Status", 43)
				.add("LastCorrection", 43)
				.add("CorrectionRatio", 63)
				.add("AccumRatio", 63)
				.add("TargetOffset", 43)
				.add("CorrMaxDist", 43)
				.add("CorrMaxVel", 43)
				.add("CorrRamps", 43),
				FirmwareFeatures.Feature.AMC),
		MREG(InstructionCatalog.Instruction.MREG,
			new StructElementDef("System Structure for Manual Registration")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Status", 43)
				.add("LastCorrection", 43)
				.add("PosCapture", 43)
				.add("Ratio", 63)
				.add("CorrDist", 43)
				.add("CorrMaxVel", 43)
				.add("CorrRamps", 43),
				FirmwareFeatures.Feature.AMC),
		MSEQ(InstructionCatalog.Instruction.MSEQ,
			new StructElementDef("System Structure for Motion Sequencer")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Status", 43)
				.add("Segment", 43)
				.add("Ramps", 43)
				.add("Jerk", 43),
				FirmwareFeatures.Feature.AMC),
		RTA(InstructionCatalog.Instruction.RTCA,
			new StructElementDef("System Structure for Rotary Table Instruction")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Status", 43)
				.add("PulsesPerRev", 43)
				.add("IndexSpeed", 43)
				.add("RampRate", 43)
				.add("JerkRate", 43)
				.add("AbsStation", 43)
				.add("OutputPulseTime", 43)
				.add("StationDwellTime", 43)
				.add("CurrentStation", 43),
				FirmwareFeatures.Feature.AMC),
		/**
		 * Gated on Feature.AMC_WAVE2 rather than Feature.AMC, so it can be disabled while the
		 * other motion constants are enabled.
		 */
		MMSEQ(InstructionCatalog.Instruction.MMSEQ,
			new StructElementDef("System Structure for Multiaxis Motion Sequencer")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Status", 43)
				.add("Segment", 43)
				.add("LoopCount", 43)
				.add("XPosition", 43)
				.add("XVelocity", 43)
				.add("XRamps", 43)
				.add("XJerk", 43)
				.add("YPosition", 43)
				.add("YVelocity", 43)
				.add("YRamps", 43)
				.add("YJerk", 43)
				.add("ZPosition", 43)
				.add("ZVelocity", 43)
				.add("ZRamps", 43)
				.add("ZJerk", 43)
				.add("ToolPosition", 43)
				.add("ToolVelocity", 43)
				.add("ToolRamps", 43)
				.add("ToolJerk", 43)
				.add("LINVelocity", 43)
				.add("LINRamps", 43)
				.add("LINJerk", 43),
				FirmwareFeatures.Feature.AMC_WAVE2),
		FCO(InstructionCatalog.Instruction.FCO,
			new StructElementDef("System Structure for Flying Cutoff Instruction")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Status", 43)
				.add("CycleCount", 43)
				.add("StartPos", 43)
				.add("StopPos", 43)
				.add("Ratio", 63)
				.add("TrackTime", 43)
				.add("ToolStartPos", 43)
				.add("ReturnVel", 43)
				.add("ReturnRamps", 43)
				.add("SlewRate", 43),
				FirmwareFeatures.Feature.AMC),
		// Begin VCI2 instructions
		MBUS(InstructionCatalog.Instruction.MBUS,
			new StructElementDef("System Structure for Modbus Read/Write")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("Timeout", 14)
				.add("ExcResponse", 113, 15)
				.add("PollFreq", 43)
				.add("PollOffset", 43)
				.add("SkipPercent", 43)
				.add("StartAddr", 33)
				.add("StartIdx", 33)
				.add("NumElems", 33)
				.add("NumChars", 33),
				FirmwareFeatures.Feature.VCI2),
		CSI(InstructionCatalog.Instruction.CSI,
			new StructElementDef("System Structure for Custom Serial Instruction")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("ChecksumErr", 14)
				.add("FCTimeout", 14)
				.add("ICTimeout", 14)
				.add("Overflow", 14)
				.add("NumBytesFixed", 43)
				.add("MaxNumBytes", 43)
				.add("SendNumBytes", 173)
				.add("NumBytesRead", 43)
				.add("SendTerm1", 173)
				.add("SendTerm2", 173)
				.add("ReadTerm1", 173)
				.add("ReadTerm2", 173),
				FirmwareFeatures.Feature.VCI2),
		NETW(InstructionCatalog.Instruction.NETW,
			new StructElementDef("System Structure for Network Read/Write")
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("Error", 14)
				.add("Timeout", 14)
				.add("ExcResponse", 113, 15)
				.add("PollFreq", 43)
				.add("PollOffset", 43)
				.add("SkipPercent", 43)
				.add("ThisStartIdx", 33)
				.add("ThisEndIdx", 33)
				.add("RemStartIdx", 33)
				.add("NumChars", 33),
				FirmwareFeatures.Feature.VCI2),
		// Begin VCI2 data structures
		MBUSD(AdcModuleDefine.StructureType.MBUSD,
			new StructElementDef("System Structure for a Modbus Device")
				.add("IpAddress", 113, 15)
				.add("TcpPort", 33)
				.add("SlvEnetNode", 173)
				.add("SlvSerialNode", 173)
				.add("TcpConnEnable", 14)
				.add("TcpConnected", 14)
				.add("TcpIpError", 113, 15),
				FirmwareFeatures.Feature.VCI2),
		USBFILESYS(AdcModuleDefine.StructureType.USBFILESYS,
			new StructElementDef("System Structure for a NFS Drive Configuration")
				.add("Enable", 14)
				.add("IpAddress", 113, 15)
				.add("ServerName", 113, 15)
				.add("Port", 113, 15)
				.add("Username", 113, 15)
				.add("Password", 113)
				.add("RootPath", 113)
				.add("Connected", 14)
				.add("Error", 113)
				.add("ErrorCode", 43)
				.add("MaxFileSize", 43),
				FirmwareFeatures.Feature.FILEOPS),
		MSDFILESYS(AdcModuleDefine.StructureType.MSDFILESYS,
			new StructElementDef("System Structure for a Micro SD Drive Configuration")
				.add("Enable", 14)
				.add("RootPath", 113)
				.add("Error", 14)
				.add("ErrorCode", 43)
				.add("MaxFileSize", 43),
				FirmwareFeatures.Feature.FILEOPS),
		// File Instructions
		FRX(InstructionCatalog.Instruction.FRX,
			new StructElementDef("System Structure for File Read")
				.add("FileName", 113, 15)
				.add("StartingRow", 43, 15)
				.add("RowCount", 43)
				.add("StartingIndex", 43)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("ErrorCode", 43)
				.add("NbrRowsRead", 43)
				.add("Error", 14),
				FirmwareFeatures.Feature.FILEOPS.isEnabled()),
		/**
		 * Uses the boolean constructor with FILEOPS.isEnabled() evaluated right here. This has the
		 * same effect as passing the feature to the feature constructor.
		 */
		FWX(InstructionCatalog.Instruction.FWX,
			new StructElementDef("System Structure for File Write")
				.add("FileName", 113, 15)
				.add("StartingIndex", 43)
				.add("ElementCount", 43)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("ErrorCode", 43)
				.add("Error", 14),
				FirmwareFeatures.Feature.FILEOPS.isEnabled()),
		FCX(InstructionCatalog.Instruction.FCX,
			new StructElementDef("System Structure for File Control")
				.add("FileName", 113, 15)
				.add("SearchString", 113, 15)
				.add("DestName", 113, 15)
				.add("FileCountSize", 43)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("ErrorCode", 43)
				.add("Error", 14),
				FirmwareFeatures.Feature.FILEOPS.isEnabled()),
		/**
		 * The semicolon after this constant ends the constant list. Everything after it is shared
		 * by all constants.
		 */
		RTS(InstructionCatalog.Instruction.RTS,
			new StructElementDef("System Structure for Retentive Tag Sync")
				.add("FileName", 113, 15)
				.add("InProgress", 14)
				.add("Complete", 14)
				.add("Success", 14)
				.add("ErrorCode", 43)
				.add("Error", 14),
				FirmwareFeatures.Feature.FILEOPS.isEnabled());


		/**
		 * Presents one member of the enclosing constant's definition, identified only by its
		 * position. Every getter reads PDS.this.def at call time, and every setter is empty, so
		 * the members are read-only. The index is not checked against the element count here.
		 */
		private class ElementMember implements StructureMember
		{
			/**
			 * Zero-based position into def, fixed when getChildren creates the member.
			 */
			private int index;

			/**
			 * Private, so only the enclosing enum can create members; getChildren passes indexes 0
			 * to count − 1.
			 */
			private ElementMember(int i)
			{
				index = i;
			}

			@Override
			public String getName()
			{
				return PDS.this.def.getElementName(index);
			}

			@Override
			public void setName(String name)
			{
			}

			@Override
			public int getDataType()
			{
				return PDS.this.def.getElementDataType(index);
			}

			@Override
			public void setDataType(int dataType)
			{
			}

			@Override
			public int getStrLength()
			{
				// Unlike the other getters, this one looks up the length by member name, obtained
				// through getName(), rather than by index.
				return PDS.this.def.getElementStrLength(getName());
			}

			@Override
			public void setStrLength(int strLength)
			{
			}

			@Override
			public String getComment()
			{
				return PDS.this.def.getElementComment(index);
			}

			@Override
			public void setComment(String comment)
			{
			}

			@Override
			public int[] getDimensions()
			{
				return PDS.this.def.getDimensions(index);
			}

			@Override
			public void setDimensions(int[] dimensions)
			{
			}

			@Override
			public Structure getStructure()
			{
				// will always be null for PDS members
				return null;
			}

			@Override
			public void setStructure(Structure newDatatype)
			{
			}
		}

		/**
		 * Maps each abbreviation to its constant, with keys kept sorted. It stays null until the
		 * static block below runs, so no enum constructor may use it.
		 */
		private static TreeMap<String, PDS> m_TreeMap = null;

		/**
		 * Enum constants are initialized before any other static initializer, so this runs after
		 * every constructor and sees all the constants. Keys come from getName(); if two constants
		 * shared an abbreviation, put would keep only the later one, and the map-based lists would
		 * leave out the earlier one.
		 */
		static
		{
			m_TreeMap = new TreeMap<String, PDS>();
			PDS[] firefoxes = PDS.values();
			for (PDS firefox : firefoxes)
			{
				m_TreeMap.put(firefox.getName(), firefox);
			}
		}

		/**
		 * Abbreviation shown to users and used as the TreeMap key. Comes from the instruction
		 * shortcut or the module type's constant name.
		 */
		private String m_strAbbreviation;
		private String m_strFullDescription;
		/**
		 * Fixed in the constructor from a feature check or a literal. Nothing in this enum changes
		 * it afterwards.
		 */
		private boolean m_bEnabled;
		/**
		 * Member definition that backs getChildren and every ElementMember getter.
		 */
		private StructElementDef def;

		/**
		 * Used by constants with no feature gate; they are always enabled.
		 */
		private PDS(InstructionCatalog.Instruction inst, StructElementDef def0)
		{
			this(inst.getShortCut(), inst.getName(), def0, true);
		}

		/**
		 * Lets a constant pass an enabled flag already computed, as the file-operation constants
		 * do.
		 */
		private PDS(InstructionCatalog.Instruction inst, StructElementDef def0, boolean b)
		{
			this(inst.getShortCut(), inst.getName(), def0, b);
		}

		/**
		 * Reads the feature's state once, while the enum initializes.
		 */
		private PDS(InstructionCatalog.Instruction inst, StructElementDef def0, FirmwareFeatures.Feature firmwareFeature)
		{
			this(inst.getShortCut(), inst.getName(), def0, firmwareFeature.isEnabled());
		}

		/**
		 * Module types supply their constant name as the abbreviation and getDescription() as the
		 * full description.
		 */
		private PDS(AdcModuleDefine.StructureType moduleType, StructElementDef def0)
		{
			this(moduleType.name(), moduleType.getDescription(), def0, true);
		}

		private PDS(AdcModuleDefine.StructureType moduleType, StructElementDef def0, FirmwareFeatures.Feature firmwareFeature)
		{
			this(moduleType.name(), moduleType.getDescription(), def0, firmwareFeature.isEnabled());
		}

		/**
		 * All the other constructors funnel into this one, which only assigns the four fields.
		 */
		private PDS(String shortCut, String desc, StructElementDef def0, boolean enabled)
		{
			this.m_strAbbreviation = shortCut;
			this.m_strFullDescription = desc;
			this.m_bEnabled = enabled;
			this.def = def0;
		}

		/**
		 * Exact, case-sensitive abbreviation lookup, unlike isPDS. It returns null for an unknown
		 * key, and it still finds disabled constants.
		 */
		public static String getPDSDisplayString(String strAbbreviation)
		{
			PDS ff = m_TreeMap.get(strAbbreviation);
			return (ff == null) ? null : ff.getDisplayString();
		}

		/**
		 * Sorted by abbreviation, with disabled constants dropped. Each entry has the padded
		 * layout of getDisplayString.
		 */
		public static List<String> getDisplayStringList()
		{
			return m_TreeMap.values().stream()
				.filter(pds -> pds.isEnabled())
				.map(pds -> pds.getDisplayString())
				.collect(Collectors.toList());
		}

		/**
		 * Same order and filter as getDisplayStringList, but it yields bare abbreviations.
		 */
		public static List<String> getStructureNameList()
		{
			return m_TreeMap.values().stream()
				.filter(pds -> pds.isEnabled())
				.map(pds -> pds.getName())
				.collect(Collectors.toList());
		}

		/**
		 * Reflects firmware features only as they were when the enum initialized.
		 */
		public boolean isEnabled()
		{
			return m_bEnabled;
		}

		/*
		 Structure Interface
		 */
		@Override
		public String getDisplayString()
		{
			// Left-justifies the abbreviation in at least 6 columns and the description in at
			// least 20. For example, "TMR" becomes "TMR   " followed by the padded description.
			// Longer values are not cut, so columns only line up while values fit those widths.
			return String.format("%-6s%-20s", this.getName(),
				this.getComment());
		}

		@Override
		public String getName()
		{
			return this.m_strAbbreviation;
		}

		@Override
		public AdcTagDefine.TagDataType getTagDataType()
		{
			// Every constant reports the same tag data type, whatever its members are.
			return AdcTagDefine.TagDataType.SSTRUC;
		}

		@Override
		public void setName(String name)
		{
			// do nothing
		}

		@Override
		public String getComment()
		{
			return m_strFullDescription;
		}

		@Override
		public void setComment(String comment)
		{

		}

		@Override
		public boolean isAbstract()
		{
			return false;
		}

		@Override
		public StructElementDef getDefinition()
		{
			return this.def;
		}

		@Override
		public List<StructureMember> getChildren()
		{
			// Creates new ElementMember objects on every call, so members from two calls are never
			// the same objects. Stream.toList returns an unmodifiable list.
			return IntStream.range(0, def.getElementCount())
				.mapToObj(index -> (StructureMember) new ElementMember(index))
				.toList();
		}

		@Override
		public int indexOfChild(StructureMember child)
		{
			// Children are recreated on every call, so there is no stable member to search for.
			return -1; // not supported
		}

		@Override
		public void addChildAt(StructureMember child, int index)
		{
			// not supported
		}

		@Override
		public void removeChild(StructureMember child)
		{
			// not supported
		}

		@Override
		public boolean isRecursive(Structure structure)
		{
			// Members never refer to another structure, since ElementMember.getStructure returns
			// null, so no cycle can form.
			return false;
		}

		@Override
		public boolean isArrayTypeElement(Structure struct)
		{
			return false;
		}

		/**
		 * There are no nested structure references to look up, so the provider is never called.
		 */
		public boolean resolve(Function<String, Structure> structureProvider)
		{
			// always resolved
			return true;
		}


		@Override
		public int getRevision()
		{
			// Never changes, so anything that compares revisions to detect edits never sees one
			// for these structures.
			return 0; // no changes
		}

		@Override
		public <T> boolean testAny(Predicate<T> test, Class<T> clazz)
		{
			// Returns false without applying the predicate, because there are no nested structures
			// to test.
			return false;
		}

		@Override
		public List<List<Structure>> search(Structure searchKey)
		{
			// No member holds a structure, so no path can lead to the key. The empty list is
			// immutable.
			return Collections.emptyList();
		}

		@Override
	    public int getDepth()
	    {
	        // One level only, because members never nest another structure.
	        return 1;
	    }

		@Override
	    public int getMaxRank()
	    {
	        return 0; // never an array type
	    }

		@Override
		public int getMaxRank(Structure member)
		{
	        return 0; // never an array type
	    }

		@Override
		public int getMaxElementCount()
		{
	        return 1; // never an array type
	    }

		@Override
		public int getMaxElementCount(Structure member)
		{
			return 1;
		}
	}

	/**
	 * Yields the project-wide dictionary first, then each UDI definition's active dictionary in
	 * the order getUDIDefs returns them. A tag can be an instance of these structures in any of
	 * them.
	 */
	@Override
	public Stream<BaseTagDictionary> getStructInstanceDictionaries()
	{
		return Stream.concat(
			Stream.of(ProjectContext.tagDictionary()),
			UDIDataManager.getInstance().getUDIDefs().stream()
				.map(UDIDefinition::getActiveTagDictionary));
	}

	@Override
	public void addStructureAt(
			Structure structure,
			int index)
	{
		// cannot create these PDS structs
	}

	@Override
	public void removeStructure(Structure structure)
	{
		// cannot remove these PDS structs
	}

	@Override
	public void updateStructureName(
			Structure structure,
			String name)
	{
		// cannot rename these PDS structs
	}

	@Override
	public Predicate<AdcAbstractTag> getStructInstanceQualifier()
	{
		// Picks instances by the tag's own flag, not by matching a structure name.
		return tag -> tag.isPDS();
	}

	@Override
	public List<Structure> getStructures()
	{
		// Declaration order, disabled constants excluded. The cast widens Stream<PDS> to
		// Stream<Structure> so that toList gives the declared type.
		return Stream.of(PDS.values())
			.filter(PDS::isEnabled)
			.map(Structure.class::cast)
			.toList();
	}

	@Override
	public Structure getStructure(String structName)
	{
		// Inherits getPDSByName's behavior: constant-name matching, disabled constants included,
		// and null for an unknown or null name.
		return getPDSByName(structName);
	}

	@Override
	public Runnable getNotifier()
	{
		// Structures here never change, so there is nothing for listeners to be told.
		return () -> {};
	}

	@Override
	public void collectMemberPropUpdates(
			Structure.StructureMember oldMem,
			Structure.StructureMember newMem,
			int[] commonDims,
			List<AdcAbstractTag> relatedMemTags,
			Map<Consumer<Structure.StructureMember>, Consumer<Structure.StructureMember>> memberPropSetters,
			Map<TagPropUpdate, List<AdcAbstractTag>> tagPropMap)
	{
		// Adds no behavior of its own; it passes every argument unchanged to the interface's
		// default implementation.
		StructureStore.super.collectMemberPropUpdates(oldMem, newMem, commonDims, relatedMemTags, memberPropSetters, tagPropMap);
	}
}
