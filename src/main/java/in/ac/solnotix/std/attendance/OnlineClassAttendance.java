/*
 * Holds one recorded online class for a subject: topic, video name, thumbnail path, watch time and
 * percentage, attendance mark and date. OnlineClassAttendanceActivity builds these with Gson
 * directly from the server's data array. OnlineClassAttendanceListAdapter reads them to fill each
 * row and to build the thumbnail address. Being Serializable lets an instance be put into a Bundle
 * or Intent.
 */
package in.ac.solnotix.std.attendance;

import java.io.Serializable;

public class OnlineClassAttendance implements Serializable {
    /**
     * By default Gson matches JSON keys to these field names exactly, capitals included. Renaming
     * a field means its value is no longer read and stays null, or 0 for the percentage.
     */
    private String SubjectName;
    private String Topic;
    private String WatchDuration;
    /**
     * Kept as a number so the adapter can round it for display; for example 87.456 is shown as
     * 87.46%.
     */
    private double WatchPercentage;
    /**
     * The adapter shows the value "A" in red and any other value in green.
     */
    private String AttendanceStatus;
    /**
     * A path that the adapter appends to the download server address it fetches, giving the full
     * image address.
     */
    private String URLThumbNail;
    /**
     * Expected in the form yyyy-MM-dd'T'HH:mm:ss, the pattern the adapter converts from.
     */
    private String AttendanceDate;
    private String FtpUrl;
    private String VideoName;

    public OnlineClassAttendance(String SubjectName, String Topic,
                                 String WatchDuration, double WatchPercentage, String AttendanceStatus,
                                 String URLThumbNail, String AttendanceDate, String FtpUrl, String VideoName) {
        this.SubjectName = SubjectName;
        this.Topic = Topic;
        this.WatchDuration = WatchDuration;
        this.WatchPercentage = WatchPercentage;
        this.AttendanceStatus = AttendanceStatus;
        this.URLThumbNail = URLThumbNail;
        this.AttendanceDate = AttendanceDate;
        this.FtpUrl = FtpUrl;
        this.VideoName = VideoName;
    }
    public String getVideoName() {
        return VideoName;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public String getFtpUrl() {
        return FtpUrl;
    }

    public void setFtpUrl(String ftpUrl) {
        FtpUrl = ftpUrl;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        this.SubjectName = subjectName;
    }

    /**
     * These accessors read and write the Topic field, so the JSON key is Topic, not TopicName.
     */
    public String getTopicName() {
        return Topic;
    }

    public void setTopicName(String topicName) {
        this.Topic = topicName;
    }

    public String getWatchDuration() {
        return WatchDuration;
    }

    public void setWatchDuration(String watchDuration) {
        this.WatchDuration = watchDuration;
    }

    public double getWatchPercentage() {
        return WatchPercentage;
    }

    public void setWatchPercentage(double watchPercentage) {
        this.WatchPercentage = watchPercentage;
    }

    public String getAttendanceStatus() {
        return AttendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.AttendanceStatus = attendanceStatus;
    }

    public String getURLThumbNail() {
        return URLThumbNail;
    }

    public void setURLThumbNail(String URLThumbNail) {
        this.URLThumbNail = URLThumbNail;
    }

    public String getAttendanceDate() {
        return AttendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.AttendanceDate = attendanceDate;
    }
}
