/*
 * Holds a status code, a message and a list of MxlistBean entries, each with id, number, title,
 * addtime, money, fenlei, order_state and a list of safe strings. This MxlistBean shares its name
 * with DiscountDetailBean.MxlistBean, but the two types are unrelated and hold different fields.
 */
package llkj.com.nilu.model;

import java.util.List;

public class MyOrderBean {

    private int state;
    private String message;
    private List<MxlistBean> mxlist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<MxlistBean> getMxlist() {
        return mxlist;
    }

    public static class MxlistBean {

        private String id;
        private String number;
        private String title;
        private String addtime;
        private String money;
        private String fenlei;
        private String order_state;
        /**
         * Here safe holds plain strings, whereas JiShiDetailBean.safe holds SaveBean objects with
         * id, name, money, price and checked.
         */
        private List<String> safe;

        public String getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getMoney() {
            return money;
        }

        public String getFenlei() {
            return fenlei;
        }

        public String getOrder_state() {
            return order_state;
        }

        public List<String> getSafe() {
            return safe;
        }
    }
}
