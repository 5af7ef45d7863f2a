/*
 * Models one subject on an exam form, together with its elective groups and elective subjects, and
 * a checkbox adapter for the electives of the chosen group. A Subject stores the elective subjects
 * of all its groups in one list. getElectiveSubjects filters that list by the group at the
 * selected index, so changing the index changes what ElectiveSubjectAdapter shows. Checked flags
 * live on the model objects. The checkbox listener writes them back, clears the subject's error
 * and refreshes both this adapter and the SubjectAdapter of the outer list.
 */
package in.ac.solnotix.std.exam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Objects;

class Subject {
    private final String CrsSubjAllotCode, SubjectName, SubjectTypeName;
    private final int ExaminationSubjectAllotmentID;
    /**
     * Copies the starting checked state and never changes, so a subject that begins checked stays
     * flagged even if it is later unchecked.
     */
    private final boolean isSubjectDisable;
    private boolean isChecked;
    /**
     * Set only for a subject with no elective groups whose id string parses. For example, "105"
     * becomes 105, while "" or "abc" prints the exception and leaves the field at 0.
     */
    private int CrsDurElectiveSubjID;
    private final ArrayList<ElectiveSubject> ElectiveSubjects;
    private final ArrayList<ElectiveGroup> ElectiveGroup;
    /**
     * -1 means no group is selected; any other value is used as an index into ElectiveGroup.
     */
    private int ElectiveGroupSelectedIndex;
    /**
     * Null means no message; SubjectAdapter shows the text only when it is non-null.
     */
    private String error;

