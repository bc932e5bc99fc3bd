/*
 * Central store for application settings, built on java.util.prefs: each Scope maps to one
 * Preferences node, which getNode creates lazily and keeps in nodeCache. A buffered scope gets a
 * BufferedPrefs wrapper. On creation it copies the backing node's keys into an in-memory map, then
 * serves all reads and writes from that map, and pushes them to the backing node only on flush or
 * sync. The unbuffered export scope uses the backing node directly. The typed getters and setters
 * all go through getBool, getInt and getString and their put partners on the app scope, each
 * pairing a fixed key string with a default returned when the key is absent. Changes to buffered
 * scopes therefore persist only after flushAll, restoreAll or an explicit flush on a node.
 */
package com.renlalio.apps.util;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;

import unnamed.CertSubject;
import unnamed.CertificateUtil;
import unnamed.ErrorLogger;
import unnamed.FilePaths;
import unnamed.VersionControlPrompts;

/**
 * Utility class to get or put application setting values.
 * Utilizes the {@link Preferences} API to persist entries.
 */
public class AppSettings
{
  /**
   * Enumeration of the setting scopes, or packages where the settings are persisted.
   * Values are the package names.<br>
   *
   * Note the export scope is flagged as unbuffered/direct persistence
   */
  public static enum Scope
  {
    /**
     * Each constant's pkgName is handed to NodeFactory.nodeForPackage to locate its backing node.
     * The one-argument constructor leaves buffered true, so getNode wraps app, print and analogy
     * in BufferedPrefs.
     */
    app("com.renlalio.apps.util"),
    print("com.renlalio.apps.pac.print"),
    analogy("com.renlalio.common.model"),
    /**
     * The false flag makes getNode return the backing node itself for export, so its puts bypass
     * the in-memory map of BufferedPrefs.
     */
    export("com.renlalio.service", false);

    private String pkgName;
    private boolean buffered = true;
    Scope(String pkgName) { this.pkgName = pkgName; }
    Scope(String pkgName, boolean buffered) { this.pkgName = pkgName; this.buffered = buffered; }
  }

  public static enum Alignment
  {
    /**
     * Each alignment carries a function over the int array built by alignOffset: index 0 is
     * xOrigin, index 1 is xMax and index 2 is textWidth. A new constant must write its function
     * against that same index order.
     */
    left(JLabel.LEFT, eb -> eb[2]),
    /**
     * Integer division truncates; for example, xOrigin 10 and xMax 111 give (111 - 10) / 2 = 50.
     */
    centered(JLabel.CENTER, eb -> (eb[1] - eb[0])/2),
    /**
     * For example, xOrigin 10 and xMax 110 give an offset of 100.
     */
    right(JLabel.RIGHT, eb -> eb[1] - eb[0]);

    private int swingConstant;
    private ToIntFunction<int[]> func;

    Alignment(int swingConstant, ToIntFunction<int[]> func)
    {
      this.swingConstant = swingConstant;
      this.func = func;
    }

    /**
     * Returns the JLabel constant (LEFT, CENTER or RIGHT) paired with this alignment, ready to
     * pass to Swing alignment setters.
     */
    public int getSwingConstant()
    {
      return swingConstant;
    }

    /**
     * Packs the arguments into a fresh array in the order the constants' functions index it and
     * returns their result unchanged. Neither the arguments nor the result are range-checked or
     * clamped.
     */
    public int alignOffset(int xOrigin, int xMax, int textWidth)
    {
      return func.applyAsInt(new int[] {xOrigin, xMax, textWidth});
    }

    @Override
    public String toString()
    {
      // Capitalizes only the first letter, so centered displays as Centered. valueOf still needs
      // the lower-case name(), so store and parse name() output rather than this display text.
      String name = name();
      return name.substring(0, 1).toUpperCase() + name.substring(1);
    }
  }

  /**
   * Holds one node per Scope; getNode fills it lazily and restoreAll empties it. It is a plain
   * HashMap, and only restoreAll locks on it. getNodeCache hands out this same map.
   */
  private static Map<Scope,Preferences> nodeCache = new HashMap<>();

  // convenience values for App settings colors
  public static final Color DARK_GREEN = Color.GREEN.darker();
  /**
   * Default colors are kept as packed ARGB ints from getRGB. Color.RED, for example, gives
   * 0xFFFF0000, which is -65536 as a signed int. The color getters turn these back with new
   * Color(int).
   */
  public static final int DEFAULT_EDIT_STATUS_COLOR = Color.RED.getRGB();
  public static final int DEFAULT_PROPS_DIFFER_COLOR = new Color(153, 228, 255).getRGB();
  public static final int DEFAULT_TAG_DELETED_COLOR = new Color(255, 179, 153).getRGB();
  public static final int DEFAULT_NEW_TAG_COLOR = new Color(204, 204, 204).getRGB();
  public static final int WHITE_RGB = new Color(255, 255, 255).getRGB();
  public static final int BLACK_RGB = new Color(0, 0, 0).getRGB();
  public static final int BLUE_RGB = new Color(36, 60, 193).getRGB();
  /**
   * Evaluated once when AppSettings is first loaded, so AdcSystem.getSystemRgb runs during class
   * initialization and this value stays fixed afterwards.
   */
  public static final int SYSTEM_DEFAULT_RGB = AdcSystem.getSystemRgb();
  public static final int DEFAULT_GRID_POINT_COLOR = Color.BLACK.getRGB();
  public static final int DEFAULT_SELECTION_COLOR = Color.BLUE.getRGB();
  public static final int DEFAULT_BOUNDARY_COLOR = Color.BLUE.getRGB();

