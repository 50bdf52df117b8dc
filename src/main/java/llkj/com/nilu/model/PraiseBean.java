/*
 * Holds a status code, a message and a list of FxlblistBean entries with id, name, addtime and
 * dznum. This FxlblistBean is a different type from ProductBean.FxlblistBean despite the same
 * name.
 */
package llkj.com.nilu.model;

import java.util.List;

public class PraiseBean {

    private int state;
    private String message;
    private List<FxlblistBean> fxlblist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<FxlblistBean> getFxlblist() {
        return fxlblist;
    }

    public static class FxlblistBean {

        private String id;
        private String name;
        private String addtime;
        /**
         * The count is kept as text, so parse it before adding.
         */
        private String dznum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getDznum() {
            return dznum;
        }
    }
}
