/*
 * Declares the event types carried on ViewEventBus, one nested class per kind, so listeners
 * subscribe by class. Most types pair a payload with a nested enum of states, and a few carry only
 * a payload or extra values. Types that track history keep the last dispatched state in a private
 * static field. Their constructor copies that field into previous, and refresh stores the new
 * current; the bus calls refresh on the Swing thread just before delivery. previous therefore
 * reflects the last dispatched event of that type at construction time, not the last one
 * constructed; a ProjectStateEvent's refresh takes previous again, so it is the last state
 * delivered before that event.
 */
package com.renlalio.apps.pac.view;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.ProgramSource;

/**
 * ViewEvents provides a type for every view event. Event types enable very specific subscription
 * to local events, as well as helpful type-checking of the arguments of every state change.
 */
public class ViewEvents {
	
	/**
	 * Abstract base class for all events.
	 */
	public static abstract class ViewEvent<E extends Enum<E>> {
		/**
		 * Object that triggered the event. ModuleEvent stores an Object array of group, location
		 * and module here.
		 */
		Object payload;
		/**
		 * Stays null for types built with the one- or two-argument constructors and for the first
		 * tracked event of a type.
		 */
		E previous;
		E current;
		
		ViewEvent(Object payload) {
			this.payload = payload;
		}
		
		/**
		 * Leaves previous null, so hasChanged is true whenever newState is not null.
		 */
		ViewEvent(Object payload, E newState) {
			this(payload);
			this.current = newState;
		}
		
		ViewEvent(Object payload, E oldState, E newState) {
			this(payload);
			this.previous = oldState;
			this.current = newState;
		}
		
		/**
		 * Returns the object that caused this event (the trigger).
		 */
		public Object getPayload() {
			return payload;
		}
		
		/**
		 * Returns the previous state of the view.
		 */
		public E getPrevious() {
			return previous;
		}
		
		/**
		 * Returns the current state of the view.
		 */
		public E getCurrent() {
			return current;
		}
		
		/**
		 * Returns whether the current state differs from the previous one.
		 */
		public boolean hasChanged() {
			// Reference comparison, which is exact for enum constants. With previous null, any
			// non-null current counts as a change, and with both null it reports false.
			return current != previous;
		}

		/**
		 * Notifies the event that it will be broadcasted and that any changes made to the static
		 * "current" state should take place.
		 */
		void refresh() {}
		
	}
	
	/**
	 * Defines editor-level switches.
	 */
	public static class EditorModeEvent extends ViewEvent<EditorModeEvent.EditorMode> {
		/**
		 * Shared by all EditorModeEvents and written only by refresh. EditorModeEvent(p, SETUP) is
		 * built with previous null; once posted, refresh sets lastMode to SETUP, so a later
		 * EditorModeEvent(p, LADDER) gets previous SETUP. Two events built before either is
		 * dispatched both get the same previous.
		 */
		private static EditorMode lastMode;
		/**
		 * Nested inside its event class, which ActionToggler.install relies on to reach
		 * EditorModeEvent from any of these constants.
		 */
		public static enum EditorMode {
			SETUP,
			FBLOCK, IMM_TASK, INIT_TASK, INSTRUCTION, LIBRARY, PID_TASK, 
			TASK, SUBTASK, STAGE, STAGE_INSTRUCTION,
			LADDER, RUNG_COMMENT
		};
		/**
		 * Returns the mode of the last dispatched EditorModeEvent, or null before the first one is
		 * delivered.
		 */
		public static EditorMode getLastMode() {
			return lastMode;
		}
		public EditorModeEvent(Object payload, EditorMode newMode) {
			super(payload, lastMode, newMode);
		}
		@Override void refresh() {
			lastMode = current;
		}
	}
	
