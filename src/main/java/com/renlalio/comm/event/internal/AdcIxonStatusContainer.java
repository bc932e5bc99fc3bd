/*
 * A status message of the remote access client: its connection status ("idle", "connecting" or
 * "connected") and the request it is working on, if any.
 */
package com.renlalio.comm.event.internal;

public class AdcIxonStatusContainer
{
    private final String status;
    private final AdcIxonActiveRequest activeRequest;

    public AdcIxonStatusContainer(String status, AdcIxonActiveRequest activeRequest)
    {
        this.status = status;
        this.activeRequest = activeRequest;
    }

    public String getStatus()
    {
        return this.status;
    }

    public AdcIxonActiveRequest getActiveRequest()
    {
        return this.activeRequest;
    }
}
