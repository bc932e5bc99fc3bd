/*
 * Hosts a ladder-editor rung comments view inside a BorderLayout panel and keeps it in step with
 * the active ladder program. An editor is built only when a ladder panel is active, so refresh
 * keeps retrying creation until one exists. close detaches the editor and empties the panel, and a
 * later refresh builds a new one.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.renlalio.apps.pac.editor.ladder.LadderPanel;

public class RungCommentsPanel extends JPanel
{

    /**
     * Stays null until an active ladder panel exists; every method that calls it checks for this.
     */
    com.renlalio.apps.pac.editor.ladder.RungCommentsPanel ladderEditor = null;

    public RungCommentsPanel() {
        super(new BorderLayout());
        createEditor();
    }


    /**
     * Obtains the program name of the editor
     *
     * @return The program name string, or an empty string if there is no editor
     */
    public String getProgramName()
    {
        // The text returned is the editor's program name, which the window puts in its title.
        return ladderEditor == null ? "" : ladderEditor.getProgramName();
    }

    void clear()
    {
        if(ladderEditor!=null)
        {
            ladderEditor.reloadRows();
        }
    }

    void selectRung(int row)
    {
        if(ladderEditor!=null)
        {
            ladderEditor.selectRungNumber(row);
        }
    }

    /**
     * Detaches the editor and removes all components of this panel
     */
    public void close()
    {
        destroyEditor();
    }

    /**
     * Creates the editor if there is none, otherwise updates it
     */
    public void refresh()
    {
        if(ladderEditor==null)
        {
            createEditor();
        }
        else
        {
            ladderEditor.update();
        }
    }

    private void createEditor()
    {
        // This local shadows the field of the same name, so the field is reached only through
        // this.
        LadderPanel ladderEditor = LadderPanel.getActiveInstance();
        if( ladderEditor != null )
        {
            this.ladderEditor = new com.renlalio.apps.pac.editor.ladder.RungCommentsPanel();
            add(this.ladderEditor.getPanel());
            this.ladderEditor.update();
            // The editor starts on the row given by the active ladder panel's horizontal scroll
            // value.
            this.ladderEditor.selectRow(ladderEditor.getHorizontalScroll());
            revalidate();
            repaint();
        }
    }

    private void destroyEditor()
    {
        if( ladderEditor != null )
        {
            // The editor is detached before the reference is dropped. Later calls then see no
            // editor until refresh creates one.
            ladderEditor.detach();
            ladderEditor = null;
        }
        if(getComponentCount()>0)
        {
            this.removeAll();
            revalidate();
            repaint();
        }
    }

    public com.renlalio.apps.pac.editor.ladder.RungCommentsPanel getEditor()
    {
        return this.ladderEditor;
    }

    public com.renlalio.apps.pac.editor.ladder.RungCommentsPanel getCommentsPanel()
    {
        return getEditor();
    }

}
