/*
 * Credentials op with no arguments: it calls service.zbf and finishes with a bare Status through
 * ResultStatusCallback.
 */
package auth.credentials;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbt;

public final class SimpleCredentialOp extends CredentialsApiOp {
    public SimpleCredentialOp(GoogleApiClient client) {
        super(client);
    }

    @Override
    public final void callService(zbt service) {
        service.zbf(new ResultStatusCallback(this));
    }

    @Override
    public final Result createFailedResult(Status status) {
        return status;
    }
}
