/*
 * Runs redeem-code lookups through ServiceRegistry.redeemCodeService against a local REST server
 * seeded from a data file, and checks which runnable each lookup posts back. Gdx.app is wrapped so
 * that posted runnables are queued instead of run, which lets the test read each posted class and
 * run it only when credit is to be checked. Sign-in state is reset around every test.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import app.progress.GameSaveStore;
import app.service.ServiceRegistry;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorrolix.common.LorroLix;

import gdxtest.HeadlessStage;
import gdxtest.TestServer;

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
    static Stage stage;
    /**
     * A new queue for each test instance, so posts from one test never reach another.
     */
    final BlockingQueue<Runnable> posted = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        stage = HeadlessStage.create();
        app = Gdx.app;
        server = TestServer.start("stubs/server/data.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void capturePosts() {
        // Every other call goes to the real application.
        Gdx.app = mock(Application.class, AdditionalAnswers.delegatesTo(app));
        doAnswer(inv -> posted.add(inv.getArgument(0))).when(Gdx.app).postRunnable(any());
        // Player 0 is the state in which code 2001 reports not signed in.
        TestServer.signIn(0);
    }

    @After
    public void restore() {
        Gdx.app = app;
        TestServer.signIn(0);
        // Cleared so later tests start without a login service.
        LorroLix.loginService = null;
    }

    /** Submits a code as RedeemCodeDialog does and returns what the lookup posts. */
    Runnable submit(int code) throws InterruptedException {
        RedeemCodeDialog dialog = new RedeemCodeDialog().build(stage);
        ServiceRegistry.redeemCodeService.findRedeemCode(code, new RedeemCodeCallback2(dialog, code));
        // Takes exactly one post per lookup; a lookup that posted twice would leave its extra post
        // for the next submit.
        Runnable result = posted.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing posted", result);
        return result;
    }

    @Test
    public void privateAndUnknownCodes() throws Exception {
        assertEquals(RedeemErrorRunnable.class, submit(999).getClass());
        Runnable redeemed = submit(1001);
        assertEquals(CoinFlyRunnable.class, redeemed.getClass());
        int coins = GameSaveStore.getInstance().getCoins();
        redeemed.run();
        // Lets the posted runnable's stage actions finish before the coin count is read.
        HeadlessStage.run(stage, 3);
        assertEquals(coins + 500, GameSaveStore.getInstance().getCoins());
        // A used private code is no longer valid.
        assertEquals(RedeemExpiredTask.class, submit(1001).getClass());
    }

    @Test
    public void publicCodesNeedSignInAndCreditOncePerPlayer() throws Exception {
        assertEquals(RedeemNotLoginRunnable.class, submit(2001).getClass());
        TestServer.signIn(1);
        assertEquals(CoinFlyRunnable.class, submit(2001).getClass());
        // The earlier CoinFlyRunnable was never run, so the server records the use at lookup time.
        assertEquals(RedeemCodeRepeatRunnable.class, submit(2001).getClass());
        TestServer.signIn(2);
        // Each player gets one credit per public code.
        assertEquals(CoinFlyRunnable.class, submit(2001).getClass());
        // Outside its time window a public code is refused.
        assertEquals(RedeemExpiredTask.class, submit(2002).getClass());
    }
}
