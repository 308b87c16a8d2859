/*
 * On a successful response, takes the returned data as an Integer id, sets it on the held
 * BuildRoom and saves that room through BuildRoomStore; failed results are ignored.
 */
package app.story;

import cn.lorrolix.restful.entity.BuildRoom;

import app.service.ResponseCallback;

public final class BuildRoomIdCallback implements ResponseCallback {

    public final BuildRoom buildRoom;
    public BuildRoomIdCallback(BuildRoom buildRoom){
        this.buildRoom = buildRoom;
    }

    @Override
    public void callback(CallbackResult result) {
        if(result.success){
            Integer id = (Integer)result.data;
            buildRoom.setId(id);
            BuildRoomStore.getInstance().saveRoom(buildRoom);
        }
    }
}
