/*
 * Provides a shared action that opens a dialog for writing new values of an instruction's constant
 * operands to the connected CPU, and optionally for copying them into the project. setInstruction
 * must run first. It stores the instruction as the action's user object and the rung in program,
 * and it records whether any tunable operand has a named tag, which gates enabling. performAction
 * finds the enclosing LadderEditor and builds the inner dialog, which reads the user object,
 * builds one editor per named constant and sends changed values through a TagSubscriber. On close
 * the dialog either applies the edits as an undoable rung change or writes the project's texts
 * back to the CPU, and write results arrive in notifyTagVector.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.undoedits.RungStateEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.monitor.MonitorTagListener;
import com.renlalio.common.model.monitor.MonitorTagVectorListener;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.NumberInputField;
import unnamed.TagSubscriber;
import unnamed.TagUtil;
import unnamed.ValueTextField;

/**
 * Action class for tuning constant values in an AdcInstruction.
 */
public class TuneConstantsAction extends StatefulAction 
{
    /**
     * Lazily created single instance. Every caller reuses it, so the target instruction set by
     * setInstruction is shared state.
     */
    private static TuneConstantsAction instance=null;
    /**
     * Rung that owns the current instruction; the dialog's undo edit is recorded against it.
     */
    private InstructionRung program=null;
    /**
     * Set to true once setInstruction finds a tunable operand whose tag has a name; every call
     * resets it, and shouldBeEnabled requires it.
     */
    private boolean hasTunableOperands = false;
    
    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized TuneConstantsAction getInstance()
    {
        if (instance == null)
        {
            instance = new TuneConstantsAction();
        }
        return instance;
    }
    
    /**
     * Constructor for this action.
     */
    protected TuneConstantsAction()
    {
        super("Tuning");
        bindDataViewWritePermission();
    }
    
    
    /**
     * Set this actions target instruction. Whenever necessary, the action 
     * will be done on this instruction.
     * @param inst the instruction to tune
     * @param p the rung holding the instruction
     */
    public void setInstruction(AdcInstruction inst, InstructionRung p)
    {
        // The dialog later casts this user object back to AdcInstruction, so it must be set before
        // performAction runs.
        super.setUserObject(inst);
        program = p;
        // Reset first, so a null instruction or the early return below always leaves setEnabled
        // receiving false.
        hasTunableOperands = false;
        
        Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>> tunableOperands = (inst == null) ? null : inst.getTunableOperands();
        // With no instruction, no operand list, or a rung whose monitor is marked dirty, the loop
        // is skipped and the action is disabled.
        if(inst == null || tunableOperands == null || program.isMonitorDirty())
        {
            setEnabled(DeviceRegistry.allowsDataViewWrite() && hasTunableOperands);
            return;
        }
        
        /* set enabled, only if the has some operands that has named tags.
         * If the operands are all constant, than there are no tunable values
         * associated with the instruction
         */
        for(AbstractMap.SimpleEntry<String, AdcDataOperand> entry : tunableOperands)
        {
            AdcDataOperand temp = entry.getValue();
            String tempName = temp.getTag().getTagName();
            // The first operand whose tag has a name is enough, so the loop stops there.
            if(tempName != null)
            {
                hasTunableOperands = true;
                break;
            }
        }
        
        // Both the device write permission and a named operand are needed; a write-capable device
        // whose operands all have null tag names leaves the action disabled.
        setEnabled(DeviceRegistry.allowsDataViewWrite() && hasTunableOperands);
    }
  
    @Override
    public void performAction(java.awt.event.ActionEvent e)
    {
        // Stays null when the source is neither a popup item nor inside a LadderEditor; the dialog
        // then skips the ladder refresh after a write.
        LadderEditor instructionLadder = null;
        if (e.getSource() instanceof JMenuItem)
        {
            JMenuItem item = (JMenuItem) e.getSource();
            // A popup menu item does not sit inside the editor, so the ancestor search starts from
            // the component that invoked the popup.
            JPopupMenu menu = (JPopupMenu)item.getParent();
            instructionLadder = (LadderEditor)SwingUtilities.
                    getAncestorOfClass(LadderEditor.class, menu.getInvoker());
        }
        else if(e.getSource() instanceof Component)
        {
            instructionLadder = (LadderEditor)SwingUtilities.getAncestorOfClass(LadderEditor.class, (Component)e.getSource());
        }
                
        // Show the tuning dialog
        TuneConstantsDialog dialog = new TuneConstantsDialog(instructionLadder);
        // Each invocation builds a fresh dialog from the current user object, so field contents
        // are never carried over between openings.
        dialog.setVisible(true);
    }  
        
