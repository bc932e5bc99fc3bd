/*
 * Asks a connected project link to locate a file by name and reports the outcome to a
 * PropertyChangeListener as a "FindFile" event. run sends the request with this object as the
 * reply handler; handleReply stores the returned handle and then notifies the listener.
 * getFileHandle is meaningful only after that notification.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.common.model.project.AdcProjectLink;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import unnamed.Command;
import unnamed.DisconnectRequest2;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.Request;

public class FindFileTask
        implements Runnable, ReplyHandler {
    private AdcProjectLink projectLink;
    private String fileName;
    private int fileHandle;
    private PropertyChangeListener changeListener;

    public FindFileTask(AdcProjectLink projectLink, String fileName, PropertyChangeListener changeListener) {
        this.projectLink = projectLink;
        this.fileName = fileName;
        this.changeListener = changeListener;
    }

    @Override
    public void run() {
        // Without a link no request is sent and the listener is told at once, with a null new
        // value instead of a status.
        if (projectLink == null) {
            changeListener.propertyChange(new PropertyChangeEvent(this, "FindFile", null, null));
            return;
        }
        DisconnectRequest2 disconnectRequest = new DisconnectRequest2();
        Vector params = new Vector();
        params.add(fileName);
        // The file name is the only request parameter; the reply comes back through handleReply.
        disconnectRequest.sendRequest(
                new Request(projectLink, Command.CommandType.FIND_FILE, params, this));
    }

    @Override
    public void handleReply(Object source, Reply reply) {
        int status = reply.getStatus();
        Vector results = (Vector)reply.getData();
        // The first result element is taken as the handle; an empty or missing result leaves the
        // handle as it was, 0 if never set.
        if (results != null && !results.isEmpty()) {
            this.fileHandle = ((Integer)results.get(0)).intValue();
        }
        // The reply status is the event's new value, so the listener can check it before reading
        // getFileHandle.
        PropertyChangeEvent evt = new PropertyChangeEvent(this, "FindFile", null, Integer.valueOf(status));
        this.changeListener.propertyChange(evt);
    }

    public int getFileHandle() {
        return this.fileHandle;
    }
}
