/*
 * Builds the editable GS20 communication parameter rows for a PAC drive and gives them to a
 * ParamTable2. Each parameter becomes a ParamItem that pairs the current value from the
 * AdcGs20CommData getter with its allowed minimum and maximum. Each item also gets three display
 * strings looked up in the AdcGs20Config label bundle, a fixed internal name, and, for two of
 * them, links to each other. The items are collected in display order, padded with blank rows, and
 * handed over in a single setItems call; the ParamTable argument is not touched.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.ParamTable2;
import com.renlalio.common.model.plc.gs20.AdcGs20CommData;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * This class provides methods for building PAC Drive parameter tables.
 */
public class DriveParamTableBuilder {

	/**
	 * Builds the list of GS20 communication parameter items and hands it to
	 * the second table.
	 * @param _paramTab first table (not filled here)
	 * @param _paramTab2 table that receives the parameter items
	 * @param _adcMod AdcGs20CommData object for which to build the items.
	 */
	private static void buildGs20Params(ParamTable _paramTab, 
											 ParamTable2 _paramTab2, 
											 AdcGs20CommData _adcMod) {
		// Raw Vector whose insertion order is the row order the table receives, so a new parameter
		// block goes where its row should appear.
		Vector allParams = new Vector();

		{
			// P9.00
			ParamItem item = new ParamItem(_adcMod.getCommAddress(), 1, 254);
			// Holds the text ResourceLoader returns for the key, not the key itself; every key in
			// a block follows the pattern code, code_ITEM, code_RANGE.
			item.titleKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_00");
			item.itemKey  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_00_ITEM");
			item.rangeKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_00_RANGE");
			// Unlike the three label strings, the internal name is a literal and stays the same
			// whatever the bundle holds.
			item.name = "CommAddress";
			// P9.00 and P9.35 name each other as related, and both accept 1 to 254, so a change to
			// this link should also be made in the P9.35 block.
			item.relatedParams = new String[] { "P9.35" };
			allParams.add(item);
		}

		{
			// P9.01
			ParamItem item = new ParamItem(_adcMod.getTransmissionSpeed(), 4.8, 115.2, 10);
			// Fractional ranges such as 4.8 to 115.2 here, and the two timeouts below, use the
			// four-argument constructor with 10, while whole-number ranges use three arguments.
			item.titleKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_01");
			item.itemKey  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_01_ITEM");
			item.rangeKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_01_RANGE");
			item.name = "TransmissionSpeed";
			allParams.add(item);
		}

		{
			// P9.02
			ParamItem item = new ParamItem(_adcMod.getTransmissionFault(), 0, 3);
			item.titleKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_02");
			item.itemKey  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_02_ITEM");
			item.rangeKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_02_RANGE");
			item.name = "TransmissionFault";
			allParams.add(item);
		}

		{
			// P9.03
			ParamItem item = new ParamItem(_adcMod.getCommTimeout(), 0.0, 100.0, 10);
			item.titleKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_03");
			item.itemKey  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_03_ITEM");
			item.rangeKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_03_RANGE");
			item.name = "CommTimeout";
			allParams.add(item);
		}

		{
			// P9.04
			ParamItem item = new ParamItem(_adcMod.getCommProtocol(), 1, 17);
			item.titleKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_04");
			item.itemKey  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_04_ITEM");
			item.rangeKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_04_RANGE");
			item.name = "CommProtocol";
			allParams.add(item);
		}

		{
			// P9.09
			ParamItem item = new ParamItem(_adcMod.getResponseDelay(), 0.0, 200.0, 10);
			// Same four-argument form as P9.03, with an upper bound of 200.0 instead of 100.0.
			item.titleKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_09");
			item.itemKey  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_09_ITEM");
			item.rangeKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_09_RANGE");
			item.name = "ResponseDelay";
			allParams.add(item);
		}

		{
			// P9.33
			ParamItem item = new ParamItem(_adcMod.getPlcForceZero(), 0, 65535);
			// 0 to 65535 spans every unsigned 16-bit value, so this bound rejects nothing that
			// fits in one 16-bit word.
			item.titleKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_33");
			item.itemKey  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_33_ITEM");
			item.rangeKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_33_RANGE");
			item.name = "PlcForceZero";
			allParams.add(item);
		}

		{
			// P9.35
			ParamItem item = new ParamItem(_adcMod.getPlcAddress(), 1, 254);
			item.titleKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_35");
			item.itemKey  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_35_ITEM");
			item.rangeKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_35_RANGE");
			item.name = "PlcAddress";
			// Reverse link to P9.00, which completes the pair set up in the first block.
			item.relatedParams = new String[] { "P9.00" };
			allParams.add(item);
		}

		{
			// P9.93
			ParamItem item = new ParamItem(_adcMod.getEnetIpFault(), 0, 3);
			item.titleKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_93");
			item.itemKey  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_93_ITEM");
			item.rangeKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_93_RANGE");
			item.name = "EnetIpFault";
			allParams.add(item);
		}

		{
			// P9.94
			ParamItem item = new ParamItem(_adcMod.getEnetIpTimeout(), 0, 1);
			// Only 0 and 1 are accepted, so this row has exactly two choices.
			item.titleKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_94");
			item.itemKey  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_94_ITEM");
			item.rangeKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_94_RANGE");
			item.name = "EnetIpTimeout";
			allParams.add(item);
		}

		{
			// P9.95
			ParamItem item = new ParamItem(_adcMod.getEnetIpTimeoutDuration(), 0.1, 60.0, 10);
			// The lower bound is 0.1 rather than 0, so a duration of zero falls outside the range.
			item.titleKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_95");
			item.itemKey  =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_95_ITEM");
			item.rangeKey =
				ResourceLoader.getString("apps/uilabels/AdcGs20Config", "P9_95_RANGE");
			item.name = "EnetIpTimeoutDuration";
			allParams.add(item);
		}

		// Add some blank rows
		allParams.addAll(ParamItem.createEmptyItems(10));

		// The list passed here holds the eleven parameter rows followed by the ten blank rows from
		// createEmptyItems.
		_paramTab2.setItems(allParams);
	}
}
