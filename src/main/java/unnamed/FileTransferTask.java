/*
 * Uploads and downloads files and creates directories on a remote system by issuing file commands
 * through sendCommand, with the task itself as the ReplyHandler. handleReply stores each reply's
 * data and status, and every step reads getStatus and getData right after its sendCommand. upload
 * sends PUT_FILE, takes the remote handle from index 0 of the reply data, then streams numbered
 * chunks. download sends GET_FILE, takes the handle the same way and pulls chunks into the local
 * file. Every command carries fileHandle first, as given to setFileHandle.
 */
package unnamed;

import com.renlalio.comm.data.Destination;
import com.renlalio.comm.data.ModuleKey;
import com.renlalio.comm.data.TransferFile;
import com.renlalio.common.model.ftp.TransferContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The FileTransferTask class sends and retrieves files from the system.
 * 
 *
 */
public class FileTransferTask extends BaseTask implements ReplyHandler {
  /**
   * Stores the size of each chunk for file transfer.
   */
  static private int chunkSize = AppConfig.getChunkSize();
  private Object source = null;
  private Destination fileHandle = null;
  /**
   * Set only by upload; download does not change it.
   */
  private File file;
  /** The transfer, the files it sends and the file sent ahead of them; null for single files. */
  private TransferContext target;
  private Vector<TransferFile> files;
  private TransferFile header;
  private boolean download;

  /**
   * Creates an empty file transfer task.
   *
   * @param owner The owner of the file transfer.
   */
  public FileTransferTask(Object owner){
    super();

    configure(AppSettings2.getDefault());
    source = owner;
  }


  /**
   * Creates a task that sends a list of files to the controller of a transfer, or reads them from
   * it, on run or, through execute, on its own thread; the transfer's status listener hears how it
   * goes.
   *
   * @param target The transfer: the controller link and the status listener.
   * @param files The files to send, each to its target folder, or to read, each into its local path.
   * @param mode 0 sends the files, 1 reads them.
   */
  public FileTransferTask(TransferContext target, Vector<TransferFile> files, int mode) {
    this(target, files, mode, null);
  }

  /**
   * @param header A file sent ahead of the list, or null.
   */
  public FileTransferTask(TransferContext target, Vector<TransferFile> files, int mode, TransferFile header) {
    super(AppSettings2.getDefault(), target.getProjectLink(), "File Transfer");
    source = target;
    this.target = target;
    this.files = files;
    this.header = header;
    this.download = mode == 1;
    // The controller's CPU module; the file commands read the handle as a module key.
    this.fileHandle = ModuleKey.getCpuModuleKey();
  }

  /**
   * Sends the files on the task's own thread.
   */
  public void execute() {
    startThread();
  }

  /**
   * Sets the file handle object that represents the location and credentials.
   *
   * @param handle The object handle for the file transfer.
   */
  public void setFileHandle(Destination handle) {
    this.fileHandle = handle;
  }
  
  /**
   * Gets the file referenced by this file transfer.
   *
   * @return The local file of the last upload.
   */
  public File getFile() {
    return file;
  }

  /**
   * Creates a directory on the remote system.
   *
   * @param name The absolute name of the directory to create.
   * @return The status of the creation attempt.
   */
  public int createDirectory(String name) {
    return sendCreateDirectory(name);
  }

  /**
   * Uploads a file from the application to the file system.
   *
   * @param name The name of the remote file.
   * @param file The file reference of the local file.
   * @return The status of the upload.
   */
  public int upload(String name, File file) {
    int status = 0;
    this.file = file;
    status = sendPutFile(name,file);
    if (status == 0) {
      // Chunks are sent only when PUT_FILE succeeded with status 0, using the remote handle
      // carried as an Integer at index 0 of its reply data.
      int phandle = ((Integer)((Vector<?>)getData()).get(0)).intValue();
      status = sendFileChunks(file,phandle);
    }
    return status;
  }

