/*
 * The view a chassis panel is shown in; it answers for the PLC and the group of the panel's
 * chassis and keeps the module dialogs the panel opens.
 */
package com.renlalio.apps.pac.plc.view;

interface PanelContext extends PlcGroupView {
}
