/*
 * Static lookups that turn a module or channel name into I/O point numbers, point descriptions,
 * labels and tags for high-speed and AMC hardware. Most methods first ask DeviceRegistry for a
 * high-speed module with that name. Only when none exists do they fall back to the project's
 * channel directory through findChannel, and they treat the channel found there as an AMC axis
 * setup. The map builders key descriptions by point number, and the label and tag finders read
 * from those maps. When nothing matches, list methods give an empty list or a one-element list
 * holding 0, the blank first point, and map builders give an empty map.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.HsItemKey;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class IoPointHelper
{
	/**
	 * Looks the name up in the project's channel directory and unwraps the key's item; an unknown
	 * name yields null, which every caller treats as no channel.
	 */
	private static HsNamedChannelDictionaryIfc findChannel(final String channelName)
	{
		HsItemKey key = (HsItemKey) ProjectContext.getChannelDirectory().get(channelName);
		
		return key != null ? key.getItem() : null;

	}
	
	/**
	 * Makes an exact, case-sensitive match against the registry's high-speed output module names;
	 * a null name returns false without reading the registry.
	 */
	public static boolean isHsoModule(final String moduleName) 
	{
		boolean found = false;
		if(moduleName != null)
			for(String s : DeviceRegistry.getInstance().getHsoModuleNames()) 
			{
				if(s.equals(moduleName))
					return true;
			}
		
		return found;
	}
	
	/**
	 * Uses the same scan as isHsoModule, against the high-speed input module names.
	 */
	public static boolean isHsiModule(final String moduleName) 
	{
		boolean found = false;
		if(moduleName != null)
			for(String s : DeviceRegistry.getInstance().getHsiModuleNames()) 
			{
				if(s.equals(moduleName))
					return true;
			}
		
		return found;
	}
	
	/**
	 * @return true if we are a Rollover or a Rotary axis
	 */
	public static boolean isRolloverOrRotary(final String channelName)
	{
		boolean result = false;
		
		HsNamedChannelDictionaryIfc channel = findChannel(channelName);
		if(channel != null)
		{
			// A high-speed channel reports its rollover option and an AMC axis its rotary mode;
			// any other channel type, or an unknown name, leaves the result false.
			if(channel instanceof AdcHsChannelSetup)
				result = ((AdcHsChannelSetup)channel).getRolloverOption();
			else if(channel instanceof AdcAmcAxisSetup)
				result = ((AdcAmcAxisSetup) channel).getRotaryMode();
		}
		return result;
		
	}
	
	/**
	 * A high-speed module supplies its own descriptions; otherwise the name is resolved as a
	 * channel and cast to an AMC axis setup. With neither, the result is Collections.emptyList(),
	 * which is immutable.
	 */
	public static List<String> getInputPointDescriptions(final String moduleName)
	{
		Object verboseMaybe = null;
		List<String> gpInputPoints = null;
		AdcHsModule module = DeviceRegistry.getInstance().getHsModule(moduleName);
		if (module != null)
		{
			gpInputPoints = module.getInputPointDescriptions();
		}
		else
		{
			//adcInstance can be RE or Amc channel name
			HsNamedChannelDictionaryIfc adcInstance =  findChannel(moduleName);
			if(adcInstance instanceof AdcAmcAxisSetup)
			{
				gpInputPoints = ((AdcAmcAxisSetup) adcInstance).getInputPointDescriptions();
			}
			else
				gpInputPoints = Collections.emptyList();
		}
		
		return gpInputPoints;
	}
	
	/**
	 * Always returns a fresh ArrayList copy, so callers may change it without touching the
	 * module's list or the AMC_INFO list.
	 */
	public static ArrayList<Integer> getGpInputPoints(final String moduleName)
	{
		Object moduleOrChannel = null;
		List<Integer> gpInputPoints = null;
		AdcHsModule module = DeviceRegistry.getInstance().getHsModule(moduleName);
		if(module == null)
		{
			//adcInstance can be RE or Amc channel name
			moduleOrChannel =  findChannel(moduleName);
		}
		else 
			moduleOrChannel = module;
		
		// Only a value that is an AdcAmcModule or an AMC axis setup takes the shared AMC_INFO list;
		// a high-speed module is read for its input point list, and anything else, such as an RE
		// channel, is treated as an unknown name.
		boolean isAmc = moduleOrChannel instanceof AdcAmcModule || moduleOrChannel instanceof AdcAmcAxisSetup;
		
		if (isAmc || moduleOrChannel instanceof AdcHsModule)
		{
			if (isAmc)
			{
				gpInputPoints = AdcAmcModule.AMC_INFO.getGPInputPoints();
			}
			else
				gpInputPoints = ((AdcHsModule) moduleOrChannel).getInputPointList();
		}
		//First GP is blank
		else
		{
			// An unknown name gives [0], the blank first GP entry.
			gpInputPoints = new ArrayList<Integer>();
			gpInputPoints.add(0);
		}

		return new ArrayList<Integer>(gpInputPoints);
	}
	
	
	/**
	 * Unlike getGpInputPoints, this has no channel fallback and returns whatever list the module
	 * hands back without copying it; an unknown name gives a new [0].
	 */
	public static ArrayList<Integer> getInputPointList(final String moduleName)
	{		
		AdcHsModule module = DeviceRegistry.getInstance().getHsModule(moduleName);
		Object verboseMaybe = null;
		ArrayList<Integer> gpInputPoints = null;
		if (module != null)
		{
			gpInputPoints = module.getInputPointList();
		}
		else
		{
			//First GP is blank
			gpInputPoints = new ArrayList<Integer>();
			gpInputPoints.add(0);
		}

		return gpInputPoints;
		
	}
	
	/**
	 * Forwards its flag as getInputPointMap's third argument, with the second argument fixed to
	 * false.
	 */
	public static Map<Integer, String> getInputPointDescriptionMap(final String inputChannel, boolean raw)
	{
		return getInputPointMap(inputChannel, false, raw);
	}
	
	/**
	 * Returns the AMC capture input whose description starts with the same three characters
	 * (XIn, YIn, ...); a "ZIn" description that matches none falls back to 3.
	 */
	private static Integer getInputPointIndex(String what)
	{
		// 0 doubles as not found. The first capture input, in key-set order, whose description
		// shares the three-character prefix wins. Both strings need at least three characters or
		// substring throws.
		Integer result = 0;
		Map<Integer, String> amcInputs = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions(true);
		for(Integer i : amcInputs.keySet())
		{
			String inputAxisLabel = amcInputs.get(i).substring(0,3); //Has XIn, YIn...
			String axisFromChannelName = what.substring(0,3);
			if(inputAxisLabel.equals(axisFromChannelName))
			{
				result = i;
				break;
			}
		}
		// For example, a "ZIn..." description with no matching ZIn capture description returns 3,
		// while any other unmatched prefix returns 0.
		if(result == 0)
		{
			if(what.substring(0,3).equals("ZIn"))
			{
				result = 3;
			}
		}
			
		return result;
		
		
	}
	
	/**
	 * For a high-speed module, each available GS input vector holds the map key at index 0 and the
	 * point index for getInputPointDescription at index 1, so a vector [5, 2] stores point 2's
	 * description under 5. For an AMC axis, each description is keyed by getInputPointIndex, so
	 * descriptions sharing a prefix overwrite each other and unmatched ones land on 0.
	 */
	public static Map<Integer, String> getInputPointMap(String inputChannel, boolean raw, boolean direction)
	{
		HashMap<Integer, String> inputPoints = new HashMap<Integer, String>();
		// See if it's an hs I/O module first
		try
		{
			AdcHsModule hsModule = DeviceRegistry.getInstance().getHsModule(inputChannel);
			if(hsModule != null)
			{
				AdcHsModule moduleSetup = hsModule;

				for(Vector<Integer> gsInput : moduleSetup.getAvailableGSInputs())
				{
					String description = moduleSetup.getInputPointDescription(gsInput.get(1), raw);
					inputPoints.put(gsInput.get(0), description);
				}	
			}
			else
			{
				HsNamedChannelDictionaryIfc channel = findChannel(inputChannel);
				if(channel != null)
				{
					List<String> amcInputs = ((AdcAmcAxisSetup) channel).getInputPointDescriptions(true, direction, raw);
					for(String what : amcInputs)
					{
						Integer position = getInputPointIndex(what);
						inputPoints.put(position, what);
					}
				}				
			}
		}
		catch(Exception ex)
		{

		}
		// Any exception ends the build silently, so the caller gets the entries added so far.
		return inputPoints;
	}
	
	public static Map<Integer, String> getOutputPointMap(String outputChannel)
	{
		return getOutputPointMapRaw(outputChannel, false);
	}
	
	
	/**
	 * Passes raw into buildOutputPointMap's second argument and fixes onlyUsedByUs to false.
	 */
	public static Map<Integer, String> getOutputPointMapRaw(String outputChannel, boolean raw)
	{
		return buildOutputPointMap(outputChannel, raw, false);
	}
	
	/**
	 * A high-speed module fills the map from its available GS outputs, with the key at index 0 and
	 * the point index at index 1. An AMC axis replaces the map with the one its setup returns.
	 * Exceptions are swallowed, leaving whatever was built.
	 */
	public static Map<Integer, String> buildOutputPointMap(String outputChannel, boolean direction, boolean onlyUsedByUs)
	{
		Map<Integer, String> outputPoints = new HashMap<Integer, String>();
		// See if it's an hs I/O module first
		try
		{
			AdcHsModule hsModule = DeviceRegistry.getInstance().getHsModule(outputChannel);
			if(hsModule != null)
			{
				AdcHsModule moduleSetup = hsModule;
				for(Vector<Integer> gsOutput : moduleSetup.getAvailableGSOutputs())
				{
					String description = moduleSetup.getOutputPointDescription(gsOutput.get(1), direction, onlyUsedByUs);
					outputPoints.put(gsOutput.get(0), description);
				}
			}
			else
			{
				HsNamedChannelDictionaryIfc channel = findChannel(outputChannel);
				if(channel != null)
				{
					outputPoints = ((AdcAmcAxisSetup) channel).getOutputPointDescriptionsMap(direction);
				}				
			}
				 
		}
		catch(Exception ex)
		{
			
		}
		return outputPoints;
	}
	
	/**
	 * Returns the first module in the project's module directory that contains the axis, or null.
	 */
	public static HsNamedModuleDictionaryIfc findNamedModule(String axisName)
	{
		return ProjectContext.getModuleDirectory().findModuleByAxis(axisName);
	}

	
	public static List<String> getOutputPointDescriptions(final String channel)
	{
		return getOutputPointDescriptionList(channel, true);
	}
	
	public static List<String> getOutputPointDescriptionList(final String channel, final boolean direction)
	{
		return buildOutputPointDescriptions(channel, direction, false);
	}
	
	/**
	 * Mirrors getInputPointDescriptions for outputs: it tries the high-speed module first, then
	 * the channel as an AMC axis, then an immutable empty list. onlyUsedByUs reaches both
	 * branches, but direction reaches only the AMC one.
	 */
	public static List<String> buildOutputPointDescriptions(final String channel, final boolean direction, final boolean onlyUsedByUs)
	{
		Object verboseMaybe = null;
		List<String> gpOutputPoints = null;
		HsNamedChannelDictionaryIfc adcInstance = null;
		AdcHsModule module = DeviceRegistry.getInstance().getHsModule(channel);
		if (module != null)
		{
			gpOutputPoints = module.getOutputPointDescriptions(onlyUsedByUs);
		}
		else
		{
			//adcInstance can be RE or Amc channel name
			adcInstance =  findChannel(channel);
			if(adcInstance instanceof AdcAmcAxisSetup)
			{
				gpOutputPoints = ((AdcAmcAxisSetup) adcInstance).getOutputPointDescriptions(direction, onlyUsedByUs);
			}
			else
				gpOutputPoints = Collections.emptyList();
			
		}
		
		return gpOutputPoints;
	}
	
	/**
	 * Reads the raw input map and resolves the description stored under inputNum through
	 * TagUtil.resolveTag, returning element 0 of its result. A missing point, or a null result,
	 * gives null.
	 */
	public static AdcAbstractTag findInputTag(String channel, int inputNum)
	{
		AdcAbstractTag result = null;
		
		Map<Integer, String> inputPoints = getInputPointMap(channel, true, false);
		for (Integer key : inputPoints.keySet())
		{
			// The Integer key is unboxed, so this is a numeric comparison and the scan amounts to
			// a get on inputNum.
			if (key == inputNum)
			{
				String desc = inputPoints.get(key);
				Object[] tag = TagUtil.resolveTag(desc, false);
				result = tag != null ? (AdcAbstractTag)tag[0] : null;
				break;
			}
		}
		
		return result; 
	}
	
	/**
	 * Works like findInputTag for outputs, using the output map built with its second flag set.
	 */
	public static AdcAbstractTag findOutputTag(String channel, int outputNum)
	{
		AdcAbstractTag result = null;
		
		Map<Integer, String> outputPoints = getOutputPointMapRaw(channel, true);
		for (Integer key : outputPoints.keySet())
		{
			if (key == outputNum)
			{
				String desc = outputPoints.get(key);
				Object[] tag = TagUtil.resolveTag(desc, false);
				result = tag != null ? (AdcAbstractTag)tag[0] : null;
				break;
			}
		}
		
		return result; 
	}
	
	/**
	 * @return name of the requested GPOut
	 */
	public static String getOutputPointLabel(String channel, int outnum)
	{
		return buildOutputPointLabel(channel, outnum, false);
	}
	
	/**
	 * @return name of the requested GPOut
	 */
	public static String buildOutputPointLabel(String channel, int outnum, boolean onlyUsedByUs)
	{
		// The defaults are built from the number: 7 gives "7: <Unavailable GP Output>" and 0 gives
		// "0: <None>". A description found in the map under that number replaces either default.
		String result = new String(outnum + ": <Unavailable GP Output>");
		if(outnum == 0)
			result = new String(outnum + ": <None>");
		
		// onlyUsedByUs selects a map restricted to our outputs; otherwise the plain output map is
		// used.
		Map<Integer, String> outputPoints = onlyUsedByUs ? buildOutputPointMap(channel, false, true) : getOutputPointMap(channel);
		for (Integer key : outputPoints.keySet())
		{
			if (key == outnum)
			{
				result = outputPoints.get(key);
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * @return name of the requested GPIn
	 */
	public static String getInputPointLabel(String channel, int innum)
	{
		// Uses the same defaults as the output label, so 4 gives "4: <Unavailable GP Input>", and
		// an entry for that number in the non-raw description map overrides it.
		String result = new String(innum + ": <Unavailable GP Input>");
		if(innum == 0)
			result = new String(innum + ": <None>");
		
		Map<Integer, String> inputPoints = getInputPointDescriptionMap(channel, false);
		for (Integer key : inputPoints.keySet())
		{
			if (key == innum)
			{
				result = inputPoints.get(key);
				break;
			}
		}
		
		return result;
		
	}
	
	/**
	 * For a high-speed output channel the list is [positive limit, negative limit] in that order;
	 * any other channel or an unknown name gives [0].
	 */
	public static ArrayList<Integer> getLimitInputs(String outputChannelName)
	{
		ArrayList<Integer> result = new ArrayList<Integer>();

		HsNamedChannelDictionaryIfc channel = findChannel(outputChannelName);
		if(channel != null && channel instanceof AdcHsOutputChannelSetup)
		{
			result.add(((AdcHsOutputChannelSetup)channel).getPositiveLimitInput());
			result.add(((AdcHsOutputChannelSetup)channel).getNegativeLimitInput());
		}
		//First GP is blank
		else
		{
			result = new ArrayList<Integer>();
			result.add(0);
		}
		
		return result;
	}
	
	/**
	 * Looks the module up by axis name. A high-speed output module offers its GP inputs minus the
	 * axis's limit inputs, in their original order. An AMC module offers every capture input
	 * number. Anything else, or no module, gives [0].
	 */
	public static ArrayList<Integer> getFreeInputPoints(String forModuleAxis)
	{
		ArrayList<Integer> result = new ArrayList<Integer>();
		AdcHsModule module = (AdcHsModule) IoPointHelper.findNamedModule(forModuleAxis);
		if(module != null)
		{
			if(module instanceof AdcHsOutputModule)
			{
				ArrayList<Integer> gpInputs = module.getInputPointList();
				ArrayList<Integer> limitInputs = IoPointHelper.getLimitInputs(forModuleAxis);
				//Strip out limit inputs
				for(Integer i : gpInputs)
				{
					boolean found = false;
					for(Integer j : limitInputs)
					{
						if(j == i)
						{
							found = true;
							break;
						}
					}
					if(found == false)
					{
						result.add(i);
					}
				}
			}
			else if(module instanceof AdcAmcModule)
			{
				Map<Integer, String> inputDescs = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions();
				for(Integer j : inputDescs.keySet())
				{
					result.add(j);
				}
				
			}
			else
			{
				//Can't think of anything else with free inputs
				result = new ArrayList<Integer>();
				result.add(0);
				
			}
		}
		else
		{
			result = new ArrayList<Integer>();
			result.add(0);
		}
		return result;
	}
	
	
	/**
	 * Joins the limit inputs of channels 1 and 2 and scans them for forAxis. A null module, or any
	 * exception while reading the channel setups, leaves the result false.
	 */
	public static boolean usesAsLimitInput(AdcHsModule inModule, Object forAxis)
	{
		boolean result = false;
		//An axis with limits
		if(inModule != null)
		{
			try
			{
				ArrayList<Integer> limits1 = getLimitInputs(inModule.getCh1Setup().getChannelName());
				ArrayList<Integer> limits2 = getLimitInputs(inModule.getCh2Setup().getChannelName());
				
				// limits1 is a new list built by getLimitInputs on each call, so appending to it
				// alters nothing shared.
				limits1.addAll(limits2);
				for(Integer limitInput : limits1)
				{
					if(limitInput == forAxis)
					{
						result = true;
						break;
					}
				}
			}
			catch(Exception e)
			{

			}
		}
		
		return result;
	}
	
	public static String getDirectionLabel(int dir)
	{
		return buildDirectionLabel(dir, true);
	}
	
	/**
	 * Value 2 is the only case that depends on the flag; values outside 0 to 3 give "N/A".
	 */
	public static String buildDirectionLabel(int dir, boolean isTargetSign)
	{
		String result = "";
		
		switch(dir)
		{
			case 0:
				result = "Negative";
				break;
			case 1:
				result = "Positive";
				break;
			case 2:
				result = isTargetSign ? "Use Target Sign" : "Use Velocity Sign";
				break;
			case 3:
				result = "Shortest";
				break;
			default:
				result = "N/A";
				break;
		}
		
		
		return result;
	}
	
	public static boolean hasChannel(String name)
	{
		return findChannel(name) != null;
	}
	
	/**
	 * A high-speed module lists its named channels in array order. Otherwise an AMC module with
	 * that name lists its axis names in its axes setup map's iteration order. An unknown name
	 * gives an empty list.
	 */
	public static ArrayList<String> getAxisNames(String forModule)
	{
		ArrayList<String> result = new ArrayList<String>();
		AdcHsModule module = DeviceRegistry.getInstance().getHsModule(forModule);
		if(module != null)
			Arrays.asList(module.getNamedChannels()).forEach(ch -> result.add(ch.getChannelName()));
		else
		{
			AdcAmcModule amcModule = DeviceRegistry.getInstance().getAmcModule(forModule);
			if(amcModule != null) 
				amcModule.getAxesSetup().forEach((num, ch) -> result.add(ch.getAxisName()));
		}
		
		return result;
	}
	
	/**
	 * Concatenates axis names module by module in registry order, keeping duplicates.
	 */
	public static ArrayList<String> getHsoAxisNames()
	{
		ArrayList<String> result = new ArrayList<String>();
		
		for(String s : DeviceRegistry.getInstance().getHsoModuleNames())
		{
			result.addAll(getAxisNames(s));
		}
		
		return result;
		
	}
	
	public static ArrayList<String> getHsiAxisNames()
	{
		ArrayList<String> result = new ArrayList<String>();
		
		for(String s : DeviceRegistry.getInstance().getHsiModuleNames())
		{
			result.addAll(getAxisNames(s));
		}
		
		return result;
		
	}
	
	/**
	 * Input module axes come before output module axes.
	 */
	public static ArrayList<String> getAllAxisNames()
	{
		ArrayList<String> result = new ArrayList<String>();
		result.addAll(getHsiAxisNames());
		result.addAll(getHsoAxisNames());
		
		return result;
	}
	
	public static String getOutputActionLabel(int outputAction)
	{
		return buildOutputActionLabel(outputAction, true);
	}
	
	/**
	 * Any value other than 0 to 3 gives "<unknown>" for display, or an empty string when gui is
	 * false.
	 */
	public static String buildOutputActionLabel(int outputAction, boolean gui)
	{
		String result = gui ? "<unknown>" : "";
		switch (outputAction)
		{
			case 0:
				result = "Turn On Output";
				break;
			case 1:
				result = "Turn Off Output";
				break;
			case 2:
				result = "Pulse On Output";
				break;
			case 3:
				result = "Pulse Off Output";
				break;
			default:
			break;
		}
		return result;
	}
	
	/**
	 * Walks every axis name, maps each to its module and compares the registry's location array,
	 * read as rack, slot and position at indexes 0 to 2. It returns the first module that matches
	 * all three, or null; a module with several axes may be checked more than once.
	 */
	public static AdcHsModule findModuleAtLocation(int rack, int slot, int position)
	{
		AdcHsModule result = null;
		for(String s : getAllAxisNames())
		{
			AdcHsModule module = (AdcHsModule) IoPointHelper.findNamedModule(s);
			if(module == null)
				continue;
			int[] where = DeviceRegistry.getInstance().getHsModuleLocation(module);
			if( (where[0] == rack) && (where[1] == slot) && (where[2] == (position)) )
			{
				result = module;
				break;
			}
		}
		
		return result;
	}
	
}
