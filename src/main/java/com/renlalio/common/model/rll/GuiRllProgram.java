/*
 * Models an editable ladder program whose rungs live in the inherited rung vector. It caps the
 * rung count at the system maximum, keeps main and sub rung numbering consistent as rungs are
 * inserted, removed or promoted/demoted, and reports each edit as a "RungsChanged" property event.
 * Batch methods turn per-rung events off, apply single edits, then fire one combined event.
 * Programmed and monitored rung counts are cached and only refreshed by calcProgrammedRungs, so
 * callers must invoke it after edits. It also grows or trims the rung count and the element width
 * shared by all rungs.
 */
package com.renlalio.common.model.rll;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.system.AdcSystem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import unnamed.ModelLoadException;

public class GuiRllProgram extends AdcRllProgram
{
	/**
	 * Number of rungs that are added when growing the program
	 */
    private static final int defaultRungIncrement = AdcSystem.getDefaultRungIncrement();
    /**
     * Number of elements per rung that are added when growing the rungs
     */
    private static final int defaultElementGrowth = AdcSystem.getDefaultElementGrowth();
    /**
     * Maximum number of instruction rungs the user can program
     */
    public static final int maxRungs = AdcSystem.getMaxRungs();
    /**
     * Maximum number of elements allowed per rung
     */
    private static final int maxElementsPerRung = AdcSystem.getMaxElementsPerRung();

    /**
     * @return Return blank rll program with default number of rungs set to minimum user defined value
     * @throws ModelLoadException
     */
    public static GuiRllProgram DefaultProgram() throws ModelLoadException
    {
    	// Throws ModelLoadException when the system's default rung count is larger than maxRungs.
    	return new GuiRllProgram(AdcSystem.getDefaultNumRungs(), AppSettings.getLastElementPosition());
    }
    
    /**
     * Replaced in clone() so a copy never notifies the original's listeners.
     */
    private PropertyChangeSupport	propertyChangeSupport	= new PropertyChangeSupport(this);
    /**
     * Set false by the batch insert/remove methods so the single-rung methods they call skip their
     * own event; the batch then fires one event listing every affected rung.
     */
    private boolean firePropertyEvents = true;
    /**
     * A value of -1 means the count has not been computed; the getters then run
     * calcProgrammedRungs once and reuse the result.
     */
    private int 					cachedProgrammedRungs = -1;
    private int 					cachedNumMonitoredRungs = -1;
   
    /**
     * Instantiate a GuiRllProgram with zero rungs
     */
    public GuiRllProgram() 
    {
    }
    
    /**
     * Instantiate a GuiRllProgram with the desired number of rungs.
     * 
     * @param numRungs Number of rungs to preallocate the program with
     * @throws ModelLoadException If the number of rungs is greater than the maximum number of rungs allowed
     */
    public GuiRllProgram(int numRungs) throws ModelLoadException
    {
    	this(numRungs, AppSettings.getLastElementPosition());
    }
    
    /**
     * Instantiate a GuiRllProgram with the desired number of rungs based on pre-defined last element position setting.
     * 
     * @param numRungs Number of rungs to preallocate the program with
     * @throws ModelLoadException If the number of rungs is greater than the maximum number of rungs allowed
     */
    public GuiRllProgram(int numRungs, int lastElement) throws ModelLoadException
    {
    	// Only counts above the maximum are rejected, so exactly maxRungs is allowed; a zero or
    	// negative count leaves the program with no rungs.
    	if (numRungs > maxRungs)
    		throw new ModelLoadException();
    	
    	Vector<AdcRllRung> rungs = getRungs();
    	
    	// Each new rung is numbered by its position, so a program of 3 rungs holds rungs 0, 1 and
    	// 2.
    	for(int rungNum = 0; rungNum < numRungs; ++rungNum)
    		rungs.add(new InstructionRung(rungNum, lastElement));
    }
   
	public void addPropertyChangeListener(String name,
			PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(name, listener);
	}

	public void removePropertyChangeListener(String name,
			PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(name, listener);
	}

