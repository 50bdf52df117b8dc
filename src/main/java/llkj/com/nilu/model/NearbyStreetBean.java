/*
 * Holds a status code, a message and a list of FjlistBean entries, each with id, name, logo,
 * distance, gender and red strings, all read-only.
 */
package llkj.com.nilu.model;

import java.util.List;

public class NearbyStreetBean {

    private int state;
    private String message;
    private List<FjlistBean> fjlist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<FjlistBean> getFjlist() {
        return fjlist;
    }

    public static class FjlistBean {

        private String id;
        private String name;
        private String logo;
        /**
         * The distance is text, so sorting entries by it needs parsing; in text order "10" comes
         * before "9".
         */
        private String distance;
        private String gender;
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

        public String getDistance() {
            return distance;
        }

        public String getGender() {
            return gender;
        }

        public String getRed() {
            return red;
        }
    }
}
