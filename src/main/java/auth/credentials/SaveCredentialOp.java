/*
 * Credentials op that saves one credential. callService wraps it in zbp and sends it through
 * service.zbc, with a ResultStatusCallback completing this op.
 */
package auth.credentials;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbp;
import com.google.android.gms.internal.auth_api.zbt;

public final class SaveCredentialOp extends CredentialsApiOp {
    public final Credential credential;

    public SaveCredentialOp(GoogleApiClient client, Credential credential) {
        super(client);
        this.credential = credential;
    }

    @Override
    public final void callService(zbt service) {
        service.zbc(new ResultStatusCallback(this), new zbp(credential));
    }

    @Override
    public final Result createFailedResult(Status status) {
        // Status implements Result, so the failure status is returned directly as the op's result.
        return status;
    }
}
