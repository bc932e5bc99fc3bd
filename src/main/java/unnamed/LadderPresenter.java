/*
 * The bar above a ladder editor, which the editor's panel drives: it is given the editor view,
 * controls the view's monitoring and zoom as a MonitorControl, and applies the ladder display
 * options (comments, tag names, details) that change while the editor is open. destroy releases
 * what it registered when the editor closes.
 */
package unnamed;

import com.renlalio.apps.grid.ZoomScrollPane;

public interface LadderPresenter extends MonitorControl {

    public void setView(ZoomScrollPane view);

    public void destroy();

    public void setShowTaskComment(boolean show);

    public void setShowRungComment(boolean show);

    public void setShowInstComment(boolean show);

    public void setShowTagName(boolean show);

    public void setShowBlockDetail(boolean show);

    public void setShowTagDetail(boolean show);
}
