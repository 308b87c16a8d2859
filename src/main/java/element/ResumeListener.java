/*
 * A callback interface with a single no-argument hook that is invoked on resume.
 */
package element;

/**
 * The game screen, told when the level resumes after a pause.
 */
public interface ResumeListener {
    void eventResume();
}
