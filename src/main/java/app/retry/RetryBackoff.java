package app.retry;

import java.util.concurrent.TimeUnit;

import app.time.TimeSource;

/**
 * Exponential backoff with jitter for retrying failed HTTP calls.
 */
public final class RetryBackoff {

    /** 24 hours in milliseconds */
    public static final long ONE_DAY_MILLIS =
            TimeUnit.HOURS.toMillis(24);

    /** Maximum backoff: 30 minutes in milliseconds */
    public static final long MAX_BACKOFF_MILLIS =
            TimeUnit.MINUTES.toMillis(30);

    public int failureCount = 0;
    /**
     * Read only while failureCount is above zero.
     */
    public long nextRetryTime;

    public final TimeSource clock = TimeSource.getInstance();

    /**
     * Returns true if we should proceed with a fetch.
     * Returns false if we're still in the backoff window.
     */
    public synchronized boolean isRetryAllowed() {
        // With no failures recorded, nextRetryTime is ignored. This is why resetFailures alone
        // reopens calls.
        if (failureCount == 0) return true;
        return System.currentTimeMillis() > nextRetryTime;
    }

    /**
     * Resets the failure counter.
     */
    public synchronized void resetFailures() {
        failureCount = 0;
    }

    /**
     * Called with the response code of a call. A successful response
     * (2xx, 401, or 404) resets the failure counter; any other code
     * increments it and computes the next retry time.
     *
     * @param httpCode the HTTP response code of the call
     */
    public synchronized void onResponse(int httpCode) {
        // 401 and 404 count as success here, so they reset the counter instead of starting a
        // backoff.
        boolean isSuccess = (httpCode >= 200 && httpCode < 300)
                || httpCode == 401
                || httpCode == 404;

        if (isSuccess) {
            resetFailures();
            return;
        }

        // Incremented before computeDelay, so the first failure uses 2^1.
        failureCount++;
        long delay = computeDelay(httpCode);
        nextRetryTime = System.currentTimeMillis() + delay;
    }

    /**
     * Computes the next retry delay based on HTTP status code.
     *
     * - 429, 5xx: 2^failureCount seconds plus up to 1000 ms of random
     *   jitter, capped at 30 minutes
     * - Other failures: back off for 1 day
     *
     * @param httpCode the HTTP status code
     * @return delay in milliseconds
     */
    public synchronized long computeDelay(int httpCode) {
        boolean shouldBackoff = httpCode == 429
                || (httpCode >= 500 && httpCode < 600);

        if (!shouldBackoff) {
            return ONE_DAY_MILLIS;
        }

        // Example: failureCount 3 gives 8.0 s; with jitter in 0..999 the total is 8000..8999 ms.
        double backoffSeconds = Math.pow(2.0, failureCount);
        long jitter = (long) (Math.random() * 1000);
        long totalMillis = (long) (backoffSeconds * 1000 + jitter);

        // The cap is 1,800,000 ms. It binds from failureCount 11 on (2^11 s is past 30 minutes).
        return Math.min(totalMillis, MAX_BACKOFF_MILLIS);
    }
}
