/*
 * Holds an ordered list of rung nodes and gives each one an index, laid out back to back.
 * Subclasses add parts around this list by overriding getNodes, layoutNodes and layoutFrom.
 */
package unnamed;

import java.util.Collection;
import java.util.Vector;

public class ResultHandler {
  private String name = null;
  private Vector<RungNode> nodes = null;

  public ResultHandler() {
    nodes = new Vector<RungNode>();
  }

  public Vector<RungNode> getNodes() { return nodes; }

  /**
   * Node i gets start plus the sizes of the nodes before it, and the method returns the total
   * size, not the end index. For example, sizes 2 and 3 from 10 give indexes 10 and 12 and return
   * 5.
   */
  public int layoutNodes(int start) {
    int ofst = 0;
    for (RungNode node : nodes) {
      node.setIndex(start + ofst);
      ofst += node.getSize();
    }
    return ofst;
  }
  public int layoutFrom(int start) {
    // The base class does no layout and returns start unchanged.
    return start;
  }

  public void addNode(PlcProgramCompiler ctx, RungNode node) {
    nodes.add(node);
    // The array register index is reset after each node added here; addAllFrom does not reset it.
    ctx.getArrayRegisterMemory().resetIndex();
  }
  public void addAllFrom(ResultHandler rh) {
    if (rh != null) {
      nodes.addAll(rh.getNodes());
    }
  }
  public void addNodes(PlcProgramCompiler ctx, Collection<? extends RungNode> c) {
    for (RungNode node : c) {
      addNode(ctx, node);
    }
  }
  public RungNode getNode(int row) {
    return nodes.get(row);
  }
  public RungNode getLast() {
    int max = nodes.size() - 1;
    return (max < 0) ? null : nodes.get(max);
  }
  public int getNodeCount() { return nodes.size(); }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < getNodeCount(); i++) {
      out.append(getNode(i));
    }
    return out.toString();
  }
}