  /**
   * Ephemeral preferences which are utilized to buffer/write the data to the backing store
   */
  private static class BufferedPrefs extends AbstractPreferences
  {
    /**
     * In-memory copy of every key and value. All SPI reads and writes touch only this map, and
     * flushSpi is the only path that copies it to backingNode.
     */
    private HashMap<String,String> entries = new HashMap<>();
    /**
     * The Preferences node this instance mirrors. For a child it is the same-named child of the
     * parent's backing node, so the BufferedPrefs tree follows the backing tree.
     */
    private Preferences backingNode;

    /**
     * Creates a root level instance
     * @param scope The {@link Scope} of this instance of prefs
     */
    protected BufferedPrefs(Scope scope)
    {
      // AbstractPreferences requires a null parent and an empty name for a root node; any other
      // name would make the super constructor throw IllegalArgumentException.
      super(null, "");
      this.backingNode = NodeFactory.nodeForPackage(scope.pkgName);
      // Loading runs only after backingNode is set, because init reads from it. A failure inside
      // init leaves the map partly filled instead of failing construction.
      init();
    }

    protected BufferedPrefs(BufferedPrefs parent, String name)
    {
      super(parent, name);
      // Resolves the matching child under the parent's backing node; Preferences.node creates that
      // backing child when it does not exist yet.
      this.backingNode = parent.backingNode.node(name);
      init();
    }

    private void init()
    {
      try
      {
        // Copies through put rather than straight into entries, so AbstractPreferences applies its
        // key and value checks and its lock before putSpi stores each pair.
        for(String key : backingNode.keys())
        {
          // If the backing node returns null for a listed key, put throws NullPointerException.
          // The catch below logs it, and the remaining keys stay unloaded.
          put(key, backingNode.get(key, null));
        }
      }
      catch(BackingStoreException | IllegalStateException | NullPointerException bse)
      {
        // Errors are only logged. The instance stays usable with whatever keys were copied before
        // the failure, possibly none.
        ErrorLogger.log(bse);
      }
    }

    @Override
    protected void putSpi(String key, String value)
    {
      entries.put(key, value);
    }

    @Override
    protected String getSpi(String key)
    {
      return entries.get(key);
    }

    @Override
    protected void removeSpi(String key)
    {
      // Removes the key from the map only. flushSpi writes the keys still present and issues no
      // remove on backingNode, so the backing store keeps its copy of that key.
      entries.remove(key);
    }

    @Override
    protected void removeNodeSpi()
    {
      // Empties the map only; the backing node itself is left as it was.
      entries.clear();
    }

    @Override
    protected String[] keysSpi()
    {
      return entries.keySet().toArray(new String[0]);
    }

    @Override
    protected String[] childrenNamesSpi()
    {
      // Reports no stored children, so childrenNames lists only the children already created
      // through node() and cached by AbstractPreferences.
      return new String[0];
    }

    @Override
    protected AbstractPreferences childSpi(String s)
    {
      // Each new child loads its own keys from the matching backing child in its constructor.
      return new BufferedPrefs(this, s);
    }

    @Override
    protected void syncSpi() throws BackingStoreException
    {
      // Sync only pushes the map out and never reloads from backingNode, so changes made to the
      // backing node after construction are not read back.
      flushSpi();
    }

    @Override
    protected void flushSpi() throws BackingStoreException
    {
      // AbstractPreferences.flush calls this under the node's lock for this node and then for each
      // cached child, so one flush on a root writes the whole buffered tree.
      for(String key : entries.keySet())
      {
        backingNode.put(key, entries.get(key));
      }
      // Asks the backing node to make the values just put durable in its store.
      backingNode.flush();
    }
  }

  /**
   * Gets the {@link Preferences} object for a given {@link Scope}
   * @param scope The {@link Scope} to return
   * @return The built {@link Preferences} instance for the {@link Scope}
   */
  public static Preferences getNode(Scope scope)
  {
    // The first call for a scope builds the node and caches it. Later calls return the same
    // instance until restoreAll clears the cache.
    Preferences node = nodeCache.get(scope);
    if(node == null)
    {
      // A buffered scope gets a BufferedPrefs that loads the backing node's keys right away;
      // export gets the backing node itself.
      node = (scope.buffered) ? new BufferedPrefs(scope): NodeFactory.nodeForPackage(scope.pkgName);
      nodeCache.put(scope, node);
    }
    return node;
  }

  /**
   * Utilized to restore the application-level settings from the specified map, which should contain a save of previous settings.
   *
   * @param prefsMap The {@link Map} containing the persisted settings
   */
  public static void restoreAll(Map<Scope,Map<String,String>> prefsMap)
  {
    // we want to set our settings and force persist
    if(nodeCache != null)
    {
      synchronized(nodeCache)
      {
        // Clearing first makes getNode below build fresh nodes, so each BufferedPrefs reloads the
        // current backing store before the saved values are laid over it. Keys absent from
        // prefsMap keep their stored values.
        nodeCache.clear();

        // Scopes missing from prefsMap are not built here; the next getNode creates their nodes
        // from the backing store.
        for(Scope scope : prefsMap.keySet())
        {
          Preferences node = getNode(scope);
          for(String key : prefsMap.get(scope).keySet())
          {
            // A null value in the map makes Preferences.put throw NullPointerException. Nothing
            // here catches it, so the restore stops part-way.
            node.put(key, prefsMap.get(scope).get(key));
          }
        }
      }
      // Runs outside the lock and flushes every node now in the cache, which after the clear means
      // exactly the scopes listed in prefsMap.
      flushAll();
    }
  }

  public static File getAppDataDir()
  {
    // Resolves to a .P3000 folder in the user's home directory, creating it and any missing
    // parents when it is not already a directory.
    File adir = new File(System.getProperty("user.home"), ".P3000");
    if(!adir.isDirectory())
    {
      adir.mkdirs();
    }
    return adir;
  }

  /**
   * Gets the {@link Preferences} of the 'app' scope
   * @return The {@link Preferences}
   */
  public static Preferences getAppNode()
  {
    // The app scope is buffered, so setters that use this node change only its in-memory map until
    // a flush.
    return getNode(Scope.app);
  }

