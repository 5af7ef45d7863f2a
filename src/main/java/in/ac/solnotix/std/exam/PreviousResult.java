/*
 * Holds one earlier examination's name, exam type, duration and course-duration allotment id as
 * strings. The values are set only through the constructor and are exposed through getters;
 * PreviousResultAdapter reads the name to label each row.
 */
package in.ac.solnotix.std.exam;

@SuppressWarnings("CanBeFinal")
class PreviousResult {

    private final String ExamTypeID, DurationExmForm, CourseDurationAllotIDExmForm, ExaminationName;

    PreviousResult(String ExaminationName, String ExamTypeID, String DurationExmForm, String CourseDurationAllotIDExmForm) {
        this.ExaminationName = ExaminationName;
        this.ExamTypeID = ExamTypeID;
        this.DurationExmForm = DurationExmForm;
        this.CourseDurationAllotIDExmForm = CourseDurationAllotIDExmForm;
    }

    String getExamTypeID() {
        return ExamTypeID;
    }

    String getDurationExmForm() {
        return DurationExmForm;
    }

    String getCourseDurationAllotIDExmForm() {
        return CourseDurationAllotIDExmForm;
    }

    String getExaminationName() {
        return ExaminationName;
    }

}
