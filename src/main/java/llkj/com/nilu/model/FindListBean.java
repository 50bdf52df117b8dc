/*
 * Holds a status code, a message and a list of FindBean entries. Each entry carries author data,
 * counters as strings, music fields and a list of pic strings. Only friend has a setter, so it is
 * the one field a caller can change on an existing entry; the rest keep what was filled in.
 */
package llkj.com.nilu.model;

import java.util.List;

public class FindListBean {

    private int state;
    private String message;
    private List<FindBean> fxlblist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<FindBean> getFxlblist() {
        return fxlblist;
    }

    public static class FindBean {

        private String id;
        private String user_id;
        private String userlogo;
        private String username;
        private String usertype;
        private String name;
        private String bewrite;
        private String addtime;
        private String scnum;
        private String zfnum;
        private String dznum;
        private String plnum;
        private String dianzan;
        private String shoucang;
        private String friend;
        private String music;
        private String musicname;
        private String author;
        /**
         * Because pic is a list, an entry can have no, one or several pictures; it is null if
         * nothing filled it.
         */
        private List<String> pic;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUserlogo() {
            return userlogo;
        }

        public String getUsername() {
            return username;
        }

        public String getUsertype() {
            return usertype;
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

        public String getDianzan() {
            return dianzan;
        }

        public String getShoucang() {
            return shoucang;
        }

        public String getFriend() {
            return friend;
        }

        /**
         * Overwrites friend in place. Every holder of this entry object sees the new value,
         * because the list holds references to entries, not copies.
         */
        public void setFriend(String friend) {
            this.friend = friend;
        }

        public String getMusic() {
            return music;
        }

        public String getMusicname() {
            return musicname;
        }

        public String getAuthor() {
            return author;
        }

        /**
         * Returns the stored list, not a copy, so edits made through it change the entry.
         */
        public List<String> getPic() {
            return pic;
        }
    }
}
