/*
 * Holds one employee's details as read-only fields and hands them out through getters. Two getters
 * derive their values: gender codes are turned into words, and the department falls back from one
 * source field to another.
 */
package in.ac.solnotix.emp.employee;

//class to hold the employee details.
class Employee {

    private final String Name;
    private final String PersonID;
    private final String PrimaryMobileNo;
    private final String JobTypeName;
    private final String Gender;
    private final String EmployeeStatus;
    private final String FatherName;
    private final String EmployeeCode;
    private final String EduDepartmentName;
    private final String DesignationName;
    private final String DepartmentName;
    private final String PrimaryEmail;

    /**
     * This constructor is the only place the final fields are assigned. Each field gets an empty
     * string, except gender and the two department fields, which get null.
     */
    Employee() {
        this.Name = "";
        this.PersonID = "";
        this.PrimaryMobileNo = "";
        this.JobTypeName = "";
        this.Gender = null;
        this.EmployeeStatus = "";
        this.FatherName = "";
        this.EmployeeCode = "";
        this.EduDepartmentName = null;
        this.DesignationName = "";
        this.DepartmentName = null;
        this.PrimaryEmail = "";
    }

    String getName() {
        return Name;
    }

    String getPersonID() {
        return PersonID;
    }

    String getPrimaryMobileNo() {
        return PrimaryMobileNo;
    }

    String getJobTypeName() {
        return JobTypeName;
    }

    /**
     * Trims the code and compares it ignoring case, so " m " gives "Male" and "f" gives "Female".
     * Null or any other code, such as "X", gives null.
     */
    String getGender() {
        String gender = null;
        if (this.Gender != null) {
            if (this.Gender.trim().equalsIgnoreCase("M")) {
                gender = "Male";
            } else if (this.Gender.trim().equalsIgnoreCase("F")) {
                gender = "Female";
            }
        }
        return gender;
    }

    String getEmployeeStatus() {
        return EmployeeStatus;
    }

    String getFatherName() {
        return FatherName;
    }

    String getEmployeeCode() {
        return EmployeeCode;
    }

    /**
     * Prefers DepartmentName and falls back to EduDepartmentName. A null or whitespace-only value
     * is treated as empty. If both are empty the result is null, and the list row then shows ":
     * NA".
     */
    String getDepartment() {
        if (null != this.DepartmentName && !this.DepartmentName.trim().equalsIgnoreCase(""))
            return DepartmentName;
        if (null != this.EduDepartmentName && !this.EduDepartmentName.trim().equalsIgnoreCase(""))
            return EduDepartmentName;
        return null;
    }

    String getDesignationName() {
        return DesignationName;
    }

    String getPrimaryEmail() {
        return PrimaryEmail;
    }
}
