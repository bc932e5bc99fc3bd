/*
 * Builds a debug bundle by creating a fresh working folder in the output directory and filling it
 * with report files. Writer tasks run one after another on the calling thread: performance,
 * status, version, hardware, history, system, connection and log collection. When the project is
 * included, it first saves the project there and then blocks in FtpDownloadWaiter until a project
 * fetch over FtpClient completes or goes quiet. The waiter's last status is passed to the firmware
 * version writer. The folder is then zipped into a timestamped SystemReport zip beside it and
 * deleted whether or not the steps succeed.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;

import com.renlalio.apps.pac.action.SaveAsAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.comm.data.RemoteFile;
import com.renlalio.common.model.ftp.FtpClient;

/**
 * Collects diagnostic files into a debug folder and zips them into a
 * timestamped system report.
 */
public class DebugBundleTask implements Runnable
{
  public static String debugFolderName = "DebugFiles";
  private static String projectDirName = "customer_proj";
  private static String pacHistoryFileName = "pac_history.txt";
  private static String hwConfigFileName = "hw_config.txt";
  private static String swFwVersionsFileName = "sw_fw_versions.txt";
  private static String systemInfoFileName = "system_info.txt";
  private static String connectionInfoFileName = "connection_info.txt";
  private static String restartFileName = "restart.txt";
  private static String watchdogFileName = "watchdog.txt";

  private boolean includeProject;
  private boolean includePerfReport;
  private Path outputDir;
  /**
   * Set by run and also read by the inner waiter when it copies the fetched project file into the
   * folder.
   */
  private Path debugDir;

  public DebugBundleTask(boolean includeProject, boolean includePerfReport, Path outputDir)
  {
    this.includeProject = includeProject;
    this.includePerfReport = includePerfReport;
    this.outputDir = outputDir;
  }

  @Override
  public void run()
  {
    // Remains null when the folder could not be created.
    File tempDir = null;
    try
    {
      // Create a temporary working directory (with filename number suffix if already exists)
      int i = 1;
      debugDir = outputDir.resolve(debugFolderName);
      // Tries DebugFiles, then DebugFiles_1, DebugFiles_2 and so on, and keeps the first name that
      // does not exist.
      while (Files.exists(debugDir))
      {
        debugDir = outputDir.resolve(debugFolderName + "_" + i++);
      }

      try
      {
        Files.createDirectories(debugDir);
      }
      catch (IOException e)
      {
        JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(),"Failed to create debug folder","Error", JOptionPane.ERROR_MESSAGE);
        // Returning here still passes through the outer finally.
        return;
      }
      tempDir = debugDir.toFile();

      // PC System
      if (includePerfReport)
      {
        // Runs synchronously and takes at least two seconds because of its two sampling pauses.
        new SystemPerfReport(debugDir.toString()).run();
      }

      // Restart and watchdog status files.
      new StatusFileWriter(debugDir.resolve(restartFileName).toString()).run();
      new StatusFileWriter(debugDir.resolve(watchdogFileName).toString()).run();

      // Wait for the CPU project upload
      FtpDownloadWaiter ftpDownloadWaiter = new FtpDownloadWaiter();
      if (includeProject)
      {
        // Save the project into the debug folder.
        SaveAsAction.getSaveAsInstance().saveToPath(debugDir.resolve(projectDirName).toString());
        // Blocks this thread until the fetch ends or no status arrives for 90 seconds.
        ftpDownloadWaiter.start();
      }

      // Must follow the wait above, since it receives the fetch status.
      new FirmwareVersionWriter(debugDir.resolve(swFwVersionsFileName).toString(), includeProject, ftpDownloadWaiter.getStatus()).run();
      new HardwareConfigWriter(debugDir.resolve(hwConfigFileName).toString()).run();
      new PacHistoryWriter(debugDir.resolve(pacHistoryFileName).toString()).run();
      new SystemInfoWriter(debugDir.resolve(systemInfoFileName).toString()).run();
      new ConnectionInfoWriter(debugDir.resolve(connectionInfoFileName).toString()).run();
      new DebugLogCollector(debugDir.toString()).run();
      // Zipping comes last so every file written above is included.
      zipDebugFolder(tempDir);

    }
    finally
    {
      FileUtils2.deleteRecursive(tempDir);
    }
  }

  /**
   * Zips the contents of the debug folder into a timestamped report in the
   * output directory, then deletes the folder.
   * @param dir Is the directory to be zipped.
   */
  private void zipDebugFolder(File dir)
  {
    try
    {
      synchronized (dir)
      {
        // The fields are not zero-padded, so minute 5 appears as "5" in the file name.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1; //Correct for zero based count.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        // Writes SystemReport.month.day.year_hour.minute.second.zip in the output directory; two
        // reports within the same second get the same name.
        ZipUtils.zipDirectoryToFile(dir, outputDir.resolve(
          "SystemReport." + month + "." + day + "." + year+ "_" + hour + "." + minute + "."  + seconds + ".zip").toString(),
          null, null);
      }
    }
    finally
    {
      // The folder is removed even if zipping throws.
      FileUtils2.deleteRecursive(dir);
    }
  }

  /**
   * Starts an asynchronous upload of the CPU project and waits for it to finish.
   * getStatus() then returns the last status received.
   */
  private class FtpDownloadWaiter implements StatusListener
  {
    /**
     * Counts received status events; -1 means finished, either by a final status or by the timeout
     * in start.
     */
    private int count;
    private int status = 15;

    @Override
    synchronized public void handleStatus (Object source, StatusEvent event)
    {
      count++;
      status = event.getStatus();
      // Any status except 13 ends the wait; 13 only advances count, which stops the 90-second
      // timeout from firing.
      if (status != 13)
      {
        if (status == 0)
        {
          // For status 0, the first file in the payload is copied into the debug folder as
          // cpu_proj.adpro before the waiter is released.
          Vector files = (Vector) event.getPayload();
          if (files != null && !files.isEmpty())
          {
            FileUtils2.copyPath(((RemoteFile)files.get(0)).getFileName(), debugDir.resolve("cpu_proj.adpro").toString());
          }
        }
        count = -1;
        // Wakes start, which waits on this same monitor.
        notifyAll();
      }
    }

    private int getStatus()
    {
      return status;
    }

    /**
     * Synchronized so that wait releases the monitor that handleStatus needs. The listener is
     * added before open, so status events raised from then on reach handleStatus.
     */
    private synchronized void start()
    {
      File tempDir = FileUtils2.createTempDir();
      FtpClient ftpClient = new FtpClient();
      ftpClient.setTransport(DeviceRegistry.getTransport());
      ftpClient.addListener(this);

      new ProjectOpener().open(ftpClient, tempDir);

      while (count >= 0)
      {
        try
        {
          // Snapshot of count; if it is unchanged after the wait, no event arrived within the
          // 90-second window.
          int tic = count;
          wait(90000);

          // Give up if no status arrives within a minute and a half
          if (tic == count)
          {
            count = -1;
          }
        }
        catch (Exception ignore){}
      }

      // Runs only after the loop, by which time a successful fetch has already been copied out in
      // handleStatus.
      FileUtils2.deleteRecursive(tempDir);
    }
  }

}