  /**
   * Downloads the remote file to the local application.
   *
   * @param name The remote name of the file.
   * @param file The file to load with the data from the remote file.
   * @return The status of the download.
   */
  public int download(String name, File file) {
    int status = 0;
    status = sendGetFile(name, file);
    if (status == 0) {
      // The handle is looked up the same way as in upload, here from the GET_FILE reply.
      int phandle = ((Integer)((Vector<?>)getData()).get(0)).intValue();
      status = receiveChunks(file,phandle);
    }
    return status;
  }

  /**
   * Starts the transfer thread.
   */
  @Override
  public void startTransfer() {
    getThread().start();
  }
  
  /**
   * Sends the file list of a task made for a transfer; a task made for single files does
   * nothing here. The listener hears 850 when the sending starts, 13 with the bytes sent so far
   * and the total after each file, then 0 with the list of files sent, or the failure status of
   * the first file that could not be sent. Files read from the controller go the same way, without
   * the 850.
   */
  @Override
  public void run() {
    if (files == null) {
      return;
    }
    Vector<TransferFile> sendList = new Vector<>();
    if (header != null && !files.contains(header)) {
      sendList.add(header);
    }
    sendList.addAll(files);
    int total = sendList.stream().mapToInt(TransferFile::getSize).sum();
    if (!download) {
      report(new StatusEvent(850));
    }
    for (TransferFile entry : sendList) {
      // A skipped file stays in the list but is not sent.
      int status = entry.isSkipped() ? 0 : download ? download(entry.getName(), new File(entry.getFileName())) : sendFile(entry);
      if (status != 0) {
        report(new StatusEvent(status));
        return;
      }
      StatusEvent progress = new StatusEvent(13);
      progress.setCount(getProgress(), total);
      report(progress);
    }
    StatusEvent done = new StatusEvent(0);
    done.setData(sendList);
    report(done);
  }

