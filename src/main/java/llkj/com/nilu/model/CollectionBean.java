/*
 * Holds a status code, a message and a list of SclblistBean entries, each with an id, a name and
 * an addtime string, all read-only.
 */
package llkj.com.nilu.model;

import java.util.List;

public class CollectionBean {

    private int state;
    private String message;
    private List<SclblistBean> sclblist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<SclblistBean> getSclblist() {
        return sclblist;
    }

    public static class SclblistBean {

        /**
         * Ids and times are strings, so comparing or sorting them is textual unless they are
         * parsed: "10" sorts before "9".
         */
        private String id;
        private String name;
        private String addtime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
