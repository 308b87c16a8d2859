/*
 * Singleton that holds two fixed coin reward sets, 100 for the daily reward and 1180 for the
 * bonus. Static helpers pick five spread-out random numbers, format milliseconds as HH:MM:SS, and
 * join integers with commas. getCountdownToDayEnd uses the date formats to measure the time left
 * until 23:59:59 today.
 */
package app.story;

import app.progress.GameSaveStore;
import cn.lorrolix.match3.core.entity.DayReward;
import cn.lorrolix.match3.core.entity.RewardEntry;
import cn.lorrolix.match3.core.entity.RewardType;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class RewardScheduler {
    public static RewardScheduler instance;
    public DayReward dailyRewards;
    public DayReward bonusRewards;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    public final Preferences preferences = GameSaveStore.getInstance().settingsPrefs;

    public RewardScheduler() {
        this.dailyRewards = new DayReward();
        this.bonusRewards = new DayReward();
        ArrayList<RewardEntry> daily = new ArrayList<>();
        RewardType rewardType = RewardType.coin;
        daily.add(new RewardEntry(rewardType, 100));
        ArrayList<RewardEntry> bonus = new ArrayList<>();
        bonus.add(new RewardEntry(rewardType, 1180));
        this.dailyRewards.rewards = daily;
        this.bonusRewards.rewards = bonus;
    }

    public static synchronized RewardScheduler getInstance() {
        RewardScheduler rewardScheduler;
        synchronized (RewardScheduler.class) {
            if (instance == null) {
                instance = new RewardScheduler();
            }
            rewardScheduler = instance;
        }
        return rewardScheduler;
    }

    /**
     * The step is (int)(979 / 5.0) = 195, so the bands start at 20, 215, 410, 605 and 800, each
     * 195 values wide. The largest possible pick is therefore 994, and the result is always in
     * ascending band order.
     */
    public static ArrayList pickRandomIndices() {
        ArrayList picks = new ArrayList();
        ArrayList band = new ArrayList();
        double range = 979;
        int step = (int) (range / 5.0d);
        int index = 0;
        // One random value from each of five equal bands between 20 and 999.
        while (index < 5) {
            band.clear();
            int value = index * step + 20;
            index++;
            int end = index * step + 20;
            for (; value < end && value <= 999; value++) {
                band.add(Integer.valueOf(value));
            }
            picks.add(band.get(MathUtils.random(0, band.size() - 1)));
        }
        return picks;
    }

    /**
     * For example, 3,723,000 ms is 3723 seconds, which formats as "01:02:03". Hours do not wrap at
     * 24, and values of 100 or more print in full.
     */
    public static String formatDuration(long millis) {
        int totalSeconds = (int) (millis / 1000);
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        StringBuilder hoursBuilder = hours < 10 ? new StringBuilder("0") : new StringBuilder();
        hoursBuilder.append(hours);
        String hoursText = hoursBuilder.toString();
        StringBuilder minutesBuilder = minutes < 10 ? new StringBuilder("0") : new StringBuilder();
        minutesBuilder.append(minutes);
        StringBuilder secondsBuilder = seconds < 10 ? new StringBuilder("0") : new StringBuilder();
        secondsBuilder.append(seconds);
        return hoursText + ":" + minutesBuilder.toString() + ":" + secondsBuilder.toString();
    }

    /**
     * The list must not be empty: with no items, the string is "", and substring(0, -1) throws.
     */
    public static String joinIds(ArrayList list) {
        String str = "";
        Iterator it = list.iterator();
        while (it.hasNext()) {
            str = str + (Integer) it.next() + ",";
        }
        return str.substring(0, str.length() - 1);
    }

    public final String getCountdownToDayEnd() {
        try {
            Date date = new Date();
            // Today's date plus 235959 parses to 23:59:59 local time, so at 23:00:00 the result is
            // "00:59:59". A parse failure returns "".
            return formatDuration(this.timeFormat.parse(this.dateFormat.format(date) + "235959").getTime() - date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
