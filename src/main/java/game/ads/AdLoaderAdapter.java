package game.ads;

import android.content.Context;
import android.os.RemoteException;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.internal.ads.ea;
import com.google.android.gms.internal.ads.ma;
import com.google.android.gms.internal.ads.s6_2;
import com.google.android.gms.internal.ads.zzbdu;
import com.google.android.gms.internal.ads.zzbkh;
import com.google.android.gms.internal.ads.zzbnl;
import com.google.android.gms.internal.ads.zzbnm;
import com.google.android.gms.internal.ads.zzbpd;
import com.google.android.gms.internal.ads.zzbqg;
import com.google.android.gms.internal.ads.zzbrh;
import com.google.android.gms.internal.ads.zzcat;
import com.google.android.gms.internal.ads.zzdtx;
import com.google.android.gms.internal.ads.zzdty;
import com.google.android.gms.internal.ads.zzfit;
import com.google.android.gms.internal.ads.zzfjh;
import com.google.android.gms.internal.ads.zzhbk;

import app.game.board.LevelBoardGroup;
import app.match.effect.CollectEffect;
import app.match.effect.ComboStep;
import app.match.effect.DynamicFadeEffect;
import app.match.effect.FreezeEffect;
import app.match.effect.HelperFlyEffect;
import app.match.effect.LinkedElementStep;
import app.match.effect.NoopEffect;
import app.match.effect.RefillEffect;
import app.match.effect.ShowHeldActorStep;
import app.match.effect.SpreadEffect;
import app.match.effect.ThreeEyeEffect;
import app.match.effect.VortexTrigger;
import app.match.effect.WheelRotateStep;
import app.adapter.MultiListener;
import app.game.board.RoleView;
import element.Element;
import element.LevelModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Each constructor fills sink, owner and state with different types, and every method casts them
 * to the types it expects, so only call the methods that match how this instance was built.
 */
