/*
 * Models a controller's Proto X network as a collection of groups, each built on one chassis whose
 * first admin module is a coupler, and answers the fixed questions ControllerSystem asks about
 * this system kind. Work over the groups builds a new PxSystem instead of changing this one:
 * organize rebuilds each group, and resolve resolves each group's first chassis, stamps its
 * coupler with the group number and gathers failures from every group. Those failures go into
 * three exception types, and only one is thrown, in a fixed order. Capacity limits are measured
 * when PxCapacityLimit is built from the hosting CPU and only reported later by its validate
 * methods. The error types print zero-based terminal positions as one-based text for the user.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.LocationSource;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.SystemCatalog;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * PLC system modeling a collection of Proto X groups. Each group is built
 * from a coupler module followed by its terminals.
 */
public class PxSystem extends ControllerSystem {
	@Override
	public SystemCatalog.SystemKind getDiscoveryType() { return SystemCatalog.SystemKind.PX; }

	@Override
	public String getGroupNumQueryTitle() { return "Add Protos X Group"; }

	@Override
	public String getDropAreaTitle() { return "Protos X Group [ ]"; }

	@Override
	public String getDropAreaText() { return "[+] Drop Protos X Coupler Here"; }

	@Override
	public int getDropAreaHeight() { return 340; }

	@Override
	public Class<? extends LocationSource> getModuleType() { return PxModule.class; }

	@Override
	public Class<? extends AdcModule> getCpuModuleType() { return PxCouplerModule.class; }

	@Override
	public Class<? extends AdcModule> getBlockEndModuleType() { return AdcModule_PX_901.class; }

	/**
	 * Proto X networks support multiple groups.
	 */
	@Override
	public boolean containsMultiple() { return true; }

	/**
	 * Proto X modules are not native modules residing directly on the PLC.
	 */
	@Override
	public boolean isNative() { return false; }

	/**
	 * Modules on a Protos X network are not hot swappable.
	 */
	@Override
	public boolean isHotSwappable() { return false; }

	/**
	 * Proto X groups can be reorganized.
	 */
	@Override
	public boolean isOrganizable() { return true; }

	@Override
	public boolean isSupported(AdcCpuModule module) {
		// Support is decided wholly by the CPU module's own supportsPx answer.
		return module.supportsPx();
	}

	/**
	 * Tests whether the model definition is one of the Proto X coupler types
	 * (BC1 or BC2).
	 */
	@Override
	public boolean isCpuType(AdcModuleDefine.ModelDef model) {
		// Anything that is not a PxModelDef gets a null type here, so it fails both comparisons
		// and is reported as not a coupler.
		AdcModuleDefine.PxModelDef.StackType moduleType = (model instanceof AdcModuleDefine.PxModelDef ?
				((AdcModuleDefine.PxModelDef)model).getFormType() : null);
		return (moduleType == AdcModuleDefine.PxModelDef.StackType.PX_BC1 ||
				moduleType == AdcModuleDefine.PxModelDef.StackType.PX_BC2);
	}

	@Override
	public int getMinGroupNumber() { return 1; }

	/**
	 * Group numbers run from 1 to 99 inclusive; how many groups a CPU may hold comes separately
	 * from getMaxNumGroups.
	 */
	@Override
	public int getMaxGroupNumber() { return 99; }

	@Override
	public int getMaxNumGroups(AdcCpuModule processor) {
		// A CPU that doesn't implement RemoteInterface reports a maximum of zero Proto X groups.
		return (processor instanceof AdcCpuModule.RemoteInterface ?
				((AdcCpuModule.RemoteInterface)processor).getMaxNumPxGroups() : 0);
	}

