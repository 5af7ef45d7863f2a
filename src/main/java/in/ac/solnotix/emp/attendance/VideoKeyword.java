/*
 * Holds one keyword string, fixed at construction and read through its getter.
 */
package in.ac.solnotix.emp.attendance;

public class VideoKeyword {

    private final String VideoKeyword;

    public VideoKeyword(String videoKeyword) {
        VideoKeyword = videoKeyword;
    }

    public String getVideoKeyword() {
        return VideoKeyword;
    }
}
