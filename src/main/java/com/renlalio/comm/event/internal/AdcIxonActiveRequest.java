/*
 * The VPN connection request the remote access client is working on: the company and agent it
 * connects to and the steps it has taken so far, in order.
 */
package com.renlalio.comm.event.internal;

import java.util.List;
import java.util.Objects;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.comm.data.support.AdcIxonStep;

public class AdcIxonActiveRequest
{
    private final String companyId;
    private final String agentId;
    private final List<AdcIxonStep> steps;

    public AdcIxonActiveRequest(AdcCompany company, AdcAgent agent, List<AdcIxonStep> steps)
    {
        this.companyId = company.getPublicId();
        this.agentId = agent.getPublicId();
        this.steps = steps;
    }

    public List<AdcIxonStep> getSteps()
    {
        return this.steps;
    }

    /**
     * Determine if this request connects to the company and agent of the given VPN link.
     *
     * @param link The link
     *
     * @return False for a link without company or agent
     */
    public boolean matches(ProjectLink link)
    {
        return link != null && link.getCompany() != null && link.getAgent() != null
                && Objects.equals(this.companyId, link.getCompany().getPublicId())
                && Objects.equals(this.agentId, link.getAgent().getPublicId());
    }
}