  public static Map<Scope,Preferences> getNodeCache()
  {
    // Returns the live cache map itself; clearing or editing it changes what getNode returns next.
    return nodeCache;
  }

  /**
   * Flushes all entries of the resident {@link Map} to the backing store.
   */
  public static void flushAll()
  {
    // Each node is handled in its own try, so a failure on one node is logged and the loop goes on
    // to the rest.
    for(Preferences node : nodeCache.values())
    {
      try
      {
        for(String key : node.keys())
        {
          // Every non-null value is put again before the flush. For a BufferedPrefs this only
          // rewrites its map; the flush that follows copies the whole map to the backing node.
          String val = node.get(key, null);
          if(val != null)
          {
            node.put(key, val);
          }
        }
        // On a removed node this throws IllegalStateException, which the catch logs.
        node.flush();
      }
      catch(BackingStoreException | IllegalStateException | IllegalArgumentException | NullPointerException bse)
      {
        ErrorLogger.log(bse);
      }
    }
  }

  public static boolean getBool(String key, boolean dfault)
  {
    // Preferences.getBoolean yields dfault when the key is missing or its text is neither true nor
    // false (ignoring case). A stored value of yes, for example, returns dfault.
    return getAppNode().getBoolean(key, dfault);
  }

  public static void putBool(String key, boolean value)
  {
    getAppNode().putBoolean(key, value);
  }

  public static boolean getBoolean(String key, boolean dfault)
  {
    return getBool(key, dfault);
  }

  public static void setBoolean(String key, boolean value)
  {
    putBool(key, value);
  }

  /**
   * A value that does not parse as an int, such as 3.5 or an empty string, returns dfault just
   * like a missing key.
   */
  public static int getInt(String key, int dfault)
  {
    return getAppNode().getInt(key, dfault);
  }

  /**
   * Stores the value as decimal text.
   */
  public static void putInt(String key, int value)
  {

    getAppNode().putInt(key, value);
  }

  public static String getString(String key, String defaultReturn)
  {
    // Returns defaultReturn, which may be null, when the key is absent.
    return getAppNode().get(key, defaultReturn);
  }

  public static void putString(String key, String value)
  {
    // Preferences.put rejects a null key or value with NullPointerException, so every string
    // setter needs non-null arguments.
    getAppNode().put(key, value);
  }

  ///// File System /////

  /**
   * The folder last chosen in a folder or file chooser, else the project folder.
   */
  public static String getLastDirectory()
  {
    return getString("LAST_DIRECTORY", getProjectDir());
  }

  public static void setLastDirectory(String value)
  {
    putString("LAST_DIRECTORY", value);
  }

  public static String getProjectDir()
  {
    String installDir = AdcSystem.getDataDir();
    File installDirFile = new File(installDir);

    // Resolution order: the stored PROJECT_DIR if it is an existing directory, else the data
    // directory if it exists, else null. A stored path that was deleted falls back to the data
    // directory; with no stored key, the candidate is the data directory itself.
    File candidate = new File(getString("PROJECT_DIR", installDirFile.getPath()));

    return candidate.isDirectory() ? candidate.getPath() : installDirFile.isDirectory() ? installDirFile.getPath() : null;
  }

  public static String getFwImageDir()
  {
    // No default directory applies here: an unset key or a path that is not an existing directory
    // gives null.
    String settingsValue = getString("FW_IMAGE_DIR", null);
    File candidate = (settingsValue != null) ? new File(settingsValue): null;

    return (candidate != null && candidate.isDirectory()) ? candidate.getPath() : null;
  }

  public static String getDwxImportDir()
  {
    String installDir = AdcSystem.getDataDir();
    File installDirFile = new File(installDir);

    // Same fallback chain as getProjectDir, keyed by DWX_IMPORT_DIR.
    File candidate = new File(getString("DWX_IMPORT_DIR", installDirFile.getPath()));

    return candidate.isDirectory() ? candidate.getPath() : installDirFile.isDirectory() ? installDirFile.getPath() : null;
  }

  public static String getUdsImportExportDir()
  {
    String installDir = AdcSystem.getUdsDir();
    File installDirFile = new File(installDir);

    // Falls back to the UDS directory rather than the data directory, and returns null when
    // neither is an existing directory.
    File candidate = new File(getString("UDS_IMPORT_EXPORT_DIR", installDirFile.getPath()));

    return candidate.isDirectory() ? candidate.getPath() : installDirFile.isDirectory() ? installDirFile.getPath() : null;
  }

  public static String getUdiImportExportDir()
  {
    String installDir = AdcSystem.getUdiDir();
    File installDirFile = new File(installDir);

    // Same chain, with the UDI directory as fallback.
    File candidate = new File(getString("UDI_IMPORT_EXPORT_DIR", installDirFile.getPath()));

    return candidate.isDirectory() ? candidate.getPath() : installDirFile.isDirectory() ? installDirFile.getPath() : null;
  }

  public static String getEdsLibraryImportExportDir()
  {
    String installDir = AdcSystem.getEdsLibraryDir();
    File installDirFile = new File(installDir);

    // Same chain, with the EDS library directory as fallback.
    File candidate = new File(getString("EDS_LIBRARY_IMPORT_EXPORT_DIR", installDirFile.getPath()));

    return candidate.isDirectory() ? candidate.getPath() : installDirFile.isDirectory() ? installDirFile.getPath() : null;
  }

  public static String getHmiImportExportDir()
  {
    String installDir = AdcSystem.getHmiDir();
    File installDirFile = new File(installDir);

    // Same chain, with the HMI directory as fallback.
    File candidate = new File(getString("HMI_IMPORT_EXPORT_DIR", installDirFile.getPath()));

    return candidate.isDirectory() ? candidate.getPath() : installDirFile.isDirectory() ? installDirFile.getPath() : null;
  }

