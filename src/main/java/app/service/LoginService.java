package app.service;

/**
 * Marker of the host's sign-in service held in LorroLix; callers cast it to the implementation.
 */
public interface LoginService {
}
