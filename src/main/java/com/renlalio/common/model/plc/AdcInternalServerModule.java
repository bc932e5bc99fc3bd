/*
 * Base for modules that act as internal servers and expose named tags. The module id is taken from
 * the server id, and subclasses supply the server type, names and tag list.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.pac.plc.NamedTaggedModule;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;

abstract public class AdcInternalServerModule extends AdcModule implements NamedTaggedModule
{
    /**
     * These are public static but not final, so any code can reassign them for every user of the
     * class.
     */
    public static int serverTypeOne = 1;
    public static int serverTypeThree = 3;
    public static int serverModeOne = 1;
    public static int serverModeTwo = 2;
    public static int serverModeThree = 3;

    /** The server type the EtherNet/IP server reports. */
    public static final int EIP_SERVER = 1;

    /** @return the server's id number, also used as the module id number */
    public abstract int getServerIdNumber();
    @Override
    public int getIdNumber() { return this.getServerIdNumber(); }
    public abstract int serverType();
    @Override
    public abstract String getName();
    public abstract String getName(int i);
    @Override
    public abstract ArrayList<AdcDataOperand> getTags();
}
