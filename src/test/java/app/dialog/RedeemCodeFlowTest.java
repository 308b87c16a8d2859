package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import app.login.LoginChecker;
import app.progress.GameSaveStore;
import app.service.ServiceRegistry;
import app.user.UserSession;
import app.util.ConfigManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.lorrolix.common.Localization;
import com.lorrolix.common.LorroLix;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.AdditionalAnswers;

import server.LocalRestServer;

/**
 * The redeem dialog's lookup (RedeemCodeCallback2 and the callbacks it hands on) against the
 * server stand-in with its shipped data file; each branch ends in the runnable it posts.
 */
public class RedeemCodeFlowTest {
    static LocalRestServer server;
    static Application app;
    final BlockingQueue<Runnable> posted = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {});
        }
        app = Gdx.app;
        if (LorroLix.localization == null) {
            LorroLix.localization = new Localization();
        }
        server = LocalRestServer.start(0, "stubs/server/data.json");
        ConfigManager.getInstance().values.put("server_url", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void capturePosts() {
        Gdx.app = mock(Application.class, AdditionalAnswers.delegatesTo(app));
        doAnswer(inv -> posted.add(inv.getArgument(0))).when(Gdx.app).postRunnable(any());
        LorroLix.loginService = new LoginChecker();
        signIn(0);
    }

    @After
    public void restore() {
        Gdx.app = app;
        signIn(0);
        LorroLix.loginService = null;
    }

    static void signIn(int id) {
        UserSession state = GameSaveStore.getInstance().loadGameState();
        state.user.setId(id);
        GameSaveStore.getInstance().saveGameState(state);
    }

    /** Submits a code as RedeemCodeDialog does and returns what the lookup posts. */
    Runnable submit(int code) throws InterruptedException {
        RedeemCodeDialog dialog = new RedeemCodeDialog();
        ServiceRegistry.redeemCodeService.findRedeemCode(code, new RedeemCodeCallback2(dialog, code));
        Runnable result = posted.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing posted", result);
        return result;
    }

    @Test
    public void privateAndUnknownCodes() throws Exception {
        assertEquals(RedeemErrorRunnable.class, submit(999).getClass());
        Runnable redeemed = submit(1001);
        assertEquals(CoinFlyRunnable.class, redeemed.getClass());
        assertEquals(Integer.valueOf(500), ((CoinFlyRunnable) redeemed).redeemCode.getCoin());
        // A used private code is no longer valid.
        assertEquals(RedeemExpiredTask.class, submit(1001).getClass());
    }

    @Test
    public void publicCodesNeedSignInAndCreditOncePerPlayer() throws Exception {
        assertEquals(RedeemNotLoginRunnable.class, submit(2001).getClass());
        signIn(1);
        assertTrue(LorroLix.loginService instanceof LoginChecker && ((LoginChecker) LorroLix.loginService).isLoggedIn());
        assertEquals(CoinFlyRunnable.class, submit(2001).getClass());
        assertEquals(RedeemCodeRepeatRunnable.class, submit(2001).getClass());
        signIn(2);
        assertEquals(CoinFlyRunnable.class, submit(2001).getClass());
        // Outside its time window a public code is refused.
        assertEquals(RedeemExpiredTask.class, submit(2002).getClass());
    }
}
