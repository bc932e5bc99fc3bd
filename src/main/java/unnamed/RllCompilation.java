/*
 * Compiles RLL programs, grouped by task phase, into one command sequence, laying out data blocks,
 * phase code and the code of called units (UDIs) in a single address space. compileTasks sorts
 * tasks into phase lists and runs compilePhase for MAIN, IMMED and INIT, each appending rung code
 * to that phase's body in phaseBodies. UDI programs each get a child RllCompilation, kept in one
 * map shared by the root and all children. After the phases compile, applyUnusedSymbols builds
 * every compilation's UdiInstance. Then finishCompile lays out addresses (buildMainPhase), links
 * rungs (resolveJumpTargets) and emits byte code, in that order.
 */
package unnamed;

import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.instruction.AdcInst_AFL;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.ParamAssignment;
import com.renlalio.common.model.tag.ParamTag;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class RllCompilation extends PlcProgramCompiler {

	/**
	 * Gathers errors, layouts, handler and output across the whole run and is returned by both
	 * compile entry points.
	 */
	private CompilationResult result;
	/**
	 * Created in assignAddresses; assignPhaseAddresses later sets its low, mid and high addresses,
	 * so assignAddresses must run first.
	 */
	private SetAddressInstruction addressCounter;
	
	/**
	 * Each phase carries a type code that compilePhase passes to setTaskType and to phaseFactory
	 * for the phase's head node.
	 */
	private enum Phase {
		MAIN(0), IMMED(2), INIT(3);
		private int type;
		private Phase(int type) {
			this.type = type;
		}		
		private int getType() {
			return type;
		}
	}

	/**
	 * dataBlocks holds system data blocks in ascending address order (assignDataAddresses).
	 * immediateBlocks holds blocks from constant memory and initBlocks holds blocks from static
	 * constant memory (assignAddresses); all get their starts during layout.
	 */
	private List<SetBlockInstruction> dataBlocks = new ArrayList<>(), immediateBlocks = new ArrayList<>(), initBlocks = new ArrayList<>();
	/**
	 * Filled by compilePhase so getProgramSource2 can map a compiled program back to the source it
	 * came from.
	 */
	private Map<AdcRllProgram, ProgramSource> programSources = new HashMap<>();
	/**
	 * One RllSource per phase; LinkedHashMap keeps enum order MAIN, IMMED, INIT, which is the
	 * order udiInstructions and buildHwList walk. Keys are distinct, so the merge function is
	 * never called.
	 */
	private LinkedHashMap<Phase, ResultHandler> phaseBodies = Stream.of(Phase.values())
		.map(p -> Map.entry(p, new RllSource()))
		.collect(Collectors.toMap(Entry::getKey, Entry::getValue, (first, second) -> first, LinkedHashMap::new));
	/**
	 * The same map instance is handed to every child compilation, so each UDI program is compiled
	 * once per root.
	 */
	private LinkedHashMap<ProgramSource, RllCompilation> udiPrograms;
	/**
	 * Stays null until applyUnusedSymbols runs; getNameMap, resetParams and layout all read it
	 * afterward.
	 */
	private UdiInstance udiNameMaps;
	/**
	 * Created only after all phases are compiled; buildMainPhase and assignAddresses read it.
	 */
	private SetFifoInst instBuffers;
	/**
	 * Builds the head node for a phase's code from the phase and the last program given to
	 * compilePhase, which may be null.
	 */
	private BiFunction<PlcProgramCompiler, Entry<Phase, ProgramSource>, ChildListInstruction> phaseFactory;	

	public RllCompilation(AdcProject project) {
		super(project);
		result = new CompilationResult();
		// Sizes the delegate resolver from the project's tag memory, then records data size and
		// layouts in result straight away.
		getAddressResolver().getDelegate().setSize(project.computeMaxTagMemSize(120, true));
		checkDataSize(computeMemoryEnd());
	}
	
	public RllCompilation(AdcProject project, int slotId, AdcCpuModule.Revision revision) {
		super(project, slotId, revision);
		udiPrograms = new LinkedHashMap<>();
		result = new CompilationResult();
		// Root compilation for a slot: each phase is headed by a ChildListInstruction labelled
		// with the enum name, e.g. "[MAIN]".
		phaseFactory = (compiler, entry) -> new ChildListInstruction(compiler, entry.getKey().getType(), "[" + entry.getKey() + "]");
	}
	
	public RllCompilation(PlcProgramCompiler cmp, AssignmentScope scope, LinkedHashMap<ProgramSource, RllCompilation> udiMap) {
		super(cmp, scope);
		udiPrograms = udiMap;
		result = new CompilationResult();
		// A callable unit heads its phase with a UdiFaultReset named after the program; otherwise
		// a ReturnInstruction is used, with an empty name when there is no program.
		phaseFactory = scope.isCallableUnit() ? (compiler, entry) -> new UdiFaultReset(compiler, entry.getKey().getType(), entry.getValue().getName()) : (compiler, entry) -> new ReturnInstruction(compiler, entry.getKey().getType(), (entry.getValue() == null ? "" : entry.getValue().getName()));
	}
	
	public CompilationResult compileTasks(Collection<AdcTask> tasks) {
		
		// Orders by scan option, then sequence number, then name ignoring case; e.g. two tasks
		// with equal option and sequence named "b" and "A" sort as "A", "b".
		Comparator comparator = new Comparator() {
	    	public int compareTasks(AdcTask task1, AdcTask task2) {
	    		int diff = task1.getScanOption() - task2.getScanOption();
	    		if (diff == 0) {
	        		diff = task1.getTaskSeqNum() - task2.getTaskSeqNum();
	        		if (diff == 0) diff = task1.getTaskName().compareToIgnoreCase(task2.getTaskName());
	    		}
	    		return diff;
	    	}
	    	@Override
	    	public int compare(Object obj1, Object obj2) {
	    		return compareTasks((AdcTask) obj1, (AdcTask) obj2);
	    	}
	    };
	    
	    // Scan option 0, 1 and 2 fill the main, immediate and init lists, 4 and 5 the event lists,
	    // and any other value the last list.
	    Vector<AdcTask> mainTasks = new Vector<AdcTask>();
	    Vector<AdcTask> immedTasks = new Vector<AdcTask>();
	    Vector<AdcTask> initTasks = new Vector<AdcTask>();
	    Vector<AdcTask> event1Tasks = new Vector<AdcTask>();
	    Vector<AdcTask> event2Tasks = new Vector<AdcTask>();
	    Vector<AdcTask> otherTasks = new Vector<AdcTask>();
	    
	    // Invalid tasks are not compiled; their names are joined as "T1, T3" and reported once as
	    // TASK_MISSING_PROGRAM.
	    String missingNames = "";
	    for (AdcTask task : tasks) {
	        if (task.isInvalid()) missingNames += (missingNames.isEmpty() ? "" : ", ") + task.getTaskName();
	        else {
	            int taskType = task.getScanOption();
	            Vector<AdcTask> tVector = taskType == 0 ? mainTasks : taskType == 1 ? immedTasks : taskType == 2 ? initTasks : 
	                taskType == 4 ? event1Tasks : taskType == 5 ? event2Tasks : otherTasks;
	            // keep each list sorted, skipping duplicates
	            int index = Collections.binarySearch(tVector, task, comparator);
	            // binarySearch returns -(insertion point) - 1 when absent, so ~index is the
	            // insertion point; e.g. -3 inserts at 2. A task comparing equal to one already
	            // listed is not added.
	            if (index < 0) tVector.add(~index, task);
	        }
	    }
	    if (!missingNames.isEmpty()) addErrorCode(CompilerException.ErrorCode.TASK_MISSING_PROGRAM, missingNames);
		
	    boolean failed = false;
	    try {
			// Only MAIN gets the force list and updates statistics; all three phases report
			// errors.
			setup();
			compilePhase(Phase.MAIN, mainTasks, true, true, true);
			compilePhase(Phase.IMMED, immedTasks, false, false, true);
			compilePhase(Phase.INIT, initTasks, false, false, true);
			
			instBuffers = new SetFifoInst(this);
			
			applyUnusedSymbols();
			
			String[] details = new String[3];
			// Tag memory overflow is checked only in edit mode 1; tagMemOverflow fills details,
			// which become the error arguments.
			if (getEditMode() == 1 && getProject().tagMemOverflow(details)) addErrorCode(CompilerException.ErrorCode.TAG_MEM_OVERFLOW, (Object[]) details);
			
			long dataOffset = computeMemoryEnd();
			// Chains UDI data after the main data: each child allocates from the running offset,
			// and the value returned starts the next child, in map insertion order. The combiner
			// is only used by parallel streams.
			dataOffset = udiPrograms.values().stream().reduce(dataOffset, (n, comp) -> comp.getAddressResolver().allocateFrom(n), (n1, n2) -> n1);
			
			// udiNameMaps is built in applyUnusedSymbols, so this call must come after it.
			udiNameMaps.resetParams();
			
			checkDataSize(dataOffset);
			dumpMemory();
			
			// Byte code is built only when no errors were recorded, but force data is set either
			// way.
			if (!hasErrors()) finishCompile(false);
			result.setForceData(getProject().getForceData());
		} catch (Exception e) {
			// Exceptions are logged, not rethrown; the errors gathered so far still set the
			// results and a return code of 1.
			ErrorLogger.log(e);
			failed = true;
		}
	    
		result.setResults(getErrors());
		result.setReturnCode(hasErrors() || failed ? 1 : 0);
		
		beginUndoBatch();
		
		return result;
	}
	
	/**
	 * Compiles one program as MAIN with no force list and without reporting errors; a null source
	 * returns the result untouched.
	 */
	public CompilationResult compileSingleProgram(ProgramSource programSource) {
		if (programSource != null) {
			boolean failed = false;
			try {
				setup();
				compilePhase(Phase.MAIN, Arrays.asList(programSource), false, true, false);
				
				instBuffers = new SetFifoInst(this);
				applyUnusedSymbols();
				checkDataSize(computeMemoryEnd());
				
				dumpMemory();
				
				// Unlike compileTasks, byte code is built even when errors exist, and the handler
				// set by finishCompile is then replaced with the raw MAIN body.
				finishCompile(false);
				result.setHandler(phaseBodies.get(Phase.MAIN));
			} catch (Exception e) {
				ErrorLogger.log(e);
				failed = true;
			}
			
			result.setResults(getErrors());
			result.setReturnCode(hasErrors() || failed ? 1 : 0);
			
			beginUndoBatch();
		}
		
		return result;
	}
	
	/**
	 * Returns the shared child compilation for a UDI program, creating and compiling it on first
	 * request; later callers are added as parents instead.
	 */
	public RllCompilation getOrCreateUdi(ProgramSource program, AssignmentScope model) {
		RllCompilation compilation = udiPrograms.get(program);
		if (compilation == null) {
			// The entry is stored before its program compiles, so a request for the same program
			// that comes up during that compile finds it and adds a parent rather than compiling
			// again.
			udiPrograms.put(program, compilation = new RllCompilation(this, model, udiPrograms));
			compilation.compilePhase(Phase.MAIN, Arrays.asList(program), false, false, false);
		} else compilation.addParent(this);
		return compilation;
	}
	
	@Override
	public List<VariableOperand> buildHwList(CallInstruction caller, List<SubtaskCallInstruction> callList) {
		List<VariableOperand> variables = new ArrayList<>();
		List<SubtaskCallInstruction> children = new ArrayList<>();
		for (ResultHandler handler : phaseBodies.values()) for (RungNode node : handler.getNodes()) if (node instanceof FifoLoadInstruction) {
			FifoLoadInstruction load = (FifoLoadInstruction) node;
			VariableOperand entry = new VariableOperand(getRootContext(), load.getInstruction(), AdcInst_AFL.SCANSTR_TYPE.intValue(), "SCANSTR", caller);
			entry.setArraySize(load.getFifoSize(), 1);
			variables.add(entry);
		} else if (node instanceof SubtaskCallInstruction) children.add((SubtaskCallInstruction) node);
		for (SubtaskCallInstruction subtaskCall : children) {
			RllCompilation subtask = subtaskCall.getSubtask();
			
			if (subtask.hasParentInChain()) continue;
			
			List<VariableOperand> subList = subtask.buildHwList(subtaskCall instanceof CallInstruction ? (CallInstruction) subtaskCall : null, callList);
			// callList spans the whole walk, so each call gets its offset once: getAndAdd returns
			// the old counter, e.g. counter 10 and 3 operands gives offset 10 and leaves 13.
			if (!callList.contains(subtaskCall)) {
				subtaskCall.setParamOffset(getCounter().getAndAdd(subList.size()));
				callList.add(subtaskCall);
			}
			variables.addAll(subList);
		}
		return variables;
	}
	
	public UdiInstance getNameMap(SubtaskCallInstruction call) {
		return udiNameMaps.getChild(call);
	}
	
	public UdiInstance getUdiNameMap() {
		return udiNameMaps;
	}
	
	@Override
	ProgramSource getProgramSource(AdcRllProgram program) {
		return programSources.get(program);
	}

	private void finishCompile(boolean buildRevList) {
		// Task number -1 is set before the whole-program steps. Layout must come first because
		// jump resolution reads node indices and byte generation reads the finished handler.
		setTaskNumber(-1);
		ResultHandler handler = buildMainPhase();
		result.setHandler(handler);
		resolveJumpTargets(handler);
		CommandSequence output = generateByteCode(handler);
		result.setOutput(output);
		// Setting the PRINTBC system property prints the generated byte code.
		if (System.getProperty("PRINTBC") != null) System.out.print(output.dump());
	}

	@SuppressWarnings("unchecked")
	private void compilePhase(Phase phase, Collection<? extends ProgramSource> programs, boolean addForceList, boolean updateStats, boolean reportErrors) {
		setTaskType(phase.getType());
        ResultHandler phaseCode = phaseBodies.get(phase);
        if (addForceList) phaseCode.addAllFrom(buildForceList());
        ProgramSource program = null;
        for (ProgramSource next : programs) {
            program = next;
            AdcRllProgram rllProgram;
            // Null sources, or sources without an RLL program, are skipped, but program still ends
            // as the last element, which is what the head node is named from.
            if (program == null || (rllProgram = program.getProgram()) == null) continue;
            
        	programSources.put(rllProgram, program);
            
            setPrimaryOption(updateStats);
            setSecondaryOption(reportErrors);
            setTaskNumber(program.getNumber());
            setTaskName(program.getName());
            
            // Every RLL program must be a GuiRllProgram here, or the cast throws.
            GuiRllProgram guiProgram = (GuiRllProgram) rllProgram;
            ErrorLogger.log(ErrorLogger.debugChannel, "\n<< RLL Compiler - Pass 1::Syntax Analysis >>");
            
            int programRungs = guiProgram.getProgrammedRungs();
            ErrorLogger.log(ErrorLogger.debugChannel, "programSize = " + programRungs);
            
            RllBlockBuilder builder = new RllBlockBuilder(this);
            Vector<RungBranch> rungs = builder.buildBlocks(guiProgram);
            // The program's data model receives clones, so it keeps nodes separate from those
            // compiled next.
            guiProgram.setDataModel(rungs.stream().map(node -> (BlockNode) node.clone()).toList());
            ErrorLogger.log(ErrorLogger.debugChannel, "\n<< RLL Compiler - Pass 2::Meta Program Generation>>");
            
            // Only complete rungs are compiled; incomplete ones stay in the data model.
            ResultHandler rungCode = new RungCompiler(this).compile(rllProgram, rungs.stream().filter(rung -> rung.isComplete()).toList());
            getHelperFactory().reportOpenLoop();
            
            phaseCode = phaseBodies.get(phase);
            phaseCode.addAllFrom(rungCode);
        }
        // With an empty list, program is null and the ReturnInstruction head gets an empty name.
        phaseCode.addNode(this, phaseFactory.apply(this, new AbstractMap.SimpleEntry<>(phase, program)));
	}
	
	/**
	 * Yields subtask calls in MAIN, IMMED, INIT order; assignUdiParams pairs them by position with
	 * a name map's children.
	 */
	public Stream<SubtaskCallInstruction> udiInstructions() {
		return phaseBodies.values().stream().flatMap(handler -> handler.getNodes().stream())
				.filter(node -> node instanceof SubtaskCallInstruction)
				.map(node -> (SubtaskCallInstruction) node);
	}
	
	/**
	 * Gives every compilation a fresh UdiInstance, applies unused symbols to each resolver, and
	 * wraps the removal of unused project symbols in an undoable edit.
	 */
	private void applyUnusedSymbols() {
		getSystemMemory().applyUnusedSymbols();
		Stream.concat(udiPrograms.values().stream(), Stream.of(this))
			.peek(comp -> comp.udiNameMaps = new UdiInstance(comp))
			.forEach(comp -> comp.getAddressResolver().applyUnusedSymbols());
		
		AdcProject project = getProject();
		Set<NumberedTag> unusedSymbols = project.getUnusedSymbols();
		if (!unusedSymbols.isEmpty()) {
			// remember where each unused symbol name was stored so the removal can be undone
			Map<SymbolIndex, Map<Integer, String>> symbolMap = new LinkedHashMap<>();
			// A set, so a scope shared by several compilations is scanned once.
			Set<AssignmentScope> maps = new HashSet<>();
			udiPrograms.values().forEach(comp -> maps.add(comp.getModel()));
			maps.add(getModel());
			for (AssignmentScope map: maps) for (SymbolIndex index: map.getSymbolNameContainers()) for (NumberedTag symbol: unusedSymbols) {
				String name = symbol.getName();
				List<Integer> offsets = index.getIndicesForSymbol(name);
				if (!offsets.isEmpty()) {
					Map<Integer, String> tagMap = symbolMap.get(index);
					if (tagMap == null) symbolMap.put(index, tagMap = new LinkedHashMap<>());
					// Records every offset where each unused name sits, so undo can restore each
					// name to its exact slot.
					for (Integer offset : offsets) tagMap.put(offset, name);
				}
			}
			
			applyEdit(new ProgramEdit(this) {
				@Override
				public void undo() {
					// Undo re-adds the symbols and writes names back at their offsets; redo
					// removes both.
					unusedSymbols.forEach(project::addSymbol);
					symbolMap.forEach((index, tagMap) -> tagMap.forEach((offset, name) -> index.addSymbolName(offset, name)));
				}
				@Override
				public void redo() {
					unusedSymbols.forEach(project::removeSymbol);
					symbolMap.forEach((index, tagMap) -> index.removeSymbolNames(tagMap.values()));
				}
			});
		}
	}
	
	/**
	 * Stores the data size, flags SIZE_ERR_DATA when it exceeds the maximum, and refreshes layouts
	 * and sizes in result. The address resolver must be a MemoryLayout. Returns its input
	 * unchanged.
	 */
	private long checkDataSize(long dataSize) {
		setDataSizeFrom(dataSize);
		if (getDataSize() > getMaxDataSize()) addErrorCode(CompilerException.ErrorCode.SIZE_ERR_DATA, getDataSize(), getMaxDataSize());
		MemoryLayout layouts = (MemoryLayout) getAddressResolver();
		result.initLayouts(layouts, getSystemMemory());
		result.setGroups(layouts != null ? layouts.getRetentiveTags() : null);
		result.setDataSize(getDataSize());
		result.setTotalSize(getProjMemSize());
		return dataSize;
	}
	
	/**
	 * Builds a new handler for the whole program: misc blocks first, then phase and UDI code, then
	 * instruction data and buffer starts, each step starting where the last ended.
	 */
	private ResultHandler buildMainPhase() {
		ResultHandler mainCode = phaseBodies.get(Phase.MAIN);
		
		int maxSize = getMaxFifoElems();
		// Flags SIZE_ERR_INST_BUFFERS when the FIFO buffers' total data exceeds getMaxFifoElems.
		if (instBuffers.totalDataSize() > maxSize) addErrorCode(CompilerException.ErrorCode.SIZE_ERR_INST_BUFFERS, InstructionCatalog.Instruction.FILIFO.getName(), maxSize);
		
		RllSource phaseHandler = new RllSource();
		int miscAddrIndex = 0;
		miscAddrIndex = assignAddresses(phaseHandler, miscAddrIndex);
		int dataSize = assignPhaseAddresses(phaseHandler, miscAddrIndex, mainCode, phaseBodies.get(Phase.IMMED), phaseBodies.get(Phase.INIT));
		dataSize = assignInstAddresses(dataSize);
		assignBufferAddresses(dataSize);
		
		return phaseHandler;
	}

	/**
	 * Visits the setup nodes into phaseCode in a fixed order and returns the running size. The
	 * order is address counter, data blocks, constant blocks, ref table, statement types, sorted
	 * statements, instruction buffers, force list if not empty, and child list.
	 */
	private int assignAddresses(ResultHandler phaseCode, int dataSize) {
		addressCounter = new SetAddressInstruction(this);
		phaseCode.addNode(this, addressCounter);
		dataSize += addressCounter.getSize();
		dataSize += assignDataAddresses(phaseCode);
		
		List<List<SetBlockInstruction>> blockLists = Arrays.asList(immediateBlocks, initBlocks);
		List<DataSection> memories = Arrays.asList(getConstantMemory(), getStaticConstantMemory());
		int size = memories.size();
		// j=0 pairs immediateBlocks with constant memory and j=1 pairs initBlocks with static
		// constant memory. A block is made only for kinds with a non-zero count.
		for (int j = 0; j < size; j++) {
			List<SetBlockInstruction> blockList = blockLists.get(j);
			Map<SetupStmtKind, Entry<Long, Integer>> memory = memories.get(j).getSectionRanges();
			for (SetupStmtKind kind : SetupStmtKind.values()) {
				Entry<Long, Integer> entry = memory.get(kind);
				Integer count = entry == null ? 0 : entry.getValue();
				if (count > 0) {
					SetBlockInstruction block = kind.create(this, entry.getKey(), count);
					blockList.add(block);
					phaseCode.addNode(this, block);
					dataSize += block.getSize();
				}
			}
		}
		
		phaseCode.addNode(this, getRefTable().getInstruction());
		dataSize += getRefTable().getInstructionSize();
		phaseCode.addNodes(this, getStatementTypes());
		dataSize += countStatementSize();
		phaseCode.addNodes(this, getSortedStatements());
		dataSize += getTotalStatementSize();
		
		phaseCode.addNode(this, instBuffers);
		dataSize += instBuffers.getSize();
		
		SetForceInstruction forceList = new SetForceInstruction(this);
		if (!forceList.isEmpty()) {
			phaseCode.addNode(this, forceList);
			dataSize += forceList.getSize();
		}
		
		RungNode childList = new ChildListInstruction(this);
		phaseCode.addNode(this, childList);
		dataSize += childList.getSize();
	
		return dataSize;
	}
	
	/**
	 * Maps each referenced default-able parameter's alternate address in the caller's name map to
	 * its encoded address and unit count, then recurses into nested calls. Later puts for the same
	 * alternate address overwrite earlier ones.
	 */
	private void assignUdiParams(ResultHandler codeHead, SubtaskCallInstruction caller, UdiInstance nameMap, Map<Long, Entry<Long, Integer>> map) {
		RllCompilation subtask = caller.getSubtask();
		List<ParamTag> params = (List<ParamTag>) subtask.getModel().getDefaultableTags();
		if (params != null) params.stream().forEach(tag -> Stream.of(subtask.getUdiNameMap().getAddressEntry(tag)).filter(ref -> ref != null).forEach(ref -> map.put(nameMap.getAltAddress(tag), Map.entry(ref.getEncodedAddress(), tag.getUnitCount()))));
		List<SubtaskCallInstruction> nestedCalls = subtask.udiInstructions().toList();
		List<UdiInstance> childList = nameMap.getChildList();
		// Pairs the child list with the callee's nested calls by position, so both must follow the
		// same order.
		IntStream.range(0, childList.size()).forEach(index -> assignUdiParams(codeHead, nestedCalls.get(index), childList.get(index), map));
	}
	
	private int assignDataAddresses(ResultHandler headHandler) {
		// A TreeMap keyed by address visits blocks in ascending address order whatever their kind;
		// if two kinds share an address, the later kind in enum order wins.
		Map<Long, SetBlockInstruction> memory = new TreeMap<>();
		Map<SetupStmtKind, SortedMap<Long, Integer>> map = getSystemMemory().getSecondaryMap();
		Stream.of(SetupStmtKind.values()).forEach(kind -> Stream.of(map.get(kind))
				.filter(Objects::nonNull)
				.forEach(blockMap -> blockMap.keySet().forEach(addr -> memory.put(addr, kind.create(this, addr, blockMap.get(addr))))));
		
		return memory.values().stream()
				.peek(block -> dataBlocks.add(block))
				.peek(block -> headHandler.addNode(this, block))
				.mapToInt(SetBlockInstruction::getSize).sum();
	}
	
	/**
	 * Lays out code after the misc area in this order: copy-params node if any, INIT, MAIN, IMMED,
	 * each UDI body, a closing child list and the end node. Returns the code end address.
	 */
	private int assignPhaseAddresses(ResultHandler headHandler, int miscSize, ResultHandler mainCode, ResultHandler immediateCode, ResultHandler initCode) {
		addressCounter.setAddressLow(miscSize);
		
		Map<Long, Entry<Long, Integer>> map = new LinkedHashMap<>();
		udiInstructions().forEach(caller -> assignUdiParams(headHandler, caller, udiNameMaps.getChild(caller), map));
		if (!map.isEmpty()) {
			RungNode copyNode = new CopyParams(this, map, getDefaultOperand());
			headHandler.addNode(this, copyNode);
			// The copy node is counted after setAddressLow, so the low address excludes it.
			miscSize += copyNode.getSize();
		}
        
		headHandler.addAllFrom(initCode);
		// sizeAt takes the start address; e.g. misc 40 and INIT size 20 put MAIN at 60; MAIN size
		// 100 then puts IMMED at 160.
		int codeAddress = miscSize + initCode.layoutNodes(miscSize);
        
        addressCounter.setAddressMid(codeAddress);
        mainCode.layoutFrom(codeAddress);
        
        headHandler.addAllFrom(mainCode);
        codeAddress = codeAddress + mainCode.layoutNodes(codeAddress);
        
        addressCounter.setAddressHigh(codeAddress);
        headHandler.addAllFrom(immediateCode);
        codeAddress += immediateCode.layoutNodes(codeAddress);

        // group all UDI calls by the program they call
        Map<ProgramSource, List<SubtaskCallInstruction>> callsByProgram = Stream.concat(Stream.of(headHandler), udiPrograms.values().stream().map(udi -> udi.phaseBodies.get(Phase.MAIN))).flatMap(handler -> handler.getNodes().stream()).filter(node -> node instanceof SubtaskCallInstruction).map(node -> (SubtaskCallInstruction) node).collect(Collectors.groupingBy(call -> ((AdcJumpInstruction) call.getInstruction()).getProgramSource()));
        for (ProgramSource program : udiPrograms.keySet()) {
        	RllCompilation comp = udiPrograms.get(program);
        	ResultHandler udiHandler = new RllSource();
        	udiHandler.addAllFrom(comp.phaseBodies.get(Phase.MAIN));
        	List<SubtaskCallInstruction> children = callsByProgram.get(program);
        	// Every call into a UDI receives that UDI body's start address.
        	for (SubtaskCallInstruction child : children) child.setUsageCount(codeAddress);
        	((ChildListInstruction) udiHandler.getLast()).addChildren(children);
        	headHandler.addAllFrom(udiHandler);
        	codeAddress += udiHandler.layoutNodes(codeAddress);
        }
        // MAIN's first node becomes a child of both the MAIN and INIT heads, and IMMED's first
        // node a child of its own head. A child list with children later counts as a rung
        // position.
        RungNode firstNode = mainCode.getNode(0);
        ((ChildListInstruction) mainCode.getLast()).addChild(firstNode);
        ((ChildListInstruction) initCode.getLast()).addChild(firstNode);
        ((ChildListInstruction) immediateCode.getLast()).addChild(immediateCode.getNode(0));
        
        RungNode tailNode;
        headHandler.addNode(this, tailNode = new ChildListInstruction(this));
        codeAddress += tailNode.getSize();
        headHandler.addNode(this, tailNode = new EndProgramInstruction(this));
        codeAddress += tailNode.getSize();
        
        return codeAddress;
	}
	
	/**
	 * Gives each data block, in address order, the next consecutive start; e.g. 500 with sections
	 * of 3 and 5 gives 500 and 503 and returns 508. getSectionSizes must have at least as many
	 * entries as dataBlocks.
	 */
	private int assignInstAddresses(int dataSize) {
		Iterator<List<Integer>> iterator = getSystemMemory().getSectionSizes().iterator();
		for (SetBlockInstruction block : dataBlocks) {
			block.setBlockStart(dataSize);
			dataSize += iterator.next().size();
		}
	    return dataSize;
	}
	
	/**
	 * Places immediate blocks, then init blocks, back to back by block words; the combiner is only
	 * used by parallel streams.
	 */
	private int assignBufferAddresses(int dataSize) {
		return Stream.of(immediateBlocks, initBlocks).flatMap(List::stream).reduce(dataSize, (index, block) -> {
			block.setBlockStart(index);
			return index + block.getBlockWords();
		}, (i1, i2) -> i1 + i2);
	}
	
	/**
	 * Appends data after the model's code: system section node lists in order, then the packed
	 * sections of constant and static constant memory per kind.
	 */
	private CommandSequence generateByteCode(ResultHandler handler) {
		ErrorLogger.log(ErrorLogger.debugChannel, "\n<< RLL Compiler - Pass 3::Byte Code Generation >>");
		CommandSequence output = new RllModelBuilder(this).buildModel((RllSource) handler);
		getSystemMemory().getSectionSizes().stream().forEach(nodeList -> output.addCodes(nodeList));
		Stream.of(getConstantMemory(), getStaticConstantMemory()).map(DataSection::getPackedSections).forEach(map -> Stream.of(SetupStmtKind.values()).map(map::get).filter(Objects::nonNull).forEach(nodeList -> output.addCodes(nodeList)));
		return output;
	}
	
	/**
	 * Collects rung positions in a TreeMap keyed by index, links each to the next one, and links
	 * each to the positions its node refers to. The result is stored in result.
	 */
	protected void resolveJumpTargets(ResultHandler handler) {
		TreeMap<RungLocation, Integer> addresses = new TreeMap<>();
	    TreeMap<Integer, RungLocation> reverseAddresses = new TreeMap<>();
	    ArrayList<RungLocation> rungPositions = new ArrayList<>();
	    TreeMap<RungLocation, RungNode> rungLookup = new TreeMap<>();
	    
	    int end = handler.getNodeCount();
	    for (int i = 0; i < end; i++) {
	        RungNode node = handler.getNode(i);
	        int[] rungNumbers = node.getRungNumbers();
	        // A node counts when it is a ReturnInstruction, a child list with children, or a
	        // flagged node with rung number above 0. A child list without children never counts.
	        if (node instanceof ReturnInstruction || (node instanceof ChildListInstruction ? ((ChildListInstruction) node).getChildren().size() > 0 : node.isFlagged() && rungNumbers[0] > 0)) {
	            // The first rung number is stored zero-based.
	            RungLocation rp = new RungLocation(node, rungNumbers[0] - 1, rungNumbers[1]);
	            rungPositions.add(rp);
	            
	        	Integer index = node.getIndex();
	        	rp.setIndex(index);
	            addresses.put(rp, index);
	            reverseAddresses.put(index, rp);
	            
	            rungLookup.put(rp, node);
	        }
	    }
	    RungNode lastNode = null;
	    RungLocation last = null;
	    List<Integer> indices = reverseAddresses.keySet().stream().toList();
	    // links a rung to the rungs at the nearest indices its node refers to
	    BiConsumer<RungNode, RungLocation> linker = (node, prev) -> node.positiveUsages(rungPositions).stream()
	    		.map(index -> Collections.binarySearch(indices, index))
	    		.map(raw -> indices.get(raw < 0 ? -raw - 1 : raw))
	    		.forEach(index -> prev.addSubRung(reverseAddresses.get(index)));
	    for (RungLocation rp : rungPositions) {
	        if (last != null) {
	        	// Control falls into the next position except after a child list or
	        	// NextInstruction.
	        	if (!(lastNode instanceof ChildListInstruction) && !(lastNode instanceof NextInstruction)) last.addSubRung(rp);
	        	linker.accept(lastNode, last);
	        }
	        last = rp;
	        lastNode = rungLookup.get(rp);
	    }
	    if (last != null) linker.accept(lastNode, last);
	    result.indexTags(rungPositions);
	    // Setting the PRINTADDRS system property prints each position with the indices it links
	    // to.
	    if (System.getProperty("PRINTADDRS") != null) {
			for (RungLocation loc : rungPositions) {
				System.out.println(loc.toString() + " = " + loc.getIndex());
				for (RungLocation nextLoc : loc.getSubRungs()) System.out.println("\tNext -> " + nextLoc.getIndex());
			}
		}
	}
	
	@Override
	public void dumpMemory() {
		MemoryLayout layouts = (MemoryLayout) getAddressResolver();
		if (System.getProperty("PRINTTAGINFO") != null) {
			layouts.getPrimaryLayout().printLayout();
			layouts.getSecondaryLayout().printTagLayout();
			layouts.getTertiaryLayout().printBlocks();
		}
		if (System.getProperty("PRINTADDRS") != null) {
			getProject().getRuntimeEditMemMap().printTagMemSizes();
			layouts.dump();
			super.dumpMemory();
			udiNameMaps.dump();
			
			String message = "          @@@@@@@@@@ %s UDI Definition %s%s@@@@@@@@@@\n";
			udiPrograms.entrySet().stream().filter(entry -> entry.getKey() != null)
				.peek(entry -> System.out.printf(message, "Start", entry.getKey().getName(), " "))
				.peek(entry -> entry.getValue().getAddressResolver().dump())
				.peek(entry -> entry.getValue().udiNameMaps.dump())
				.forEach(entry -> System.out.printf(message, "End", "", ""));
			printParamAssignments("[Main]");
			udiPrograms.entrySet().stream().filter(entry -> entry.getKey() != null && entry.getValue() != this).forEach(entry -> entry.getValue().printParamAssignments(entry.getKey().getName()));
		}
	}
	
	/**
	 * For each subtask call, prints caller value, callee address and size of every parameter, with
	 * structures expanded to their leaf tags. Then it prints the stack entries from the call's
	 * name map.
	 */
	private void printParamAssignments(String phaseName) {
		udiInstructions().forEach(call -> {
			UdiInstance caller = call.getSubtask().getUdiNameMap();
			String message = "          ********** %s UDI Param Assignment %s%s%s%s**********\n";
			System.out.printf(message, "Start", phaseName, " -> ", call, " ");
			for (ParamAssignment assignment : ((AdcJumpInstruction) call.getInstruction()).getTagAssignments()) {
				ParamTag tag = assignment.getParamTag();
				List<AdcAbstractTag> params = tag.isStructure() ? tag.getStructureLeafTags() : Arrays.<AdcAbstractTag>asList(tag);
				params.forEach(param -> System.out.printf("Param 0x%08X -> 0x%08X\t%d\n", call.getParamTypeCode((ParamTag) param), caller.addressOf(param), param.getDataSize()));
			}
			Map<Long, Entry<Long, Integer>> paramMap = udiNameMaps.getChild(call).mapAddresses(caller);
			for (long key : paramMap.keySet()) {
				Entry<Long, Integer> entry = paramMap.get(key);
				System.out.printf("Stack 0x%08X ==>> 0x%08X\t%d\n", key, entry.getKey(), entry.getValue());
			}
			System.out.printf(message, "End", "", "", "", "");
		});
	}

}
