package app.service;

/**
 * Marker of the host's ad service held in LorroLix; callers cast it to the implementation.
 */
public interface AdService {
}
