/*
 * Builds the connected client for this API: a zbaz from the context, looper, settings and
 * callbacks, with options cast to the identity package's zbo.
 */
package auth.credentials;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.identity.zbo;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth_api.zbaz;

public final class CredentialsClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener connectionFailedHandler) {
        // The options cast throws ClassCastException for another type; options precedes settings
        // here.
        return new zbaz(
                context,
                looper,
                (zbo) options,
                settings,
                callbacks,
                connectionFailedHandler
        );
    }
}
