/*
 * The data blocks the PLC offers as an EtherNet/IP adapter, one report per block: its id and
 * name, and for its input and output data groups whether they are enabled, their size in
 * elements and the tag array that holds the data.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataBlock;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataGroup;
import com.renlalio.common.model.plc.AdcInternalServerModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.ArrayList;
import java.util.List;

public class EipAdapterReport extends AnalogyReportBase {

    EipAdapterReport(Object... values) {
        super(values);
    }

    public static String[] getColumnHeaders() {
        return new String[] {"Block", "Name", "Input Enabled", "Input Size", "Input Data", "Output Enabled", "Output Size", "Output Data"};
    }

    public static Integer[] getColumnWidths() {
        return new Integer[] {6, 18, 9, 8, 20, 9, 8, 20};
    }

    public static List<EipAdapterReport> forPlc(AdcPlc plc) {
        List<EipAdapterReport> reports = new ArrayList<>();
        if (plc.getInternalServers() == null) {
            return reports;
        }
        for (AdcInternalServerModule server : plc.getInternalServers()) {
            if (server instanceof AdcEthernetIPServer && ((AdcEthernetIPServer) server).getEnable()) {
                for (AdcEthernetIPServerDataBlock block : ((AdcEthernetIPServer) server).getDataBlocks()) {
                    AdcEthernetIPServerDataGroup in = block.getInputDataGroup();
                    AdcEthernetIPServerDataGroup out = block.getOutputDataGroup();
                    reports.add(new EipAdapterReport(block.getBlockId(), block.getName(),
                            in != null && in.getEnable(), in == null ? null : in.getNumberElements(), in == null ? null : in.getDataArray(),
                            out != null && out.getEnable(), out == null ? null : out.getNumberElements(), out == null ? null : out.getDataArray()));
                }
            }
        }
        return reports;
    }
}
