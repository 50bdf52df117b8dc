/*
 * Holds a response with a state code, a message, a version string and about text, exposed only
 * through getters.
 */
package llkj.com.nilu.model;

public class AboutMeBean {

    private int state;
    private String message;
    private String version;
    private String about;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getVersion() {
        return version;
    }

    public String getAbout() {
        return about;
    }
}
