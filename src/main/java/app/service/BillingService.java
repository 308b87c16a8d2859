package app.service;

/**
 * Marker of the host's billing service held in LorroLix; callers cast it to the implementation.
 */
public interface BillingService {
}