	/**
	 * Gets an object for tracking Proto X system data resources.
	 * @param processor the CPU hosting the Proto X system
	 * @return an object for tracking system usage of this processor
	 */
	@Override
	public ResourceUsageKeeper getResourceUsageKeeper(AdcCpuModule processor) {
		// Every getResourceLimit call builds a new PxCapacityLimit, so the counts come from the
		// groups present at that call. Usage itself is not kept: the getter returns null and the
		// setter ignores its argument, so all checks rest on the limit.
		return new ResourceUsageKeeper() {
			@Override
			public ResourceLimit getResourceLimit() {
				return new PxCapacityLimit(processor);
			}

			@Override
			public ResourceUsage getResourceUsage() {
				return null;
			}

			@Override
			public void setResourceUsage(ResourceUsage currentUsage) {
			}
		};
	}

	/**
	 * The group numbers a group now numbered currentGroupNumber may take: its own and every number
	 * no other group uses, in ascending order.
	 */
	public List<Integer> getAvailableGroupNumbers(int currentGroupNumber) {
		List<Integer> numbers = new ArrayList<>();
		for (int n = getMinGroupNumber(); n <= getMaxGroupNumber(); n++) {
			if (n == currentGroupNumber || getGroup(n) == null)
				numbers.add(n);
		}
		return numbers;
	}

	@Override
	public SortedMap<Integer, AdcTag> getTags(AdcModule module, AdcProject project) {
		// The module must be a PxModule, or this cast throws ClassCastException.
		PxModule moduleComponent = (PxModule)module;
		SortedMap<Integer, AdcTag> dataTags = new TreeMap<>();
		// Each tag is keyed by its index in the project, so the map yields tags in ascending index
		// order; two tags with the same index leave only the later one.
		for (AdcTag tag : moduleComponent.getTags(project.getTagnameDictionary()))
			dataTags.put(project.findTagIndex(tag), tag);
		return dataTags;
	}

	@Override
	public PxSystem organize(boolean force) {
		// reorganize each group into a new system
		PxSystem organizedSystem = new PxSystem();
		// Groups are organized in iteration order and each result is added to the new system; this
		// system's own group list is not changed here.
		for (AdcBaseGroup group : this)
			organizedSystem.add(((PxGroup)group).organize(force));
		return organizedSystem;
	}

	@Override
	public void submit(AdcPlc plc) {
		plc.setPxSystem(this);
	}

	/**
	 * Tests if any of the Proto X groups contained in this system needs
	 * resolution.
	 * @return  true if at least one Proto X group needs resolution, false if
	 * wholly resolved
	 */
	public boolean needsResolution() {
		// Returns at the first group that needs resolution, so later groups are not asked.
		for (AdcBaseGroup group : this)
			if (((PxGroup)group).needsResolution())
				return true;
		return false;
	}

	/**
	 * Resolves the chassis of every group into a new system, assigning each
	 * resolved coupler its group number.
	 * @return a new system with only resolved Proto X modules
	 * @throws IllegalStackingInSystemException if any group contains illegally
	 * positioned terminals
	 * @throws UnresolvedSystemException if any group contains unresolved
	 * terminals
	 * @throws SystemResourceUsageException if any group exceeds a resource
	 * limit
	 */
	public PxSystem resolve() throws UnresolvedSystemException,
			IllegalStackingInSystemException, SystemResourceUsageException {
		// Every group is attempted and its failure recorded, so one bad group doesn't stop the
		// others being checked. Only one exception is thrown, in this order: unresolved terminals,
		// then illegal stacking, then resource limits. Example: if group 2 has unresolved
		// terminals and group 5 exceeds a limit, only the UnresolvedSystemException is thrown and
		// group 5's messages are dropped.
		UnresolvedSystemException unhandledErrors = new UnresolvedSystemException();
		IllegalStackingInSystemException unloadableErrors = new IllegalStackingInSystemException();
		SystemResourceUsageException resourceErrors = new SystemResourceUsageException();

		// resolve the chassis of each group
		PxSystem resolvedSystem = new PxSystem();
		for (AdcBaseGroup group : this) {
			int groupNum = group.getGroupNumber();
			// Only the group's first chassis (index 0) is resolved, and it goes into the empty
			// copy as base chassis 1.
			PxChassis localChassis = (PxChassis)group.getChassis(0);
			try {
				localChassis = localChassis.resolve();
				((PxCouplerModule)localChassis.getAdminModule(0)).setGroupNumber(groupNum);
				PxGroup resolvedGroup = (PxGroup)group.emptyCopy();
				resolvedGroup.addBaseChassis(1, localChassis);
				// A group that throws never reaches this line, so the returned system holds only
				// groups that resolved.
				resolvedSystem.add(resolvedGroup);
			}
			catch (StackableChassis.UnresolvedBaseException e) {
				// Module numbers are stored under the group number; a second failure for the same
				// number would replace the first list.
				unhandledErrors.add(groupNum, e.getModuleNums());
			}
			catch (StackableChassis.IllegalStackingInBaseException e) {
				unloadableErrors.add(groupNum, e.getModuleNums());
			}
			catch (StackableChassis.BaseResourceUsageException e) {
				resourceErrors.add(groupNum, e.getMessageList());
			}
		}

		// report any errors encountered during resolution
		if (!unhandledErrors.isEmpty())
			throw unhandledErrors;
		else if (!unloadableErrors.isEmpty())
			throw unloadableErrors;
		else if (!resourceErrors.isEmpty())
			throw resourceErrors;
		else
			return resolvedSystem;
	}

