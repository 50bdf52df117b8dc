/*
 * Holds a status code, a message, and an id and money string at top level, plus a list of
 * InsuranceListBean entries that each carry only an id and a name.
 */
package llkj.com.nilu.model;

import java.util.List;

public class InsuranceBean {

    private int state;
    private String message;
    private String id;
    /**
     * The money value is text, so parse it before any arithmetic.
     */
    private String money;
    private List<InsuranceListBean> bxlblist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public List<InsuranceListBean> getBxlblist() {
        return bxlblist;
    }

    public static class InsuranceListBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