  public static String getPslExportPath()
  {
    // Unlike the directory getters, returns the stored or default path as is, without checking
    // that it exists.
    return AppSettings.getString("PSL_EXPORT", AdcSystem.getDataDir());
  }

  public static String getImportExportTagFile()
  {
    String installDir = AdcSystem.getUserDataPath();
    File installDirFile = new File(installDir);

    // Passing the value through File only normalizes the path text; the file's existence is not
    // checked. With no stored key, the result is the import/export directory itself rather than a
    // file.
    return new File(getString("import_export_tag_file", installDirFile.getPath())).getPath();
  }

  public static String getImportExportCmtFile()
  {
    String installDir = AdcSystem.getUserDataPath();
    File installDirFile = new File(installDir);

    // Keys differ in case and separators across settings; each getter and its setter must use
    // exactly the same string, or stored values are no longer found.
    return new File(getString("import_export_cmt_file", installDirFile.getPath())).getPath();
  }

  public static String getImportThirdPartyTagFile()
  {
    String installDir = AdcSystem.getUserDataPath();
    File installDirFile = new File(installDir);

    return new File(getString("IMPORT_THIRD_PARTY_TAG_FILE", installDirFile.getPath())).getPath();
  }

  public static String getImportEdsFile()
  {
    String installDir = AdcSystem.getUserDataPath();
    File installDirFile = new File(installDir);

    return new File(getString("IMPORT_EDS_FILE", installDirFile.getPath())).getPath();
  }

  public static String getImportExportUserProfileDir()
  {
    String installDir = AdcSystem.getUserDataPath();
    File installDirFile = new File(installDir);

    return new File(getString("IMPORT_EXPORT_USER_PROFILE_DIR", installDirFile.getPath())).getPath();
  }

  /**
   * Convenience method - Is auto save set as default behavior
   *
   * @return The auto-save flag
   */
  public static boolean isAutoSave()
  {
    return getBool("AUTO_SAVE", false);
  }

  public static int getAutoSaveTime()
  {
    return getInt("AUTO_SAVE_TIME", 5);
  }

  public static boolean isBackup()
  {
    return getBool("BACKUP", false);
  }

  public static String getBackupLocation()
  {
    String userDir = System.getProperty("user.dir");
    File eclipseFlag = new File(userDir, AdcSystem.getDataDir());
    // When a folder named by AdcSystem.getDataDir exists under the working directory, its absolute
    // path is the default; otherwise the working directory itself is. For example, working
    // directory W with W/D present, where D is the data dir, gives the absolute path of W/D.
    return getString("BACKUP_LOCATION", eclipseFlag.exists() ? eclipseFlag.getAbsolutePath() : userDir);
  }

  public static boolean isAutoCsv()
  {
    return getBool("AUTO_CSV", true);
  }

  public static boolean isSavingBreakpoints()
  {
    return getBool("SAVING_BREAKPOINTS", false);
  }

  public static boolean isReplaceWarning()
  {
    return getBool("REPLACE_WARNING", true);
  }

  public static boolean isUploadRetentive()
  {
    return getBool("UPLOAD_RETENTIVE", true);
  }

  /**
   * The option of a transfer from the CPU: copy its retentive values to the initial values.
   */
  public static boolean isTransferOptionEnabled()
  {
    return isUploadRetentive();
  }

  public static boolean isUploadRs232()
  {
    return getBool("UPLOAD_RS232", false);
  }

  public static boolean isUploadRs485()
  {
    return getBool("UPLOAD_RS485", false);
  }

  public static boolean isTransferDoc()
  {
    return getBool("TRANSFER_DOC", true);
  }

  public static boolean isTransferGs()
  {
    return getBool("TRANSFER_GS", true);
  }

  public static boolean isCopyRetentive()
  {
    return getBool("COPY_RETENTIVE", true);
  }

  public static boolean isUseBlockfillContactStates()
  {
    return getBool("USE_BLOCKFILL_CONTACT_STATES", false);
  }

  public static int getRtTransferSpeed()
  {
    return getInt("RT_TRANSFER_SPEED", 0);
  }

  public static boolean isEnableDvGraphing()
  {
    return getBool("ENABLE_DV_GRAPHING", false);
  }

  public static boolean isEnableAutoEdits()
  {
    return getBool("ENABLE_AUTO_EDITS", false);
  }

  public static boolean isSetEditToInit()
  {
    return getBool("SET_EDIT_TO_INIT", false);
  }

  public static boolean isEnableSound()
  {
    return getBool("ENABLE_SOUND", false);
  }

  public static boolean isEnhanceDiscretes()
  {
    return getBool("ENHANCE_DISCRETES", false);
  }

  public static boolean isDisableSciNotationDv()
  {
    return getBool("DISABLE_SCI_NOTATION_DV", false);
  }

  public static boolean isDisableSciNotationLad()
  {
    return getBool("DISABLE_SCI_NOTATION_LAD", false);
  }

  public static int getDvLayout()
  {
    return getInt("DV_LAYOUT", 1);
  }

  public static int getInsertMode()
  {
    return getInt("INSERT_MODE", 1);
  }

  public static Color getEditStatusColor()
  {
    // Any stored int is accepted. new Color(int) takes red, green and blue from the low 24 bits
    // and always yields an opaque color.
    return new Color(getInt("EDIT_STATUS_COLOR", DEFAULT_EDIT_STATUS_COLOR));
  }

  public static Color getPropsDifferColor()
  {
    return new Color(getInt("PROPS_DIFFER", DEFAULT_PROPS_DIFFER_COLOR));
  }

  public static Color getTagDeletedColor()
  {
    return new Color(getInt("TAG_DELETED", DEFAULT_TAG_DELETED_COLOR));
  }

  public static Color getNewTagColor()
  {
    return new Color(getInt("NEW_TAG", DEFAULT_NEW_TAG_COLOR));
  }