	@Override
	public boolean addRung(AdcRllRung rung) throws ModelLoadException {
		// Using >= means adding to a program that already holds maxRungs throws, so these
		// overrides never let the size pass maxRungs.
		if (sizeOfRungs() >= maxRungs)
			throw new ModelLoadException();
		return super.addRung(rung); 
	}
	
	@Override
	public void addRung(int rungPos, AdcRllRung rung) throws ModelLoadException {
		if (sizeOfRungs() >= maxRungs)
			throw new ModelLoadException();
		super.addRung(rungPos, rung);
	}
	
	public boolean insertRung(InstructionRung rung) throws ModelLoadException {
		// The position comes from indexOfRung for this rung and is handed to the positional
		// overload.
		int rungPos = indexOfRung(rung);
		return insertRung(rung, rungPos);
	}
	
	public boolean insertRung(InstructionRung rung, int rungPos) throws ModelLoadException 
	{
		if (rung != null)
		{
			// addRung throws when the program is full, before any renumbering is done.
			addRung(rungPos, rung);
			
			// A main rung takes the number of the slot it lands in, so every rung after it is
			// shifted up by one; e.g. inserting at position 3 turns the old rung 3 into rung 4.
			if (rung.isMainRung())
			{
				bumpUpRungNumber(rungPos + 1); // Bump up all rungs beyond position by +1
			}
			else // is a sub rung OR empty rung (rung number values unassigned)
			{
				// A sub rung or an unnumbered rung leaves main numbers alone; only a run of sub
				// rungs directly after it gets its sub numbers raised.
				AdcRllRung nextRung = getRung(rungPos + 1);
				if (nextRung != null && nextRung.isSubRung()) // beyond rung is sub rung (if exist)
				{
					bumpUpSubRungNumber(rungPos + 1); // Bump up all sub rung numbers beyond position by +1
				}
			}
			
			if (firePropertyEvents)
				propertyChangeSupport.firePropertyChange("RungsChanged", null, Arrays.asList(rung));
			
			return true;
		}
		
		return false;
	}
	
	/** The rungs of a ladder program are instruction rungs. */
	@Override
	@SuppressWarnings("unchecked")
	public Vector<InstructionRung> getRungBlock(int rungIndex) {
		return (Vector<InstructionRung>) super.getRungBlock(rungIndex);
	}

	/** Takes the program's rungs as instruction rungs. */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setRungs(Vector rungs) {
		super.setRungs(rungs);
	}

	public boolean insertRungs(Vector<InstructionRung> rungs) throws ModelLoadException 
	{
		int count = rungs.size();
		if (count > 0)
		{
			// The whole batch is checked up front, so either the capacity suffices for every rung
			// or nothing is inserted; null entries are still counted.
			if (sizeOfRungs() + count > maxRungs)
				throw new ModelLoadException();
			
			ArrayList<InstructionRung> insertedRungs = new ArrayList<InstructionRung>();
			
			firePropertyEvents = false;
			for(InstructionRung rung : rungs)
				if (insertRung(rung)) insertedRungs.add(rung);
			firePropertyEvents = true;
			
			if (!insertedRungs.isEmpty())
				propertyChangeSupport.firePropertyChange("RungsChanged", null, insertedRungs);
			
			// True whenever the input was non-empty, even if every entry was null and nothing was
			// inserted.
			return true;
		}
		
		return false;
	}
	
	public boolean insertRungs(Vector<InstructionRung> rungsToAdd, int startPos) throws ModelLoadException 
	{
		int count = rungsToAdd.size();
		if (count > 0)
		{
			if (sizeOfRungs() + count > maxRungs)
				throw new ModelLoadException();
			
			ArrayList<InstructionRung> insertedRungs = new ArrayList<InstructionRung>();
			
			firePropertyEvents = false;
			
			for(int i = 0; i < count; ++i)
			{
				InstructionRung rung = rungsToAdd.get(i);
				// Rungs go into consecutive slots; with startPos 5 and three rungs they land at 5,
				// 6 and 7, each insert shifting later rungs first.
				if (insertRung(rung, startPos + i)) insertedRungs.add(rung);
			}
			
			firePropertyEvents = true;
			
			if (!insertedRungs.isEmpty())
				propertyChangeSupport.firePropertyChange("RungsChanged", null, insertedRungs);
			
			return true;
		}
		
		return false;
	}
	
