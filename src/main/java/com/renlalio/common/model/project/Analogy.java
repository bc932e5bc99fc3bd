/*
 * Base for a side-by-side comparison of two ladder programs: the constructor stores the options,
 * builds the title pair from descriptions of the left and right sources, and then passes both
 * sources to the subclass's applyComparison. Subclasses supply the two compared hosts and the grid
 * models. The nested interfaces describe compared program, rung and element views, each paired
 * with its peer on the other side. AnalogyGridModel exposes one side's compared rungs as grid rows
 * and columns for display.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.List;

import unnamed.Diff;

/**
 * Analogy that compares two programs
 */
public abstract class Analogy implements Cloneable {

    protected AnalogyOptions analogyOptions;
    protected ProjectAnalogy.AnalogyTitle title;
    /**
     * Left and right hosts; this constructor does not set them, so they stay null unless
     * applyComparison or a subclass assigns them.
     */
    protected ComparedProgramHost comparedObject1;
    protected ComparedProgramHost comparedObject2;
    /**
     * Holds only the left source's flag; the right source has none.
     */
    protected boolean fromWorkspace;

    /**
     * Create new analogy
     *
     * @param project project analogy supplying the titles
     * @param analogyOptions options for the analogy
     * @param context context passed on to the comparison
     * @param leftSource left source program (empty title if null)
     * @param leftFromWorkspace whether the left source is from the workspace
     * @param rightSource right source program (empty title if null)
     */
    public Analogy(ProjectAnalogy project, AnalogyOptions analogyOptions, Diff.Kind context,
    		ProgramSource leftSource, boolean leftFromWorkspace, ProgramSource rightSource) {
        this.analogyOptions = analogyOptions;
        this.fromWorkspace = leftFromWorkspace;

        // A null source gets an empty description for its side of the title.
        this.title = project.getAnalogyTitle(leftSource == null ? "" : describeSource(leftSource),
        		rightSource == null ? "" : describeSource(rightSource));
        // describeSource and applyComparison are overridable and run inside this constructor,
        // before the subclass's field initializers and constructor body, so overrides can rely
        // only on their arguments and the fields set above.
        applyComparison(project, context, leftSource, rightSource);
    }

    /**
     * Compare the two sources
     *
     * @param project
     * @param context
     * @param left
     * @param right
     */
    protected abstract void applyComparison(ProjectAnalogy project, Diff.Kind context, ProgramSource left, ProgramSource right);

    
    /**
     * Get a full title for program
     *
     * @param object
     * @return display name of object for the title
     */
    protected abstract String describeSource(ProgramSource object);

    /**
     * Return the grid model for the first compared object
     *
     * @return grid model for first compared program
     */
    public abstract GridModel getGridModel1();

    /**
     * return the grid model for the second compared object
     *
     * @return grid model for second compared program
     */
    public abstract GridModel getGridModel2();

    public String getProjectTitle1() {
        // The title parts come from the ProjectAnalogy title built in the constructor.
        return title.getName1();
    }

    public String getProjectTitle2() {
        return title.getName2();
    }

    public String getTaskTitle1() {
        return title.getSuffix1();
    }

    public String getTaskTitle2() {
        return title.getSuffix2();
    }

    public String getTitle1() {
        return title.getTitle1();
    }

    public String getTitle2() {
        return title.getTitle2();
    }

    /**
     * Get compared object on side 1
     *
     * @return compared object
     */
    public ComparedProgramHost getComparedObject1() {
        return comparedObject1;
    }

    /**
     * Get compared object on side 2
     *
     * @return compared object
     */
    public ComparedProgramHost getComparedObject2() {
        return comparedObject2;
    }

    public ComparedProgramHost getOtherObject(ComparedProgramHost object) {
        // Compares by identity: any argument other than comparedObject1, including null, yields
        // comparedObject1.
        return object == comparedObject1 ? comparedObject2 : comparedObject1;
    }

    public AnalogyOptions getAnalogyOptions() {
		return analogyOptions;
	}
    
    /**
     * Can this object return a compared program
     */
    public interface ComparedProgramHost extends ProgramSource, ProjectAnalogy.Typed {
     	/**
     	 * Get the compared program for this host
     	 * @return compared program
     	 */
     	ComparedProgram getComparedProgram();
     	
     	/**
     	 * Distill category id
     	 */
     	int getCategoryId();
     }
    
    /**
     * Interface to work with comparable program
     */
    public interface ComparedProgram extends ProjectAnalogy.Typed {
    	/**
    	 * Does this compared program know about the workspace used to create it?
    	 */
    	boolean isFromWorkspace();

    	/**
    	 * Get the rung in a compared program
    	 * @param rungIndex
    	 * @return a compared rung
    	 */
    	ComparedRung getComparedRung(int rungIndex);

    	/**
    	 * Add an adc rll rung to a compared program
    	 * 
    	 * @param type
    	 * @param rungIndex
    	 * @param compareRung
    	 * @param peerRung 
    	 * @return the rung that was added to the compared program
    	 */
    	ComparedRung addRung(ProjectAnalogy.AnalogyType type, int rungIndex, AdcRllRung compareRung, AdcRllRung peerRung);

    	/**
    	 * Add a rung to a compared program
    	 * 
    	 * @param type
    	 * @param rungIndex
    	 * @param compareRung
    	 */
    	ComparedRung addRung(ProjectAnalogy.AnalogyType type, int rungIndex, AdcRllRung compareRung);

    	/**
    	 * Add a list of adc rll rungs
    	 */
		List<ComparedRung> addRungs(ProjectAnalogy.AnalogyType type, int rungIndex, List<AdcRllRung> rungs);

		/**
		 * The number of columns in the grid
		 * 
		 * @return the number of columns
		 */
		int getColumns();

