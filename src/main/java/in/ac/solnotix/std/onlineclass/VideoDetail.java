/*
 * Holds one video lecture as Gson parses it from the paged list reply, with field names matching
 * the JSON keys. Gson writes the fields by reflection, final ones included, over the defaults that
 * the no-argument constructor sets. It is Serializable so the list activity can put it in an
 * Intent extra for the player. Most getters return a field as stored; getPublishedOn, getSize and
 * getURLThumbNail adjust the value first.
 */
package in.ac.solnotix.std.onlineclass;

import in.ac.solnotix.core.AppUtility;

import java.io.Serializable;

class VideoDetail implements Serializable {
    private final int VideoLectureID;
    private final String VideoURL;
    private final int DailyTopicID;
    private final String BatchName;
    private final String SubjectName;
    private final String UnitName;
    private final String Topic;
    private final String Name;
    private final String UploadedBy;
    private final String UploadedOn;
    /**
     * IsPublish, VideoDuration and IsLiveClass are the only non-final fields, and each has a
     * setter.
     */
    private boolean IsPublish;
    private final String PublishedOn;
    private final String UnpublishedOn;
    private final int CommentCount;
    private final int TotalViews;
    private final int Dislikes;
    private final int Likes;
    private final String SizeUnit;
    private final String Size;
    private final String Type;
    private final String FileType;
    private final String Category;
    private final int LengthInMinutes;
    private final String Code;
    private final int PersonID;
    private final String Photo;
    private final String Status;
    private final String URLThumbNail;
    private String VideoDuration;
    private boolean IsLiveClass;

    /**
     * Defaults are empty strings, zeros and false, and they stay in place for any key the reply
     * lacks.
     */
    VideoDetail() {
        VideoLectureID = 0;
        VideoURL = "";
        DailyTopicID = 0;
        BatchName = "";
        SubjectName = "";
        UnitName = "";
        Topic = "";
        Name = "";
        UploadedBy = "";
        UploadedOn = "";
        IsPublish = false;
        PublishedOn = "";
        UnpublishedOn = "";
        CommentCount = 0;
        TotalViews = 0;
        Dislikes = 0;
        Likes = 0;
        SizeUnit = "";
        Size = "";
        Type = "";
        FileType = "";
        Category = "";
        LengthInMinutes = 0;
        Code = "";
        PersonID = 0;
        Photo = "";
        Status = "";
        URLThumbNail = "";
        VideoDuration = "";
        IsLiveClass = false;
    }

    public boolean isLiveClass() {
        return IsLiveClass;
    }

    public void setLiveClass(boolean liveClass) {
        IsLiveClass = liveClass;
    }

    public String getVideoDuration() {
        return VideoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        VideoDuration = videoDuration;
    }

    public String getCode() {
        return Code;
    }

    public int getPersonID() {
        return PersonID;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getStatus() {
        return Status;
    }

    public int getVideoLectureID() {
        return VideoLectureID;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public int getDailyTopicID() {
        return DailyTopicID;
    }

    public String getBatchName() {
        return BatchName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getTopic() {
        return Topic;
    }

    public String getUploadedBy() {
        return UploadedBy;
    }

    public String getUploadedOn() {
        return UploadedOn;
    }

    public boolean isPublish() {
        return IsPublish;
    }

    public void setPublish(boolean publish) {
        IsPublish = publish;
    }

    public String getPublishedOn() {
        // A T separator becomes a space, and AppUtility.convertDate reformats the value from
        // yyyy-MM-dd HH:mm:ss to dd MMM, yyyy hh:mm a, so a time part of 14:30:00 shows as 02:30
        // PM; null or empty gives N/A.
        return PublishedOn != null && !PublishedOn.equals("")
                ? AppUtility.convertDate(PublishedOn.replace("T", " "),
                "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm a") : "N/A";
    }

    public String getUnpublishedOn() {
        return UnpublishedOn;
    }

    public String getName() {
        return Name;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public int getTotalViews() {
        return TotalViews;
    }

    public int getDislikes() {
        return Dislikes;
    }

    public int getLikes() {
        return Likes;
    }

    public String getSizeUnit() {
        return SizeUnit;
    }

    public String getSize() {
        // A null size is returned as an empty string; any other value passes through.
        return Size == null || Size == "" ? "" : Size;
    }

    public String getFileType() {
        return FileType;
    }

    public String getType() {
        return Type;
    }

    public String getCategory() {
        return Category;
    }

    public int getLengthInMinutes() {
        return LengthInMinutes;
    }

    public String getURLThumbNail() {
        // Null or whitespace-only gives an empty string; otherwise the value is returned
        // untrimmed.
        return URLThumbNail != null && !URLThumbNail.trim().equals("") ? URLThumbNail
                : "";
    }
}
