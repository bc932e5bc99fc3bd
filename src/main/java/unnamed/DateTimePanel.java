/*
 * Lets the user view and set the clock of the current device's CPU. A date Picker and a
 * ClockDisplay driven by a time spinner show the time, and buttons load the PC time, read the CPU
 * time, or write the chosen date and time. Reads and writes run on new threads as ReadCpuTimeTask
 * and WriteCpuTimeTask, which submit a Request through a RequestDispatcher to DeviceRegistry's
 * current link and handle the Reply themselves. The online state from AppStatus enables or
 * disables the controls and starts or stops the clock, and a CPU project-scope change re-evaluates
 * the apply button. The listeners added in the constructor are removed only by dispose.
 */
package unnamed;

import com.renlalio.apps.datetime.ClockDisplay;
import com.renlalio.apps.datetime.Picker;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
	 * The panel containing the controls to read and write the time from and to the selected device.
	 */
	public class DateTimePanel extends JPanel
		implements ViewListener, ActionListener, PropertyChangeListener {

		/**
		 * Construct and add content, register listeners.
		 */
		public DateTimePanel () {
			super ( new BorderLayout () );
			// rebuildUi must run before updateControls, which uses the buttons and pickers that
			// createContent creates; when online, the two calls each start a CPU read.
			rebuildUi ();
			updateControls ();
			AppStatus.AddPropertyChangeListener ( this );
			ViewEventBus.register ( ViewEvents.ProjectScopeEvent.class, this );
		}

		/**
		 * Build the UI.
		 * 
		 * @return the content.
		 */
		private JComponent createContent () {
			JPanel mainPanel = new JPanel ( new BorderLayout () );
	        JLabel clockLabel = new JLabel ( Resources.getText (
	        	"apps/uilabels/AdcPlcTools", "DATETIME_TITLE" ) );
	        clockLabel.setBorder ( new CompoundBorder (
	        		new LineBorder ( Color.WHITE, 1, true ), 
	                new EmptyBorder ( 5, 5, 5, 20 ) ) );
	        mainPanel.add ( clockLabel, BorderLayout.NORTH );			
			// The two pickers sit side by side in one row of two cells with 6-pixel gaps.
			JPanel panel = new JPanel ( new GridLayout ( 1, 2, 6, 6 ) );
			datePicker = new Picker ( 2 );
			datePicker.setCalendar ( Calendar.getInstance () );
			TitledBorder datePickerBorder = BorderFactory
					.createTitledBorder (
						Resources.getText ( 
							"apps/uilabels/AdcPlcTools", "DATE" ) );
			datePicker
					.setBorder ( BorderFactory.createCompoundBorder (
							datePickerBorder, BorderFactory
									.createEmptyBorder ( 5, 5, 5, 5 ) ) );
			panel.add ( datePicker );
			JPanel timePane = new JPanel ( new GridBagLayout () );
			GridBagConstraints gbc = new GridBagConstraints ();
			gbc.gridy = 0;
			gbc.gridx = 0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.insets.bottom = 6;
			// The spinner edits the time in a 12-hour format with an AM/PM marker, and the
			// ClockDisplay is built around it and the date picker.
			final JSpinner spin = new JSpinner ( new SpinnerDateModel () );
			spin.setEditor ( new JSpinner.DateEditor ( spin, "h:mm:ss a" ) );
			timePicker = new ClockDisplay ( spin, datePicker );
			timePane.add ( timePicker, gbc );
			// The spinner goes in the next grid row at its natural size plus extra horizontal
			// padding, while the clock above takes all the spare space.
			gbc.gridy++;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.insets.bottom = 0;
			gbc.ipadx = 18;
			timePane.add ( spin, gbc );
			TitledBorder timePickerBorder = BorderFactory
					.createTitledBorder (
						Resources.getText ( 
							"apps/uilabels/AdcPlcTools", "TIME" ) );
			timePane
					.setBorder ( BorderFactory.createCompoundBorder (
							timePickerBorder, BorderFactory
									.createEmptyBorder ( 5, 5, 5, 5 ) ) );
			panel.add ( timePane );
			JPanel dateTimePane = new JPanel ( new BorderLayout () );
			dateTimePane.add ( panel, BorderLayout.CENTER );
			mainPanel.add ( dateTimePane, BorderLayout.CENTER );
			// A one-row GridLayout holds the CPU time, apply and help buttons; because the row
			// count is fixed, the three buttons get three columns.
			panel = new JPanel ( new GridLayout ( 1, 2, 5, 5 ) );
			pcTimeButton = new JButton (
				Resources.getText ( "apps/uilabels/AdcPlcTools", "PCTIME" ) );
			pcTimeButton.addActionListener ( this );
			// The PC time button gets a panel of its own, placed left of the others in the
			// right-aligned south row.
			JPanel pcPanel = new JPanel ( new GridLayout ( 1, 2, 5, 5 ) );
			pcPanel.add ( pcTimeButton );
			pacTimeButton = new JButton (
				Resources.getText ( "apps/uilabels/AdcPlcTools", "PACTIME" ) );
			pacTimeButton.addActionListener ( this );
			panel.add ( pacTimeButton );
			applyButton = new JButton (
				Resources.getText ( "apps/uilabels/AdcPlcTools", "APPLY" ) );
			applyButton.addActionListener ( this );
			// This is only the initial state; updateControls and viewChanged set it again later.
			applyButton.setEnabled ( DeviceRegistry.allowsSystemSettings () );
			panel.add ( applyButton );
			helpButton = new JButton (
				Resources.getText ( "apps/uilabels/AdcPlcTools", "HELP" ) );
			panel.add ( helpButton );
			// The help button gets no action listener here and is handed to
			// ActionRegistry.registerHelp instead.
			ActionRegistry.registerHelp ( this, helpButton, "SET_TIME" );
			JPanel southPanel = new JPanel ( new FlowLayout ( FlowLayout.RIGHT ) );
			southPanel.setOpaque ( false );
			southPanel.add ( pcPanel );
			southPanel.add ( panel );
			mainPanel.add ( southPanel, BorderLayout.SOUTH );
			return mainPanel;
		}

		/**
		 * Handles the PC time, CPU time and apply clicks.
		 * 
		 * @param e Action to be handled.
		 */
		@Override
		public void actionPerformed ( ActionEvent e ) {
			// PC time sets both pickers to the local time now, with no device call.
			if ( e.getSource () == pcTimeButton ) {
				Calendar currentCal = Calendar.getInstance ();
				datePicker.setCalendar ( currentCal );
				timePicker.setTime ( currentCal );
			} else if ( e.getSource () == pacTimeButton ) {
				refreshCpuTime ();
			} else if ( e.getSource () == applyButton ) {
				// Writing runs on a new thread, and WriteCpuTimeTask.handleReply reports the
				// result.
				new Thread ( new WriteCpuTimeTask () ).start ();
			}
			// The clock display is refreshed after every handled button, including apply, whose
			// write thread may still be running.
			timePicker.refresh ();
		}

		/**
		 * Controls the enabling of the clock based on the online state. 
		 * 
		 * @param evt whose state to enable/disable upon.
		 */
		@Override
		public void propertyChange ( PropertyChangeEvent evt ) {
			updateControls ();
		}

		/**
		 * Enables/disables the panels based on online state.  Disables the clock, the apply button
		 * and the CPU time button when offline.
		 */
		private void updateControls () {
			// Offline disables the apply and CPU-time buttons and gives them an explanatory
			// tooltip; online, apply still depends on whether the device allows system settings.
			boolean online = AppStatus.isOnline ();
			if ( online ) {
				applyButton.setEnabled ( DeviceRegistry.allowsSystemSettings () );
				applyButton.setToolTipText ( null );
				pacTimeButton.setEnabled ( true );
				pacTimeButton.setToolTipText ( null );
			} else {
				applyButton.setEnabled ( false );
				applyButton.setToolTipText ( Resources.getText (
						"apps/uilabels/AdcPlcTools", "MUST_BE_CONNECTED" ) );
				pacTimeButton.setEnabled ( false );
				pacTimeButton.setToolTipText ( Resources.getText (
						"apps/uilabels/AdcPlcTools", "MUST_BE_CONNECTED" ) );
			}
			datePicker.setEnabled ( online );
			timePicker.setEnabled ( online );
			// Greys the clock text when offline.
			timePicker.setForeground ( online ? Color.DARK_GRAY : Color.LIGHT_GRAY );
			// Going online reads the CPU time and starts the clock, and going offline stops it.
			// Every AppStatus property change runs this, whatever the property.
			if ( online) {
				refreshCpuTime ();
				timePicker.start ();
			} else {
				timePicker.stop ();
			}
		}

		/**
		 * Read CPU time.
		 */
		class ReadCpuTimeTask implements Runnable, ReplyHandler {
			/**
			 * Construct a read CPU time task.
			 */
			public ReadCpuTimeTask () {
				super ();
			}

			/**
			 * Requests the time variable from the CPU.
			 */
			@Override
			public void run () {
				RequestDispatcher dispatcher = new RequestDispatcher ();
				AdcProjectLink deviceRef = DeviceRegistry.getCurrentLink ();
				// With no current device link nothing is sent, and no reply or error follows.
				if ( deviceRef != null ) {
					dispatcher.submit ( new Request ( deviceRef, Commands.CommandType.GET_CPU_VARIABLE, Integer
                        .valueOf ( 11 ), this ) );
				}
			}

			/**
			 * Sets the cpu time on reply.
			 * 
			 * @param source the source of the reply.
			 * @param reply state of read time.
			 */
			@Override
			public void handleReply ( Object source, Reply reply ) {
				// Status 0 takes the success branch; any other status shows an error dialog and
				// logs the code.
				if ( reply.getStatus () == 0 ) {
					Calendar calendar = Calendar.getInstance ();
					byte[] value = (byte[]) reply.getValue ();
					// The six decoded fields are passed positionally as year, month, day, hour of
					// day, minute and second. The month is reduced by one because Calendar months
					// start at 0, so 3 becomes 2 for March. Milliseconds keep the value from
					// getInstance.
					calendar.set ( FrameCodec.getByte1 ( value ),
						FrameCodec.getByte2 ( value ) - 1,
						FrameCodec.getByte3 ( value ),
						FrameCodec.getByte4 ( value ),
						FrameCodec.getByte5 ( value ),
						FrameCodec.getByte6 ( value ) );
					// Both pickers take the same calendar object.
					timePicker.setTime ( calendar );
					datePicker.setCalendar ( calendar );
				} else {
					Dialogs.showErrorIn ( AdcSwingUtil.activeWindow (), 
						Resources.getText (
							"apps/uilabels/AdcActionMessages", "TIME_NOT_READ" ),
						Resources.getText (
							"apps/uilabels/AdcActionMessages", "SET_CPU_TIME" ) );
					ErrorLogger.log ( ErrorLogger.ERROR,
						"Could not retrieve date/time from cpu.  Return code = " +
							reply.getStatus () );
				}
			}

		}

		/**
		 * Write CPU time.
		 */
		class WriteCpuTimeTask implements Runnable, ReplyHandler {
			/**
			 * Construct a write CPU time task.
			 */
			public WriteCpuTimeTask () {
				super ();
				date = (Calendar) datePicker.getCalendar ().clone ();
				time = (Calendar) timePicker.getTime ().clone ();
			}

			private final Calendar date;
			private final Calendar time;

			/**
			 * Sends the selected date and time to the CPU.
			 */
			@Override
			public void run () {
				RequestDispatcher dispatcher = new RequestDispatcher ();
				AdcProjectLink deviceRef = DeviceRegistry.getCurrentLink ();
				if ( deviceRef != null ) {
					// The date comes from the date picker and the time of day from the clock, both
					// read when the task is constructed on the event thread.
					Calendar calendar = date;
					Calendar calendar1 = time;
					// The month is raised by one from Calendar's 0-based value, so March (2) is
					// sent as 3, and the hour uses the 24-hour field whatever the spinner's
					// 12-hour display.
					byte[] data = FrameCodec.buildFrame (
						calendar.get ( Calendar.YEAR ),
						calendar.get ( Calendar.MONTH ) + 1,
						calendar.get ( Calendar.DATE ),
						calendar1.get ( Calendar.HOUR_OF_DAY ),
						calendar1.get ( Calendar.MINUTE ),
						calendar1.get ( Calendar.SECOND ) );
					// The parameters are a fixed integer, the device's MAC address and the encoded
					// frame, in that order.
					Vector<Object> parms = new Vector<Object> ();
					parms.add ( Integer.valueOf ( 2 ) );
					parms.add ( deviceRef.getMacAddress () );
					parms.add ( data );
					dispatcher.submit ( new Request ( deviceRef, Commands.CommandType.SET_CPU_VARIABLE, parms, this ) );
				}
			}

			/**
			 * Reports the result of writing the cpu time.
			 * 
			 * @param source the source of the reply.
			 * @param reply state of write time.
			 */
			@Override
			public void handleReply ( Object source, Reply reply ) {
				if ( reply.getStatus () == 0 ) {
					Dialogs.showInfoIn ( AdcSwingUtil.activeWindow (),
						Resources.getText (
							"apps/uilabels/AdcActionMessages", "TIME_UPDATED" ),
						Resources.getText (
							"apps/uilabels/AdcActionMessages", "SET_CPU_TIME" ) );
				} else {
					Dialogs.showErrorIn ( AdcSwingUtil.activeWindow (),
						Resources.getText (
							"apps/uilabels/AdcActionMessages", "TIME_NOT_UPDATED" ),
						Resources.getText (
							"apps/uilabels/AdcActionMessages", "SET_CPU_TIME" ) );
					ErrorLogger.log ( ErrorLogger.ERROR,
						"Could not set date/time to cpu.  Return code = " +
							reply.getStatus () );
				}
			}

		}

		/**
		 * Reads the CPU time on a background thread and repaints.
		 */
		private void refreshCpuTime () {
			// The read runs on its own thread and only its reply handler updates the pickers, so
			// the revalidate and repaint here happen before the new time arrives.
			new Thread ( new ReadCpuTimeTask () ).start ();
			revalidate ();
			repaint ();
		}

		/**
		 * Used to initialize and reinitialize UI state.
		 */
		private void rebuildUi () {
			// Clearing first lets rebuildUi run again without stacking content, and the fields
			// then point to the newly built controls.
			if ( this.getComponentCount () > 0 ) {
				this.removeAll ();
			}
			this.add ( createContent () );
			refreshCpuTime ();
		}

		/**
		 * Stops the clock and unregisters the listeners.
		 */
		public void dispose () {
			// Undoes the constructor's registrations; without this the panel stays registered with
			// AppStatus and the event bus.
			timePicker.stop ();
			AppStatus.RemovePropertyChangeListener ( this );
			ViewEventBus.unregister ( this );
		}

		/**
		 * @see ViewListener
		 */
		@Override
		public void viewChanged ( ViewEvents.ViewEvent<?> event ) {
			// Only a change of scope to the CPU re-checks the apply button, and it stays disabled
			// while offline.
			if ( event.getCurrent () == ViewEvents.ProjectScopeEvent.ProjectScopeChange.CPU ) {
				applyButton.setEnabled ( AppStatus.isOnline () && DeviceRegistry.allowsSystemSettings () );
			}
		}

		private JButton helpButton;
		private JButton applyButton;
		private JButton pacTimeButton;
		private JButton pcTimeButton;
		private Picker datePicker;
		private ClockDisplay timePicker;

	} // DateTimePanel
