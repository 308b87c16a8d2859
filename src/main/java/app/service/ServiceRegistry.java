/*
 * Holds one shared instance of each server service, created eagerly when the class is first used.
 * Callers reach them through the static fields, and the private constructor blocks instances.
 */
package app.service;

import com.lorrolix.bmob.service.BmobBuildRoomSevice;
import com.lorrolix.bmob.service.BmobRedeemCodeSevice;
import com.lorrolix.bmob.service.BmobUserSevice;

/**
 * The game's server services.
 */
public final class ServiceRegistry {
    public static final BmobUserSevice userService = new BmobUserSevice();
    public static final BmobRedeemCodeSevice redeemCodeService = new BmobRedeemCodeSevice();
    public static final BmobBuildRoomSevice buildRoomService = new BmobBuildRoomSevice();

    private ServiceRegistry() {
    }
}
