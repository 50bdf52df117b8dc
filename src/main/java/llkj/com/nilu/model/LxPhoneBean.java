/*
 * Holds a status code, a message and a list whose entries each hold a single phone string.
 */
package llkj.com.nilu.model;

import java.util.List;

public class LxPhoneBean {

    private int state;
    private String message;
    private List<PhonelistBean> phonelist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the list as stored, which is null when none was filled in.
     */
    public List<PhonelistBean> getPhonelist() {
        return phonelist;
    }

    public static class PhonelistBean {

        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
