/*
 * A file transfer with a controller: the controller's link (the host), the listener of its status
 * events, the project it carries and the state of the transfer, plus what the transfer context
 * keeps for the later steps of a project transfer.
 */
package com.renlalio.common.model.ftp;

import unnamed.StatusListener;
import unnamed.TransferTarget;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;

import unnamed.CompilationResult;

/**
 * File transfer with a controller.
 */
public class FtpTransfer implements TransferTarget {
    private AdcProjectLink host;
    private Object statusListener;
    private AdcProject project;
    private int transferMode;
    private CompilationResult compilationResult;
    private int loadBlock;
    private int state;

    public AdcProjectLink getHost() {
        return host;
    }

    public void setHost(AdcProjectLink host) {
        this.host = host;
    }

    @Override
    public Object getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(Object statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public AdcProject getProject() {
        return project;
    }

    public void setProject(AdcProject project) {
        this.project = project;
    }

    @Override
    public AdcProjectLink getProjectLink() {
        return host;
    }

    /** Sends the transfer's status events to the session. */
    @Override
    public void attach(StatusListener session) {
        this.statusListener = session;
    }

    @Override
    public int getTransferMode() {
        return transferMode;
    }

    public void setTransferMode(int transferMode) {
        this.transferMode = transferMode;
    }

    /** The project data version the controller reports, 0 without a link. */
    @Override
    public int getDataVersion() {
        return host != null ? host.getProjectVersion() : 0;
    }

    public CompilationResult getCompilationResult() {
        return compilationResult;
    }

    @Override
    public void setCompilationResult(CompilationResult result) {
        compilationResult = result;
    }

    public int getLoadBlock() {
        return loadBlock;
    }

    @Override
    public void setLoadBlock(int loadBlock) {
        this.loadBlock = loadBlock;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
