/*
 * Part of the stand-in for a controller (see PlcSimulator); it is no device. The files the
 * stand-in holds, in memory, and the transfers that put and get them. Paths are kept without drive
 * letter and leading separator, with '/' between folders, and compared without case, so the
 * Windows form the program sends for the user file and "fw_image/user.dat" name one file. An
 * upload (PUT_FILE) is opened with its name and filled by numbered chunks from 1 (SEND_A_CHUNK);
 * the empty chunk after the last stores the file. A download (GET_FILE) is read in numbered chunks
 * from 1 (RECEIVE_A_CHUNK); a chunk past the end is empty.
 */
package com.renlalio.plcsim;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

class PlcFileSystem {

    /** Called when an upload is complete. */
    interface StoreListener {
        void fileStored(String path, byte[] data, int location);
    }

    private static final int MAX_OPEN = 16;

    private static final class Upload {
        final String path;
        final int location;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        int lastChunk;

        Upload(String path, int location) {
            this.path = path;
            this.location = location;
        }
    }

    private static final class Download {
        final byte[] data;
        final int chunkSize;

        Download(byte[] data, int chunkSize) {
            this.data = data;
            this.chunkSize = chunkSize;
        }
    }

    private final Map<String, byte[]> files = new TreeMap<>();
    private final Map<Integer, Upload> uploads = new LinkedHashMap<>();
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    private int nextHandle = 1;

    static String normalize(String path) {
        String p = path == null ? "" : path.trim().replace('\\', '/');
        if (p.length() > 1 && p.charAt(1) == ':') {
            p = p.substring(2);
        }
        return p.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase();
    }

    byte[] get(String path) {
        return files.get(normalize(path));
    }

    void put(String path, byte[] data) {
        files.put(normalize(path), data);
    }

    /** Deletes the file or folder and everything under it; false when nothing was there. */
    boolean delete(String path) {
        String p = normalize(path);
        return files.keySet().removeIf(k -> k.equals(p) || k.startsWith(p + "/"));
    }

    void clear() {
        files.clear();
        uploads.clear();
        downloads.clear();
    }

    int openUpload(String path, int location) {
        int handle = nextHandle++;
        trim(uploads);
        uploads.put(handle, new Upload(normalize(path), location));
        return handle;
    }

    /**
     * Adds a chunk to an upload. Chunks come in order from 1; the chunk last taken may come again
     * (its reply was lost) and is taken once. An empty chunk ends the upload and stores the file.
     *
     * @return false for an unknown upload or a chunk out of order
     */
    boolean writeChunk(int handle, int chunkId, byte[] data, StoreListener listener) {
        Upload upload = uploads.get(handle);
        if (upload == null || (chunkId != upload.lastChunk + 1 && chunkId != upload.lastChunk)) {
            return false;
        }
        if (chunkId == upload.lastChunk) {
            return true;
        }
        upload.lastChunk = chunkId;
        if (data != null && data.length > 0) {
            upload.data.writeBytes(data);
            return true;
        }
        uploads.remove(handle);
        byte[] content = upload.data.toByteArray();
        files.put(upload.path, content);
        listener.fileStored(upload.path, content, upload.location);
        return true;
    }

    /** @return the handle of the download, or -1 when there is no such file */
    int openDownload(String path, int chunkSize) {
        byte[] data = get(path);
        if (data == null) {
            return -1;
        }
        int handle = nextHandle++;
        trim(downloads);
        downloads.put(handle, new Download(data, chunkSize));
        return handle;
    }

    /** @return the bytes of the chunk, empty past the end, or null for an unknown download */
    byte[] readChunk(int handle, int chunkId) {
        Download download = downloads.get(handle);
        if (download == null || chunkId < 1) {
            return null;
        }
        long from = (long) (chunkId - 1) * download.chunkSize;
        if (from >= download.data.length) {
            downloads.remove(handle);
            return new byte[0];
        }
        int to = (int) Math.min(from + download.chunkSize, download.data.length);
        return Arrays.copyOfRange(download.data, (int) from, to);
    }

    private static void trim(Map<Integer, ?> open) {
        while (open.size() >= MAX_OPEN) {
            open.remove(open.keySet().iterator().next());
        }
    }
}
