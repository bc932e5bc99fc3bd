/*
 * Internal frame that edits one AdcTask in a LadderPanel, built by ProgramDesktop's factory. The
 * constructor creates the editor, assigns the task in ProjectContext, adopts the editor's
 * presenter as menu bar and its frame listener, and follows task renames. dispose undoes those
 * registrations and releases the editor once.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.NewWindowAction;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.pac.editor.ladder.MdiFrame;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent.ProgramChange;
import com.renlalio.common.model.project.AdcTask;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;

import unnamed.Resources;

public class TaskFrame extends JInternalFrame implements MdiFrame
{
    LadderPanel editor;
    AdcTask task;

    public TaskFrame(AdcTask t)
    {
        // The four flags make the frame resizable, closable, maximizable and iconifiable.
        super(t.getTaskName(), true, true, true, true);
        
        setOpaque(true);
        
        task = t;
        editor = new LadderPanel(t,true);
        ProjectContext.assignTask(t);
        // The presenter is cast, so this editor's presenter must be a JMenuBar.
        setJMenuBar((JMenuBar)editor.getPresenter());

        this.addInternalFrameListener(editor);

        editor.setup();
        
        setFrameIcon(new ImageIcon(Resources.loadImageResource("apps/images/task_editor.png")));
       
        t.addPropertyChangeListener("TaskName", taskNameListener);
        
        add(editor, BorderLayout.CENTER);
    }

    @Override
    public LadderPanel getDesktop()
    {
        return editor;
    }
    
    /**
     * Copies this frame's editor state into the given frame's editor when both show the same task;
     * it does nothing for other frame types, for itself, or for a different task.
     */
    @Override
    public void setParent(MdiFrame frame)
    {
        TaskFrame original = frame instanceof TaskFrame ? (TaskFrame)frame : null;
        if(original != null && original != this && original.task == task)
        {
            original.editor.copyStateFrom(editor);
        }
    }

    public AdcTask getTask()
    {
        return task;
    }

    /**
     * The new-window action is enabled only while a task frame is selected, and disabled when one
     * is deselected.
     */
    @Override
    public void setSelected(boolean selected) throws PropertyVetoException
    {
        super.setSelected(selected);
        NewWindowAction.getInstance().setEnabled(selected);
    }

    @Override
    public void scrollTo(int s, int e)
    {
        getDesktop().setScrollPosition(s,e);
    }

    /**
     * The title always follows the task name, but only the selected frame posts RENAMED, so
     * several frames on one task post it at most once.
     */
    PropertyChangeListener taskNameListener = new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    String name = (String)evt.getNewValue();
                    setTitle(name);

                    if(isSelected())
                    {
                        ViewEventBus.post((new ProgramEvent(editor.getProgramSource(), ProgramChange.RENAMED)));
                    }
                }
            };
            
    /**
     * The null check makes a second dispose skip cleanup; after disposal getDesktop and getTask
     * return null.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        
        if(task != null)
        {
            removeInternalFrameListener(editor);
            task.removePropertyChangeListener("TaskName", taskNameListener);            
            editor.release();
            
            task = null;
            editor = null;
        }
        
    }
}
