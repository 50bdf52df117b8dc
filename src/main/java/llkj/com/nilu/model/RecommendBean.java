/*
 * Holds a status code, a message and a list of TjlistBean entries, each with id, title, content,
 * music, author, addtime and logo strings, all read-only once filled.
 */
package llkj.com.nilu.model;

import java.util.List;

public class RecommendBean {

    private int state;
    private String message;
    private List<TjlistBean> tjlist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<TjlistBean> getTjlist() {
        return tjlist;
    }

    public static class TjlistBean {

        private String id;
        private String title;
        private String content;
        /**
         * Here music is only a string. Unlike MusicListBean.MusicBean there is no play flag, so
         * any playback state must be held elsewhere.
         */
        private String music;
        private String author;
        private String addtime;
        private String logo;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getMusic() {
            return music;
        }

        public String getAuthor() {
            return author;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getLogo() {
            return logo;
        }
    }
}
