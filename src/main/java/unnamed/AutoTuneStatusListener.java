/*
 * Told each auto-tune status read from the controller while an auto-tune runs, with the object
 * the reading was made for.
 */
package unnamed;

public interface AutoTuneStatusListener extends ListenerBase {

    public void onAutoTuneStatus(Object cookie, AutoTuneStatus status);
}
