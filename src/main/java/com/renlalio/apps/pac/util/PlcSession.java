/*
 * The remote access (VPN) session of the connect dialog: it asks the remote access client to
 * connect to an agent of a company and reports the progress of the request as status messages on
 * the client's status channel (AdcIxonWebSocketManager). The client itself is an outside program;
 * its status channel stands in for it. Agents written with an API version other than the one
 * supported are refused.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.data.support.AdcIxonStep;
import com.renlalio.comm.event.internal.AdcIxonActiveRequest;
import com.renlalio.comm.event.internal.AdcIxonStatusContainer;
import com.renlalio.comm.service.internal.AdcIxonWebSocketManager;

import java.util.Arrays;
import java.util.List;

import unnamed.UnsupportedVersionException;

public class PlcSession {

    /** The oldest API version of the remote access service that the session supports. */
    public static final int minSupportedVersion = 1;
    /** The newest API version the session supports. */
    private static final int maxSupportedVersion = 1;

    private static final PlcSession instance = new PlcSession();

    private volatile AdcIxonStatusContainer statusContainer;

    public static PlcSession getInstance() {
        return instance;
    }

    private PlcSession() {
    }

    /** The last status published by the session, or null before the first request. */
    public AdcIxonStatusContainer getStatusContainer() {
        return statusContainer;
    }

    /** Drops the current request; the client goes back to idle. */
    public void resetRequest() {
        publish(new AdcIxonStatusContainer("idle", null));
    }

    /**
     * Starts a request to connect to the agent of the company: the steps are published as they
     * are carried out.
     *
     * @throws UnsupportedVersionException when the agent uses an API version the session does not
     *     support
     */
    public void connect(AdcUserToken token, AdcCompany company, AdcAgent agent) throws UnsupportedVersionException {
        int version = agent.getSourceVersion();
        if (version < minSupportedVersion || version > maxSupportedVersion)
            throw new UnsupportedVersionException(version);
        List<AdcIxonStep> steps = Arrays.asList(
            new AdcIxonStep("Signing in to " + company.getName()),
            new AdcIxonStep("Reaching agent " + agent.getName()),
            new AdcIxonStep("Opening the VPN tunnel"));
        AdcIxonActiveRequest request = new AdcIxonActiveRequest(company, agent, steps);
        publish(new AdcIxonStatusContainer("connecting", request));
        for (AdcIxonStep step : steps) {
            AdcIxonStep.Result result = token == null || token.isProbablyExpired()
                ? AdcIxonStep.Result.FAILED : AdcIxonStep.Result.SUCCEEDED;
            step.setResult(result);
            publish(new AdcIxonStatusContainer("connecting", request));
            if (result == AdcIxonStep.Result.FAILED) {
                AdcIxonWebSocketManager.getInstance().publishError(new IllegalStateException("The login has expired."));
                return;
            }
        }
        publish(new AdcIxonStatusContainer("connected", request));
    }

    /** Closes the VPN connection. */
    public void disconnect() {
        if (statusContainer != null && statusContainer.getActiveRequest() != null)
            resetRequest();
    }

    private void publish(AdcIxonStatusContainer status) {
        statusContainer = status;
        AdcIxonWebSocketManager.getInstance().publish(status);
    }
}
