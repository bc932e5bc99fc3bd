/*
 * Pairs loop begin, break and loop end instructions during compilation. It keeps a separate stack
 * of open ForInstructions for each program, where the program is taken from the context's location
 * tracker. Breaks collect under the innermost open loop until endLoop pops it and hands them to
 * the NextInstruction. A break or end with no open loop records NO_BEGIN_LOOP and does nothing
 * else.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

public class LoopTracker {
  private PlcProgramCompiler context;
  /**
   * Keyed by program so that a loop opened in one program is never matched by another program's
   * break or end.
   */
  private HashMap<AdcRllProgram, Stack<ForInstruction>> stacksByProgram =
    new HashMap<AdcRllProgram, Stack<ForInstruction>>();
  private HashMap<ForInstruction, Vector<BreakInstruction>> breaksByLoop =
    new HashMap<ForInstruction, Vector<BreakInstruction>>();
  public LoopTracker(PlcProgramCompiler ctx) {
    context = ctx;
  }

  public void pushLoop(ForInstruction fl) {
    AdcRllProgram prog = getProgram();
    Stack<ForInstruction> stack = stacksByProgram.get(prog);
    if (stack == null) {
      stack = new Stack<ForInstruction>();
      stacksByProgram.put(prog, stack);
    }
    stack.push(fl);
  }
  public ForInstruction registerBreak(BreakInstruction bi) {
    Stack<ForInstruction> stack = stacksByProgram.get(getProgram());
    ForInstruction fl;
    if (stack == null || stack.isEmpty()) {
      bi.getContext().addErrorCode(CompilerException.ErrorCode.NO_BEGIN_LOOP);
      return null;
    }
    Vector<BreakInstruction> bv;
    // A break always attaches to the top of the stack, which is the innermost open loop.
    if (!breaksByLoop.containsKey(fl = stack.peek())) {
      bv = new Vector<BreakInstruction>();
      breaksByLoop.put(fl, bv);
    } else bv = breaksByLoop.get(fl);
    bv.add(bi);
    return fl;
  }

  public void endLoop(NextInstruction ni) {
    Stack<ForInstruction> stack = stacksByProgram.get(getProgram());
    ForInstruction fl;
    if (stack == null || stack.isEmpty()) {
      ni.getContext().addErrorCode(CompilerException.ErrorCode.NO_BEGIN_LOOP);
      return;
    }
    // The break list is null when the loop had no breaks. Removing the entry afterwards leaves the
    // map holding only loops still open.
    ni.registerFor(fl = stack.pop(), breaksByLoop.get(fl));
    breaksByLoop.remove(fl);
  }

  public boolean hasOpenLoop() {
    Stack<ForInstruction> stack = stacksByProgram.get(getProgram());
    return (stack != null && !stack.isEmpty());
  }
  public void reportOpenLoop() {
    Stack<ForInstruction> stack = stacksByProgram.get(getProgram());
    // Only the innermost open loop is reported, after its loop range is restored; the stack itself
    // is not popped.
    if (stack != null && !stack.isEmpty()) {
      ForInstruction fl = stack.peek();
      fl.restoreLoopRange();
      String name = fl.getLoopName();
      fl.getContext().addErrorCode(CompilerException.ErrorCode.NO_END_LOOP, name);
    }
  }

  private AdcRllProgram getProgram() {
    // The cast requires the location tracker to be a CompilerBase.
    CompilerBase base = (CompilerBase)context.getLocationTracker();
    return base.getProgram();
  }
}
