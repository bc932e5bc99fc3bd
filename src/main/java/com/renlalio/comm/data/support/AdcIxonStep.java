/*
 * One step of a VPN connection request (reach the agent, open the tunnel, route the device...) and
 * its result. toString gives the HTML line the connection dialog logs for the step.
 */
package com.renlalio.comm.data.support;

public class AdcIxonStep
{
    public enum Result
    {
        UNKNOWN(false, "gray"), SUCCEEDED(true, "green"), FAILED(false, "red");

        private final boolean complete;
        private final String color;

        Result(boolean complete, String color)
        {
            this.complete = complete;
            this.color = color;
        }

        /**
         * Only a step that succeeded is complete; a failed step ends the request without
         * completing.
         */
        public boolean isComplete()
        {
            return this.complete;
        }
    }

    private final String description;
    private Result result = Result.UNKNOWN;

    public AdcIxonStep(String description)
    {
        this.description = description;
    }

    public Result getResult()
    {
        return this.result;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    @Override
    public String toString()
    {
        return "<span style='font-weight: normal; color:" + this.result.color + "'>" + this.description
                + ((this.result == Result.UNKNOWN) ? "" : (": " + this.result.name().toLowerCase()))
                + "</span>";
    }
}
