/*
 * Immutable, serializable record of one subject row in the feedback list: the subject and faculty
 * names, the period, the survey identifiers, the employee and batch-allotment ids, and a status
 * code. The activity builds each one from the subject JSON, and the adapter reads it through
 * package-private getters. Being Serializable lets the whole record travel as an Intent extra to
 * the question screen.
 */
package in.ac.solnotix.std.feedback;

import java.io.Serializable;

class FeedbackSubject implements Serializable {
    private final String SubjectName;
    private final String FacultyName;
    private final int PeriodID;

    private final String SurveyMasterID;
    /**
     * Filled from the JSON key spelled "UserFeadbackID", not from a key matching this field's
     * name.
     */
    private final String UserFeedbackID;
    private final String SurveyName;
    private final int EmployeeID;
    private final int BatchAllotID;

    /**
     * The adapter shows a tick icon when this is 1 and an add icon for any other value.
     */
    private final int SurveyStatus;

    FeedbackSubject(String subjectName, String facultyName, int periodID, String surveyMasterID, String userFeedbackID, String surveyName, int employeeID, int batchAllotID, int surveyStatus) {
        SubjectName = subjectName;
        FacultyName = facultyName;
        PeriodID = periodID;
        SurveyMasterID = surveyMasterID;
        UserFeedbackID = userFeedbackID;
        SurveyName = surveyName;
        EmployeeID = employeeID;
        BatchAllotID = batchAllotID;
        SurveyStatus = surveyStatus;
    }

    int getSurveyStatus() {
        return SurveyStatus;
    }

    String getSurveyMasterID() {
        return SurveyMasterID;
    }

    String getUserFeedbackID() {
        return UserFeedbackID;
    }

    String getSurveyName() {
        return SurveyName;
    }

    int getEmployeeID() {
        return EmployeeID;
    }

    int getBatchAllotID() {
        return BatchAllotID;
    }

    int getPeriodID() {
        return PeriodID;
    }

    String getSubjectName() {
        return SubjectName;
    }

    String getFacultyName() {
        return FacultyName;
    }
}
