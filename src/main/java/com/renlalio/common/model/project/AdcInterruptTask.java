/*
 * Represents an interrupt task that adds no state or behaviour of its own. Every constructor
 * passes its arguments unchanged to the matching AdcTask constructor, so the task fields, the
 * protect and intdI values and copying from another task or program are all handled by the base
 * class.
 */
package com.renlalio.common.model.project;

import com.renlalio.common.model.rll.AdcRllProgram;

public class AdcInterruptTask extends AdcTask {

    public AdcInterruptTask(){
        super();
    }
    
    public AdcInterruptTask(String taskName, String rllName, String folderName) {
            super(taskName, rllName, folderName);
    }

    public AdcInterruptTask(String taskName, String rllName, String folderName, boolean protect, int intdI) {
            super(taskName, rllName, folderName, protect, intdI);
    }

    public AdcInterruptTask(int type, String taskName,
                    String rllName, String folderName) {
            super(type, taskName, rllName, folderName);
    }

    public AdcInterruptTask(int type, String taskName, String rllName, String folderName,
                    boolean protect, int intdI) {
            super(type, taskName, rllName, folderName, protect, intdI);
    }
	
    public AdcInterruptTask(AdcInterruptTask rhs, AdcRllProgram program) {
         super(rhs,program);
    }

    public AdcInterruptTask(AdcTask obj) {
             super(obj);
    }
    
}
