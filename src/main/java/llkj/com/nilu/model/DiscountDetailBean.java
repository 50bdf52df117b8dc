/*
 * Holds a status code, a message and a list of MxlistBean entries, each with six strings including
 * type, status and addtime. Nothing in the class writes these fields, so any that were not filled
 * in return null from their getters.
 */
package llkj.com.nilu.model;

import java.util.List;

public class DiscountDetailBean {

    private int state;
    private String message;
    private List<MxlistBean> mxlist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<MxlistBean> getMxlist() {
        return mxlist;
    }

    public static class MxlistBean {

        private String type;
        /**
         * jifen and jine also come as text, so any totals need parsing by the caller.
         */
        private String jifen;
        private String jine;
        private String name;
        private String status;
        private String addtime;

        public String getType() {
            return type;
        }

        public String getJifen() {
            return jifen;
        }

        public String getJine() {
            return jine;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
