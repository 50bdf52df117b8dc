/*
 * Holds a parsed user-profile response: state and message, string profile fields, a list of tag
 * strings, and two lists of the shared UserActionBean entry type. Nothing here has a setter, so
 * the object is read-only once reflection-based parsing such as Gson has filled it.
 */
package llkj.com.nilu.model;

import java.util.List;

public class UserInfoBean {

    private int state;
    private String message;
    private String user_id;
    private String user_logo;
    private String name;
    private String bewrite;
    private String birthday;
    private String addtime;
    private String gender;
    private String type;
    private String friend;
    /**
     * The list fields have no initializer, so a key absent from the parsed text leaves them null
     * rather than empty; callers check for null before iterating.
     */
    private List<String> tag;
    /**
     * fxlblist and hdlblist use the same entry type, so rows from either list can be shown by the
     * same code.
     */
    private List<UserActionBean> fxlblist;
    private List<UserActionBean> hdlblist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public String getName() {
        return name;
    }

    public String getBewrite() {
        return bewrite;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getGender() {
        return gender;
    }

    public String getType() {
        return type;
    }

    public String getFriend() {
        return friend;
    }

    public List<String> getTag() {
        return tag;
    }

    public List<UserActionBean> getFxlblist() {
        return fxlblist;
    }

    public List<UserActionBean> getHdlblist() {
        return hdlblist;
    }

    public static class UserActionBean {

        private String id;
        private String type;
        private String name;
        private String pic;
        private String addtime;
        /**
         * money and cjnum arrive as Strings; a caller doing arithmetic must parse them and handle
         * null or non-numeric values.
         */
        private String money;
        private String cjnum;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getMoney() {
            return money;
        }

        public String getCjnum() {
            return cjnum;
        }
    }
}
