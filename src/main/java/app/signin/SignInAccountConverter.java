package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;

/**
 * Result converter that extracts the {@code GoogleSignInAccount} from a
 * {@link GoogleSignInResult}.
 */
public final class SignInAccountConverter implements PendingResultUtil.ResultConverter {

    @Override
    public Object convert(Result result) {
        // Throws ClassCastException if the result is not a GoogleSignInResult.
        GoogleSignInResult response = (GoogleSignInResult) result;
        return response.getSignInAccount();
    }
}
