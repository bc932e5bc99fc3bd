/*
 * The versions this program knows: its own release, the project file versions it writes and
 * reads, and the controller firmware versions and firmware project formats that features depend
 * on. The firmware project format is the small number a controller reports for the layout of the
 * project data it takes; the "connected" values come from the link of the connected controller,
 * and without one they are the newest this program supports. The project code is the licence key
 * of the installation, given to the program as the system property appconfig.projectCode; none is
 * built in, so without it the licence checks that read it refuse.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.VersionId;

public final class AdcVersions {

    private static final String BUILD_LABEL = "PAC workbench";
    private static final AdcVersionId RELEASE = new AdcVersionId(4, 4, 0, 0);

    /** Project file versions: the newest, written on save, and the one that added string sizes. */
    public static final AdcVersionId swProjLast = new AdcVersionId(4, 4, 0, 0);
    public static final AdcVersionId swProjFifth = new AdcVersionId(2, 0, 0, 0);
    /** The project version a controller's project must match, at minor level, to be compiled for. */
    public static final AdcVersionId SW_PROJ_REF = swProjLast;
    /** The oldest project file version that can still be read. */
    private static final AdcVersionId swProjFirst = new AdcVersionId(1, 0, 0, 0);

    /** Firmware project formats, in the packed form a controller reports. */
    public static final AdcVersionId fwProjFifth = new AdcVersionId(5);
    public static final AdcVersionId fwProjLast = new AdcVersionId(6);

    /** Controller firmware versions that brought features. */
    public static final AdcVersionId fwFeatureSecond = new AdcVersionId(1, 1, 0, 2);
    public static final AdcVersionId fwFeatureFourth = new AdcVersionId(1, 1, 0, 4);
    public static final AdcVersionId fwFeatureFifth = new AdcVersionId(1, 1, 0, 5);
    public static final AdcVersionId fwVersion3002 = new AdcVersionId(3, 0, 0, 2);
    public static final AdcVersionId fwVersion4401 = new AdcVersionId(4, 4, 0, 1);

    private AdcVersions() {
    }

    public static AdcVersionId getReleaseVersion() {
        return RELEASE;
    }

    public static String getReleaseVersionString() {
        return RELEASE.toString();
    }

    public static String getBuildLabel() {
        return BUILD_LABEL;
    }

    /**
     * The installation's licence key, or null when none is given.
     */
    public static String getProjectCode() {
        String code = System.getProperty("appconfig.projectCode");
        return (code == null || code.isBlank()) ? null : code.trim();
    }

    /**
     * A project file of this version can be read: it is known and not newer, at minor level, than
     * what this program writes.
     */
    public static boolean isSupportedSwVersion(VersionId version) {
        return version != null && version.compareTo(swProjFirst) >= 0 && version.compareToMinor(swProjLast) <= 0;
    }

    public static AdcVersionId getConnectedFwProjVersion() {
        AdcProjectLink link = AdcSystem.getProjectLink();
        return (link == null || link.getFwProjVersion() < 0) ? fwProjLast : new AdcVersionId(link.getFwProjVersion());
    }

    public static AdcVersionId getConnectedFirmwareVersion() {
        AdcProjectLink link = DeviceRegistry.getProjectLink();
        return link == null ? fwVersion4401 : new AdcVersionId(link.getFirmwareVersion());
    }
}
