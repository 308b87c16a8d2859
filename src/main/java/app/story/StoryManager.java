/*
 * Keeps named stories, decides whether one should play, and plays it step by step. findStory
 * returns a story only if its seq is above the saved storySeq, or if it is persistent and its name
 * is not yet flagged true in the settings prefs. advance takes the next step, schedules a
 * StoryPageBuilder on storyGroup after that step's delay, and hands it a callback that calls
 * advance again; when no steps remain it records completion, as a name flag for persistent stories
 * or as storySeq for the rest, and runs onFinish. storyGroup must be set before advance is called
 * on a story that has steps left.
 */
package app.story;

import app.core.DataFiles;
import app.progress.GameSaveStore;
import app.util.PrefsUtil;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StoryManager {

    public final File storyFile = DataFiles.getLocalFile("storys.xml");
    /**
     * Looked up by the name given to findStory; completion flags use each Story's own name field.
     */
    public Map<String, Story> stories = new HashMap<>();
    public Map<String, StoryMeta> metas;
    public Group storyGroup;
    public Group dialogGroup;
    public static StoryManager instance;

    /**
     * seq orders non-persistent stories against the saved storySeq; persistent ones are tracked by
     * their own name flag instead.
     */
    public static final class Story {
        public int seq;
        public String name;
        public boolean persistent;
        public Runnable onFinish;
        public Map<String, Runnable> actions;
        public List<StoryStep> steps;
    }

    public static final class StoryStep {
        public String text;
        public String speaker;
        public String voice;
        public String image;
        public boolean hide;
        public boolean wait;
        public float delay;
    }

    public static final class StoryMeta {
        public String path;
        public String name;
    }

    /**
     * Returns null for an unknown name or a story already done; with a saved storySeq of 3, a
     * story of seq 5 is returned, while one of seq 3 is returned only if it is persistent and its
     * flag is not true.
     */
    public final Story findStory(String name) {
        Story story = stories.get(name);
        if (story != null) {
            int seq = PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, "storySeq");
            if (story.seq > seq) {
                return story;
            }
            if (story.persistent) {
                GameSaveStore saveStore = GameSaveStore.getInstance();
                String storyName = story.name;
                boolean val = PrefsUtil.getBoolean(saveStore.settingsPrefs, storyName, false);
                if (!val) {
                    return story;
                }
            }
        }
        return null;
    }

    /**
     * Returns true when a step was scheduled and false for null or once the story is finished;
     * steps are removed from the story's own list, so a finished Story object has none left to
     * replay.
     */
    public final boolean advance(Story story) {
        if (story == null) {
            return false;
        }
        if (story.steps.size() > 0) {
            StoryStep step = story.steps.remove(0);
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    advance(story);
                }
            };
            StoryPageBuilder pageBuilder = new StoryPageBuilder(this, story, step, runnable);
            // The page is built only after the step's delay, e.g. a delay of 0.5 runs it half a
            // second later on storyGroup's action timeline.
            storyGroup.addAction(Actions.delay(step.delay, Actions.run(pageBuilder)));
            return true;
        }
        // A non-persistent story writes its seq as storySeq, after which findStory skips every
        // story with seq at or below it, except persistent stories whose flag is still unset.
        if (story.persistent) {
            GameSaveStore saveStore = GameSaveStore.getInstance();
            String storyName = story.name;
            PrefsUtil.putBoolean(saveStore.settingsPrefs, storyName, true, true);
        } else {
            GameSaveStore saveStore = GameSaveStore.getInstance();
            int seq = story.seq;
            PrefsUtil.putInt(saveStore.settingsPrefs, "storySeq", seq, true);
        }
        // onFinish runs once the last step's page has called back into advance, after completion
        // has been saved.
        Runnable runnable = story.onFinish;
        if (runnable != null) {
            runnable.run();
        }
        return false;
    }

    public StoryManager() {
    }
}
