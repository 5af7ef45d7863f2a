package in.ac.solnotix.std.feedback;

/**
 * A survey from the FeedbackSubjectSurvey reply: its id, name and code.
 */
class SurveyMaster {
    private final int SurveyMasterID;
    private final String SurveyName;
    private final String SurveyCode;

    SurveyMaster(int surveyMasterID, String surveyName, String surveyCode) {
        SurveyMasterID = surveyMasterID;
        SurveyName = surveyName;
        SurveyCode = surveyCode;
    }

    int getSurveyMasterID() {
        return SurveyMasterID;
    }

    String getSurveyName() {
        return SurveyName;
    }
}
