/*
 * Immutable holder for one attendance record: ready-made date and time text, a region label and
 * the numeric record ID, built by FaceList and read by FaceAdapter.
 */
package in.ac.solnotix.std.face;

class Face {
    private final String date, time, region;
    /**
     * The record ID; FaceAdapter sends it when fetching the photo.
     */
    private final int id;

    Face(String date, String time, String region, int id) {
        this.date = date;
        this.time = time;
        this.region = region;
        this.id = id;
    }

    int getId() {
        return id;
    }

    String getDate() {
        return date;
    }

    String getTime() {
        return time;
    }

    String getRegion() {
        return region;
    }
}
