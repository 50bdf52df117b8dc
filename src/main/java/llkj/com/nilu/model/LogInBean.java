/*
 * Flat read-only holder of a status code and a message plus eleven strings, among them id, name
 * and token.
 */
package llkj.com.nilu.model;

public class LogInBean {

    private int state;
    private String message;
    private String id;
    private String name;
    /**
     * The token is only stored and returned here; nothing in the class checks it or expires it.
     */
    private String token;
    private String logo;
    private String pic;
    private String gender;
    private String birthday;
    private String bewrite;
    /**
     * Here type is a string, while ActionsBean.type is an int, so the two are not interchangeable.
     */
    private String type;
    private String hdphone;
    private String sign1;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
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

    public String getType() {
        return type;
    }

    public String getHdphone() {
        return hdphone;
    }

    public String getSign1() {
        return sign1;
    }
}
