/*
 * Both analytics calls take the level as text, not as a number.
 */
package analytics;

/**
 * The analytics service held in LorroLix.analysisSevice; levels are passed as their number text.
 */
public interface AnalysisService {
	void trackLevel(String level);

	void logLevelFailed(String level);
}