	/**
	 * System-wide Proto X resource limits: the number of groups and the total
	 * number of terminals allowed by the hosting CPU.
	 */
	private class PxCapacityLimit extends ResourceUsageKeeper.ResourceLimit {
		/**
		 * Filled once in the constructor; both validate methods only read it.
		 */
		private SystemCapacityException capacityErrors;

		private PxCapacityLimit(AdcCpuModule processor) {
			capacityErrors = new SystemCapacityException();
			// For a CPU without RemoteInterface nothing is checked, so the list stays empty and
			// both validate methods pass.
			if (processor instanceof AdcCpuModule.RemoteInterface) {
				AdcCpuModule.RemoteInterface remoteProcessor = (AdcCpuModule.RemoteInterface)processor;

				// test whether the number of groups exceeds the maximum
				// allowed by the hosting module
				int maxNumGroups = remoteProcessor.getMaxNumPxGroups();
				int numGroups = PxSystem.this.size();
				// Example: with 4 groups and a maximum of 3, one error naming 4 and 3 is recorded.
				if (numGroups > maxNumGroups) {
					capacityErrors.addError(new ResourceUsageKeeper.ResourceUsageException(
							"Number of Proto X groups", numGroups, "exceeds the maximum of", maxNumGroups));
				}

				// test whether the total number of Proto X terminals across the
				// system exceeds the maximum allowed by the hosting module
				int maxNumTerminals = remoteProcessor.getMaxNumPxModules();
				// Only PxDataModule instances in each group count toward the total; any other
				// module adds nothing. Each group's count is cast to int before the sum.
				int numTerminals = PxSystem.this.stream()
						.mapToInt(group -> (int)group.getModules().stream()
						.filter(mod -> mod instanceof PxDataModule)
						.count()).sum();
				if (numTerminals > maxNumTerminals) {
					capacityErrors.addError(new ResourceUsageKeeper.ResourceUsageException(
							"Number of Proto X terminals", numTerminals, "exceeds the system maximum of", maxNumTerminals));
				}
			}
		}

		/**
		 * Tests that the Proto X system does not exceed capacity.
		 * @param sysUsage  the current resource usage containing data
		 * from all groups on the Proto X system
		 * @throws com.renlalio.common.model.plc.px.PxSystem.SystemCapacityException if any
		 * system resources including groups or terminals have exceeded
		 * capacity
		 */
		@Override
		public void validate(ResourceUsageKeeper.ResourceUsage sysUsage) throws SystemCapacityException {
			// sysUsage is not read; the result depends only on errors found when this limit was
			// built.
			if (capacityErrors.getNumElements() > 0)
				throw capacityErrors;
		}

