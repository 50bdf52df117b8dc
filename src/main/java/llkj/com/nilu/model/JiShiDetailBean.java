/*
 * Holds a status code, a message, a url, a single ContentBean and two lists: SaveBean entries
 * under safe, and plain strings under bmList. The outer class and both inner classes implement
 * Serializable, so a whole instance can go through Java serialization, provided the lists it holds
 * are serializable too. SaveBean is the only type here with a writable field, checked, which
 * defaults to false and lets a caller mark entries. ContentBean holds a second safe list of the
 * same SaveBean type.
 */
package llkj.com.nilu.model;

import java.io.Serializable;
import java.util.List;

/**
 * For writeObject to succeed, the type of every non-transient field that is non-null must be
 * serializable; this is why the nested classes implement Serializable as well. Null fields are
 * written without trouble.
 */
public class JiShiDetailBean implements Serializable {

    private int state;
    private String message;
    private String url;
    private ContentBean content;
    /**
     * This list has the same element type as ContentBean.safe, but it is a separate list, so
     * filling or marking one does not change the other.
     */
    private List<SaveBean> safe;
    /**
     * This list holds only strings, unlike AllSignUserBean.bmList, whose entries carry a name and
     * a logo; code shared between the two cannot treat them alike.
     */
    private List<String> bmList;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public ContentBean getContent() {
        return content;
    }

    public List<SaveBean> getSafe() {
        return safe;
    }

    public List<String> getBmList() {
        return bmList;
    }

    /**
     * Dates, times, addresses, money and counts are all strings here. Parse them before comparing,
     * because text comparison places "9" after "10".
     */
    public static class ContentBean implements Serializable {

        private String name;
        private String type;
        private String username;
        private String userid;
        private String phone;
        private String xieyi;
        private String stadate;
        private String statime;
        private String enddate;
        private String fabudate;
        private String address;
        private String staaddress;
        private String endaddress;
        private String money;
        private String jfzx;
        private String cjnum;
        private String limitnum;
        private String baoming;
        private String scnum;
        private String zfnum;
        private String dznum;
        private String shoucang;
        private String dianzan;
        /**
         * A nested list of the same SaveBean type as the outer safe field, held independently of
         * it.
         */
        private List<SaveBean> safe;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getUsername() {
            return username;
        }

        public String getUserid() {
            return userid;
        }

        public String getPhone() {
            return phone;
        }

        public String getXieyi() {
            return xieyi;
        }

        public String getStadate() {
            return stadate;
        }

        public String getStatime() {
            return statime;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getFabudate() {
            return fabudate;
        }

        public String getAddress() {
            return address;
        }

        public String getStaaddress() {
            return staaddress;
        }

        public String getEndaddress() {
            return endaddress;
        }

        public String getMoney() {
            return money;
        }

        public String getJfzx() {
            return jfzx;
        }

        public String getCjnum() {
            return cjnum;
        }

        public String getLimitnum() {
            return limitnum;
        }

        public String getBaoming() {
            return baoming;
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

        public String getShoucang() {
            return shoucang;
        }

        public String getDianzan() {
            return dianzan;
        }

        public List<SaveBean> getSafe() {
            return safe;
        }
    }

    public static class SaveBean implements Serializable {

        private String id;
        private String name;
        private String money;
        private String price;
        /**
         * Starts false unless it is filled in; setChecked is the only way this class changes it.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getPrice() {
            return price;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Changes this entry in place. Because lists hold references, the change shows through
         * whichever list holds the entry.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
