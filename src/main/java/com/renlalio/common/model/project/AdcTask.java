/*
 * Models one ladder logic task: its identity, scan settings, display colours, rung program and tag
 * dictionary, and the undoable edits that change them. Plain setters update a field, fire a
 * property change and often refresh the modify time. The Undoable variants skip unchanged values,
 * wrap the new values in TaskPropertyEdit or TaskMoveEdit objects and hand edits that applied to
 * UndoManager, sometimes inside a begin/end group. Order within a scan option is kept by removing
 * and reinserting the task in the project's ordered vector and then renumbering it through the
 * project. A static counter shared by all instances hands out task numbers.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.pac.undoedits.TaskMoveEdit;
import com.renlalio.apps.pac.undoedits.TaskPropertyEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.BaseItem;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ProgramModel;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import unnamed.ErrorLogger;
import unnamed.TagDatabase;
import unnamed.TagDictionary;
import unnamed.TaskManagerWindow;

/**
 * Stores information about a ladder logic task.
 */
public class AdcTask extends BaseItem
  implements Copyable, ProgramModel<AdcInstruction>, ProgramSource, Comparable<AdcTask> {
  /**
   * Highest task number handed out or seen so far, shared by every task. allocateNewTaskNumber
   * increments it and setTaskNumber raises it, so a new number is always above every number
   * already recorded here.
   */
  private static int lastTaskNumber = 0;

  /**
   * Zero means no number has been assigned; allocateNewTaskNumber only acts while it is zero, and
   * clearTaskNumber returns it to that state.
   */
  private int taskNumber = 0;
  /**
   * Defaults to a white ladder background and black wires; both are exported as 24-bit RGB values.
   */
  private Color backgroundColor = new Color(0xFFFFFF);
  private Color wireColor = new Color(0x000000);

  /**
   * Whether the task is marked invalid.
   */
  private boolean invalid;

  /**
   * True only when the number lies in 1..lastTaskNumber and is not already taken in the given set.
   * With lastTaskNumber 5, number 3 passes against {1, 2} but fails against {3}, and an unassigned
   * 0 always fails.
   */
  public boolean isTaskNumberValid(Set<Integer> taskNumbers) {
    return taskNumber > 0 && taskNumber <= lastTaskNumber && !taskNumbers.contains(taskNumber);
  }

  /**
   * Assigns the next counter value only to a task still holding 0, so calling it twice never uses
   * up a second number. With lastTaskNumber 4, an unnumbered task gets 5 and the counter becomes
   * 5.
   */
  public void allocateNewTaskNumber() {
    ErrorLogger.reported = false;
    if (taskNumber == 0) {
      taskNumber = ++lastTaskNumber;
    }
  }

  /**
   * Task sequence number 
   */
  private int taskSeqNum = 0;

  /**
   * Task name
   */
  protected String taskName = "";

  /**
   * Directory associated with task
   */
  private String directoryName = "";

  /**
   * Author of task
   */
  private String author = "Automationdirect.com";

  /**
   * Textual description of task
   */
  private String comment = "";

  /**
   * Write protection for task
   */
  private boolean protection = false;

  /**
   * Task creation date/time
   */
  private Date createTime = null;

  /**
   * Date/time task was last modified
   */
  private Date lastModifyTime = null;

  /**
   * Task scan type (e.g. subtask, immediate, init)
   */
  private int taskType = 0;

  /**
   * Scan option.
   */
  private int scanOption = 0;

  /**
   * Task program.
   */
  protected AdcRllProgram program = null;

  /**
   * Task-local tags. The copy constructor clones this list so a copy does not share it, and
   * getLocalTagMap exposes it as a name-keyed map.
   */
  AdcTagList localTags = null;

  /**
   * Created lazily by getDictionary, set back to null by copyFrom, and rebuilt after
   * deserialization in readObject.
   */
  protected TagDictionary tagDictionary;

  /**
   * Current rung being executed.
   */
  private int programCounter = -1;

  /**
   * Setting to indicate that task opened for editing (and not saved).
   */
  private boolean dirty = false;

  /**
   * Execution options for task (object task)
   */
  private int execOption = 0;

  /**
   * Create and modify times start at the same instant but as separate Date objects, so changing
   * one later does not alter the other.
   */
  public AdcTask() {
    Date currentTime = new Date();
    setCreateTime(currentTime);
    setLastModifyTime((Date) currentTime.clone());
    setLocalTags(new AdcTagList());
  }

  public AdcTask(String taskName, String directoryName, String author) {
    this(taskName, directoryName, author, false, 0);
  }

  /**
   * The name and author setters also touch the modify time, so lastModifyTime ends up at or after
   * createTime.
   */
  public AdcTask(String taskName, String directoryName, String author,
                 boolean protection, int taskType) {
    this();

    setTaskName(taskName);
    setDirectoryName(directoryName);
    setAuthor(author);
    setProtection(protection);
    setTaskType(taskType);
  }

  public AdcTask(int taskSeqNum, String taskName, String directoryName, String author) {
    this(taskSeqNum, taskName, directoryName, author, false, 0);
  }

  /**
   * Same as the constructor above, but it sets the sequence number first; setTaskSeqNum only fires
   * a change when the value differs from 0.
   */
  public AdcTask(int taskSeqNum, String taskName, String directoryName, String author,
                 boolean protection, int taskType) {
    this();
    setTaskSeqNum(taskSeqNum);
    setTaskName(taskName);
    setDirectoryName(directoryName);
    setAuthor(author);
    setProtection(protection);
    setTaskType(taskType);
  }

  /**
   * Copies identity, colours, times and scan settings from the given task but uses the supplied
   * program. Color and Date references are shared, and the local tag list is cloned. The
   * dictionary, dirty, invalid, program counter and exec option stay at their defaults.
   */
  public AdcTask(AdcTask task, AdcRllProgram program) {
    taskNumber = task.taskNumber;
    backgroundColor = task.backgroundColor;
    wireColor = task.wireColor;

    taskSeqNum = task.taskSeqNum;
    taskName = task.taskName;
    directoryName = task.directoryName;
    author = task.author;
    comment = task.comment;
    protection = task.protection;
    createTime = task.createTime;
    lastModifyTime = task.lastModifyTime;
    taskType = task.taskType;
    scanOption = task.scanOption;
    this.program = program;

    localTags = task.localTags != null ? (AdcTagList) task.localTags.clone() : null;
  }

  /**
   * Shares the source task's program object; clone uses this constructor and then replaces the
   * program with a copy.
   */
  public AdcTask(AdcTask task) {
    this(task, task.getProgram());
  }

  @XmlElement
  public int getTaskSeqNum() {
    return taskSeqNum;
  }

  @XmlElement
  public String getTaskName() {
    return taskName;
  }

  public String getDirectoryName() {
    return directoryName;
  }

  @XmlElement
  public String getAuthor() {
    return author;
  }

  @XmlElement
  public boolean getProtection() {
    return protection;
  }

  @XmlElement
  public Date getCreateTime() {
    return createTime;
  }

  public Date getLastModifyTime() {
    return lastModifyTime;
  }

  @XmlElement
  public int getTaskType() {
    return taskType;
  }

  /**
   * Maps task types 0 to 4 to display text; any other value yields an empty string.
   */
  public String getTaskTypeText() {
    String result = "";

    switch (taskType) {

      case 0:
        result = "MAIN TASK";
        break;

      case 1:
        result = "SUBTASK";
        break;

      case 2:
        result = "IMMEDIATE TASK";
        break;

      case 3:
        result = "INIT TASK";
        break;

      case 4:
        result = "PID TASK";
        break;
    }
    return result;
  }

  @Override
  public AdcRllProgram getProgram() {
    return program;
  }

  @Override
  public String getLabel() {
    return "Task";
  }

  /**
   * Scans every rung, element and data operand for an operand whose tag name equals the given
   * name, and stops at the first hit. A null or empty name returns false without reading the
   * program; any other name requires the program to be set.
   */
  public boolean taskContainsTag(String name) {

    boolean found = false;
    if (name != null && !"".equals(name)) {

      Iterator rungs_itr = program.getRungs().iterator();
      AdcRllRung cur_rung;
      while (rungs_itr.hasNext()) {

        cur_rung = (AdcRllRung) rungs_itr.next();

        for (AdcRllElement elem : cur_rung.getElements()) {
          // A null element ends the scan of this rung, and the loop moves on to the next rung.
          if (elem == null) {
            break; // loop thru elements
          }

          AdcInstruction cur_inst = elem.getInstruction();
          if (cur_inst == null) {
            continue;
          }

          for (AdcDataOperand operand : cur_inst.getDataOperands()) {
            if (operand == null) {
              continue;
            }

            if (name.equals(operand.getTagName())) {
              found = true;
              break; // loop thru operands
            }
          } // loop thru operands

          if (found) {
            break; // loop thru elements
          }
        } // loop thru elements

        if (found) {
          break; // loop thru rungs
        }
      } // loop thru rungs
    }
    return found;
  }

  @XmlElement
  public AdcTagList getLocalTags() {
    return localTags;
  }

  @XmlElement
  public int getScanOption() {
    return scanOption;
  }

  public boolean getDirty() {
    return dirty;
  }

  @XmlElement
  public int getExecOption() {
    return execOption;
  }

  @Override
  public int getProgramCounter() {
    return programCounter;
  }

  @XmlElement
  public int getBackgroundRGB() {
    // Drops the alpha byte from Color.getRGB, so white becomes 0xFFFFFFFF & 0xFFFFFF = 0xFFFFFF.
    return backgroundColor.getRGB() & 0xFFFFFF;
  }

  @XmlElement
  public int getWireRGB() {
    return wireColor.getRGB() & 0xFFFFFF;
  }

  public void setTaskType(int taskType) {
    this.taskType = taskType;
  }

  public void setDirectoryName(String directoryName) {
    this.directoryName = directoryName;
  }

  @XmlElement
  @Override
  public String getComment() {
    return comment;
  }

  public void setProtection(boolean protection) {
    this.protection = protection;
  }

  public void setCreateTime(Date createTime) {
    this.createTime = createTime;
  }

  /**
   * Replacing the program re-marks every instruction of a GuiRllProgram as in use, unless the task
   * is disabled. A program attached to a disabled task therefore starts with all instructions
   * marked unused.
   */
  public void setProgram(AdcRllProgram program) {
    this.program = program;
    // scan option 3 marks a disabled task
    boolean inUse = scanOption != 3;
    if (program instanceof GuiRllProgram) {
      ((GuiRllProgram) program).getInstructions().forEach(i -> i.inUse(inUse));
    }
  }

  public void setLocalTags(AdcTagList localTags) {
    this.localTags = localTags;
  }

  public void setDirty(boolean dirtyFlag) {
    dirty = dirtyFlag;
  }

  public void setExecOption(int execOption) {
    this.execOption = execOption;
  }

  @Override
  public void setProgramCounter(int rungNumber) {
    programCounter = rungNumber;
  }

  /**
   * Builds an opaque Color from the low 24 bits, which matches what getBackgroundRGB exports.
   */
  public void setBackgroundRGB(int rgb) {
    backgroundColor = new Color(rgb);
  }

  public void setWireRGB(int rgb) {
    wireColor = new Color(rgb);
  }

  /* Validates the task name and applies the property values as one undoable group. */
  public boolean setBoundProperties(String newName, int newScan, String newComment,
                                    String newAuthor, Color newBg, Color newWire) {

    // The name check alone decides the return value. If it passes, the name, scan option, comment,
    // author and colours change inside one undo group, so a single undo restores them all. A scan
    // change passes Integer.MAX_VALUE as the sequence, which setScanOptionAndSeq clamps to the
    // list size, so the task goes last in its new scan.
    boolean success = ProjectContext.getProject().validateTaskName(newName, this);
    if (success) {
      UndoManager.beginGroup();
      try {
        setTaskNameUndoable(newName);

        if (newScan != getScanOption()) {
          setScanOptionAndSeqUndoable(newScan, Integer.MAX_VALUE, false);
        }
        setCommentUndoable(newComment);
        setAuthorUndoable(newAuthor);
        applyColorsUndoable(newBg, newWire);
        UndoManager.endGroup();
      } catch (Exception e) {
        UndoManager.cancelGroup();
      }
    }

    return success;
  }

  public void setAuthorUndoable(String newAuthor) {

    // Returning early for an unchanged author keeps no-op entries out of the undo history.
    if (newAuthor.equals(this.author)) {
      return;
    }

    // The map key names the property the edit sets. The edit is recorded only if performEdit
    // reports that it applied.
    Map<String, Object> map = new HashMap<>();
    map.put("Author", newAuthor);
    TaskPropertyEdit edit = new TaskPropertyEdit(this, map);

    if (edit.performEdit()) {
      UndoManager.addEdit(edit);
    }
  }

  public void setAuthor(String newAuthor) {
    String oldAuthor = this.author;
    this.author = newAuthor;
    firePropertyChange("Author", oldAuthor, this.author);
    touchLastModifyTime();
  }

  public void setTaskNameUndoable(String newTaskName) {

    // Don't perform this if nothing really changed
    if (newTaskName.equals(taskName)) {
      return;
    }

    Map<String, Object> map = new HashMap<>();
    map.put("TaskName", newTaskName);
    TaskPropertyEdit edit = new TaskPropertyEdit(this, map);

    if (edit.performEdit()) {
      UndoManager.addEdit(edit);
    }
  }

  /**
   * Both colours go into one TaskPropertyEdit, so undo restores them together. The edit is skipped
   * only when neither colour differs.
   */
  private void applyColorsUndoable(Color bgColor, Color wireColor) {

    if (bgColor.equals(this.backgroundColor) && wireColor.equals(this.wireColor)) {
      return;
    }

    Map<String, Object> map = new HashMap<>();
    map.put("BackgroundColor", bgColor);
    map.put("WireColor", wireColor);
    TaskPropertyEdit edit = new TaskPropertyEdit(this, map);

    if (edit.performEdit()) {
      UndoManager.addEdit(edit);
    }
  }

  public void setTaskName(String taskName) {
    String oldTaskName = this.taskName;
    this.taskName = taskName;
    firePropertyChange("TaskName", oldTaskName, this.taskName);
    touchLastModifyTime();
  }

  public void setCommentUndoable(String newComment) {
    // Don't perform this if nothing really changed
    if (newComment.equals(comment)) {
      return;
    }

    Map<String, Object> map = new HashMap<>();
    map.put("Comment", newComment);
    TaskPropertyEdit edit = new TaskPropertyEdit(this, map);

    if (edit.performEdit()) {
      UndoManager.addEdit(edit);
    }
  }

  public void setComment(String comment) {
    String oldComment = this.comment;
    this.comment = comment;
    firePropertyChange("Comment", oldComment, this.comment);
    touchLastModifyTime();
  }

  /**
   * Unlike the other undoable setters, this one records an edit even when the time is unchanged.
   */
  public void setLastModifyTimeUndoable(Date newLastModifyTime) {
    Map<String, Object> map = new HashMap<>();
    map.put("LastModifyTime", newLastModifyTime);
    TaskPropertyEdit edit = new TaskPropertyEdit(this, map);

    if (edit.performEdit()) {
      UndoManager.addEdit(edit);
    }
  }

  /**
   * Only fires LastModifyTime; touchLastModifyTime routes through here with the current time.
   */
  public void setLastModifyTime(Date lastModifyTime) {
    Date oldLastModifyTime = this.lastModifyTime;
    this.lastModifyTime = lastModifyTime;
    firePropertyChange("LastModifyTime", oldLastModifyTime, lastModifyTime);
  }

  public void touchLastModifyTime() {
    setLastModifyTime(new Date());
  }

  public void setScanOptionUndoable(Integer scanOption) {

    // Don't perform this if nothing really changed
    if (scanOption.equals(this.scanOption)) {
      return;
    }

    // The folder move and the property edit share one undo group, so an undo reverses both.
    // Integer.MAX_VALUE as the relative sequence number places the task at the end of its new scan
    // list.
    UndoManager.beginGroup();
    try {
      moveToScanFolder(this.scanOption, scanOption);
      Map<String, Object> map = new HashMap<>();
      map.put("ScanOption", scanOption);
      map.put("RelativeTaskSeqNum", Integer.MAX_VALUE);
      TaskPropertyEdit edit = new TaskPropertyEdit(this, map);

      if (edit.performEdit()) {
        UndoManager.addEdit(edit);
      }

      UndoManager.endGroup();
    } catch (Exception e) {
      UndoManager.cancelGroup();
    }
  }

  /**
   * Builds a TaskMoveEdit from the task's current path to a path under the folder for the target
   * scan option. The destination index is the folder's current child count, so the task lands
   * after the existing entries. The source index comes from the task manager window.
   */
  private void moveToScanFolder(int oldScan, int navigateScan) {

    AdcProject project = ProjectContext.getProject();
    String newScanFolder = AdcProject.getFolderPathForScanOption(navigateScan);
    AdcTaskFileSystem.TaskPath newPath =
      new AdcTaskFileSystem.TaskPath(newScanFolder, getTaskName(), false);
    AdcTaskFileSystem fileSystem = project.getProjectTaskPaths().get(navigateScan);
    AdcTaskFileSystem.TaskPath oldPath = project.getPathForTaskName(getTaskName());
    int toInx = fileSystem.childCountOneDepth(newPath.getParentAsPath());
    int taskInx = TaskManagerWindow.getInstance().indexOfTask(this);
    TaskMoveEdit edit = new TaskMoveEdit(this, oldPath, newPath, taskInx, toInx);

    if (edit.performEdit()) {
      UndoManager.addEdit(edit);
    }
  }

  public void setScanOption(int scanOption) {
    if (scanOption != this.scanOption) {
      int oldScanOption = this.scanOption;
      this.scanOption = scanOption;
      // Instruction in-use flags are rewritten only when the change enters or leaves scan option
      // 3. Going from 1 to 2 leaves them alone, 1 to 3 marks every instruction unused, and 3 to 0
      // marks them used again.
      if (program instanceof GuiRllProgram) {
        if (oldScanOption == 3 ||
            scanOption == 3) {
          boolean inUse = scanOption != 3;
          ((GuiRllProgram) program).getInstructions().forEach(i -> i.inUse(inUse));
        }
      }
      firePropertyChange("ScanOption", oldScanOption, this.scanOption);
      touchLastModifyTime();
    }
  }

  /**
   * Fires TaskSeqNum and touches the modify time only when the number really changes.
   */
  public void setTaskSeqNum(int taskSeqNum) {
    if (taskSeqNum != this.taskSeqNum) {
      int oldTaskSeqNum = this.taskSeqNum;
      this.taskSeqNum = taskSeqNum;
      firePropertyChange("TaskSeqNum", oldTaskSeqNum, this.taskSeqNum);
      touchLastModifyTime();
    }
  }

  /**
   * Reports the stored sequence number. setRelativeTaskSeqNum, by contrast, works on the task's
   * index in the project's ordered list for its scan option.
   */
  public int getRelativeTaskSeqNum() {
    return getTaskSeqNum();
  }

  /**
   * Moves the task within its scan option's ordered list, then renumbers the list through the
   * project. A forward move shifts later positions down, so the target is decremented: with [A, B,
   * C, D] and B moved to 3, removal gives [A, C, D], the index becomes 2, and the result is [A, C,
   * B, D]. An index past the end appends, and a task missing from the list is simply inserted.
   */
  public void setRelativeTaskSeqNum(int newSeqNum) {
    AdcProject project = ProjectContext.getProject();
    Vector tasks = project.getTasksOrdered(scanOption);
    int oldSeqNum = tasks.indexOf(this);
    if (oldSeqNum != newSeqNum) {
      if (oldSeqNum != -1) {
        tasks.remove(oldSeqNum);
        if (oldSeqNum < newSeqNum) {
          --newSeqNum;
        }
      }
      tasks.insertElementAt(this, Math.min(tasks.size(), newSeqNum));
      project.setSequenceNumbers(tasks);
    }
  }

  /**
   * Records a scan option and sequence change as one undoable edit. When skipMove is true, the
   * folder move is left out and only the scan and sequence change is recorded.
   */
  public void setScanOptionAndSeqUndoable(final Integer scanOption, final Integer seqNum,
                                          boolean skipMove) {

    if (!skipMove) {
      moveToScanFolder(this.scanOption, scanOption);
    }

    ProjectUndoEdit changeEdit = new ProjectUndoEdit() {
      // The current scan option and sequence are captured when the edit is built, before it is
      // performed, and undo restores exactly these values.
      Integer savedScanOption = getScanOption();
      Integer newScanOption = scanOption;
      Integer savedSeqNum = getTaskSeqNum();
      Integer newSeqNum = seqNum;

      @Override
      public void redo() {
        super.redo();
        setScanOptionAndSeq(newScanOption, newSeqNum);
      }

      @Override
      public void undo() {
        super.undo();
        setScanOptionAndSeq(savedScanOption, savedSeqNum);
      }
    };

    if (changeEdit.performEdit()) {
      UndoManager.addEdit(changeEdit);
    }
  }

  /**
   * On a scan change, the target list is read before setScanOption updates this task. The task is
   * inserted at seqNum clamped to 0..size, and both the target and previous scan lists are
   * renumbered; seqNum Integer.MAX_VALUE with three tasks inserts at 3. Within the same scan,
   * reinsertion at min(size, seqNum) makes no adjustment for the removal, so B moved from 1 to 3
   * in [A, B, C, D] ends up last. The first branch always posts SCAN_STATE, the second only when
   * the index changes.
   */
  public void setScanOptionAndSeq(int scanOption, int seqNum) {
    AdcProject project = ProjectContext.getProject();
    if (scanOption != this.scanOption) {
      int oldScanOption = this.scanOption;
      Vector tasks = project.getTasksOrdered(scanOption);
      setScanOption(scanOption);
      seqNum = Math.min(tasks.size(), seqNum);
      tasks.insertElementAt(this, seqNum < 0 ? 0 : seqNum);
      project.setSequenceNumbers(tasks);

      tasks = project.getTasksOrdered(oldScanOption);
      project.setSequenceNumbers(tasks);

      ViewEventBus.post(new ProgramEvent(this, ProgramEvent.ProgramChange.SCAN_STATE));
    } else {
      Vector tasks = project.getTasksOrdered(scanOption);
      int oldSeqNum = tasks.indexOf(this);
      if (oldSeqNum != seqNum) {
        if (oldSeqNum != -1) {
          tasks.remove(oldSeqNum);
        }
        tasks.insertElementAt(this, Math.min(tasks.size(), seqNum));
        project.setSequenceNumbers(tasks);
        ViewEventBus.post(new ProgramEvent(this, ProgramEvent.ProgramChange.SCAN_STATE));
      }
    }
  }

  @Override
  public Color getBackgroundColor() {
    return backgroundColor;
  }

  @Override
  public Color getWireColor() {
    return wireColor;
  }

  public void setBackgroundColor(Color color) {
    backgroundColor = color;
  }

  public void setWireColor(Color color) {
    wireColor = color;
  }

  /**
   * Scan option 3 is the disabled state, which matches the in-use handling in setProgram and
   * setScanOption.
   */
  @Override
  public boolean isEnabled() {
    return scanOption != 3;
  }

  public boolean isDirty() {
    return getDirty();
  }

  public boolean isInvalid() {
    return invalid;
  }

  public void setInvalid(boolean invalid) {
    this.invalid = invalid;
  }

  /**
   * Requires the program to be a GuiRllProgram; any other type makes the cast throw
   * ClassCastException.
   */
  public List<AdcInst_PID> getPidInstructions() {
    return ((GuiRllProgram) program).getPidInstructions();
  }

  @Override
  public String getName() {
    return taskName;
  }

  /**
   * Orders by task type, then sequence number, then name.
   */
  @Override
  public int compareTo(AdcTask that) {
    int order = taskType - that.taskType;
    if (order == 0) {
      order = taskSeqNum - that.taskSeqNum;
      if (order == 0) {
        order = taskName.compareTo(that.taskName);
      }
    }
    return order;
  }

  @Override
  public AdcTask clone() {
    // The copy constructor gives the copy a cloned local tag list but the same program reference,
    // which the next call replaces.
    AdcTask result = new AdcTask(this);
    // Give the copy its own program clone and a fresh dictionary
    result.copyFrom(this);
    return result;
  }

  @Override
  public boolean isEditable() {
    return true;
  }

  /**
   * Returns the system-wide dictionary from AdcSystem, not this task's own dictionary from
   * getDictionary.
   */
  @Override
  public TagDictionary getActiveTagDictionary() {
    return AdcSystem.getTagDictionary();
  }

  public void checkForImport(AdcProject project) {

    // Names are checked against the project's dictionary, but tags are added through the
    // TagDatabase singleton.
    final TagDictionary projectDictionary = project.getTagnameDictionary();

    // Structure tags unknown to the project are added between these two sync edits
    UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit());

    // Each structure tag whose name the project lacks gets a reset system id and has its element
    // tags adjusted by its structure definition. Only tags that are not themselves structure
    // elements are then added.
    getDictionary().values().stream().filter(t -> {
      return t.isStructure() && !projectDictionary.containsKey(t.getTagName());
    })
      .map(t -> (AdcTag) t)
      .peek(AdcTag::resetTagSystemId)
      .peek(t -> AdcTag.getStructElementDef(t).adjustElementTags(t))
      .collect(Collectors.toList()) // runs the peeks on every tag before any is added
      .stream()
      .filter(t -> !t.isStructureElement())
      .forEach(t -> TagDatabase.getInstance().addTag(t));

    UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
  }

  public UDSDefinitions getUDSDefinitions() {
    return getDictionary().getUDSDefinitions();
  }

  public void setUDSDefinitions(UDSDefinitions defs) {
    getDictionary().setUDSDefinitions(defs);
  }

  @Override
  public AdcTagList getTagList() {
    return getDictionary().getTagList();
  }

  /* Return the actual dictionary or create one if not found. */
  @Override
  public TagDictionary getDictionary() {
    // The first call creates an empty dictionary; later calls return the same instance until
    // copyFrom clears it.
    if (null == tagDictionary) {
      tagDictionary = new TagDictionary(true, false);
    }
    return tagDictionary;
  }

  /**
   * Loads the given dictionary's contents into this task's own instance instead of storing the
   * reference, creating that instance first if needed.
   */
  public void setDictionary(TagDictionary tagDictionary) {
    getDictionary().loadFrom(tagDictionary);
  }

  @Override
  public Collection<? extends Structure> getStructures() {
    // Builds the full structure-to-tags map on every call and returns its keys.
    return structureTagMap().keySet();
  }

  @Override
  public Set<AdcTag> getStructureTags() {
    // Flattens the per-structure tag sets into one set, so a tag listed under several structures
    // appears once.
    return structureTagMap().values().stream()
      .flatMap(Set::stream)
      .collect(Collectors.<AdcTag>toSet());
  }

  /**
   * Requires the program to be a GuiRllProgram, or the cast throws.
   */
  @Override
  public List<AdcInstruction> getTagHosts() {
    return ((GuiRllProgram) getProgram()).getInstructions();
  }

  /**
   * Clears the dictionary and clones the other task's program, leaving a null program null; other
   * fields are untouched.
   */
  public void copyFrom(final AdcTask other) {
    tagDictionary = null;   // will create lazily on request
    program = other.program != null ? other.program.clone() : null;
  }

  /**
   * Merges each instruction's structure map, resolved against this task's dictionary, into one
   * map. When two instructions report the same structure, the second set is added into the first,
   * and that first set becomes the value.
   */
  private Map<Structure, Set<AdcTag>> structureTagMap() {
    final TagDictionary dictionary = getDictionary();
    return ((GuiRllProgram) program).getInstructions().stream()
      .flatMap(inst -> inst.getStructures(dictionary).entrySet().stream())
      .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> a.addAll(b) ? a: a));
  }

  /**
   * Default deserialization restores the serializable fields; a dictionary is then created when
   * none was restored.
   */
  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    ois.defaultReadObject();
    if (null == tagDictionary) {
      tagDictionary = new TagDictionary(true, false);
    }
  }

  @Override
  public String toString() {
    return getTaskName();
  }

  @XmlElement
  public int getTaskNumber() {
    return taskNumber;
  }

  /**
   * Raises the shared counter to the given value if it is higher, so a later allocateNewTaskNumber
   * hands out a number above it. Setting task 9 with the counter at 4 makes the next new task 10.
   */
  public void setTaskNumber(int val) {
    taskNumber = val;
    if (taskNumber > lastTaskNumber) {
      lastTaskNumber = taskNumber;
    }
  }

  /**
   * Sets the counter to the highest number among the given tasks, lowering it if needed; an empty
   * collection sets it to 0.
   */
  public static void resetLastTaskNumber(Collection<AdcTask> tasks) {
    int id = 0;
    for (AdcTask task : tasks) {
      id = Math.max(id, task.getTaskNumber());
    }
    lastTaskNumber = id;
  }

  public static void resetTaskNumbers() {
    lastTaskNumber = 0;
  }

  public void clearTaskNumber() {
    taskNumber = 0;
  }

  /**
   * Returns a live map view over localTags, keyed by tag name. Reads such as get and containsKey
   * come from AbstractMap and walk the entry set linearly.
   */
  public Map<String, AdcAbstractTag> getLocalTagMap() {
    return new AbstractMap<String, AdcAbstractTag>() {
      // Accepts only AdcLocalTag instances whose name equals the key. The tag is added only when
      // no tag of that name exists; an existing tag is returned and kept, not replaced.
      @Override
      public AdcAbstractTag put(String k, AdcAbstractTag newTag) {
        String newName = newTag.getTagName();
        if (!(newTag instanceof AdcLocalTag)) {
          throw new IllegalArgumentException("'" + newName + "' is not a local tag");
        }
        if (!k.equals(newName)) {
          throw new IllegalArgumentException("Tag name '" + newName + "' is not '" + k + "'");
        }
        AdcAbstractTag oldTag = localTags.findTag(newName);
        if (null == oldTag) {
          localTags.addTag(newTag);
        }
        return oldTag;
      }

      @Override
      public Set<Map.Entry<String, AdcAbstractTag>> entrySet() {
        return new AbstractSet<Map.Entry<String, AdcAbstractTag>>() {
          @Override
          public Iterator<Map.Entry<String, AdcAbstractTag>> iterator() {
            return new Iterator<Map.Entry<String, AdcAbstractTag>>() {
              // Entries are built on demand from the tag list, and remove delegates to the
              // underlying iterator of localTags.getTags().
              Iterator<? extends AdcAbstractTag> iter = localTags.getTags().iterator();

              @Override
              public boolean hasNext() {
                return iter.hasNext();
              }

              @Override
              public Map.Entry<String, AdcAbstractTag> next() {
                AdcAbstractTag nxt = iter.next();
                return new AbstractMap.SimpleEntry<>(nxt.getTagName(), nxt);
              }

              @Override
              public void remove() {
                iter.remove();
              }
            };
          }

          @Override
          public int size() {
            return localTags.sizeOfTags();
          }

          // True only when put found no tag of that name, which is what add reports as whether the
          // set changed.
          public boolean putEntry(Map.Entry<String, AdcAbstractTag> entry) {
            return null == put(entry.getKey(), entry.getValue());
          }

          @Override
          public boolean add(Map.Entry<String, AdcAbstractTag> entry) {
            return putEntry(entry);
          }
        };
      }
    };
  }
}
