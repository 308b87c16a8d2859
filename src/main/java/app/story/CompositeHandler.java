/*
 * A multi-purpose handler whose meaning is fixed by the constructor used: each constructor sets
 * type and puts two untyped objects in primary and secondary, and most methods cast them back to
 * the types their own job expects. A method must therefore only be called on an instance built for
 * it, or the casts fail. The jobs here include computing Reed-Solomon style check symbols over a
 * Galois field with a growing cache of generator polynomials, forwarding native ad events and ad
 * load results, logging billing events, loading an extension constructor once, reporting a
 * file-open failure and binding scene2d actors.
 */
package app.story;

import android.content.Context;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterscrollerAd;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.internal.ads.s6_2;
import com.google.android.gms.internal.ads.zzabf;
import com.google.android.gms.internal.ads.zzabm;
import com.google.android.gms.internal.ads.zzbfb;
import com.google.android.gms.internal.ads.zzbjj;
import com.google.android.gms.internal.ads.zzbpd;
import com.google.android.gms.internal.ads.zzbpz;
import com.google.android.gms.internal.ads.zzbqj;
import com.google.android.gms.internal.ads.zzcat;
import com.google.android.gms.internal.ads.zzcgb;
import com.google.android.gms.internal.ads.zzdkf;
import com.google.android.gms.internal.ads.zzdlf;
import com.google.android.gms.internal.ads.zzfzp;
import com.google.android.gms.internal.drive.n1_2;
import com.google.android.gms.internal.drive.q1_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfm;
import com.google.android.gms.internal.play_billing.zzfy;
import com.google.android.gms.internal.play_billing.zzfz;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.analytics.facebook.SdkExecutor;
import app.analytics.facebook.ValueLoader;
import app.codec.GaloisField;
import app.codec.GaloisPoly;
import app.progress.GameSaveStore;
import app.task.DispatchCallable;

public final class CompositeHandler implements CustomEventNativeListener, MediationAdLoadCallback, zzbfb, zzfzp, n1_2 {

    // 决定此处理器的用途以及 primary / secondary 的含义
    public final int type;
    /**
     * By constructor: type 11 keeps the GaloisField here and the generator list in secondary, type
     * 6 the extension loader and an AtomicBoolean flag, type 3 the client info and a v_2 logger,
     * type 0 the save prefs and a date format, and type 4 leaves this null with a latch in
     * secondary.
     */
    public Object primary;
    public Object secondary;

    public CompositeHandler(int type) {
        this.type = type;
    }

    public static CompositeHandler instance;

    public CompositeHandler(int type, Object primary, Object secondary) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    public CompositeHandler(int type, Object primary, Object secondary, int variant) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void a(Object task) {
        // The stored Status is reported to the callback as an exception first, and only then is
        // the open-file callback cancelled through the stored q1_2.
        q1_2 openTask = (q1_2) primary;
        Status status = (Status) secondary;
        OpenFileCallback openFileCallback = (OpenFileCallback) task;
        openFileCallback.onError(ApiExceptionUtil.fromStatus(status));
        openTask.c.cancelOpenFileCallback(openTask.a);
    }

    @Override
    public void zza(Throwable e) {

    }

    @Override
    public void zzb(Object task) {
        ((zzcgb) task).zzau((String) this.primary, (zzbjj) this.secondary);
    }

    @Override
    public void zzc() {
        // Clicks the ViewGroup in secondary at most once, and only if the map from zzm holds a
        // non-null value for at least one key in zzdkf.zza; a null map means no click.
        List keys = zzdkf.zza;
        Map hashMap = ((zzdlf) primary).zzm();
        if (hashMap == null)
            return;

        for (int i = 0, j = keys.size(); i < j; i++) {
            Object key = hashMap.get((String) keys.get(i));
            if (key == null)
                continue;

            ((zzdlf) primary).onClick((ViewGroup) secondary);
            // Stopping at the first match keeps onClick from firing again for later keys.
            break;
        }
    }

