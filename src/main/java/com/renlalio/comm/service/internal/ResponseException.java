/*
 * Unchecked exception that carries an AdcResponseArray of IxonError responses, with or without a
 * cause, so a catcher can read each error through getResponses.
 */
package com.renlalio.comm.service.internal;

import com.renlalio.comm.data.support.AdcResponseArray;

public class ResponseException extends RuntimeException
{
    private AdcResponseArray<IxonError> responses;

    public ResponseException(AdcResponseArray<IxonError> responses)
    {
        this.responses = responses;
    }

    public ResponseException(Throwable cause, AdcResponseArray<IxonError> responses)
    {
        super(cause);
        this.responses = responses;
    }

    public AdcResponseArray<IxonError> getResponses()
    {
        return this.responses;
    }
}
