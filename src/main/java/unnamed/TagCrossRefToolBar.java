/*
 * Drives the filtering of a tag cross-reference window. An editable combo box holds the filter
 * text, and three toggle buttons choose whether tags, tasks or instructions are filtered, with
 * exactly one kept selected. Typing, Enter and combo selections go through
 * FilterComboBox.setFilter, which narrows the item list and, in tag mode, passes the text to the
 * window's applyFilter on a later event-queue turn; refreshFilter does the same for task and
 * instruction modes. Shared flags coordinate the listeners: pendingRefresh, updatingItems and
 * externalLoad. disableFields locks the controls before each filter pass, and only enableFields
 * unlocks them again.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.GrayToolbar;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.ActionToggleButton2;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.util.CollectionUtil;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

@SuppressWarnings("serial")
public class TagCrossRefToolBar extends GrayToolbar{
    /**
     * Entries of allItems whose lower-cased text contains the lower-cased filter. setFilter
     * rebuilds this list in place, and setItems may replace it with the caller's list.
     */
    private List<String> filteredItems = new ArrayList<>();
    FilterComboBox filterCombo;
    TagCrossRefWindow crossRef;
    
    /**
     * The combo box's editor text component. The FilterComboBox constructor assigns it, so it is
     * null until filterCombo exists.
     */
    JTextField editorField = null;

    private JLabel filterLabel = new JLabel("Tag Filter:");

    /**
     * Last text passed to setFilter. The deferred applyFilter reads it when it runs, so when
     * several keystrokes queue runnables, the newest text is the one applied.
     */
    private String currentFilter = null;

    ActionToggleButton2 tagFilterButton = null;
    ActionToggleButton2 taskFilterButton = null;
    ActionToggleButton2 instFilterButton = null;
    private ActionToggleButton filterSearchBox = null;

    /**
     * Set whenever a filter is applied or items are loaded. A mode button repopulates the window
     * only when this is true, and resetToTagFilter clears it.
     */
    boolean pendingRefresh = false;
    /**
     * True while item lists are rebuilt or items are removed, so the combo's action listener does
     * not treat those model events as user selections.
     */
    boolean updatingItems = false;
    /**
     * True after setItems supplied a list. The tag button then keeps that list instead of
     * reapplying the window's tag filter.
     */
    boolean externalLoad = false;

    /** 
     * Creates the filter toolbar of the given tag cross reference window.
     * @param aCrossRef the window whose lists are filtered
     */
    public TagCrossRefToolBar(TagCrossRefWindow aCrossRef){
        // The toolbar title comes from the TagCrossRef label bundle.
        super(Resources.getText("apps/uilabels/TagCrossRef","TAGCROSSREF_TOOLBAR"));

        crossRef = aCrossRef;

        init();
    }

    private void init() {
        
        setBorderPainted(true);
        setStretch(true);

        // This panel groups the label with the combo so that both stay together at the left edge.
        JPanel label = new JPanel();
        label.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        label.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        filterCombo = new FilterComboBox();
        // A fixed preferred size of 125 by 18 keeps the combo from stretching with the toolbar.
        filterCombo.setPreferredSize(new Dimension(125,18));
        filterCombo.setAlignmentX(JComboBox.LEFT_ALIGNMENT);

        label.add(filterLabel);
        label.add(filterCombo);
        add(label);

        filterSearchBox = new ActionToggleButton(ClearSearchAction.getInstance());
        add(filterSearchBox);

        addSeparator();

        tagFilterButton = new ActionToggleButton2(ToggleTagAction.getInstance());
        
        // Tag mode makes the combo editable. Repopulation is deferred with invokeLater so it runs
        // after the button's own event handling has finished.
        tagFilterButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                tagFilterButton.setSelected(true);
                setFilterMode(0);
                filterCombo.setEditable(true);
                
                if (pendingRefresh) {
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            crossRef.populateTags();
                            final String filterText = crossRef.getTagFilter();
                            if (externalLoad) {
                                // an externally loaded item list is left as it is
                            } else if (!"".equals(filterText)) {
                                filterCombo.setFilter(filterText, false, true);
                            }
                        }
                    });
                    
                }

                // Deselecting the other two buttons by hand keeps exactly one mode selected.
                taskFilterButton.setSelected(false);
                instFilterButton.setSelected(false);
           }
        });

        taskFilterButton = new ActionToggleButton2(ToggleTaskAction.getInstance());
        // Task mode uses a read-only combo, so the filter comes from a chosen entry. After
        // repopulating, the window's current task filter is selected again.
        taskFilterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                taskFilterButton.setSelected(true);
                setFilterMode(1);
                filterCombo.setEditable(false);
                
                if (pendingRefresh) {
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            crossRef.populateTasks();
                            filterCombo.setFilter(crossRef.getTaskFilter(), false, true);
                        }
                    });
                }

                tagFilterButton.setSelected(false);
                instFilterButton.setSelected(false);
           }
        });

        instFilterButton = new ActionToggleButton2(ToggleInstructionAction.getInstance());
        instFilterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clicking the selected instruction button keeps it selected and changes nothing.
                // The tag and task listeners run on every click.
                if(!instFilterButton.isSelected()){
                    instFilterButton.setSelected(true);
                    return;
                }
                setFilterMode(2);
                filterCombo.setEditable(false);
                
                if (pendingRefresh) {
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            crossRef.populateInstructions();
                            filterCombo.setFilter(crossRef.getInstructionFilter(), false, true);
                        }
                    });
                    
                    
                }

                tagFilterButton.setSelected(false);
                taskFilterButton.setSelected(false);
           }
        });

        add(tagFilterButton);
        add(taskFilterButton);
        add(instFilterButton);

        addSeparator();
        add(new ActionToggleButton(TagCrossRefHelpAction.getInstance()));

        addOverflowMenu();
    }
    
    /**
     * JToggleButton.setSelected fires no action event, so none of the mode listeners run here.
     * Clearing both flags means the next mode switch does not repopulate the window.
     */
    public void resetToTagFilter() {
    	
    	pendingRefresh = false;
    	externalLoad = false;
    	tagFilterButton.setSelected(true);
        filterCombo.setEditable(true);
        setFilterMode(0);

        taskFilterButton.setSelected(false);
        instFilterButton.setSelected(false);
        
    }
    
    /**
     * Switches to the tag filter and shows the references of the given tag, as "Show in Cross
     * Reference" asks.
     */
    public void filterByTag(String tag) {
        resetToTagFilter();
        filterCombo.getEditor().setItem(tag);
        filterCombo.setFilter(tag, false, true);
    }

    /**
     * Duplicates are removed by passing the caller's list through a HashSet and rewriting the list
     * in place, which also loses its order; for example, ["A","B","A"] becomes two entries in
     * unspecified order.
     */
    public void setItems(String defaultFilter, List<String> items) {
    	pendingRefresh = true;
    	externalLoad = true;
    	
    	HashSet<String> tempSet = new HashSet<>();
    	
    	tempSet.addAll(items);
    	items.clear();
    	items.addAll(tempSet);
    	
        // In tag mode the combo is rebuilt at once. In other modes the list is only kept as
        // filteredItems.
        if (isTagFilterSelected()) {
            populateItems(items);
        } else {
            filteredItems = items;
        }
        
        
        // The selector 3 passed here is a value that getFilterType never returns.
        applyFilter(defaultFilter, items, 3);
    }

    public boolean isTagFilterSelected() {
        return tagFilterButton.isSelected();
    }

    public boolean isTaskFilterSelected() {
        return taskFilterButton.isSelected();
    }

    public boolean isInstFilterSelected() {
        return instFilterButton.isSelected();
    }

    /**
     * A combo box whose editor text drives the filtering. It remembers the last applied text for
     * each mode and swaps the editor's document depending on whether it is editable.
     */
    public class FilterComboBox extends JComboBox<String>{
        
       
        /**
         * The full unfiltered list, held by reference from populateItems. It is null until then,
         * and while it is null setFilter only records currentFilter.
         */
        List<String> allItems = null;

        /**
         * The last applied text for each mode, written by saveFilterText after every applyFilter.
         */
        private String tagFilterText = null;
        private String taskFilterText = null;
        private String instFilterText = null;
        
        /**
         * True while code, not the user, changes the editor text. setFilter then restores the
         * caret to where it was.
         */
        boolean settingText;
        /**
         * Set after any key other than Enter is released and cleared by Enter. The action listener
         * ignores popup selections while this is set.
         */
        boolean typing;
        
        private Document editorDocument;
        private Document filterDocument;

        public FilterComboBox() {
        	
            // editorField and both documents must be assigned before setEditable, because the
            // overridden setEditable uses them.
            editorField = (JTextField)this.getEditor().getEditorComponent();
            editorDocument = editorField.getDocument();
            filterDocument = new LimitedDocument();
            this.setEditable(true);

            editorField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(final KeyEvent e) {
                    final int keyCode = e.getKeyCode();
                    if (keyCode==KeyEvent.VK_ENTER) {
                    	// In task and instruction modes, Enter just reapplies the current
                    	// selection through refreshFilter.
                    	if(!isTagFilterSelected()) {
                    		refreshFilter();
                    		
                    	} else {
                    		
                    		// The text is the highlighted popup entry when the popup is open,
                    		// otherwise the typed text.
                    		String filterText = filterCombo.isPopupVisible() ? (String)filterCombo.getSelectedItem() : editorField.getText();
                    		final TagDictionary tagDic = ProjectContext.tagDictionary();
							String tagName ="";
                    		
                    		// The tag name is the text before the first "(" or, failing that, the
                    		// first ":", but only when that character is past index 0. For
                    		// example, "Motor1(Run)" gives "Motor1", "Pump:Speed" gives "Pump",
                    		// and "(x" stays whole.
                    		if(filterText.indexOf("(") >0) {
                    			tagName = filterText.substring(0,filterText.indexOf("("));
                    		} else if(filterText.indexOf(":") >0) {
                    			tagName = filterText.substring(0,filterText.indexOf(":"));
                    		} else {
                    			tagName = filterText;
                    		}
                    		AdcAbstractTag t = tagDic == null ? null : tagDic.getTag(tagName);
                    		
                    		settingText = true;
                    		
                    		// A known tag missing from the list is added to allItems only for this
                    		// setFilter call, so that it reaches filteredItems and the combo
                    		// model. It is then removed from allItems again.
                    		if(t != null && allItems != null && !allItems.contains(filterText)) {
	                    		allItems.add(filterText);
	        					setFilter(filterText, false, true);
	        					allItems.remove(filterText);
	        					
                    		} else {
                    			setFilter(filterText, false, true);
                    		}
                    		settingText = false;
                    	}
                    	typing = false;
                    } else {
                    	// Arrow keys only move the caret or the popup highlight, so they do not
                    	// refilter. Any other key narrows the list after the editor has taken the
                    	// key, without applying it to the window. Escape does this without opening
                    	// the popup.
                    	if(keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_DOWN && keyCode != KeyEvent.VK_LEFT && keyCode != KeyEvent.VK_RIGHT) {
                    	 javax.swing.SwingUtilities.invokeLater(new Runnable() {
                                 public void run() {
                                	 settingText= true;
                                	 setFilter(editorField.getText(),keyCode != KeyEvent.VK_ENTER  && keyCode != KeyEvent.VK_ESCAPE,false);
                                	 settingText = false;
                                 }
                          });
                    	}
                    	typing = true;
                    }
                }
            });

            // The action fires on every selection change. In editable mode with the popup open, a
            // deliberate pick of a listed known tag is applied. Otherwise, in task or instruction
            // mode, a selection made outside an item rebuild triggers refreshFilter.
            this.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                	
                	if(isPopupVisible() && filterCombo.isEditable())
                	{
                		if(!typing) {
                			String filterText = filterCombo.isPopupVisible() ? (String)filterCombo.getSelectedItem() : editorField.getText();
                			TagDictionary tagDic = ProjectContext.tagDictionary();
                			String tagName ="";
                    		if(tagDic != null && filterText != null) {
	                    		if(filterText.indexOf("(") >0) {
	                    			tagName = filterText.substring(0,filterText.indexOf("("));
	                    		} else if(filterText.indexOf(":") >0) {
	                    			tagName = filterText.substring(0,filterText.indexOf(":"));
	                    		} else {
	                    			tagName = filterText;
	                    		}
	                		
	                		AdcAbstractTag t = tagDic.getTag(tagName);
	                		
	                		settingText = true;
	                		
	                		// Here only text already present in allItems is applied, unlike the
	                		// Enter path, which can add a missing tag.
	                		if(t != null && allItems.contains(filterText)) {
	        					setFilter(filterText, false, true);
	              
	                		}
	                		settingText = false;
	                		refreshFilter();
                    		}
                        }
                	}
                	else if(!updatingItems && !isTagFilterSelected()){
                		pendingRefresh = true;
                		
                		refreshFilter();

                	}
                }
            });
        }

        @Override
        public void setEditable(boolean editable) {
            // The document is swapped before the superclass call, so editable mode uses the
            // LimitedDocument and read-only mode uses the original document.
            editorField.setDocument(editable ? filterDocument : editorDocument);
            super.setEditable(editable);
        }
        /**
         * Stores the text under whichever mode button is selected. The outer applyFilter calls
         * this after each pass.
         */
        protected void saveFilterText(String filterText) {
            if (isTagFilterSelected()) {
                tagFilterText = filterText;
            }

            if (isTaskFilterSelected()) {
                taskFilterText = filterText;
            }

            if (isInstFilterSelected()) {
                instFilterText = filterText;
            }
        }

        /**
         * Tag mode returns tagFilterText as stored, which may be null, while task and instruction
         * modes turn null into "". refreshFilter treats "" as meaning no filter has been applied
         * yet.
         */
        protected String getSavedFilterText() {
            String filterText = tagFilterText;

            if(isTaskFilterSelected()){
                filterText = (taskFilterText == null) ? "" : taskFilterText;
            }

            if(isInstFilterSelected()){
                filterText = (instFilterText == null) ? "" : instFilterText;
            }

            return filterText;
        }
        
        /**
         * Narrows the list, optionally applies it to the window, refreshes the model and editor,
         * and can open the popup. For example, allItems ["Motor1","motorSpeed","Pump"] with text
         * "MOT" gives filteredItems ["Motor1","motorSpeed"].
         */
        public void setFilter(String text, final boolean showPopup, boolean applyFilter) {
            currentFilter = text;

            if (allItems == null) {
                return;
            }
            pendingRefresh = true;
            
            filteredItems.clear();

            final String lowerFilter = text.toLowerCase();

            // The match ignores case and skips entries that filteredItems already contains.
            allItems.stream().filter(s -> s.toLowerCase().contains(lowerFilter) && !CollectionUtil.containsItem(filteredItems, s)).forEach(s -> filteredItems.add(s));

            // Only tag mode with applyFilter set reaches the window. The fields are disabled at
            // once, and the deferred call reads currentFilter when it runs.
            if (isTagFilterSelected() && applyFilter) {
          		crossRef.showBusy();
          		disableFields();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {    
                        applyFilter(currentFilter, filteredItems, getFilterType());
                       
                    }
                });            
            }

            // The caret is captured before the model and text are replaced, because replacing them
            // moves it.
            final int cursorPos = editorField.getCaretPosition();

            // The model is replaced only in tag mode and only when something matched. With no
            // match, the old entries stay in the popup.
            if (filteredItems.size() > 0 && isTagFilterSelected()) {
                DefaultComboBoxModel model = (DefaultComboBoxModel)this.getModel();
                model.removeAllElements();

                for (String fileName : filteredItems) {
                    model.addElement(fileName);
                }
            }

            if (this.isEditable()) {
                editorField.setText(text);
                if(settingText) {
                	editorField.setCaretPosition(Math.min(cursorPos, editorField.getDocument().getLength()));
                }
            } else {
                this.setSelectedItem(text);
            }

            // Hiding before showing makes the popup reopen sized to the new entries.
            if (showPopup) {
                this.hidePopup();
                this.showPopup();
            }
        }
        /**
         * The list is stored by reference, so removeItemEverywhere also removes the item from the
         * caller's list.
         */
        protected void setAllItems(List<String> allItems) {
            this.allItems = allItems;
        }

        public void onItemAdded(String item) {
            if (allItems == null || allItems.contains(item)) {
                return;
            }
        }

        /**
         * Removes the item from the combo box and from the list of all items.
         */
        public void removeItemEverywhere(String item) {
            super.removeItem(item);
            allItems.remove(item);
        }
    }
    
    /**
     * Sets the editor text directly, then applies it without opening the popup. It reaches the
     * window only in tag mode.
     */
    public void applyFilterText(String filter) {
    	editorField.setText(filter);
    	filterCombo.setFilter(filter, false, true);
    }
    
    /**
     * Returns early when the current text is null, or when it and the saved text are both "", as
     * on a first empty selection. When a filter was saved earlier, the window's task or
     * instruction filter is cleared first. The deferred pass reads the text again and sends a null
     * item list.
     */
    public void refreshFilter(){
    	  String filterText = getCurrentFilterText();
          final boolean isEmpty = "".equals(filterCombo.getSavedFilterText()); // No filter set yet
          if (filterText == null || (isEmpty && "".equals(filterText))) {
              return;
          }


          if (!isEmpty) {
          	  if (isTaskFilterSelected()) {
                  crossRef.clearTaskFilter();
              }
              if (isInstFilterSelected()) {
                  crossRef.clearInstructionFilter();
              }

          	  
          }
          
          SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                  crossRef.showBusy();
                  disableFields();
                  applyFilter(getCurrentFilterText(), null, getFilterType());
              }
          });
          
    }
    
    
    /**
     * Locks the combo and the mode buttons while a filter pass runs.
     */
    private void disableFields() {
    	filterCombo.setEnabled(false);
        tagFilterButton.setEnabled(false);
        taskFilterButton.setEnabled(false);
        instFilterButton.setEnabled(false);
            
    }
    
    public void enableFields() {
    	filterCombo.setEnabled(true);
        tagFilterButton.setEnabled(true);
        taskFilterButton.setEnabled(true);
        instFilterButton.setEnabled(true);
    	
    }

    /**
     * Sends the filter to the window, then records it as the saved text of the current mode.
     */
    private void applyFilter(String filterText, List<String> itemList, int selectedIndex) {
    	
        crossRef.applyFilter(filterText, itemList, selectedIndex);
        filterCombo.saveFilterText(filterText);
    }

    /**
     * Editable mode uses the typed text. Otherwise the selected entry is used, which may be null.
     */
    private String getCurrentFilterText() {
        return filterCombo.isEditable() ? editorField.getText() : (String)filterCombo.getSelectedItem();
    }

    /**
     * Returns 0 for tag, 1 for task, 2 for instruction and -1 for none. If both tag and task are
     * selected, task wins.
     */
    private int getFilterType() {
        int type = -1;
        if(isTagFilterSelected())
            type = 0;

        if(isTaskFilterSelected())
            type = 1;
        else if(isInstFilterSelected()){
            type = 2;
        }
        return type;
    }
    
    /**
     * Only the label changes. Any value other than 0, 1 or 2 leaves it as it was.
     */
    final void setFilterMode(int filterMode) {
    	
        if (filterMode == 0) {
            filterLabel.setText("Tag Filter:");
        }else if (filterMode == 1){
            filterLabel.setText("Task Filter:");
        }else if(filterMode == 2){
            filterLabel.setText("Inst Filter:");
        }
    }

    /**
     * A blank first entry lets the user choose "" to clear the filter. allItems gets the list
     * without that blank. updatingItems stops the action listener from treating the rebuild as a
     * selection.
     */
    public void populateItems(List<String> items) {
        
        updatingItems = true;

        filterCombo.removeAllItems();

        filterCombo.addItem("");
        
        for (String fileName : items) {
            filterCombo.addItem(fileName);
        }
        
        filterCombo.setAllItems(items);
        
        updatingItems = false;
    }


    /**
     * Nothing happens without an open project. The item is added to the window when no tag filter
     * is set, or when its lower-cased text contains that filter.
     */
    public void onItemSelected(String item) {
        if(ProjectContext.getProject() == null) {
            return;
        }

        updatingItems = true;
        filterCombo.onItemAdded(item);
        updatingItems = false;

        String filter =  crossRef.getTagFilter();

        if(! "".equals(filter)) {
            if(item.toLowerCase().contains(filter)){
                crossRef.addItem(item);
            }
        } else {
            crossRef.addItem(item);
        }
    }

    /**
     * Removes the item from the combo, from allItems and from the window, while the action
     * listener is suppressed.
     */
    public void onItemRemoved(String item) {
        updatingItems = true;
        filterCombo.removeItemEverywhere(item);
        updatingItems = false;

        crossRef.removeItem(item);
    }
}
