/*
 * Routes many unrelated callback interfaces through one object: each instance holds a kind code
 * and a target, and each callback casts the target to the type that callback expects and forwards
 * to it, so the kind and target given to a constructor must match the callbacks that will fire on
 * it. The Task listeners count down a CountDownLatch target, and zza_4 with a kind other than 8 or
 * 9 blocks on that latch, which lets one thread wait for a Task to succeed, fail or be cancelled.
 * Kinds 8 and 9 manage a replaceable l field on a zzelq or zzfci target under that target's
 * monitor: zzb installs and starts a new value and zza_4 clears it. Checked exceptions from the
 * latch wait are rethrown unchecked through sneakyThrow.
 */
package app.story;

import android.util.Pair;

import app.progress.GameSaveStore;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.nonagon.signalgeneration.zzaa;
import com.google.android.gms.ads.nonagon.signalgeneration.zzf;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.common.internal.zaj;
import com.google.android.gms.drive.events.zzn;
import com.google.android.gms.internal.ads.qi;
import com.google.android.gms.internal.ads.ui;
import com.google.android.gms.internal.ads.yo;
import com.google.android.gms.internal.ads.zzbca;
import com.google.android.gms.internal.ads.zzbci;
import com.google.android.gms.internal.ads.zzbrz;
import com.google.android.gms.internal.ads.zzbxp;
import com.google.android.gms.internal.ads.zzcat;
import com.google.android.gms.internal.ads.zzcqv;
import com.google.android.gms.internal.ads.zzcsx;
import com.google.android.gms.internal.ads.zzdox;
import com.google.android.gms.internal.ads.zzdps;
import com.google.android.gms.internal.ads.zzdzw;
import com.google.android.gms.internal.ads.zzelq;
import com.google.android.gms.internal.ads.zzemz;
import com.google.android.gms.internal.ads.zzfci;
import com.google.android.gms.internal.ads.zzfde;
import com.google.android.gms.internal.ads.zzftj;
import com.google.android.gms.internal.ads.zzfzp;
import com.google.android.gms.internal.ads.zzgrf;
import com.google.android.gms.internal.ads.zzgrn;
import com.google.android.gms.internal.consent_sdk.zzdr;
import com.google.android.gms.internal.drive.zzch;
import com.google.android.gms.internal.drive.zzg;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.NoSuchPaddingException;

