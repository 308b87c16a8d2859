/*
 * Formats a millisecond duration as zero-padded hours:minutes:seconds; 3723000 gives "01:02:03",
 * and hours above 99 print in full.
 */
package app.util;

public final class TimeFormatter {

    // 毫秒转换成000:00:00，即小时:分:秒
    @Deprecated
    public static String formatMillis(long millis) {
        int second = (int) (millis / 1000);
        int hh = second / 3600;
        int mm = second / 60 % 60;
        int ss = second % 60;
        return (hh<10?"0":"")+hh + ":" + (mm<10?"0":"")+mm + ":" + (ss<10?"0"+ss:ss);
    }

}
