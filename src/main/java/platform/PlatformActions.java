package platform;

/**
 * The platform's launcher, as GameHost keeps it.
 */
public interface PlatformActions {
}
