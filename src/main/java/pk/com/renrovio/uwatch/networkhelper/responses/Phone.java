/*
 * Phone number with the label shown for it, used inside white-list requests and responses.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

public class Phone {

    // The relation shown for the number
    private String phonename;
    private String phonenumber;

    /**
     * Number-only form; phonename stays null.
     */
    public Phone(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public Phone(String phonename, String phonenumber) {
        this.phonename = phonename;
        this.phonenumber = phonenumber;
    }

    public String getPhoneName() {
        return phonename;
    }

    public String getPhoneNumber() {
        return phonenumber;
    }
}
