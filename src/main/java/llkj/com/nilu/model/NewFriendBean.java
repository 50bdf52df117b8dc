/*
 * Holds a status code, a message and a list of FriendlistBean entries. Each entry holds both an id
 * and a friend_id, plus name, logo and ask_friend; nothing in the class relates the two ids.
 */
package llkj.com.nilu.model;

import java.util.List;

public class NewFriendBean {

    private int state;
    private String message;
    private List<FriendlistBean> friendlist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<FriendlistBean> getFriendlist() {
        return friendlist;
    }

    public static class FriendlistBean {

        private String id;
        private String friend_id;
        private String name;
        private String logo;
        /**
         * Kept as text, so any test the caller makes against it is a string comparison.
         */
        private String ask_friend;

        public String getId() {
            return id;
        }

        public String getFriend_id() {
            return friend_id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getAsk_friend() {
            return ask_friend;
        }
    }
}
