/*
 * Stand-in for the licence check that gates connecting to a controller and writing a project for
 * transfer. The key format and its verification are not part of this build, so the check stays in
 * force by refusing every key: no key, setting or date makes it pass.
 */
package unnamed;

public class LicenseValidator {

    private LicenseValidator() {
    }

    /**
     * @param licenceKey the installation's licence key
     * @return false: no key is accepted
     */
    public static boolean isValid(String licenceKey) {
        return false;
    }
}