  /**
   * Uploads one file to its target folder; a file given as a stream is written to a temporary
   * file first.
   */
  private int sendFile(TransferFile entry) {
    String dir = entry.getTargetDir() == null ? "" : entry.getTargetDir();
    String remoteName = dir.isEmpty() ? entry.getName() : dir + "/" + entry.getName();
    File local = entry.getFileName() == null ? null : new File(entry.getFileName());
    if (local != null && local.isFile()) {
      return upload(remoteName, local);
    }
    File temp = null;
    try (java.io.InputStream in = entry.openStream()) {
      temp = File.createTempFile("xfer", ".tmp");
      java.nio.file.Files.copy(in, temp.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      return upload(remoteName, temp);
    } catch (Exception e) {
      ErrorLog.log(e);
      return 802;
    } finally {
      if (temp != null) {
        temp.delete();
      }
    }
  }

  /**
   * The listeners are written for the event thread, so they hear each status there, in order.
   */
  private void report(StatusEvent event) {
    if (target != null && target.getStatusListener() instanceof StatusListener) {
      SwingUtilities.invokeLater(() -> ((StatusListener) target.getStatusListener()).handleStatus(target.getProjectLink(), event));
    }
  }
  
  /**
   * Sends the create directory message.
   *
   * @param name The name of the directory to create.
   * @return The status of the creation attempt.
   */
  private int sendCreateDirectory(String name) {
    int status = 0;

    Vector<Object> parms = new Vector<Object>();
    parms.add(fileHandle);
    // The name's length is sent ahead of the name itself.
    parms.add(new Integer(name.length()));
    parms.add(name);

    sendCommand(Command.CommandType.CREATE_DIRECTORY,
        parms,this);
    status = getStatus();

    return status;
  }
  
  /**
   * Sends the put file message.
   *
   * @param name The name of the file.
   * @param file The local file reference for the file upload.
   * @return The status of the put file request.
   */
  private int sendPutFile(String name, File file) {
    int status = 0;

    Vector<Object> parms = new Vector<Object>();
    parms.add(fileHandle);
    // The local file size goes ahead of the name length and the name.
    parms.add(new Integer(((int)file.length())));
    parms.add(new Integer(name.length()));
    parms.add(name);

    sendCommand(Command.CommandType.PUT_FILE,
        parms,this);
    status = getStatus();

    return status;
  }
  
  /**
   * Sends the file as a sequence of chunks.
   *
   * @param file The file to upload.
   * @param handle The file handle for the upload.
   * @return The status of the upload.
   */
  private int sendFileChunks(File file, int handle) {
    int status = 0;

    try (FileInputStream fis = new FileInputStream(file);) {
      int chunk = 0;
      // Each pass reads up to chunkSize bytes and copies exactly the bytes read, so a short read
      // sends a short chunk.
      byte[]data = new byte[chunkSize];
      int bytesRead = 0;
      byte[]chunkData = {};
      boolean complete = false;
      // Stops as soon as a chunk returns a non-zero status.
      while ((status == 0) && (!complete)) {
        bytesRead = fis.read(data,0,chunkSize);
        if (bytesRead > 0) {
          chunkData = new byte[bytesRead];
          System.arraycopy(data,0,chunkData,0,bytesRead);
        } else {
          // End of file or a zero-byte read ends the loop after one final empty chunk of size 0.
          // For example, a file of 2.5 chunks goes out as chunks 1 to 3 with data, then an empty
          // chunk 4.
          chunkData = new byte[]{};
          bytesRead = 0;
          complete = true;
        }
        // chunks are numbered from 1
        chunk++;
        status = sendChunkAndCheck(handle,chunk,bytesRead,chunkData);
      }
    } catch (FileNotFoundException fnfe) {
      // A missing local file yields 802; any other failure is logged and yields 1.
      // try-with-resources closes the stream either way.
      status = 802;
    } catch (Exception e) {
      ErrorLog.log(e);
      status = 1;
    }
    
    return status;
  }
	
  /**
   * Sends the file chunk and checks the status.
   *
   * @param handle The file handle for the file to upload.
   * @param chunksize The number of the chunk.
   * @param size The size of the data.
   * @param data The chunk data.
   * @return The status of the transfer.
   */
  private int sendChunkAndCheck(int handle, int chunksize, int size, byte[]data) {
    sendChunk(handle,chunksize,size,data);
    int status = getStatus();
    
    // Statuses 10, 1 and 903 (abort, no reply) return without looking at the reply data, and 8
    // also returns unchanged.
    if ((status == 10) ||
        (status == 1) ||
        (status == 903)) {
      return status;
    } 
    // Possibly succeeded
    else if (status != 8) {
      // Any other status is checked against the reply data: index 1 must echo the handle, else
      // 805, and index 2 must echo the chunk number, else 806.
      Vector<?> parms = (Vector<?>)getData();
      int phandle = ((Integer)parms.get(1)).intValue();
      int pchunksize = ((Integer)parms.get(2)).intValue();

      if (phandle != handle) {
        status = 805;
      } 
      // Correct handle
      else if (pchunksize != chunksize) {
        status = 806;
      }
      // Right chunk
      else if ((status == 0) &&
                (((Integer)parms.get(3)).intValue() == size))  {
          // Bytes count toward progress only when the status is 0 and index 3 echoes the size
          // sent; a size mismatch does not change the status.
          addTransferred(size);
      }
    }
    
    return status;
  }
  
  /**
   * Sends the file chunk.  Processing later handles checking for success.
   *
   * @param handle The file handle.
   * @param chunksize The chunk number.
   * @param size The size of the data.
   * @param data The chunk data.
   */
  private void sendChunk(int handle, int chunksize, int size, byte[]data) {
    // On abort, no command is sent and status 903 is set instead.
    if (getMonitor().isAborted()) {
      setStatus(903);
    } else {
      Vector<Object> parms = new Vector<Object>();
      parms.add(fileHandle);
      parms.add(new Integer(handle));
      parms.add(new Integer(chunksize));
      parms.add(new Integer(size));
      parms.add(data);

      sendCommand(Command.CommandType.SEND_A_CHUNK,parms,this);
    }
  }
  
  /**
   * Sends the get file request.
   *
   * @param name The name of the remote file.
   * @param file The file where the data will be loaded.
   * @return The status of the request.
   */
  private int sendGetFile(String name, File file) {
    int status = 0;

    Vector<Object> parms = new Vector<Object>();
    parms.add(fileHandle);
    parms.add(new Integer(name.length()));
    parms.add(name);
    parms.add(new Integer(chunkSize));

    sendCommand(Command.CommandType.GET_FILE,
        parms,this);
    status = getStatus();

    return status;
  }

  /**
   * Receives all chunks from the remote file.
   *
   * @param file The file to write the data.
   * @param handle The handle to the remote file.
   * @return The status of the receive.
   */
  private int receiveChunks(File file, int handle) {
    int status = 0;

    FileOutputStream fos = null;
    try {
      // The local file is created if missing, and the output stream truncates it before any chunk
      // arrives.
      file.createNewFile();
      fos = new FileOutputStream(file);

      // Chunks are requested from number 1 upward, one per pass, until completion or a non-zero
      // status.
      int chunk = 1;
      boolean complete = false;
      while ((status == 0) && (!complete)) {
        requestChunk(handle,chunk);
        status = getStatus();
        if (status == 0) {
          // Reply data holds the handle at index 0, the chunk number at 1, the size at 2 and, only
          // when the size is positive, the bytes at 3.
          Vector<?> parms = (Vector<?>)getData();
          int phandle = ((Integer)parms.get(0)).intValue();
          int pchunk = ((Integer)parms.get(1)).intValue();
          int pchunksize = ((Integer)parms.get(2)).intValue();
          byte[]data = new byte[0];
          if (pchunksize > 0) {
            data = (byte[])parms.get(3);
          }

          // A reply with the right handle, chunk 0 and size 0 ends the loop with status 802.
          if ((phandle == handle) &&
              (pchunk == 0x00) &&
              (pchunksize == 0x00)) {
           complete = true;
           status = 802;
          } 
          // Still connected
          else if (phandle != handle) {
            status = 805;
          }
          // Right chunk
          else if (pchunk != chunk) {
            status = 806;
          }
          // Right chunk
          else if (pchunksize > 0) {
            // Matching chunks are appended in order before the next number is requested. A
            // matching chunk of size 0 ends the download with status 0.
            fos.write(data,0,pchunksize);
            chunk++;
          } 
          // Last chunk retrieved
          else {
            complete = true;
          }
        } else {
          // Any failure status from the request itself becomes 1.
          status = 1;
        }
      }
    } catch (FileNotFoundException fnfe) {
      status = 802;
    } catch (Exception e) {
      ErrorLog.log(e);
      status = 1;
    }
    try {
      // Closed outside the main try so that the stream is released on success and on every error
      // path; close failures are only logged.
      if (fos != null) {
        fos.close();
      }
    } catch (Exception ignore) {
      ErrorLog.log(ignore);
    }
    
    return status;
  }
  
  /**
   * Requests a chunk of data from the remote file.
   *
   * @param handle The handle to the remote file.
   * @param chunk The number of the chunk to request.
   */
  private void requestChunk(int handle, int chunk) {
    Vector<Object> parms = new Vector<Object>();
    parms.add(fileHandle);
    parms.add(new Integer(handle));
    parms.add(new Integer(chunk));

    sendCommand(Command.CommandType.RECEIVE_A_CHUNK,parms,this);
  }
  
  /**
   * Handles the reply for all file transfer services.
   *
   * @param source The source that owns the file transfer.
   * @param reply The reply to the file transfer.
   */
  @Override
  public void handleReply(Object source,Reply reply) {
    // The source argument is ignored; data and status are kept for the step that sent the command.
    setData(reply.getData());
    setReplyStatus(reply.getStatus());
  }

  /**
   * Gets the source of the file transfer.
   *
   * @return The object information.
   */
  @Override
  protected Object getSource() {
    return source;
  }
}
