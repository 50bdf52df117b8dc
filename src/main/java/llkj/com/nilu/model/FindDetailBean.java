/*
 * Holds a status code, a message, a url and two lists, one of ContentBean entries and one of
 * FxPlListBean entries. Both inner types are read-only except for two fields of FxPlListBean,
 * dznum and dianzan. Those two have setters, so a held entry can be updated in place without
 * building a new one. Fields with no source value keep their defaults: 0 for state, and null for
 * the strings and lists.
 */
package llkj.com.nilu.model;

import java.util.List;

public class FindDetailBean {

    private int state;
    private String message;
    private String url;
    /**
     * Here content is a list, while JiShiDetailBean.content is a single object, so code shared
     * between the two classes cannot treat them alike.
     */
    private List<ContentBean> content;
    private List<FxPlListBean> fxpllist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public List<FxPlListBean> getFxpllist() {
        return fxpllist;
    }

    /**
     * Each entry carries its counters (scnum, zfnum, dznum, plnum) and its shoucang and dianzan
     * values as strings. Reading a count as a number therefore needs parsing, and Integer.parseInt
     * throws NumberFormatException on a null count.
     */
    public static class ContentBean {

        private String userid;
        private String friend;
        private String vedio;
        private String music;
        private String record_user;
        private String record_name;
        private String userlogo;
        private String name;
        private String bewrite;
        private String addtime;
        private String scnum;
        private String zfnum;
        private String dznum;
        private String plnum;
        private String shoucang;
        private String dianzan;
        private String username;
        private String usertype;

        public String getUserid() {
            return userid;
        }

        public String getFriend() {
            return friend;
        }

        public String getVedio() {
            return vedio;
        }

        public String getMusic() {
            return music;
        }

        public String getRecord_user() {
            return record_user;
        }

        public String getRecord_name() {
            return record_name;
        }

        public String getUserlogo() {
            return userlogo;
        }

        public String getName() {
            return name;
        }

        public String getBewrite() {
            return bewrite;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getScnum() {
            return scnum;
        }

        public String getZfnum() {
            return zfnum;
        }

        public String getDznum() {
            return dznum;
        }

        public String getPlnum() {
            return plnum;
        }

        public String getShoucang() {
            return shoucang;
        }

        public String getDianzan() {
            return dianzan;
        }

        public String getUsername() {
            return username;
        }

        public String getUsertype() {
            return usertype;
        }
    }

    /**
     * Unlike ContentBean, these entries carry a con_id and a user_id, and they let callers
     * overwrite dznum and dianzan.
     */
    public static class FxPlListBean {

        private String con_id;
        private String user_id;
        private String username;
        private String logo;
        private String content;
        private String addtime;
        private String dznum;
        private String dianzan;

        public String getCon_id() {
            return con_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getLogo() {
            return logo;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getDznum() {
            return dznum;
        }

        /**
         * Replaces the stored count text as given. Nothing keeps it consistent with dianzan, so a
         * caller that changes one must change the other itself.
         */
        public void setDznum(String dznum) {
            this.dznum = dznum;
        }

        public String getDianzan() {
            return dianzan;
        }

        /**
         * Like setDznum, this stores the value without checking it against dznum.
         */
        public void setDianzan(String dianzan) {
            this.dianzan = dianzan;
        }
    }
}
