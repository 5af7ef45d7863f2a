package in.ac.solnotix.std.attendance;

/**
 * A teaching-plan topic to be read aloud. Nothing uses it.
 */
public class ReadAloud {
}