  public static Boolean isSnapToGrid()
  {
    // Autoboxed from getBool, so the returned Boolean is never null.
    return getBool("SNAP_TO_GRID", true);
  }

  public static Boolean isHmiEditorToggleOn()
  {
    return getBool("HMI_EDITOR_TOGGLE_ON", false);
  }

  public static Boolean isHmiEditorToggleLit()
  {
    return getBool("HMI_EDITOR_TOGGLE_LIT", false);
  }

  public static Boolean isShowRuler()
  {
    return getBool("SHOW_RULER", true);
  }

  public static Boolean isShowGrid()
  {
    return getBool("SHOW_GRID", true);
  }

  public static Boolean isShowBoundary()
  {
    return getBool("SHOW_BOUNDARY", true);
  }

  public static int getGridSize()
  {
    return getInt("GRID_SIZE", 16);
  }

  public static int getGridOpacity()
  {
    return getInt("GRID_OPACITY", 100);
  }

  public static String getGridStyle()
  {
    // Stored as free text and returned unchanged, with Dots when unset.
    return getString("GRID_STYLE", "Dots");
  }

  public static int getGridPointSize()
  {
    return getInt("GRID_POINT_SIZE", 3);
  }

  public static Color getGridPointColor()
  {
    return new Color(getInt("GRID_POINT_COLOR", DEFAULT_GRID_POINT_COLOR));
  }

  public static Color getSelectionColor()
  {
    return new Color(getInt("SELECTION_COLOR", DEFAULT_SELECTION_COLOR));
  }

  public static Color getBoundaryColor()
  {
    return new Color(getInt("BOUNDARY_COLOR", DEFAULT_SELECTION_COLOR));
  }

  public static int getEditorPagePlacement()
  {
    return getInt("EDITOR_PAGE_PLACEMENT", 3);
  }

  public static int getImportThirdPartyFormat()
  {
    return getInt("IMPORT_THIRD_PARTY_FORMAT", 100);
  }

  public static boolean isShowDeleteInUseWarning()
  {
    return getBool("show.delete.in.use.warning", true);
  }

  public static boolean isPopulateParentComments()
  {
    return getBool("populate.parent.comments", false);
  }

  public static boolean isDefaultRetentiveTags()
  {
    return getBool("DEFAULT_RETENTIVE_TAGS", false);
  }

  public static boolean isDefaultTagnames()
  {
    return getBool("DEFAULT_TAGNAMES", true);
  }

  public static int getRecentProjectCount()
  {
    return getInt("number.of.recent.projects", 4);
  }

  public static AdcProjectLink getLastProjectLink()
  {
    // A missing or negative LAST_LINK_TYPE means no link was saved, so null is returned and no
    // other key is read.
    int typ = getInt("LAST_LINK_TYPE", -1);
    if(typ < 0)
    {
      return null;
    }

    AdcProjectLink lnk = new AdcProjectLink();
    lnk.setPortType(typ);
    // Each field falls back to its own default when its key is absent, so a partly saved link
    // still yields an object, with empty strings and zeros filling the gaps.
    lnk.setOriginator(getInt("LAST_LINK_ORIGIN", 1));
    lnk.setMacAddress(getString("LAST_LINK_MAC", ""));
    lnk.setPlcId(getString("LAST_LINK_MAC", ""));
    lnk.setAccessIpAddress(getString("LAST_LINK_IP", ""));
    lnk.setPortNumber(getInt("LAST_LINK_PORT", AdcProjectLink.defaultPortNumber));
    lnk.setPortMask(getInt("LAST_LINK_PORT_MASK", 0));
    lnk.setLinkSource(getInt("LAST_LINK_SOURCE", 0));
    lnk.setPlcName(getString("LAST_LINK_PLC_NAME", ""));
    lnk.setUsbId(getInt("LAST_LINK_USB_ID", 0));
    lnk.setUsbSpeed(getInt("LAST_LINK_USB_SPEED", 0));
    lnk.setSimulatorMode(getBool("LAST_LINK_SIM", false));

    // link source 2 carries company and device ids
    if(lnk.getLinkSource() == 2)
    {
      // Only link source 2 gets company and agent objects here; for other sources they are not
      // set, and any saved company or device ids are not read.
      AdcCompany co = new AdcCompany();
      AdcAgent ag = new AdcAgent();

      co.setPublicId(getString("LAST_LINK_COMPANY_ID", ""));
      ag.setPublicId(getString("LAST_LINK_DEVICE_ID", ""));

      lnk.setCompany(co);
      lnk.setAgent(ag);
    }

    return lnk;
  }

  public static String getNewProjectCpu()
  {
    return getString("NEW_PROJECT_CPU", "P3-550");
  }

  public static int getLadderLineStyle()
  {
    return getInt("LADDER_LINE_STYLE", 0);
  }

  public static int getLadderLineThickness()
  {
    return getInt("LADDER_LINE_THICKNESS", 1);
  }

  public static int getRemoteCommTimeout()
  {
    return getInt("REMOTE_COMM_TIMEOUT", 3);
  }

  public static boolean isShowTaskComment()
  {
    return getBool("SHOW_TASK_COMMENT", false);
  }

  public static boolean isShowRungComment()
  {
    return getBool("SHOW_RUNG_COMMENT", false);
  }

  public static boolean isShowInstComment()
  {
    return getBool("SHOW_INST_COMMENT", false);
  }

  public static boolean isShowTagName()
  {
    return getBool("SHOW_TAG_NAME", true);
  }

  public static boolean isShowBlockDetail()
  {
    return getBool("SHOW_BLOCK_DETAIL", true);
  }

  public static boolean isShowTagDetail()
  {
    return getBool("SHOW_TAG_DETAIL", false);
  }

  public static boolean isEnableMonitor()
  {
    return getBool("ENABLE_MONITOR", false);
  }

  public static boolean isShowHmiTagUse()
  {
    return getBool("SHOW_HMI_TAG_USE", false);
  }

