/*
 * Writes a project's user account list as XML (root element AList), plain or deflated. The
 * account block of a secured project and the program.act file of a project folder are written this
 * way; AccountListParser reads them back. Returns 0 on success and 1 on failure.
 */
package unnamed;

import com.renlalio.common.model.security.AdcUserAccountList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

public class AccountFileWriter {

    public int write(AdcUserAccountList accounts, String path, boolean deflate) {
        try (OutputStream file = new FileOutputStream(path);
             OutputStream out = deflate ? new DeflaterOutputStream(file) : file) {
            return AccountListParser.marshal(accounts, out) ? 0 : 1;
        } catch (IOException ex) {
            ErrorLogger.log(ex);
            return 1;
        }
    }
}
