/*
 * Holds one student's search-result details as read-only fields: name, mobile, code, numeric
 * person ID, photo, status, designation, course, departments, branch and enrollment.
 * Package-private getters expose each value to other classes in this package.
 */
package in.ac.solnotix.emp.student;

class Student {
    private final String Name;
    private final String Mobile;
    private final String Code;
    private final int PersonID;
    private final String Photo;
    private final String Status;
    private final String  Designation;
    private final String  Course;
    private final String  Departments;
    private final String  Branch;
    private final String Enrollment;

    String getEnrollment() {
        return Enrollment;
    }

    /**
     * Every field is final and this is the only constructor, so an instance built here has an
     * empty string in each text field and 0 as its person ID, never null.
     */
    Student()
    {
        Name = "";
        Mobile = "";
        Code = "";
        PersonID = 0;
        Photo = "";
        Status= "";
        Designation= "";
        Course= "";
        Departments= "";
        Branch= "";
        Enrollment = "";
    }

    String getStatus() {
        return Status;
    }

    String getDesignation() {
        return Designation;
    }

    String getCourse() {
        return Course;
    }

    String getDepartments() {
        return Departments;
    }

    String getBranch() {
        return Branch;
    }

    String getName() {
        return Name;
    }

    String getCode() {
        return Code;
    }

    int getPersonID() {
        return PersonID;
    }

    String getImage() {
        return Photo;
    }

    String getMobile() {
        return Mobile;
    }
}
