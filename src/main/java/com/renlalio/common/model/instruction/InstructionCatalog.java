/*
 * Builds a fixed catalog of ladder instructions for the editor, grouped into four Types that each
 * hold several Categories, each of which holds Instructions. Registration runs through enum
 * construction: each Category constructor adds itself to its Type, and each Instruction
 * constructor adds itself to its Category, so lists fill only once the Instruction enum has been
 * initialized. Each Instruction can carry an optional visibility check and an optional
 * per-CPU-module enabler. isEnabled also consults the editor's selected task frame, so interrupt
 * tasks only allow instructions flagged as ISR-capable. The USER_DEF category is the one mutable
 * list and is managed through the favorites methods.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.desktop.TaskFrame;
import com.renlalio.apps.pac.editor.ladder.MdiFrame;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.project.AdcInterruptTask;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.ImageIcon;

import unnamed.FirmwareFeatures;

/**
 * This class is a list of enumeration classes that defines the hierarchy of
 * Instruction available in PAC.  Each Instruction is of Type and belongs to a 
 * category
 */
public class InstructionCatalog 
	{
	/**
	 * Top level of the hierarchy; its category list is filled by Category constructors, never by
	 * this enum itself.
	 */
	public enum Type 
		{
		FAVORITES ("Favorties"), 
		CONTACT	("Contacts"), 
		COIL ("Coils"),
		FUNCTION("Functions");
		
		private String name;
		/**
		 * Filled in Category declaration order, so FUNCTION lists APPLICATION first and SYSTEM
		 * last.
		 */
		private List<Category> catList;
		
		Type(String name){
			this.name = name;
			catList = new Vector<Category>();
		}

		/**
		 * Package-private so only Category construction adds entries; duplicates are not checked.
		 */
		void addCategory(Category category){
			catList.add(category);
		}
		
		public String getName()
		{
			return name;
		}

		/**
		 * @return the category list
		 */
		public List<Category> getCategories() 
		{
			// The list is filled only when Category initializes. Calling Instruction.values()
			// forces Instruction, and through its constants Category, to initialize, so the first
			// caller never sees an empty list; the array it returns is discarded.
			if(catList.isEmpty())
				Instruction.values();
			
			return catList;
		}
	}
	
	/**
	 * Optional per-instruction check, re-evaluated on every isVisible call, so a firmware feature
	 * flag can change the result at run time.
	 */
	private interface Visibility
		{
		public boolean isVisible();
		}
	
	/**
	 * Per-CPU-module availability rule; a null module is never passed to it by
	 * Instruction.isEnabled.
	 */
	private interface ModuleEnabler
	 	{
		public boolean isEnabled(AdcCpuModule module);
	 	}
	
	/**
	 * Remove all Instructions from the favorites Category
	 */
	public static void clearFavorites()
	{
		// Empties only the favorites list; every other category keeps its registered instructions.
		Category.USER_DEF.clearInstructions();
	}

	/**
	 * Add an Instruction to the favorites Category
	 * @param instruction Instruction to add to the list.
	 */
	public static void addFavorite(Instruction instruction)
	{
		// Appends without checking for duplicates, so adding the same instruction twice leaves two
		// entries in the favorites list.
		Category.USER_DEF.addInstruction(instruction);
	}

	/**
	 * Remove an Instruction from the favorites Category
	 * @param instruction Instruction to remove from the list.
	 */
	public static void removeFavorite(Instruction instruction)
	{
		// Vector.remove drops only the first matching entry, so a duplicated favorite needs one
		// call per copy.
		Category.USER_DEF.removeInstruction(instruction);
	}

	/**
	 * Find out if an Instruction is in the favorites category
	 * @param instruction Instruction to find
	 * @return true if instruction is in the favorites category
	 */
	public static boolean isAFavorite(Instruction instruction)
	{
		// getInstructions may force Instruction initialization first, but that never adds anything
		// to USER_DEF, because no constant registers under it.
		return Category.USER_DEF.getInstructions().contains(instruction);
	}
	
	/**
	 * Holds a static memo of supportsModuleClass answers, keyed first by the CPU module's runtime
	 * class and then by the high-speed module class.
	 */
	private interface ModuleSupportCache extends ModuleEnabler
		{
		/**
		 * Never cleared in this code, so an answer stays cached for as long as the class is
		 * loaded, and all modules of the same class share it.
		 */
		static Map<Class<? extends AdcCpuModule>, Map<Class<? extends AdcHsModule>, Boolean>> supportCache = new HashMap<Class<? extends AdcCpuModule>, Map<Class<? extends AdcHsModule>, Boolean>>();
		
		static boolean isModuleSupported(AdcCpuModule module, Class<? extends AdcHsModule> hsModuleClass)
			{
			boolean isSupport = false;
			Class<? extends AdcCpuModule> moduleClass = module.getClass();
			// Keys on the runtime class rather than the instance, so two CPU objects of the same
			// class reuse one inner map.
			Map<Class<? extends AdcHsModule>, Boolean> map = supportCache.get(moduleClass);
			
			// On the first lookup for a CPU class, an empty inner map is created and stored before
			// the per-module check.
			if(map == null) 
				{
				map = new HashMap<Class<? extends AdcHsModule>, Boolean>();
				supportCache.put(moduleClass, map);
				}
			
			Boolean isSuppt = map.get(hsModuleClass);
			
			// Example: the first call for some CPU class with AdcHighSpeedIoModule.class finds no
			// entry, calls supportsModuleClass once and stores the Boolean; later calls return
			// that stored value without asking the module again.
			if(map.get(hsModuleClass) == null)
				{
				isSuppt = Boolean.valueOf(module.supportsModuleClass(hsModuleClass));
				map.put(hsModuleClass, isSuppt);
				}
			
			isSupport = isSuppt.booleanValue();
			
			return isSupport;
			}
		}
	
	/**
	 * Combines AMC support with an optional fallback rule.
	 */
	private interface AmcEnablerRule extends ModuleEnabler
	 	{
		static boolean isAmcEnabled(AdcCpuModule module, ModuleEnabler fallbackModuleEnabler)
			{
			// supportsAmc is read into a Boolean and unboxed in the test and the return.
			Boolean isAmcSupported = module.supportsAmc();
			
			// The fallback is consulted only when AMC is unsupported. With AMC support the result
			// is true at once; without it and with a null fallback the result is false.
			if ( ! isAmcSupported && fallbackModuleEnabler != null )
				return fallbackModuleEnabler.isEnabled(module);
			
			return isAmcSupported.booleanValue();
			}
	 	}
	
	/**
	 * True when the CPU's class supports high-speed I/O modules, answered through the shared
	 * cache.
	 */
	private static ModuleEnabler hsIoEnabler = (AdcCpuModule module ) -> ModuleSupportCache.isModuleSupported(module, AdcHighSpeedIoModule.class);
	/**
	 * Passes no fallback, so it reduces to the module's AMC support alone.
	 */
	private static ModuleEnabler amcEnabler = (AdcCpuModule module ) -> AmcEnablerRule.isAmcEnabled(module, null);
	/**
	 * Enabled when the CPU supports AMC, or otherwise when it supports high-speed I/O modules.
	 */
	private static ModuleEnabler amcOrHsEnabler = (AdcCpuModule module ) -> AmcEnablerRule.isAmcEnabled(module, hsIoEnabler);

	
	/**
	 * Second level of the hierarchy; each constant binds a display name to its Type, and the flag
	 * marks whether users may recolor it.
	 */
	public enum Category 
		{
		/**
		 * The favorites category; no Instruction constant registers here, so its contents come
		 * only from the favorites methods.
		 */
		USER_DEF("Favorites", Type.FAVORITES, false),
		STD_CONTACT	("Contacts", Type.CONTACT,false), 
		STD_COIL("Coils", Type.COIL, false),
		APPLICATION("Application Functions", Type.FUNCTION, true),
		ARRAY("Array Functions", Type.FUNCTION, true),
		CNT_TMR("Counters/Timers", Type.FUNCTION, true),
		COMM("Communications", Type.FUNCTION, true),
		DATA("Data Handling", Type.FUNCTION, true),
		DRUM("Drum Sequencers", Type.FUNCTION, true),
		HS("High Speed I/O Functions", Type.FUNCTION, true),
		MATH("Math Functions", Type.FUNCTION, true),
		PID("PID", Type.FUNCTION, true),
		PRGCTL("Program Control", Type.FUNCTION, true),
		STRING("String Functions", Type.FUNCTION, true),
		SYSTEM("System Functions", Type.FUNCTION, true);
		
 		//
		// Static Members
		//
		
		private static boolean coloringEnabled;
		
		/**
		 * Global switch shared by all categories; it does not touch any stored color.
		 */
		public static void setColoringEnabled(boolean isSet)
			{ coloringEnabled = isSet; }
		
		public static boolean isColoringEnabled()
			{ return coloringEnabled; }
		
		/**
		 * Linear scan that requires an exact, case-sensitive match on the display name; an unknown
		 * or null name returns null.
		 */
		public static Category getCategory(String categoryName)
			{
			for(Category category : Category.values())
				if(category.getName().equals(categoryName))
					return category;
			
			return null;
			}
		
		//
		// Members
		//
		
		private String name;
		private Type type;
		/**
		 * Filled by Instruction constructors in declaration order; USER_DEF is also changed by the
		 * favorites methods.
		 */
		private Vector<Instruction> instList;
		/**
		 * Stays null until setColor is called.
		 */
		private Color color;
		private boolean colorMutable;
		
		/**
		 * Registration into the Type happens here, so Type lists follow this declaration order.
		 */
		Category(String name, Type type, boolean colorMutable){
			this.name = name;
			this.type = type;
			this.colorMutable = colorMutable;
			instList = new Vector<Instruction>();
			type.addCategory(this);
		}

		void addInstruction(Instruction instruction){
			instList.add(instruction);
		}
		
		void removeInstruction(Instruction instruction){
			instList.remove(instruction);
		}
		
		/**
		 * Used only through clearFavorites; removeAllElements leaves the Vector empty but still
		 * usable.
		 */
		void clearInstructions(){
			instList.removeAllElements();
		}
		
		/**
		 * Stores the color whatever colorMutable says; the flag is only reported through
		 * isColorMutable.
		 */
		public void setColor(Color color)
			{ this.color = color; }
		
		public String getName() 
		{
			return name;
		}

		/**
		 * @return the type
		 */
		public Type getType() 
		{
			return type;
		}
		
		/**
		 * @return the instruction list
		 */
		public List<Instruction> getInstructions() 
		{
			// Same lazy trigger as in Type.getCategories. For USER_DEF it runs on every call while
			// favorites are empty, which only repeats an initialization that has already happened.
			if(instList.isEmpty())
				Instruction.values();
			
			// Returns the live Vector, so changes made through the favorites methods show up at
			// once in lists already held by callers.
			return instList;
		}

		public Color getColor() 
			{ return color; }
		
		public boolean isColorMutable()
			{ return colorMutable; }
	}

	
	/**
	 * Each constant gives a display name, a shortcut, an implementing class, its Category, an icon
	 * resource path, an optional visibility rule, an optional module enabler, whether it uses a
	 * symbol icon, and whether it is allowed in an interrupt task.
	 */
	public enum Instruction
		{
		/**
		 * The seven-argument form has no visibility or enabler, so the instruction is always
		 * visible and is limited only by the interrupt-task flag.
		 */
		COMP ("Compare Contact", "CMP", AdcInst_COMP.class, Category.STD_CONTACT, "apps/images/CMP.png", true, true),
		NC ("NC Contact", "NC", AdcInst_NC.class, Category.STD_CONTACT, "apps/images/NC.png", true, true),
		/**
		 * The full form: it is shown only while the P1_BRICK feature is on, and it is enabled only
		 * for modules that support immediate I/O.
		 */
		NCI ("Immediate NC Contact", "NCI", AdcInst_NCI.class, Category.STD_CONTACT, "apps/images/NCI.png", () -> FirmwareFeatures.Feature.P1_BRICK.isEnabled(), (AdcCpuModule module ) -> module.supportsImmediateIO(), true, true), 
		NCE ("NC Edge Contact", "NCE", AdcInst_NCE.class, Category.STD_CONTACT, "apps/images/NCE.png", true, true),
		NO ("NO Contact", "NO", AdcInst_NO.class, Category.STD_CONTACT, "apps/images/NO.png", true, true),
		NOI ("Immediate NO Contact", "NOI", AdcInst_NOI.class, Category.STD_CONTACT, "apps/images/NOI.png", () -> FirmwareFeatures.Feature.P1_BRICK.isEnabled(), (AdcCpuModule module ) -> module.supportsImmediateIO(), true, true),
		NOE ("NO Edge Contact", "NOE", AdcInst_NOE.class, Category.STD_CONTACT, "apps/images/NOE.png", true, true),
		
		/**
		 * A false last flag means isEnabled returns false whenever an interrupt task frame is
		 * selected.
		 */
		DBN ("Debounce Coil", "DBN", AdcInst_DBN.class, Category.STD_COIL, "apps/images/DBN.png", false, false),
		FLASH ("Flasher", "FLS", AdcInst_FLASH.class, Category.STD_COIL, "apps/images/FLS.png", false, false),
		NOP ("No Operation", "NOP", AdcInst_NOP.class, Category.STD_COIL, "apps/images/NOP.png", false, true),
		OROUT ("OR Out", "OR", AdcInst_OROUT.class, Category.STD_COIL, "apps/images/OR.png", false, true),
		OUTI ("Immediate Out Coil", "OUTI", AdcInst_OUTI.class, Category.STD_COIL, "apps/images/OUTI.png", () -> FirmwareFeatures.Feature.P1_BRICK.isEnabled(), (AdcCpuModule module ) -> module.supportsImmediateIO(), true, true),
		OUT ("Out Coil", "OUT", AdcInst_OUT.class, Category.STD_COIL, "apps/images/OUT.png", false, true),
		END ("Program End", "END", AdcInst_END.class, Category.STD_COIL, "apps/images/END_icon.png", false, true),
		RSTI ("Immediate Reset Coil", "RSTI", AdcInst_RSTI.class, Category.STD_COIL, "apps/images/RSTI.png", () -> FirmwareFeatures.Feature.P1_BRICK.isEnabled(), (AdcCpuModule module ) -> module.supportsImmediateIO(), true, true),
		RST ("Reset Coil", "RST", AdcInst_RST.class, Category.STD_COIL, "apps/images/RST.png", false, true),
		SETI ("Immediate Set Coil", "SETI", AdcInst_SETI.class, Category.STD_COIL, "apps/images/SETI.png", () -> FirmwareFeatures.Feature.P1_BRICK.isEnabled(), (AdcCpuModule module ) -> module.supportsImmediateIO(), true, true),
		SET ("Set Coil", "SET", AdcInst_SET.class, Category.STD_COIL, "apps/images/SET.png", false, true),
		TMOUT ("Timed Coil", "TMC", AdcInst_TMD.class, Category.STD_COIL, "apps/images/TMC.png", false, false), 
		TGOUT ("Toggle Coil", "TGC", AdcInst_TOG.class, Category.STD_COIL, "apps/images/TGC.png", false, true),
		
		CNT ("Counter", "CNT", AdcInst_CNT.class, Category.CNT_TMR, "apps/images/CNT.png", false, true),
		SCNT ("Simple Counter", "SCNT", AdcInst_SCNT.class, Category.CNT_TMR, "apps/images/SCNT.png", false, true),
		STMR ("Simple Timer", "STMR", AdcInst_STMR.class, Category.CNT_TMR, "apps/images/STMR.png", false, false),
		TMR ("Timer", "TMR", AdcInst_TMR.class, Category.CNT_TMR, "apps/images/TMR.png", false, false),
		
		ALRM ( "Alarm", "ALM", AdcInst_ALRM.class, Category.APPLICATION, "apps/images/ALM.png", false, true),
		AVGC ("Average", "AVG", AdcInst_AVGC.class, Category.APPLICATION, "apps/images/AVG.png", false, false), 
		CHG ("Change of Value", "CHG", AdcInst_CHG.class, Category.APPLICATION, "apps/images/CHG.png", false, false),
		MINMAX ("Find Min Max Values", "MIMX", AdcInst_MINMAX.class, Category.APPLICATION, "apps/images/MIMX.png", false, true),
		LALRM ("Learn Alarm", "LALM", AdcInst_LALRM.class, Category.APPLICATION, "apps/images/LALM.png", false, true),
		LMT ("Limit Value", "LIM", AdcInst_LMT.class, Category.APPLICATION, "apps/images/LIM.png", false, true),
		RAMP ("Ramp", "RMP", AdcInst_RAMP.class, Category.APPLICATION, "apps/images/RMP.png", false, false),
		RMPGEN ("Ramp Generator", "GEN", AdcInst_RMPGEN.class, Category.APPLICATION, "apps/images/GEN.png", false, false),
		SCL ("Scale (Linear)", "SCL", AdcInst_SCALE.class, Category.APPLICATION, "apps/images/SCL.png", false, true),
		SCLN ("Scale (Non Linear)", "SCLN", AdcInst_SCALEN.class, Category.APPLICATION, "apps/images/SCLN.png", false, true),
		SLCT ("Selected Summation", "SUM", AdcInst_SELECT.class, Category.APPLICATION, "apps/images/SUM.png", false, true),
		SWITCH ("Switch", "SW", AdcInst_SWITCH.class, Category.APPLICATION, "apps/images/SW.png", false, true),
		
		ASTAT ("Array Statistics", "STA", AdcInst_ASTAT.class, Category.ARRAY, "apps/images/STA.png", false, true),
		ACPY ("Copy Array", "CPA", AdcInst_ACPY.class, Category.ARRAY, "apps/images/CPA.png", false, true),
		AFILL ("Fill Array", "FLA", AdcInst_AFILL.class, Category.ARRAY, "apps/images/FLA.png", false, true),
		PBA ("Pack Boolean Array", "PBA", AdcInst_PBA.class, Category.ARRAY, "apps/images/PBA.png", false, true),
		PWA ("Pack Word Array", "PWA", AdcInst_PWA.class, Category.ARRAY, "apps/images/PWA.png", false, true),
		ASHFT ("Shift/Rotate Array", "SRA", AdcInst_CNTRL.class, Category.ARRAY, "apps/images/SRA.png", false, true),
		UPBA ("UnPack Boolean Array", "UPBA", AdcInst_UPBA.class, Category.ARRAY, "apps/images/UPBA.png", false, true),
		UPWA ("UnPack Word Array", "UPWA", AdcInst_UPWA.class, Category.ARRAY, "apps/images/UPWA.png", false, true),
		
		ACMP ("Compare Strings", "CMPS", AdcInst_ACMP.class, Category.STRING, "apps/images/CMPS.png", false, true),
		CPC ("Copy Character", "CPC", AdcInst_CPC.class, Category.STRING, "apps/images/CPC.png", false, true),
		AEX ("Extract String", "EXTS", AdcInst_AEX.class, Category.STRING, "apps/images/EXTS.png", false, true),
		AFIND ("Find String", "FNDS", AdcInst_AFIND.class, Category.STRING, "apps/images/FNDS.png", false, true),
		PKS ("Pack String", "PKS", AdcInst_PKS.class, Category.STRING, "apps/images/PKS.png", false, true),
		SLEN ("String Length", "SLEN", AdcInst_SLEN.class, Category.STRING, "apps/images/SLEN.png", false, true),
		UPKS ("UnPack String", "UPKS", AdcInst_UNPKS.class, Category.STRING, "apps/images/UPKS.png", false, true),
		
		AIN ("ASCII In", "AIN", AdcInst_AIN.class, Category.COMM, "apps/images/AIN.png", false, false),
		PRTXT ("ASCII Out", "AOUT", AdcInst_PRTXT.class, Category.COMM, "apps/images/AOUT.png", false, false),
		ACRB ("Clear Serial Port Buffer", "ACLR", AdcInst_ACRB.class, Category.COMM, "apps/images/ACLR.png", false, false),
		CPE("Custom Protocol Ethernet", "CPE", AdcInst_CPE.class, Category.COMM, "apps/images/CPE.png", false, false),
		CPI("Custom Protocol In", "CPI", AdcInst_CPI.class, Category.COMM, "apps/images/CPI.png", false, false),
		CPO("Custom Protocol Out", "CPO", AdcInst_CPO.class, Category.COMM, "apps/images/CPO.png", false, false),
		/**
		 * A lambda without a module parameter fits the Visibility overload, so only visibility is
		 * restricted here.
		 */
		CPS ("Change Port Settings", "CPS", AdcInst_CPS.class, Category.COMM, "apps/images/CPS.png", () -> FirmwareFeatures.Feature.CPS.isEnabled(), false, false),
		CSI("Custom Serial Instruction", "CSI", AdcInst_CSI.class, Category.COMM, "apps/images/CSI.png", () -> FirmwareFeatures.Feature.VCI2.isEnabled(), 
			(AdcCpuModule module) -> module.supportsMBusDevices(), false, false),
		/**
		 * A lambda taking a module fits the ModuleEnabler overload, so this instruction is always
		 * visible but depends on the selected CPU.
		 */
		DWX ("DataWorx Request", "DWX", AdcInst_DWX.class, Category.COMM, "apps/images/DWX.png", (AdcCpuModule module) -> module.isLegacy(), false, false),
		EMSG("EtherNet/IP Explicit Message", "EMSG", AdcInst_EMSG.class, Category.COMM, "apps/images/EMSG.png", (AdcCpuModule module) -> module.supportsEip(), false, false),
		GSDR("GS Drives Read", "GSR", AdcInst_GSR.class, Category.COMM, "apps/images/GSR.png", (AdcCpuModule module) -> module.supportsGs(), false, false),
		GSDW("GS Drives Write", "GSW", AdcInst_GSW.class, Category.COMM, "apps/images/GSW.png", (AdcCpuModule module) -> module.supportsGs(), false, false),
		MBUS("Modbus Read/Write", "MBUS", AdcInst_MBUS.class, Category.COMM, "apps/images/MBUS.png", () -> FirmwareFeatures.Feature.VCI2.isEnabled(), 
			(AdcCpuModule module) -> module.supportsMBusDevices(), false, false),
		MRX ("Modbus Read", "MRX", AdcInst_MRX.class, Category.COMM, "apps/images/MRX.png", false, false),
		MWX ("Modbus Write", "MWX", AdcInst_MWX.class, Category.COMM, "apps/images/MWX.png", false, false),
		NETW("Network Read/Write", "NETW", AdcInst_NETW.class, Category.COMM, "apps/images/NETW.png", () -> FirmwareFeatures.Feature.VCI2.isEnabled(), 
			(AdcCpuModule module) -> module.supportsMBusDevices(), false, false),
		RX ("Network Read", "RX", AdcInst_RX.class, Category.COMM, "apps/images/RX.png", false, false),
		WX ("Network Write", "WX", AdcInst_WX.class, Category.COMM, "apps/images/WX.png", false, false),
		EMAIL ("Send Email", "EMAL", AdcInst_EMAIL.class, Category.COMM, "apps/images/EMAL.png", false, false),
		VMW ("ViewMarq Write", "VMW", AdcInst_VMW.class, Category.COMM, "apps/images/VMW.png", false, false),
	
		AENC ("Absolute Encoder", "ABSE", AdcInst_ABSENC.class, Category.DATA, "apps/images/ABSE.png", false, true),
		CMP ("Compare Values", "CMPV", AdcInst_CMP.class, Category.DATA, "apps/images/CMPV.png", false, true),
		CPY ("Copy Data", "CPD", AdcInst_CPY.class, Category.DATA, "apps/images/CPD.png", false, true),
		FILIFO ("FIFO/LIFO", "FILI", AdcInst_AFL.class, Category.DATA, "apps/images/FILI.png", false, true),
		FIRSTB ("First Bit On/Off", "FIB", AdcInst_FIRSTB.class, Category.DATA, "apps/images/FIB.png", false, true),
		INCDEC ("Inc/Dec", "INC", AdcInst_INCDEC.class, Category.DATA, "apps/images/INC.png", false, true),
		LOGICB ("Logical Bits", "LOG", AdcInst_LOGICB.class, Category.DATA, "apps/images/LOG.png", false, true),
		LOGICW ("Logical Words", "LOGW", AdcInst_LOGICW.class, Category.DATA, "apps/images/LOGW.png", false, true),
		LKUP ("Lookup Table", "LKUP", AdcInst_AR2D.class, Category.DATA, "apps/images/LKUP.png", false, true),
		PKB ("Pack Bits", "PKB", AdcInst_PKB.class, Category.DATA, "apps/images/PKB.png", false, true),
		PKW ("Pack Word", "PKW", AdcInst_PKW.class, Category.DATA, "apps/images/PKW.png", false, true),
		SHFTBIT ("Shift/Rotate Bits", "SFR", AdcInst_SHFT.class, Category.DATA, "apps/images/SFR.png", false, true),
		SMAG ("Sign Magnitude", "SMAG", AdcInst_SIGN.class, Category.DATA, "apps/images/SMAG.png", false, true),
		UPKB ("UnPack Bits", "UPKB", AdcInst_UNPKB.class, Category.DATA, "apps/images/UPKB.png", false, true),
		UPKW ("UnPack Word", "UPKW", AdcInst_UPKW.class, Category.DATA, "apps/images/UPKW.png", false, true),
		FCX ("File Control", "FCX", AdcInst_FCX.class, Category.DATA, "apps/images/FCX.png", () -> FirmwareFeatures.Feature.FILEOPS.isEnabled(), 
			 (AdcCpuModule module) -> ! module.isLegacy(), false, false),
		FRX ("File Read", "FRX", AdcInst_FRX.class, Category.DATA, "apps/images/FRX.png", () -> FirmwareFeatures.Feature.FILEOPS.isEnabled(), 
			 (AdcCpuModule module) -> ! module.isLegacy(), false, false),
		FWX ("File Write", "FWX", AdcInst_FWX.class, Category.DATA, "apps/images/FWX.png", () -> FirmwareFeatures.Feature.FILEOPS.isEnabled(), 
			 (AdcCpuModule module) -> ! module.isLegacy(), false, false),
		RTS ("Retentive Tag Sync", "RTS", AdcInst_RTS.class, Category.DATA, "apps/images/RTS.png", () -> FirmwareFeatures.Feature.FILEOPS.isEnabled(),
			 (AdcCpuModule module) -> ! module.isLegacy(), false, false),
		
		TDRUM ("Drum", "DRM", AdcInst_TDRUM.class, Category.DRUM, "apps/images/DRM.png", false, true),
		EDRUM ("Sequencer", "SEQ", AdcInst_TEDRUM.class, Category.DRUM, "apps/images/SEQ.png", false, true),
			
		/**
		 * AMC instructions need both the AMC feature for visibility and CPU support for AMC to be
		 * enabled.
		 */
		ENA ("AMC Axis Enable", "AEN", AdcInst_ENA.class, Category.HS, "apps/images/ENA.png", () -> FirmwareFeatures.Feature.AMC.isEnabled(), amcEnabler, false, false),
		AREG ("Automatic Registration", "AREG", AdcInst_AREG.class, Category.HS, "apps/images/AREG.png", () -> FirmwareFeatures.Feature.AMC.isEnabled(), amcEnabler, false, false),
		FCO ("Flying Cutoff", "FCO", AdcInst_FCO.class, Category.HS, "apps/images/FCO.png", () -> FirmwareFeatures.Feature.AMC.isEnabled(), amcEnabler, false, false),
		GEAR ("Gear Drivetrain", "GEAR", AdcInst_GEAR.class, Category.HS, "apps/images/GEAR.png", () -> FirmwareFeatures.Feature.AMC.isEnabled(), amcEnabler, false, false),
		/**
		 * Always visible; enabled on CPUs with AMC support or, failing that, high-speed I/O
		 * support.
		 */
		GOTO ("Find Home", "HOME", AdcInst_GOTO.class, Category.HS, "apps/images/HOM.png", amcOrHsEnabler, false, false),
		MREG ("Manual Registration", "MREG", AdcInst_MREG.class, Category.HS, "apps/images/MREG.png", () -> FirmwareFeatures.Feature.AMC.isEnabled(), amcEnabler, false, false),
		MSEQ ("Motion Sequencer", "MSEQ", AdcInst_MSEQ.class, Category.HS, "apps/images/MSEQ.png", () -> FirmwareFeatures.Feature.AMC.isEnabled(), amcEnabler, false, false),
		/**
		 * One of the few entries with a true symbol-icon flag outside contacts and coils; it is
		 * shown only while the AMC_WAVE2 feature is on.
		 */
		MMSEQ ("Multi-Axis Motion Sequencer", "MMSEQ", AdcInst_MMSEQ.class, Category.HS, "apps/images/MMSEQ.png", () -> FirmwareFeatures.Feature.AMC_WAVE2.isEnabled(), amcEnabler, true, false),
		PLS ("Programmable Limit Switch", "PLS", AdcInst_PLS.class, Category.HS, "apps/images/PLS.png", hsIoEnabler, false, false),
		PST ("Preset Table", "PST", AdcInst_PST.class, Category.HS, "apps/images/PST.png", hsIoEnabler, false, false),
		REG ("Registration", "REG", AdcInst_REG.class, Category.HS, "apps/images/REG.png", hsIoEnabler, false, false),
		RTCA ("Rotary Table Application", "RTA", AdcInst_RTCA.class, Category.HS, "apps/images/RTCA.png", () -> FirmwareFeatures.Feature.AMC.isEnabled(), amcEnabler, false, false),
		SMOVE ("Simple Move", "SMOV", AdcInst_SMOVE.class, Category.HS, "apps/images/SMOV.png", amcOrHsEnabler, false, false),
		/**
		 * Checks support for the AdcHsModule class rather than AdcHighSpeedIoModule, through the
		 * same cache but under a separate key.
		 */
		SPOS ("Set Position", "SPOS", AdcInst_SPOS.class, Category.HS, "apps/images/SPOS.png", (AdcCpuModule module ) -> ModuleSupportCache.isModuleSupported(module, AdcHsModule.class), false, false),
		VMOVE ("Velocity Move", "VMOV", AdcInst_VMOVE.class, Category.HS, "apps/images/VMOV.png", amcOrHsEnabler, false, false),
		WAMO ("Write AMC Outputs", "WAMO", AdcInst_WAMO.class, Category.HS, "apps/images/WAMO.png", () -> FirmwareFeatures.Feature.AMC.isEnabled(), amcEnabler, false, false),
		WHSO ("Write HS Outputs", "WHSO", AdcInst_WHSO.class, Category.HS, "apps/images/WHSO.png", hsIoEnabler, false, false),
		
		DSTAT ("Data Statistics", "DATA", AdcInst_DSTAT.class, Category.MATH, "apps/images/DATA.png", false, true), 
		MATH ("Math Editor", "MATH", AdcInst_MATH.class, Category.MATH, "apps/images/MATH.png", true, true),
		
		PID ("PID Loop", "PID", AdcInst_PID.class, Category.PID, "apps/images/PID.png", false, false), 
		RPS ("Ramp / Soak", "RPS", AdcInst_RPS.class, Category.PID, "apps/images/RPS.png", false, false),
			
		CALLT ("Call Task", "CALL", AdcInst_CALL.class, Category.PRGCTL, "apps/images/CALL.png", false, false),
		FOR ("For Loop", "FOR", AdcInst_FOR.class, Category.PRGCTL, "apps/images/FOR.png", false, false),
		BRK ("For Loop Break", "BRK", AdcInst_BRK.class, Category.PRGCTL, "apps/images/BRK.png", false, false),
		NEXT ("Next", "NXT", AdcInst_NEXT.class, Category.PRGCTL, "apps/images/NXT.png", false, false),
		RFCT ("Return From Called Task", "RFCT", AdcInst_RFCT.class, Category.PRGCTL, "apps/images/RFCT.png", false, false),
		STOP ("Stop Program", "STP", AdcInst_STOP.class, Category.PRGCTL, "apps/images/STP.png", false, true),
		UDF ("User Defined Fault", "FLT", AdcInst_UDF.class, Category.PRGCTL, "apps/images/FLT.png", false, true),
		UDI ("User Defined Instruction", "UDI", AdcInst_UDI.class, Category.PRGCTL, "apps/images/UDI.png", () -> FirmwareFeatures.Feature.UDI.isEnabled(), false, false),
		
		ASP ("Access System Parameters", "ASP", AdcInst_ASP.class, Category.SYSTEM, "apps/images/ASP.png", (AdcCpuModule module) -> !module.isLegacy(), false, true),
		LCD ("Display Page", "LCD", AdcInst_LCD.class, Category.SYSTEM, "apps/images/LCD.png", (AdcCpuModule module) -> module.supportsLcd(), false, true),
		TIME ("Set CPU Time", "RTC", AdcInst_TIME.class, Category.SYSTEM, "apps/images/RTC.png", false, true),
		TSYN("Time Sync", "TSYN", AdcInst_TSYN.class, Category.SYSTEM, "apps/images/TSYN.png", () -> FirmwareFeatures.Feature.SNTP.isEnabled(), false, false);
		
		/**
		 * Reverse index from implementation class to constant, used by getInstruction(Class).
		 */
		private static Map<Class<? extends AdcInstruction>, Instruction> clsToInst;
		
		/**
		 * Runs after every constant has been constructed, so constructors cannot use this map. If
		 * two constants shared a class, put would keep the later one.
		 */
		static
			{
			clsToInst = new HashMap<Class<? extends AdcInstruction>, Instruction>();

			for(Instruction instruction : Instruction.values())
				clsToInst.put(instruction.instCls, instruction);
			}
		
		/**
		 * Returns null for a class that no constant declares.
		 */
		public static Instruction getInstruction(Class<? extends AdcInstruction> instClass)
			{ return clsToInst.get(instClass); }
		
		/**
		 * Linear, case-sensitive match on the shortcut text, returning the first constant in
		 * declaration order; null or empty input returns null without scanning.
		 */
		public static Instruction getInstruction(String shortCut)
			{
			Instruction inst = null;
			
			if ( shortCut == null || shortCut.isEmpty() )
				return inst;
			
			for(Instruction instruction : Instruction.values())
				{
				String instShortCut = instruction.getShortCut();
				
				// Example: "OUT" matches OUT and returns it, while "out" matches nothing and
				// yields null.
				if ( shortCut.equals(instShortCut) )
					{
					inst = instruction;
					break;
					}
				}
			
			return inst;
			}

		/**
		 * Builds on the shortcut lookup and passes its null through when no constant matches.
		 */
		public static Class<? extends AdcInstruction> getInstructionClass(String shortCut)
			{
			Class<? extends AdcInstruction> instClass = null;
			
			Instruction inst = getInstruction(shortCut);
			
			if ( inst != null )
				instClass = inst.getInstructionClass();
				
			return instClass;
			}
		
		/**
		 * Matches the full display name without regard to case. Example: "out coil" matches OUT
		 * and yields AdcInst_OUT.class.
		 */
		public static Class<? extends AdcInstruction> getInstructionClassByName(String fullName)
			{
			if (fullName == null || fullName.isEmpty())
				return null;
			
			// findFirst keeps declaration order, so the earliest constant wins if two names ever
			// differed only in case.
			return Stream.of(Instruction.values())
						 .filter(inst -> fullName.equalsIgnoreCase(inst.getName()))
						 .map(Instruction::getInstructionClass)
						 .findFirst().orElse(null);
			}

		
		private String name;
		private String shortCut;
		private Class<? extends AdcInstruction> instCls;
		private InstructionCatalog.Category cat;
		private ImageIcon image;
		private boolean bUsesSymbolIcon;
		private boolean isrEnabled;
		/**
		 * Null means the instruction is always visible.
		 */
		private Visibility viewable;
		/**
		 * Null means no CPU-specific restriction.
		 */
		private ModuleEnabler enabler;
		
		/**
		 * Shorthand used by most constants: no visibility rule and no module enabler.
		 */
		Instruction(String name, String shortCut, Class<? extends AdcInstruction> instCls,
				InstructionCatalog.Category cat, String imagePath, boolean bUsesSymbolIcon, 
				boolean isrEnabled) 
			{ this(name, shortCut, instCls, cat, imagePath, null, null, bUsesSymbolIcon, isrEnabled); }
		
		/**
		 * Chosen when the extra argument is a lambda with no parameters.
		 */
		Instruction(String name, String shortCut, Class<? extends AdcInstruction> instCls,
				Category cat, String imagePath, Visibility viewable, boolean bUsesSymbolIcon, boolean isrEnabled)
			{ this(name, shortCut, instCls, cat, imagePath, viewable, null, bUsesSymbolIcon, isrEnabled); }
		
		/**
		 * Chosen when the extra argument is a lambda over an AdcCpuModule, or one of the shared
		 * enabler fields.
		 */
		Instruction(String name, String shortCut, Class<? extends AdcInstruction> instCls, 
				Category cat, String imagePath, ModuleEnabler enabler, boolean bUsesSymbolIcon, boolean isrEnabled)
			{ this(name, shortCut, instCls, cat, imagePath, null, enabler, bUsesSymbolIcon,  isrEnabled); }
		
		/**
		 * Every overload ends here, so registration and icon loading happen exactly once per
		 * constant.
		 */
		Instruction(String name, String shortCut, Class<? extends AdcInstruction> instCls, 
				Category cat, String imagePath, Visibility viewable,  ModuleEnabler enabler, boolean bUsesSymbolIcon, boolean isrEnabled)
			{
			this.name = name;
			this.shortCut = shortCut;
			this.instCls = instCls;
			this.cat = cat;
			this.bUsesSymbolIcon = bUsesSymbolIcon;
			this.viewable = viewable;
			this.enabler = enabler;
			this.isrEnabled = isrEnabled;
			// Loads the icon as a class path resource through this enum's class loader when the
			// constant is constructed.
			this.image =  new ImageIcon(getClass().getClassLoader()
					.getResource(imagePath));
			// Registers in the category as the last step, after all fields are set, so lists only
			// receive constants that are fully built.
			cat.addInstruction(this);
			}
		
		public String getName()
			{ return name; }

		public String getShortCut()
			{ return shortCut; }
		
		public Class<? extends AdcInstruction> getInstructionClass()
			{ return instCls; }
		
		public Category getCategory()
			{ return cat; }
		
		public ImageIcon getImage()
			{ return image; }
		
		public boolean hasSymbolIcon()
			{ return bUsesSymbolIcon; }
		
		/**
		 * Re-evaluates the rule on every call rather than caching it.
		 */
		public boolean isVisible()
			{ return viewable == null || viewable.isVisible(); }
		
		public boolean isIsrEnabled()
			{ return isrEnabled; }
		
		/**
		 * A null module skips the module check but still applies the interrupt-task restriction.
		 */
		public boolean isEnabled(AdcCpuModule module)
			{
			boolean isInterruptTask = false;
			
			// Reads the editor's currently selected frame through the main window, so the result
			// depends on UI state at call time; without a main window (headless) there is none.
			MainWindow main = MainWindow.getInstance();
			MdiFrame frame = main == null ? null : (MdiFrame) main.getWorkspace().getSelectedFrame();
			
			// Only a TaskFrame whose task is an AdcInterruptTask counts as an interrupt context;
			// no selection, or any other frame, leaves isInterruptTask false.
			if ( frame != null && frame instanceof TaskFrame )
				isInterruptTask = ((TaskFrame) frame).getTask() instanceof AdcInterruptTask;
			
			// Example: TMOUT has isrEnabled false, so with an interrupt task selected it is
			// disabled on any CPU. OUT has isrEnabled true and no enabler, so it stays enabled
			// there.
			return ( ! isInterruptTask || isrEnabled ) && ( enabler == null || module == null || enabler.isEnabled(module) );
			}
		}
	}
