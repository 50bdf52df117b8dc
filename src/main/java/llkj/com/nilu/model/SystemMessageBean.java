/*
 * Holds a parsed system-message response: a numeric state, a message and a list of entries, each
 * with id, title, content, add time, picture and user id as strings. Apart from expend, the fields
 * have no setters, so only reflection, such as Gson in GsonUtil, can fill them.
 */
package llkj.com.nilu.model;

import java.util.List;

public class SystemMessageBean {

    private int state;
    private String message;
    private List<XtxxlistBean> xtxxlist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<XtxxlistBean> getXtxxlist() {
        return xtxxlist;
    }

    public static class XtxxlistBean {

        private String id;
        private String title;
        private String content;
        private String addtime;
        private String pic;
        private String user_id;
        /**
         * Defaults to false and is the only field with a setter, so each entry can be flagged on
         * the client after parsing.
         */
        private boolean expend;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getPic() {
            return pic;
        }

        public String getUser_id() {
            return user_id;
        }

        public boolean isExpend() {
            return expend;
        }

        public void setExpend(boolean expend) {
            this.expend = expend;
        }
    }
}
