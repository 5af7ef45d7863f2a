/*
 * Serializable value object describing one lecture video. It holds identifiers, publish and
 * live-class flags, the source URL, file size and unit, duration, bit rate, clip start and end
 * values, and labels for its unit and topic. The single constructor fills all nineteen fields at
 * once. The getter and setter pairs then read or overwrite them one at a time, with no checks,
 * conversions or cross-field rules, so any String field may hold null and the int fields keep
 * whatever the caller supplies.
 */
package in.ac.solnotix.emp.attendance;

import java.io.Serializable;

public class OldVideo implements Serializable {

        /**
         * Identifier of the lecture record; it is written out on serialization, as are all the
         * other non-transient fields here.
         */
        private int VideoLectureID;
        private String Name;
        private int TopicID;
        private boolean IsPublish;
        private String VideoURL;
        /**
         * Publication and add dates are kept as the strings the caller passed; nothing here parses
         * or formats them.
         */
        private String PublishedOn;
        private String Category;
        private String FileType;
        private String AddDate;
        private boolean IsLiveClass;
        /**
         * StartFrom and EndTo are unbounded ints; nothing here keeps EndTo at or above StartFrom,
         * so a caller that needs a valid range has to check it.
         */
        private int StartFrom;
        private int EndTo;
        /**
         * Size and SizeUnit are separate strings, so a reader has to combine them; nothing ties
         * one to the other.
         */
        private String Size;
        private String SizeUnit;
        private String VideoDuration;
        private String UnitName;
        private String Topic;
        private String BitRate;
        private int Crsdurationsubjallotid;

        public String getSize() {
            return this.Size;
        }

        public void setSize(String Size) {
            this.Size = Size;
        }

        public String getSizeUnit() {
            return this.SizeUnit;
        }

        public void setSizeUnit(String SizeUnit) {
            this.SizeUnit = SizeUnit;
        }

        public String getVideoDuration() {
            return this.VideoDuration;
        }

        public void setVideoDuration(String VideoDuration) {
            this.VideoDuration = VideoDuration;
        }

        public int getStartFrom() {
            return this.StartFrom;
        }

        public void setStartFrom(int StartFrom) {
            this.StartFrom = StartFrom;
        }

        public int getEndTo() {
            return this.EndTo;
        }

        public void setEndTo(int EndTo) {
            this.EndTo = EndTo;
        }

        /**
         * The only constructor, so every instance starts with all nineteen values set. Parameters
         * follow field declaration order, and neighbouring ones share a type (StartFrom and EndTo,
         * or the many Strings), so a swapped argument compiles without error.
         */
        public OldVideo(int VideoLectureID, String Name, int TopicID, boolean IsPublish, String VideoURL, String PublishedOn
                , String Category, String FileType, String AddDate, boolean IsLiveClass, int StartFrom, int EndTo, String Size, String SizeUnit, String VideoDuration, String UnitName, String Topic, String BitRate, int Crsdurationsubjallotid) {
            this.VideoLectureID = VideoLectureID;
            this.Name = Name;
            this.TopicID = TopicID;
            this.IsPublish = IsPublish;
            this.VideoURL = VideoURL;
            this.PublishedOn = PublishedOn;
            this.Category = Category;
            this.FileType = FileType;
            this.AddDate = AddDate;
            this.IsLiveClass=IsLiveClass;
            this.StartFrom=StartFrom;
            this.EndTo=EndTo;
            this.Size=Size;
            this.SizeUnit=SizeUnit;
            this.VideoDuration=VideoDuration;
            this.UnitName=UnitName;
            this.Topic=Topic;
            this.BitRate=BitRate;
            this.Crsdurationsubjallotid=Crsdurationsubjallotid;
        }
        public int getCrsdurationsubjallotid() {
            return Crsdurationsubjallotid;
        }

        public void setCrsdurationsubjallotid(int crsdurationsubjallotid) {
            Crsdurationsubjallotid = crsdurationsubjallotid;
        }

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
         * Boolean accessors drop the Is prefix of their fields: isLiveClass and setLiveClass read
         * and write IsLiveClass, as isPublish and setPublish do for IsPublish.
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
            this.AddDate = addDate;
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
            this.VideoURL = videoURL;
        }


        public boolean isPublish() {
            return IsPublish;
        }

        public void setPublish(boolean publish) {
            this.IsPublish = publish;
        }

        /**
         * The topic ID is exposed under the DailyTopicID name while the backing field is TopicID;
         * both accessors touch that single field.
         */
        public int getDailyTopicID() {
            return TopicID;
        }

        public void setDailyTopicID(int dailyTopicID) {
            this.TopicID = dailyTopicID;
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
            this.Name = name;
        }

}
