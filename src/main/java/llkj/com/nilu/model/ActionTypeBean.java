/*
 * Holds a response's state code and message plus four lists of activity entries, named zc, js, lt
 * and list, all sharing the ActionListBean shape. There are only getters, and any list the
 * response lacks stays null.
 */
package llkj.com.nilu.model;

import java.util.List;

public class ActionTypeBean {

    private int state;
    private String message;
    private List<ActionListBean> zc;
    private List<ActionListBean> js;
    private List<ActionListBean> lt;
    private List<ActionListBean> list;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<ActionListBean> getZc() {
        return zc;
    }

    public List<ActionListBean> getJs() {
        return js;
    }

    public List<ActionListBean> getLt() {
        return lt;
    }

    public List<ActionListBean> getList() {
        return list;
    }

    /**
     * One activity entry; every field, money and zcnum included, is a string, so callers parse any
     * numbers themselves.
     */
    public static class ActionListBean {

        private String id;
        private String pic;
        private String name;
        private String enddate;
        private String money;
        private String zcnum;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getMoney() {
            return money;
        }

        public String getZcnum() {
            return zcnum;
        }
    }
}