	/**
	 * Defines switches for the current active section of a project. These tags include
	 * all possible levels of interaction with a project.
	 */
	public static class ProjectEvent extends ViewEvent<ProjectEvent.ProjectSection> {
		/**
		 * Tracked like EditorModeEvent: set by refresh and copied into previous by the
		 * constructor.
		 */
		private static ProjectSection lastSection;
		public static enum ProjectSection {
			IO, TASK, SUBTASK, LADDER, RUNG_COMMENT, STAGE, SIMULATOR, PROGRAM, TAG_DB, WEB, DEBUG, DATA_SPACE
		};
		public static ProjectSection getLastSection() {
			return lastSection;
		}
		public ProjectEvent(Object payload, ProjectSection newSection) {
			super(payload, lastSection, newSection);
		}
		@Override void refresh() {
			lastSection = current;
		}
	}
	
	/**
	 * Defines switches for the current configuration section.
	 */
	public static class ConfigEvent extends ViewEvent<ConfigEvent.ConfigSection> {
		public static enum ConfigSection {
			SECURITY_LOG, WATCHDOG, DEBUG, SIMPLE_MACROS, USER_MACROS, WEB_GRAPHICS, 
			WEB_OBJECTS, DATE_TIME, DATA_LOGGER, FORCE_VALUE, BIT_HISTOGRAM, WORD_HISTOGRAM, 
			ERROR_HISTORY, USER_ACCOUNTS, USER_STRUCTURE
		};
		public ConfigEvent(Object payload, ConfigSection newSection) {
			// No static history is kept, so previous is always null for ConfigEvents.
			super(payload, newSection);
		}
	}
		
	/**
	 * Defines all of the state-change events for a project.
	 */
	public static class ProjectStateEvent extends ViewEvent<ProjectStateEvent.ProjectState> {
		/**
		 * Holds the last dispatched project state for the event delivered next; there is no public
		 * getter for it.
		 */
		private static ProjectState lastState;
		public static enum ProjectState {
			OPENED, CLOSED, RENAMED, SAVED, EDITED, VALIDATED, SECURITY, DOWNLOADED
		};
		public ProjectStateEvent(Object payload, ProjectState newState) {
			super(payload, lastState, newState);
		}
		@Override void refresh() {
			previous = lastState;
			lastState = current;
		}
	}
	
	/**
	 * Defines all of the possible actions for a program block event. 
	 */
	public static class ProgramEvent extends ViewEvent<ProgramEvent.ProgramChange> {
		/**
		 * One history is shared by every ProgramEvent whatever its payload, so previous may come
		 * from another program's event.
		 */
		private static ProgramChange lastChange;
		public static enum ProgramChange {
			ADDED, OPENED, CLOSED, RESTORED, RENAMED, EDITED, ON, OFF, ENABLED, DISABLED, SCAN_STATE, LOCATION
		};
		public ProgramEvent(Object payload, ProgramChange newChange) {
			super(payload, lastChange, newChange);
		}
		@Override void refresh() {
			lastChange = current;
		}
		
		/**
		 * Holds a range of positions within a program source.
		 */
		public static class ProgramLocation {
			private ProgramSource programSource;
			private int startIndex;
			private int endIndex;
			
			/**
			 * Stores the source and both indexes as given, with no ordering or range check between
			 * them.
			 */
			public ProgramLocation(ProgramSource programSource, int startIndex, int endIndex) {
				this.programSource = programSource;
				this.startIndex = startIndex;
				this.endIndex = endIndex;
			}
			
			public ProgramSource getProgramSource() {
				return programSource;
			}
			
			public int getStartIndex() {
				return startIndex;
			}
			
			public int getEndIndex() {
				return endIndex;
			}
		}
	}
	
	/**
	 * Defines all of the state-change events for a group.
	 */
	public static class GroupEvent extends ViewEvent<GroupEvent.GroupChange> {
		/**
		 * Shared across all groups, as in ProgramEvent.
		 */
		private static GroupChange lastChange;
		public static enum GroupChange {
			ADDED, RENAMED, MOVED, DELETED
		};
		public GroupEvent(Object payload, GroupChange newChange) {
			super(payload, lastChange, newChange);
		}
		@Override void refresh() {
			lastChange = current;
		}
	}
	
