/*
 * Holds a status code, a message and a list of MusicBean entries. Each entry has a name, an author
 * and a url, plus a play flag that a caller can set.
 */
package llkj.com.nilu.model;

import java.util.List;

public class MusicListBean {

    private int state;
    private String message;
    private List<MusicBean> musiclist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<MusicBean> getMusiclist() {
        return musiclist;
    }

    public static class MusicBean {

        private String name;
        private String author;
        private String url;
        /**
         * Defaults to false. Nothing here clears the flag on other entries, so keeping only one
         * entry true is up to the caller.
         */
        private boolean play;

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getUrl() {
            return url;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }
    }
}
