/*
 * Completes a ResultHolder with just a Status when zbc fires; used by the delete, save and
 * argument-free credential ops.
 */
package auth.credentials;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.auth_api.zbd;

public final class ResultStatusCallback extends zbd {
    public final BaseImplementation.ResultHolder resultHolder;

    public ResultStatusCallback(BaseImplementation.ResultHolder resultHolder) {
        this.resultHolder = resultHolder;
    }

    @Override
    public final void zbc(Status status) {
        this.resultHolder.setResult(status);
    }
}
