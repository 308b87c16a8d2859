/*
 * Pushes parts of the locally saved user to the server. Each method runs only when a login service
 * exists and reports a logged-in user. It then copies the local id plus a chosen set of fields
 * into a new SocializeUser and sends that through the user service with no callback.
 */
package app.story;

import cn.lorrolix.restful.entity.SocializeUser;

import com.lorrolix.common.LorroLix;

import app.login.LoginChecker;
import app.service.ServiceRegistry;
import app.progress.GameSaveStore;
import app.service.LoginService;
import app.util.DebugLog;

public final class SocializeUserSync {

    /**
     * 更新服务器头像信息
     */
    public static void uploadHeadImage() {
        LoginService loginService = LorroLix.loginService;
        // The cast requires the registered login service to implement LoginChecker.
        if (loginService != null && ((LoginChecker) loginService).isLoggedIn()) {
            SocializeUser localUser = GameSaveStore.getInstance().loadGameState().user;
            // The update object carries only the id and the head picture name.
            SocializeUser onlineUser = new SocializeUser();
            onlineUser.setId(localUser.getId());
            onlineUser.setHeadPicFileName(localUser.getHeadPicFileName());
            ServiceRegistry.userService.updateUser(onlineUser, null);
            DebugLog.d("submitHeadImage() - headName=" + localUser.getHeadPicFileName());
        }
    }

    /**
     * 更新服务器用户进度
     */
    public static void uploadUserProgress() {
        LoginService loginService = LorroLix.loginService;
        if (loginService != null && ((LoginChecker) loginService).isLoggedIn()) {
            SocializeUser localUser = GameSaveStore.getInstance().loadGameState().user;
            // Progress fields sent are the pass and challenge levels, score, coin, saving coin,
            // star and booster info; the head picture is not included.
            SocializeUser onlineUser = new SocializeUser();
            onlineUser.setId(localUser.getId());
            onlineUser.setPassLevel(localUser.getPassLevel());
            onlineUser.setChallengeLevel(localUser.getChallengeLevel());
            onlineUser.setScore(localUser.getScore());
            onlineUser.setCoin(localUser.getCoin());
            onlineUser.setSavingCoin(localUser.getSavingCoin());
            onlineUser.setStar(localUser.getStar());
            onlineUser.setBoosterInfo(localUser.getBoosterInfo());
            ServiceRegistry.userService.updateUser(onlineUser, null);
        }
    }
}