    @Override
    public boolean shouldBeEnabled()
    {
        // Determine if CPU and workspace types match
        boolean isCompilerCompatible = (DeviceRegistry.getProjectLink()==null || DeviceRegistry.getProjectLink().isCompilerCompatible());
        // A null project link counts as compatible. The tooltip carries a message only when
        // compatibility fails; otherwise null is passed.
        String are = (isCompilerCompatible) ? null : "Incompatible workspace and CPU projects";
        setToolTip(are);
        
        // Enabling needs a named operand from setInstruction, permission to change the project, a
        // compatible or absent link, and the superclass check. The tooltip is updated on every
        // call.
        return hasTunableOperands &&
               ProjectContext.allowsProjectChange() &&
               isCompilerCompatible && 
               super.shouldBeEnabled();
    }
    
    /**
     * The Tune Constant Values dialog.
     * 
     */
    class TuneConstantsDialog extends BaseDialog implements MonitorTagVectorListener
    {
        //keeps track of the tunable operands in the instruction
        private Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> tunableOperands;
        
        //keeps track of the editor fields for the tunable operands
        private Vector<EditorField> editors = new Vector<EditorField>();
        
        //Used to keep track of the tags that have not yet been subscribed
        List<? extends AdcAbstractTag> pendingTags = null;
        
        /**
         * Editor refreshed after the written tags are subscribed; null when performAction found no
         * enclosing LadderEditor.
         */
        LadderEditor ladderEditor = null;
        
        /**
         * Create the main panel and add it to the frame. 
         */
        protected TuneConstantsDialog(LadderEditor editor)
        {
            super(AdcSwingUtil.mainFrame(), "Tune Constant Values", true);
            
            setResizable(false);
            setMinimumSize(new Dimension(250, 100));
            setMaximumSize(new Dimension(400,600));
            
            // Reads the action's current user object, so an AdcInstruction must have been set
            // before the dialog is built.
            tunableOperands = ((AdcInstruction)userObject).getTunableOperands();
            ladderEditor = editor;
            JPanel btnBox = new JPanel(new FlowLayout(FlowLayout.RIGHT));

            // With no tunable operands, the dialog shows only a message and a Close button, with
            // no write button.
            if(tunableOperands != null && !tunableOperands.isEmpty())
            {
                //
                // Create the main input panel for the tunable operands and add them.
                //
                JPanel mainPanel = new JPanel(new GridBagLayout());
                GridBagConstraints constraints = new GridBagConstraints();

                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.insets.left = 4;
                constraints.insets.right = 4;
                constraints.insets.top = 4;
                constraints.insets.bottom = 4;

                // Row 0 holds an empty cell over the name column and the heading over the editor
                // column.
                mainPanel.add(new JLabel(), constraints);
                constraints.gridx++;
                mainPanel.add(new JLabel("New Value"), constraints);

                //
                // Determine the type of edit field to use and set the const tags initial value in it.
                //
                constraints.anchor = GridBagConstraints.LINE_START;
                for(AbstractMap.SimpleEntry<String, AdcDataOperand> operand : tunableOperands)
                {
                    AdcDataOperand abstractOperand = operand.getValue();
                    AdcAbstractTag edittag = (abstractOperand==null) ? null : abstractOperand.getTag();
                    // Only constant operands get a row; entries with a null operand, a null tag or
                    // another tag kind are skipped.
                    if(edittag instanceof AdcConstTag==false)
                    {
                        continue;
                    }
                    
                    String operandName = operand.getKey();
                    constraints.gridx = 0;
                    // Every constant starts a new row, so gridy ends equal to the number of
                    // constants shown; for example, three constants leave gridy at 3.
                    constraints.gridy++;
                    mainPanel.add(new JLabel((operandName == null) ? "" : operandName), constraints);

                    // Assume a CONST value
                    AdcConstTag constTag = (AdcConstTag)edittag;
                    ValueTextField valueEditor;
                    
                    // String constants get a plain text field, float constants a NumberInputField,
                    // and every other type a NumberField.
                    if (TagUtil.isStringTag(constTag))
                    {
                        valueEditor = new ValueTextField();
                    }
                    else if (TagUtil.isFloatTag(constTag))
                    {
                        valueEditor = new NumberInputField();
                    }
                    else
                    {
                        valueEditor = new NumberField();
                    }
                    
                    // A constant whose tag name is null gets a label but no editor, and it is not
                    // added to editors.
                    if(constTag.getTagName() != null)
                    {
	                    AdcDataType constValue = constTag.getConstValue();
	                    // Booleans are shown as 1 or 0 rather than as their object value; a null
	                    // constant value gives the field a null value.
	                    valueEditor.setNewValue((constValue == null)
	                            ? null
	                            : constValue instanceof AdcBoolean ? ((AdcBoolean)constValue).getValue()? "1":"0" : constValue.getValue());
	
	                    constraints.gridx++;
	                    mainPanel.add(valueEditor, constraints);
	
	                    // editors keeps fields in operand order; collectEditedTags pairs them with
	                    // operands by index.
	                    editors.add(valueEditor);
                    }
                }
                JScrollPane scrollPane = new JScrollPane(mainPanel);
                // More than 15 constant rows fix the visible area at 280 by 444 so that the pane
                // scrolls; fewer rows let pack size the dialog to fit.
                if(constraints.gridy > 15)
                {
                     scrollPane.setPreferredSize(new Dimension(280, 444));   
                }
                getContentPane().add(scrollPane, BorderLayout.CENTER);

                JButton tunePbBtn = new JButton("Write Tunable Changes");
                tunePbBtn.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // Sends values to the CPU only; the project is not touched until the
                        // dialog is closed.
                        writeTunableChanges();
                    }
                });