	/**
	 * Notifies the view of a value change.
	 */
	@SuppressWarnings("rawtypes")
	public static class ValueEvent extends ViewEvent {
		/**
		 * Raw subtypes like this never set previous or current, so getCurrent returns null and
		 * hasChanged is false.
		 */
		private Float value;
		public ValueEvent(Object payload, Float value) {
			super(payload);
			this.value = value;
		}
		public Float getValue() { return value; }
	}
	
	/**
	 * Notifies the view of a boolean value change.
	 */
	@SuppressWarnings("rawtypes")
	public static class BooleanEvent extends ViewEvent {
		private Boolean flag;
		public BooleanEvent(Object payload, Boolean flag) {
			super(payload);
			this.flag = flag;
		}
		public Boolean getFlag() { return flag; }
	}
	
	/**
	 * Notifies the view of an integer value change.
	 */
	@SuppressWarnings("rawtypes")
	public static class IntegerEvent extends ViewEvent {
		private Integer number;
		public IntegerEvent(Object payload, Integer number) {
			super(payload);
			this.number = number;
		}
		public Integer getNumber() { return number; }
	}

	/**
	 * The PropertyEvent is triggered when a property is changed on the current
	 * section.
	 */
	public static class PropertyEvent extends ViewEvent<PropertyEvent.PropertyKind> {
		public static enum PropertyKind {
			SYS_TOOLS, IO_CONFIG, PROPERTY, MODE, NAME, PX_CONFIG
		}
		public PropertyEvent(Object payload, PropertyKind kind) {
			super(payload, kind);
		}
	}
	
	/**
	 * ModuleEvents are triggered when a module is modified somehow.
	 */
	public static class ModuleEvent extends ViewEvent<ModuleEvent.ModuleChange> {
		public static enum ModuleChange {
			ADDED, DELETED, EDITED, CPU_ADDED, IDENTIFIED, REPLACED, REVISION_CHANGED
		}
		private CommConnection oldLocation;
		/**
		 * Constructs a new ModuleEvent given the data necessary to create an AdcModule.
		 */
		public ModuleEvent(AdcModule module, int... ids) {
			// The group slot is null, so getGroup returns null for events built this way. The
			// location is a new CommConnection made from ids, and the change is always IDENTIFIED.
			super(new Object[] { null, new CommConnection(ids), module }, ModuleChange.IDENTIFIED);
		}
		public ModuleEvent(AdcBaseGroup group, CommConnection location, AdcModule module, ModuleChange change) {
			super(new Object[] { group, location, module }, change);
		}
		/**
		 * Takes location before group, the reverse of the constructor above, and the parameter
		 * types pick the overload. Only this constructor sets oldLocation and fixes the change to
		 * REPLACED, so getOldLocation is null for every other ModuleEvent.
		 */
		public ModuleEvent(CommConnection location, AdcBaseGroup group, AdcModule module, CommConnection oldLocation) {
			super(new Object[] { group, location, module }, ModuleChange.REPLACED);
			this.oldLocation = oldLocation;
		}
		/**
		 * Each getter casts a fixed slot of the payload array: 0 is the group, 1 the location, 2
		 * the module.
		 */
		public AdcBaseGroup getGroup() { return (AdcBaseGroup)((Object[])payload)[0]; } 
		public CommConnection getLocation() { return (CommConnection)((Object[])payload)[1]; }
		public CommConnection getOldLocation() { return oldLocation; }
		public AdcModule getModule() { return (AdcModule)((Object[])payload)[2]; }
	}

	/**
	 * The ItemEvent is triggered when an item from the payload's list of
	 * configurable items is changed.
	 */
	public static class ItemEvent extends ViewEvent<ItemEvent.ItemAction> {
		public static enum ItemAction {
			ADDED, DELETED, EDITED
		}
		public ItemEvent(Object payload, ItemAction item) {
			super(payload, item);
		}
	}
	
