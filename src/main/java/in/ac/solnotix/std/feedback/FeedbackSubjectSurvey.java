/*
 * Serializable record of one survey entry: its master id, user-feedback id, name, an employee id
 * and a completion marker held as a string. All fields are fixed at construction except the
 * employee id, which setEmployeeID can replace.
 */
package in.ac.solnotix.std.feedback;

import java.io.Serializable;

class FeedbackSubjectSurvey implements Serializable {
    private final String SurveyMasterID;
    private final String UserFeedbackID;
    private final String SurveyName;
    int EmployeeID;
    private final String Completed;

    FeedbackSubjectSurvey(String surveyMasterID, String userFeedbackID, String surveyName, int employeeID, String completed) {
        SurveyMasterID = surveyMasterID;
        UserFeedbackID = userFeedbackID;
        SurveyName = surveyName;
        EmployeeID = employeeID;
        Completed = completed;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public String getCompleted() {
        return Completed;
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
}
