/*
 * Sign-in stand-in (no sign-in service is rebuilt): the player counts as signed in when the saved
 * profile holds a user id, as UserSession.isLoggedIn() tells.
 */
package app.login;

import app.progress.GameSaveStore;
import app.service.LoginService;

public class LoginChecker implements LoginService {

    public boolean isLoggedIn() {
        return GameSaveStore.getInstance().loadGameState().isLoggedIn();
    }
}
