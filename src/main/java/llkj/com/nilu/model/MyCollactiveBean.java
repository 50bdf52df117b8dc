package llkj.com.nilu.model;

import java.util.List;

public class MyCollactiveBean {

    private int state;
    private String message;
    private List<HdlblistBean> hdlblist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<HdlblistBean> getHdlblist() {
        return hdlblist;
    }

    public static class HdlblistBean {

        private String id;
        private String type;
        private String name;
        private String money;
        private String addtime;
        private String pic;
        private String cjnum;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getPic() {
            return pic;
        }

        public String getCjnum() {
            return cjnum;
        }
    }
}