		/**
		 * Tests whether no system-wide capacity has been exceeded; the
		 * proposed module itself is not considered.
		 * @param groupUsage  the resource usage collected for a single group
		 * @param newMod  the new proposed module to be added
		 * @return  true if no system capacity is exceeded, false otherwise
		 */
		@Override
		public boolean validate(ResourceUsageKeeper.ResourceUsage groupUsage, StackableModule newMod) {
			// Both arguments are ignored, so any proposed module passes whenever the system was
			// within capacity when this limit was built.
			return (capacityErrors.getNumElements() == 0);
		}
	}

	/**
	 * Model for all of the failed system capacity attempts.
	 */
	public static class SystemCapacityException extends ResourceUsageKeeper.ResourceUsageException {
		/**
		 * The individual group and terminal limit errors; this exception's own message is built
		 * from them.
		 */
		private List<ResourceUsageKeeper.ResourceUsageException> errors;

		public SystemCapacityException() {
			super();
			errors = new ArrayList<>();
		}

		private void addError(ResourceUsageKeeper.ResourceUsageException e) {
			errors.add(e);
		}

		public int getNumElements() {
			return errors.size();
		}

		public ResourceUsageKeeper.ResourceUsageException getElement(int index) {
			return errors.get(index);
		}

		/**
		 * An index at or past the list size yields null; otherwise the key is the message text
		 * from the first 'P' up to, but not including, " ex".
		 */
		public String getKey(int index) {
			if (index < errors.size()) {
				// the key runs from the first 'P' up to the " ex..." phrase
				String msg = errors.get(index).getMessage();
				return msg.substring(msg.indexOf('P'), msg.indexOf(" ex"));
			}
			return null;
		}

		@Override
		public String getMessage() {
			// One line per recorded error, joined with newlines and with no trailing newline; with
			// no errors the message is the empty string.
			return errors.stream()
				.map(err -> err.getMessage())
				.collect(Collectors.joining("\n"));
		}
	}

	/**
	 * Model for invalid or unretrievable Proto X terminal IDs, keyed by the
	 * group number where they occur.
	 */
	public class InvalidModuleIdInSystemException extends Exception {
		// terminal IDs keyed by group number; a null map means the IDs
		// could not be retrieved
		TreeMap<Integer, SortedMap<Integer, Integer>> terminalIds;

		public InvalidModuleIdInSystemException() {
			super();
			terminalIds = new TreeMap<>();
		}

		public void add(int groupNum) {
			// A group added with no map marks its IDs as unretrievable and replaces any map stored
			// earlier for that group.
			terminalIds.put(groupNum, null);
		}

		public void add(int groupNum, SortedMap<Integer, Integer> ids) {
			terminalIds.put(groupNum, ids);
		}

		public boolean isEmpty() {
			return terminalIds.isEmpty();
		}

		/**
		 * Summarizes the invalid terminal IDs for reporting to the user.
		 * @return a multi-line message summarizing the problem areas
		 */
		@Override
		public String getMessage() {
			// Groups are read in ascending number because the map is a TreeMap. Example: group 3
			// unretrievable and group 5 with terminal 0 holding ID 26 give "Cannot retrieve
			// terminal IDs from group 3", then "Invalid Protos X terminal IDs at" and a line
			// "group 5 terminal 1 - 0x001a". With nothing recorded the result is the empty string.
			boolean nullIdsFound = false;
			String nullIdMsg = "Cannot retrieve terminal IDs from group ";
			boolean idsFound = false;
			String idMsg = "Invalid Protos X terminal IDs at";
			for (Integer grp : terminalIds.keySet()) {
				Map<Integer, Integer> ids = terminalIds.get(grp);

				// note, a null map represents a case where the IDs cannot be retrieved
				if (ids == null) {
					nullIdMsg += (nullIdsFound ? ", " : "") + grp;
					nullIdsFound = true;
				}
				else {
					for (Integer terminal : ids.keySet()) {
						// Terminal positions are shown one-based and IDs as four-digit lowercase
						// hex.
						idMsg += "\ngroup " + grp + " terminal " + (terminal + 1) + " - " +
								String.format("0x%04x", ids.get(terminal));
					}
					idsFound = true;
				}
			}
			return (nullIdsFound ? nullIdMsg : "") + (nullIdsFound && idsFound ? "\n" : "") + (idsFound ? idMsg : "");
		}
	}

