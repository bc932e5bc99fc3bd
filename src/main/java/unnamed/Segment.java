/*
 * A segment laid out as head nodes, then its own rung nodes, then a closing child list. layoutFrom
 * also sets its mapper's constant to the segment's start. Segments compare by name.
 */
package unnamed;

import java.util.Vector;

public class Segment extends ResultHandler implements Comparable {
  private String name;
  private int number;
  private ConstantMapper mapper;
  private Vector<RungNode> headNodes;
  private ChildListInstruction childList;

  public ConstantMapper getMapper() { return mapper; }
  public int getNumber() {
    return number;
  }
  public String getName() {
    return name;
  }
  @Override
  public int layoutFrom(int start) {
    // The mapper gets the start before layout, and the method returns the end index.
    mapper.setConstant(start);
    return start + layoutNodes(start);
  }

  @Override
  public Vector<RungNode> getNodes() {
    Vector<RungNode> nodes = new Vector<RungNode>();
    nodes.addAll(headNodes);
    nodes.addAll(super.getNodes());
    nodes.add(childList);
    return nodes;
  }
  @Override
  public int layoutNodes(int start) {
    int ofst = 0;
    for (RungNode node : headNodes) {
      ofst += node.getSize();
    }
    // Head node sizes are counted but not indexed, so body nodes start after them. For example,
    // head sizes totalling 2 at start 100 put the first body node at 102.
    ofst += super.layoutNodes(start + ofst);
    return ofst + childList.getSize();
  }
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    for (RungNode node : headNodes) {
      sb.append(node.toString());
    }
    sb.append(super.toString());
    sb.append(childList.toString());
    return sb.toString();
  }

  public int compareSegment(Segment seg2) {
    // Orders by name alone; a null name throws.
    return name.compareTo(seg2.name);
  }
  @Override
  public int compareTo(Object other) {
    return compareSegment((Segment)other);
  }
}
