/*
 * Holds a status code, a message, profile strings and three tag lists. UsertagBean, TagBean and
 * Tag1Bean each hold one tag string and are otherwise identical, but they are unrelated types. A
 * List<TagBean> therefore cannot be passed where a List<Tag1Bean> is expected, and merging the
 * lists means copying the tag strings.
 */
package llkj.com.nilu.model;

import java.util.List;

public class PersonBean {

    private int state;
    private String message;
    private String name;
    private String logo;
    private String pic;
    private String gender;
    private String birthday;
    private String bewrite;
    /**
     * Each of the three tag lists stays null when not filled, independently of the others.
     */
    private List<UsertagBean> usertag;
    private List<TagBean> tag;
    private List<Tag1Bean> tag1;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPic() {
        return pic;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBewrite() {
        return bewrite;
    }

    public List<UsertagBean> getUsertag() {
        return usertag;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public List<Tag1Bean> getTag1() {
        return tag1;
    }

    public static class UsertagBean {

        private String tag;

        public String getTag() {
            return tag;
        }
    }

    public static class TagBean {

        private String tag;

        public String getTag() {
            return tag;
        }
    }

    public static class Tag1Bean {

        private String tag;

        public String getTag() {
            return tag;
        }
    }
}