public class AdLoaderAdapter
implements com.google.android.gms.internal.ads.zzcbn, com.google.android.gms.ads.mediation.MediationAdLoadCallback, zzdtx {
	public Object sink;
	public Object owner;
	public Object state;

	@Override
	public final zzdty zzc() {
        // zza and zzb must run before this, because it reads sink and state.
        zzhbk.zzc((Context) state, Context.class);
        zzhbk.zzc((zzbkh) sink, zzbkh.class);
        return new ma((ea) owner, (Context) state, (zzbkh) sink);
	}

	@Override
	public final zzdtx zza(zzbkh object) {
        // getClass throws on null, so a null argument fails here rather than later.
        object.getClass();
        sink = object;
        return this;
	}

	@Override
	public final zzdtx zzb(Context object) {
        object.getClass();
        state = object;
        return this;
	}

	public AdLoaderAdapter(ea context) {
        owner = context;
	}

	public AdLoaderAdapter() {
	}

	public AdLoaderAdapter(int paramInt) {
	}

	public AdLoaderAdapter(Object sink, Object owner, Object state) {
        this.sink = sink;
        this.owner = owner;
        this.state = state;
	}

	/**
	 * Board setup: sink is a MultiListener, owner is the board and state is its level model, which
	 * addActions and the target methods require.
	 */
	public AdLoaderAdapter(LevelBoardGroup game) {
        sink = new MultiListener(5);
        owner = game;
        state = game.levelModel;
	}

    /**
     * 添加所有的效果到事件列表
     */
    public void addActions() {
        LevelBoardGroup game = (LevelBoardGroup) owner;
        MultiListener listener = (MultiListener) sink;
        listener.addAction(new LinkedElementStep(game, 1));

        listener.addAction(new NoopEffect(game));
        listener.addAction(new HelperFlyEffect(game));
        listener.addAction(new CollectEffect(game, 0));
        listener.addAction(new SpreadEffect(game));
        listener.addAction(new ComboStep(game, 0));

        listener.addAction(new RefillEffect(game));
        listener.addAction(new CollectEffect(game, 1));
        LevelModel model = (LevelModel) state;
        // Optional steps drop out as collectedCount grows. At 60, for example, ThreeEye,
        // WheelRotate and DynamicFade are skipped, but the later ones are still added.
        if (model.collectedCount < 50)
           listener.addAction(new ThreeEyeEffect(game));
        if (model.collectedCount < 55)
            listener.addAction(new WheelRotateStep(game));
        if (model.collectedCount < 60)
            listener.addAction(new DynamicFadeEffect(game));
        // FreezeEffect is also skipped once the model is frozen.
        if ((model.collectedCount < 65) && (!model.frozenFlag))
            listener.addAction(new FreezeEffect(game));
        if (model.collectedCount < 66)
            listener.addAction(new VortexTrigger(game));
        listener.addAction(new ComboStep(game, 1));
        if (model.collectedCount < 73)
            listener.addAction(new LinkedElementStep(game, 0));
        if (model.collectedCount < 75)
            listener.addAction(new ShowHeldActorStep(game));
        listener.addAction(new CollectEffect(game, 2));
    }

    /**
     * 取消target
     */
    public final void clearTargets() {
        LevelModel model = (LevelModel) state;
        if (model.swapTarget != null) {
            Element paramElement = model.swapTarget;
            paramElement.destroyBody2();

            paramElement.dynamic = false;
            Vector2 pos1 = paramElement.calcPosition();
            LevelBoardGroup game = paramElement.game;
            // The position is offset by 32.5 on each axis, converted to stage coordinates, then
            // scaled by 0.0125, so stage point (400, 240) becomes (5, 3).
            Vector2 pos2 = game.topBar.localToStageCoordinates(paramElement.scratchVector.set(pos1.x + 32.5F, pos1.y + 32.5F));
            pos2.scl(0.0125F);
            paramElement.createBody(game.physicsWorld, false, pos2, 1F);
            model.swapTarget = null;
        }

        if (model.pendingElement != null) {
            // The pending element may have no body, so destroy one only when it is present.
            if (model.pendingElement.body != null)
                model.pendingElement.destroyBody2();
            model.pendingElement.remove();
            model.pendingElement = null;
        }
    }

    public void onPieceDeselected(Element piece) {
    }

    /**
     * 重新排在行为上
     */
    public final void rebuildActions() {
        ((List) ((MultiListener) sink).target).clear();
        addActions();
        // Collections.sort is stable, so steps that compare equal keep the order addActions gave
        // them.
        Collections.sort((List) ((MultiListener) sink).target);
        ((MultiListener) sink).dispatchNext(null);
    }

    /**
     * 删除元素
     * @param paramElement
     */
    public final void removePiece(Element paramElement) {
        int points = paramElement.score;
        LevelBoardGroup game = (LevelBoardGroup) owner;
        game.screenContext.scoreBoard.addScore(points);
        RoleView roleView = game.screenContext.roleView;
        roleView.energy += points;
        roleView.updateEnergy();
        LevelModel model = (LevelModel) state;
        model.coveringElements.remove(paramElement);
        // Rebuild whenever the covering list is empty after removal, even if paramElement was not
        // in it.
        if (model.coveringElements.size() == 0)
            rebuildActions();
    }

    /**
     * 处理各种Target
     */
    public final synchronized void processPending() {
        // Only one group is handled per call, in this order: lock elements, then lock heads, then
        // targets. Each branch returns.
        LevelModel model = (LevelModel) state;
        if ((model.magicElements != null) && (model.magicElements.size() > 0)) {
            for (Body body : (ArrayList<Body>) model.magicElements)
                body.getWorld().destroyBody(body);
            model.magicElements.clear();
        }

        List<Element> lockElements = model.lockElements;
        if ((lockElements != null) && (lockElements.size() > 0)) {
            // Copy into coveringElements so removePiece can count them down and rebuild when the
            // last one is gone.
            model.coveringElements = new ArrayList(model.lockElements);
            // markConnected removes index 0, so it needs the non-empty list checked above.
            markConnected(model.lockElements);

            for (int i = 0; i < model.lockElements.size(); i++)
                model.lockElements.get(i).triggerFall();
            clearTargets();
            // Set to null so the next call falls through to the lower-priority groups.
            model.lockElements = null;
            return;
        }

        List<Element> lockHeadElements = model.lockHeadElements;
        if ((lockHeadElements != null) && (lockHeadElements.size() > 0)) {
            model.coveringElements = new ArrayList(model.lockHeadElements);
            for (int i = 0; i < model.lockHeadElements.size(); i++) {
                Element paramLockHead = model.lockHeadElements.get(i);
                // The delay follows list order: 0, 1, 2 and so on.
                paramLockHead.delayIndex = i;
                paramLockHead.dropAndSettle();
            }
            clearTargets();
            model.lockHeadElements = null;
            return;
        }

        //target元素
        if ((model.swapTarget != null) || (model.pendingElement != null)) {
            clearTargets();
            rebuildActions();
            return;
        }
    }

    /**
     * 动态修改元素下落顺序
     * @param paramList
     */
    public final void markConnected(List paramList) {
        List targets = new ArrayList(paramList);
        // This is a breadth-first walk from the first element. It gets delayIndex 1 and each
        // neighbour gets one more, so an element two steps away gets 3. Unreachable elements keep
        // their old delayIndex. An empty list throws here.
        Element firstTarget = (Element) targets.remove(0);
        firstTarget.delayIndex = 1;
        List nodes = new ArrayList();
        nodes.add(firstTarget);

        while (nodes.size() > 0) {
            Element frontNode = (Element) nodes.remove(0);
            LevelBoardGroup game = (LevelBoardGroup) owner;

            ArrayList<GridPoint2> around = (ArrayList<GridPoint2>) game.boardViewController.neighborsOf(new GridPoint2(frontNode.column, frontNode.row));
            for (GridPoint2 point : around) {
                int i = point.x;
                int j = point.y;
                Element front = null;
                for (Iterator it = paramList.iterator(); it.hasNext(); ) {
                    front = (Element) it.next();
                    if ((front.column == i) && (front.row == j))
                        break;
                    // Reset so that a miss leaves front null instead of the last element checked.
                    front = null;
                }
                boolean frontInNodes = nodes.contains(front);
                boolean frontInTargets = targets.contains(front);
                if ((front != null) && (!frontInNodes) && (frontInTargets)) {
                    front.delayIndex = (frontNode.delayIndex + 1);
                    nodes.add(front);
                    targets.remove(front);
                }
            }
        }
    }

    @Override
    public final void onFailure(AdError paramAdError)
    {
        try
        {
            ((zzbqg)owner).zzf(paramAdError.zza());
            return;
        }
        catch (RemoteException localRemoteException)
        {
            // The RemoteException is only logged and never rethrown.
            zzcat.zzh("", localRemoteException);
        }
    }

    @Override
    public final Object onSuccess(Object paramObject)
    {
        MediationAppOpenAd ad = (MediationAppOpenAd)paramObject;
        // A null ad is reported to owner as a failure, and null is returned.
        if (ad == null)
        {
            zzcat.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
            Object localObject = null;
            try
            {
                ((zzbqg)owner).zze("Adapter returned null.");
            }
            catch (RemoteException localRemoteException)
            {
                zzcat.zzh("", localRemoteException);
            }
            return localObject;
        }
        try
        {
            ((zzbrh)sink).d = ad;
            ((zzbqg)owner).zzg();
        }
        catch (RemoteException localRemoteException)
        {
            zzcat.zzh("", localRemoteException);
        }
        return new s6_2((zzbpd) state);
    }

    @Override
    public final void onFailure(String msg) {
        // String failures become an AdError with code 0 and domain "undefined".
        onFailure(new AdError(0, msg, "undefined"));
    }

    @Override
    public final void zza_4() {
        // All changes and the report happen while holding this lock.
        synchronized (((zzbnm) sink).a) {
            ((zzbnm) sink).i = 1;
            zze.zza("Failed loading new engine. Marking new engine destroyable.");
            ((zzbnl) owner).zzb();

            // The report is sent only when the flag reads true and the field is non-null.
            if (((Boolean) zzbdu.zzd.zze()).booleanValue()) {
                zzfjh zzfjhVar = ((zzbnm) sink).e;
                if (zzfjhVar != null) {
                    zzfit state = (zzfit) this.state;
                    state.zzc("Failed loading new engine");
                    state.zzf(false);
                    zzfjhVar.zzb(state.zzl());
                }
            }
        }
    }
}
