/*
 * Emits one COPYPARAMS command that copies a list of source and destination address pairs,
 * prefixed by the node's target. Each public constructor picks where the pairs come from, such as
 * UDI device assignments, jump-instruction parameter assignments, an explicit map, UDI name maps
 * or a subtask name map. It sets a sizeSupplier and either fills entries at once or installs an
 * emitter that fills them when emit runs. emit sorts the entries so reduced ones, which carry no
 * length, come first, and writes their count before the full ones.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.UDIDeviceAssignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.IntStream;

public class CopyParams extends RungNode {
  /**
   * Filled at construction only by the map constructor; otherwise the emitter fills it inside
   * emit, where it is also sorted in place.
   */
  private List<CopyEntry> entries = new ArrayList();
  
  /**
   * Entry word count, normally three per entry and two per reduced entry; getSize adds its fixed
   * overhead to this.
   */
  private Supplier<Integer> sizeSupplier;
  
  /**
   * Left null only by the map constructor, whose entries already exist.
   */
  private Consumer<CommandSequence> emitter;
  
  public CopyParams(PlcProgramCompiler compiler, UdiCallInstruction udiInstruction, AbstractOperand target) {
    this(compiler, target);
    HashMap<AbstractOperand, AbstractOperand> hashMap = new HashMap<>();
    AdcInst_UDI adcInst_UDI = (AdcInst_UDI)udiInstruction.getInstruction();
    for (UDIDeviceAssignment assignment : adcInst_UDI.getDeviceAssignments()) {
      Peripheral peripheral = assignment.getPeripheral();
      // Inside a UDI definition the sources are the resolver's peripheral items for the device;
      // otherwise they are literal operands over the peripheral data for the assigned device id.
      List sources = adcInst_UDI.isInUdiDef() ? compiler.getAddressResolver().getPeripheralItems(assignment.getAssignedDevice()) : (List)peripheral.getData(assignment.getAssignedDeviceId()).stream().map(item -> new LiteralOperand(compiler, item)).toList();
      List<? extends AbstractOperand> destinations = udiInstruction.getSubtask().getAddressResolver().getPeripheralItems(peripheral);
      // Pairs are matched by index up to the shorter list, so 4 sources and 3 destinations give 3
      // pairs; a repeated source keeps only its last destination.
      IntStream.range(0, Math.min(sources.size(), destinations.size())).forEach(i -> hashMap.put((AbstractOperand)sources.get(i), (AbstractOperand)destinations.get(i)));
    } 
    this.sizeSupplier = (() -> Integer.valueOf(hashMap.size() * 3));
    // Each pair becomes a full entry of length 1 built from the operands' addresses.
    this.emitter = (sequence -> hashMap.forEach((source, destination) -> this.entries.add(new CopyEntry(source.getAddress(), destination.getAddress(), 1, false))));
  }
  
  public CopyParams(PlcProgramCompiler compiler, AdcJumpInstruction instruction, SubtaskCallInstruction subtaskCall, AbstractOperand target) {
    this(compiler, target);
    // For parameters whose scope accepts output, copies from the address lookupValue finds into
    // the subtask's parameter address.
    addEntries(instruction, ParamTag.Scope::acceptsOutput, paramTag -> Long.valueOf(lookupValue(paramTag, compiler, subtaskCall)), subtaskCall::getParamTypeCode);
  }
  
  public CopyParams(PlcProgramCompiler compiler, Map<Long, Map.Entry<Long, Integer>> map, AbstractOperand target) {
    this(compiler, target);
    for (Long key : map.keySet()) {
      Map.Entry<Long, Integer> entry = map.get(key);
      // Map keys are destinations and each value holds the source and the length.
      this.entries.add(new CopyEntry(entry.getKey().longValue(), key.longValue(), entry.getValue().intValue(), false));
    } 
    this.sizeSupplier = (() -> Integer.valueOf(this.entries.size() * 3));
  }
  
  public CopyParams(PlcProgramCompiler compiler, RllCompilation compilation, UdiInstruction udiInstruction, AbstractOperand target) {
    this(compiler, target);
    // Counts the overridden tags when a UDI instruction is given, otherwise all parameters of the
    // UDI name map.
    this.sizeSupplier = (() -> Integer.valueOf(((udiInstruction == null) ? compilation.getUdiNameMap().countParams() : udiInstruction.getOverriddenTags().size()) * 3));
    // Here the map key is the source and the entry key is the destination.
    this.emitter = (sequence -> compilation.getUdiNameMap().collectSizes((udiInstruction == null) ? null : udiInstruction.getOverriddenTags()).forEach((key, entry) -> this.entries.add(new CopyEntry(key.longValue(), entry.getKey().longValue(), entry.getValue().intValue(), false))));
  }
  
  public CopyParams(RllCompilation compilation, PlcProgramCompiler compiler, UdiInstruction udiInstruction, AbstractOperand target) {
    this(compiler, target);
    this.sizeSupplier = (() -> Integer.valueOf(((udiInstruction == null) ? compilation.getUdiNameMap().countParams() : udiInstruction.getOverriddenTags().size()) * 3));
    // Mirrors the previous constructor with source and destination swapped: the entry key is the
    // source and the map key the destination.
    this.emitter = (sequence -> compilation.getUdiNameMap().collectSizes((udiInstruction == null) ? null : udiInstruction.getOverriddenTags()).forEach((key, entry) -> this.entries.add(new CopyEntry(entry.getKey().longValue(), key.longValue(), entry.getValue().intValue(), false))));
  }
  
  public CopyParams(PlcProgramCompiler compiler, SubtaskCallInstruction subtaskCall, AdcJumpInstruction instruction, AbstractOperand target) {
    this(compiler, target);
    // Input direction: copies from the subtask's parameter address into the address lookupValue
    // finds.
    addEntries(instruction, ParamTag.Scope::acceptsInput, subtaskCall::getParamTypeCode, paramTag -> Long.valueOf(lookupValue(paramTag, compiler, subtaskCall)));
  }
  
  public CopyParams(PlcProgramCompiler compiler, SubtaskCallInstruction subtaskCall, RllCompilation compilation, AbstractOperand target) {
    this(compiler, target);
    // The compiler itself must be an RllCompilation or this cast fails.
    RllCompilation rllCompilation = (RllCompilation)compiler;
    // In the root, entries are reduced and take two words each instead of three.
    this.sizeSupplier = (() -> Integer.valueOf(rllCompilation.getNameMap(subtaskCall).countEntries() * (rllCompilation.isRoot() ? 2 : 3)));
    this.emitter = (sequence -> rllCompilation.getNameMap(subtaskCall).mapAddresses(compilation.getUdiNameMap()).forEach((key, entry) -> this.entries.add(new CopyEntry(key.longValue(), entry.getKey().longValue(), entry.getValue().intValue(), rllCompilation.isRoot()))));
  }
  
  /**
   * Every public constructor starts here so the name and target are set before any entries are
   * added.
   */
  private CopyParams(PlcProgramCompiler compiler, AbstractOperand target) {
    super(compiler, "COPYPARAMS");
    setTarget(target);
  }
  
  private void addEntries(AdcJumpInstruction instruction, Predicate<ParamTag.Scope> scopeFilter, Function<ParamTag, Long> sourceAddress, Function<ParamTag, Long> destinationAddress) {
    Map<ParamTag, AdcAbstractTag> map = instruction.getExpandedAssignments();
    // Only parameters whose scope passes the filter are counted, at three words each.
    this.sizeSupplier = (() -> Integer.valueOf((int)map.keySet().stream().map(ParamTag::getScope).filter(scopeFilter).count() * 3));
    // The length is the smaller data size, divided by 4 for number tags: assigned 8 and parameter
    // 12 give 8, which becomes 2 for a number tag.
    BiFunction<ParamTag, AdcAbstractTag, CopyEntry> entryFactory = (paramTag, assignedTag) -> new CopyEntry(sourceAddress.apply(paramTag).longValue(), destinationAddress.apply(paramTag).longValue(), Math.min(assignedTag.getDataSize(), paramTag.getDataSize()) / (paramTag.isNumberTag() ? 4 : 1), false);
    this.emitter = (sequence -> map.keySet().stream().filter(paramTag -> scopeFilter.test(paramTag.getScope())).forEach(paramTag -> this.entries.add(entryFactory.apply(paramTag, map.get(paramTag)))));
  }
  
  /**
   * The root uses the alternate address; elsewhere the data address is used, and the fallback
   * address only when that is zero or negative.
   */
  private long lookupValue(ParamTag paramTag, PlcProgramCompiler compiler, SubtaskCallInstruction subtaskCall) {
    UdiInstance udiInstance = ((RllCompilation)compiler).getNameMap(subtaskCall);
    long address = 0L;
    if (compiler.isRoot()) {
      address = udiInstance.getAltAddress(paramTag);
    } else if ((address = udiInstance.getDataAddress(paramTag)) <= 0L) {
      address = udiInstance.getFallbackAddress(paramTag);
    } 
    return address;
  }
  
  @Override
  public int getSize() {
    int size = this.sizeSupplier.get().intValue();
    // Adds 5 to any non-zero entry size; for example two full entries give 6 + 5 = 11, while no
    // entries give 0 and emit writes nothing.
    return (size > 0) ? (size + 5) : 0;
  }
  
  @Override
  public void emit(CommandSequence sequence) {
    int size = getSize();
    if (size > 0) {
      if (this.emitter != null)
        this.emitter.accept(sequence); 
      sequence.addCode(getProgramInfo().getCommandCode(getLabel()));
      // The length word is (size - 1) * 4; a size of 11 writes 40.
      sequence.addCode((size - 1) * 4);
      getTarget().writeTo(sequence);
      Collections.sort(this.entries);
      // reduced entries sort first; find where the full entries begin
      int found = Collections.binarySearch(this.entries, new CopyEntry());
      // A miss returns minus the insertion point minus one, so a result of -3 gives 2 reduced
      // entries before the full ones.
      int split = (found < 0) ? (-1 - found) : found;
      sequence.addCode(split);
      sequence.addCode(this.entries.size() - split);
      for (CopyEntry copyEntry : this.entries) {
        // Addresses are cut to int when written.
        sequence.addCode((int)copyEntry.source);
        sequence.addCode((int)copyEntry.destination);
        // reduced entries carry no length word
        if (!copyEntry.reduced)
          sequence.addCode(copyEntry.length); 
      } 
    } 
  }
  
  @Override
  public String toString() {
    return getName();
  }
  
  /**
   * Inner class whose natural order puts reduced entries before full ones, then orders by source
   * and by destination.
   */
  private class CopyEntry implements Comparable<CopyEntry> {
    private boolean reduced;
    
    private long source;
    
    private long destination;
    
    private int length;
    
    /**
     * The blank entry is full with source and destination 0, and serves only as the probe for the
     * binary search in emit.
     */
    private CopyEntry() {}
    
    private CopyEntry(long source, long destination, int length, boolean reduced) {
      this.source = source;
      this.destination = destination;
      this.length = length;
      this.reduced = reduced;
    }
    
    public int compareEntry(CopyEntry other) {
      // Reduced entries sort before full ones; within each group entries order by the low 28 bits
      // of the source, then of the destination.
      long l;
      return (int)((this.reduced != other.reduced) ? (this.reduced ? -1 : 1) : (((l = compareValues(this.source, other.source)) != 0L) ? l : (((l = compareValues(this.destination, other.destination)) != 0L) ? l : 0L)));
    }
    
    // compares the low 28 bits of two addresses
    private int compareValues(long first, long second) {
      return (int)((first & 0xFFFFFFFL) - (second & 0xFFFFFFFL));
    }
    
    @Override
    public int compareTo(CopyEntry other) {
      return compareEntry(other);
    }
  }
}