	public boolean removeRung(InstructionRung rung)
	{
		int rungPos = findRung(rung);
		// The following rung is read before removal because afterwards it slides into rungPos;
		// with rungPos -1 this reads position 0 but the value is then unused.
		AdcRllRung nextRung = getRung(rungPos + 1);
		
		if (rungPos > -1)
		{
			super.removeRung(rungPos);
			
			// A rung numbered -1 was never numbered, so removing it needs no renumbering.
			if (rung.getRungNumber() > -1)
			{				
				if (rung.isMainRung())
				{
					// When a main rung goes, a following sub rung run has its sub numbers lowered;
					// otherwise all later main rungs drop by one, e.g. removing rung 4 turns rung
					// 5 into 4.
					if (nextRung != null)
					{
						if (nextRung.isSubRung())
							bumpDownSubRungNumber(rungPos);
						else
							bumpDownRungNumber(rungPos);
					}
				}
				else // is a sub rung
				{
					if (nextRung != null && nextRung.isSubRung()) // beyond rung is sub rung (if exist)
						bumpDownSubRungNumber(rungPos); // Bump down sub rung numbers beyond position by -1
				}
			}
			
			if (firePropertyEvents)
				propertyChangeSupport.firePropertyChange("RungsChanged", Arrays.asList(rung), null);
			
			return true;
		}
		
		return false;
	}
	
	public boolean removeRungs(Vector<InstructionRung> rungs)
	{
		int count = rungs.size();
		
		if (count > 0)
		{
			ArrayList<InstructionRung> removedRungs = new ArrayList<InstructionRung>();
			
			firePropertyEvents = false;
			
			// Walks the input from last to first; inserting each removed rung at index 0 keeps
			// removedRungs in the input's order.
			ListIterator<InstructionRung> rungIter = rungs.listIterator(count);
			
			while(rungIter.hasPrevious()) // descending order
			{
				InstructionRung rung = rungIter.previous();
				if (removeRung(rung)) removedRungs.add(0, rung);
			}
			
			firePropertyEvents = true;
			
			if (!removedRungs.isEmpty())
				propertyChangeSupport.firePropertyChange("RungsChanged", removedRungs, null);
		}
		
		// Returns true even for an empty vector or when no rung was found.
		return true;
	}
	
	public boolean becomeSubRung(InstructionRung rung)
	{
		int rungPos = indexOfRung(rung);
		return becomeSubRung(rungPos);
	}
	
	public boolean becomeSubRung(int rungPos)
	{
		// Position 0 has no preceding rung to attach to, so it is rejected.
		if (rungPos > 0) // 0 cannot become a sub rung
		{
			AdcRllRung prevRung = getRung(rungPos - 1);
			AdcRllRung rung = getRung(rungPos);
			
			if (prevRung != null && rung != null && rung.isMainRung())
			{
					// The rung joins the previous rung's group: if the previous rung is 4 with sub
					// number 0, this rung becomes 4 with sub number 1.
					rung.setRungNumber(prevRung.getRungNumber());
					rung.setSubRungNumber(prevRung.getSubRungNumber() + 1);
				
					// Positions from rungPos+1 up to the returned position are treated as the sub
					// rungs that now follow this one; they get its rung number, and main rungs
					// from the returned position on are lowered by one because this rung gave up
					// its main number.
					int firstBeyondPos = bumpUpSubRungNumber(rungPos + 1);
					
					// ensure following sub rungs share the rung number of this rung
					for(int i = rungPos + 1; i < firstBeyondPos; ++i)
						getRung(i).setRungNumber(rung.getRungNumber());
					
					bumpDownRungNumber(firstBeyondPos);
					
					return true;
			}
		}
		
		return false;
	}
	
	public boolean becomeMainRung(InstructionRung rung)
	{
		int rungPos = indexOfRung(rung);
		return becomeMainRung(rungPos);
	}
	
