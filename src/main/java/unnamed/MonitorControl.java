package unnamed;

/**
 * This interface represents a control in the editor that can function as a monitor source (i.e. it
 * can be selected and de-selected as the monitor source using the button).
 * 
 */
public interface MonitorControl
{
    /** @return  true if the control should be set to monitor whenever the program is online */
    public boolean isMonitoring ();
    
    /** Turns monitoring on or off for this control
     * @param enable  true if monitoring should be turned on, false if it should be turned off
     */
    public void setMonitoring (boolean enable);

    /** @return  true if the control is monitoring now; the same as isMonitoring unless overridden */
    public default boolean isMonitored ()
    {
        return isMonitoring ();
    }
    
    /** This is the method that must be called from the owning editor pane whenever the monitor panel is
     * selected or deselected, to set the monitor status.
     * 
     * @param enabled    true if monitoring should be allowed, false if it should be disallowed
     * @param shown      true if the tab became selected, in which case the monitoring button should be enabled
     */
    public void updateMonitoring (boolean enabled, boolean shown);

    /** Set the refresh rate for the data values in the control.
     * @param rate   the refresh rate
     */
    public void setRate (float rate);
}
