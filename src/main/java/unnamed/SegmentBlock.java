/*
 * A result handler laid out as its own nodes, then one child list instruction, then each segment
 * in name order as kept by the TreeMap. layoutFrom, layoutNodes, getNodes and toString all walk
 * this same order. Stage ops are only collected here.
 */
package unnamed;

import java.util.Collection;
import java.util.TreeMap;
import java.util.Vector;

public class SegmentBlock extends ResultHandler {
  private ChildListInstruction childList;
  private TreeMap<String, Segment> segments = new TreeMap<String, Segment>();
  private Vector<StageOpInstruction> stageOps = new Vector<StageOpInstruction>();
  private PlcProgramCompiler context = null;

  public SegmentBlock(PlcProgramCompiler ctx) {
    context = ctx;
  }
  private ChildListInstruction getChildList() {
    // Made on first use so that every layout, listing and text path sees the same instance.
    if (childList == null)
      childList = new ChildListInstruction(context);
    return childList;
  }
  /**
   * The node that stands for the table in the setup code: its closing child list.
   */
  public RungNode getInstruction() {
    return getChildList();
  }
  public int getInstructionSize() {
    return getChildList().getSize();
  }
  public void addStageOp(StageOpInstruction op) {
    stageOps.add(op);
  }
  @Override
  public int layoutFrom(int start) {
    // Own nodes and the child list take space first. Each segment then receives the running start,
    // sets its mapper constant there and returns its end.
    start += super.layoutNodes(start) + getChildList().getSize();
    for (Segment seg : segments.values()) {
      start = seg.layoutFrom(start);
    }
    return start;
  }
  public Collection<ConstantMapper> getMappers() {
    Vector<ConstantMapper> mappers = new Vector<ConstantMapper>();
    // Returns one mapper per segment, in name order.
    for (Segment seg : segments.values()) {
      mappers.add(seg.getMapper());
    }
    return mappers;
  }
  public int getMapperSize() {
    int sz = 0;
    for (ConstantMapper mapper : getMappers()) sz += mapper.getSize();
    return sz;
  }
  @Override
  public int layoutNodes(int start) {
    int ofst = super.layoutNodes(start) + getChildList().getSize();
    for (Segment seg : segments.values()) {
      // Each segment is laid out at start plus the running total, and its size is added to
      // that total.
      ofst += seg.layoutNodes(start + ofst);
    }
    return ofst;
  }
  @Override
  public Vector<RungNode> getNodes() {
    Vector<RungNode> nodes = new Vector<RungNode>();
    nodes.addAll(super.getNodes());
    nodes.add(getChildList());
    for (ResultHandler rh : segments.values()) {
      nodes.addAll(rh.getNodes());
    }
    return nodes;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(getChildList().toString());
    for (ResultHandler rh : segments.values()) {
      sb.append(rh.toString());
    }
    return sb.toString();
  }
}
