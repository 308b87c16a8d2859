/*
 * Keeps a fixed seven-day table of check-in rewards and reads the player's check-in history from
 * the shared settings preferences to decide whether a check-in is due. The constructor builds the
 * table once, and getInstance hands out that single instance. The history is stored under the key
 * "dailyCheckIn" as a comma-separated list of yyyyMMdd strings, with the newest entry last.
 * needsCheckIn looks only at that last entry, and getReward maps a day index into the table.
 */
package app.story;

import cn.lorrolix.match3.core.entity.DayReward;
import cn.lorrolix.match3.core.entity.RewardEntry;
import cn.lorrolix.match3.core.entity.RewardType;

import com.badlogic.gdx.Preferences;

import app.progress.GameSaveStore;
import app.util.PrefsUtil;
import app.util.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class CheckInManager {
    public static CheckInManager instance;
    /**
     * Pattern used both to read stored history entries and, by its shape, as the format they are
     * expected to be in; parsing yields local midnight of that day.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Holds exactly seven DayReward entries, where index 0 is day one; getReward relies on this
     * size.
     */
    public final ArrayList rewards = new ArrayList();
    public final Preferences prefs = GameSaveStore.getInstance().settingsPrefs;

    /**
     * The days are filled in order and added in order, so a reward's position in the list is its
     * day number minus one.
     */
    public CheckInManager() {
        DayReward day1Reward = new DayReward();
        DayReward day2Reward = new DayReward();
        DayReward day3Reward = new DayReward();
        DayReward day4Reward = new DayReward();
        DayReward day5Reward = new DayReward();
        DayReward day6Reward = new DayReward();
        DayReward day7Reward = new DayReward();

        ArrayList<RewardEntry> day1 = new ArrayList<>();
        day1.add(new RewardEntry(RewardType.coin, 100));
        day1.add(new RewardEntry(RewardType.boosterA, 1));
        day1Reward.rewards = day1;

        ArrayList<RewardEntry> day2 = new ArrayList<>();
        day2.add(new RewardEntry(RewardType.coin, 200));
        day2.add(new RewardEntry(RewardType.boosterB, 1));
        day2Reward.rewards = day2;

        ArrayList<RewardEntry> day3 = new ArrayList<>();
        day3.add(new RewardEntry(RewardType.coin, 200));
        day3.add(new RewardEntry(RewardType.boosterC, 1));
        day3Reward.rewards = day3;

        ArrayList<RewardEntry> day4 = new ArrayList<>();
        day4.add(new RewardEntry(RewardType.coin, 200));
        day4.add(new RewardEntry(RewardType.boosterA, 1));
        day4.add(new RewardEntry(RewardType.boosterB, 1));
        day4Reward.rewards = day4;

        ArrayList<RewardEntry> day5 = new ArrayList<>();
        day5.add(new RewardEntry(RewardType.coin, 300));
        day5.add(new RewardEntry(RewardType.boosterA, 1));
        day5.add(new RewardEntry(RewardType.boosterC, 1));
        day5Reward.rewards = day5;

        ArrayList<RewardEntry> day6 = new ArrayList<>();
        day6.add(new RewardEntry(RewardType.coin, 400));
        day6.add(new RewardEntry(RewardType.boosterB, 1));
        day6.add(new RewardEntry(RewardType.boosterC, 1));
        day6Reward.rewards = day6;

        ArrayList<RewardEntry> day7 = new ArrayList<>();
        day7.add(new RewardEntry(RewardType.coin, 500));
        day7.add(new RewardEntry(RewardType.boosterC, 2));
        day7.add(new RewardEntry(RewardType.boosterD, 2));
        day7Reward.rewards = day7;

        rewards.add(day1Reward);
        rewards.add(day2Reward);
        rewards.add(day3Reward);
        rewards.add(day4Reward);
        rewards.add(day5Reward);
        rewards.add(day6Reward);
        rewards.add(day7Reward);
    }

    /**
     * Lazily creates the one shared instance; synchronized so two first callers cannot build two
     * managers.
     */
    public static synchronized CheckInManager getInstance() {
        if (instance == null) {
            instance = new CheckInManager();
        }
        return instance;
    }

    /**
     * Returns true when there is no history, when the last entry is at least 24 hours before now,
     * or when reading or parsing the history throws.
     */
    public final boolean needsCheckIn() {
        boolean needsCheckIn = true;
        try {
            ArrayList dates = this.getCheckInHistory();
            if (!dates.isEmpty()) {
                String lastCheckInDate = (String) dates.get(dates.size() - 1);
                // The parsed date is midnight of the stored day, so the check counts from
                // midnight: at 23:00 that day the difference is 23 hours and no check-in is due,
                // while at 00:30 the next day it is 24.5 hours and one is due.
                long timeDiff = (new Date()).getTime() - dateFormat.parse(lastCheckInDate).getTime();
                long MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000L;
                if (timeDiff < MILLISECONDS_PER_DAY) {
                    needsCheckIn = false;
                }
            }
        } catch (Exception e) {
            // Any failure falls through with needsCheckIn still true, so a corrupt entry asks for
            // a check-in rather than blocking it.
            e.printStackTrace();
        }

        return needsCheckIn;
    }

    /**
     * Returns an empty list when the stored value is absent or blank; otherwise it returns one
     * string per comma-separated part, in stored order.
     */
    public final ArrayList getCheckInHistory() {
        ArrayList checkIns = new ArrayList();
        String data = PrefsUtil.getString(this.prefs, "dailyCheckIn", (String) null);
        if (TextUtils.isNotBlank(data)) {
            if (data.contains(",")) {
                String[] arr = data.split(",");
                for (String checkIn : arr) {
                    checkIns.add(checkIn);
                }
            } else {
                checkIns.add(data);
            }
        }

        return checkIns;
    }

    /**
     * Out-of-range indexes, whether negative or 7 and above, fall back to the day-one reward
     * instead of throwing, so an index of 9 returns the same reward as 0.
     */
    public final DayReward getReward(int dayIndex) {
        ArrayList dayRewards = this.rewards;
        DayReward dayReward = (DayReward) dayRewards.get(0);
        if (dayIndex >= 0 && dayIndex < 7) {
            dayReward = (DayReward) dayRewards.get(dayIndex);
        }

        return dayReward;
    }
}
