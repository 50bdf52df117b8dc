/*
 * Holds a status code, a message and a list of BankcardListBean entries. Unlike the other holders
 * here, the entry type can also be built directly from its four values.
 */
package llkj.com.nilu.model;

import java.util.List;

public class BankCardBean {

    private int state;
    private String message;
    private List<BankcardListBean> bankcardList;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<BankcardListBean> getBankcardList() {
        return bankcardList;
    }

    public static class BankcardListBean {

        private String bankname;
        private String bankpic;
        private String card;
        private String logo;

        /**
         * Declaring the four-argument constructor removes Java's implicit no-argument one, so this
         * empty constructor keeps no-argument creation possible.
         */
        public BankcardListBean() {
        }

        /**
         * Stores the arguments as given, without checks, so a null argument stays null.
         */
        public BankcardListBean(String bankname, String bankpic, String card, String logo) {
            this.bankname = bankname;
            this.bankpic = bankpic;
            this.card = card;
            this.logo = logo;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBankpic() {
            return bankpic;
        }

        public String getCard() {
            return card;
        }

        public String getLogo() {
            return logo;
        }
    }
}