		/**
		 * Get the size of the compared rungs array
		 * 
		 * @return size of compared rungs
		 */
		int sizeOfRungs();

		/**
		 * Set the peer program for this program
		 * 
		 * @param peerProgram
		 */
		void setPeer(ComparedProgram peerProgram);

		/**
		 * Get the adc rll rung
		 * 
		 * @param rungNumber index of the rung to fetch
		 * @return adc rll rung at rungNumber
		 */
		AdcRllRung getRung(int rungNumber);
    }
    
    public interface ComparedRung extends ProjectAnalogy.Typed {
    	ProjectAnalogy.AnalogyType getCommentAnalogyType();

    	/**
    	 * Get the position (row number) of this rung
    	 * 
    	 * @return rung row number
    	 */
    	int getPosition();

    	/**
    	 * Set the peer rung of this rung
    	 * 
    	 * @param peerRung
    	 */
    	void setPeer(ComparedRung peerRung);

    	/**
    	 * Get the last element in the compared rung
    	 * @return last element
    	 */
    	AdcRllElement getLastElement();

    	/**
    	 * Get element at specified column
    	 * 
    	 * @param columnId
    	 * @return the element at the specified column
    	 */
		AdcRllElement getElement(int columnId);

		/**
		 * Add element at the given column
		 * 
		 * @param type
		 * @param rllElement
		 * @param addIdx
		 * @return the added element
		 */
		AdcRllElement addElement(ProjectAnalogy.AnalogyType type, AdcRllElement rllElement, int addIdx);

		/**
		 * Add elements to a compared rung
		 * 
		 * @param type
		 * @param rllElements
		 */
    	default void addElements(ProjectAnalogy.AnalogyType type, List<AdcRllElement> rllElements) {
    		// Scans from the last entry back; the last non-null entry at position i triggers
    		// addElement once for every position 0 to i, in ascending order, with the list index as
    		// the column. Example: [a, b] adds a at 0 and b at 1. Nulls after the
    		// last non-null entry are never passed.
    		for (int i = rllElements.size() - 1; i >= 0; i--) {
    			AdcRllElement selRllElement = rllElements.get(i);
    			if (selRllElement != null) {
    				for (int j = 0; j <= i; j++) {
    					selRllElement = rllElements.get(j);
    					addElement(type, selRllElement, j);
    				}
    				break;
    			}
    		}
    	}
    }
    
    public interface ComparedElement extends ProjectAnalogy.Typed {
    	/**
    	 * Get the location label
    	 */
    	String getLocationLabel();
    	
    	/**
    	 * Set the peer element of this element
    	 * 
    	 * @param selRllElement
    	 */
    	void setPeer(ComparedElement selRllElement);
    	
    	/**
    	 * Get the peer element of this element
    	 */
    	ComparedElement getPeerElement();
    	
    	/**
    	 * Do I have a peer element?
    	 */
    	default boolean hasPeerElement() {
    		return getPeerElement() != null;
    	}

		AnalogyOptions getAnalogyOptions();

		boolean isNullInstruction();

		boolean isInstructionElement();

		AdcInstruction getInstruction();
    }
    
    /**
     * Grid model for use with analogies
     */
    public static class AnalogyGridModel extends GridModel {

        /**
         * Returned as row data for negative rows.
         */
        private String rowHeader;
        /**
         * The host's compared program, captured once at construction; null when the host is null.
         */
        private ComparedProgram comparedProgram;

        public AnalogyGridModel(String rowHeader, ComparedProgramHost programHost) {
            setProgramSource(programHost);
            this.rowHeader = rowHeader;
            this.comparedProgram = programHost == null ? null : programHost.getComparedProgram();
        }

        @Override
        public int getRowCount() {
            // A null program yields an empty grid.
            return comparedProgram == null ? 0 : comparedProgram.sizeOfRungs();
        }

        @Override
        public void updateColumnCount() {
        }

        @Override
        public int getColumnCount() {
            return comparedProgram == null ? 0 : comparedProgram.getColumns();
        }

        @Override
        public Object getRowData(int row) {
            // Negative rows return the header; other rows return the compared rung for that row.
            return row < 0 ? rowHeader : comparedProgram == null ? null : comparedProgram.getComparedRung(row);
        }

        @Override
        public Object getProgram() {
            return comparedProgram;
        }

        @Override
        public boolean isRowEnabled(int row) {
            // These row checks call comparedProgram directly, so they need a non-null program.
            return !comparedProgram.getRung(row).getDisabled();
        }

        @Override
        public boolean isMainRow(int row) {
            return comparedProgram.getRung(row).isMainRung();
        }

        @Override
        public boolean isTerminal(int row, int column) {
            // True only when an element exists at the column and reports isTerminalInstruction.
            return comparedProgram.getRung(row).getElement(column) != null
                    && comparedProgram.getRung(row).getElement(column).isTerminalInstruction();
        }

        @Override
        public int getDrawingStartRow(int row) {
        	// If the rung's last element is a null instruction, its position is subtracted from
        	// the row; e.g. row 7 with position 2 starts drawing at row 5.
        	ComparedRung comparedRung = comparedProgram == null ? null : comparedProgram.getComparedRung(row);
        	if (comparedRung != null) {
	        	AdcRllElement lastElement = comparedRung.getLastElement();
	        	if (lastElement != null) {
	                AdcInstruction inst = lastElement.getInstruction();
	                if (lastElement.isNullInstruction()) {
	                	// The cast is reached only after isNullInstruction is true.
	                	return row - ((AdcInst_NULL) inst).getPosition();
	                }
	        	}
        	}
        	return row;
        }
        
        @Override
        public boolean canMonitor(int row) {
        	// Compared rows never report as monitorable.
        	return false;
        }
    }

}
