package app.adapter;

import android.content.Context;
import android.util.Base64OutputStream;
import android.view.View;

import action.ActionFactory;
import app.game.board.LevelBoardGroup;
import cn.lorrolix.match3.core.entity.GridPosition;
import app.match.effect.EffectBase;
import element.Element;
import element.LevelModel;
import app.match3.board.BoardGraph;
import app.match3.board.MatchEffects;
import game.priority.ActionCallback;
import store.DataStore;
import app.util.DebugLog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Align;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.internal.ads.ba;
import com.google.android.gms.internal.ads.ea;
import com.google.android.gms.internal.ads.h2_2;
import com.google.android.gms.internal.ads.i2_2;
import com.google.android.gms.internal.ads.zzaaw;
import com.google.android.gms.internal.ads.zzaax;
import com.google.android.gms.internal.ads.zzabc;
import com.google.android.gms.internal.ads.zzabn;
import com.google.android.gms.internal.ads.zzanb;
import com.google.android.gms.internal.ads.zzbng;
import com.google.android.gms.internal.ads.zzbnp;
import com.google.android.gms.internal.ads.zzcat;
import com.google.android.gms.internal.ads.zzcbl;
import com.google.android.gms.internal.ads.zzcbn;
import com.google.android.gms.internal.ads.zzcgb;
import com.google.android.gms.internal.ads.zzcpg;
import com.google.android.gms.internal.ads.zzdje;
import com.google.android.gms.internal.ads.zzdva;
import com.google.android.gms.internal.ads.zzdwg;
import com.google.android.gms.internal.ads.zzeuz;
import com.google.android.gms.internal.ads.zzevk;
import com.google.android.gms.internal.ads.zzevl;
import com.google.android.gms.internal.ads.zzfb;
import com.google.android.gms.internal.ads.zzfi;
import com.google.android.gms.internal.ads.zzfk;
import com.google.android.gms.internal.ads.zzfkc;
import com.google.android.gms.internal.ads.zzfzp;
import com.google.android.gms.internal.ads.zzhbk;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One class serves many callback interfaces. Each method assumes the obj/obj2 layout that the
 * constructor for its type set up, and casts it blindly. Calling a method on an instance built for
 * another type fails with a ClassCastException.
 */
