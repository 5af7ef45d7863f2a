/*
 * Holds the lookup lists for an admission form, each typed as one of three nested record classes.
 * The getters hand back the stored lists as they are, so a list that was never set comes back
 * null. Nothing in this class assigns the fields.
 */
package in.ac.solnotix.emp.admission;

import java.util.List;

class AdmissionSync {
    private List<Entity> salutation, maritalStatus, occupation, cast, gender;
    private List<CourseBranch> courseBranch;
    private List<Entity> admissionType, subject, qualification, disability, belongsTo, language;
    private List<ReferenceEntity> state, city, semester, institute, disabilityPercentage;
    private List<Entity> university;

    List<CourseBranch> getCourseBranch() {
        return courseBranch;
    }

    List<Entity> getCast() {
        return cast;
    }

    List<Entity> getGender(){return gender;}

    List<Entity> getMaritalStatus(){return maritalStatus;}

    List<Entity> getUniversity(){return university;}

    List<Entity> getSalutation() {
        return salutation;
    }

    List<Entity> getQualification() {
        return qualification;
    }

    List<Entity> getSubject() {
        return subject;
    }

    List<Entity> getAdmissionType() {
        return admissionType;
    }

    List<ReferenceEntity> getState() {
        return state;
    }

    List<ReferenceEntity> getInstitute() {
        return institute;
    }

    List<Entity> getOccupation() {
        return occupation;
    }

    List<ReferenceEntity> getCity() {
        return city;
    }

    List<Entity> getBelongsTo() {
        return belongsTo;
    }

    List<Entity> getDisability() {
        return disability;
    }

    List<ReferenceEntity> getDisabilityPercentage() {
        return disabilityPercentage;
    }

    List<ReferenceEntity> getSemester() {
        return semester;
    }

    /**
     * A course and branch pair with its display name and a scholarship flag; the flag is the only
     * value here with a setter.
     */
    class CourseBranch {
        int          CourseID, BranchID;
        String         CourseBranchName;
        boolean IsScholarshipBased;

        boolean isScholarshipBased() {
            return IsScholarshipBased;
        }

        void setIsScholarshipBased(boolean isScholarshipBased) {
            this.IsScholarshipBased = isScholarshipBased;
        }

        int getCourseID() {
            return CourseID;
        }

        int getBranchID() {
            return BranchID;
        }

        String getCourseBranchName() {
            return CourseBranchName;
        }
    }

    /**
     * A lookup entry kept entirely as strings, including its ID; ReferenceID and Index may be
     * absent.
     */
    class ReferenceEntity {
        String ID, Name, ReferenceID, Index;

        String getIndex() {
            // A missing index reads as "0", so callers get a string rather than null.
            return Index == null ? "0" : Index;
        }

        String getID() {
            return ID;
        }

        String getReferenceID() {
            // A missing reference ID likewise reads as "0".
            return ReferenceID == null ? "0" :ReferenceID;
        }

        String getName() {
            return Name;
        }
    }

    /**
     * A lookup entry with an integer ID and a name; both fields are private and exposed only
     * through the getters.
     */
    class Entity {
        private int ID;
        private String Name;

        String getName() {
            return Name;
        }

        int getID() {
            return ID;
        }
    }
}
