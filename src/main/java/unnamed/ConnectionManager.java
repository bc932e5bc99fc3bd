/*
 * Stand-in for the sign-in to the cloud remote-access (VPN) service, which this build does not
 * include. It keeps the account e-mail between sessions in the user preferences, and the password,
 * when the user asks for it, for this session only; it hands out the token of the last sign-in.
 * A sign-in is always refused with a message that the service is not available, so the VPN
 * connect dialog shows that error and no remote link is opened.
 */
package unnamed;

import com.renlalio.comm.data.AdcUserToken;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class ConnectionManager {

    private static final ConnectionManager instance = new ConnectionManager();

    private final Preferences prefs = Preferences.userNodeForPackage(ConnectionManager.class).node("remoteAccess");
    private String email = prefs.get("email", "");
    private String password = "";
    private boolean savePassword;
    private AdcUserToken userToken;

    public static ConnectionManager getInstance() {
        return instance;
    }

    private ConnectionManager() {
    }

    /**
     * @return the saved e-mail and password; empty texts when none is saved
     */
    public String[] getSavedCredentials() {
        return new String[] { email, savePassword ? password : "" };
    }

    /**
     * Signs in to the remote-access service; this stand-in keeps the entered credentials and
     * refuses.
     *
     * @throws IllegalStateException always: the service is not available
     */
    public AdcUserToken login(String email, String password, String otp, boolean savePassword) {
        this.email = email;
        this.password = password;
        this.savePassword = savePassword;
        throw new IllegalStateException("The remote access service is not available in this version.");
    }

    public void saveSettings() {
        prefs.put("email", email);
        // The password is never written to the preferences, where it would be readable as text
        prefs.remove("password");
        try {
            prefs.flush();
        } catch (BackingStoreException ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * @return the token of the current sign-in, or null
     */
    public AdcUserToken getUserToken() {
        return userToken;
    }
}
