/*
 * Credentials op that deletes one credential. callService wraps it in zbu and sends it through
 * service.zbe, with a ResultStatusCallback that completes this op with a Status.
 */
package auth.credentials;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbt;
import com.google.android.gms.internal.auth_api.zbu;

public final class DeleteCredentialOp extends CredentialsApiOp {
    public final Credential credential;

    public DeleteCredentialOp(GoogleApiClient client, Credential credential) {
        super(client);
        this.credential = credential;
    }

    @Override
    public final void callService(zbt service) {
        service.zbe(new ResultStatusCallback(this), new zbu(credential));
    }

    @Override
    public final Result createFailedResult(Status status) {
        // Status implements Result, so on failure the status itself is the result; success and
        // failure both yield a Status.
        return status;
    }
}