    /**
     * Treats the first received.length - errorCorrectionCode entries as data and overwrites the
     * last errorCorrectionCode entries with the remainder of data times x^errorCorrectionCode
     * divided by the generator of that degree. The data part is left as it is. For example, a
     * length of 10 with errorCorrectionCode 4 gives 6 data symbols and check symbols at indexes 6
     * to 9. Only a type 11 instance holds the field and the list this casts.
     */
    public void correctErrors(int errorCorrectionCode, int[] received) {
        if (errorCorrectionCode == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        int dataLen = received.length - errorCorrectionCode;
        // At least one data symbol is required; a length of 4 with errorCorrectionCode 4 throws
        // here.
        if (dataLen <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        List generators = (List) this.secondary;
        // 缓存的生成多项式不够时，逐次乘以下一个一次因子进行扩展
        if (errorCorrectionCode >= generators.size()) {
            // The generator at list index d has degree d. Missing ones are built by multiplying
            // the last cached one by (x + exp[d - 1 + generatorBase]). For example, with only the
            // seed {1} cached and errorCorrectionCode 2, degrees 1 and 2 are added in that order.
            GaloisPoly lastGenerator = (GaloisPoly) generators.get(generators.size() - 1);
            for (int degree = generators.size(); degree <= errorCorrectionCode; degree++) {
                // Coefficients are stored highest degree first, so {1, root} is x + root.
                int[] factor = new int[2];
                factor[0] = 1;
                GaloisField field = (GaloisField) primary;
                factor[1] = field.expTable[degree - 1 + field.generatorBase];
                if (factor[0] == 0) {
                    int firstNonZero = 1;
                    while (firstNonZero < 2 && factor[firstNonZero] == 0) {
                        firstNonZero++;
                    }
                    if (firstNonZero == 2) {
                        factor = new int[]{0};
                    } else {
                        int[] trimmed = new int[2 - firstNonZero];
                        System.arraycopy(factor, firstNonZero, trimmed, 0, trimmed.length);
                        factor = trimmed;
                    }
                }
                GaloisField lastField = lastGenerator.field;
                if (!lastField.equals(field)) {
                    throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                }
                int[] lastCoefficients = lastGenerator.coefficients;
                if (lastCoefficients[0] != 0 && factor[0] != 0) {
                    int[] product = new int[lastCoefficients.length + factor.length - 1];
                    // Schoolbook multiplication with XOR as addition: each pair adds its product
                    // into index i + j, so the degrees add.
                    for (int i = 0; i < lastCoefficients.length; i++) {
                        int coefficient = lastCoefficients[i];
                        for (int j = 0; j < factor.length; j++) {
                            int index = i + j;
                            product[index] = lastField.multiply(coefficient, factor[j]) ^ product[index];
                        }
                    }
                    lastGenerator = new GaloisPoly(lastField, product);
                } else {
                    lastGenerator = lastField.zero;
                }
                // Appending in degree order keeps each list index equal to its polynomial's
                // degree, which the lookup below relies on.
                generators.add(lastGenerator);
            }
        }

        GaloisPoly generator = (GaloisPoly) generators.get(errorCorrectionCode);
        int[] dataCoefficients = new int[dataLen];
        System.arraycopy(received, 0, dataCoefficients, 0, dataLen);
        GaloisField field = (GaloisField) primary;
        if (dataLen == 0) {
            throw new IllegalArgumentException();
        }
        // 去掉数据多项式的前导零
        if (dataLen > 1 && dataCoefficients[0] == 0) {
            // For example, {0, 0, 5, 7} becomes {5, 7}, and an all-zero array collapses to {0}.
            int firstNonZero = 1;
            while (firstNonZero < dataLen && dataCoefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == dataLen) {
                dataCoefficients = new int[]{0};
            } else {
                int remaining = dataLen - firstNonZero;
                int[] trimmed = new int[remaining];
                System.arraycopy(dataCoefficients, firstNonZero, trimmed, 0, remaining);
                dataCoefficients = trimmed;
            }
        }
        if (errorCorrectionCode < 0) {
            throw new IllegalArgumentException();
        }
        // 数据多项式乘以 x^errorCorrectionCode
        int dataLength = dataCoefficients.length;
        // The data coefficients are copied to the front, and the errorCorrectionCode zero slots
        // after them multiply the polynomial by x^errorCorrectionCode.
        int[] shifted = new int[errorCorrectionCode + dataLength];
        for (int i = 0; i < dataLength; i++) {
            shifted[i] = field.multiply(dataCoefficients[i], 1);
        }
        GaloisPoly remainder = new GaloisPoly(field, shifted);
        if (!field.equals(generator.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        int[] divisorCoefficients = generator.coefficients;
        if (divisorCoefficients[0] == 0) {
            throw new IllegalArgumentException("Divide by 0");
        }
        int divisorDegree = divisorCoefficients.length - 1;
        int leadingCoefficient = divisorCoefficients[divisorCoefficients.length - 1 - divisorDegree];
        if (leadingCoefficient == 0) {
            throw new ArithmeticException();
        }
        // The leading coefficient is inverted through the log tables as exp[size - 1 - log a],
        // because nonzero elements repeat with period size - 1.
        int logValue = field.logTable[leadingCoefficient];
        int inverseIndex = field.size - logValue - 1;
        int inverse = field.expTable[inverseIndex];
        GaloisPoly quotient;
        GaloisPoly zero = quotient = field.zero;
        int[] remainderCoefficients;
        // 多项式长除法，余数即为纠错码
        while (true) {
            remainderCoefficients = remainder.coefficients;
            // Stops once the remainder's degree drops below the divisor's, or the remainder is
            // zero.
            if (remainderCoefficients.length - 1 < divisorCoefficients.length - 1 || remainderCoefficients[0] == 0) {
                break;
            }
            int degreeDifference = remainderCoefficients.length - 1 - (divisorCoefficients.length - 1);
            int remainderDegree = remainderCoefficients.length - 1;
            // scale is the remainder's leading coefficient times that inverse. Scaling the divisor
            // by it and shifting it by degreeDifference matches the remainder's leading term, so
            // subtracting the result cancels that term.
            int scale = field.multiply(remainderCoefficients[remainderCoefficients.length - 1 - remainderDegree], inverse);
            if (degreeDifference < 0) {
                throw new IllegalArgumentException();
            }
            GaloisField divisorField = generator.field;
            GaloisPoly term;
            if (scale == 0) {
                term = divisorField.zero;
            } else {
                int divisorLength = divisorCoefficients.length;
                // The degreeDifference extra trailing zeros shift the scaled divisor up by
                // x^degreeDifference.
                int[] product = new int[degreeDifference + divisorLength];
                for (int i = 0; i < divisorLength; i++) {
                    product[i] = divisorField.multiply(divisorCoefficients[i], scale);
                }
                term = new GaloisPoly(divisorField, product);
            }
            if (degreeDifference < 0) {
                throw new IllegalArgumentException();
            }
            GaloisPoly monomial;
            if (scale == 0) {
                monomial = zero;
            } else {
                int[] monomialCoefficients = new int[degreeDifference + 1];
                monomialCoefficients[0] = scale;
                monomial = new GaloisPoly(field, monomialCoefficients);
            }
            quotient = quotient.addOrSubtract(monomial);
            remainder = remainder.addOrSubtract(term);
        }
        // A remainder shorter than errorCorrectionCode is zero-padded in front so the check
        // symbols end at the array end. For example, errorCorrectionCode 4 with a 3-term remainder
        // writes one 0 at dataLen, then the remainder at dataLen + 1 to dataLen + 3.
        int numZeroCoefficients = errorCorrectionCode - remainderCoefficients.length;
        for (int i = 0; i < numZeroCoefficients; i++) {
            received[dataLen + i] = 0;
        }
        System.arraycopy(remainderCoefficients, 0, received, dataLen + numZeroCoefficients, remainderCoefficients.length);
    }

    public void bindViews(Group group) {
        // type 1 keeps the head image and its background; any other type keeps the content group
        // and the close button. findActor results are stored as returned, including null.
        switch (this.type) {
            case 1:
                Image headImage = ((Image) group.findActor("headImage"));
                Image headImageBg = ((Image) group.findActor("headImageBg"));
                this.primary = headImage;
                this.secondary = headImageBg;
                break;
            default:
                Group contentGroup = ((Group) group.findActor("contentGroup"));
                ImageButton closeButton = ((ImageButton) group.findActor("close"));

                this.primary = contentGroup;
                this.secondary = closeButton;
                break;
        }

    }

    public zzabm createExtractor(Object... args) {
        AtomicBoolean loadFailed = (AtomicBoolean) this.secondary;
        Constructor constructor;
        // The lock makes the check-and-load step atomic across threads. Only
        // ClassNotFoundException sets the flag; any other failure is thrown, leaving the flag
        // clear, so a later call tries again.
        synchronized (loadFailed) {
            // 扩展类加载失败过一次后不再尝试
            if (loadFailed.get()) {
                constructor = null;
            } else {
                try {
                    constructor = ((zzabf) primary).zza();
                } catch (ClassNotFoundException e) {
                    loadFailed.set(true);
                    constructor = null;
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        // With no constructor the caller gets null, not an exception; the instance itself is
        // created outside the lock.
        if (constructor == null) {
            return null;
        }
        try {
            return (zzabm) constructor.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    /**
     * These ad callbacks log the event, then pass it to the MediationNativeListener in secondary,
     * naming the CustomEventAdapter in primary as the source.
     */
    @Override
    public void onAdClicked() {
        zzcat.zze("Custom event adapter called onAdClicked.");
        ((MediationNativeListener) this.secondary).onAdClicked(((CustomEventAdapter) this.primary));
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        zzcat.zze("Custom event adapter called onAdFailedToLoad.");
        ((MediationNativeListener) secondary).onAdFailedToLoad(((CustomEventAdapter) primary), errorCode);
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
        zzcat.zze("Custom event adapter called onAdFailedToLoad.");
        ((MediationNativeListener) secondary).onAdFailedToLoad(((CustomEventAdapter) primary), error);
    }

    @Override
    public void onFailure(AdError error) {
        // A RemoteException from the reporter is only logged, so this never throws it to the
        // caller.
        try {
            ((zzbqj) primary).zzf(error.zza());
        } catch (RemoteException e) {
            zzcat.zzh("", e);
        }
    }

    @Override
    public void onAdClosed() {
        zzcat.zze("Custom event adapter called onAdClosed.");
        ((MediationNativeListener) secondary).onAdClosed(((CustomEventAdapter) primary));
    }

    @Override
    public void onAdImpression() {
        zzcat.zze("Custom event adapter called onAdImpression.");
        ((MediationNativeListener) secondary).onAdImpression(((CustomEventAdapter) primary));
    }

    @Override
    public void onAdLeftApplication() {
        zzcat.zze("Custom event adapter called onAdLeftApplication.");
        ((MediationNativeListener) secondary).onAdLeftApplication(((CustomEventAdapter) primary));
    }

    @Override
    public void onAdLoaded(UnifiedNativeAdMapper mapper) {
        zzcat.zze("Custom event adapter called onAdLoaded.");
        ((MediationNativeListener) secondary).onAdLoaded(((CustomEventAdapter) primary), mapper);
    }

    @Override
    public void onAdOpened() {
        zzcat.zze("Custom event adapter called onAdOpened.");
        ((MediationNativeListener) secondary).onAdOpened(((CustomEventAdapter) primary));
    }


    @Override
    public Object onSuccess(Object result) {
        MediationInterscrollerAd ad = (MediationInterscrollerAd) result;
        // A null ad is reported as a failure and null is returned. Otherwise the ad is wrapped and
        // reported, and a new s6_2 over secondary is returned even if that report threw.
        s6_2 callback = null;
        if (ad == null) {
            zzcat.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");

            try {
                ((zzbqj) this.primary).zze("Adapter returned null.");
            } catch (RemoteException e) {
                zzcat.zzh("", e);
            }
        } else {
            try {
                ((zzbqj) this.primary).zzh(new zzbpz(ad));
            } catch (RemoteException e) {
                zzcat.zzh("", e);
            }

            callback = new s6_2((zzbpd) this.secondary);
        }
        return callback;
    }

    @Override
    public void onFailure(String message) {
        // The message is wrapped as an AdError with code 0 and domain "undefined" and sent down
        // the AdError path.
        onFailure(new AdError(0, message, "undefined"));
    }

    @Override
    public JSONObject zza() {
        return ((zzdlf) primary).zzo();
    }

    @Override
    public JSONObject zzb() {
        return ((zzdlf) primary).zzp();
    }

    @Override
    public void zzd(MotionEvent event) {
        ((zzdlf) primary).onTouch(null, event);
    }

    public CompositeHandler(Context context, zzfm clientInfo) {
        // type 3: the client info may be null, in which case events are logged without it; the v_2
        // built from the context receives each built event.
        this.type = 3;
        primary = clientInfo;
        secondary = new com.android.billingclient.api.v_2(context);
    }

    public void logPurchaseEvent(zzff event) {
        // Any Throwable, including a wrong type in primary or secondary, is logged as "Unable to
        // log." and swallowed, so callers never see a failure.
        try {
            zzfy builder = zzfz.zzv();
            if (primary != null) {
                builder.zzk((zzfm) primary);
            }
            builder.zzj(event);
            ((com.android.billingclient.api.v_2) this.secondary).a((zzfz) builder.zzc());
        } catch (Throwable e) {
            zzb.zzj("BillingLogger", "Unable to log.");
        }
    }

    public void logSubscriptionEvent(zzfb event) {
        // Same flow as logPurchaseEvent, except the event is set through zzi instead of zzj.
        try {
            zzfy builder = zzfz.zzv();
            if (primary != null) {
                builder.zzk((zzfm) primary);
            }
            builder.zzi(event);
            ((com.android.billingclient.api.v_2) this.secondary).a((zzfz) builder.zzc());
        } catch (Throwable e) {
            zzb.zzj("BillingLogger", "Unable to log.");
        }
    }

    public CompositeHandler(zzabf extensionLoader) {
        // The flag starts clear, so the first createExtractor call attempts the load.
        type = 6;
        primary = extensionLoader;
        secondary = new AtomicBoolean(false);
    }

    public CompositeHandler(ValueLoader store) {
        this.type = 4;
        // The latch is assigned before the DispatchCallable is submitted, and that callable
        // receives this instance while primary is still null.
        secondary = new CountDownLatch(1);
        SdkExecutor.getExecutor().execute(new FutureTask(new DispatchCallable(0, this, store)));
    }

    public CompositeHandler(GaloisField field) {
        this.type = 11;
        primary = field;
        // The list is seeded with the constant polynomial {1} as the degree-0 generator, so index
        // 0 always exists and extension can start from it.
        secondary = new ArrayList();
        ((List) this.secondary).add(new GaloisPoly(field, new int[]{1}));
    }

    public CompositeHandler() {
        this.type = 0;
        // type 0: the format writes year, month and day digits with no separators.
        this.secondary = new SimpleDateFormat("yyyyMMdd");
        this.primary = GameSaveStore.getInstance().prefs;
    }
}