    Subject(int examinationSubjectAllotmentID, String crsDurElectiveSubjID, String crsSubjAllotCode, String subjectName, String subjectTypeName, ArrayList<ElectiveGroup> ElectiveGroup, ArrayList<ElectiveSubject> ElectiveSubjects, boolean isChecked, int ElectiveGroupSelectedIndex){
        ExaminationSubjectAllotmentID = examinationSubjectAllotmentID;
        CrsSubjAllotCode = crsSubjAllotCode;
        SubjectName = subjectName;
        SubjectTypeName = subjectTypeName;
        this.ElectiveGroup = ElectiveGroup;
        this.ElectiveSubjects = ElectiveSubjects;
        this.isChecked = isChecked;
        isSubjectDisable = isChecked;
        this.ElectiveGroupSelectedIndex = ElectiveGroupSelectedIndex;
        error = null;
        try{
            // only subjects without elective groups carry their own elective subject id
            if(ElectiveGroup.size() == 0){
                CrsDurElectiveSubjID = Integer.parseInt(crsDurElectiveSubjID);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    String getError() {
        return error;
    }

    void setError(String error) {
        this.error = error;
    }

    boolean isSubjectDisable() {
        return isSubjectDisable;
    }

    void setChecked(boolean checked) {
        isChecked = checked;
    }

    boolean isChecked() {
        return isChecked;
    }

    int getCrsDurElectiveSubjID() {
        return CrsDurElectiveSubjID;
    }

    int getElectiveGroupSelectedIndex() {
        return ElectiveGroupSelectedIndex;
    }

    /**
     * Returns null for -1. Any other value must be a valid index, or get throws.
     */
    ElectiveGroup getElectiveSelectedGroup(){
        return ElectiveGroupSelectedIndex == -1 ? null : ElectiveGroup.get(ElectiveGroupSelectedIndex);
    }

    void setElectiveGroupSelectedIndex(int ElectiveGroupSelectedIndex) {
        this.ElectiveGroupSelectedIndex = ElectiveGroupSelectedIndex;
    }


    /**
     * Builds a new list on each call, keeping items in order whose group id equals the selected
     * group's id. For example, with groups 7 and 9 and index 1 selected, subjects in groups 7, 9
     * and 9 give the last two. With no group selected the list is empty.
     */
    ArrayList<ElectiveSubject> getElectiveSubjects() {
        ArrayList<ElectiveSubject> subjects = new ArrayList<>();
        ElectiveGroup group = getElectiveSelectedGroup();
        if(group != null) {
            for(int i = 0; i < ElectiveSubjects.size(); i++){
                if(ElectiveSubjects.get(i).getElectiveSubjectGroupID() == group.getElectiveSubjectGroupID()) {
                    subjects.add(ElectiveSubjects.get(i));
                }
            }
        }
        return subjects;
    }

    ArrayList<ElectiveGroup> getElectiveGroup() {
        return ElectiveGroup;
    }

    int getExaminationSubjectAllotmentID() {
        return ExaminationSubjectAllotmentID;
    }

    String getCrsSubjAllotCode() {
        return CrsSubjAllotCode;
    }

    String getSubjectName() {
        return SubjectName;
    }

    String getSubjectTypeName() {
        return SubjectTypeName;
    }

    /**
     * A subject counts as elective when it has at least one group; SubjectAdapter uses this to
     * show or hide the elective section.
     */
    boolean isElective() {
        return ElectiveGroup.size() > 0;
    }

    /**
     * One choosable subject inside an elective group; its checked flag is the selection state the
     * checkboxes read and write.
     */
    static class ElectiveSubject {
        private final int ElectiveSubjectGroupID, ExaminationSubjectAllotmentID, CrsDurElectiveSubjID, Required;
        private boolean isChecked;
        private final String ExamSubjectCode, NAMESUB;

        ElectiveSubject(int examinationSubjectAllotmentID, int ElectiveSubjectGroupID, int CrsDurElectiveSubjID, int Required, String ExamSubjectCode, String NAMESUB, boolean isChecked) {
            ExaminationSubjectAllotmentID = examinationSubjectAllotmentID;
            this.CrsDurElectiveSubjID = CrsDurElectiveSubjID;
            this.ExamSubjectCode = ExamSubjectCode;
            this.NAMESUB = NAMESUB;
            this.Required = Required;
            this.isChecked = isChecked;
            this.ElectiveSubjectGroupID = ElectiveSubjectGroupID;
        }

        int getCrsDurElectiveSubjID() {
            return CrsDurElectiveSubjID;
        }

        int getRequired() {
            return Required;
        }

        int getElectiveSubjectGroupID() {
            return ElectiveSubjectGroupID;
        }

        void setChecked(boolean checked) {
            isChecked = checked;
        }

        boolean isChecked() {
            return isChecked;
        }

        int getExaminationSubjectAllotmentID() {
            return ExaminationSubjectAllotmentID;
        }

        String getExamSubjectCode() {
            return ExamSubjectCode;
        }

        String getNAMESUB() {
            return NAMESUB;
        }
    }

    /**
     * One elective group. Required is compared with the group's subject count in SubjectAdapter,
     * and a value of 1 makes the checkboxes behave as a single choice.
     */
    static class ElectiveGroup {
        private final int ElectiveSubjectGroupID, Required;
        private final String GroupCaption, GroupCode;
        private final boolean ShowGroupNameInOnlineForm;

        ElectiveGroup(int ElectiveSubjectGroupID, int Required, String GroupCaption, String GroupCode, boolean ShowGroupNameInOnlineForm){
            this.ElectiveSubjectGroupID = ElectiveSubjectGroupID;
            this.Required = Required;
            this.GroupCaption = GroupCaption;
            this.GroupCode = GroupCode;
            this.ShowGroupNameInOnlineForm = ShowGroupNameInOnlineForm;
        }

        int getElectiveSubjectGroupID() {
            return ElectiveSubjectGroupID;
        }

        int getRequired() {
            return Required;
        }

        String getGroupCaption() {
            return GroupCaption;
        }

        String getGroupCode() {
            return GroupCode;
        }

        boolean isShowGroupNameInOnlineForm() {
            return ShowGroupNameInOnlineForm;
        }
    }

    /**
     * Lists the selected group's elective subjects as checkboxes. getCount and getItem recompute
     * the list from the Subject on each call, so they follow a change of group.
     */
    static class ElectiveSubjectAdapter extends ArrayAdapter<ElectiveSubject> {
        private final Context context;
        private Subject subject;
        private SubjectAdapter subjectAdapter;
        private boolean enable;

        ElectiveSubjectAdapter(Context context, Subject electiveSubject, SubjectAdapter subjectAdapter) {
            // The list given to the superclass is a snapshot from construction; the overridden
            // getCount and getItem below do not use it.
            super(context, 0, electiveSubject.getElectiveSubjects());
            subject = electiveSubject;
            this.context = context;
            this.subjectAdapter = subjectAdapter;
        }
        @Override
        public int getCount() {
            return subject.getElectiveSubjects().size();
        }
        @Override
        public ElectiveSubject getItem(int position) {
            // The filtered list is rebuilt, but it holds the same ElectiveSubject objects, so
            // checking an item updates the Subject's own data.
            return subject.getElectiveSubjects().get(position);
        }
        @Override
        public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A new CheckBox is built on every call and convertView is ignored, so no listener
            // from an earlier bind is left behind.
            final CheckBox checkbox = new CheckBox(context);
            final ElectiveSubject electiveSubject = getItem(position);
            checkbox.setTag(electiveSubject);
            checkbox.setText(Objects.requireNonNull(electiveSubject).getNAMESUB());
            checkbox.setTextSize(10);
            checkbox.setChecked(electiveSubject.isChecked());
            // If the group's Required is 1, checking a box first clears every subject in the
            // group, which makes the choice single. For example, with A checked, checking B clears
            // both and then sets B. Unchecking clears nothing. The selected group is never null
            // here, because rows exist only while a group is selected.
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (checkbox.isChecked() && subject.getElectiveSelectedGroup().getRequired() == 1) {
                    for (int i = 0; i < subject.getElectiveSubjects().size(); i++) {
                        subject.getElectiveSubjects().get(i).setChecked(false);
                    }
                }
                electiveSubject.setChecked(checkbox.isChecked());
                subject.setError(null);
                // Refreshes the outer list so the cleared error disappears, and this list so boxes
                // unchecked by the single-choice rule redraw.
                subjectAdapter.notifyDataSetChanged();
                ElectiveSubjectAdapter.this.notifyDataSetChanged();
            });

            // enable is false unless setEnable(true) was called. A disabled box is forced on, and
            // because the listener is already attached, this also marks the model item checked
            // when it was unchecked.
            checkbox.setEnabled(enable);
            if (!enable) {
                checkbox.setChecked(true);
            }
            return checkbox;
        }

        void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
