/*
 * Plain holder of nine string profile values with a getter for each. There are no setters and no
 * constructor, so callers assign the public fields directly, and any field not assigned stays
 * null.
 */
package unnamed;

/** A licence holder's profile, as LicenceDbHelper.insertProfile stores it in profile_detail. */
public class LicenceUser {

    /**
     * Getters return these as stored, with no checking.
     */
    public String firstName, lastName, displayName, email, password, contactNumber, securityQuestion, answer, birthDate;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public String getAnswer() {
        return answer;
    }

    public String getBirthDate() {
        return birthDate;
    }
}
