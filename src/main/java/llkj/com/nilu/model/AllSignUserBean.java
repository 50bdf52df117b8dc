/*
 * Holds a status code, a message and a list of entries that each carry a name and a logo string;
 * the fields are only read here, never written.
 */
package llkj.com.nilu.model;

import java.util.List;

public class AllSignUserBean {

    private int state;
    private String message;
    private List<BmListBean> bmList;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null, not an empty list, when nothing filled the list, so callers must check before
     * iterating.
     */
    public List<BmListBean> getBmList() {
        return bmList;
    }

    public static class BmListBean {

        private String name;
        private String logo;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
