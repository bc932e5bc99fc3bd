/*
 * What a project transfer between the application and a controller works with: the project, the
 * link to the controller, the listener that receives the transfer's status events, the transfer
 * mode (0 stop-mode, full transfer; 1 run-time transfer) and the controller's project data
 * version. The transfer stores the compile result and the load block size here for the later steps.
 */
package com.renlalio.common.model.ftp;

import com.renlalio.common.model.project.AdcProject;

import unnamed.CompilationResult;

/**
 * Context of a project transfer.
 */
public interface TransferContext {
    AdcProject getProject();

    /** The link to the controller, an AdcProjectLink. */
    Object getProjectLink();

    /** The listener of the transfer's status events, a StatusListener, or null. */
    Object getStatusListener();

    int getTransferMode();

    int getDataVersion();

    void setCompilationResult(CompilationResult result);

    void setLoadBlock(int loadBlock);
}
