/*
 * The controller side of a file transfer session: the transfer context (link, mode, status
 * listener) that a session sends its files through. attach makes the session the listener of the
 * transfer's status, so what the target reports reaches the session that started it.
 */
package unnamed;

import com.renlalio.common.model.ftp.TransferContext;
import com.renlalio.common.model.project.AdcProjectLink;

public interface TransferTarget extends TransferContext {

    @Override
    AdcProjectLink getProjectLink();

    void attach(StatusListener session);
}
