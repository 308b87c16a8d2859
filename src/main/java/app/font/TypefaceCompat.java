/*
 * Turns a parsed font-family resource entry into a Typeface, using a creation strategy chosen
 * once, at class load, for the running API level. loadFont takes one of two routes. A provider
 * entry first tries a named system family; if that fails it asks FontRequestWorker, either
 * blocking the caller or going through the worker's executor, with waiting replies grouped under
 * one cache key. A file-based entry goes straight to impl. Results are passed to fontCallback or
 * posted through a Handler. Any non-null typeface that loadFont returns is also stored in
 * typefaceCache under the key from createCacheKey.
 */
package app.font;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.widget.u_2;

import com.google.android.gms.internal.ads.nn;

import app.collection.LruCache;
import app.collection.SimpleArrayMap;
import app.fontprovider.AsyncFontLoadTask;
import app.fontprovider.CallbackWithHandler;
import app.fontprovider.FontRequest;
import app.fontprovider.FontRequestWorker;
import app.fontprovider.PendingRepliesDispatcher;
import app.fontprovider.ReplyRunnable;
import app.fontprovider.ResultReplyConsumer;
import app.fontprovider.SyncFontLoadTask;
import app.fontprovider.TypefaceFailedRunnable;
import app.fontprovider.TypefaceRetrievedRunnable;
import app.function.Consumer;
import app.res.FontFamilyParser;
import app.res.FontResources;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TypefaceCompat {
    /**
     * Strategy for building typefaces from font files, set once by the static block below and
     * shared by every loadFont call.
     */
    public static TypefaceCompatBaseImpl impl;
    /**
     * Process-wide cache of typefaces that loadFont has returned, keyed by createCacheKey; it
     * holds at most 16 entries.
     */
    public static final LruCache<String, Typeface> typefaceCache;

    static {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 29) {
            impl = new TypefaceCompatApi29Impl();
        } else if (sdk >= 28) {
            impl = new TypefaceCompatApi28Impl();
        } else if (sdk >= 26) {
            impl = new TypefaceCompatApi26Impl();
        } else {
            // The API 24 strategy is used only when its reflected method was found. Without it,
            // API 24 and 25 fall through to the API 21 strategy, because their level is still at
            // least 21.
            boolean api24Supported = false;
            if (sdk >= 24) {
                Method method = TypefaceCompatApi24Impl.requiredMethod;
                if (method == null) {
                    Log.w("TypefaceCompatApi24Impl",
                            "Unable to collect necessary private methods.Fallback to legacy implementation.");
                }
                api24Supported = method != null;
            }
            if (api24Supported) {
                impl = new TypefaceCompatApi24Impl();
            } else if (sdk >= 21) {
                impl = new TypefaceCompatApi21Impl();
            } else {
                impl = new TypefaceCompatBaseImpl();
            }
        }
        typefaceCache = new LruCache<>(16);
    }

    /**
     * Builds the cache key from five parts joined by dashes: package name, path, cookie, resource
     * id and style. For example, package app, path res/font/f.xml, cookie 2, id 100 and style 1
     * give "app-res/font/f.xml-2-100-1".
     */
    public static String createCacheKey(Resources resources, int resId, String path, int cookie, int style) {
        StringBuilder sb = new StringBuilder(resources.getResourcePackageName(resId));
        sb.append('-');
        sb.append(path);
        sb.append('-');
        sb.append(cookie);
        sb.append('-');
        sb.append(resId);
        sb.append('-');
        sb.append(style);
        return sb.toString();
    }

    /**
     * Returns the typeface at once when it is already known or loaded on this thread. In the
     * non-blocking provider route a cache miss returns null, and the result arrives later through
     * the callback instead.
     */
    public static Typeface loadFont(Context context, FontFamilyParser.FamilyResourceEntry entry, Resources resources, int resId, String path, int cookie, int style, u_2.a_2 fontCallback) {
        Typeface systemTypeface;
        Typeface typeface = null;
        boolean blocking = false;
        if (entry instanceof FontFamilyParser.ProviderResourceEntry) {
            FontFamilyParser.ProviderResourceEntry providerEntry = (FontFamilyParser.ProviderResourceEntry) entry;
            String familyName = providerEntry.systemFontFamilyName;
            if (familyName == null || familyName.isEmpty()) {
                systemTypeface = null;
            } else {
                Typeface create = Typeface.create(familyName, 0);
                Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
                // A family name the system does not know can yield the default typeface, so a
                // result equal to Typeface.DEFAULT at style 0 counts as no match.
                systemTypeface = (create == null || create.equals(defaultTypeface)) ? null : create;
            }
            if (systemTypeface != null) {
                fontCallback.b(systemTypeface);
                return systemTypeface;
            } else {
                // A fetch strategy of 0 selects blocking loading; any other value loads
                // asynchronously.
                if (providerEntry.fetchStrategy == 0) {
                    blocking = true;
                }
                // Cache-hit and failure results are delivered by posting to the main looper, so
                // callers receive them on the main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                FontResultCallback fontResultCallback = new FontResultCallback(fontCallback);
                FontRequest request = providerEntry.request;
                CallbackWithHandler callbackWithHandler = new CallbackWithHandler(fontResultCallback, handler);
                int timeout = providerEntry.timeout;
                if (blocking) {
                    // The worker cache key joins the request identifier and the style, so
                    // identifier "abc" with style 1 becomes "abc-1".
                    String cacheKey = request.identifier + "-" + style;
                    typeface = FontRequestWorker.typefaceCache.get(cacheKey);
                    if (typeface != null) {
                        handler.post(new TypefaceRetrievedRunnable(fontResultCallback, typeface));
                    } else if (timeout == -1) {
                        FontRequestWorker.TypefaceResult result = FontRequestWorker.getFontSync(cacheKey, context, request, style);
                        callbackWithHandler.onTypefaceResult(result);
                        typeface = result.typeface;
                    } else {
                        SyncFontLoadTask loadTask = new SyncFontLoadTask(cacheKey, context, request, style);
                        try {
                            Future future = FontRequestWorker.executor.submit(loadTask);
                            Object loaded;
                            try {
                                // Waits at most timeout milliseconds for the executor task. A task
                                // failure is rethrown as a RuntimeException, which the
                                // InterruptedException handler below does not catch.
                                loaded = future.get(timeout, TimeUnit.MILLISECONDS);
                            } catch (ExecutionException e) {
                                throw new RuntimeException(e);
                            } catch (TimeoutException e) {
                                // A timeout is turned into an InterruptedException so that it
                                // takes the same failure path as a real interruption.
                                throw new InterruptedException("timeout");
                            }
                            FontRequestWorker.TypefaceResult result = (FontRequestWorker.TypefaceResult) loaded;
                            callbackWithHandler.onTypefaceResult(result);
                            typeface = result.typeface;
                        } catch (InterruptedException e) {
                            // Reports failure code -3 through the main-looper handler, and
                            // typeface stays null.
                            callbackWithHandler.handler.post(new TypefaceFailedRunnable(callbackWithHandler.callback, -3));
                        }
                    }
                } else {
                    String cacheKey = request.identifier + "-" + style;
                    typeface = FontRequestWorker.typefaceCache.get(cacheKey);
                    if (typeface != null) {
                        handler.post(new TypefaceRetrievedRunnable(fontResultCallback, typeface));
                    } else {
                        // The pending list and its check happen under FontRequestWorker.lock, so
                        // only the first caller for a key starts a load and later callers only add
                        // their consumer.
                        ResultReplyConsumer replyConsumer = new ResultReplyConsumer(callbackWithHandler);
                        boolean alreadyPending;
                        synchronized (FontRequestWorker.lock) {
                            SimpleArrayMap<String, ArrayList<Consumer<FontRequestWorker.TypefaceResult>>> pending = FontRequestWorker.pendingReplies;
                            ArrayList<Consumer<FontRequestWorker.TypefaceResult>> replies = pending.getOrDefault(cacheKey, null);
                            if (replies != null) {
                                // A request for this font is already running; just wait for its result.
                                replies.add(replyConsumer);
                                alreadyPending = true;
                            } else {
                                ArrayList<Consumer<FontRequestWorker.TypefaceResult>> newReplies = new ArrayList<>();
                                newReplies.add(replyConsumer);
                                pending.put(cacheKey, newReplies);
                                alreadyPending = false;
                            }
                        }
                        // Only the caller that created the pending list submits the load; the
                        // dispatcher later hands the one result to every consumer queued under
                        // cacheKey.
                        if (!alreadyPending) {
                            AsyncFontLoadTask loadTask = new AsyncFontLoadTask(cacheKey, context, request, style);
                            ThreadPoolExecutor threadPoolExecutor = FontRequestWorker.executor;
                            PendingRepliesDispatcher dispatcher = new PendingRepliesDispatcher(cacheKey);
                            // Replies return on the calling thread's looper when it has one;
                            // otherwise they fall back to the main looper.
                            Handler replyHandler = Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler();
                            threadPoolExecutor.execute(new ReplyRunnable(replyHandler, loadTask, dispatcher));
                        }
                    }
                }
            }
        } else {
            // Any entry that is not a provider entry is cast to a file-based entry, so other entry
            // types would throw ClassCastException here.
            Typeface created = impl.createFromFamilyFiles(context, (FontFamilyParser.FontFamilyFilesResourceEntry) entry, resources, style);
            if (created != null) {
                fontCallback.b(created);
                typeface = created;
            } else {
                fontCallback.a();
            }
        }
        // Only non-null results are cached, so failed or still-pending loads are retried on the
        // next call.
        if (typeface != null) {
            typefaceCache.put(createCacheKey(resources, resId, path, cookie, style), typeface);
        }
        return typeface;
    }

    /**
     * Keeps the caller's font callback so that worker results can be routed to it.
     */
    public static final class FontResultCallback extends nn {
        public final FontResources.FontCallback callback;

        public FontResultCallback(u_2.a_2 fontCallback) {
            this.callback = fontCallback;
        }
    }
}
