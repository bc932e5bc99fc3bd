/*
 * Base of the tag database table models: each row stands for one or more tags, rows can be found
 * by a search text, and arrays, structures and words shown bit by bit open a child model of their
 * own, which the hierarchical tag tables display under the row. Changing the retentive mode of
 * tags goes through setRetentiveMode, which makes it one undo step and refuses a change that
 * overflows the CPU's retentive memory.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class RetentiveTableModel extends AbstractTableModel implements TagTableModel {

  public List<AdcAbstractTag> getRow(int row) {
    return getTagsAt(row);
  }

  @Override
  public boolean isExpandable(int row) {
    return hasChild(row);
  }

  @Override
  public boolean isHierarchical(int row) {
    return hasChild(row);
  }

  /**
   * The child model of a row; rows without children have none.
   */
  @Override
  public Object getChildValueAt(int row) {
    return null;
  }

  /**
   * Sets the retentive mode of the tags in one undo step. When the retentive tags no longer fit
   * the CPU's retentive memory, the user is told and the step is cancelled.
   */
  protected void setRetentiveMode(List<? extends AdcAbstractTag> tags, int column, Boolean retentive) {
    if (retentive == null) {
      return;
    }
    AdcTag.resetRetentiveStatus();
    UndoManager.beginGroup(Resources.getText("apps/uilabels/AdcUndoEdits", "EDIT_TAG"));
    UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit());
    tags.stream().filter(t -> t instanceof AdcTag && t.isRetentiveMode() != retentive)
        .forEach(t -> UndoManager.addStep(() -> ((AdcTag) t).setRetentiveMode(retentive), () -> ((AdcTag) t).setRetentiveMode(!retentive)));
    if (AdcTag.verifyRetentiveSize()) {
      UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
      UndoManager.endGroup();
    } else {
      UndoManager.cancelGroup();
    }
    fireTableDataChanged();
  }
}
