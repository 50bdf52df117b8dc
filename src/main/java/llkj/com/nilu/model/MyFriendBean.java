/*
 * Holds a status code, a message and three lists. friend_list uses FriendListBean, which is keyed
 * by id and carries a friend string. friendlist and hylblist both use FriendlistBean1, which is
 * keyed by friend_id and carries bewrite. Lists that were filled are non-null and the rest stay
 * null, so callers must check the one they read.
 */
package llkj.com.nilu.model;

import java.util.List;

public class MyFriendBean {

    private int state;
    private String message;
    private List<FriendListBean> friend_list;
    private List<FriendlistBean1> friendlist;
    /**
     * Uses the same element type as friendlist, but it is a separate list.
     */
    private List<FriendlistBean1> hylblist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<FriendListBean> getFriend_list() {
        return friend_list;
    }

    public List<FriendlistBean1> getFriendlist() {
        return friendlist;
    }

    public List<FriendlistBean1> getHylblist() {
        return hylblist;
    }

    /**
     * This type holds id, whereas FriendlistBean1 holds friend_id, so code that moves entries
     * between the two types has to map one field to the other.
     */
    public static class FriendListBean {

        private String id;
        private String name;
        private String logo;
        private String gender;
        private String friend;
        private String red;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getGender() {
            return gender;
        }

        public String getFriend() {
            return friend;
        }

        public String getRed() {
            return red;
        }
    }

    public static class FriendlistBean1 {

        private String friend_id;
        private String name;
        private String bewrite;
        private String logo;
        private String gender;
        private String red;

        public String getFriend_id() {
            return friend_id;
        }

        public String getName() {
            return name;
        }

        public String getBewrite() {
            return bewrite;
        }

        public String getLogo() {
            return logo;
        }

        public String getGender() {
            return gender;
        }

        public String getRed() {
            return red;
        }
    }
}
