/*
 * Holds a status code, a message and two lists, hotlist and otherlist, whose entries each hold one
 * key string.
 */
package llkj.com.nilu.model;

import java.util.List;

public class SearchBean {

    private int state;
    private String message;
    private List<HotlistBean> hotlist;
    private List<OtherlistBean> otherlist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<HotlistBean> getHotlist() {
        return hotlist;
    }

    public List<OtherlistBean> getOtherlist() {
        return otherlist;
    }

    public static class HotlistBean {

        private String key;

        public String getKey() {
            return key;
        }
    }

    /**
     * Same shape as HotlistBean but an unrelated type, so the two lists cannot be merged without
     * copying the keys.
     */
    public static class OtherlistBean {

        private String key;

        public String getKey() {
            return key;
        }
    }
}
