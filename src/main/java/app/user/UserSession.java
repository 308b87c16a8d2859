/*
 * Holds one user's session data; the session counts as logged in only when the user's id is
 * present and greater than zero.
 */
package app.user;

import cn.lorrolix.restful.entity.SocializeUser;

import java.util.HashMap;

public final class UserSession {
    public int count;
    public boolean flagged;
    public final HashMap extras = new HashMap();
    public long firstTime;
    public long lastTime;
    public int level;
    public String nickname;
    public SocializeUser user;
    public String token;

    public final boolean isLoggedIn() {
        return this.user.getId() != null && this.user.getId() > 0;
    }
}
