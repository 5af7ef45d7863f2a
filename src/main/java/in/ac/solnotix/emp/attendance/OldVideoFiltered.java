/*
 * Serializable data holder for one video lecture row, carrying its playback details (URL, range,
 * size, duration, bit rate) along with the unit, topic, subject and course it belongs to. The
 * constructor fills every field except BitRate and AddDate, which stay null until their setters
 * are called. The remaining accessors only read or replace single fields, with no checks or
 * conversions.
 */
package in.ac.solnotix.emp.attendance;

import java.io.Serializable;

public class OldVideoFiltered implements Serializable {
    /**
     * TopicID is read and written through getDailyTopicID and setDailyTopicID; StartFrom and EndTo
     * are plain ints, so an unset range reads as 0.
     */
    private int VideoLectureID, TopicID, StartFrom, EndTo;
    /**
     * Size, SizeUnit and VideoDuration are kept as strings exactly as supplied, so any arithmetic
     * on them needs parsing first.
     */
    private String Name, VideoURL, PublishedOn, Category, FileType,
            AddDate, Topic, BitRate,UnitName,Size,SizeUnit,VideoDuration,SubjectName,SubjectCode,CourseName;
    private boolean IsPublish, IsLiveClass;

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getSubjectCode() {
        return SubjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        SubjectCode = subjectCode;
    }

    /**
     * Parameter order differs from field declaration order, and many String parameters sit side by
     * side (for example unitName before topic, subjectName before subjectCode), so swapping two of
     * them in a call still compiles and silently mislabels data.
     */
    public OldVideoFiltered(int videoLectureID, String name, int topicID, boolean isPublish, String videoURL, String publishedOn, String category, String fileType, boolean isLiveClass, int startFrom, int endTo, String size, String sizeUnit, String videoDuration,String unitName, String topic, String subjectName, String subjectCode,String courseName) {
        VideoLectureID = videoLectureID;
        Name = name;
        TopicID = topicID;
        IsPublish = isPublish;
        VideoURL = videoURL;
        PublishedOn = publishedOn;
        Category = category;
        FileType = fileType;
        IsLiveClass = isLiveClass;
        StartFrom = startFrom;
        EndTo = endTo;
        Size = size;
        SizeUnit = sizeUnit;
        VideoDuration = videoDuration;
        UnitName = unitName;
        Topic = topic;
        SubjectName = subjectName;
        SubjectCode = subjectCode;
        CourseName = courseName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getSizeUnit() {
        return SizeUnit;
    }

    public void setSizeUnit(String sizeUnit) {
        SizeUnit = sizeUnit;
    }

    public String getVideoDuration() {
        return VideoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        VideoDuration = videoDuration;
    }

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

    /**
     * Returns null unless setBitRate has been called, because the constructor does not set this
     * field.
     */
    public String getBitRate() {
        return BitRate;
    }

    public void setBitRate(String bitRate) {
        BitRate = bitRate;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }

    /**
     * The boolean accessors use the is/set bean pattern, so the bean property names are liveClass
     * and publish rather than the field names.
     */
    public boolean isLiveClass() {
        return IsLiveClass;
    }

    public void setLiveClass(boolean liveClass) {
        IsLiveClass = liveClass;
    }

    /**
     * Also null until setAddDate is called; no constructor argument feeds it.
     */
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

    /**
     * Backed by the TopicID field, so the method name and the field name differ for the same
     * value.
     */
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
}
