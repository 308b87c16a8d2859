/*
 * Holds four collaborators in Object fields whose meaning depends on which constructor ran. The ad
 * constructor stores ad-library objects so that zzb can route a result string to a sender, a
 * requester or an event logger. The int constructor prepares a pool, a Logger used as a
 * node-to-dependencies lookup, a list and a set for the depth-first visit. The Context constructor
 * builds four context-bound helpers and is reached through the shared instance from getInstance.
 * Methods cast fields to the types their constructor stored, so calling visit or zzb on an
 * instance built another way fails with a cast or null error.
 */
package ads.events;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbci;
import com.google.android.gms.internal.ads.zzcgb;
import com.google.android.gms.internal.ads.zzcou;
import com.google.android.gms.internal.ads.zzedo;
import com.google.android.gms.internal.ads.zzedq;
import com.google.android.gms.internal.ads.zzfjx;
import com.google.android.gms.internal.ads.zzfzp;

import java.util.ArrayList;
import java.util.HashSet;

import collection.Logger;
import pools.ObjectPool;
import tasks.TaskRunner;

public final class DependencyRegistry implements zzfzp {
    public static DependencyRegistry instance;
    public Object contextHolder;
    public Object adRequester;
    public Object adSender;
    public Object eventLogger;

    public DependencyRegistry(zzcgb contextHolder, zzcou adRequester, zzfjx adSender, zzedo eventLogger) {
        this.contextHolder = contextHolder;
        this.adRequester = adRequester;
        this.adSender = adSender;
        this.eventLogger = eventLogger;
    }

    // Kind 2 leaves every field unset; any other kind prepares the graph state.
    public DependencyRegistry(int kind) {
        switch(kind) {
            case 2:
                break;
            default:
                this.contextHolder = new ObjectPool<>(10);
                this.adRequester = new Logger<>();
                this.adSender = new ArrayList();
                this.eventLogger = new HashSet();
        }
    }

    /**
     * Creates the shared instance on the first call only; later calls ignore their arguments and
     * return the same object, and synchronized stops two threads from both creating it.
     */
    public static synchronized DependencyRegistry getInstance(Context context, TaskRunner taskRunner) {
        if (instance == null) {
            instance = new DependencyRegistry(context, taskRunner);
        }
        return instance;
    }

    // Depth-first walk that appends each node after its dependencies and fails on cycles.
    public final void visit(Object node, ArrayList visited, HashSet inProgress) {
        if (visited.contains(node)) {
            return;
        }

        if (inProgress.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        inProgress.add(node);

        ArrayList dependencies = (ArrayList)((Logger) this.adRequester).getOrDefault(node, null);

        if (dependencies != null) {
            for (int i = 0, length = dependencies.size(); i < length; i++) {
                visit(dependencies.get(i), visited, inProgress);
            }
        }

        // The node moves to visited only after all its dependencies are appended, which gives the
        // post-order result.
        inProgress.remove(node);
        visited.add(node);
    }

    @Override
    public final void zza(Throwable error) {
    }

    @Override
    public final void zzb(Object result) {
        String value = (String) result;
        long timestamp;
        // When zzak is false the string goes to adSender directly, or through adRequester with
        // adSender when the zzju setting is on.
        if(!((zzcgb) this.contextHolder).zzD().zzak) {
            if(!(Boolean) zzba.zzc().zzb(zzbci.zzju)) {
                ((zzfjx) this.adSender).zzc(value, null);
                return;
            }

            ((zzcou) this.adRequester).zzi(value, ((zzfjx) this.adSender), zzay.zze());
            return;
        }

        timestamp = zzt.zzB().currentTimeMillis();
        String identifier = ((zzcgb) this.contextHolder).zzP().zzb;
        // Mode 1 needs zzx to report false and either zzgk off or zzU false; for example zzx
        // false, zzgk on and zzU true gives mode 2.
        boolean useFirstMode = !zzt.zzo().zzx(((zzcgb) this.contextHolder).getContext()) && (!((Boolean) zzba.zzc().zzb(zzbci.zzgk)).booleanValue() || !((zzcgb) this.contextHolder).zzD().zzU) ? true : false;
        ((zzedo) this.eventLogger).zzd(new zzedq(timestamp, identifier, value, (useFirstMode ? 1 : 2)));

    }

    /**
     * Each helper receives the application context rather than the given one, plus the same
     * TaskRunner.
     */
    public DependencyRegistry(Context context, TaskRunner taskRunner) {
        Context applicationContext = context.getApplicationContext();
        this.contextHolder = new ContextTracker(applicationContext, taskRunner);
        this.adRequester = new ContextWatcher(applicationContext, taskRunner);
        this.adSender = new ContextObserver(applicationContext, taskRunner);
        this.eventLogger = new ContextMonitor(applicationContext, taskRunner);
    }
}
