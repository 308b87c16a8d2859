package app.analysis;

/**
 * The type of the platform service (LorroLix.platformService): the host's activity holder.
 */
public interface ActivityHolderBase {
}
