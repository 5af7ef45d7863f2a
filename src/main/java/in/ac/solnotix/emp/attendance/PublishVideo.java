/*
 * Serializable value holder for one video lecture entry: an integer id, name, topic id, publish
 * and live-class flags, URL, category, file type, two dates kept as plain strings, a start/end
 * pair, a parent id and a keyword. State comes only from the all-argument constructor and the
 * paired getters and setters. No value is checked, converted or derived from another.
 */
package in.ac.solnotix.emp.attendance;

import java.io.Serializable;

public class PublishVideo implements Serializable {
    /**
     * Not a constructor argument, so it stays null until setVideoKeyword is called.
     */
    private String VideoKeyword;

    public int getStartFrom() {
        return StartFrom;
    }

    public void setStartFrom(int startFrom) {
        StartFrom = startFrom;
    }

    public int getEndTo() {
        return EndTo;
    }

    public void setEndTo(int endTo) {
        EndTo = endTo;
    }

    private int StartFrom;
    private int EndTo;

    public String getVideoKeyword() {
        return VideoKeyword;
    }

    public void setVideoKeyword(String videoKeyword) {
        VideoKeyword = videoKeyword;
    }

    /**
     * Copies each argument straight into its field. The dailyTopicID argument is stored in
     * TopicID, which getDailyTopicID and setDailyTopicID expose. startFrom and endto are accepted
     * as any pair of ints, with no ordering between them enforced.
     */
    public PublishVideo(int videoLectureID, String name, int dailyTopicID, boolean isPublish, String videoURL, String publishedOn, String category, String fileType, String addDate, boolean isLiveClass,int startFrom,int endto, String parentVideoLectureID) {
        super();
        this.VideoLectureID = videoLectureID;
        this.Name = name;
        this.TopicID = dailyTopicID;
        this.IsPublish = isPublish;
        this.VideoURL = videoURL;
        this.PublishedOn = publishedOn;
        this.Category = category;
        this.FileType = fileType;
        this.AddDate = addDate;
        this.IsLiveClass = isLiveClass;
        this.StartFrom = startFrom;
        this.EndTo = endto;
        this.ParentVideoLectureID = parentVideoLectureID;
    }

    /**
     * The parent id is a String while VideoLectureID is an int, and the class does no conversion
     * between the two.
     */
    public String getParentVideoLectureID() {
        return ParentVideoLectureID;
    }

    public void setParentVideoLectureID(String parentVideoLectureID) {
        ParentVideoLectureID = parentVideoLectureID;
    }

    /**
     * The boolean accessors drop the Is prefix: isLiveClass and setLiveClass use IsLiveClass, and
     * isPublish and setPublish use IsPublish.
     */
    public boolean isLiveClass() {
        return IsLiveClass;
    }

    public void setLiveClass(boolean liveClass) {
        IsLiveClass = liveClass;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getPublishedOn() {
        return PublishedOn;
    }

    public void setPublishedOn(String publishedOn) {
        PublishedOn = publishedOn;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public void setVideoURL(String videoURL) {
        VideoURL = videoURL;
    }

    public boolean isPublish() {
        return IsPublish;
    }

    public void setPublish(boolean publish) {
        IsPublish = publish;
    }

    public int getDailyTopicID() {
        return TopicID;
    }

    public void setDailyTopicID(int dailyTopicID) {
        TopicID = dailyTopicID;
    }

    public int getVideoLectureID() {
        return VideoLectureID;
    }

    public void setVideoLectureID(int videoLectureID) {
        VideoLectureID = videoLectureID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private int VideoLectureID;
    private String Name;
    private int TopicID;
    private boolean IsPublish;
    private String VideoURL;
    private String PublishedOn;
    private String Category;
    private String FileType;
    private String AddDate;
    private boolean IsLiveClass;

    private String ParentVideoLectureID;

}
