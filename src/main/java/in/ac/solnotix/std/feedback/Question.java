/*
 * Model of one survey question: its caption, field name, question and attempt ids, a completion
 * marker, a compulsory flag, an editable descriptive answer, and its answer options. The nested
 * Option type holds each choice's ids and texts together with checked and enabled flags, both
 * seeded from whether the choice was already answered.
 */
package in.ac.solnotix.std.feedback;

import java.util.List;

class Question{
    private final String QuestionCaption;
    private final String FieldName;
    private final int SurveyQuestionID;

    private final int SurveyAttemptQuestionID;
    private final String Completed;
    private String DescriptiveAnswer;
    private final boolean Compulsory;
    private final List<Option> options;

    Question(String questionCaption, String fieldName, int surveyQuestionID, int surveyAttemptQuestionID, String completed, String descriptiveAnswer,boolean Compulsory, List<Option> options) {
        QuestionCaption = questionCaption;
        FieldName = fieldName;
        SurveyQuestionID = surveyQuestionID;
        SurveyAttemptQuestionID = surveyAttemptQuestionID;
        Completed = completed;
        DescriptiveAnswer = descriptiveAnswer;
        this.Compulsory = Compulsory;
        // Keeps the caller's list itself, so later changes to that list show through getOptions.
        this.options = options;
    }

    boolean isCompulsory() {
        return Compulsory;
    }

    int getSurveyAttemptQuestionID() {
        return SurveyAttemptQuestionID;
    }

    /**
     * The descriptive answer is the only value of a question that can change after construction.
     */
    void setDescriptiveAnswer(String descriptiveAnswer) {
        DescriptiveAnswer = descriptiveAnswer;
    }

    String getQuestionCaption() {
        return QuestionCaption;
    }

    String getFieldName() {
        return FieldName;
    }

    int getSurveyQuestionID() {
        return SurveyQuestionID;
    }

    List<Option> getOptions() {
        return options;
    }

    String getCompleted() {
        return Completed;
    }

    String getDescriptiveAnswer() {
        return DescriptiveAnswer;
    }


     /**
      * One selectable answer. Its checked and enabled flags are mutable UI state, while its ids
      * and texts stay fixed.
      */
     static class Option {
        private final int SurveyQuestionPropertyID;
        private final int SurveyAttemptQuesOptionID;
        private final String PropertyName;
        private final String PropertyText;
        private boolean checked;
        private boolean enabled;

        Option(int surveyQuestionPropertyID, int surveyAttemptQuesOptionID, String propertyName, String propertyText) {
            SurveyQuestionPropertyID = surveyQuestionPropertyID;
            SurveyAttemptQuesOptionID = surveyAttemptQuesOptionID;
            PropertyName = propertyName;
            PropertyText = propertyText;
            // An already answered option is shown checked and locked
            checked = surveyAttemptQuesOptionID>0;
            // Options can be toggled only when the attempt id is exactly 0. For example, id 7
            // gives checked and disabled, and id -1 gives unchecked and disabled.
            enabled =surveyAttemptQuesOptionID==0;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        boolean isChecked() {
            return checked;
        }

        void setChecked(boolean checked) {
            this.checked = checked;
        }

        int getSurveyAttemptQuesOptionID() {
            return SurveyAttemptQuesOptionID;
        }

        int getSurveyQuestionPropertyID() {
            return SurveyQuestionPropertyID;
        }

        String getPropertyName() {
            return PropertyName;
        }

        String getPropertyText() {
            return PropertyText;
        }
    }

}
