/*
 * Holds the distinguished-name fields for a certificate request and renders them as a
 * comma-separated X.500 subject string.
 */
package unnamed;

public class CertSubject {
   public String country;
   public String state;
   public String locality;
   public String organization;
   public String organizationalUnit;
   public String commonName;
   public String emailAddress;
   public String subjectAltName;

    public CertSubject(String country, String state, String locality, String organization, String organizationalUnit, String commonName, String emailAddress, String subjectAltName) {
        this.country = country;
        this.state = state;
        this.locality = locality;
        this.organization = organization;
        this.organizationalUnit = organizationalUnit;
        this.commonName = commonName;
        this.emailAddress = emailAddress;
        this.subjectAltName = subjectAltName;
    }
    public String toSubjectString(){
        // Fields are joined in the order C, ST, L, O, OU, CN, EMAILADDRESS with no checks, so a
        // null field appears as the text null in the subject.
        return "C=" + this.country + ", ST=" + this.state + ", L=" + this.locality +
        ", O=" + this.organization + ", OU=" + this.organizationalUnit + ", CN=" + this.commonName +
        ", EMAILADDRESS=" + this.emailAddress;
    }
}