public final class CallbackAdapter implements zzfzp, zaj, zzbrz, zzemz, ui, yo, zzdr, Continuation, zzn,
        OnSuccessListener, OnFailureListener, OnCanceledListener {
    public static CallbackAdapter instance;

    /**
     * Object every callback acts on; its runtime type must be what the callbacks used with this
     * kind cast it to, otherwise the cast throws ClassCastException.
     */
    public final Object target;
    /**
     * Picks the branch in onSuccess, zza_4, zzb and zza(Throwable); the other callbacks ignore it
     * and depend only on the target's type.
     */
    public final int kind;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Nulls the zzfci target's l while holding the target's lock, so it cannot interleave with
     * setAndInit on the same target.
     */
    private final void clearField() {
        synchronized ((zzfci)target) {
            ((zzfci)target).l = null;
            return;
        }
    }

    /**
     * Under the target's lock, stores value as l, copies the target's d into value.zzd().zza only
     * when the zzbci.zzdn flag read through zzba.zzc() is true, then calls zzj on it; holding the
     * lock keeps clearField from nulling l between the assignment and the zzj call.
     */
    private final void setAndInit(Object value) {
        synchronized ((zzfci)target) {
            ((zzfci)target).l = (zzdox)value;
            zzbca flag = zzbci.zzdn;
            if ((Boolean)zzba.zzc().zzb(flag)) {
                ((zzdox)value).zzd().zza = ((zzfci)target).d;
            }
            ((zzfci)target).l.zzj();
            return;
        }
    }

    /**
     * Wraps this adapter together with both arguments in a new qi and returns it as the iterator.
     */
    @Override
    public final Iterator a(zzftj zzftj, CharSequence sequence) {
        return new qi(this, zzftj, sequence);
    }

    /**
     * Connection state comes straight from the zabe target.
     */
    @Override
    public final boolean isConnected() {
        return ((zabe)target).isConnected();
    }

    /**
     * The four int arguments are ignored; the call only reaches c.zzc() on the zzdps target.
     */
    @Override
    public final void zza(int arg1, int arg2, int arg3, int arg4) {
        ((zzdps)target).c.zzc();
    }

    /**
     * Cancellation and failure also count the latch down, so a thread waiting in zza_4 wakes
     * however the task ends.
     */
    @Override
    public final void onCanceled() {
        ((CountDownLatch)target).countDown();
    }

    @Override
    public final void onFailure(Exception exception) {
        ((CountDownLatch)target).countDown();
    }

    @Override
    public final void onSuccess(Object result) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 15 forwards success to an OnTokenCanceledListener target; every other kind treats
        // the target as a latch and counts it down.
        switch (kind) {
            case 15:
                ((OnTokenCanceledListener)target).onCanceled();
                return;
            default:
                ((CountDownLatch)target).countDown();
                return;
        }
    }

    /**
     * As a Continuation, a successful task yields a zzg holding the ListenerHolder target's
     * listener key; a failed one rethrows the task's exception, so the chained task fails with the
     * same cause.
     */
    @Override
    public final Object then(Task task) throws Exception {
        ListenerHolder holder = (ListenerHolder)target;
        AtomicInteger counter = zzch.j;
        if (task.isSuccessful()) {
            return new zzg(holder.getListenerKey());
        }
        throw task.getException();
    }

    /**
     * Tries each provider returned by zzgrf.zzb for the two named providers, in order, and returns
     * the first result that zzgrn.zza gives without throwing; an exception only moves on to the
     * next provider.
     */
    @Override
    public final Object zza(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        Iterator iterator = zzgrf.zzb("GmsCore_OpenSSL", "AndroidOpenSSL").iterator();
        while (iterator.hasNext()) {
            Provider provider = (Provider)iterator.next();
            try {
                return ((zzgrn) this.target).zza(algorithm, provider);
            } catch (Exception ignored) {
                // try the next provider
            }
        }
        // When every provider threw or none were found, the call is repeated with a null provider
        // and its exceptions propagate to the caller.
        return ((zzgrn) this.target).zza(algorithm, null);
    }

    @Override
    public final Object zzb_3() {
        // Builds a q_2 from the e_2 target's b field and the constant 22.
        return new androidx.appcompat.widget.q_2(((com.google.android.gms.internal.consent_sdk.e_2)target).b, 22);
    }

    @Override
    public final void zzc() {
        ((zzdps)target).m.zza();
    }

    /**
     * The extra int is accepted but not stored, so the result equals the two-argument
     * constructor's.
     */
    public CallbackAdapter(int kind, Object target, int extra) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 11 with a zzgrn target, the type zza(String) casts the target to when probing
     * providers.
     */
    public CallbackAdapter(zzgrn zzgrn) {
        kind = 11;
        target = zzgrn;
    }

    @Override
    public final void zzb() {
        ((zzdps)target).c.zza();
    }

    /**
     * Kind 16 with a fresh one-count latch: the first onSuccess, onFailure or onCanceled releases
     * any thread blocked in zza_4.
     */
    public CallbackAdapter() {
        kind = 16;
        target = new CountDownLatch(1);
    }

    public CallbackAdapter(int kind) {
        this.kind = kind;

        // Kind 1 gets an empty ConcurrentHashMap as target; every other kind shares
        // GameSaveStore's settingsPrefs object.
        switch (kind) {
            case 1:
                target = new ConcurrentHashMap();
                break;
            default:
                target = GameSaveStore.getInstance().settingsPrefs;
                break;
        }
    }

    @Override
    public final void zza_4() {
        try {
            // Kind 8 clears the zzelq target's l under its lock, kind 9 does the same for a zzfci
            // through clearField, and any other kind waits until the latch reaches zero.
            switch (this.kind) {
                case 8:
                    synchronized ((zzelq)target) {
                        ((zzelq)target).l = null;
                        return;
                    }
                case 9:
                    clearField();
                    return;
                default:
                    ((CountDownLatch)target).await();
                    return;
            }
        } catch (Throwable thrown) {
            // InterruptedException from await is checked, so it goes out through sneakyThrow
            // unwrapped; sneakyThrow itself throws, and the throw here only marks the method as
            // ending.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void zzb(Object result) {
        // Kind 2 logs success, 4 removes the target from zzbxp.l, 5 does nothing, 7 hands the
        // result as a zzfde to the target's a.zzbs, 8 swaps in a new zzcqv, and every other kind
        // goes through setAndInit.
        switch (kind) {
            case 2:
                zzcat.zze("Initialized webview successfully for SDKCore.");
                return;
            case 4:
                // The same removal runs on failure in zza(Throwable), so the entry leaves zzbxp.l
                // whichever way the future completes.
                zzbxp.l.remove((com.google.common.util.concurrent.a_2) target);
                return;
            case 5:
                break;
            case 7:
                ((zzdzw)target).a.zzbs((zzfde)result);
                break;
            case 8: {
                zzelq store = (zzelq)target;
                zzcqv component = (zzcqv)result;
                synchronized (store) {
                    // zzb is called on the previous value before the new one replaces it and
                    // receives zzj, all under the store's lock.
                    zzcsx previous = ((zzelq)this.target).l;
                    if (previous != null) {
                        previous.zzb();
                    }
                    ((zzelq)this.target).l = component;
                    ((zzelq)this.target).l.zzj();
                    return;
                }
            }
            default:
                setAndInit(result);
                return;
        }
    }

    @Override
    public final void zza(Throwable throwable) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 2 reports the error under a fixed label, then passes the generator's p and f to
        // zzf.zzc with code sgf and the throwable's message as sgf_reason, then logs; kind 4
        // removes the target; kind 5 reports using the target as the label string; other kinds
        // ignore failures.
        switch (kind) {
            case 2: {
                zzt.zzo().zzu(throwable, "SignalGeneratorImpl.initializeWebViewForSignalCollection");
                zzaa generator = (zzaa)target;
                zzf.zzc(generator.p, generator.f, "sgf", new Pair<>("sgf_reason", throwable.getMessage()));
                zzcat.zzh("Failed to initialize webview for loading SDKCore. ", throwable);
                return;
            }
            case 4:
                zzbxp.l.remove((com.google.common.util.concurrent.a_2) target);
                return;
            case 5:
                zzt.zzo().zzu(throwable, (String)target);
                return;
            default:
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable given is thrown unchanged
        // whatever its actual type.
        throw (T) thrown;
    }
}