                btnBox.add(tunePbBtn); 
            }
            else
            {
                getContentPane().add(new JLabel("Nothing to tune"), BorderLayout.CENTER);
            }
            
            JButton closeBtn = new JButton("Close");
            closeBtn.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					// The Close button, the default button and the escape button all route through
					// close, which may prompt and may cancel closing.
					close();
				}});
            setDefaultButton(closeBtn);
            setCancelButton(closeBtn);
            btnBox.add(closeBtn);
            getContentPane().add(btnBox, BorderLayout.SOUTH);
            
           
            // Sizes the dialog to its contents once all panels are in place.
            pack();
        }

        private void writeTunableChanges()
        {
            // Create tag list
            AdcTagList tagList = collectEditedTags();
            // When no field differs from its constant, nothing is sent and the cursor is left
            // unchanged.
            if(tagList.sizeOfTags()>0)
            {
                // Remembered so that notifyTagVector can subscribe the written tags once the write
                // reports back.
                pendingTags = tagList.getTags();
                TagSubscriber subscriber = new TagSubscriber();
                // The dialog is passed as the listener, so the result arrives in notifyTagVector,
                // which restores the default cursor.
                subscriber.writeTags(DeviceRegistry.getProjectLink(), tagList, this);
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        }

        private void close()
        {
        	// Changes are found from the edit values that an earlier write set, not from the
        	// current field contents.
        	Vector<AdcConstTag> changedTags = getChangedConstants();
        	if(changedTags.size() > 0)
        	{
        		// If in debug mode (2), give the user a warning and close, else prompt the user for action 
        		if(DeviceRegistry.getCpuMode() == 2)
                {
        			JOptionPane.showMessageDialog(this, "The PC project cannot be updated with the new " +
    							"values in debug mode.", "Warning", JOptionPane.WARNING_MESSAGE);
                }
                else
                {
                	int result = JOptionPane.showConfirmDialog(this, 
							"Do you want to update the PC project with the new values?", 
							"Update Tunable Change", JOptionPane.YES_NO_CANCEL_OPTION);
					// Yes copies the tuned values into the constants' project texts as one
					// undoable edit.
					if(result == JOptionPane.YES_OPTION)
					{
						applyChanges(changedTags);
					}
					else if(result == JOptionPane.NO_OPTION)
					{
						// No sends the project's stored texts back to the CPU, reverting the tuned
						// values, and the dialog still closes.
						AdcTagList tagList = buildTagListFromText(changedTags);
						// Write the project's values back to the CPU
						pendingTags = tagList.getTags();
						new TagSubscriber().writeTags(DeviceRegistry.getProjectLink(), tagList, this);
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
					else
					{
						// Cancel, or closing the prompt, keeps the dialog open with nothing
						// changed.
						return;
					}
                }
        	}
        	
        	// Reached after the debug-mode warning, after Yes or No, or when no constant changed.
        	dispose();
        }
        
        /**
         * Get all of the const tunable operands with changed values
         * @return the changed constant tags
         */
        private Vector<AdcConstTag> getChangedConstants()
        {
        	Vector<AdcConstTag> modTags = new Vector<AdcConstTag>();
        	
        	if(tunableOperands != null)
        	{
        		for(AbstractMap.SimpleEntry<String, AdcDataOperand> operand : tunableOperands)
        		{
        			AdcAbstractTag abstractTag = operand.getValue().getTag();
        			if(abstractTag instanceof AdcConstTag == false)
        			{	
        				continue;
        			}
        			
        			AdcConstTag constTag = (AdcConstTag) abstractTag;
        			AdcDataType tagValue = constTag.getConstValue();
        			AdcDataType editValue = constTag.getEditValue();
        			// A constant counts as changed only when its edit value is non-null and
        			// differs from its stored value; for example, an edit value of 10 against a
        			// stored 10 is not reported.
        			if(editValue != null && !editValue.equals(tagValue))
        			{
        				modTags.add((AdcConstTag)abstractTag);
        			}
        		}
        	}
        	
        	return modTags;
        }
        
        /**
         * Apply all of the changes from the edit fields to the instruction.
         * Note: this does not send the changes to the CPU
         * @param modTags
         */
        private void applyChanges(Vector<AdcConstTag> modTags)
        {
        	// Keeps both texts per tag, so that undo and redo can switch between them. Each
        	// restores the text and sets the constant value from it before the base class handles
        	// the rung state.
        	class ChangeConstantsUndoEdit extends RungStateEdit
        	{
        		HashMap<AdcConstTag, String> originalTexts = new HashMap<AdcConstTag, String>();
        		HashMap<AdcConstTag, String> tunedTexts = new HashMap<AdcConstTag, String>();
        		
        		ChangeConstantsUndoEdit(InstructionRung r, Vector<AdcConstTag> modTags)
        		{
        			super(r);
        			
        			for(AdcConstTag tag : modTags)
        			{
        				// The original text is captured before the edit is applied, so undo
        				// returns to the text the project had before tuning.
        				originalTexts.put(tag, tag.getConstText());
        				AdcDataType t = tag.getEditValue(); 
        				String tuningText = t.toFormattedString();
        				if(t instanceof AdcString)
        				{
        					// String values are wrapped in quotes to match the quoted text form
        					// that buildTagListFromText strips; for example, an edit value of abc
        					// becomes the text "abc".
        					tuningText = "\"" + tuningText + "\"";
        				}
        				tunedTexts.put(tag, tuningText);
        			}
        		}
        		
        		@Override
        		public void undo()
        		{
        			for(AdcConstTag tag : originalTexts.keySet())
        			{
        				String val = originalTexts.get(tag);
        				tag.setConstText(val);
        				tag.getConstValue().setValue(val);
        			}
        			
        			super.undo();
        		}
        		
        		@Override
        		public void redo()
        		{
        			for(AdcConstTag tag : tunedTexts.keySet())
        			{
        				String val = tunedTexts.get(tag);
        				tag.setConstText(val);
        				tag.getConstValue().setValue(val);
        			}
        			
        			super.redo();
        		}
        	}
        	
            ChangeConstantsUndoEdit undoEdit = new ChangeConstantsUndoEdit(program, modTags);
            // The edit is applied first and then registered with the UndoManager.
            undoEdit.performEdit();

            UndoManager.addEdit(undoEdit);
        }
        
        /**
         * Collect all the values from the editors and return them as a tag list
         * @return tag list containing all of the tags in the instruction with values
         * assigned from the corresponding editor's value.
         */
        protected AdcTagList collectEditedTags()
        {
            AdcTagList tagList = new AdcTagList();
            
            // i advances for every operand that has an editor, and selects the editor paired with
            // that operand.
            int i = 0;
            // Determine what tags in the instruction have changed and add these tags to the list 
            for(AbstractMap.SimpleEntry<String, AdcDataOperand> operand : tunableOperands)
            {
                AdcAbstractTag edittag = operand.getValue().getTag();
                // Operands that got no editor in the constructor are skipped without advancing i.
                if(edittag instanceof AdcConstTag == false || ((AdcConstTag)edittag).getTagName() == null)
                {
                    continue;
                }
                // Tags whose data type is 141 or 151 are skipped; every other non-null tag is cast
                // to AdcConstTag.
                if(edittag!=null && edittag.getDataType() != 141 && edittag.getDataType() != 151)
                {
                    Object fieldValue = editors.get(i).getValue();
                    AdcConstTag constTag = (AdcConstTag)edittag;
                    AdcDataType currentValue = constTag.getConstValue();
                    // A field with no value, or a constant with no value, is never sent.
                    if (fieldValue != null && currentValue != null)
                    {
                        // Values are compared as text. For example, a field holding 25 against a
                        // constant of 20 sets the edit value to 25 and lists the tag, while 20
                        // against 20 is left out.
                        if(!fieldValue.toString().equals(currentValue.toString()) )
                        {
                            edittag.setEditValue(fieldValue.toString());
                            tagList.addTag(edittag);
                        }
                    }
                }
                i++;
            }

            return tagList;
        }
        
        protected AdcTagList buildTagListFromText(Vector<AdcConstTag> modTags)
        {
        	AdcTagList tagList = new AdcTagList();
        	
        	for(AdcConstTag tag : modTags)
        	{
        		// Starts from the project's stored text rather than the tuned edit value, so the
        		// written list returns the CPU to the project's values.
        		String constText = tag.getConstText();
        		// Strip the quotes from string constants
        		AdcDataType constValue = (AdcDataType)tag.getConstValue().clone();
        		if(constValue instanceof AdcString)
        		{
        			if(constText.startsWith("\""))
        			{
        				constText = constText.substring(1);
        			}
        			
        			if(constText.endsWith("\""))
        			{
        				constText = constText.substring(0, constText.length()-1);
        			}
        			
        			// Surrounding quotes are stripped and a new string keeps the original
        			// character count; for example, the text "abc" becomes abc.
        			constValue = new AdcString(((AdcString)constValue).getNumChars(), constText);
        		}
				// For non-string constants, the edit value becomes the clone of the stored
				// constant value.
				tag.setEditValue(constValue);
        		tagList.addTag(tag);
        	}
        	
        	return tagList;
        }
        
		@Override
		public void notifyTagVector(final Object target, int size,final Vector<AdcAbstractTag> tunabletags)
		{
			// Acts only while a write from this dialog is pending; otherwise only the cursor is
			// reset.
			if(pendingTags != null && !pendingTags.isEmpty())
			{   
				final List<? extends AdcAbstractTag> tagsToSubscribe = pendingTags;
				// Cleared so that a later notification without a new write does nothing.
				pendingTags = null;
				// Subscription runs on a new thread, not on the thread that delivered this
				// notification.
				new Thread()
				{
					@Override
					public void run()
					{
						// Leave out the tags reported back in the vector
						if (tunabletags != null)
						    tagsToSubscribe.removeAll(tunabletags);
						
						// Subscribe to the tags using the CPU link
						TagSubscriber subscriber = new TagSubscriber();
						
						// The target is cast to AdcProjectLink. Each tag notification refreshes
						// the ladder editor if one was found, and single-value notifications are
						// ignored.
						subscriber.subscribeTags((AdcProjectLink)target, tagsToSubscribe, new MonitorTagListener()
						{
							@Override
							public void notifyValue(int id, Object newValue_)
							{
							}

							@Override
							public void notifyTags(Object target, AdcTagList tags)
							{
							    if (ladderEditor != null)
							    {  
								    ladderEditor.refresh();
							    }
							}
						});
					
					}
				}.start();
			}
			
			// Restores the cursor that a write set to wait, without waiting for the subscription
			// thread to finish.
			setCursor(Cursor.getDefaultCursor());
		}
	}
}
