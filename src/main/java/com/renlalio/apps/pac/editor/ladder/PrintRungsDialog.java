/*
 * Opens a print dialog for a ladder grid's program, covering either every rung or selected rungs
 * copied into a temporary GuiRllProgram wrapped in a ProgramAgent. The header, font and margin
 * panels load their values from the shared printContext, and saveSettings writes them back
 * together with the footer panel. RungPrintable picks the standard or alternate layout section and
 * delegates to it, recording the page count and reporting changes to it.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.print.AmcChannelField;
import com.renlalio.apps.pac.print.ChannelField;
import com.renlalio.apps.pac.print.FontOptionsPanel;
import com.renlalio.apps.pac.print.PrintContext;
import com.renlalio.apps.pac.print.PrintDialog;
import com.renlalio.apps.pac.print.PrintSection;
import com.renlalio.apps.pac.print.ProgramPrintSection;
import com.renlalio.apps.pac.print.ProgramPrintSectionAlt;
import com.renlalio.apps.pac.print.SwitchInputField;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class PrintRungsDialog extends PrintDialog {
    private SwitchInputField footerPanel;
    private ChannelField headerOptions;
    private FontOptionsPanel fontOptions;
    private AmcChannelField marginOptions;
    private ProgramSource programSource;
    
    public PrintRungsDialog(LadderGrid grid) {
        this(grid, "Print All Rungs");

        // programSource is assigned only after the private constructor returns, so it is still
        // null while buildLayout and pack run.
        this.programSource = grid.getGridModel().getProgramSource();
    }

    public PrintRungsDialog(LadderGrid grid, Integer[] rungIndexes) {
        this(grid, "Print Selected Rungs");

        GuiRllProgram program = new GuiRllProgram();
        // Each index is a grid row whose data is taken to be an AdcRllRung.
        for (int rungIndex : rungIndexes) {
        	try {
        		program.addRung((AdcRllRung) grid.getGridModel().getRowData(rungIndex));
        	} catch (Exception ex) {
        		continue;
        	}
        }
        // The agent pairs the grid's real source with the subset program, so the print sections
        // print only the selected rungs.
        this.programSource = new ProgramSource.ProgramAgent(grid.getGridModel().getProgramSource(), program);
    }
        
    private PrintRungsDialog(LadderGrid grid, String title) {
        super(AdcSwingUtil.windowOf(grid), title, true, false, new PrintContext());

        buildLayout();
        pack();
    }
    
    @Override
    protected PrintSection createPrintSection() {
        return new RungPrintable();
    }
    
    @Override
    protected void init() {
        headerOptions.loadFrom(printContext);
        fontOptions.loadFrom(printContext);
        marginOptions.loadFrom(printContext);
    }

    @Override
    protected void saveSettings() {
        headerOptions.saveTo(printContext);
        fontOptions.saveTo(printContext);
        marginOptions.saveTo(printContext);
        footerPanel.saveTo(printContext);
    }

    private void buildLayout() {
        // The footer panel is given this dialog as well as the context.
        footerPanel = new SwitchInputField(printContext, this, "PRINT");
        getContentPane().add(footerPanel, BorderLayout.SOUTH);
        JPanel formPanel = new JPanel(new GridBagLayout());
        getContentPane().add(formPanel, BorderLayout.CENTER);
        
        headerOptions = new ChannelField(printContext, true, true, true);
        // All four rows span two columns. The font row takes the extra width (weightx 1) and the
        // margin row takes the extra height (weighty 1).
        formPanel.add(headerOptions, new GridBagConstraints(
                        0, 0, 2, 1, 0.0, 0.0, 
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 10, 10), 0, 0));
        formPanel.add(new JLabel("Fonts"), new GridBagConstraints(
                        0, 1, 2, 1, 0.0, 0.0, 
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 10, 0, 10), 0, 0));
        fontOptions = new FontOptionsPanel(printContext, true);
        // A fixed preferred size keeps pack() from shrinking the font table.
        fontOptions.setPreferredSize(new Dimension(660, 220));
        formPanel.add(fontOptions, new GridBagConstraints(
                        0, 2, 2, 1, 1.0, 0.0, 
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 25, 10, 10), 0, 0));
        marginOptions = new AmcChannelField(printContext);
        formPanel.add(marginOptions, new GridBagConstraints(
                        0, 3, 2, 1, 0.0, 1.0, 
                        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets(0, 10, 5, 10), 0, 0));
    }

    /**
     * Wraps the real print section and adds page-count bookkeeping and change notification around
     * it.
     */
    private class RungPrintable extends PrintSection {
    	private PrintSection printable;
    	private int pageCount;
    	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this); 
    	
    	private RungPrintable() {
    		String fileName = ProjectContext.getProject().getFileName();
    		AdcModuleDefine.PlcModelDef pmd = (AdcModuleDefine.PlcModelDef) DeviceRegistry.getInstance().getCpuModule().getModelDef();
    		String logo = pmd.getLogo();
    		// The layout is fixed when the section is built, so switching the alternate layout
    		// later needs a new section.
    		this.printable = (printContext.isAlternateLayout()) ?
    				new ProgramPrintSectionAlt(programSource, printContext, fileName, logo) 
    				: new ProgramPrintSection(programSource, printContext, fileName, logo); 
    	}
    	
		@Override
		public void setFirstPageNumber(int number) {
            printable.setFirstPageNumber(number);
		}
		
		@Override
		public int paginate(Graphics2D g2, PageFormat pFormat) {
			int oldCount = pageCount;
			pageCount = printable.paginate(g2, pFormat);
            printContext.setPageCount(pageCount);
            // PropertyChangeSupport skips the event when the old and new counts are equal. For
            // example, going from 3 to 3 notifies nobody, while going from 0 to 3 does.
            changeSupport.firePropertyChange("PageCount", oldCount, pageCount);
			return pageCount;
		}

		@Override
		public void reset() {
			// Zeroes the count without firing an event, so the next paginate reports the change
			// from 0.
			pageCount = 0;
			printable.reset();
			printContext.setPageCount(0);
		}
    	
		@Override
		public void addPropertyChangeListener(PropertyChangeListener pcl) {
			changeSupport.addPropertyChangeListener(pcl);
		}
		
		@Override
		public String getName() {
			return programSource.getName();
		}

		@Override
		public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
				throws PrinterException {
			Graphics2D g2 = (Graphics2D) graphics;
			// Paginates again on every page request, so printContext always holds the count for
			// the current page format.
			paginate(g2, pageFormat);
			return printable.print(graphics, pageFormat, pageIndex);
		}
    }
}