	/**
	 * ComponentEvents are triggered when a module component is modified.
	 */
	public static class ComponentEvent extends ViewEvent<ComponentEvent.ComponentChange> {
		public static enum ComponentChange {
			ADDED, DELETED, EDITED, REPLACED, REVISION_CHANGED
		}
		public ComponentEvent(Object payload, ComponentChange type) {
			super(payload, type);
		}
		/**
		 * Casts the payload, so it throws ClassCastException unless the event was built with an
		 * AdcModule; a null payload returns null.
		 */
		public AdcModule getModule() { return (AdcModule)payload; }
	}
	
	/**
	 * TagEvents are triggered when a tag is modified.
	 */
	public static class TagEvent extends ViewEvent<TagEvent.TagChange> {
		public static enum TagChange {
			ADDED, DELETED, EDITED
		}
		public TagEvent(Object payload, TagChange change) {
			super(payload, change);
		}
	}
	
	/**
	 * NodeEvents are triggered when a node is modified.
	 */
	public static class NodeEvent extends ViewEvent<NodeEvent.NodeChange> {
		public static enum NodeChange {
			ADDED, DELETED, EDITED
		}
		public NodeEvent(Object payload, NodeChange change) {
			super(payload, change);
		}
	}
	
	/**
	 * FileEvents are triggered when a file is modified.
	 */
	public static class FileEvent extends ViewEvent<FileEvent.FileChange> {
		public static enum FileChange {
			ADDED, DELETED, EDITED			
		}
		public FileEvent(Object payload, FileChange change) {
			super(payload, change);
		}
	}
	
	/**
	 * DeviceEvents are triggered when a device is modified.
	 */
	public static class DeviceEvent extends ViewEvent<DeviceEvent.DeviceChange> {
		public static enum DeviceChange {
			ADDED, DELETED, EDITED			
		}
		public DeviceEvent(Object payload, DeviceChange change) {
			super(payload, change);
		}
	}
	
	/**
	 * SourceEvents are triggered when a source is modified.
	 */
	public static class SourceEvent extends ViewEvent<SourceEvent.SourceChange> {
		public static enum SourceChange {
			ADDED, DELETED, EDITED			
		}
		public SourceEvent(Object payload, SourceChange change) {
			super(payload, change);
		}
	}
	
	/**
	 * SignalEvents are triggered when a signal is modified.
	 */
	public static class SignalEvent extends ViewEvent<SignalEvent.SignalChange> {
		public static enum SignalChange {
			ADDED, DELETED, EDITED			
		}
		public SignalEvent(Object payload, SignalChange change) {
			super(payload, change);
		}
	}
	
	/**
	 * MapEvents are triggered when a map is modified.
	 */
	public static class MapEvent extends ViewEvent<MapEvent.MapChange> {
		public static enum MapChange {
			ADDED, DELETED, EDITED			
		}
		public MapEvent(Object payload, MapChange change) {
			super(payload, change);
		}
	}
	
	/**
	 * IoEvents are triggered when an I/O is modified.
	 */
	public static class IoEvent extends ViewEvent<IoEvent.IoChange> {
		public static enum IoChange {
			ADDED, DELETED, EDITED			
		}
		public IoEvent(Object payload, IoChange change) {
			super(payload, change);
		}
	}
	
	/**
	 * PageEvents are triggered when a page is modified.
	 */
	public static class PageEvent extends ViewEvent<PageEvent.PageChange> {
		public static enum PageChange {
			ADDED, DELETED, EDITED			
		}
		public PageEvent(Object payload, PageChange change) {
			super(payload, change);
		}
	}
	
	/**
	 * VersionEvents are triggered when a version is modified.
	 */
	@SuppressWarnings("rawtypes")
	public static class VersionEvent extends ViewEvent {
		/**
		 * Static value shared by all VersionEvents, replaced at dispatch by the posted instance's
		 * pendingVersion.
		 */
		private static Integer currentVersion;
		private Integer pendingVersion;
		public VersionEvent(Object payload) {
			super(payload);
		}
		@Override void refresh() {
			currentVersion = pendingVersion;
		}
	}
	
