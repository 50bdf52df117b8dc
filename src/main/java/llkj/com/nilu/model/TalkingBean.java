/*
 * Holds a parsed response with a numeric state, a message and a list of entries, each with id,
 * mes_id, pl_content, dznum, name and addtime as strings. Every field is read-only, so only
 * reflection, such as Gson in GsonUtil, can fill them.
 */
package llkj.com.nilu.model;

import java.util.List;

public class TalkingBean {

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
        private String mes_id;
        private String pl_content;
        private String dznum;
        private String name;
        private String addtime;

        public String getId() {
            return id;
        }

        public String getMes_id() {
            return mes_id;
        }

        public String getPl_content() {
            return pl_content;
        }

        /**
         * Kept as a String, so a caller that needs a number must parse it and handle null or
         * non-numeric text.
         */
        public String getDznum() {
            return dznum;
        }

        public String getName() {
            return name;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
