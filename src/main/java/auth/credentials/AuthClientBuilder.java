/*
 * Builds the connected client for this API: a zbw made from the context, looper, settings and
 * connection callbacks, with the opaque options cast to zbc.
 */
package auth.credentials;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.identity.zbc;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth_api.zbw;

public final class AuthClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener connectionFailedHandler) {
        // The options cast throws ClassCastException for any other type; note options moves ahead
        // of settings in this argument order.
        return new zbw(
                context,
                looper,
                (zbc) options,
                settings,
                callbacks,
                connectionFailedHandler
        );
    }
}