  public static boolean isShowIoTagUse()
  {
    return getBool("SHOW_IO_TAG_USE", false);
  }

  public static boolean isShowRemoteTagUse()
  {
    return getBool("SHOW_REMOTE_TAG_USE", false);
  }

  public static boolean isAltBackground()
  {
    return getBool("ALT_BACKGROUND", false);
  }

  public static boolean isOptimizesRungLength()
  {
    return getBool("OPTIMIZES_RUNG_LENGTH", false);
  }

  public static boolean isWrapsTagName()
  {
    return getBool("WRAPS_TAG_NAME", false);
  }

  public static int getTagNameCharsPerLine()
  {
  return getInt("TAG_NAME_CHARS_PER_LINE", 8);
  }

  public static int getLastElementPosition()
  {
    // The default comes from AdcSystem and is looked up on every call where the key is absent.
    return getInt("LAST_ELEMENT_POSITION", AdcSystem.getDefaultElementPosition());
  }

  public static GridRenderer.EncodedCellStyle getFontStyle(String key)
  {
    Font f = AdcSwingUtil.defaultFont();
    // The default encoding joins font name and size with tildes and ends in 0x0. A 12-point Dialog
    // default font, for example, gives Dialog~12~0x0, which is then handed to the EncodedCellStyle
    // constructor.
    String enc = getString(key, f.getName() + "~" + f.getSize() + "~0x0");
    return new GridRenderer.EncodedCellStyle(enc);
  }

  public static String getLastUserProfile()
  {
    return getString("LAST_USER_PROFILE", "Default");
  }

  public static boolean isVcAutoEnable()
  {
    return getBool("VC_AUTO_ENABLE", false);
  }

  public static String getVcDefaultRepo()
  {
    // Returns null when no repository is stored.
    return getString("VC_DEFAULT_REPO", null);
  }

  public static int getVcUncommittedOnCloseCode()
  {
    // Defaults are the codes of VersionControlPrompts enum constants, so the stored values are
    // those int codes, not constant names.
    return getInt("VC_UNCOMMITTED_ON_CLOSE_CODE", VersionControlPrompts.CommitPromptAction.PROMPT_TO_COMMIT.getCode());
  }

  public static int getVcUncommittedOnXferCode()
  {
    return getInt("VC_UNCOMMITTED_ON_XFER_CODE", VersionControlPrompts.CommitPromptAction.DO_NOTHING.getCode());
  }

  public static boolean isVcSaveAsDisablePrompt()
  {
    return getBool("VC_SAVE_AS_DISABLE_PROMPT", false);
  }

  public static int getVcSaveAsCode()
  {
    return getInt("VC_SAVE_AS_CODE", VersionControlPrompts.MissingRepoAction.DISABLE_VC.getCode());
  }

  public static void setProjectDir(String projectDir)
  {
    // The path is stored unchecked; getProjectDir falls back when it is not an existing directory.
    putString("PROJECT_DIR", projectDir);
  }

  public static void setImportExportTagFile(String fileName)
  {
    putString("import_export_tag_file", fileName);
  }

  public static void setImportExportCmtFile(String fileName)
  {
    putString("import_export_cmt_file", fileName);
  }

  public static void setImportThirdPartyTagFile(String fileName)
  {
    putString("IMPORT_THIRD_PARTY_TAG_FILE", fileName);
  }

  public static void setImportEdsFile(String fileName)
  {
    putString("IMPORT_EDS_FILE", fileName);
  }

  public static void setImportExportUserProfileDir(String dirName)
  {
    putString("IMPORT_EXPORT_USER_PROFILE_DIR", dirName);
  }

  public static void setDwxImportDir(String fileName)
  {
    putString("DWX_IMPORT_DIR", fileName);
  }

  public static void setUdsImportExportDir(String fileName)
  {
    putString("UDS_IMPORT_EXPORT_DIR", fileName);
  }

  public static void setUdiImportExportDir(String fileName)
  {
    putString("UDI_IMPORT_EXPORT_DIR", fileName);
  }

  public static void setEdsLibraryImportExportDir(String fileName)
  {
    putString("EDS_LIBRARY_IMPORT_EXPORT_DIR", fileName);
  }

  public static void setHmiImportExportDir(String fileName)
  {
    putString("HMI_IMPORT_EXPORT_DIR", fileName);
  }

  public static void setFwImageDir(String fwImageDir)
  {
    putString("FW_IMAGE_DIR", fwImageDir);
  }

  public static void setAutoSave(boolean autoSave)
  {
    putBool("AUTO_SAVE", autoSave);
  }

  public static void setAutoCsv(boolean autoCsv)
  {
    putBool("AUTO_CSV", autoCsv);
  }

  public static void setSavingBreakpoints(boolean savingBreakpoints)
  {
    putBool("SAVING_BREAKPOINTS", savingBreakpoints);
  }

  public static void setAutoSaveTime(int autoSaveTime)
  {
    putInt("AUTO_SAVE_TIME", autoSaveTime);
  }

  public static void setBackup(boolean backup)
  {
    putBool("BACKUP", backup);
  }

  public static void setPslExport(String pslExport)
  {
    putString("PSL_EXPORT", pslExport);
  }

  public static void setBackupLocation(String backupLocation)
  {
    putString("BACKUP_LOCATION", backupLocation);
  }

  public static void setReplaceWarning(boolean replaceWarning)
  {
    putBool("REPLACE_WARNING", replaceWarning);
  }

  public static void setUploadRetentive(boolean uploadRetentive)
  {
    putBool("UPLOAD_RETENTIVE", uploadRetentive);
  }

  public static void setUploadRs232(boolean uploadRs232)
  {
    putBool("UPLOAD_RS232", uploadRs232);
  }

  public static void setUploadRs485(boolean uploadRs485)
  {
    putBool("UPLOAD_RS485", uploadRs485);
  }