	public boolean becomeMainRung(int rungPos)
	{
		// Position 0 is always a main rung already, so only later positions are handled.
		if (rungPos > 0) // 0 cannot become a main rung
		{
			AdcRllRung prevRung = getRung(rungPos - 1);
			AdcRllRung rung = getRung(rungPos);
			
			if (prevRung != null && rung != null && rung.isSubRung())
			{
					// The rung takes the next main number after its predecessor: if the previous
					// rung is 4 with sub number 2, this rung becomes 5 with sub number 0.
					rung.setRungNumber(prevRung.getRungNumber() + 1);
					rung.setSubRungNumber(0);
					
					// Sub rungs following this one get their sub numbers lowered and its new rung
					// number, and main rungs from the returned position on move up by one to make
					// room.
					int firstBeyondPos = bumpDownSubRungNumber(rungPos + 1);
					
					// ensure following sub rungs share the rung number of this rung
					for(int i = rungPos + 1; i < firstBeyondPos; ++i)
						getRung(i).setRungNumber(rung.getRungNumber());
					
					bumpUpRungNumber(firstBeyondPos);
					
					return true;
			}
		}
		
		return false;
	}
	
	public int getProgrammedRungs()
	{
		if (cachedProgrammedRungs < 0)
			calcProgrammedRungs(); // initialize;

		return cachedProgrammedRungs;
	}
	
	public int getNumMonitoredRungs()
	{
		if (cachedNumMonitoredRungs < 0)
			calcProgrammedRungs(); // initialize;
		
		return cachedNumMonitoredRungs;
	}
	
	/**
	 * Programmed rungs are the leading rungs before the first null or end rung; monitored rungs
	 * are all rungs minus the trailing null or end rungs. For [A, B, End, C, End, End] this gives
	 * programmed 2 and monitored 4.
	 */
	public void calcProgrammedRungs()
	{
		cachedProgrammedRungs = 0;
		cachedNumMonitoredRungs = 0;
		
		for(AdcRllRung rung : getRungs()) 
		{
			if (rung == null || rung.isEndRung())
				break;
			
			++cachedProgrammedRungs;
		}
		
		// Start by assuming the blank ones will be monitored (strange), and then conditionally decrement
		cachedNumMonitoredRungs = sizeOfRungs();
		
		// exclude trailing missing or end rungs
		for(int i = cachedNumMonitoredRungs - 1; i >= 0; --i)
		{
			AdcRllRung rung = getRung(i);
			
			if (rung != null && !rung.isEndRung())
				break;
			
			--cachedNumMonitoredRungs;
		}
	}
	
	public int getLastProgrammedEndRung()
	{
		for(int i = sizeOfRungs() - 1; i >= 0; --i)
		{
			// Every rung is cast to InstructionRung; the scan runs backwards so the highest
			// matching position is found first.
			InstructionRung rung = (InstructionRung)getRungs().get(i);
			if (rung != null && rung.isProgrammedEndRung())
				return i;
		}
		
		// 0 is returned when no programmed end rung exists, the same value as a match at position
		// 0.
		return 0;
	}
	
	public Vector<String> getAllRungComments()
	{
		Vector<String> comments = new Vector<String>();
		
		// Only grab main rungs
		
		for(int ndx = 0, numRungs = sizeOfRungs(); ndx < numRungs; ++ndx)
		{
			AdcRllRung rung = getRung(ndx);
			// Sub rungs are skipped, so the result has one entry per non-sub rung in program
			// order.
			if (rung != null && !rung.isSubRung())
				comments.add(rung.getComment());
		}
		
		return comments;
	}
	
	public AdcInstruction getInstruction(int rungPos, int elementPos) 
	{
		// Stays null when getElement finds no element at the given position.
		AdcInstruction inst = null;
		
		AdcRllElement element = getElement(rungPos, elementPos);
		if (element != null)
			inst = element.getInstruction();
		
		return inst;
	}
	
	public List<AdcInstruction> getInstructions() {
		return getInstructions(AdcInstruction.class);
	}
	
	public List<AdcInst_PID> getPidInstructions() {
		return getInstructions(AdcInst_PID.class);
	}
	
	public <T extends AdcInstruction> List<T> getInstructions(Class<T> specificClass) {
		// Each rung's matching instructions are flattened in rung order into one list.
		return applyToRungStream(stream -> 
			stream.flatMap(rung -> ((InstructionRung)rung).getInstructions(specificClass).stream())
			.collect(Collectors.toList()));
	}
	
