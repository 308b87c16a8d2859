/*
 * Base for Credentials API calls run through GoogleApiClient. The constructor binds each op to
 * Auth.CREDENTIALS_API. When the client executes the op, doExecute gets the service from the
 * connected client and passes it to the subclass's callService. That subclass issues the remote
 * call with a callback that later calls setResult.
 */
package auth.credentials;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.auth_api.zbo;
import com.google.android.gms.internal.auth_api.zbt;

public abstract class CredentialsApiOp extends BaseImplementation.ApiMethodImpl {
    public CredentialsApiOp(GoogleApiClient client) {
        super(Auth.CREDENTIALS_API, client);
    }

    public abstract void callService(zbt service);

    @Override
    public final void doExecute(Api.AnyClient client) {
        // Assumes the client was built for this API; any other client type throws
        // ClassCastException.
        zbo service = (zbo)client;
        service.getContext();
        this.callService((zbt) service.getService());
    }

    @Override
    @KeepForSdk
    public final void setResult(Object result) {
        // Takes Object so callbacks can pass either a zbe or a bare Status; anything that is not a
        // Result throws on the cast.
        super.setResult((Result)result);
    }
}