  public static void setTransferDoc(boolean transferDoc)
  {
    putBool("TRANSFER_DOC", transferDoc);
  }

  public static void setTransferGs(boolean transferGs)
  {
    putBool("TRANSFER_GS", transferGs);
  }

  public static void setCopyRetentive(boolean copyRetentive)
  {
    putBool("COPY_RETENTIVE", copyRetentive);
  }

  public static void setUseBlockfillContactStates(boolean useBlockfillContactStates)
  {
    putBool("USE_BLOCKFILL_CONTACT_STATES", useBlockfillContactStates);
  }

  public static void setEnableDvGraphing(boolean enableDvGraphing)
  {
    putBool("ENABLE_DV_GRAPHING", enableDvGraphing);
  }

  public static void setEnableAutoEdits(boolean enableAutoEdits)
  {
    putBool("ENABLE_AUTO_EDITS", enableAutoEdits);
  }

  public static void setSetEditToInit(boolean setEditToInit)
  {
    putBool("SET_EDIT_TO_INIT", setEditToInit);
  }

  public static void setEnhanceDiscretes(boolean enhanceDiscretes)
  {
    putBool("ENHANCE_DISCRETES", enhanceDiscretes);
  }

  public static void setDisableSciNotationDv(boolean disableSciNotationDv)
  {
    putBool("DISABLE_SCI_NOTATION_DV", disableSciNotationDv);
  }

  public static void setDisableSciNotationLad(boolean disableSciNotationLad)
  {
    putBool("DISABLE_SCI_NOTATION_LAD", disableSciNotationLad);
  }

  public static void setDvLayout(int dvLayout)
  {
    putInt("DV_LAYOUT", dvLayout);
  }

  public static void setInsertMode(int insertMode)
  {
    putInt("INSERT_MODE", insertMode);
  }

  public static void setEditStatusColor(Color editStatusColor)
  {
    // Stores the packed ARGB value; a null color throws NullPointerException before anything is
    // stored.
    putInt("EDIT_STATUS_COLOR", editStatusColor.getRGB());
  }

  public static void setPropsDifferColor(Color propsDifferColor)
  {
    putInt("PROPS_DIFFER", propsDifferColor.getRGB());
  }

  public static void setTagDeletedColor(Color tagDeletedColor)
  {
    putInt("TAG_DELETED", tagDeletedColor.getRGB());
  }

  public static void setSnapToGrid(Boolean value)
  {
    // The Boolean is unboxed for putBool, so passing null throws NullPointerException.
    putBool("SNAP_TO_GRID", value);
  }

  public static void setHmiEditorToggleOn(Boolean value)
  {
    putBool("HMI_EDITOR_TOGGLE_ON", value);
  }

  public static void setHmiEditorToggleLit(Boolean value)
  {
    putBool("HMI_EDITOR_TOGGLE_LIT", value);
  }

  public static void setShowRuler(Boolean value)
  {
    putBool("SHOW_RULER", value);
  }

  public static void setShowGrid(Boolean value)
  {
    putBool("SHOW_GRID", value);
  }

  public static void setShowBoundary(Boolean value)
  {
    putBool("SHOW_BOUNDARY", value);
  }

  public static void setGridSize(int value)
  {
    putInt("GRID_SIZE", value);
  }

  public static void setGridOpacity(int value)
  {
    putInt("GRID_OPACITY", value);
  }

  public static void setGridStyle(String value)
  {
    putString("GRID_STYLE", value);
  }

  public static void setGridPointColor(Color value)
  {
    putInt("GRID_POINT_COLOR", value.getRGB());
  }

  public static void setSelectionColor(Color value)
  {
    putInt("SELECTION_COLOR", value.getRGB());
  }

  public static void setBoundaryColor(Color value)
  {
    putInt("BOUNDARY_COLOR", value.getRGB());
  }

  public static void setEditorPagePlacement(int value)
  {
    putInt("EDITOR_PAGE_PLACEMENT", value);
  }

  public static void setImportThirdPartyFormat(int value)
  {
    putInt("IMPORT_THIRD_PARTY_FORMAT", value);
  }

  public static void setShowDeleteInUseWarning(boolean value)
  {
    putBool("show.delete.in.use.warning", value);
  }

  public static void setPopulateParentComments(boolean value)
  {
    putBool("populate.parent.comments", value);
  }

  public static void setDefaultRetentiveTags(boolean value)
  {
    putBool("DEFAULT_RETENTIVE_TAGS", value);
  }

  public static void setDefaultTagnames(boolean value)
  {
    putBool("DEFAULT_TAGNAMES", value);
  }

  public static void setRecentProjectCount(int value)
  {
    putInt("number.of.recent.projects", value);
  }

  public static void setLastProjectLink(AdcProjectLink lnk)
  {
    // A null link is ignored, leaving the previously saved link in place.
    if(lnk == null)
    {
      return;
    }

    putInt("LAST_LINK_TYPE", lnk.getPortType());
    putInt("LAST_LINK_ORIGIN", lnk.getOriginator());
    // Preferences.put needs non-null strings. A link with a null MAC, IP or PLC name therefore
    // throws NullPointerException part-way, after the earlier keys were already written.
    putString("LAST_LINK_MAC", lnk.getMacAddress());
    putString("LAST_LINK_IP", lnk.getAccessIpAddress());
    putInt("LAST_LINK_PORT", lnk.getPortNumber());
    putInt("LAST_LINK_PORT_MASK", lnk.getPortMask());
    putInt("LAST_LINK_SOURCE", lnk.getLinkSource());
    putString("LAST_LINK_PLC_NAME", lnk.getPlcName());
    putInt("LAST_LINK_USB_ID", lnk.getUsbId());
    putInt("LAST_LINK_USB_SPEED", lnk.getUsbSpeed());
    putBool("LAST_LINK_SIM", lnk.isSimulatorMode());

    // Company and device ids are written only for link source 2, matching what getLastProjectLink
    // reads back; for that source getCompany and getAgent must be non-null. Other sources leave
    // any earlier ids in place, and the reader does not read them.
    if(lnk.getLinkSource() == 2)
    {
      putString("LAST_LINK_COMPANY_ID", lnk.getCompany().getPublicId());
      putString("LAST_LINK_DEVICE_ID", lnk.getAgent().getPublicId());
    }
  }

