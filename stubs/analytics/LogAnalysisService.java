package analytics;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the analytics SDK (not rebuilt): LorroLix.analysisSevice's level events are
 * written to the log.
 */
public final class LogAnalysisService implements AnalysisService {

	@Override
	public void trackLevel(String level) {
		Gdx.app.log("Analytics", "level passed " + level);
	}

	@Override
	public void logLevelFailed(String level) {
		Gdx.app.log("Analytics", "level failed " + level);
	}
}
