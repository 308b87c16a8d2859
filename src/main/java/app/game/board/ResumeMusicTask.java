/*
 * Runnable that restarts the last tracked music at the stored volume, if there is any, and then
 * resumes the game through eventResume.
 */
package app.game.board;

import app.util.SoundPlayer;

public final class ResumeMusicTask implements Runnable {

    public final GameContextHolder holder;

    public ResumeMusicTask(GameContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        String current = SoundPlayer.currentMusic;
        // With no current music nothing is replayed, but the game still resumes.
        if (current != null) {
            SoundPlayer.playMusic(current, SoundPlayer.musicVolume, false);
        }
        this.holder.context.level.game.eventResume();
    }
}