  public static void setNewProjectCpu(String value)
  {
    putString("NEW_PROJECT_CPU", value);
  }

  public static void setLadderLineStyle(int value)
  {
    putInt("LADDER_LINE_STYLE", value);
  }

  public static void setLadderLineThickness(int value)
  {
    putInt("LADDER_LINE_THICKNESS", value);
  }

  public static void setRemoteCommTimeout(int value)
  {
    putInt("REMOTE_COMM_TIMEOUT", value);
  }

  public static void setShowTaskComment(boolean value)
  {
    putBool("SHOW_TASK_COMMENT", value);
  }

  public static void setShowRungComment(boolean value)
  {
    putBool("SHOW_RUNG_COMMENT", value);
  }

  public static void setShowInstComment(boolean value)
  {
    putBool("SHOW_INST_COMMENT", value);
  }

  public static void setShowTagName(boolean value)
  {
    putBool("SHOW_TAG_NAME", value);
  }

  public static void setShowBlockDetail(boolean value)
  {
    putBool("SHOW_BLOCK_DETAIL", value);
  }

  public static void setShowTagDetail(boolean value)
  {
    putBool("SHOW_TAG_DETAIL", value);
  }

  public static void setEnableMonitor(boolean value)
  {
    putBool("ENABLE_MONITOR", value);
  }

  public static void setAltBackground(boolean value)
  {
    putBool("ALT_BACKGROUND", value);
  }

  public static void setShowHmiTagUse(boolean value)
  {
    putBool("SHOW_HMI_TAG_USE", value);
  }

  public static void setShowIoTagUse(boolean value)
  {
    putBool("SHOW_IO_TAG_USE", value);
  }

  public static void setShowRemoteTagUse(boolean value)
  {
    putBool("SHOW_REMOTE_TAG_USE", value);
  }

  public static void setOptimizesRungLength(boolean value)
  {
    putBool("OPTIMIZES_RUNG_LENGTH", value);
  }

  public static void setWrapsTagName(boolean value)
  {
    putBool("WRAPS_TAG_NAME", value);
  }

  public static void setTagNameCharsPerLine(int tagNameCount)
  {
    putInt("TAG_NAME_CHARS_PER_LINE", tagNameCount);
  }

  public static void setLastElementPosition(int value)
  {
    putInt("LAST_ELEMENT_POSITION", value);
  }

  public static void setFont(String key, GridRenderer.EncodedCellStyle val)
  {
    // Stores the text from EncodedCellStyle.toString, which getFontStyle passes back to the EncodedCellStyle
    // constructor, so the two must keep the same format.
    putString(key, val.toString());
  }

  public static void setLastUserProfile(String value)
  {
    putString("LAST_USER_PROFILE", value);
  }

  public static void setVcAutoEnable(boolean value)
  {
    putBool("VC_AUTO_ENABLE", value);
  }

  public static void setVcDefaultRepo(String value)
  {
    // A null repository throws NullPointerException, so this setter cannot clear the stored value.
    putString("VC_DEFAULT_REPO", value);
  }

  public static void setVcUncommittedOnCloseCode(int value)
  {
    // Expects a code from VersionControlPrompts.CommitPromptAction, like the matching getter's
    // default; the value is not validated.
    putInt("VC_UNCOMMITTED_ON_CLOSE_CODE", value);
  }

  public static void setVcUncommittedOnXferCode(int value)
  {
    putInt("VC_UNCOMMITTED_ON_XFER_CODE", value);
  }

  public static void setVcSaveAsDisablePrompt(boolean value)
  {
    putBool("VC_SAVE_AS_DISABLE_PROMPT", value);
  }

  public static void setVcSaveAsCode(int value)
  {
    putInt("VC_SAVE_AS_CODE", value);
  }

  private static final AppSettings instance = new AppSettings();

  /** The settings object for the calls that go through an instance. */
  public static AppSettings getInstance()
  {
    return instance;
  }

  /**
   * Creates the certificate this computer hands over in a certificate session
   * (certificates/ProHMI.cer): a 2048-bit RSA key certified by a CA made for it, both named after
   * the host and valid for ten years. The certificate and, beside it, its private key
   * (ProHMI.key) are written PEM-encoded; a failure is logged.
   */
  public void createCertificate()
  {
    try
    {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
      generator.initialize(2048);
      KeyPair caKeys = generator.generateKeyPair();
      KeyPair keys = generator.generateKeyPair();
      String host = InetAddress.getLocalHost().getHostName();
      X509Certificate ca = CertificateUtil.createSelfSigned(host + " CA", caKeys, "SHA256withRSA", 3650);
      X509Certificate cert = CertificateUtil.createSigned(ca, caKeys.getPrivate(), keys, "SHA256withRSA",
          new CertSubject("US", host, host, host, host, host, "certificate@" + host, host), 3650);
      File file = FilePaths.fileAt("certificates" + File.separator + "ProHMI.cer");
      file.getParentFile().mkdirs();
      try (PemWriter out = new PemWriter(new FileWriter(file)))
      {
        out.writeObject(new PemObject("CERTIFICATE", cert.getEncoded()));
      }
      try (PemWriter out = new PemWriter(new FileWriter(new File(file.getParentFile(), "ProHMI.key"))))
      {
        out.writeObject(new PemObject("PRIVATE KEY", keys.getPrivate().getEncoded()));
      }
    }
    catch (Exception e)
    {
      ErrorLogger.log(e);
    }
  }

}
