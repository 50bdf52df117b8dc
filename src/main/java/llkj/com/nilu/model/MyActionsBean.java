/*
 * Holds a status code, a message and a list whose entry type extends ActionsBean.HdlblistBean and
 * adds nothing, so its entries expose the same getters. MyCollactiveBean extends this class
 * unchanged.
 */
package llkj.com.nilu.model;

import java.util.List;

public class MyActionsBean {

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

    /** 与活动列表的条目同一结构 */
    public static class HdlblistBean extends ActionsBean.HdlblistBean {
    }
}
