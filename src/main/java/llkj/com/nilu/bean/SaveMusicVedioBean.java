/*
 * Mutable holder of five string fields, name, user, path, url and id, each with a getter and
 * setter and each null until set.
 */
package llkj.com.nilu.bean;

public class SaveMusicVedioBean {

    private String name;
    private String user;
    private String path;
    private String url;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