	/**
	 * Generic model encapsulating a set of terminal positions where some
	 * exception has occurred. A separate list of terminal positions is
	 * stored for each group in the system.
	 */
	private abstract class TerminalException extends Exception {
		/**
		 * Keyed by group number in a TreeMap, so messages list groups in ascending order, with
		 * each group's terminals in their list order.
		 */
		TreeMap<Integer, List<Integer>> terminals;

		public TerminalException() {
			super();
			terminals = new TreeMap<>();
		}

		/**
		 * Stores the caller's list as given; a repeated group number replaces the earlier list.
		 */
		public void add(int groupNum, List<Integer> terminalIds) {
			terminals.put(groupNum, terminalIds);
		}

		public boolean isEmpty() {
			return terminals.isEmpty();
		}

		/**
		 * Formats the terminal locations for reporting to the user.
		 * @param errorMessage  the leading description of the problem
		 * @return a multi-line message listing each group and terminal
		 */
		String formatMessage(String errorMessage) {
			// Example: "Unresolved Protos X terminals" with group 2 holding [0, 3] gives that text
			// plus " at", then the lines "group 2 terminal 1" and "group 2 terminal 4".
			String locationMsg = errorMessage + " at";
			for (Integer grp : terminals.keySet()) {
				for (Integer terminal : terminals.get(grp)) {
					locationMsg += "\ngroup " + grp + " terminal " + (terminal + 1);
				}
			}
			return locationMsg;
		}
	}

	/**
	 * Model for all of the unresolved terminal locations encountered when
	 * resolving Proto X groups in the system. Groups are keyed by the group
	 * number where the condition occurs.
	 */
	public class UnresolvedSystemException extends TerminalException {
		/**
		 * As an inner, non-static class, each instance is tied to a PxSystem instance, as in
		 * resolve where it is created.
		 */
		public UnresolvedSystemException() {
			super();
		}

		@Override
		public String getMessage() {
			return formatMessage("Unresolved Protos X terminals");
		}
	}

	/**
	 * Model for all of the illegal terminal positions encountered when
	 * resolving Proto X groups. Groups are keyed by the group number where
	 * the condition occurs.
	 */
	public class IllegalStackingInSystemException extends TerminalException {
		public IllegalStackingInSystemException() {
			super();
		}

		@Override
		public String getMessage() {
			return formatMessage("Illegal Protos X terminal position");
		}
	}

	/**
	 * Model for all the errors encountered when any of the groups in the
	 * system violate resource usage rules. Each message is prefixed with its
	 * group number.
	 */
	public class SystemResourceUsageException extends Exception {
		// messages from all groups with resource errors
		private List<String> messages;

		public SystemResourceUsageException() {
			super();
			messages = new ArrayList<>();
		}

		/**
		 * The group number is joined directly to each message, so the message text supplies any
		 * separator after the number.
		 */
		public void add(int groupNum, List<String> msgList) {
			for (String msg : msgList) {
				messages.add("Group " + groupNum + msg);
			}
		}

		public boolean isEmpty() {
			return messages.isEmpty();
		}

		@Override
		public String getMessage() {
			// The header is never empty, so every message goes on its own line beneath it; with no
			// messages only the header is returned.
			String fullMsg = "Protos X resource limits exceeded:";
			for (String message : messages) {
				fullMsg += (fullMsg.isEmpty() ? "" : "\n") + message;
			}
			return fullMsg;
		}
	}
}