	public Map<AdcRllRung, List<AdcInstruction>> getInstructions(boolean allRungs, Class<?>... specificClasses) {
		// A one-element array lets the lambda change the flag; |= latches it once an end rung is
		// seen, so that end rung and all later ones are filtered out unless allRungs is true.
		boolean[] seenEndRung = { false }; // lambda workaround
		
		return applyToRungStream(stream -> 
			stream.filter(rung -> allRungs || !rung.getDisabled() && !(seenEndRung[0] |= rung.isEndRung()))
			.map(InstructionRung.class::cast)
			.map(rung -> new AbstractMap.SimpleEntry<>(rung, rung.getInstructions(specificClasses)))
			.filter(entry -> !entry.getValue().isEmpty())
			.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
	}
	
	public void collectCustomNameInstructions(
		Map<Identifiable, List<CustomNameInstruction>> instructions, 
		List<Identifiable> directReferences)
	{
		// Results are collected into the caller's map and list rather than returned.
		acceptRungStream(stream -> 
			stream.forEach(rung -> 
				((InstructionRung)rung).collectCustomNameInstructions(instructions, directReferences)));
	}
	
	public List<AdcInstruction> getInstructions(String instType, String name, String inputNum) 
	{
		return applyToRungStream(stream -> 
			stream.flatMap(rung -> 
				((InstructionRung)rung).getInstructions(instType, name, inputNum).stream())
			.collect(Collectors.toList()));
	}

	public void fillBlankElement(int rungPos, int elementPos) {
		InstructionRung rung = (InstructionRung)getRung(rungPos);
		if (rung != null) rung.fillBlankElement(elementPos);
	}
	
	public void fillBlankElements(int rungPos, int startPos, int endPos) {
		InstructionRung rung = (InstructionRung)getRung(rungPos);
		if (rung != null) rung.fillBlankElements(startPos, endPos);
	}
	
	public void fillControlElement(int rungPos, int elementPos, int elementType)
	{
		InstructionRung rung = (InstructionRung)getRung(rungPos);
		if (rung != null) rung.fillControlElement(elementPos, elementType);
	}
	
	public void fillControlElements(int rungPos, int startPos, int endPos, int elementType)
	{
		InstructionRung rung = (InstructionRung)getRung(rungPos);
		if (rung != null) rung.fillControlElements(startPos, endPos, elementType);
	}
	
	public void fillInstructionElement(int rungPos, AdcInstruction instruction, int elementPos)
	{
		InstructionRung rung = (InstructionRung)getRung(rungPos);
		if (rung != null) rung.fillInstructionElement(instruction, elementPos);
	}

	/**
	 * An instruction element is deleted through the rung; any other element is overwritten with a
	 * blank. Returns true whenever the rung exists.
	 */
	public boolean deleteInstruction(int rungPos, int elementPos) 
	{
		InstructionRung rung = (InstructionRung)getRung(rungPos);
		if (rung != null)
		{
			AdcRllElement element = rung.getElement(elementPos);
			
			if (element != null && element.isInstructionElement())
				rung.deleteInstructionElement(elementPos);
			else
				fillBlankElement(rungPos, elementPos);
			
			return true;
		}
		
		return false;
	}
	
	public boolean moveInstruction(int rungPos, int oldPos, int newPos)
	{
		InstructionRung rung = (InstructionRung)getRung(rungPos);
		if (rung != null)
		{	
			rung.moveInstructionElement(oldPos, newPos);
			
			return true;
		}
		
		return false;
	}
	
    
	/**
	 * @return Number of elements added to each rung
	 */
	public int growRungs() 
	{
		return growRungs(defaultElementGrowth); // may not allocate all of these if already retrieved programs that are too long
	}
	
	/**
	 *  Increase the avaialble elements of each rung by the requested amount beyond the last element position.
	 * @param numElements Number of elements to add
	 * @return Number of elements added to each rung
	 */
	public int growRungs(int numElements) 
	{
		// Width is measured on the first defined rung, and growth is capped so the last index
		// stays below maxElementsPerRung; with a maximum of 100, last position 95 and 10
		// requested, only min(10, 4) = 4 elements are added.
		int lastElementPos = findLastEffectiveElementPosition();
		
		numElements = Math.min(numElements, maxElementsPerRung - lastElementPos - 1); // may not allocate all of these if already retrieved programs that are too long
		
		for(AdcRllRung rung : getRungs())
			((InstructionRung)rung).growBy(lastElementPos, numElements);
		
		return numElements;
	}
	 
	/**
	 *  Reduce the avaialble elements of each rung to the last element position beyond the last occupied element.
	 * @return Number of elements removed from each rung
	 */
	public int trimRungs() 
	{
		// Trimming happens only when rungs are wider than the configured last element position.
		int lastEffectiveElementPos = findLastEffectiveElementPosition();
		
		if (lastEffectiveElementPos > AppSettings.getLastElementPosition())
		{		
			int elementsRemoved = 0;
			
			// Trimming begins one past the furthest occupied element; with effective width 40 and
			// last occupied position 29, each rung is trimmed from 30 and 10 elements are removed.
			int lastOccupiedElementPos = findLastOccupiedPosition() + 1;
			
			elementsRemoved = lastEffectiveElementPos - lastOccupiedElementPos;

			for(AdcRllRung rung : getRungs())
				((InstructionRung)rung).trimBy(lastOccupiedElementPos, elementsRemoved);
			
			return elementsRemoved;
		}
		else
			return 0;
	}
	
	/**
	 *  Reduce the avaialble elements of each rung by the specified number of elements.
	 * @param numElements Number of elements to remove from each rung
	 * @return Number of elements removed from each rung
	 */
	public int trimRungs(int numElements) 
	{
		// With a width of 40 and 5 elements requested, each rung is trimmed from position 35; a
		// result of 0 or less leaves rungs unchanged and returns 0.
		int lastElementPos = findLastEffectiveElementPosition() - numElements;
		
		if (lastElementPos > 0)
		{
			for(AdcRllRung rung : getRungs())
				((InstructionRung)rung).trimBy(lastElementPos, numElements);
			
			return numElements;
		}
		else
			return 0;
	}

	/**
	 * Increase the number of rungs the program contains by the default increment.
	 * @return Number of rungs added
	 * @throws ModelLoadException
	 */
	public int grow() throws ModelLoadException {
		return grow(defaultRungIncrement);
	}
	
	/**
	 * Increase the number of rungs the program contains by the specified increment.
	 * @param incr Number of rungs to add
	 * @return Number of rungs added
	 * @throws ModelLoadException
	 */
	public int grow(int incr) throws ModelLoadException 
	{
		// The full request is checked against maxRungs before it is capped below.
		if (sizeOfRungs() + incr > maxRungs)
			throw new ModelLoadException();

		InstructionRung firstRung = (InstructionRung)getFirstRung();
		int rungNum = 0;
		int numElements = AppSettings.getLastElementPosition();
		
		// New rungs continue numbering after the last rung; an empty program starts at 0.
		if (firstRung != null)
			rungNum = getLastRung().getRungNumber() + 1;
		
		// Also capped by the room left after the programmed rungs, using the cached count.
		incr = Math.min(incr, maxRungs - getProgrammedRungs()); // may not allocate all of these if already retrieved programs are ~maxRungs
		
		for(int i = 0; i < incr; ++i)
			addRung(new InstructionRung(rungNum + i, numElements));
		
		return incr;
	}

	/**
	 * Reduce the number of rungs the program contains by the default increment.
	 * @return Number of rungs removed
	 */
	public int trim() {
		return trim(defaultRungIncrement);
	}
	
	/**
	 * Reduce the number of rungs the program contains by the specified increment.
	 * @param incr Number of rungs to remove
	 * @return Number of rungs removed
	 */
	public int trim(int incr) 
	{
		// With 60 rungs, 20 programmed and an increment of 10, excess is 40, reduced to 30; incr
		// becomes max(10, 30) = 30, so 30 rungs are removed from the end.
		int numExcess = sizeOfRungs() - getProgrammedRungs(); // First remove all rungs after programmed ones, irrespective of blank or not
		
		if (numExcess > defaultRungIncrement)
			numExcess -= defaultRungIncrement;
		
		incr = Math.max(incr, numExcess); // In case there are more than desired to remove let them be removed.
		incr = Math.min(incr, sizeOfRungs() - getProgrammedRungs()); // never remove programmed rungs
		
		int lastElementPos = sizeOfRungs() - 1;

		// super.removeRung is used directly, so no renumbering happens and no event is fired;
		// lastElementPos here indexes the last rung.
		for(int i = 0; i < incr;++i) 
			super.removeRung(lastElementPos--);

		return incr;
	}
	
	@Override
	public GuiRllProgram clone()
	{
		GuiRllProgram clone = (GuiRllProgram)super.clone();
		// Fresh support bound to the copy, so listeners registered on the original are not carried
		// over.
		clone.propertyChangeSupport = new PropertyChangeSupport(clone);
		return clone;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("\nAdcGuiRllProgram::");
		sb.append("numRungs="); 
		sb.append(sizeOfRungs());
		sb.append(",programmedRungs=");
		sb.append(getProgrammedRungs());
		sb.append("rungs=");
		// Only the programmed rungs are listed, using the cached count.
		sb.append(getRungs().subList(0, getProgrammedRungs()));
		
		return sb.toString();
	}
	
    public int findLastEffectiveElementPosition()
    {
    	// The width is read from the first defined rung only, and falls back to the configured
    	// last element position when no rung is defined.
    	InstructionRung rung = (InstructionRung)getFirstDefinedRung();
    	
    	if (rung != null)
    		return rung.findLastEffectiveElementPosition();
    	else 
    		return AppSettings.getLastElementPosition();
    }
    
    private int lastEffectivePositionOf(Vector<InstructionRung> rungs)
    {
    	// Only the first rung of the given vector is consulted; an empty vector makes Vector.get
    	// throw ArrayIndexOutOfBoundsException.
    	InstructionRung rung = rungs.get(0);
    	
    	if (rung != null)
    		return rung.findLastEffectiveElementPosition();
    	else 
    		return AppSettings.getLastElementPosition();
    }

    
	/**
	 * Determines the furthest element position that is either an instruction or a control element 
	 */
	private int findLastOccupiedPosition()
	{
		int lastOccupiedRungPos = 0;
		int lastOccupiedRungPosition;
		int lastRungElementPos = 0;
		int lastRungElementPosition = findLastEffectiveElementPosition() - 1;
		int numRungs = sizeOfRungs();

		for(int i = 0; i < numRungs; ++i)
		{
			// 1. Find last element within the rung occupied by an instruction or control element
			lastOccupiedRungPosition = lastRungElementPosition;
			// Each rung is scanned from its last index down to the first instruction or branch
			// control element; the loop ends at -1 when the rung holds none.
			for(; lastOccupiedRungPosition >= 0; --lastOccupiedRungPosition)
			{
				AdcRllElement e = getElement(i, lastOccupiedRungPosition);
				if (e != null && (e.isInstructionElement() || e.isBranchControlElement()))
					break;
			}
			
			// 2. if this rung occupies the furthest position keep it so far
			if (lastOccupiedRungPosition > lastRungElementPos)
				lastRungElementPos = lastOccupiedRungPosition;
		}
		
		// The furthest occupied position over all rungs; 0 when nothing is occupied or only
		// position 0 is.
		return lastRungElementPos;
	}
    
    public void shiftRight(int startPos, Vector<InstructionRung> rungs) 
    {
    	// All given rungs are shifted within a range one past the width of the first rung in the
    	// vector.
    	int lastElementPos = lastEffectivePositionOf(rungs);
    	
    	for(InstructionRung rung : rungs)
    		rung.shiftRight(startPos, lastElementPos + 1);	
    }
    
    public void shiftLeft(int startPos, Vector<InstructionRung> rungs) 
    {
    	int lastElementPos = lastEffectivePositionOf(rungs);
    	
    	for(InstructionRung rung : rungs)
    		rung.shiftLeft(startPos, lastElementPos + 1);	
    }
}
