/*
 * Dialog action that reads the CPU's average scan time and shows it in milliseconds, enabled only
 * while online. performAction builds a dialog whose Update button and window opening each start a
 * ScanTimeTask on its own thread. The task sends a system-ID read, and its reply handler writes
 * the converted value into the text field. The singleton's dialog and scanTimeField fields are
 * replaced on each opening and are what the task reads, so a task always writes to the most
 * recently built dialog.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import unnamed.AbstractRequest;
import unnamed.LegacyHmiApp;
import unnamed.Resources;
import unnamed.Command;
import unnamed.Reply;
import unnamed.Request;
import unnamed.AppStatus;
import unnamed.AppSettings2;

/**
 * Displays CPU Scan Time
 */
public class ScanTimeAction extends StatefulAction
{
   private static ScanTimeAction instance = null;
   private BaseDialog dialog;
   private JTextField scanTimeField;

   public static synchronized ScanTimeAction getInstance()
   {
      if (instance == null)
      {
         instance = new ScanTimeAction();
      }
      return instance;
   }

   protected ScanTimeAction()
   {
      super(Resources.getText("apps/uilabels/AdcActions", "GET_SCAN_TIME_MI"));

      putValue(Action.MNEMONIC_KEY, KeyEvent.VK_G);

      // Add listener.
      AppStatus.AddPropertyChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            if (evt.getPropertyName().equals("Online"))
            {
               setEnabled(evt.getNewValue().equals(Boolean.TRUE));
            }
         }
      });

      // Set current state.
      setEnabled(AppStatus.isOnline());
   }

   @Override
   public void performAction(final ActionEvent e)
   {
      // Every call rebuilds the whole dialog and its panels from scratch.
      JPanel mainPanel = new JPanel(new BorderLayout());

      JLabel label = new JLabel("Average CPU Scan Time (Click Update to get value from CPU)");
      mainPanel.add(label, BorderLayout.NORTH);

      scanTimeField = new JTextField(16);
      scanTimeField.setHorizontalAlignment(JTextField.CENTER);
      scanTimeField.setEditable(false);
      JPanel textPanel = new JPanel();
      textPanel.add(scanTimeField);
      textPanel.add(new JLabel("msec"));
      mainPanel.add(textPanel, BorderLayout.WEST);

      JButton updateButton = new JButton("Update");
      // Set from the status at build time; the listener registered below keeps it in step while
      // the dialog is open.
      updateButton.setEnabled(AppStatus.isOnline());
      updateButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Disable the dialog while getting scan time.
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Each click starts a separate request thread; handleReply restores the cursor on both
            // the error and success paths.
            new Thread(new ScanTimeTask()).start();
         }
      });
      JButton closeButton = new JButton("Close");
      closeButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            dialog.dispose();
         }
      });

      JButton helpButton = new JButton("Help");
      LegacyHmiApp.installHelp(mainPanel, helpButton, "GET_SCAN_TIME");

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      buttonPanel.add(updateButton);
      buttonPanel.add(closeButton);
      buttonPanel.add(helpButton);
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);

      // Add listener.
      final PropertyChangeListener listener = new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            if (evt.getPropertyName().equals("Online"))
            {
               updateButton.setEnabled(evt.getNewValue().equals(true));
            }
         }
      };
      // Close and the window's own close (DISPOSE_ON_CLOSE) both reach the overridden dispose,
      // which unsubscribes this listener; otherwise each opening would leave a listener behind.
      AppStatus.AddPropertyChangeListener(listener);

      // Show the dialog.
      dialog = new BaseDialog(AdcSwingUtil.mainFrame(), "Get Scan Time", true)
      {
         @Override
         public void dispose()
         {
            super.dispose();
            AppStatus.RemovePropertyChangeListener(listener);
         }
      };
      dialog.setResizable(false);
      dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      dialog.setDefaultButton(closeButton);
      dialog.setCancelButton(closeButton);
      dialog.addWindowListener(new WindowAdapter()
      {
         // The first reading is fetched automatically once the window appears, so the field is
         // filled without pressing Update.
         public void windowOpened(WindowEvent e)
         {
            // Disable the dialog while getting scan time.
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            new Thread(new ScanTimeTask()).start();
         }
      });
      dialog.getContentPane().add(mainPanel);
      dialog.pack();
      dialog.setVisible(true);
   }

   // --------------------------------------------------------------------
   // Local Class Definition
   // --------------------------------------------------------------------

   /**
    * Gets the CPU scan time and displays it in the dialog's text field
    */
   private class ScanTimeTask extends AbstractRequest
   {
      /**
       * Constructs a ScanTimeTask object using registered timeout and the current device
       */
      public ScanTimeTask()
      {
         // The timeout and link are taken when the task is built; createRequest looks up the
         // current link again when the request is made.
         super(AppSettings2.getTimeout(), DeviceRegistry.getCurrentLink());
      }

      /**
       * Creates a request message that will instruct the CPU to send the CPU scan time (in tenths of a millisecond)
       */
      @Override
      public Request createRequest()
      {
         Request request = new Request();

         request.setLink(DeviceRegistry.getCurrentLink());
         request.setCommand(Command.CommandType.GET_SYSTEM_ID_DATA);

         // The payload is a count followed by an array of system IDs, and the count of 1 must
         // match the single ID in the array.
         Vector vector = new Vector();
         vector.add(new Integer(1));     // number of tags to be read
         long sysId = AdcTagDefine.TagDataType.getEnum("SWR-001503").getSysId("SWR-001503");
         long[] longList = {sysId};
         vector.add(longList);

         request.setData(vector);
         request.setReplyHandler(this);

         return request;
      }

      /**
       * Assuming reply is okay, computes the CPU scan time from the bytes of the reply, converts it into a double, then updates
       * the text (in msec) of the text field in the dialog.
       *
       * @param context application context (can be null)
       * @param reply   response from the CPU acknowledging the request and contains the sys ID data
       */
      @Override
      public void handleReply(Object context, Reply reply)
      {
         // Re-enable the dialog after reply is received.
         dialog.setCursor(Cursor.getDefaultCursor());

         // Any non-zero status shows an error and leaves the field's previous text unchanged.
         if (reply.getStatus() != 0)
         {
            JOptionPane.showMessageDialog(dialog, "Cannot retrieve scan time from CPU", "Error", JOptionPane.ERROR_MESSAGE);
            return;
         }

         // Element 1 of the reply data holds the raw bytes for the requested tag.
         Vector vector = (Vector) reply.getData();
         byte[] bytes = (byte[]) vector.get(1);

         // scan time follows a 2-byte header, most-significant byte first
         int length = Math.min(bytes.length, 6);
         // Only bytes 2 to 5 are used, folded most-significant first into an int, and a reply of 2
         // bytes or fewer yields 0. Example: bytes {h, h, 0x00, 0x00, 0x01, 0xF4} fold to 500,
         // shown as "50.0" after division by ten.
         int scanTimeMsec = 0;
         if (length > 2)
         {
            scanTimeMsec = IntStream.range(2, length).map(i -> bytes[i] & 0xFF).reduce((a, b) -> (a << 8) | b).getAsInt();
         }
         // The value counts tenths of a millisecond, so dividing by 10.0 gives milliseconds with
         // one decimal.
         scanTimeField.setText(String.valueOf(scanTimeMsec / 10.0));
      }
   }

}
