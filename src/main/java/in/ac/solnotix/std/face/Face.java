package in.ac.solnotix.std.face;

class Face {
    private final String date, time, region;
    /**
     * status holds the record ID; FaceAdapter sends it when fetching the photo.
     */
    private final int status;

    Face(String date, String time, String region, int status) {
        this.date = date;
        this.time = time;
        this.region = region;
        this.status = status;
    }

    int getStatus() {
        return status;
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
