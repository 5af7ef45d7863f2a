package in.ac.solnotix.std.attendance;

/**
 * A teaching-plan topic to be read aloud. TeachingPlanAdapter only declares a list of these and
 * never fills or reads it, so no member is called.
 */
public class ReadAloud {
}
