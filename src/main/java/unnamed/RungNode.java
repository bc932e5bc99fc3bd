/*
 * Builds the operand objects and helper nodes a compiled rung node needs, and supplies the shared
 * state its subclasses use to size and emit their commands. On construction each node binds to a
 * PlcProgramCompiler, registers itself with setOutput, and records the task and rung address
 * current at that moment. The make*Node methods all funnel into buildFromTag, which picks an
 * Operand subclass from the tag kind and three flags. For array elements it also queues read
 * helpers in dataNodes and write or force helpers in tagNodes, which subclasses then count, emit
 * and print. Static helpers turn reflective calls into CompilerException failures.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public abstract class RungNode {
    private String name;
    private PlcProgramCompiler context;
    /**
     * Every array element operand this node created itself; a reused operand found through
     * tagNodes is not added again.
     */
    private Vector<ArrayElementOperand> arrayNodes;
    /**
     * Helper nodes handed to addReadInstr and combineTargets; countNodes sizes them and
     * emitDataNodes writes them out.
     */
    private Vector<RungNode> dataNodes;
    /**
     * Helper nodes handed to addWriteInstr, plus force statements from addOperandNodes; also
     * searched for an existing array operand before a new one is made.
     */
    private Vector<RungNode> tagNodes;
    private int taskType;
    private String taskName;
    /**
     * Taken as returned by getRungAddress; resetRungNumbers writes into this same array, so it
     * needs at least two entries.
     */
    private int[] rungNumbers;
    private int index;
    private int usageCount = 0;
    /**
     * When false, buildFromTag asks the context to checkIndexConst on every non-null tag before
     * resolving it.
     */
    private boolean tagCheck = true;
    /**
     * Starts as the context's default operand; makeTargetNode compares against it by identity, and
     * buildArrayNode may reset it.
     */
    private AbstractOperand target;
    private boolean flagged;

    public RungNode(PlcProgramCompiler compiler, String nodeName) {
        // Task type and name come from the compiler as it stands when the node is built.
        this(compiler, nodeName, compiler.getTaskType(), compiler.getTaskName());
    }

    RungNode(PlcProgramCompiler compiler, String nodeName, int taskType, String taskName) {
        this.name = null;
        this.context = null;
        this.arrayNodes = new Vector<>();
        this.dataNodes = new Vector<>();
        this.tagNodes = new Vector<>();
        this.target = null;
        // The context must be set before the target lookup at the end, which reads this.context.
        this.setContext(compiler);
        this.setName(nodeName);
        // setOutput runs before taskType, taskName and rungNumbers are assigned, so anything it
        // does with this node sees those fields still unset.
        compiler.setOutput(this);
        this.taskType = taskType;
        this.taskName = taskName;
        this.rungNumbers = compiler.getRungAddress();
        this.target = this.context.getDefaultOperand();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget(AbstractOperand target) {
        this.target = target;
    }

    public void setContext(PlcProgramCompiler context) {
        this.context = context;
    }

    protected void setTagCheck(boolean tagCheck) {
        this.tagCheck = tagCheck;
    }

    public Operand makeTargetNode(AbstractOperand operand, int access) {
        // A non-persistent operand is built plain, and it counts as the target only if it is the
        // very object held in target.
        return this.buildNode(operand.getDataOperand(), access, true, !operand.isPersistent(), operand == this.target);
    }

    public Operand makeNode(AdcDataOperand operand, int access) {
        return this.buildNode(operand, access, true, false, false);
    }

    public Operand makeCheckedNode(AdcDataOperand operand, int access, boolean isTarget) {
        return this.buildNode(operand, access, true, false, isTarget);
    }

    public Operand makeRawNode(AdcDataOperand operand) {
        // Access 2 with variables disallowed, so a constant always becomes a LiteralOperand or
        // StringConstOperand rather than a variable form.
        return this.buildNode(operand, 2, false, false, false);
    }

    public Operand makeDataNode(AdcDataOperand operand, int access) {
        // Plain mode skips the string and array-descriptor wrappers and builds plain Operands
        // instead.
        return this.buildNode(operand, access, true, true, false);
    }

    private Operand buildNode(AdcDataOperand operand, int access, boolean allowVariable, boolean plain, boolean isTarget) {
        return this.buildFromTag(operand == null ? null : operand.getTag(), access, allowVariable, plain, isTarget);
    }

    /**
     * Returns null for a null tag, which is reported as NULL_TAG unless it is a target, and also
     * for a tag the operand table cannot resolve. For constants, variable forms need system
     * memory: a string constant that is not plain becomes ConstArrayOperand with it and
     * StringConstOperand without it, and other constants become ConstVariableOperand or
     * LiteralOperand in the same way. Non-constants dispatch on tag kind, and access 1 first
     * queues any force statements.
     */
    Operand buildFromTag(AdcAbstractTag tag, int access, boolean allowVariable, boolean plain, boolean isTarget) {
        Object result;
        if (tag == null) {
            if (!isTarget) {
                this.context.addErrorCode(CompilerException.ErrorCode.NULL_TAG);
            }

            result = null;
        } else {
            if (!this.tagCheck) {
                this.context.checkIndexConst(tag, true);
            }

            AdcAbstractTag resolved = this.getOperandTable().toTag(tag);
            if (resolved == null) {
                result = null;
            } else {
                AdcDataOperand operand = new AdcDataOperand(resolved);
                if (resolved instanceof AdcConstTag) {
                    allowVariable &= this.context.hasSystemMemory();
                    if (((AdcConstTag) resolved).getConstValue() instanceof AdcString && !plain) {
                        if (allowVariable) {
                            result = new ConstArrayOperand(this.context, (AdcConstTag) resolved);
                        } else {
                            result = new StringConstOperand(this.context, (AdcConstTag) resolved);
                        }
                    } else if (allowVariable) {
                        result = new ConstVariableOperand(this.context, (AdcConstTag) resolved);
                    } else {
                        result = new LiteralOperand(this.context, (AdcConstTag) resolved);
                    }
                } else {
                    if (access == 1) {
                        this.addOperandNodes(operand);
                    }

                    if (resolved instanceof AdcArrayTag) {
                        result = this.buildArrayNode((AdcArrayTag) resolved, access, plain, isTarget);
                    } else if (resolved instanceof AdcBitOfWordTag) {
                        AdcBitOfWordTag bitTag = (AdcBitOfWordTag) resolved;
                        BitOfWordOperand bitOperand = new BitOfWordOperand(this.getContext(), bitTag);
                        // The base word is built recursively with the same access and flags, so a
                        // bit of an array word also gets the array handling.
                        bitOperand.setWordOperand(this.buildNode(bitTag.getBaseTagRef(), access, allowVariable, plain, isTarget));
                        result = bitOperand;
                    } else if (TagUtil.isArrayTag(resolved)) {
                        if (!plain) {
                            result = new ArrayDescriptorOperand(this.context, operand);
                        } else {
                            result = new Operand(this.context, operand);
                        }
                    } else if (TagUtil.isStringTag(resolved) && !plain) {
                        result = new IndirectNode(this.context, operand);
                    } else {
                        result = new Operand(this.context, operand);
                    }

                }
            }
        }
        return (Operand) result;
    }

    /**
     * Reuses an array operand that an instruction already in tagNodes holds for this tag;
     * otherwise it creates one stamped with the current task id and rung number. Read instructions
     * are always added to dataNodes, even for a reused operand, using the single target from
     * getTargets. If getTargets returns anything but exactly one target, the context default is
     * used instead.
     */
    private ArrayElementOperand buildArrayNode(AdcArrayTag tag, int access, boolean plain, boolean isTarget) {
        ArrayElementOperand existing = this.findArrayNode(tag, this.tagNodes);
        ArrayElementOperand node;
        if (existing != null) {
            node = existing;
        } else {
            int taskId = this.context.getTaskId();
            int rungNumber = this.context.getRungNumber();
            if (TagUtil.isStringTag(tag.getArrayTagRef().getData()) && !plain) {
                node = new IndirectArrayOperand(this.context, tag, taskId, rungNumber);
            } else {
                // Boolean element access is forced when plain or when a subclass overrides
                // isForced.
                boolean forced = TagUtil.isBooleanTag(tag) && (plain || this.isForced());
                node = new ArrayElementOperand(this.context, tag, taskId, rungNumber, forced);
            }

            this.arrayNodes.add(node);
        }

        if (isTarget) {
            // Being the target of an array element moves this node's target back to the context
            // default before the read and write helpers are generated.
            this.target = this.context.getDefaultOperand();
        }

        Collection targets = this.getTargets();
        AbstractOperand resolvedTarget = targets.size() == 1 ? (AbstractOperand) targets.iterator().next() : this.context.getDefaultOperand();

        node.addReadInstr(this.context, resolvedTarget, this.dataNodes);
        // only a newly created array node gets its write instructions
        if (access != 0 && existing == null) {
            node.addWriteInstr(this.context, resolvedTarget, this.tagNodes);
        }

        return node;
    }

    /**
     * Returns the first match in vector order, or null when no instruction in the vector matches.
     */
    private ArrayElementOperand findArrayNode(AdcArrayTag tag, Vector<RungNode> nodes) {
        for (RungNode node : nodes) {
            if (node instanceof AbstractOpcodeInstruction instruction && instruction.matchesTag(tag)) {
                return instruction.getElementOperand();
            }
        }

        return null;
    }

    protected AbstractOperand combineTargets(AbstractOperand first, AbstractOperand second) {
        // Hands dataNodes to the resolve call so the combination is made against this node's
        // pending helpers.
        return first.resolve(this.context, second, this.dataNodes);
    }

    protected void addOperandNodes(AdcDataOperand operand) {
        // Does nothing when the context has no force entries for the data tag. The first entry's
        // force tag decides whether a CopyNode in tagNodes already forces it, and if so nothing is
        // added, so a tag is forced once per node. Otherwise every entry adds its force statement
        // and is marked used.
        Vector forceEntries = this.context.getForceEntries(operand.getData());
        if (forceEntries != null) {
            AdcAbstractTag forceTag = ((PlcProgramCompiler.ForceTagItem) forceEntries.firstElement()).getForceTag();
            Iterator iterator = this.tagNodes.iterator();

            RungNode node;
            while (iterator.hasNext()) {
                node = (RungNode) iterator.next();
                if (node instanceof CopyNode && ((CopyNode) node).matchesTag(forceTag)) {
                    return;
                }
            }

            iterator = forceEntries.iterator();

            while (iterator.hasNext()) {
                PlcProgramCompiler.ForceTagItem item = (PlcProgramCompiler.ForceTagItem) iterator.next();
                this.tagNodes.add(item.createForceStatement());
                item.setUsed(true);
            }

        }
    }

    public PlcProgramCompiler getContext() {
        return this.context;
    }

    public String getName() {
        return this.name;
    }

    public AbstractOperand getTarget() {
        return this.target;
    }

    public String getLabel() {
        return this.name;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public PlcDataAccessor getOperandTable() {
        return this.context.getAddressResolver();
    }

    public CommandCodeMap getProgramInfo() {
        return this.context.getStatementFactory();
    }

    public boolean isCallableContext() {
        return this.context.getModel().isCallableUnit();
    }

    public void absorb(RungNode other) {
        // Moves rather than copies: the other node's helpers are appended after this node's and
        // its vectors are emptied, so they are emitted only once.
        this.dataNodes.addAll(other.dataNodes);
        other.dataNodes.clear();
        this.tagNodes.addAll(other.tagNodes);
        other.tagNodes.clear();
    }

    public boolean hasDataNodes() {
        return this.dataNodes.size() > 0;
    }

    public int countNodes() {
        // Sums getSize over dataNodes then tagNodes; for example helpers of sizes 8 and 5 give 13.
        int total = 0;
        Vector[] groups = new Vector[]{this.dataNodes, this.tagNodes};
        int groupCount = groups.length;

        for (int i = 0; i < groupCount; ++i) {
            Vector group = groups[i];
            Iterator iterator = group.iterator();

            while (iterator.hasNext()) {
                RungNode node = (RungNode) iterator.next();
                total += node.getSize();
            }
        }

        return total;
    }

    private void emitNodes(CommandSequence sequence, Vector<RungNode> nodes) {
        // Emits in insertion order, so helpers run in the order buildArrayNode and addOperandNodes
        // queued them.
        Iterator iterator = nodes.iterator();

        while (iterator.hasNext()) {
            RungNode node = (RungNode) iterator.next();
            node.emit(sequence);
        }

    }

    public void emitDataNodes(CommandSequence sequence) {
        this.emitNodes(sequence, this.dataNodes);
    }

    public void emitTagNodes(CommandSequence sequence) {
        this.emitNodes(sequence, this.tagNodes);
    }

    private void appendNodes(StringBuffer buffer, Vector<RungNode> nodes) {
        Iterator iterator = nodes.iterator();

        while (iterator.hasNext()) {
            RungNode node = (RungNode) iterator.next();
            buffer.append(node.toString());
        }

    }

    public void appendDataNodes(StringBuffer buffer) {
        this.appendNodes(buffer, this.dataNodes);
    }

    public void appendTagNodes(StringBuffer buffer) {
        this.appendNodes(buffer, this.tagNodes);
    }

    protected void reportIf(boolean condition, Object... args) {
        // The error code is always NULL_TAG. When arguments are given, an Integer 1 is appended,
        // so reportIf(true, "A") reports ("A", 1), while a call with no arguments passes none.
        if (args.length > 0) {
            args = Arrays.copyOf(args, args.length + 1);
            args[args.length - 1] = 1;
        }

        this.reportIfWith(condition, CompilerException.ErrorCode.NULL_TAG, args);
    }

    protected void reportIfWith(boolean condition, CompilerException.ErrorCode errorCode, Object... args) {
        if (condition) {
            this.context.addErrorCode(errorCode, args);
        }

    }

    /**
     * Changes anything only when exactly one side is a ConstVariableOperand. That constant becomes
     * an int if the other side is a user type, otherwise a float if the other side is 32-bit
     * float. ArrayDescriptorOperand sides count as neither, so for example a constant left and a
     * float32 Operand right call convertToFloat.
     */
    protected void adjustSigns(AbstractOperand left, AbstractOperand right) {
        boolean leftConst = left instanceof ConstVariableOperand;
        boolean leftUser = false;
        boolean leftFloat = false;
        if (left instanceof Operand && !(left instanceof ArrayDescriptorOperand)) {
            leftUser = TagUtil.isUserType(((Operand) left).getDataType());
            leftFloat = TagUtil.isFloat32Type(((Operand) left).getDataType());
        }

        boolean rightConst = right instanceof ConstVariableOperand;
        boolean rightUser = false;
        boolean rightFloat = false;
        if (right instanceof Operand && !(right instanceof ArrayDescriptorOperand)) {
            rightUser = TagUtil.isUserType(((Operand) right).getDataType());
            rightFloat = TagUtil.isFloat32Type(((Operand) right).getDataType());
        }

        // a constant variable takes the type of the other, non-constant side
        if (leftConst ^ rightConst) {
            ConstVariableOperand constant = (ConstVariableOperand) (leftConst ? left : right);
            if (leftConst ? rightUser : leftUser) {
                constant.convertToInt();
            } else if (leftConst ? rightFloat : leftFloat) {
                constant.convertToFloat();
            }
        }

    }

    public static Object invokeMethod(PlcProgramCompiler compiler, String methodName, Object target, Object[] args) throws CompilerException {
        // Parameter types are the runtime classes of the arguments, so only a public method
        // declared with exactly those classes is found. A declared primitive or supertype
        // parameter does not match, and null args means a no-argument method.
        Class[] types = new Class[args == null ? 0 : args.length];

        for (int i = 0; i < types.length; ++i) {
            types[i] = args[i].getClass();
        }

        Method method = findMethod(compiler, target.getClass(), methodName, types);
        return invokeReflective(compiler, method, target, args);
    }

    public static Method findMethod(PlcProgramCompiler compiler, Class<?> type, String methodName, Class<?>[] parameterTypes) throws CompilerException {
        Object result = null;

        try {
            Class cls = type;
            // getMethod also finds inherited public methods; any lookup failure is rethrown as an
            // INTERNAL_ERROR CompilerException.
            result = cls.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            throw wrapError(compiler, e, type, methodName);
        }

        return (Method) result;
    }

    public static Object invokeReflective(PlcProgramCompiler compiler, Method method, Object target, Object[] args) throws CompilerException {
        Object result;
        try {
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof CompilerException) {
                throw (CompilerException) cause;
            }

            throw wrapError(compiler, e.getCause(), target.getClass(), method.getName());
        } catch (NullPointerException e) {
            throw wrapError(compiler, e, target.getClass(), method.getName());
        } catch (Exception e) {
            throw wrapError(compiler, e, target.getClass(), method.getName());
        }

        return result;
    }

    private static CompilerException wrapError(PlcProgramCompiler compiler, Throwable cause, Class<?> type, String methodName) {
        String className = type.getName();
        // Keeps the text after the last dot, so a class without a package keeps its full name and
        // a nested class keeps its $ suffix.
        className = className.substring(className.lastIndexOf(".") + 1);
        // The message reads as the cause's message followed by " in method Class.method", at fault
        // level.
        return new CompilerException(compiler, CompilerException.ErrorCode.INTERNAL_ERROR, CompilerException.ErrorLevel.fault, cause.getMessage() + " in method " + className + "." + methodName);
    }

    public String getTaskName() {
        return this.taskName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public int getUsageCount() {
        return this.usageCount;
    }

    public Vector<Integer> positiveUsages(List<RungLocation> locations) {
        // The result holds at most one element, the usage count when it is positive: a count of 3
        // gives [3] and 0 gives an empty vector.
        return IntStream.of(this.usageCount).filter((count) -> count > 0).boxed().collect(Collectors.toCollection(Vector::new));
    }

    public int[] getRungNumbers() {
        return this.rungNumbers;
    }

    protected void resetRungNumbers() {
        // Zeros the first two entries in place, in the array returned by getRungAddress at
        // construction.
        this.rungNumbers[0] = 0;
        this.rungNumbers[1] = 0;
    }

    protected boolean isForced() {
        // Base nodes never force boolean array elements; subclasses override this to have
        // buildArrayNode force them.
        return false;
    }

    Collection<AbstractOperand> getTargets() {
        // A one-element list holding the current target, which may be null; buildArrayNode uses it
        // only when it has exactly one element.
        return Arrays.asList(this.target);
    }

    /**
     * Summed by countNodes for the helpers a node holds.
     */
    public abstract int getSize();

    /**
     * Writes this node's commands into the sequence; emitNodes calls it on each queued helper.
     */
    public abstract void emit(CommandSequence sequence);

    @Override
    public abstract String toString();
}
