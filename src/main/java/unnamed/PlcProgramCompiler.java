/*
 * Compiles a PLC project's configuration and ladder logic into setup statements, operands and
 * laid-out data memory, and collects every problem it finds as a sorted list of CompilerException
 * entries. A root compiler is built from the project and validates it. setup() then checks the
 * hardware configuration and emits one CommandInstruction per configured module, device or
 * service, while compileInstructions() reduces rung elements to chained operand lists. Child
 * compilers created for an AssignmentScope share the root's error list, memory sections,
 * instruction builder and operand cache, and forward statements to the root. computeMemoryEnd()
 * then lays the sections out one after another so that tag addresses and sizes can be resolved.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMSG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcGs1DriveModule;
import com.renlalio.common.model.plc.AdcGs2DriveModule;
import com.renlalio.common.model.plc.AdcGs3DriveModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcInternalServerModule;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.plc.AdcMQTTDevice;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.HybridHsInputModule;
import com.renlalio.common.model.plc.HybridIOModule;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.plc.InternetServiceSNTP;
import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveModule;
import com.renlalio.common.model.plc.gs30.AdcGs30DriveModule;
import com.renlalio.common.model.plc.gs4.AdcGs4DriveModule;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcStage;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.KeyTag;
import com.renlalio.data.UserAccount;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class PlcProgramCompiler {
   /**
    * Maps a module class to the factory that builds its setup statement. Insertion order matters:
    * addGroupStatements walks the keys in order and stops at the first class the module is an
    * instance of. A class must therefore be registered before any of its supertypes, or the
    * supertype's factory would be chosen instead.
    */
   private static LinkedHashMap<Class<?>, SetupStmtFactory> stmtFactories = new LinkedHashMap<>();

   /**
    * The constant names are used verbatim as resource keys by getCpuLimitString, so renaming a
    * constant changes which CPU limit is looked up.
    */
   static enum CpuMemoryKey {
      SYS_MEM_START_ADDR, PROJ_MEM_START_ADDR, PROJ_MEM_SIZE, CODE_MAX_SIZE, DATA_MAX_SIZE, CONST_WORD_MAX_MEM_SIZE, CONST_BYTE_MAX_MEM_SIZE,
      CONST_STR_MAX_SIZE, SCAN_WORD_MAX_MEM_SIZE, MAX_NUM_FIFO_ELEMS, DEFAULT_SRAM_SIZE_INDEX, ;
   }

   /**
    * Builds the setup statement for one module from its group, base and slot numbers;
    * implementations are stored in stmtFactories.
    */
   interface SetupStmtFactory {
      CommandInstruction createSetupStmt(PlcProgramCompiler context, AdcModule module, int groupNumber, int baseNumber, int slotNumber);
   }

   /**
    * Passing the class to the function lets each factory lambda narrow the untyped AdcModule with
    * moduleClass.cast before calling the typed setup constructor. A module of the wrong type
    * therefore fails at the cast rather than inside the setup code.
    */
   private static <T> void registerStmtFactory(Class<T> moduleClass, Function<Class<T>, SetupStmtFactory> function) {
      stmtFactories.put(moduleClass, function.apply(moduleClass));
   }

   static {
      // Only these four module classes get a slot-based setup statement; addGroupStatements skips
      // any other module found in a slot.
      registerStmtFactory(com.renlalio.common.model.plc.HybridHsInputModule.class, (moduleClass) -> ((context, module, groupNumber, baseNumber, slotNumber) -> {
         return new HybridHsInputSetup(context, moduleClass.cast(module), groupNumber, baseNumber, slotNumber);
      }));
      registerStmtFactory(com.renlalio.common.model.plc.hsio.AdcHsInputModule.class, (moduleClass) -> ((context, module, groupNumber, baseNumber, slotNumber) -> {
         return new HsInputSetup(context, moduleClass.cast(module), groupNumber, baseNumber, slotNumber);
      }));
      registerStmtFactory(com.renlalio.common.model.plc.hsio.AdcHsOutputModule.class, (moduleClass) -> ((context, module, groupNumber, baseNumber, slotNumber) -> {
         return new HsOutputSetup(context, moduleClass.cast(module), groupNumber, baseNumber, slotNumber);
      }));
      registerStmtFactory(com.renlalio.common.model.plc.amc.AdcAmcModule.class, (moduleClass) -> ((context, module, groupNumber, baseNumber, slotNumber) -> {
         return new AmcSetup(context, moduleClass.cast(module), groupNumber, baseNumber, slotNumber);
      }));
   }

   /**
    * Compilers this one was created from; the set is empty only for the root. Because it is a set,
    * a context may have several parents, and root lookup, depth and cycle checks follow all of
    * them.
    */
   private Set<PlcProgramCompiler> parents = new HashSet<>();
   /**
    * Assigned by reference from the parent, so every context in a tree adds into the same list,
    * which addError keeps sorted.
    */
   private ArrayList<CompilerException> errors;
   private boolean primaryOption = false;
   private boolean secondaryOption = false;
   /**
    * Task number and type stay -1 until the caller sets them; getTaskId packs the two into one
    * int.
    */
   private int taskType = -1;
   private int taskNumber = -1;
   private String taskName = "\0";

   private RungNode output = null;
   private HashMap<AdcRllElement, Integer> elementIndexes = new HashMap<>();

   private AssignmentScope model;
   private BaseTagDictionary tagDictionary;
   /**
    * Force items grouped by the main tag name of their force entry. The map is filled as a side
    * effect of constructing ForceDataEdit in setup and is read by getForceEntries,
    * getAllForceEntries and buildForceList.
    */
   private HashMap<String, Vector<ForceTagItem>> forceEntriesByTag = new HashMap<>();

   /**
    * Receives the current program, rung and element, or a configuration object, so that new errors
    * can be attributed to it. It is null until set, and validation and setup each install a fresh
    * ValidationContext here.
    */
   private DefinitionRegistry locationTracker = null;
   private InstructionBuilder instructionBuilder;
   private CommandCodeMap statementFactory;
   private PlcDataAccessor addressResolver;
   private NamedConstAllocator systemMemory;
   private DataSection constantMemory;
   private DataSection staticConstantMemory;
   private DataSection arrayRegisterMemory;
   private DataSection registerMemory;
   /**
    * Per-subtask sections keyed by subtask name. A TreeMap keeps the names sorted, so
    * computeMemoryEnd and dumpMemory handle subtasks in alphabetical order.
    */
   private TreeMap<String, DataSection> subtaskRegisters;
   private TreeMap<String, DataSection> subtaskArrayRegisters;
   private LoopTracker helperFactory;
   private OperandCache operandFactory;
   /**
    * Literal default values of tags. They are held only on the root context, and the map is
    * created lazily when the first child with defaultable tags is initialised.
    */
   private Map<AdcAbstractTag, LiteralOperand> defaultValues;

   /**
    * When this is 9, every ProgramEdit created for this context skips the base undo and redo. The
    * single-argument constructor passes 1 instead.
    */
   private int editMode = 9;

   private AdcProject project = null;
   private int dataSize = 0;
   private SegmentBlock refTable;
   private AdcStage stage = null;
   private int nestingLevel = 1;
   /**
    * One shared counter per statement class, taken from the first statement of that class;
    * countStatementSize sums them.
    */
   private HashMap<Class<? extends CommandInstruction>, CounterInstruction> statementTypeCounts = new HashMap<>();
   /**
    * Last index handed out for each statement class by getNextIndex.
    */
   private HashMap<Class<? extends CommandInstruction>, Integer> statementCounts = new HashMap<>();
   /**
    * Statements keyed by getCmdKey; a later statement with the same key replaces the earlier one.
    */
   private HashMap<String, CommandInstruction> statementsByName = new HashMap<>();
   private HashSet<String> forceTagNames = new HashSet<>();
   /**
    * Exposed to callers through getCounter; nothing in this class reads or changes it.
    */
   private AtomicInteger counter = new AtomicInteger();

   /**
    * Creates a root compiler with edit mode 1 and no CPU revision; the revision is only passed on
    * to checkRetentiveTags.
    */
   protected PlcProgramCompiler(AdcProject project) {
      this(project, 1, null);
   }

   /**
    * Creates a root compiler whose assignment scope is the project itself.
    */
   protected PlcProgramCompiler(AdcProject project, int editMode, AdcCpuModule.Revision revision) {
      init(null, project, project, editMode, revision);
   }

   /**
    * Creates a child compiler for a nested scope; it inherits the project and edit mode from the
    * parent, and init shares most of the parent's state with it.
    */
   protected PlcProgramCompiler(PlcProgramCompiler parent, AssignmentScope scope) {
      init(parent, parent.getProject(), scope, parent.getEditMode(), null);
   }

   /**
    * Sets up either a root or a child context. The errors list is assigned before the try block,
    * so any exception thrown while building the rest can still be recorded as INTERNAL_ERROR. A
    * failure part way through leaves the later fields null.
    */
   protected void init(PlcProgramCompiler parent, AdcProject project, final AssignmentScope model, int editMode, AdcCpuModule.Revision revision) {
      this.project = project;
      this.editMode = editMode;

      if (parent != null) {
         parents.add(parent);
      }
      errors = parent != null ? parent.errors : new ArrayList<>();

      try {
         this.model = model;
         this.tagDictionary = model.getActiveTagDictionary();
         // Project-wide checks run only once, on the root: project validation, the retentive tag
         // size check and the reset of used symbols.
         if (project != null && parent == null) {
            validateProject(project);

            try {
               // checkRetentiveTags throws rather than recording, so its exception is turned into
               // an ordinary error here and construction continues.
               checkRetentiveTags(project, revision);
            } catch (CompilerException gt) {
               addError(gt);
            }

            project.resetSymbolsUsed();
         }

         // Callable units resolve addresses through PeripheralUdi; all other scopes use a
         // MemoryLayout.
         boolean callableUnit = model.isCallableUnit();
         this.addressResolver = callableUnit ? new PeripheralUdi(this) : new MemoryLayout(this);

         if (parent != null) {
            this.instructionBuilder = parent.instructionBuilder;
            this.statementFactory = parent.statementFactory;
            // A callable unit gets no system memory. hasSystemMemory reports this, and
            // computeMemoryEnd and getTagAddress both use systemMemory.
            this.systemMemory = callableUnit ? null : parent.systemMemory;
            this.constantMemory = parent.constantMemory;
            this.staticConstantMemory = parent.staticConstantMemory;
            this.arrayRegisterMemory = parent.arrayRegisterMemory;
            this.registerMemory = parent.registerMemory;
            this.subtaskRegisters = parent.subtaskRegisters;
            this.subtaskArrayRegisters = parent.subtaskArrayRegisters;
            this.operandFactory = parent.operandFactory;
            this.refTable = parent.refTable;

            // Defaults are collected into the root's map, not the child's, so defaultValueFor
            // returns the same value from any context in the tree.
            List<? extends AdcAbstractTag> tags = model.getDefaultableTags();
            if (tags != null) {
               PlcProgramCompiler root = this.getRootContext();

               Map<AdcAbstractTag, LiteralOperand> defaults;
               if (root.defaultValues == null) {
                  defaults = root.defaultValues = new HashMap<>();
               } else {
                  defaults = root.defaultValues;
               }

               final Map<AdcAbstractTag, LiteralOperand> finalDefaults = defaults;
               // Tags whose default value is uninitialized are left out, so defaultValueFor
               // returns null for them.
               tags.stream().filter((tag) -> {
                  return !tag.getDefaultValue().isUninitialized();
               }).forEach((tag) -> {
                  finalDefaults.put(tag, new LiteralOperand(root, tag.getDefaultValue()));
               });
            }
         } else {
            // The root owns the instruction builder, the statement factory, the memory sections,
            // the operand cache and the reference table, and children later share these exact
            // instances. Sections C and S are created with the extra true flag; A and R are
            // created without it.
            this.instructionBuilder = new InstructionBuilder();
            this.statementFactory = new CommandCodeMap(this);
            this.systemMemory = new NamedConstAllocator(this);
            this.constantMemory = new DataSection(this, "C", true);
            this.staticConstantMemory = new DataSection(this, "S", true);
            this.arrayRegisterMemory = new DataSection(this, "A");
            this.registerMemory = new DataSection(this, "R");
            this.subtaskRegisters = new TreeMap<>();
            this.subtaskArrayRegisters = new TreeMap<>();
            this.operandFactory = new OperandCache();
            this.refTable = new SegmentBlock(this);
         }

         // Unlike the shared objects above, every context gets its own LoopTracker.
         this.helperFactory = new LoopTracker(this);
      } catch (Exception e) {
         addErrorWithCause(CompilerException.ErrorCode.INTERNAL_ERROR, e, new Object[0]);
      }

   }

   /**
    * Follows the first parent the set yields at each level until it reaches a context with no
    * parents. When a context has more than one parent, which chain is followed depends on HashSet
    * iteration order.
    */
   public PlcProgramCompiler getRootContext() {
      return this.parents.isEmpty() ? this : this.parents.stream().map((p) -> {
         return p.getRootContext();
      }).findFirst().orElse(null);
   }

   public boolean isRoot() {
      return this.parents.isEmpty();
   }

   void addParent(PlcProgramCompiler parent) {
      this.parents.add(parent);
   }

   /**
    * True when some parent chain leads back to this context, meaning the parent graph contains a
    * cycle through it.
    */
   public boolean hasParentInChain() {
      return this.parents.stream().anyMatch((p) -> {
         return p.isAncestorOrSelf(this);
      });
   }

   /**
    * Depth-first search over all parent links for the given context, including this one.
    */
   private boolean isAncestorOrSelf(final PlcProgramCompiler other) {
      return this == other || this.parents.stream().anyMatch((p) -> {
         return p.isAncestorOrSelf(other);
      });
   }

   /**
    * Returns the length of the longest parent chain: 0 for the root and 1 for a direct child. For
    * example, a context whose parents are the root and a child of the root gets max(1, 2) = 2.
    */
   public int getNestingDepth() {
      return this.computeDepth(0);
   }

   private int computeDepth(final int depth) {
      return this.parents.stream().mapToInt((p) -> {
         return p.computeDepth(depth + 1);
      }).reduce(depth, (a, b) -> {
         return Math.max(a, b);
      });
   }

   public AssignmentScope getModel() {
      return this.model;
   }

   /**
    * PID loops, task calls, system register access and high-speed I/O instructions use resources
    * of the whole project, so only programs of the project may hold them, not a UDI definition.
    */
   public boolean isPidAllowed() {
      return !this.model.isCallableUnit();
   }

   public boolean isCallAllowed() {
      return !this.model.isCallableUnit();
   }

   public boolean isSystemAccessEnabled() {
      return !this.model.isCallableUnit();
   }

   public boolean isHighSpeedIoAllowed() {
      return !this.model.isCallableUnit();
   }

   /**
    * Checks the logger settings, logger file names and user accounts while a ValidationContext is
    * installed as the location tracker, and finishes that context at the end.
    */
   private void validateProject(AdcProject project) {
      AdcPlcLoggerData loggerData = project.getLoggerData();
      ValidationContext validation = new ValidationContext(this);
      this.setLocationTracker(validation);

      validation.validateLogger(loggerData);
      // Logging type 2 needs an event bit tag that exists in the active tag dictionary. A missing
      // tag and an unknown tag name produce different errors.
      if (loggerData.getLoggingType() == 2) {
         AdcAbstractTag eventBitTag = loggerData.getEventBitTag();
         String eventName = eventBitTag == null ? null : eventBitTag.getBaseTag().getTagName();
         if (eventName == null) {
            this.addErrorCode(CompilerException.ErrorCode.NULL_TAG,
                  "data logger event bit", 1);
         } else if (!this.tagDictionary.containsKey(eventName)) {
            this.addErrorCode(
                  CompilerException.ErrorCode.UNDEFINED_LOGGER_TAG,
                  eventName);
         }
      }

      // Array tags are checked by the name of their underlying array, so an indexed reference
      // passes whenever the array itself is defined. Null and empty names are skipped.
      loggerData.getValidatedTags()
            .stream()
            .map((tag) -> {
               return tag instanceof AdcArrayTag
                     ? ((AdcArrayTag) tag).getArrayTagRef().getTag()
                     : tag;
            })
            .map((tag) -> {
               return tag == null ? null : tag.getTagName();
            })
            .filter((name) -> {
               return name != null && !name.isEmpty() && !this.tagDictionary.containsKey(name);
            })
            .forEach((name) -> {
               this.addErrorCode(
                     CompilerException.ErrorCode.UNDEFINED_LOGGER_TAG,
                     name);
            });

      String[] fileNames = new String[] { loggerData.getFilename(), loggerData.getSysErrFilename() };
      String[] fileLabels = new String[] { "removable media file name", "system errors/events file name" };
      // Both file names go through the same check; the shared index pairs each name with the label
      // used in its error.
      IntStream.range(0, 2).filter((index) -> {
         return !FileUtils2.isSafeName(fileNames[index]);
      }).forEach((index) -> {
         this.addErrorCode(
               CompilerException.ErrorCode.INVAL_CHARS,
               "data logger " + fileLabels[index]);
      });

      AdcUserAccountList userAccountList = project.getUserAccountList();
      validation.validateUsers(userAccountList);
      // With security enabled, at least one account must have the FULL role. A missing one is
      // raised at the fault level instead of the default error level.
      if (userAccountList.isSecurityEnabled()
            && userAccountList.getUserAccounts().stream()
                  .noneMatch((account) -> {
                     return account.getRoleEnum() == UserAccount.Role.FULL;
                  })) {
         this.addErrorOfLevel(
               CompilerException.ErrorCode.FULL_CNTRL_USER_UNDEFINED,
               CompilerException.ErrorLevel.fault);
      }

      validation.finish(null);
   }

   /**
    * Runs only on the root. It validates the configuration, Ethernet ports, DNS-dependent
    * services, HMI pages and firmware features, and refreshes the force data. It then emits setup
    * statements in a fixed order: slot modules and chassis for each base group, Ethernet-based
    * devices when the CPU has Ethernet, GS drives, Modbus devices, file systems and finally Px
    * groups.
    */
   protected void setup() {
      if (this.parents.isEmpty()) {
         AdcPlc plcConfig = this.project.getPlcConfig();
         AdcCpuModule cpuModule = plcConfig.getCpuModule();
         this.setLocationTracker(new ValidationContext(this));

         this.getLocationTracker().register(cpuModule);
         this.validateConfiguration();

         AdcEthernetPort[] ethernetPorts = cpuModule.getEthernetPorts();
         String[] portNames = { "External", "Remote" };
         ProjectLink previousLink = null;

         // Each port is validated with the link info produced by the port before it, so port 1's
         // validator sees what port 0 produced. An IllegalArgumentException becomes an error that
         // names the port.
         for (int i = 0; i < ethernetPorts.length; ++i) {
            try {
               ModuleRequestWaiter.EthernetPortValidator validator = new ModuleRequestWaiter.EthernetPortValidator(
                     ethernetPorts[i], previousLink);
               // the other port of the pair, if present
               validator.validatePort(1 - i < ethernetPorts.length ? ethernetPorts[1 - i] : null);
               previousLink = validator.getEthernetInfo();
            } catch (IllegalArgumentException e) {
               this.addErrorCode(
                     CompilerException.ErrorCode.INVAL_CPU_IP_SETTING,
                     portNames[i], e.getMessage());
            }
         }

         InternetServiceSNTP sntpService = plcConfig.getSntpService();
         // These checks apply only when the CPU has a main Ethernet port and it has no DNS. An
         // enabled service with address type 1 under a feature that is switched on is reported,
         // once for each kind of service.
         if (cpuModule.isEthernetAvailable() && !plcConfig.getEnetPort().isDnsAvailable()) {
            if (FirmwareFeatures.Feature.SNTP.isEnabled() && sntpService.getEnabled()
                  && sntpService.getAddressType() == 1) {
               this.addErrorCode(CompilerException.ErrorCode.DNS_SERVICE_NOT_FOUND, "Network Time Service");
            }

            if (FirmwareFeatures.Feature.MAIL.isEnabled()
                  && plcConfig.getInternetServices().stream().anyMatch((service) -> {
                     return service instanceof InternetServiceSMTP && service.getAddressType() == 1;
                  })) {
               this.addErrorCode(CompilerException.ErrorCode.DNS_SERVICE_NOT_FOUND, "Mail Accounts");
            }
         }

         // HMI page groups come from the global HMIDataManager, not from the project.
         LinkedList hmis = HMIDataManager.getInstance().getHMIs();
         // Linear search by exact name that returns null when nothing matches; the checks below
         // turn a null result into an error.
         BiFunction<List, String, Copyable.Identifiable> findPage = (items, targetName) -> {
            return (Copyable.Identifiable) items.stream()
                  .filter((item) -> {
                     return ((Copyable.Identifiable) item).getName().equals(targetName);
                  }).findFirst().orElse(null);
         };
         List<HmiModule> hmiModules = plcConfig.getHmiModules();

         // Each module needs its page group to exist and, among that group's editors, its start
         // page. The start page is checked only once the group has been found.
         for (HmiModule module : hmiModules) {
            String name = module.getName();
            String pageGroupName = module.getPageGroupName();
            Copyable.Identifiable pageGroup = findPage.apply(hmis, pageGroupName);
            this.getLocationTracker().register(module);
            if (pageGroup == null) {
               this.addErrorCode(
                     CompilerException.ErrorCode.HMI_PAGE_GROUP_NOT_FOUND,
                     pageGroupName, name);
            } else {
               String startPageName;
               if (findPage.apply(((HMI) pageGroup).getEditors(),
                     startPageName = module.getStartPageName()) == null) {
                  this.addErrorCode(
                        CompilerException.ErrorCode.HMI_START_PAGE_NOT_FOUND,
                        startPageName, pageGroupName, name);
               }
            }
         }

         AdcUserAccountList userAccountList = this.project.getUserAccountList();
         // Maps every HMI module through the given getter in list order, so the three lists set
         // below stay index-aligned.
         Function<Function<HmiModule, String>, List<String>> collectNames = (extract) -> {
            return (List) hmiModules.stream()
                  .map((hmi) -> {
                     return extract.apply(hmi);
                  })
                  .collect(Collectors.toList());
         };
         userAccountList.setHmiIpAddrs(
               (List) collectNames.apply(HmiModule::getIpAddress));
         userAccountList.setHmiNames(
               (List) collectNames.apply(HmiModule::getName));
         userAccountList.setHmiPartNumbers(
               (List) collectNames.apply(AdcModule::getPartNumber));
         // For each feature the firmware lacks, the offending module location is registered first,
         // so the error is attributed to that module.
         FirmwareFeatures.check(this.project, (feature, location) -> {
            if (location != null) {
               this.getLocationTracker().register(plcConfig.getAdminModule(location.getGroup(), location.getBase(), location.getSlot()), location.getIndex());
            }

            this.addErrorCode(feature.getExceptionType(), feature.describeFor(plcConfig, location));
         });

         // Constructing ForceDataEdit rebuilds forceEntriesByTag even when the edit turns out not
         // to be significant and applyEdit skips it.
         this.applyEdit(new ForceDataEdit(this));
         // Closes a compound edit that setup does not open itself. beginUndoBatch is the shown
         // method that opens one, so it has to be called before setup.
         UndoManager.closeBatch();
         int groupIndex = 0;

         // groupIndex counts groups from 0 in iteration order and is independent of the group
         // number.
         for (AdcBaseGroup group : plcConfig.getBaseGroups()) {
            this.addGroupStatements(group);
            this.addChassisStatements(group, groupIndex++);
         }

         // Offset selection 0 takes the time zone offset from a tag, which must be set and not
         // deleted.
         if (sntpService.getEnabled() && sntpService.getOffsetSelection() == 0) {
            AdcDataOperand timeOffsetTag = sntpService.getTimeOffsetTag();
            if (timeOffsetTag == null || timeOffsetTag.isDeleted()) {
               this.getLocationTracker().register(sntpService);
               this.addErrorCode(
                     CompilerException.ErrorCode.NULL_TAG,
                     "'Time Zone Offset Tag' for Network Time Service", 1);
            }
         }

         if (cpuModule.isEthernetAvailable()) {
            this.addEthernetIpStatements(plcConfig);
            this.addPeerSyncStatements(plcConfig);
            this.addCustomProtocolStatements(plcConfig);
            this.addMqttStatements(plcConfig);
         }

         this.addGsDriveStatements(plcConfig);
         this.addModbusStatements(plcConfig);
         this.addFileSystemStatements(plcConfig);

         // Each Px group becomes exactly one PxGroupInstruction.
         for (AdcBaseGroup pxGroup : plcConfig.getPxSystem()) {
            this.addStatement(new PxGroupInstruction(this, (PxGroup) pxGroup));
         }
      }
   }

   /**
    * Keeps the error list sorted and free of equal duplicates. binarySearch returns -(insertion
    * point) - 1 when the error is absent, so a result of -3 inserts at index 2. The duplicate
    * check uses equals, while placement uses the natural ordering.
    */
   public void addError(CompilerException error) {
      if (!this.errors.contains(error)) {
         int index = Collections.binarySearch(this.errors, error);
         this.errors.add(index < 0 ? -index - 1 : index, error);
      }

   }

   /**
    * Shorthand that records the error at the default error level.
    */
   public void addErrorWithCause(CompilerException.ErrorCode code,
         Throwable cause, Object... args) {
      this.addErrorWithCause(code, CompilerException.ErrorLevel.error,
            cause, args);
   }

   /**
    * Shorthand that records an error at the default error level, without a cause.
    */
   public void addErrorCode(CompilerException.ErrorCode code,
         Object... args) {
      this.addErrorOfLevel(code, CompilerException.ErrorLevel.error, args);
   }

   public void addErrorWithCause(CompilerException.ErrorCode code,
         CompilerException.ErrorLevel level, Throwable cause, Object... args) {
      this.addError(new CompilerException(this, code, level, cause, args));
   }

   public void addErrorOfLevel(CompilerException.ErrorCode code,
         CompilerException.ErrorLevel level, Object... args) {
      this.addError(new CompilerException(this, code, level, args));
   }

   public List<CompilerException> getErrors() {
      return this.errors;
   }

   public void clearErrors() {
      this.errors.clear();
   }

   /**
    * Removes one task's errors from code + 1 onward. It binary-searches for a probe (task, code +
    * 1). Only if an entry compares equal to the probe does it remove everything up to the
    * insertion point of (task, Integer.MAX_VALUE). Without a project, the whole list is cleared.
    */
   public void clearTaskErrors(int code) {
      if (this.project != null) {
         AdcTask task = this.getProject().findTask(this.getTaskNumber());
         if (task != null) {
            int startIndex = Collections.binarySearch(this.errors, new CompilerException(task, code + 1));
            if (startIndex >= 0) {
               int endIndex = -Collections.binarySearch(this.errors, new CompilerException(task, Integer.MAX_VALUE)) - 1;
               this.errors.subList(startIndex, endIndex).clear();
            }
         }
      } else {
         this.errors.clear();
      }

   }

   /**
    * Warnings alone do not count; an error of any other level does.
    */
   public boolean hasErrors() {
      for (CompilerException error : this.errors) {
         if (error.getLevel() != CompilerException.ErrorLevel.warning) {
            return true;
         }
      }

      return false;
   }

   /**
    * Compares the counts of configured groups, modules and devices with the CPU's limits and
    * records one error for each limit exceeded. A limit the CPU does not support defaults to 0, so
    * any configured device of that kind is reported.
    */
   public void validateConfiguration() {
      AdcPlc plcConfig = this.project.getPlcConfig();
      int remoteGroupCount = 0;
      List<Integer> nonStdScanGroups = new ArrayList<>();

      // First pass over the groups: count remote groups, note remote groups with a non-zero IO
      // update option, and check the per-group base and module limits.
      for (AdcBaseGroup group : plcConfig.getPlcSystem()) {
         int groupNumber = group.getGroupNumber();
         AdcHubModule hubModule = group.getHubModule();
         if (hubModule instanceof AdcRemoteSlaveModule) {
            AdcRemoteSlaveModule remoteModule = (AdcRemoteSlaveModule) hubModule;
            if (remoteModule.getIOUpdateOption() != 0) {
               nonStdScanGroups.add(groupNumber);
            }

            ++remoteGroupCount;
         }

         int maxNumBases = hubModule.getMaxNumBases();
         if (group.getNumChassis() > maxNumBases) {
            this.addErrorCode(
                  CompilerException.ErrorCode.MAX_BASES_EXCEEDED,
                  groupNumber, maxNumBases);
         }

         int maxNumGroupModules = hubModule.getMaxNumGroupModules(AdcConfigInterfaceModule.class);
         if (group.getModuleCount(AdcConfigInterfaceModule.class) > maxNumGroupModules) {
            this.addErrorCode(
                  CompilerException.ErrorCode.MAX_GROUP_IM_EXCEEDED,
                  groupNumber, maxNumGroupModules);
         }

         // Chassis that track their resource use validate themselves; the exception's limit goes
         // into the error message.
         for (AdcBaseChassis chassis : group.getChassis()) {
            if (chassis instanceof ResourceUsageKeeper) {
               try {
                  ((ResourceUsageKeeper) chassis).validateResourceUsage();
               } catch (ResourceUsageKeeper.ResourceUsageException e) {
                  this.addErrorCode(CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED, "modules", e.getLimit());
               }
            }
         }
      }

      AdcCpuModule cpuModule = plcConfig.getCpuModule();
      int maxRemoteGroups = 0;
      int maxScanGroups = 0;
      int maxGsDrives = 0;
      int maxAmcModules = 0;
      // Without remote support, all four maxima stay at 0.
      if (cpuModule.supportsRemote()) {
         AdcCpuModule.RemoteInterface remote = (AdcCpuModule.RemoteInterface) cpuModule;
         maxRemoteGroups = remote.getMaxNumRemoteGroups();
         maxScanGroups = remote.getMaxNumNonStdRemoteScanGroups();
         maxGsDrives = remote.getMaxNumGsDrives();
         maxAmcModules = remote.getMaxAmcModules();
      }

      if (remoteGroupCount > maxRemoteGroups) {
         // When no remote groups are allowed but the CPU has a user-defined remote port, a
         // dedicated error replaces the generic device-limit error.
         if (maxRemoteGroups == 0 && cpuModule.hasUserDefinedRemotePort()) {
            this.addErrorCode(
                  CompilerException.ErrorCode.REMOTE_BASE_NOT_ALLOWED_FOR_USER_DEFINED);
         } else {
            this.addErrorCode(
                  CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
                  "remote base groups", maxRemoteGroups);
         }
      }

      // The message lists the offending group numbers, so groups 2, 5 and 7 read as "2, 5, and 7".
      if (nonStdScanGroups.size() > maxScanGroups) {
         this.addErrorCode(
               CompilerException.ErrorCode.SIZE_ERR_NON_STD_SCAN_TYPES,
               formatNumberList(nonStdScanGroups), maxScanGroups);
      }

      if (plcConfig.getNumEdrives() > maxGsDrives) {
         this.addErrorCode(
               CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
               "GS drives", maxGsDrives);
      }

      PxSystem pxSystem = plcConfig.getPxSystem();
      int maxNumGroups = pxSystem.getMaxNumGroups(cpuModule);
      if (pxSystem.size() > maxNumGroups) {
         this.addErrorCode(
               CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
               "Protos X groups", maxNumGroups);
      }

      if (plcConfig.getNumAmcModules() > maxAmcModules) {
         this.addErrorCode(
               CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
               "AMC modules", maxAmcModules);
      }

      int maxNumSystemModules = cpuModule.getMaxNumSystemModules(com.renlalio.common.model.plc.AdcConfigInterfaceModule.class);
      if (plcConfig.getModuleCount(com.renlalio.common.model.plc.AdcConfigInterfaceModule.class) > maxNumSystemModules) {
         this.addErrorCode(
               CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
               "intelligent and AMC modules", maxNumSystemModules);
      }

      int maxNumCommModules = cpuModule.getMaxNumSystemModules(com.renlalio.common.model.plc.AdcCommInterfaceModule.class);
      if (plcConfig.getModuleCount(com.renlalio.common.model.plc.AdcCommInterfaceModule.class) > maxNumCommModules) {
         this.addErrorCode(
               CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
               "communication modules", maxNumCommModules);
      }

      // A hybrid high-speed module in a group numbered above 0 is allowed only when that group's
      // head module uses IO update option 1.
      for (AdcHsModule hsModule : plcConfig.getHsModules()) {
         if (hsModule instanceof HybridIOModule) {
            // group, base and slot of the module
            int[] hsModuleLocation = plcConfig.getHsModuleLocation(hsModule);
            if (hsModuleLocation[0] > 0) {
               AdcRemoteSlaveModule remoteModule = (AdcRemoteSlaveModule) plcConfig.getRemoteBaseGroup(hsModuleLocation[0]).getHeadModule();
               if (remoteModule.getIOUpdateOption() != 1) {
                  this.getLocationTracker().register((AdcModule) hsModule);
                  this.addErrorCode(
                        CompilerException.ErrorCode.NON_STD_SCAN_REMOTE_HYBRID_HS,
                        hsModule.getPartNumber(), hsModuleLocation[0], hsModuleLocation[1],
                        hsModuleLocation[2]);
               }
            }
         }
      }

      // Errors recorded after this point in the method are attributed to the CPU.
      this.getLocationTracker().register(cpuModule);

      try {
         // Each over-limit element of the capacity exception produces its own error, with that
         // element's key and limit.
         plcConfig.getPxSystem().getResourceUsageKeeper(cpuModule).validateResourceUsage();
      } catch (ResourceUsageKeeper.ResourceUsageException e) {
         PxSystem.SystemCapacityException capacityError = (PxSystem.SystemCapacityException) e;
         IntStream.range(0, capacityError.getNumElements()).forEach((index) -> {
            this.addErrorCode(
                  CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
                  capacityError.getKey(index), capacityError.getElement(index).getLimit());
         });
      }

      // An EIP-capable CPU gets a device count check and, when devices exist, checks on IO,
      // explicit and multicast totals summed over all devices. IO and explicit messages are also
      // checked together against the overall limit. For example, 3 IO and 4 explicit messages
      // against a total limit of 6 reports 7 and 6.
      if (cpuModule.supportsEip()) {
         int maxNumEipDevices = ((AdcCpuModule.EipInterface) cpuModule).getMaxNumEipDevices();
         if (plcConfig.getNumEipDevices() > maxNumEipDevices) {
            this.addErrorCode(
                  CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
                  "EtherNet/IP devices", maxNumEipDevices);
         }

         Vector<AdcEthernetIPDevice> eipDevices = plcConfig.getEipDevices();
         if (eipDevices.size() > 0) {
            int ioMessages = 0;
            int expMessages = 0;
            int multicastConns = 0;

            for (AdcEthernetIPDevice ethernetIPDevice : eipDevices) {
               ioMessages += ethernetIPDevice.getNumberOfDefinedIOMessages();
               expMessages += ethernetIPDevice.getNumberOfDefinedExpMessages();
               multicastConns += ethernetIPDevice.getNumberOfIOMulticastConnections();
            }

            int maxMulticastConns = ((AdcCpuModule.EipInterface) cpuModule).getMaxNumEipMulticastConnections();
            if (multicastConns > maxMulticastConns) {
               this.addErrorCode(
                     CompilerException.ErrorCode.MAX_EIP_MULTICAST_CONNS_EXCEEDED,
                     multicastConns, maxMulticastConns);
            }

            int maxIoMessages = ((AdcCpuModule.EipInterface) cpuModule).getMaxNumEipIOMessages();
            if (ioMessages > maxIoMessages) {
               this.addErrorCode(
                     CompilerException.ErrorCode.MAX_EIP_IO_MESSAGES_EXCEEDED,
                     ioMessages, maxIoMessages);
            }

            int maxExpMessages = ((AdcCpuModule.EipInterface) cpuModule).getMaxNumEipExpMessages();
            if (expMessages > maxExpMessages) {
               this.addErrorCode(
                     CompilerException.ErrorCode.MAX_EIP_EXP_MESSAGES_EXCEEDED,
                     expMessages, maxExpMessages);
            }

            int maxMessages = ((AdcCpuModule.EipInterface) cpuModule).getMaxNumEipMessages();
            if (ioMessages + expMessages > maxMessages) {
               this.addErrorCode(
                     CompilerException.ErrorCode.MAX_EIP_TOTAL_MESSAGES_EXCEEDED,
                     ioMessages + expMessages, maxMessages);
            }
         }
      } else {
         // A CPU without EIP must have no EIP devices, no enabled EIP server and no EMSG
         // instruction anywhere in the project.
         AdcEthernetIPServer ethernetIPServer = plcConfig.getInternalServer(AdcEthernetIPServer.class);
         if (!plcConfig.getEipDevices().isEmpty() || ethernetIPServer.getEnable()
               || !this.project.getInstructions(AdcInst_EMSG.class).isEmpty()) {
            this.addErrorCode(
                  CompilerException.ErrorCode.INVAL_EIP_SETTINGS);
         }
      }

      int maxCpe = cpuModule.supportsCpe() ? ((AdcCpuModule.CpeInterface) cpuModule).getMaxNumCpeDevices() : 0;
      if (plcConfig.getNumCpeDevices() > maxCpe) {
         this.addErrorCode(
               CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
               "CPoE devices", maxCpe);
      }

      int maxPeerSync = cpuModule.getMaxNumPeerSyncDevices();
      if (plcConfig.getNumPeerSyncDevices() > maxPeerSync) {
         this.addErrorCode(
               CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
               "ProNET devices", maxPeerSync);
      }

      // Legacy CPUs accept only mail accounts with system type 1, and other CPUs only type 2; any
      // mismatching account triggers a single error.
      Predicate<InternetServiceSMTP> unsupported = cpuModule.isLegacy() ? (smtp) -> {
         return smtp.getSystemType() != 1;
      }
            : (smtp) -> {
               return smtp.getSystemType() != 2;
            };
      if (plcConfig.getInternetServices().stream()
            .filter((service) -> {
               return service instanceof InternetServiceSMTP;
            })
            .map((service) -> {
               return (InternetServiceSMTP) service;
            })
            .anyMatch(unsupported)) {
         this.addErrorCode(
               CompilerException.ErrorCode.MAIL_ACCT_NOT_SUPPORTED);
      }

      // Without internet service support, both the service limit and the HMI limit are 0.
      AdcCpuModule.IntSvcInterface isi = cpuModule.supportsIntSvc(null) ? (AdcCpuModule.IntSvcInterface) cpuModule : null;
      int maxIntSvc = isi != null ? isi.getMaxNumIntSvcDevices() : 0;
      int maxHmi = isi != null ? isi.getMaxNumHmiModules() : 0;
      if (plcConfig.getInternetServices().size() > maxIntSvc) {
         this.addErrorCode(
               CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
               "mail accounts", maxIntSvc);
      }

      int maxMBus = cpuModule.supportsMBusDevices() ? ((AdcCpuModule.MBusInterface) cpuModule).getMaxNumMBusDevices() : 0;
      if (plcConfig.getNumMBusDevices() > maxMBus) {
         this.addErrorCode(
               CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
               "Modbus devices", maxMBus);
      }

      if (plcConfig.getNumHmiModules() > maxHmi) {
         this.addErrorCode(
               CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
               "HMI displays", maxHmi);
      }

      // Legacy CPUs reject MQTT devices with any certificate type other than 0, reported once, and
      // reject any file system device.
      if (cpuModule.isLegacy()) {
         if (plcConfig.hasMQTTDevices()) {
            Iterator mqttIterator = plcConfig.getMQTTDevices().iterator();

            while (mqttIterator.hasNext()) {
               AdcMQTTDevice mqttDevice = (AdcMQTTDevice) mqttIterator.next();
               if (mqttDevice instanceof AdcMQTTClient && ((AdcMQTTClient) mqttDevice).getCertificateType() != 0) {
                  this.addErrorCode(
                        CompilerException.ErrorCode.MQTTS_DEVICE_NOT_SUPPORTED,
                        "", 0);
                  break;
               }
            }
         }

         if (!plcConfig.getFileSystems().isEmpty()) {
            this.addErrorCode(
                  CompilerException.ErrorCode.MAX_DEVICES_EXCEEDED,
                  "File System devices", 0);
         }
      }

   }

   /**
    * For every occupied slot, the first registered factory whose class matches the admin module
    * builds the setup statement; a module matching no factory gets none.
    */
   private void addGroupStatements(AdcBaseGroup group) {
      int groupNumber = group.getGroupNumber();

      for (AdcBaseChassis chassis : group.getChassis()) {
         int baseNumber = chassis.getBaseNumber();

         for (AdcSlot slot : chassis.getSlots()) {
            int slotNumber = slot.getSlotNumber();
            AdcModule module = slot.getAdminModule();
            if (module != null) {
               for (Class<?> setupClass : stmtFactories.keySet()) {
                  if (setupClass.isInstance(module)) {
                     this.addStatement(stmtFactories.get(setupClass).createSetupStmt(this, module,
                           groupNumber, baseNumber, slotNumber));
                     break;
                  }
               }
            }
         }
      }

   }

   /**
    * Emits a SetBaseInstruction for each base with IO modules in groups other than 0. Group 0, and
    * any group whose base 1 slot 0 is not a remote slave, use fixed defaults: update option 1,
    * scan option 0, IO number 1 and offset 0.
    */
   private void addChassisStatements(AdcBaseGroup group, int groupIndex) {
      int groupNumber = group.getGroupNumber();
      int ioUpdateOption;
      int scanBaseOption;
      int scanBaseIONumber;
      int scanBaseIOOffset;
      if (groupNumber == 0) {
         ioUpdateOption = 1;
         scanBaseOption = 0;
         scanBaseIONumber = 1;
         scanBaseIOOffset = 0;
      } else {
         AdcBaseChassis baseChassis = group.getBaseChassis(1);
         Object module = baseChassis == null ? null : baseChassis.getAdminModule(0);
         if (module instanceof AdcRemoteSlaveModule) {
            AdcRemoteSlaveModule rsm = (AdcRemoteSlaveModule) module;
            ioUpdateOption = rsm.getIOUpdateOption();
            scanBaseOption = rsm.getScanBaseOption();
            // Scan base option 0 takes the scan-base IO number and offset; any other option takes
            // the time-base ones.
            if (scanBaseOption == 0) {
               scanBaseIONumber = rsm.getScanBaseIONumber();
               scanBaseIOOffset = rsm.getScanBaseIOOffset();
            } else {
               scanBaseIONumber = rsm.getTimeBaseIONumber();
               scanBaseIOOffset = rsm.getTimeBaseIOOffset();
            }
         } else {
            ioUpdateOption = 1;
            scanBaseOption = 0;
            scanBaseIONumber = 1;
            scanBaseIOOffset = 0;
         }
      }

      // Starts at 1 and advances only when a statement is emitted, so skipped bases leave no gaps
      // in the numbering.
      int chassisIndex = 1;

      for (AdcBaseChassis chassis : group.getChassis()) {
         int baseNumber = chassis.getBaseNumber();
         if (chassis.hasIoModules() && groupNumber != 0) {
            this.addStatement(new SetBaseInstruction(this, groupIndex, chassisIndex++, groupNumber,
                  baseNumber, ioUpdateOption, scanBaseOption, scanBaseIONumber, scanBaseIOOffset));
         }
      }

   }

   /**
    * Only enabled EIP servers and devices of type 1 get statements. deviceIndex counts only the
    * registered devices, so it can differ from a device's position in the list.
    */
   private void addEthernetIpStatements(AdcPlc plc) {
      int ipMode = plc.getCpuModule().getEnetPort().getIpMode();
      for (AdcInternalServerModule module : plc.getInternalServers()) {
         if (module.serverType() == AdcInternalServerModule.EIP_SERVER) {
            AdcEthernetIPServer server = (AdcEthernetIPServer) module;
            if (server.getEnable()) {
               this.getLocationTracker().register(server);
               this.addStatement(new SetEipServerInstruction(this, server, ipMode));
            }
         }
      }

      int dataQueryTimeout = plc.getCpuModule().getEnetPort().getDataQueryTimeout();
      Vector<AdcEthernetIPDevice> eipDevices = plc.getEipDevices();
      int deviceIndex = 0;

      for (AdcEthernetIPDevice device : eipDevices) {
         if (device.deviceType() == 1) {
            this.getLocationTracker().register(device, deviceIndex++);
            this.addStatement(new SetEipDeviceInstruction(this, (AdcEthernetIPClient) device, dataQueryTimeout));
         }
      }

   }

   /**
    * Only MQTT devices of type 1 get a statement, and only they advance the registration index.
    */
   private void addMqttStatements(AdcPlc plc) {
      int dataQueryTimeout = plc.getCpuModule().getEnetPort().getDataQueryTimeout();
      Vector<AdcMQTTDevice> mqttDevices = plc.getMQTTDevices();
      int index = 0;

      for (AdcMQTTDevice device : mqttDevices) {
         if (device.deviceType() == 1) {
            this.getLocationTracker().register(device, index++);
            this.addStatement(new MqttSetupInstruction(this, (AdcMQTTClient) device, dataQueryTimeout));
         }
      }

   }

   /**
    * Publishers and subscribers are registered and numbered separately, each starting from 0.
    */
   private void addPeerSyncStatements(AdcPlc plc) {
      Vector<PeerSync> peerSyncPublisherDevices = plc.getPeerSyncPublisherDevices();
      int publisherIndex = 0;

      for (PeerSync publisherDevice : peerSyncPublisherDevices) {
         this.getLocationTracker().register(publisherDevice, publisherIndex++);
         this.addStatement(new PeerPublisherInstruction(this, publisherDevice));
      }

      Vector<PeerSync> peerSyncSubscriberDevices = plc.getPeerSyncSubscriberDevices();
      int subscriberIndex = 0;

      for (PeerSync subscriberDevice : peerSyncSubscriberDevices) {
         this.getLocationTracker().register(subscriberDevice, subscriberIndex++);
         this.addStatement(new PeerSubscriberInstruction(this, subscriberDevice));
      }

   }

   private void addCustomProtocolStatements(AdcPlc plc) {
      Vector<AdcCustomProtocolClient> cpeDevices = plc.getCpeDevices();
      int index = 0;

      for (AdcCustomProtocolClient device : cpeDevices) {
         this.getLocationTracker().register(device, index++);
         this.addStatement(new SetCpeInstruction(this, device));
      }

   }

   /**
    * The drive type picks the settings class: types 1 to 6 map to the GS1, GS2, GS3, GS4, GS20 and
    * GS30 statements. Every drive is registered and advances the index, but any other type adds no
    * statement.
    */
   private void addGsDriveStatements(AdcPlc plc) {
      Vector<AdcGsDriveModule> edrives = plc.getEdrives();
      int index = 0;

      for (AdcGsDriveModule module : edrives) {
         this.getLocationTracker().register(module, index++);
         if (module.getDriveType() == 1) {
            this.addStatement(new Gs1DriveSettings(this, (AdcGs1DriveModule) module));
         } else if (module.getDriveType() == 2) {
            this.addStatement(new Gs2DriveSettings(this, (AdcGs2DriveModule) module));
         } else if (module.getDriveType() == 3) {
            this.addStatement(new Gs3DriveSettings(this, (AdcGs3DriveModule) module));
         } else if (module.getDriveType() == 4) {
            this.addStatement(new SetGs4ParamsCommand(this, (AdcGs4DriveModule) module));
         } else if (module.getDriveType() == 5) {
            this.addStatement(new Gs20DriveSettings(this, (AdcGs20DriveModule) module));
         } else if (module.getDriveType() == 6) {
            this.addStatement(new Gs30ParamMessage(this, (AdcGs30DriveModule) module));
         }
      }

   }

   /**
    * Every Modbus device is registered and gets one settings statement.
    */
   private void addModbusStatements(AdcPlc plc) {
      Vector<AdcModbusDevice> mBusDevices = plc.getMBusDevices();
      int index = 0;

      for (AdcModbusDevice device : mBusDevices) {
         this.getLocationTracker().register(device, index++);
         this.addStatement(new ModbusDeviceSettings(this, device));
      }

   }

   /**
    * Every file system device is registered and gets one statement that carries the Ethernet data
    * query timeout (0 on a CPU without Ethernet).
    */
   private void addFileSystemStatements(AdcPlc plc) {
      AdcCpuModule cpuModule = plc.getCpuModule();
      int dataQueryTimeout = cpuModule.isEthernetAvailable() ? cpuModule.getEnetPort().getDataQueryTimeout() : 0;
      Vector<AdcExternalDeviceModule> fileSystems = plc.getFileSystems();
      int index = 0;

      for (AdcExternalDeviceModule fileSys : fileSystems) {
         this.getLocationTracker().register(fileSys, index++);
         this.addStatement(new SetFileInstruction(this, fileSys, dataQueryTimeout));
      }

   }

   protected void beginUndoBatch() {
      UndoManager.openBatch();
   }

   public int getEditMode() {
      return this.editMode;
   }

   /**
    * Edits that are not significant are dropped without being performed or recorded. Significant
    * edits run inside their own compound edit and are performed before they are added to the
    * UndoManager. In mode 9 (the compile of File > Save and of Compile Project) they are then
    * recorded as not significant, so the names and variables the compile gives the project make no
    * undo step of their own.
    */
   public void applyEdit(ProgramEdit edit) {
      if (edit.isSignificant()) {
         UndoManager.beginGroup();
         edit.performEdit();
         edit.significant = this.editMode != 9;
         UndoManager.addEdit(edit);
         UndoManager.endGroup();
      }

   }

   /**
    * Tries the name as a plain tag first. Otherwise it parses the name as an operand and returns
    * the parsed tag, or null when parsing fails. For array references, the base array and its
    * index tags must exist in the dictionary, and the index references are rebound to the
    * dictionary's tag objects.
    */
   public AdcAbstractTag resolveTag(String name) {
      AdcAbstractTag tag = this.tagDictionary.getTag(name);
      if (tag == null) {
         AdcDataOperand operand = TagUtil.parseOperand(name, this.tagDictionary, new DataTypeMap(),
               false);
         if (operand == null) {
            return null;
         }

         tag = operand.getTag();
         if (tag instanceof AdcArrayTag) {
            AdcArrayTag arrayTag = (AdcArrayTag) tag;
            AdcAbstractTag baseTag = arrayTag.getArrayTagRef().getTag();
            if (this.tagDictionary.getTag(baseTag.getTagName()) == null) {
               this.addErrorCode(
                     CompilerException.ErrorCode.UNDEFINED_TAG,
                     name);
            }

            AdcDataOperand colTagRef = arrayTag.getColTagRef();
            AdcAbstractTag colTag = colTagRef.getTag();
            if (colTag instanceof AdcTag) {
               AdcAbstractTag resolvedCol = this.tagDictionary.getTag(colTag.getTagName());
               if (resolvedCol == null) {
                  this.addErrorCode(
                        CompilerException.ErrorCode.UNDEFINED_TAG,
                        name);
               } else {
                  colTagRef.setData(resolvedCol);
               }
               AdcDataOperand rowTagRef = arrayTag.getRowTagRef();
               if (rowTagRef != null) {
                  AdcAbstractTag rowTag = rowTagRef.getTag();
                  if (rowTag instanceof AdcTag) {
                     AdcAbstractTag resolvedRow = this.tagDictionary.getTag(rowTag.getTagName());
                     if (resolvedRow == null) {
                        this.addErrorCode(
                              CompilerException.ErrorCode.UNDEFINED_TAG,
                              name);
                     } else {
                        rowTagRef.setData(resolvedRow);
                     }
                  }
               }
            }
         }
      }

      return tag;
   }

   /**
    * Flattens all buckets into one list; the order follows HashMap iteration.
    */
   public List<ForceTagItem> getAllForceEntries() {
      ArrayList<ForceTagItem> entries = new ArrayList<>();

      for (Vector<ForceTagItem> list : this.forceEntriesByTag.values()) {
         entries.addAll(list);
      }

      return entries;
   }

   /**
    * Array and bit-of-word tags are looked up by their base tag's name; other tag kinds look up a
    * null key.
    */
   public Vector<ForceTagItem> getForceEntries(AdcAbstractTag tag) {
      String key = null;
      if (tag instanceof AdcTag) {
         key = tag.getTagName();
      } else if (tag instanceof AdcArrayTag) {
         key = ((AdcArrayTag) tag).getArrayTagRef().getTagName();
      } else if (tag instanceof AdcBitOfWordTag) {
         key = ((AdcBitOfWordTag) tag).getBaseTagRef().getTagName();
      }

      return this.forceEntriesByTag.get(key);
   }

   /**
    * Creates one force statement per item for each name in forceTagNames, in that set's iteration
    * order.
    */
   protected ResultHandler buildForceList() {
      ResultHandler results = new RllSource();

      for (String tagName : this.forceTagNames) {
         for (ForceTagItem forceTagItem : this.forceEntriesByTag.get(tagName)) {
            results.getNodes().add(forceTagItem.createForceStatement());
         }
      }

      return results;
   }

   public void setPrimaryOption(boolean primaryOption) {
      this.primaryOption = primaryOption;
   }

   public boolean isPrimaryOption() {
      return this.primaryOption;
   }

   public void setSecondaryOption(boolean secondaryOption) {
      this.secondaryOption = secondaryOption;
   }

   public boolean isSecondaryOption() {
      return this.secondaryOption;
   }

   public void setTaskType(int taskType) {
      this.taskType = taskType;
   }

   public void setTaskNumber(int taskNumber) {
      this.taskNumber = taskNumber;
   }

   public void setOutput(RungNode output) {
      this.output = output;
   }

   public int getTaskType() {
      return this.taskType;
   }

   public int getTaskNumber() {
      return this.taskNumber;
   }

   /**
    * Packs the task number into the high 16 bits and the type into the low ones, so number 3 and
    * type 2 give 0x30002. While taskType is still -1, the OR yields -1 whatever the number is.
    */
   public int getTaskId() {
      return this.taskNumber << 16 | this.taskType;
   }

   public void setTaskName(String taskName) {
      this.taskName = taskName;
   }

   public String getTaskName() {
      return this.taskName;
   }

   ProgramSource getProgramSource(AdcRllProgram program) {
      return null;
   }

   public DefinitionRegistry getLocationTracker() {
      return this.locationTracker;
   }

   public void setLocationTracker(DefinitionRegistry locationTracker) {
      this.locationTracker = locationTracker;
   }

   /**
    * Rung information exists only while a CompilerBase is the tracker; otherwise the rung is 0 and
    * the address is {0, 0}.
    */
   public int getRungNumber() {
      return this.locationTracker instanceof CompilerBase
            ? ((CompilerBase) this.locationTracker).getRungNumber()
            : 0;
   }

   public int[] getRungAddress() {
      return this.locationTracker instanceof CompilerBase
            ? ((CompilerBase) this.locationTracker).getRungNumbers()
            : new int[] { 0, 0 };
   }

   public void trackLocation(AdcRllProgram program, int rungNumber, int elementNumber) {
      this.locationTracker.track(program, rungNumber, elementNumber);
   }

   public int[] getLocationRange() {
      return this.locationTracker.getLocation();
   }

   public RungNode getOutput() {
      return this.output;
   }

   public AdcStage getStage() {
      return this.stage;
   }

   public Collection<CounterInstruction> getStatementTypes() {
      return this.statementTypeCounts.values();
   }

   /**
    * Sums the per-class counters, so each class contributes once through its shared counter.
    */
   public int countStatementSize() {
      int size = 0;

      for (CounterInstruction typeCounter : this.statementTypeCounts.values()) {
         size += typeCounter.getSize();
      }

      return size;
   }

   /**
    * Only the root records statements; children forward them. A statement is stored by key before
    * it is counted. If the first statement of a class returns no counter, it is recorded but not
    * counted, and the next statement of that class tries again.
    */
   public void addStatement(CommandInstruction statement) {
      if (!this.isRoot()) {
         this.getRootContext().addStatement(statement);
      } else {
         this.statementsByName.put(statement.getCmdKey(), statement);
         Class<? extends CommandInstruction> cmdClass = statement.getCmdClass();
         CounterInstruction typeCounter = this.statementTypeCounts.get(cmdClass);
         if (typeCounter == null) {
            typeCounter = statement.getCounter();
            if (typeCounter == null) {
               return;
            }

            this.statementTypeCounts.put(cmdClass, typeCounter);
         }

         typeCounter.increment();
      }
   }

   /**
    * Calls onCompleted on every statement each time it runs, then orders the statements by name
    * and then by command id. Statements that compare equal on both collapse into one entry in the
    * TreeSet.
    */
   public Collection<CommandInstruction> getSortedStatements() {
      Comparator comparator = new Comparator() {
         public int compareStatements(CommandInstruction statement, CommandInstruction other) {
            int result = statement.getName().compareTo(other.getName());
            if (result == 0) {
               result = statement.getCmdId() - other.getCmdId();
            }

            return result;
         }

         @Override
         public int compare(Object first, Object second) {
            return this.compareStatements((CommandInstruction) first, (CommandInstruction) second);
         }
      };
      TreeSet<CommandInstruction> sorted = new TreeSet<>(comparator);
      this.statementsByName.values().stream().peek((statement) -> {
         statement.onCompleted();
      }).forEach(sorted::add);
      return sorted;
   }

   /**
    * Unlike countStatementSize, this sums each stored statement's own size.
    */
   public int getTotalStatementSize() {
      int size = 0;

      for (CommandInstruction statement : this.statementsByName.values()) {
         size += statement.getSize();
      }

      return size;
   }

   /**
    * Indexes are per statement class and start at 1: the first call for a class returns 1 and the
    * next returns 2. Children forward to the root, so numbering is unique across the whole tree.
    */
   public int getNextIndex(CommandInstruction statement) {
      if (!this.isRoot()) {
         return this.getRootContext().getNextIndex(statement);
      } else {
         Class<? extends CommandInstruction> cmdClass = statement.getCmdClass();
         Integer current = this.statementCounts.get(cmdClass);
         int index = current == null ? 0 : current.intValue();
         this.statementCounts.put(cmdClass, ++index);
         return index;
      }
   }

   /**
    * Compiles an element that is not yet active. It builds an operand for each instruction,
    * compiles child nodes recursively, and reduces everything to one value stored with setValue.
    * The element is enabled before its children are compiled.
    */
   public void compileInstructions(RungElement element, RllSource source) {
      if (!element.isActive()) {
         // Remembers each built operand's packed rung/element key, so operands can be put back in
         // rung order and located again when they are listed.
         HashMap<AbstractOperand, Integer> indexByHandle = new HashMap<>();
         TreeMap<Integer, AdcInstruction> instructionsByIndex = element.getInstructions();
         Iterator indexIter = instructionsByIndex.keySet().iterator();

         Vector sortedEntries;
         while (indexIter.hasNext()) {
            Integer index = (Integer) indexIter.next();
            AdcInstruction instruction = instructionsByIndex.get(index);
            // high 16 bits hold the rung number, low 16 bits the element number
            int packed = index.intValue();
            this.getLocationTracker().track(element.getProgram(), packed >> 16 & 0xffff,
                  packed & 0xffff);
            AbstractOperand handle;
            // Preprocessable instructions write into a new register-memory operand and are added
            // to the source; other instructions return their operand directly.
            if (instruction.preProcessable()) {
               handle = new ConstantOperand(this.getRegisterMemory(), 2);
               source.addNode(this, this.getInstructionBuilder().build(this, instruction, handle));
            } else {
               handle = this.getInstructionBuilder().build(this, instruction);
            }

            indexByHandle.put(handle, index);
         }

         // Empty child nodes are removed before the children are compiled.
         Iterator nodeIter = element.getNodes().iterator();

         while (nodeIter.hasNext()) {
            InstructionBlock node = (InstructionBlock) nodeIter.next();
            if (node.isEmpty()) {
               nodeIter.remove();
            }
         }

         element.setEnabled(true);
         // Sorting by packed key orders operands by rung first and element second, for example
         // 0x00020001 before 0x00030000.
         sortedEntries = new Vector(indexByHandle.entrySet());
         Collections.sort(sortedEntries, new Comparator() {
            public int compareEntries(Map.Entry<AbstractOperand, Integer> entry, Map.Entry<AbstractOperand, Integer> other) {
               return entry.getValue().intValue() - other.getValue().intValue();
            }

            @Override
            public int compare(Object first, Object second) {
               return this.compareEntries((Map.Entry<AbstractOperand, Integer>) first,
                     (Map.Entry<AbstractOperand, Integer>) second);
            }
         });
         List<AbstractOperand> operands = new ArrayList<>();

         for (Map.Entry<AbstractOperand, Integer> entry : (Vector<Map.Entry<AbstractOperand, Integer>>) sortedEntries) {
            operands.add(entry.getKey());
         }

         // Constant operands of this element's instructions have their names cleared through
         // undoable edits.
         this.addConstantEdits(((InstructionBlock) element).getInstructionSet());

         // Each child's resulting value is appended after this element's own operands.
         for (InstructionBlock node : element.getNodes()) {
            RungElement childElement = (RungElement) node;
            this.compileInstructions(childElement, source);
            operands.add(childElement.getValue());
         }

         AbstractOperand last = null;
         int size = operands.size();
         // Several operands are chained into ListInstructions. When a list becomes large, it is
         // emitted and a new one is started with a fresh head. The new list takes the previous
         // head as its first operand, so each list links to the one before it, and last ends up as
         // the newest head.
         if (size > 1) {
            ListInstruction listInstr = null;

            for (AbstractOperand handle : operands) {
               if (listInstr == null || listInstr.isLarge()) {
                  if (listInstr != null) {
                     source.addNode(this, listInstr);
                  }

                  ConstantOperand head = new ConstantOperand(this.getRegisterMemory(), 2);
                  listInstr = element.createHandle(this, head);
                  if (last != null) {
                     listInstr.addOperand(last);
                  }

                  last = head;
               }

               // Child values are never put into indexByHandle, so their idx is -1 and the tracked
               // rung and element both become 0xffff.
               Integer index = indexByHandle.get(handle);
               int idx = index != null ? index.intValue() : -1;
               this.getLocationTracker().track(element.getProgram(), idx >> 16 & 0xffff,
                     idx & 0xffff);
               listInstr.addOperand(handle);
            }

            source.addNode(this, listInstr);
         } else if (size == 1) {
            last = operands.get(0);
            BlockNode blockNode = element.getRung();
            AdcInstruction instruction = blockNode == null ? null : blockNode.getInstruction();
            if ((instruction == null || instruction.isCompoundable()) && !(last instanceof ConstantOperand)) {
               DummyInstruction dummy = new DummyInstruction(this);
               AbstractOperand wrapped = dummy.wrapOperand(last);
               if (!dummy.hasDataNodes() && !wrapped.isConstant()) {
                  ConstantOperand head = new ConstantOperand(this.getRegisterMemory(), 2);
                  LinkedOperand linked = new LinkedOperand(this, head);
                  linked.addOperand(this.getDefaultOperand());
                  linked.insertOperand(last, wrapped);
                  last = head;
                  source.addNode(this, linked);
               } else {
                  last = wrapped;
                  source.addNode(this, dummy);
               }
            }
         } else {
            // With no operands, the shared default operand becomes the element's value.
            last = this.getDefaultOperand();
         }

         element.setValue(last);
      }
   }

   /**
    * A ConstNameEdit clears the name of every constant tag used as an operand. A tag whose name is
    * already null gives an insignificant edit, which applyEdit skips.
    */
   public void addConstantEdits(Collection<AdcInstruction> instructions) {
      for (AdcInstruction instruction : instructions) {
         for (Object operand : instruction.getDataOperands()) {
            if (operand instanceof AdcDataOperand) {
               AdcAbstractTag data = ((AdcDataOperand) operand).getData();
               if (data instanceof AdcConstTag) {
                  this.applyEdit(new ConstNameEdit((AdcConstTag) data));
               }
            }
         }
      }

   }

   public AtomicInteger getCounter() {
      return this.counter;
   }

   public List<VariableOperand> buildHwList(CallInstruction call,
         List<SubtaskCallInstruction> subtasks) {
      throw new UnsupportedOperationException("not implemented");
   }

   /**
    * Data size is measured from the start of system memory; for example, end 0x2400 with start
    * 0x2000 gives 1024.
    */
   protected void setDataSizeFrom(long end) {
      this.dataSize = (int) (end - this.getSysMemStart());
   }

   public int getDataSize() {
      return this.dataSize;
   }

   /**
    * Without a project, these limits fall back to the type's MAX_VALUE. Otherwise the string from
    * getCpuLimitString is decoded, so decimal, 0x-prefixed hex and leading-zero octal forms are
    * all read.
    */
   public long getSysMemStart() {
      return this.getCpuLimit(PlcProgramCompiler.CpuMemoryKey.SYS_MEM_START_ADDR,
            Long::decode, Long.valueOf(Long.MAX_VALUE));
   }

   public long getProjMemStart() {
      return this.getCpuLimit(PlcProgramCompiler.CpuMemoryKey.PROJ_MEM_START_ADDR,
            Long::decode, Long.valueOf(Long.MAX_VALUE));
   }

   public int getProjMemSize() {
      return this.getCpuLimit(PlcProgramCompiler.CpuMemoryKey.PROJ_MEM_SIZE,
            Integer::decode, Integer.valueOf(Integer.MAX_VALUE));
   }

   public int getMaxDataSize() {
      return this.getCpuLimit(PlcProgramCompiler.CpuMemoryKey.DATA_MAX_SIZE,
            Integer::decode, Integer.valueOf(Integer.MAX_VALUE));
   }

   public int getConstWordMaxSize() {
      return this.getCpuLimit(PlcProgramCompiler.CpuMemoryKey.CONST_WORD_MAX_MEM_SIZE,
            Integer::decode, Integer.valueOf(Integer.MAX_VALUE));
   }

   public int getConstByteMaxSize() {
      return this.getCpuLimit(PlcProgramCompiler.CpuMemoryKey.CONST_BYTE_MAX_MEM_SIZE,
            Integer::decode, Integer.valueOf(Integer.MAX_VALUE));
   }

   public int getScanWordMaxSize() {
      return this.getCpuLimit(PlcProgramCompiler.CpuMemoryKey.SCAN_WORD_MAX_MEM_SIZE,
            Integer::decode, Integer.valueOf(Integer.MAX_VALUE));
   }

   public int getMaxFifoElems() {
      return this.getCpuLimit(PlcProgramCompiler.CpuMemoryKey.MAX_NUM_FIFO_ELEMS,
            Integer::decode, Integer.valueOf(Integer.MAX_VALUE));
   }

   /**
    * Shared by all the limit getters above; the decoder picks Long or Integer parsing for the
    * key's resource text.
    */
   private <T extends Number> T getCpuLimit(CpuMemoryKey key, Function<String, T> decoder, T defaultValue) {
      return this.project != null
            ? decoder.apply(getCpuLimitString(this.project.getPlcConfig().getCpuModule(), key))
            : defaultValue;
   }

   public AdcProject getProject() {
      return this.project;
   }

   public AdcPlc getPlcConfig() {
      return this.project.getPlcConfig();
   }

   public InstructionBuilder getInstructionBuilder() {
      return this.instructionBuilder;
   }

   public CommandCodeMap getStatementFactory() {
      return this.statementFactory;
   }

   public PlcDataAccessor getAddressResolver() {
      return this.addressResolver;
   }

   public NamedConstAllocator getSystemMemory() {
      return this.systemMemory;
   }

   public DataSection getConstantMemory() {
      return this.constantMemory;
   }

   public DataSection getStaticConstantMemory() {
      return this.staticConstantMemory;
   }

   public DataSection getRegisterMemory() {
      return this.registerMemory;
   }

   public DataSection getArrayRegisterMemory() {
      return this.arrayRegisterMemory;
   }

   public boolean hasSystemMemory() {
      return this.systemMemory != null;
   }

   public LoopTracker getHelperFactory() {
      return this.helperFactory;
   }

   /**
    * These operands come from OperandCache, which children share with the root, so every context
    * receives the same instances.
    */
   public ConstantOperand getDefaultOperand() {
      return this.operandFactory.getStaticConstantOperand();
   }

   public ConstantOperand getNewOperand() {
      return this.operandFactory.getTempOperand();
   }

   public ConstantOperand getTypedOperand(TagCategory category) {
      return this.operandFactory.getTypedConstOperand(category);
   }

   public SegmentBlock getRefTable() {
      return this.refTable;
   }

   /**
    * Lays memory out in a fixed order, starting from the resolver's mapped address for 0. The
    * order is system memory, constants after duplicate removal, static constants, array registers,
    * registers, every subtask register section by name, then every subtask array section. Each
    * layout takes the current end and returns the new one, so changing the order moves every later
    * address.
    */
   protected long computeMemoryEnd() {
      long end = this.addressResolver.mapAddress(0L);
      end = this.systemMemory.allocate(end);
      this.constantMemory.removeDuplicates();
      end = this.constantMemory.layout(end);
      end = this.staticConstantMemory.layout(end);
      end = this.arrayRegisterMemory.layout(end);
      end = this.registerMemory.layout(end);

      for (Map<String, DataSection> subtasks : new Map[] { this.subtaskRegisters, this.subtaskArrayRegisters }) {
         for (String name : subtasks.keySet()) {
            DataSection section = subtasks.get(name);
            end = section.layout(end);
         }
      }

      return end;
   }

   /**
    * Asks the address resolver and then system memory. Any failure is recorded as an undefined tag
    * and yields address 0.
    */
   public long getTagAddress(DataValue value) {
      try {
         return AddressResolver.Chain.withNext(this.addressResolver, AddressResolver.Chain.ofSingle(this.systemMemory)).addressOf(value);
      } catch (Exception e) {
         this.addErrorCode(
               CompilerException.ErrorCode.UNDEFINED_TAG,
               value == null ? "" : value.getName());
         return 0L;
      }
   }

   /**
    * Total data size: key tags report their own size, array tags report the element size of their
    * underlying array, and constants report their value's size. Other kinds give 0.
    */
   public int getTagDataSize(DataValue value) {
      int size = 0;
      if (value instanceof KeyTag) {
         size = ((KeyTag) value).getDataSize();
      } else if (value instanceof AdcArrayTag) {
         size = this.getTagElementSize(((AdcArrayTag) value).getArrayTagRef().getData());
      } else if (value instanceof AdcConstTag) {
         size = ((AdcConstTag) value).getConstValue().dataSize();
      }

      return size;
   }

   /**
    * Per-element size: a constant array gives its element size, while any other constant gives its
    * whole value size.
    */
   public int getTagElementSize(DataValue value) {
      int size = 0;
      if (value instanceof AdcTag) {
         size = ((AdcTag) value).getElementSize();
      } else if (value instanceof AdcArrayTag) {
         size = this.getTagElementSize(((AdcArrayTag) value).getArrayTagRef().getData());
      } else if (value instanceof AdcConstTag) {
         AdcDataType constValue = ((AdcConstTag) value).getConstValue();
         if (constValue instanceof AdcArray) {
            size = ((AdcArray) constValue).elementSize();
         } else {
            size = constValue.dataSize();
         }
      }

      return size;
   }

   LiteralOperand defaultValueFor(AdcAbstractTag tag) {
      Map<AdcAbstractTag, LiteralOperand> defaults = this.getRootContext().defaultValues;
      return defaults == null ? null : defaults.get(tag);
   }

   /**
    * Reports INDEX_NOT_CONST unless the resolved tag is constant. Local tags never are, constant
    * tags are only when allowConst is set, and array tags are only when the column index and any
    * row index are constant tags. All other kinds pass, and a null tag is ignored.
    */
   public void checkIndexConst(AdcAbstractTag tag, boolean allowConst) {
      if (tag != null) {
         AdcAbstractTag resolved = this.getAddressResolver().toTag(tag);
         boolean isConst = true;
         if (resolved instanceof AdcLocalTag) {
            isConst = false;
         } else if (resolved instanceof AdcConstTag) {
            isConst = allowConst;
         } else if (resolved instanceof AdcArrayTag) {
            AdcArrayTag arrayTag = (AdcArrayTag) resolved;
            AdcDataOperand rowTagRef = arrayTag.getRowTagRef();
            AdcDataOperand colTagRef = arrayTag.getColTagRef();
            isConst = (rowTagRef == null || rowTagRef.getData() instanceof AdcConstTag)
                  && colTagRef.getData() instanceof AdcConstTag;
         }

         if (!isConst) {
            this.addErrorOfLevel(
                  CompilerException.ErrorCode.INDEX_NOT_CONST,
                  CompilerException.ErrorLevel.error, resolved.getTagName());
         }

      }
   }

   /**
    * When there is no tag, the category is checked against its own first data type. A supplied
    * error replaces the generic INVAL_TAG_CATEGORY.
    */
   public void checkTagCategory(AbstractOperand operand, TagCategory category, CompilerException error) {
      AdcAbstractTag tag = operand.getTag();
      if (!category.hasInclType(tag != null ? tag.getSystemDataType() : category.inclTypeAt(0))) {
         if (error != null) {
            this.addError(error);
         } else {
            this.addErrorOfLevel(
                  CompilerException.ErrorCode.INVAL_TAG_CATEGORY,
                  CompilerException.ErrorLevel.error,
                  TagCategory.dataTypeName(tag), tag.getTagName(), category);
         }

      }
   }

   /**
    * Using a constant tag as an operand here is always recorded as an error.
    */
   public void checkConstWrite(AbstractOperand operand) {
      AdcAbstractTag tag = operand.getTag();
      if (tag instanceof AdcConstTag) {
         this.addErrorOfLevel(
               CompilerException.ErrorCode.INVAL_CONST,
               CompilerException.ErrorLevel.error, tag.getDisplayTagName());
      }

   }

   /**
    * Prints each section to standard output in the same order in which computeMemoryEnd lays them
    * out.
    */
   public void dumpMemory() {
      this.systemMemory.dump();
      System.out.println("========== Constants ==========");
      this.constantMemory.dump();
      System.out.println("========== Static Constants ==========");
      this.staticConstantMemory.dump();
      System.out.println("========== Array Element Registers ==========");
      this.arrayRegisterMemory.dump();
      System.out.println("========== Main Task Registers ==========");
      this.registerMemory.dump();
      Map[] subtaskMaps = new Map[] { this.subtaskRegisters, this.subtaskArrayRegisters };
      String[] labels = new String[] { "", " Array Element" };

      for (int index = 0; index < subtaskMaps.length; ++index) {
         Map<String, DataSection> subtasks = subtaskMaps[index];

         for (String task : subtasks.keySet()) {
            System.out.println("========== Subtask '" + task + "'" + labels[index]
                  + " Registers ==========");
            DataSection registers = subtasks.get(task);
            registers.dump();
         }
      }

   }

   /**
    * Lazily creates single shared operands. The root creates one cache, and every child receives
    * that same cache.
    */
   private class OperandCache {
      private ConstantOperand staticConstantOperand;
      private ConstantOperand unusedOperand;
      private ConstantOperand tempOperand;
      private ConstantOperand[] constOperands;

      private OperandCache() {
         this.staticConstantOperand = null;
         this.unusedOperand = null;
         this.tempOperand = null;
         this.constOperands = new ConstantOperand[2];
      }

      /**
       * Created on first use in static constant memory, with value 1.
       */
      private ConstantOperand getStaticConstantOperand() {
         if (this.staticConstantOperand == null) {
            this.staticConstantOperand = new ConstantOperand(PlcProgramCompiler.this.staticConstantMemory, 2);
            this.staticConstantOperand.setValue((byte) 1);
         }

         return this.staticConstantOperand;
      }

      /**
       * A plain operand with no memory section, reused for every caller.
       */
      private ConstantOperand getTempOperand() {
         if (this.tempOperand == null) {
            this.tempOperand = new ConstantOperand();
         }

         return this.tempOperand;
      }

      /**
       * Slot 0 holds the boolean operand and slot 1 the other kind. Each is created once with
       * value -1, since (byte) -1 widened to int is still -1. The size argument is 2 for booleans
       * and 0 otherwise.
       */
      private ConstantOperand getTypedConstOperand(TagCategory category) {
         boolean isBool = category.isBoolean();
         int idx = isBool ? 0 : 1;
         if (this.constOperands[idx] == null) {
            this.constOperands[idx] = new ConstantOperand(PlcProgramCompiler.this.staticConstantMemory, isBool ? 2 : 0);
            this.constOperands[idx].setValue(isBool ? (int) (byte) -1 : -1);
         }

         return this.constOperands[idx];
      }
   }

   /**
    * Wraps one force entry together with the operands its force statement needs: the flag, the
    * value and a reference to the forced tag.
    */
   public static class ForceTagItem {
      private PlcProgramCompiler owner;
      private AdcForceTagEntry forceEntry;
      private Operand forceTagRef;
      private VariableOperand forceFlag;
      private VariableOperand forceValue;

      protected ForceTagItem(PlcProgramCompiler owner, AdcForceTagEntry forceEntry) {
         this.owner = owner;
         this.forceEntry = forceEntry;
         this.forceFlag = new VariableOperand(owner, this.forceEntry.getForceFlag(), true);
         AdcAbstractTag forceTag = this.forceEntry.getForceTag();
         boolean string = this.forceEntry.isString();
         boolean arrayElem = this.forceEntry.isArrayElem();
         // The tag reference depends on two flags: a string array element gets
         // IndirectArrayOperand, an array element ArrayElementOperand, a string IndirectNode, and
         // anything else a plain Operand.
         this.forceTagRef = string && arrayElem ? new IndirectArrayOperand(owner, (AdcArrayTag) forceTag) : (arrayElem ? new ArrayElementOperand(owner, (AdcArrayTag) forceTag) : (string ? new IndirectNode(owner, (AdcTag) forceTag) : new Operand(owner, forceTag)));
         this.forceValue = new VariableOperand(owner, this.forceEntry.getForceValue(), true);
      }

      public AdcAbstractTag getForceTag() {
         return this.forceEntry.getForceTag();
      }

      public Operand getForceTagRef() {
         return this.forceTagRef;
      }

      public VariableOperand getForceFlagOperand() {
         return this.forceFlag;
      }

      public VariableOperand getForceValueOperand() {
         return this.forceValue;
      }

      /**
       * Boolean entries copy a byte, strings copy string data and everything else copies a word;
       * the boolean check comes first.
       */
      public RungNode createForceStatement() {
         return this.forceEntry.isBoolean() ? new CopyByte(this.owner, this.forceFlag, this.forceValue, this.forceTagRef) : (this.forceEntry.isString() ? new CopyStringDataInstruction(this.owner, this.forceFlag, this.forceValue, this.forceTagRef) : new CopyWordInstruction(this.owner, this.forceFlag, this.forceValue, this.forceTagRef));
      }

      public boolean isUsed() {
         return this.forceEntry.isUsed();
      }

      public void setUsed(boolean used) {
         this.forceEntry.setUsed(used);
      }
   }

   /**
    * Undo edit whose base undo and redo are skipped when the compiler was in edit mode 9 at
    * construction time. Subclass overrides still apply their own changes before calling super.
    */
   public abstract static class ProgramEdit extends ProjectUndoEdit {
      protected boolean significant = true;
      private boolean skipUndo;

      protected ProgramEdit(PlcProgramCompiler context) {
         this.skipUndo = context.editMode == 9;
      }

      @Override
      public boolean isSignificant() {
         return this.significant;
      }

      @Override
      public void undo() {
         if (!this.skipUndo) {
            super.undo();
         }

      }

      @Override
      public void redo() {
         if (!this.skipUndo) {
            super.redo();
         }

      }
   }

   /**
    * Rebuilds the project's force entries from the forceable tags and fills the compiler's
    * forceEntriesByTag along the way. The edit is significant only when a new entry had to be
    * created or the number of entries changed, so reusing every previous entry leaves applyEdit
    * with nothing to do.
    */
   private static class ForceDataEdit extends ProgramEdit {
      private Vector<AdcForceTagEntry> previousForceData;
      private Vector<AdcForceTagEntry> newForceData;

      protected ForceDataEdit(PlcProgramCompiler context) {
         super(context);
         this.significant = false;
         this.previousForceData = this.project.getForceData();
         Vector<Object> systemIds = new Vector<>();

         // System ids are collected in the same order as previousForceData, so an index found in
         // systemIds is also valid there.
         for (AdcForceTagEntry prevForcedTag : this.previousForceData) {
            systemIds.add(prevForcedTag.getForceTag().getSystemId());
         }

         AdcForceTagEntry.ForceTagComparator comparator = new AdcForceTagEntry.ForceTagComparator();
         this.newForceData = new Vector<>();
         int count = 0;

         for (AdcTag tag : this.project.getTags()) {
            Boolean forceable = tag.isForceable();
            if (forceable != null && forceable) {
               // Array tags are reported but still added as force entries.
               if (TagUtil.isArrayTag(tag)) {
                  context.addErrorCode(
                        CompilerException.ErrorCode.ARRAY_FORCE_TAG,
                        tag.getTagName());
               }

               // The comparison happens before the increment, so the error is added exactly once,
               // on the 65th forceable tag.
               if (count++ == 64) {
                  context.addErrorCode(
                        CompilerException.ErrorCode.TOO_MANY_FORCE_TAGS,
                        64);
               }

               AdcForceTagEntry entry;
               int indexOf = systemIds.indexOf(tag.getSystemId());
               AdcForceTagEntry existing = indexOf >= 0 ? this.previousForceData.get(indexOf) : null;
               // A previous entry is reused only when it shares the system id and the comparator
               // finds the tags equal. It then takes the tag's current initial force state and is
               // marked unused.
               if (existing != null && comparator.compare(tag, (AdcTag) existing.getForceTag()) == 0) {
                  entry = existing;
                  entry.update(tag.getInitForced(), tag.getInitForceValue());
                  entry.setUsed(false);
               } else {
                  entry = new AdcForceTagEntry(tag);
                  this.significant = true;
               }

               this.newForceData.add(entry);
               String mainTagName = entry.getMainTagName();
               Vector<ForceTagItem> bucket = context.forceEntriesByTag.get(mainTagName);
               if (bucket == null) {
                  bucket = new Vector<>();
                  context.forceEntriesByTag.put(mainTagName, bucket);
                  context.forceTagNames.add(mainTagName);
               }

               bucket.add(new ForceTagItem(context, entry));
            }
         }

         if (this.newForceData.size() != this.previousForceData.size()) {
            this.significant = true;
         }

      }

      /**
       * Puts the previous vector back before running the base undo.
       */
      @Override
      public void undo() {
         this.project.setForceData(this.previousForceData);
         super.undo();
      }

      @Override
      public void redo() {
         this.project.setForceData(this.newForceData);
         super.redo();
      }
   }

   /**
    * Clears a constant tag's name on redo and restores the old name on undo; the edit is
    * significant only when there is a name to clear.
    */
   private class ConstNameEdit extends ProgramEdit {
      private AdcConstTag constTag;
      private String oldName;

      public ConstNameEdit(AdcConstTag constTag) {
         super(PlcProgramCompiler.this);
         this.constTag = constTag;
         this.oldName = constTag.getTagName();
         this.significant = this.oldName != null;
      }

      @Override
      public void undo() {
         this.constTag.setTagName(this.oldName);
         super.undo();
      }

      @Override
      public void redo() {
         this.constTag.setTagName((String) null);
         super.redo();
      }
   }

   /**
    * Maps each kind to a SetBlockInstruction subclass, which is created reflectively.
    */
   public static enum SetupStmtKind {
      DWORD(SetDwordBlockInstruction.class),
      ARRAY(SetArrayBlockInstruction.class),
      BYTE(SetByteBlockInstruction.class);

      private Class<? extends SetBlockInstruction> stmtClass;

      private SetupStmtKind(Class<? extends SetBlockInstruction> stmtClass) {
         this.stmtClass = stmtClass;
      }

      /**
       * Needs a public constructor taking (PlcProgramCompiler, long, int); reflection unboxes the
       * boxed arguments. Any of the caught reflective failures returns null, so callers must check
       * the result.
       */
      public SetBlockInstruction create(PlcProgramCompiler context, Long address, Integer size) {
         try {
            return (SetBlockInstruction)this.stmtClass.getConstructor(PlcProgramCompiler.class, Long.TYPE, Integer.TYPE).newInstance(context, address, size);
         } catch (InstantiationException | IllegalAccessException | InvocationTargetException
               | NoSuchMethodException e) {
            return null;
         }
      }
   }

   /**
    * Returns the data memory left after the scan-word area and the gap between the system and
    * project memory starts. With DATA_MAX_SIZE 1000, a scan-word size of 100, project start 300
    * and system start 200, this gives 1000 - 100 - 100 = 800. All values are decoded as int.
    */
   public static int getAvailableDataMemory(AdcProject project) {
      AdcCpuModule cpuModule = project.getPlcConfig().getCpuModule();
      int sysMemStart = Integer
            .decode(getCpuLimitString(cpuModule, PlcProgramCompiler.CpuMemoryKey.SYS_MEM_START_ADDR));
      int projMemStart = Integer
            .decode(getCpuLimitString(cpuModule, PlcProgramCompiler.CpuMemoryKey.PROJ_MEM_START_ADDR));
      int scanWordMax = Integer
            .decode(getCpuLimitString(cpuModule, PlcProgramCompiler.CpuMemoryKey.SCAN_WORD_MAX_MEM_SIZE));
      return Integer
            .decode(getCpuLimitString(cpuModule, PlcProgramCompiler.CpuMemoryKey.DATA_MAX_SIZE))
            - scanWordMax - (projMemStart - sysMemStart);
   }

   public static int getSramSize(AdcProject project) {
      return project.getPlcConfig().getCpuModule().getSramSize();
   }

   /**
    * Throws instead of recording, and the exception has no compiler context. The last argument is
    * 1 when the retentive size also exceeds the CPU's maximum SRAM size, and 0 otherwise.
    */
   public static void checkRetentiveTags(AdcProject project, AdcCpuModule.Revision revision) throws CompilerException {
      AdcCpuModule cpuModule = project.getPlcConfig().getCpuModule();
      int sramSize = cpuModule.getSramSize(revision);
      int sizeOfRetentiveTags = project.getSizeOfRetentiveTags();
      if (sizeOfRetentiveTags > sramSize) {
         boolean exceedsMax = sizeOfRetentiveTags > cpuModule.getMaxSramSize();
         throw new CompilerException(null,
               CompilerException.ErrorCode.SIZE_ERR_RETENTIVE_TAGS,
               CompilerException.ErrorLevel.error,
               sizeOfRetentiveTags, sramSize, exceedsMax ? 1 : 0);
      }
   }

   /**
    * Joins numbers in English: [4] gives "4", [4, 6] gives "4 and 6", and [4, 6, 9] gives "4, 6,
    * and 9". Commas appear only for three or more items, "and" precedes the last one, and an empty
    * list gives an empty string.
    */
   private static String formatNumberList(List<Integer> list) {
      String s = "";
      int size = list.size();
      int last = size - 1;

      for (int index = 0; index < size; ++index) {
         if (index > 0) {
            if (size > 2) {
               s = s + ",";
            }

            s = s + " ";
            if (index == last) {
               s = s + "and ";
            }
         }

         s = s + list.get(index);
      }

      return s;
   }

   /**
    * Looks the key up first in the resource for the CPU's part number. It falls back to the common
    * system resource when the part number is missing, the lookup returns null, or it returns the
    * not-found text.
    */
   private static String getCpuLimitString(AdcCpuModule module, CpuMemoryKey key) {
      String partNumber = module.getPartNumber();
      String keyName = key.name();
      String value = null;
      if (partNumber != null) {
         value = Resources.getText("core/conf/" + partNumber, keyName);
      }

      if (value == null || value.equals("UI Text Not Found")) {
         value = Resources.getText("common/conf/AdcSystem", keyName);
      }

      return value;
   }
}
