/*
 * Holds one money and replay string pair. It has plain Serializable accessors with no parsing or
 * checks, so either value may be null.
 */
package llkj.com.nilu.model;

import java.io.Serializable;

public class ZhongChouLevelBean implements Serializable{

    private String money;
    private String replay;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }
}
