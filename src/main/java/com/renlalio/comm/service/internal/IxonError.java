/*
 * One error entry of a failed remote access service call, such as a refused login: its status code
 * and message. A ResponseException carries them in an AdcResponseArray.
 */
package com.renlalio.comm.service.internal;

public class IxonError
{
    private final int status;
    private final String message;

    public IxonError(int status, String message)
    {
        this.status = status;
        this.message = message;
    }

    public String getMessage()
    {
        return this.message;
    }

    @Override
    public String toString()
    {
        return this.status + ": " + this.message;
    }
}
