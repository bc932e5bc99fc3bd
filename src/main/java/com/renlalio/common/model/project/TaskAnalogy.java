/*
 * Builds the two side-by-side views that show how one task's RLL program differs from another's.
 * applyComparison wraps each task in a ComparedTask whose ComparedTaskProgram holds
 * ComparedTaskRung and ComparedTaskElement copies, each tagged IDENTICAL, DIFFERENT or REDUNDANT.
 * For a CHANGE operation it runs SequenceDiff and walks its rung deltas, and then its element
 * deltas, adding rungs to both sides at one shared position counter so that matching rungs line
 * up. Matched rungs and elements are then linked with setPeer, which each side must call on the
 * other because every setPeer sets only its own link. The grid model getters wrap whichever sides
 * were built.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.Diff;
import unnamed.ErrorLogger;
import unnamed.SequenceDiff;

public class TaskAnalogy extends Analogy
  implements Cloneable
{
  /**
   * A copy of one compared task that carries its whole-task analogy type and holds the
   * ComparedTaskProgram built for it.
   */
  public class ComparedTask extends AdcTask
    implements Analogy.ComparedProgramHost
  {
    private ProjectAnalogy.AnalogyType analogyType;

    private ComparedTask(ProjectAnalogy.AnalogyType analogyType, ProgramSource source, ComparedTaskProgram program)
    {
      // The program passed here must be a ComparedTaskProgram, because getComparedProgram casts
      // getProgram back to that type.
      super((AdcTask)source, program);
      this.analogyType = analogyType;
    }

    @Override
    public ComparedTaskProgram getComparedProgram()
    {
      return (ComparedTaskProgram)getProgram();
    }

    /**
     * The category of a compared task is its scan option.
     */
    @Override
    public int getCategoryId()
    {
      return getScanOption();
    }

    @Override
    public ProjectAnalogy.AnalogyType getAnalogyType()
    {
      return this.analogyType;
    }
  }

  /**
   * A copy of one rung cell that carries its analogy type, a readable location and at most one
   * matched element on the other side.
   */
  public class ComparedTaskElement extends AdcRllElement implements Analogy.ComparedElement {
    private ProjectAnalogy.AnalogyType analogyType;
    private String locationLabel;
    /**
     * Stays null unless setPeer accepted a comparable element, so hasPeerElement is false for
     * REDUNDANT cells and for cells with no instruction.
     */
    private TaskAnalogy.ComparedTaskElement peerElement;

    /**
     * Builds a placeholder for an empty slot, so that the columns after it keep their index.
     */
    private ComparedTaskElement(ProjectAnalogy.AnalogyType type, int column, TaskAnalogy.ComparedTaskRung rung)
    {
      super(1, 0, null);
      initLocation(type, column, rung);
    }

    private ComparedTaskElement(ProjectAnalogy.AnalogyType type, AdcRllElement element, int column, TaskAnalogy.ComparedTaskRung rung)
    {
      super(element);
      initLocation(type, column, rung);
    }

    // Column indexes count two cells per displayed column
    private void initLocation(ProjectAnalogy.AnalogyType type, int column, TaskAnalogy.ComparedTaskRung rung)
    {
      this.analogyType = type;
      // Because each displayed column spans two cells, column 0 or 1 gives "Col:1" and column 5
      // gives "Col:3".
      this.locationLabel = ("Rung:" + rung.getRungId() + " Col:" + (column / 2 + 1));
    }

    @Override
    public ProjectAnalogy.AnalogyType getAnalogyType()
    {
      return this.analogyType;
    }

    @Override
    public String getLocationLabel()
    {
      return this.locationLabel;
    }

    @Override
    public boolean hasPeerElement()
    {
      return this.peerElement != null;
    }

    @Override
    public ComparedTaskElement getPeerElement()
    {
      return this.peerElement;
    }

    @Override
    public AnalogyOptions getAnalogyOptions()
    {
      return TaskAnalogy.this.analogyOptions;
    }

    /**
     * Sets only this side's link; callers call it on both elements to link them both ways, and
     * anything other than a ComparedTaskElement, null included, is ignored.
     */
    @Override
    public void setPeer(Analogy.ComparedElement element)
    {
      if ((element instanceof TaskAnalogy.ComparedTaskElement))
      {
        AdcInstruction instruction = getInstruction();
        TaskAnalogy.ComparedTaskElement peer = (TaskAnalogy.ComparedTaskElement)element;
        AdcInstruction peerInstruction = peer.getInstruction();
        // If either cell has no instruction, or the two instructions are not comparable, the
        // existing peer is left as it was.
        if ((instruction != null) && (peerInstruction != null) && (instruction.isComparable(peerInstruction)))
          this.peerElement = peer;
      }
    }
  }

  /**
   * A copy of one rung that carries its own analogy type, a separate type for its comment, and the
   * position it takes in the aligned view.
   */
  public class ComparedTaskRung extends AdcRllRung
    implements Analogy.ComparedRung
  {
    private ProjectAnalogy.AnalogyType analogyType;
    private ProjectAnalogy.AnalogyType commentAnalogyType;
    private int position;
    /**
     * Index of the last programmed element, read from the source rung, so it still refers to the
     * source layout after elements are added.
     */
    private int lastElementPosition;

    /**
     * Used for rungs that are matched with a rung on the other side; only this constructor can
     * mark the comment DIFFERENT while the rung type stays as given.
     */
    private ComparedTaskRung(ProjectAnalogy.AnalogyType type, int position, AdcRllRung rung, AdcRllRung peerRung)
    {
      this(type, position, rung);
      ProjectAnalogy.AnalogyType commentType;
      // When the options do not ask for rung comments to be compared, the comment counts as
      // IDENTICAL even if its text differs.
      if ((TaskAnalogy.this.analogyOptions.comparesRungComment()) && (!rung.getComment().equals(peerRung.getComment()))) {
        commentType = ProjectAnalogy.AnalogyType.DIFFERENT;
      }
      else {
        commentType = ProjectAnalogy.AnalogyType.IDENTICAL;
      }
      this.commentAnalogyType = commentType;
    }

    /**
     * Creates the rung with no elements and gives the comment the rung's own type; the elements
     * are added later by addElement or addElements.
     */
    private ComparedTaskRung(ProjectAnalogy.AnalogyType type, int position, AdcRllRung rung) {
      super(rung, false);
      this.analogyType = type;
      this.commentAnalogyType = type;
      this.lastElementPosition = rung.getLastProgrammedElementPosition();
      this.position = position;
    }

    @Override
    public ProjectAnalogy.AnalogyType getAnalogyType()
    {
      return this.analogyType;
    }

    @Override
    public ProjectAnalogy.AnalogyType getCommentAnalogyType()
    {
      return this.commentAnalogyType;
    }

    @Override
    public AdcRllElement getLastElement()
    {
      // Returns null when fewer elements were added than the source rung's last programmed
      // position, as happens when trailing empty cells are dropped or the rung was filled from
      // element deltas.
      return this.lastElementPosition < sizeOfRung() ? (TaskAnalogy.ComparedTaskElement)getElement(this.lastElementPosition) : null;
    }

    @Override
    public int getPosition()
    {
      return this.position;
    }

    @Override
    public ComparedTaskElement addElement(ProjectAnalogy.AnalogyType type, AdcRllElement element, int column)
    {
      ComparedTaskElement comparedElement;
      // A null source cell becomes a placeholder element rather than a gap, so the column indexes
      // stay in step with the source list.
      if (element == null)
        comparedElement = new ComparedTaskElement(type, column, this);
      else
        comparedElement = new ComparedTaskElement(type, element, column, this);
      addElement(comparedElement);
      return comparedElement;
    }

    // Adds the elements up to and including the last non-null one
    @Override
    public void addElements(ProjectAnalogy.AnalogyType type, List<AdcRllElement> elements)
    {
      // Scans backward for the last non-null cell; for [A, null, B, null] that is index 2, so A, a
      // placeholder and B are added at columns 0, 1 and 2, and the trailing null is dropped. An
      // empty or all-null list adds nothing.
      for (int i = elements.size() - 1; i >= 0; i--)
        if (elements.get(i) != null)
        {
          for (int j = 0; j <= i; j++)
            addElement(type, elements.get(j), j);
          break;
        }
    }

    /**
     * Pairs this rung's elements with the peer rung's elements of the same index and sets only
     * this side's links; the caller repeats the call the other way.
     */
    @Override
    public void setPeer(Analogy.ComparedRung rung)
    {
      if ((rung instanceof TaskAnalogy.ComparedTaskRung))
      {
        TaskAnalogy.ComparedTaskRung peerRung = (TaskAnalogy.ComparedTaskRung)rung;
        int size = sizeOfRung();
        for (int j = 0; j < size; j++)
        {
          TaskAnalogy.ComparedTaskElement element = (TaskAnalogy.ComparedTaskElement)getElement(j);
          if (element != null)
            element.setPeer((TaskAnalogy.ComparedTaskElement)peerRung.getElement(j));
        }
      }
    }
  }

  /**
   * The compared copy of one program, holding ComparedTaskRung objects in display order.
   */
  public class ComparedTaskProgram extends AdcRllProgram
    implements Analogy.ComparedProgram
  {
    private ProjectAnalogy.AnalogyType analogyType;
    /**
     * Only the left side can take the caller's workspace flag; applyComparison always passes false
     * for the right side.
     */
    private boolean fromWorkspace;
    private int columns;

    private ComparedTaskProgram(ProjectAnalogy.AnalogyType type, AdcRllProgram program, boolean fromWorkspace)
    {
      this.analogyType = type;
      this.fromWorkspace = fromWorkspace;
      // The width is two more than the furthest rung end position of the source program.
      this.columns = (program.getMaxRungEndPosition() + 2);
      // A DIFFERENT program starts empty, because applyComparison fills it rung by rung from the
      // diff; any other type copies every source rung with that same type.
      if (type != ProjectAnalogy.AnalogyType.DIFFERENT)
      {
        int j = 0;
        for (AdcRllRung rung : program.getRungs())
          addRung(type, j++, rung);
      }
    }

    @Override
    public ProjectAnalogy.AnalogyType getAnalogyType()
    {
      return this.analogyType;
    }

    @Override
    public ComparedTaskRung getComparedRung(int index)
    {
      return (ComparedTaskRung)getRung(index);
    }

    @Override
    public boolean isFromWorkspace()
    {
      return this.fromWorkspace;
    }

    /**
     * Adds the rung together with all of its elements, each tagged with the rung's type.
     */
    @Override
    public ComparedTaskRung addRung(ProjectAnalogy.AnalogyType type, int position, AdcRllRung rung)
    {
      ComparedTaskRung comparedRung = new ComparedTaskRung(type, position, rung);
      try
      {
        addRung(comparedRung);
        comparedRung.addElements(type, rung.getElements());
      }
      catch (Exception e)
      {
        // A failure while adding the rung or its elements is logged and not thrown, so the
        // returned rung may be missing from the program or only partly filled.
        ErrorLogger.log(e);
      }
      return comparedRung;
    }

    /**
     * Adds only the rung, with its comment compared to peerRung; the caller must add the elements
     * itself.
     */
    @Override
    public Analogy.ComparedRung addRung(ProjectAnalogy.AnalogyType type, int position, AdcRllRung rung, AdcRllRung peerRung)
    {
      ComparedTaskRung comparedRung = new ComparedTaskRung(type, position, rung, peerRung);
      try
      {
        addRung(comparedRung);
      }
      catch (Exception e)
      {
        ErrorLogger.log(e);
      }
      return (Analogy.ComparedRung)comparedRung;
    }

    /**
     * Gives the rungs consecutive positions starting at position and returns them in order, so the
     * caller can advance its counter by the size of the list.
     */
    @Override
    public List<Analogy.ComparedRung> addRungs(ProjectAnalogy.AnalogyType type, int position, List<AdcRllRung> rungs)
    {
      ArrayList addedRungs = new ArrayList();
      int i = position;
      for (AdcRllRung rung : rungs)
        addedRungs.add(addRung(type, i++, rung));
      return addedRungs;
    }

    @Override
    public int getColumns()
    {
      return this.columns;
    }

    /**
     * Links rungs of the same index both ways, so the peer program is expected to hold at least as
     * many rungs as this one.
     */
    @Override
    public void setPeer(Analogy.ComparedProgram program)
    {
      if ((program instanceof TaskAnalogy.ComparedTaskProgram))
      {
        TaskAnalogy.ComparedTaskProgram peerProgram = (TaskAnalogy.ComparedTaskProgram)program;
        int size = sizeOfRungs();
        for (int j = 0; j < size; j++)
        {
          TaskAnalogy.ComparedTaskRung rung = (TaskAnalogy.ComparedTaskRung)getRung(j);
          TaskAnalogy.ComparedTaskRung peerRung = (TaskAnalogy.ComparedTaskRung)peerProgram.getRung(j);
          rung.setPeer(peerRung);
          peerRung.setPeer(rung);
        }
      }
    }
  }

  /**
   * The second task is always shown as not coming from the workspace; only the first side takes
   * the fromWorkspace flag.
   */
  public TaskAnalogy(ProjectAnalogy projectAnalogy, Diff.Kind operation, AdcTask task1, boolean fromWorkspace, AdcTask task2, AnalogyOptions options)
  {
    super(projectAnalogy, options, operation, task1, fromWorkspace, task2);
  }

  @Override
  protected String describeSource(ProgramSource source) {
    return ((AdcTask)source).getTaskName();
  }

  /**
   * Fills comparedObject1 and comparedObject2 for one task pair, where a null source leaves its
   * program null.
   */
  @Override
  protected void applyComparison(ProjectAnalogy projectAnalogy, Diff.Kind operation, ProgramSource source1, ProgramSource source2) {
    boolean noSource1 = source1 == null;
    boolean noSource2 = source2 == null;
    AdcRllProgram program1 = noSource1 ? null : source1.getProgram();
    AdcRllProgram program2 = noSource2 ? null : source2.getProgram();
    // For INSERT, DELETE and EQUAL the programs are copied whole; only CHANGE needs a rung-level
    // diff.
    if (operation != Diff.Kind.CHANGE) {
      ComparedTaskProgram compared1 = null;
      ComparedTaskProgram compared2 = null;

      // DELETE builds only the left side and INSERT only the right side, each marked REDUNDANT at
      // task level; EQUAL builds both sides as IDENTICAL.
      if ((operation == Diff.Kind.DELETE) || (operation == Diff.Kind.EQUAL)) {
        compared1 = new ComparedTaskProgram(ProjectAnalogy.AnalogyType.IDENTICAL, program1, this.fromWorkspace);
        this.comparedObject1 = new ComparedTask((operation == Diff.Kind.EQUAL) ? ProjectAnalogy.AnalogyType.IDENTICAL : ProjectAnalogy.AnalogyType.REDUNDANT, source1, compared1);
      }
      if ((operation == Diff.Kind.INSERT) || (operation == Diff.Kind.EQUAL)) {
        compared2 = new ComparedTaskProgram(ProjectAnalogy.AnalogyType.IDENTICAL, program2, false);
        this.comparedObject2 = new ComparedTask((operation == Diff.Kind.EQUAL) ? ProjectAnalogy.AnalogyType.IDENTICAL : ProjectAnalogy.AnalogyType.REDUNDANT, source2, compared2);
      }
      // Peers are linked only when both sides exist, which is the case only for EQUAL.
      if (operation == Diff.Kind.EQUAL) {
        compared1.setPeer(compared2);
        compared2.setPeer(compared1);
      }
      return;
    }

    // Both programs start empty because their type is DIFFERENT, and the loop below fills them.
    ComparedTaskProgram left = new ComparedTaskProgram(ProjectAnalogy.AnalogyType.DIFFERENT, program1, this.fromWorkspace);
    ComparedTaskProgram right = new ComparedTaskProgram(ProjectAnalogy.AnalogyType.DIFFERENT, program2, false);
    this.comparedObject1 = new ComparedTask(ProjectAnalogy.AnalogyType.DIFFERENT, source1, left);
    this.comparedObject2 = new ComparedTask(ProjectAnalogy.AnalogyType.DIFFERENT, source2, right);
    SequenceDiff differ = new SequenceDiff(this.analogyOptions);
    SequenceDiff.DiffResult result = differ.compare(program1, program2);
    // Shared row index for both sides: every delta advances it even when it adds a rung to one
    // side only, so rungs that match sit at the same position on both sides.
    int position = 0;
	for (SequenceDiff.DiffStep delta : result.getSteps())
      {
        // A top-level delta stores rung indexes as Integer values, which the differ turns into
        // lists of rungs.
        List sourceRungs = differ.getLeftRungs((Integer) delta.getLeft());
        List targetRungs = differ.getRightRungs((Integer) delta.getRight());
        // EQUAL blocks and CHANGE blocks without rung deltas pair source and target rungs by
        // index, so the target list is expected to be at least this long.
        int count = sourceRungs.size();
        int j;
        switch (delta.getType()) {
        case EQUAL:
          for (j = 0; j < count; position++) {
            addEqualRungPair(left, (AdcRllRung)sourceRungs.get(j), right, (AdcRllRung)targetRungs.get(j), position);

            j++;
          }
          break;
        case CHANGE:
          // When the differ matched single rungs inside the block, each rung delta is handled on
          // its own; otherwise the rungs are simply paired in order as changed.
          Map rungDeltas = result.getChanges(delta);
          if (rungDeltas == null)
            for (j = 0; j < count; position++) {
              addChangedRungPair(left, (AdcRllRung)sourceRungs.get(j), right, (AdcRllRung)targetRungs.get(j), position);

              j++;
            }
          else {
            List rungDeltaKeys = new ArrayList(rungDeltas.keySet());
            int n = 0; for (int size = rungDeltaKeys.size(); n < size; n++) {
              SequenceDiff.DiffStep rungDelta = (SequenceDiff.DiffStep)rungDeltaKeys.get(n);
              AdcRllRung sourceRung = (AdcRllRung)rungDelta.getLeft();
              AdcRllRung targetRung = (AdcRllRung)rungDelta.getRight();

              SequenceDiff.ElementDiff elementDeltas = null;
              switch (rungDelta.getType()) {
              case EQUAL:
                addEqualRungPair(left, sourceRung, right, targetRung, position);
                break;
              case CHANGE:
                elementDeltas = (SequenceDiff.ElementDiff)rungDeltas.get(rungDelta);
                if (elementDeltas == null) {
                  addChangedRungPair(left, sourceRung, right, targetRung, position);
                }
                else addRungWithElementDiffs(left, sourceRung, right, targetRung, position, elementDeltas);

                break;
              case INSERT:
                // An inserted rung appears only on the right and a deleted rung only on the left,
                // and the position still advances after the switch so that the other side leaves a
                // gap.
                right.addRung(ProjectAnalogy.AnalogyType.REDUNDANT, position, targetRung);
                break;
              case DELETE:
                left.addRung(ProjectAnalogy.AnalogyType.REDUNDANT, position, sourceRung);
              }
              position++;
            }
          }

          break;
        case INSERT:
          // Whole blocks of inserted or deleted rungs are added to one side only, and the position
          // jumps by the number of rungs added.
          position += right.addRungs(ProjectAnalogy.AnalogyType.REDUNDANT, position, targetRungs).size();
          break;
        case DELETE:
          position += left.addRungs(ProjectAnalogy.AnalogyType.REDUNDANT, position, sourceRungs).size();
        }
      }
  }

  /**
   * Without a first side, as after an INSERT, the grid model is built with null comment and
   * content.
   */
  @Override
  public GridModel getGridModel1()
  {
    GridModel gridModel;
    if (this.comparedObject1 == null)
      gridModel = new Analogy.AnalogyGridModel(null, null);
    else
      gridModel = new Analogy.AnalogyGridModel(this.comparedObject1.getComment(), this.comparedObject1);
    return gridModel;
  }

  @Override
  public GridModel getGridModel2()
  {
    GridModel gridModel;
    if (this.comparedObject2 == null)
      gridModel = new Analogy.AnalogyGridModel(null, null);
    else
      gridModel = new Analogy.AnalogyGridModel(this.comparedObject2.getComment(), this.comparedObject2);
    return gridModel;
  }

  /**
   * Adds both rungs as IDENTICAL at the same position, with their elements, and links each to the
   * other.
   */
  private void addEqualRungPair(ComparedTaskProgram leftProgram, AdcRllRung leftRung, ComparedTaskProgram rightProgram, AdcRllRung rightRung, int position)
  {
    ComparedTaskRung comparedLeft = leftProgram.addRung(ProjectAnalogy.AnalogyType.IDENTICAL, position, leftRung);
    ComparedTaskRung comparedRight = rightProgram.addRung(ProjectAnalogy.AnalogyType.IDENTICAL, position, rightRung);
    comparedLeft.setPeer(comparedRight);
    comparedRight.setPeer(comparedLeft);
  }

  /**
   * Used when two rungs differ but no element deltas are known; the rungs are marked DIFFERENT
   * while their elements are all added as IDENTICAL, and elements are then matched by column
   * index.
   */
  private void addChangedRungPair(ComparedTaskProgram leftProgram, AdcRllRung leftRung, ComparedTaskProgram rightProgram, AdcRllRung rightRung, int position)
  {
    ComparedTaskRung comparedLeft = (ComparedTaskRung)leftProgram.addRung(ProjectAnalogy.AnalogyType.DIFFERENT, position, leftRung, rightRung);
    ComparedTaskRung comparedRight = (ComparedTaskRung)rightProgram.addRung(ProjectAnalogy.AnalogyType.DIFFERENT, position, rightRung, leftRung);
    comparedLeft.addElements(ProjectAnalogy.AnalogyType.IDENTICAL, leftRung.getElements());
    comparedRight.addElements(ProjectAnalogy.AnalogyType.IDENTICAL, rightRung.getElements());
    comparedLeft.setPeer(comparedRight);
    comparedRight.setPeer(comparedLeft);
  }

  /**
   * Builds a DIFFERENT rung pair and fills it cell by cell from the element deltas, tagging each
   * cell with its own analogy type.
   */
  private void addRungWithElementDiffs(ComparedTaskProgram leftProgram, AdcRllRung leftRung, ComparedTaskProgram rightProgram, AdcRllRung rightRung, int position, SequenceDiff.ElementDiff<AdcRllElement> elementDeltas)
  {
    ComparedTaskRung comparedLeft = (ComparedTaskRung)leftProgram.addRung(ProjectAnalogy.AnalogyType.DIFFERENT, position, leftRung, rightRung);
    ComparedTaskRung comparedRight = (ComparedTaskRung)rightProgram.addRung(ProjectAnalogy.AnalogyType.DIFFERENT, position, rightRung, leftRung);

    // Each side keeps its own column counter, since INSERT adds only on the right and DELETE only
    // on the left; for EQUAL, DELETE, EQUAL the left gets columns 0, 1 and 2 and the right gets
    // columns 0 and 1.
    int i = 0; int j = 0;
	for (SequenceDiff.DiffStep elementDelta : elementDeltas)
      {
        AdcRllElement leftElement = (AdcRllElement)elementDelta.getLeft();
        AdcRllElement rightElement = (AdcRllElement)elementDelta.getRight();
        ComparedTaskElement comparedLeftElement = null;
        ComparedTaskElement comparedRightElement = null;
        switch (elementDelta.getType()) {
        case EQUAL:
          comparedLeftElement = comparedLeft.addElement(ProjectAnalogy.AnalogyType.IDENTICAL, leftElement, i++);

          comparedRightElement = comparedRight.addElement(ProjectAnalogy.AnalogyType.IDENTICAL, rightElement, j++);
          break;
        case CHANGE:
          comparedLeftElement = comparedLeft.addElement(ProjectAnalogy.AnalogyType.DIFFERENT, leftElement, i++);

          comparedRightElement = comparedRight.addElement(ProjectAnalogy.AnalogyType.DIFFERENT, rightElement, j++);
          break;
        case INSERT:
          comparedRight.addElement(ProjectAnalogy.AnalogyType.REDUNDANT, rightElement, j++);
          break;
        case DELETE:
          comparedLeft.addElement(ProjectAnalogy.AnalogyType.REDUNDANT, leftElement, i++);
        }

        // Only EQUAL and CHANGE deltas produce a pair to link; even then setPeer leaves the link
        // unset unless both instructions are comparable.
        if ((comparedLeftElement != null) && (comparedRightElement != null)) {
          comparedLeftElement.setPeer(comparedRightElement);
          comparedRightElement.setPeer(comparedLeftElement);
        }
      }
  }
}
