/*
 * Holds a status code, a message, one PicListBean and a list of PicListBean; the same entry type
 * serves both the single field and the list entries.
 */
package llkj.com.nilu.model;

import java.util.List;

public class IndexTypeBean {

    private int state;
    private String message;
    /**
     * This is a single object despite the list-like name, and it is null when not filled.
     */
    private PicListBean piclist;
    private List<PicListBean> fxlblist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public PicListBean getPiclist() {
        return piclist;
    }

    public List<PicListBean> getFxlblist() {
        return fxlblist;
    }

    public static class PicListBean {

        private String fx;
        private String hd;
        private String id;
        private String pic;

        public String getFx() {
            return fx;
        }

        public String getHd() {
            return hd;
        }

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }
    }
}
