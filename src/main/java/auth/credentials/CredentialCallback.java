/*
 * Turns a credential reply into the result of its RequestCredentialOp, wrapping status and
 * credential together in a zbe.
 */
package auth.credentials;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbd;
import com.google.android.gms.internal.auth_api.zbe;

public final class CredentialCallback extends zbd {
    public final RequestCredentialOp operation;

    public CredentialCallback(RequestCredentialOp operation) {
        this.operation = operation;
    }

    @Override
    public final void zbb(Status status, Credential credential) {
        zbe result = new zbe(status, credential);
        operation.setResult(result);
    }

    @Override
    public final void zbc(Status status) {
        // The status-only path passes a null credential, the same shape
        // RequestCredentialOp.createFailedResult returns on failure.
        zbe result = new zbe(status, null);
        this.operation.setResult(result);
    }
}