	/**
	 * The ResultEvent is triggered when an operation has completed. The payload
	 * is the operation that was completed.
	 */
	public static class ResultEvent extends ViewEvent<ResultEvent.ResultKind> {
		public static enum ResultKind {
			COMPLETED, FAILED
		};
		public ResultEvent(Object payload, ResultKind kind) {
			super(payload, kind);
		}
	}
	
	/**
	 * The GroupStructureEvent is triggered when the structure of a group is changed.
	 */
	public static class GroupStructureEvent extends ViewEvent<GroupStructureEvent.GroupStructureChange> {
		public static enum GroupStructureChange {
			ADDED, DELETED, EDITED			
		}
		/**
		 * The payload is typed as AdcBaseGroup here, where most events accept any Object.
		 */
		public GroupStructureEvent(AdcBaseGroup group, GroupStructureChange change) {
			super(group, change);
		}
	}
	
	/**
	 * The ProjectScopeEvent is triggered when the scope of the program(s)
	 * targeted by the view changes.
	 */
	public static class ProjectScopeEvent extends ViewEvent<ProjectScopeEvent.ProjectScopeChange> {
		public static enum ProjectScopeChange {
			ADDED, DELETED, EDITED, CPU, PROJECT
		};
		public ProjectScopeEvent(Object payload, ProjectScopeChange scope) {
			super(payload, scope);
		}
	}
	
	/**
	 * The ChangedEvent is triggered when something changes.
	 */
	public static class ChangedEvent extends ViewEvent<ChangedEvent.ChangedKind> {
		public static enum ChangedKind {
			/**
			 * With previous never set, every ChangedEvent built with a non-null kind reports
			 * hasChanged as true.
			 */
			CHANGED
		};
		public ChangedEvent(Object payload, ChangedKind changed) {
			super(payload, changed);
		}
	}
	
	/**
	 * The StateEvent is triggered when an element in any part of the system
	 * undergoes a state change.
	 */
	public static class StateEvent extends ViewEvent<StateEvent.StateChange> {
		/**
		 * One history is shared by every element that posts StateEvents, so previous may describe
		 * a different element.
		 */
		private static StateChange lastState;
		public static enum StateChange {
			ADDED, OPENED, CLOSED, EDITED, ON, OFF, READ_ONLY, READ_WRITE, RENAMED, MODIFIED,
			ENABLED, DISABLED, VALIDATED
		};
		public StateEvent(Object payload, StateChange newState) {
			super(payload, lastState, newState);
		}
		@Override void refresh() {
			lastState = current;
		}
	}
	
	/**
	 * The TagUpdateEvent is triggered when a tag is updated.
	 */
	public static class TagUpdateEvent extends ViewEvent<TagUpdateEvent.TagUpdateChange> {
		public static enum TagUpdateChange {
			ADDED, DELETED, RENAMED, RETENTIVE_CHANGED, UPDATED
		};
		/**
		 * Null when the two-argument constructor is used.
		 */
		private String label;
		public TagUpdateEvent(Object payload, TagUpdateChange newState) {
			super(payload, newState);
		}
		public TagUpdateEvent(Object payload, TagUpdateChange newState, String label) {
			super(payload, newState);
			this.label = label;
		}
	}
	
	/**
	 * The GroupNotice carries a group as its payload.
	 */
	@SuppressWarnings("rawtypes")
	public static class GroupNotice extends ViewEvent {
		public GroupNotice(AdcBaseGroup group) {
			super(group);
		}
	}
	
	/**
	 * The RunStateEvent is triggered when the run state of the application changes.
	 */
	public static class RunStateEvent extends ViewEvent<RunStateEvent.RunState> {
		public static enum RunState {
			INITIALIZED, STOPPED, RUNNING, DEBUGGING
		};
		public RunStateEvent(Object payload, RunState newState) {
			super(payload, newState);
		}
	}
	
