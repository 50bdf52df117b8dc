/*
 * Holds a read-only id and order number, exposed through getters only.
 */
package llkj.com.nilu.bean;

public class Bean {

    private String id;
    private String order_no;

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }
}