public class MultiListener implements ContactListener, CustomEventBannerListener, zzaax, zzanb, zzcbn, zzevk, zzfzp,
        com.google.android.gms.internal.measurement.g_2 {

    // What obj and obj2 hold depends on type.
    public final int type;
    public Object obj;
    public Object obj2;

    public MultiListener(LevelBoardGroup levelBoardGroup) {
        type = 3;
        this.obj = levelBoardGroup;
        this.obj2 = levelBoardGroup.model;
    }

    @Override
    public final void beginContact(Contact contact) {
        // This is a single flag, not a counter. Any endContact clears it, even while other
        // contacts are still touching.
        LevelModel levelModel = (LevelModel) obj2;
        levelModel.shuffling = true;

        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();

        // Contacts with an untagged body are ignored. By this point shuffling has already been set
        // to true.
        if (bodyA.getUserData() == null || bodyB.getUserData() == null)
            return;
        // A wall reverses only the horizontal velocity of the other element, so it bounces
        // sideways and keeps falling.
        if (bodyA.getUserData().equals("walls")) {//左右碰板
            Element e2 = (Element) bodyB.getUserData();
            e2.velocity.set(-e2.velocity.x, e2.velocity.y);
            return;
        }
        if (bodyB.getUserData().equals("walls")) {//左右碰板
            Element e1 = (Element) bodyA.getUserData();
            e1.velocity.set(-e1.velocity.x, e1.velocity.y);
            return;
        }


        if (bodyA.getUserData().equals("top")) {//顶板
            Element e2 = (Element) bodyB.getUserData();
            snapToSlot(e2);
            return;
        }
        if (bodyB.getUserData().equals("top")) {//顶板
            Element e1 = (Element) bodyA.getUserData();
            snapToSlot(e1);
            return;
        }



        // An element that reaches the bottom without attaching is parked as pendingElement and
        // nothing is selected.
        if (bodyA.getUserData().equals("ground")) {//底板
            Element e2 = (Element) bodyB.getUserData();
            LevelBoardGroup board = (LevelBoardGroup) obj;
            LevelModel model = board.inputHandler.model;
            model.loaded = true;
            model.pendingElement = e2;
            model.selected = null;
            return;
        }
        if (bodyB.getUserData().equals("ground")) {//底板
            Element e1 = (Element) bodyA.getUserData();
            LevelBoardGroup board = (LevelBoardGroup) obj;
            LevelModel model = board.inputHandler.model;
            model.loaded = true;
            model.pendingElement = e1;
            model.selected = null;
            return;
        }


        Element e1 = (Element) bodyA.getUserData();
        Element e2 = (Element) bodyB.getUserData();

        Element dynamicEle;
        Element staticEle;

        // Two resting elements touching is not a landing.
        if (!e1.dynamic && !e2.dynamic) {

            return;
        }

        LevelBoardGroup board = (LevelBoardGroup) obj;
        LevelModel model = board.inputHandler.model;
        model.loaded = true;
        if (e1.dynamic) {
            dynamicEle = e1;
            staticEle = e2;
        } else if (e2.dynamic) {
            dynamicEle = e2;
            staticEle = e1;
        } else {
            return;
        }

        // The mover is stopped and marked static first, so later contacts with it are treated as
        // hits on a resting element.
        dynamicEle.body.setLinearVelocity(0, 0);
        dynamicEle.dynamic = false;



        MatchEffects controller = board.inputHandler;
        Element oldElement = null;

        GridPosition gridPosition = null;
        LevelBoardGroup levelBoard = controller.context;
        BoardGraph boardViewController = levelBoard.boardViewController;
        LevelModel gridModel = boardViewController.model;
        LevelBoardGroup graphBoard = boardViewController.boardGroup;
        // A preset target position wins over the nearest-slot search. It is consumed here, so it
        // applies to one landing only.
        if (gridModel.limitEntity != null && gridModel.limitEntity.position != null) {
            gridPosition = gridModel.limitEntity.position;
            gridModel.limitEntity = null;
        }else{
            // This picks the free neighbour of the hit element whose cell centre is closest to the
            // mover. The Box2D position is scaled by 80 into stage units. If the list is empty,
            // gridPosition stays null and the element falls back to pending.
            ArrayList<GridPosition> arrayList = boardViewController.getNeighborPositions(staticEle);
            Vector2 stageCenterPos = dynamicEle.body.getPosition().scl(80);
            float distance = Float.MAX_VALUE;
            for (GridPosition p : arrayList) {

                Vector2 pos = graphBoard.cellCenterStagePos(p.x, p.y);
                float _dis = ActionFactory.distance(pos.x, pos.y, stageCenterPos.x, stageCenterPos.y);

                if (_dis < distance) {
                    distance = _dis;
                    gridPosition = p;
                }
            }
        }

        if (gridPosition == null) {
            DebugLog.d("这里不应该为空的,staticEle=" + staticEle);
        }

        if (gridPosition != null) {

            dynamicEle.column = gridPosition.column;
            dynamicEle.row = gridPosition.row;
            dynamicEle.setPosition(gridPosition.x, gridPosition.y, Align.center);
            dynamicEle.offset = dynamicEle.body.getPosition().scl(80);



            // Whatever already occupies the target slot is taken off the board. Its body goes into
            // magicElements instead of being destroyed here, because Box2D does not allow removing
            // bodies while the world is stepping, which includes contact callbacks.
            oldElement = gridModel.getElement(dynamicEle.column, dynamicEle.row);


            if (oldElement != null) {
                oldElement.remove();
                if (oldElement.body != null)
                    gridModel.magicElements.add(oldElement.body);
            }
            graphBoard.topBar.addElement(dynamicEle);
            gridModel.setElement(dynamicEle.column, dynamicEle.row, dynamicEle);

        }

        if (gridPosition != null) {
            model.selected = dynamicEle;

            levelBoard.fallController.onLanded(dynamicEle);
            controller.triggerElement(dynamicEle, staticEle);
        } else {
            model.selected = null;
            model.pendingElement = dynamicEle;
        }
    }

    /** Snaps an element that hit the top into row 0 at the nearest column, unless the board is already filled up to the top. */
    public void snapToSlot(Element element) {
        LevelBoardGroup board = (LevelBoardGroup) obj;
        MatchEffects controller = board.inputHandler;
        LevelModel model = controller.model;
        model.loaded = true;
        element.body.setLinearVelocity(0, 0);
        element.dynamic = false;

        Element oldElement = null;
        LevelBoardGroup levelBoard = controller.context;
        BoardGraph boardViewController = levelBoard.boardViewController;

        if (boardViewController.getHighestY() < LevelModel.boosterTop + 32.5f) {
            Vector2 screenPos = element.localToStageCoordinates(new Vector2(0, 0));
            LevelBoardGroup graphBoard = boardViewController.boardGroup;
            Vector2 localPos = graphBoard.topBar.stageToLocalCoordinates(screenPos);
            // Cells are 65 wide and the remainder rounds to the nearest column. For example, x =
            // 100 gives 1 with remainder 35 > 32.5, so column 2. x = 90 gives remainder 25, so
            // column 1.
            int column = (int) (localPos.x / 65f);
            if (localPos.x % 65f > 32.5f) {
                column += 1;
            }
            element.column = column;
            element.row = 0;
            LevelModel gridModel = boardViewController.model;
            float maxY;
            if (gridModel.elements.size() == 0) {
                // On an empty grid it uses the last row's height. For example, sizeY = 10 gives 9
                // * 56.3 = 506.7.
                maxY = (gridModel.sizeY - 1) * 56.3f;
            } else {
                // Find the highest element
                maxY = Float.MIN_VALUE;
                for (Element e : (Collection<Element>) gridModel.elements.values()) {
                    if (e != null) {
                        float y = e.calcPosition().y;
                        if (y > maxY) {
                            maxY = y;
                        }
                    }
                }
            }
            element.setPosition(column * 65f, maxY);
            // The element is detached from its current parent before it is registered in the grid
            // and re-added to topBar.
            element.remove();
            gridModel.setElement(element.column, element.row, element);
            graphBoard.topBar.addElement(element);
            oldElement = element;
        }

        if (oldElement != null) {
            levelBoard.fallController.onLanded(oldElement);
            controller.triggerElement(oldElement, null);
        } else {
            model.pendingElement = element;
        }
        model.selected = null;
    }

    @Override
    public final void endContact(Contact contact) {
        LevelModel levelModel = (LevelModel) obj2;
        levelModel.shuffling = false;
    }

    @Override
    public final void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public final void postSolve(Contact contact, ContactImpulse impulse) {
    }

    /**
     * Every type except 10 gets a callback list in obj. Type 10 instead gets a Base64 encoder over
     * a 4096-byte initial buffer. Flag 10 is Base64.NO_WRAP | Base64.URL_SAFE, so the output has
     * no line breaks and uses the URL-safe alphabet.
     */
    public MultiListener(int i) {
        this.type = i;
        if (i != 10) {
            this.obj = new ArrayList<>(3);
            return;
        }
        this.obj = new ByteArrayOutputStream(4096);
        this.obj2 = new Base64OutputStream((ByteArrayOutputStream) this.obj, 10);
    }

    /**
     * Queued callbacks run first-in-first-out, one per call. Each receives this listener so it can
     * continue the chain. Once the list is empty, the single callback in obj2 runs, if one is set.
     * obj must hold the list.
     */
    public final void dispatchCallback(Map map) {
        if (((List) this.obj).size() > 0) {
            ((ActionCallback) ((List) this.obj).remove(0)).execute(map, this);
        } else {
            dispatchCallback2(map);
        }
    }

    public final void dispatchCallback2(Map map) {
        if (this.obj2 != null)
            ((ActionCallback) this.obj2).execute(map, this);
    }

    @Override
    public final zzg b(zzap value) {
        ((zzg) this.obj).zze((String) this.obj2, value);
        return (zzg) this.obj;
    }

    @Override
    public final void zzb() {
        byte[] emptyBytes = zzfk.zzf;
        int length = emptyBytes.length;
        ((zzfb) this.obj2).zzE(emptyBytes, 0);
    }

    @Override
    public final void zzb(Object obj) {
        switch (this.type) {
            case 13:
                zzcpg reporter = (zzcpg) this.obj2;
                String str = (String) obj;
                reporter.k.zza(reporter.j.zzd(reporter.f, reporter.i, false, (String) this.obj, str, reporter.i.zzd));
                return;
            case 14:
                zzdje loader = (zzdje) this.obj2;
                zzcgb webView = (zzcgb) obj;
                loader.h.zzT(webView);
                zzdje current = (zzdje) this.obj2;
                zzcbl future = current.h.zzp();
                zzfkc session = current.zzf((String) this.obj, true);
                if (session != null && future != null) {
                    future.zzc(session);
                    return;
                } else if (future != null) {
                    // With no session to hand over, the future is cancelled with
                    // mayInterruptIfRunning = false, so a running task is not interrupted.
                    future.cancel(false);
                    return;
                } else {
                    return;
                }
            case 15:
                zzcgb target = (zzcgb) obj;
                String str2 = (String) this.obj;
                target.zzd(str2, (Map) this.obj2);
                return;
            default:
                zzdva item = (zzdva) obj;
                item.zze();
                ((zzdwg) this.obj2).d.zzk((String) this.obj);
                return;
        }
    }

    @Override
    public final void zza(Throwable th) {
        switch (this.type) {
            case 13:
                zzcpg reporter = (zzcpg) this.obj2;
                reporter.k.zza(reporter.j.zzd(reporter.f, reporter.i, false, (String) this.obj, null, reporter.i.zzd));
                return;
            case 14:
                zzt.zzo().zzu(th, "omid native display exp");
                return;
            default:
                return;
        }
    }

    public MultiListener(zzbng engine, zzcbl future) {
        this.type = 11;
        this.obj = future;
        this.obj2 = engine;
    }

    public MultiListener(zzdje loader) {
        this.type = 14;
        this.obj2 = loader;
        this.obj = "Google";
    }

    public MultiListener(Map map) {
        super();
        this.type = 15;
        this.obj = "sendMessageToNativeJs";
        this.obj2 = map;
    }

    public MultiListener(Context context) {
        this.type = 9;
        this.obj2 = context;
        this.obj = null;
    }

    public MultiListener(ea component) {
        this.type = 12;
        this.obj = component;
    }

    public MultiListener(zzfi adjuster) {
        this.type = 8;
        this.obj = adjuster;
        this.obj2 = new zzfb();
    }

    /**
     * obj, obj2 and type are stored in parameter order.
     */
    public MultiListener(Object obj, Object obj2, int i) {
        this.type = i;
        this.obj = obj;
        this.obj2 = obj2;
    }

    public MultiListener(DataStore store) {
        this.type = 19;
        this.obj2 = Collections.synchronizedMap(new HashMap<>());
        this.obj = store;
    }

    @Override
    public final void onAdClicked() {
        zzcat.zze("Custom event adapter called onAdClicked.");
        ((MediationBannerListener) this.obj2).onAdClicked((CustomEventAdapter) this.obj);
    }

    @Override
    public final void onAdClosed() {
        zzcat.zze("Custom event adapter called onAdClosed.");
        ((MediationBannerListener) this.obj2).onAdClosed((CustomEventAdapter) this.obj);
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        zzcat.zze("Custom event adapter called onAdFailedToLoad.");
        ((MediationBannerListener) this.obj2).onAdFailedToLoad((CustomEventAdapter) this.obj, i);
    }

    @Override
    public final void onAdLeftApplication() {
        zzcat.zze("Custom event adapter called onAdLeftApplication.");
        ((MediationBannerListener) this.obj2).onAdLeftApplication((CustomEventAdapter) this.obj);
    }

    @Override
    public final void onAdLoaded(View view) {
        zzcat.zze("Custom event adapter called onAdLoaded.");
        ((CustomEventAdapter) this.obj).a = view;
        ((MediationBannerListener) this.obj2).onAdLoaded((CustomEventAdapter) this.obj);
    }

    @Override
    public final void onAdOpened() {
        zzcat.zze("Custom event adapter called onAdOpened.");
        ((MediationBannerListener) this.obj2).onAdOpened((CustomEventAdapter) this.obj);
    }

    @Override
    public final void onAdFailedToLoad(AdError adError) {
        zzcat.zze("Custom event adapter called onAdFailedToLoad.");
        ((MediationBannerListener) this.obj2).onAdFailedToLoad((CustomEventAdapter) this.obj, adError);
    }

    public MultiListener(int type, int ignored) {
        this.type = type;
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 10:
                // Closing the Base64 stream first flushes its final partial group into the byte
                // buffer. Reading the buffer before this would drop the last characters.
                try {
                    ((Base64OutputStream) this.obj2).close();
                } catch (IOException e) {
                    zzcat.zzh("HashManager: Unable to convert to Base64.", e);
                }
                try {
                    try {
                        ((ByteArrayOutputStream) this.obj).close();
                        return ((ByteArrayOutputStream) this.obj).toString();
                    } catch (IOException e2) {
                        zzcat.zzh("HashManager: Unable to convert to Base64.", e2);
                        this.obj = null;
                        this.obj2 = null;
                        return "";
                    }
                } finally {
                    this.obj = null;
                    this.obj2 = null;
                }
            default:
                return super.toString();
        }
    }

    @Override
    public final zzevk zza(zzeuz zzeuzValue) {
        this.obj2 = zzeuzValue;
        return this;
    }

    @Override
    public final zzevl zzb_3() {
        zzhbk.zzc((zzeuz) this.obj2, zzeuz.class);
        return new ba((ea) this.obj, (zzeuz) this.obj2);
    }

    /**
     * Argument order is swapped relative to the (Object, Object, int) constructor. The first
     * object goes to obj2 and the second to obj.
     */
    public MultiListener(int i, Object obj, Object obj2) {
        this.type = i;
        this.obj2 = obj;
        this.obj = obj2;
    }

    @Override
    public final zzaaw zza(zzabn input, long targetTime) {
        long zzf = input.zzf();
        // This reads at most 20000 bytes from the current input position. For example, 50000 bytes
        // remaining reads 20000, while 5000 remaining reads 5000. The cap also keeps the int cast
        // in range.
        int min = (int) Math.min(20000L, input.zzd() - zzf);
        ((zzfb) this.obj2).zzD(min);
        byte[] zzI = ((zzfb) this.obj2).zzI();
        ((zzabc) input).zzm(zzI, 0, min, false);
        int endPosition = -1;
        // -9223372036854775807L is the "no timestamp" sentinel, Long.MIN_VALUE + 1. lastTime keeps
        // it until a pack with a usable timestamp has been read.
        long lastTime = -9223372036854775807L;
        int lastPackPosition = -1;
        // Walks the pack headers in the read buffer and compares their timestamps to the target time.
        while (true) {
            zzfb buffer = (zzfb) this.obj2;
            if (buffer.zza() < 4) {
                // Fewer than 4 bytes means the buffer is exhausted. If an earlier pack had a
                // timestamp, the result uses it together with the offset where scanning last
                // ended. Otherwise it returns zzaaw.zza.
                return lastTime != -9223372036854775807L ? zzaaw.zzf(lastTime, zzf + endPosition) : zzaaw.zza;
            }
            // If the 4 bytes at the cursor do not match, the scan slides forward one byte and
            // retries.
            if (h2_2.a(buffer.zzI(), buffer.zzc()) != 442) {
                buffer.zzH(1);
                continue;
            }
            buffer.zzH(4);
            long timestamp = i2_2.a(buffer);
            if (timestamp != -9223372036854775807L) {
                long adjusted = ((zzfi) this.obj).zzb(timestamp);
                // The first pack already past the target returns its own time. Any later one
                // returns the position of the previous pack, which was still before the target.
                if (adjusted > targetTime) {
                    if (lastTime == -9223372036854775807L) {
                        return zzaaw.zzd(adjusted, zzf);
                    }
                    return zzaaw.zze(zzf + lastPackPosition);
                }
                // A pack within 100000 below the target is close enough, and its current buffer
                // offset is returned directly.
                if (100000L + adjusted > targetTime) {
                    return zzaaw.zze(zzf + buffer.zzc());
                }
                lastPackPosition = buffer.zzc();
                lastTime = adjusted;
            }
            int limit = buffer.zzd();
            skip: {
                // Whenever a header is cut off by the end of the read buffer, the cursor jumps to
                // the limit. The next loop pass then ends the scan.
                if (buffer.zza() < 10) {
                    buffer.zzG(limit);
                } else {
                    buffer.zzH(9);
                    // The low three bits of this byte give 0 to 7 further bytes to skip.
                    int stuffing = buffer.zzl() & 7;
                    if (buffer.zza() < stuffing) {
                        buffer.zzG(limit);
                    } else {
                        buffer.zzH(stuffing);
                        if (buffer.zza() >= 4) {
                            if (h2_2.a(buffer.zzI(), buffer.zzc()) == 443) {
                                buffer.zzH(4);
                                int headerLength = buffer.zzp();
                                if (buffer.zza() < headerLength) {
                                    buffer.zzG(limit);
                                    break skip;
                                }
                                buffer.zzH(headerLength);
                            }
                            while (buffer.zza() >= 4) {
                                int startCode = h2_2.a(buffer.zzI(), buffer.zzc());
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                buffer.zzH(4);
                                if (buffer.zza() < 2) {
                                    buffer.zzG(limit);
                                    break;
                                }
                                int packetLength = buffer.zzp();
                                // The packet skip is clamped to the buffer limit, so a length
                                // running past the read data cannot move the cursor beyond it.
                                buffer.zzG(Math.min(buffer.zzd(), buffer.zzc() + packetLength));
                            }
                        } else {
                            buffer.zzG(limit);
                        }
                    }
                }
            }
            // endPosition records where the last fully walked pack ended. It is used in the result
            // when the buffer runs out.
            endPosition = buffer.zzc();
        }
    }

    @Override
    public final File zza_3() {
        // The cache directory is resolved lazily on first call and reused after. The type 9
        // constructor leaves obj null for this.
        if (this.obj == null) {
            this.obj = new File(((Context) this.obj2).getCacheDir(), "volley");
        }
        return (File) this.obj;
    }

    @Override
    public final void zza_4() {
        zzbnp error = new zzbnp("Unable to obtain a JavascriptEngine.");
        ((zzcbl) this.obj).zzd(error);
        ((zzbng) this.obj2).zzb();
    }

    /**
     * Only valid for instances whose obj is the list created by the (int) constructor.
     */
    public final void addEntry(EffectBase effectBase) {
        ((List) this.obj).add(effectBase);
    }
}
