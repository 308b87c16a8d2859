package com.lorrolix.bmob.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import app.service.ResponseCallback;
import cn.lorrolix.restful.entity.BuildRoom;
import cn.lorrolix.restful.entity.RedeemCode;
import cn.lorrolix.restful.entity.RedeemHistory;
import cn.lorrolix.restful.entity.SocializeUser;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.net.HttpStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The services' handling of a 2xx reply, with Gdx.net answering every request at once.
 */
public class BmobReplyTest {
    static Net net;

    @BeforeClass
    public static void startApp() {
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {});
        }
        net = Gdx.net;
    }

    @After
    public void restoreNet() {
        Gdx.net = net;
    }

    static void answer(int status, String body) {
        Net.HttpResponse resp = mock(Net.HttpResponse.class);
        when(resp.getStatus()).thenReturn(new HttpStatus(status));
        when(resp.getResultAsString()).thenReturn(body);
        Gdx.net = mock(Net.class);
        doAnswer(inv -> {
            ((Net.HttpResponseListener) inv.getArgument(1)).handleHttpResponse(resp);
            return null;
        }).when(Gdx.net).sendHttpRequest(any(), any());
    }

    @Test
    public void emptyCreatedReplyIsAFailure() {
        answer(201, "");
        List<ResponseCallback.CallbackResult> got = new ArrayList<>();
        new BmobUserSevice().saveUser(new SocializeUser(), got::add);
        new BmobRedeemCodeSevice().saveRedeemCode(new RedeemCode(), got::add);
        new BmobRedeemCodeSevice().saveRedeemHistory(new RedeemHistory(), got::add);
        new BmobBuildRoomSevice().saveBuildRoom(new BuildRoom(), got::add);
        assertEquals(4, got.size());
        for (ResponseCallback.CallbackResult result : got) {
            assertFalse(result.message, result.success);
        }
    }

    @Test
    public void callbackThatThrowsIsNotCalledAgain() {
        int[] calls = {0};
        ResponseCallback throwsOnce = result -> {
            if (calls[0]++ == 0) {
                throw new IllegalStateException("caller");
            }
        };
        answer(201, "{\"id\":3}");
        new BmobBuildRoomSevice().saveBuildRoom(new BuildRoom(), throwsOnce);
        assertEquals(1, calls[0]);
        calls[0] = 0;
        answer(200, "{\"results\":[]}");
        new BmobRedeemCodeSevice().findRedeemCode(7, throwsOnce);
        assertEquals(1, calls[0]);
    }
}
