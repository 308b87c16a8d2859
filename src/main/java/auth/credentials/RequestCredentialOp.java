/*
 * Credentials op that asks for a credential matching the stored request. The reply arrives through
 * CredentialCallback as a zbe holding status and credential.
 */
package auth.credentials;

import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbe;
import com.google.android.gms.internal.auth_api.zbt;

public final class RequestCredentialOp extends CredentialsApiOp {
    public final CredentialRequest request;

    public RequestCredentialOp(GoogleApiClient client, CredentialRequest request) {
        super(client);
        this.request = request;
    }

    @Override
    public final void callService(zbt service) {
        // The callback holds this op so its reply becomes this op's result.
        service.zbd(new CredentialCallback(this), this.request);
    }

    @Override
    public final Result createFailedResult(Status status) {
        // Failure gives a zbe with a null credential, matching CredentialCallback's status-only
        // path.
        return new zbe(status, null);
    }
}
