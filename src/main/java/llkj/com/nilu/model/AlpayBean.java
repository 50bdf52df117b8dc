/*
 * Flat status-and-message holder with two extra strings, pay and payname, all exposed read-only.
 */
package llkj.com.nilu.model;

public class AlpayBean {

    private int state;
    private String message;
    private String pay;
    private String payname;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getPay() {
        return pay;
    }

    public String getPayname() {
        return payname;
    }
}
