/*
 * Request body that holds only a phone number, which is filled in through the setter after
 * construction.
 */
package pk.com.renrovio.uwatch.networkhelper.requests;

public class ForgetPassword {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
