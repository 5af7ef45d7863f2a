package in.ac.solnotix.emp.attendance;

/**
 * One recorded online class of a batch on a day, as SelectOnlineClassVideo lists it: its id and
 * the video path that the player appends to the live-class server address.
 */
public class LiveClass {
    private final String id;
    private final String videoUrl;

    public LiveClass(String id, String videoUrl) {
        this.id = id;
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