	/**
	 * The ValidationEvent is triggered when a part of an application is validated.
	 */
	public static class ValidationEvent extends ViewEvent<ValidationEvent.ValidationKind> {
		public static enum ValidationKind {
			/**
			 * ValidationKind.VALIDATED and StyleKind.VALIDATED are constants of different enums
			 * nested in different classes. Bus subscriptions and ActionToggler entries for the two
			 * never mix.
			 */
			VALIDATED, STYLE
		};
		public ValidationEvent(Object payload, ValidationKind type) {
			super(payload, type);
		}
	}
	
	/**
	 * The StyleEvent is triggered when a part of an application is styled.
	 */
	public static class StyleEvent extends ViewEvent<StyleEvent.StyleKind> {
		public static enum StyleKind {
			VALIDATED, STYLE, LOCATION, UPDATED
		};
		public StyleEvent(Object payload, StyleKind type) {
			super(payload, type);
		}
	}
	
	/**
	 * The SyncEvent is triggered when the project containing a program is in/out of sync with a target.
	 */
	public static class SyncEvent extends ViewEvent<SyncEvent.SyncState> {
		/**
		 * Null until the first SyncEvent is dispatched; getLastState returns it.
		 */
		private static SyncState lastState;
		public static enum SyncState {
			IN_SYNC, OUT_OF_SYNC
		};
		public static SyncState getLastState() {
			return lastState;
		}
		public SyncEvent(Object payload, SyncState state) {
			super(payload, lastState, state);
		}
		@Override void refresh() {
			lastState = current;
		}
	}
	
	/**
	 * The ObjectEvent carries an object as its payload.
	 */
	@SuppressWarnings("rawtypes")
	public static class ObjectEvent extends ViewEvent {
		public ObjectEvent(Object payload) { super(payload); }
	}
	
	/**
	 * The OwnerEvent carries an owner as its payload.
	 */
	@SuppressWarnings("rawtypes")
	public static class OwnerEvent extends ViewEvent {
		public OwnerEvent(Object payload) { super(payload); }
	}
	
	/**
	 * The RangeEvent is triggered when an object has a range in it.
	 */
	@SuppressWarnings("rawtypes")
	public static class RangeEvent extends ViewEvent {
		/**
		 * Kept as Integer so unset bounds stay null. The no-argument constructor leaves all four
		 * and the payload null.
		 */
		private Integer minStart, minEnd;
		private Integer maxStart, maxEnd;
		// Constructs an empty event.
		public RangeEvent() { super(null); }
		// Defines a new RangeEvent object.
		public RangeEvent(Object payload, Integer minStart, Integer minEnd, Integer maxStart, Integer maxEnd) {
			super(payload);
			this.minStart = minStart; this.minEnd = minEnd;
			this.maxStart = maxStart; this.maxEnd = maxEnd;
		}
		// Returns the minimum start, or -1 if unset.
		public int getMinStart() { return minStart != null ? minStart.intValue() : -1; }
		// Returns the maximum start, or -1 if unset.
		public int getMaxStart() { return maxStart != null ? maxStart.intValue() : -1; }
	}
	
	/**
	 * The BareEvent carries only a payload.
	 */
	@SuppressWarnings("rawtypes")
	public static class BareEvent extends ViewEvent {
		/**
		 * Only the payload is set; previous and current stay null, as in ObjectEvent and
		 * OwnerEvent.
		 */
		public BareEvent(Object payload) { super(payload); }
	}
	
	/**
	 * The UpdateEvent is triggered when some part of the view (the payload) is updated.
	 */
	public static class UpdateEvent extends ViewEvent<UpdateEvent.UpdateKind> {
		/**
		 * With a single constant, getCurrent is UPDATED for every non-null construction, so the
		 * payload is the only data that varies.
		 */
		public static enum UpdateKind {
			UPDATED
		};
		public UpdateEvent(Object payload, UpdateKind update) {
			super(payload, update);
		}
	}
	
}
