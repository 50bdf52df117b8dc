/*
 * Minimal holder of just a status code and a message, both read-only.
 */
package llkj.com.nilu.model;

public class FormalBean {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
