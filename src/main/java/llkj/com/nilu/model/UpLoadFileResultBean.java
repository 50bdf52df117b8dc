/*
 * Holds a file-upload result as read-only fields: a numeric state, a message, and url, pid and id
 * strings, filled only by reflection-based parsing such as Gson.
 */
package llkj.com.nilu.model;

public class UpLoadFileResultBean {

    private int state;
    private String message;
    private String url;
    private String pid;
    private String id;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getPid() {
        return pid;
    }

    public String getId() {
        return id;
    }
}
