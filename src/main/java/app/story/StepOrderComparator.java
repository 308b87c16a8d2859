package app.story;

import cn.lorrolix.match3.core.entity.BuildReminderData;

import java.util.Comparator;

/**
 * Orders BuildReminderData by ascending step id (x). Any other argument type throws ClassCastException.
 */
public final class StepOrderComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object other) {
        BuildReminderData first = (BuildReminderData) obj;
        BuildReminderData second = (BuildReminderData) other;
        return first.x - second.x;
    }
}
