/*
 * Holds one detail response as a Serializable object graph: an int state, a message, a url and
 * three lists, of ContentBean rows, FxPlListBean rows and plain strings. Both row types are inner
 * (non-static) classes, so each instance carries a hidden reference to its enclosing
 * ZhongChouDetailBean. When that reference is set, Java serialization of a row also writes the
 * enclosing object. Every accessor is a plain get or set with no copying, parsing or null checks,
 * and every field except state is a String or a List.
 */
package llkj.com.nilu.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and copies serialized before the change then fail to deserialize
 * with InvalidClassException.
 */
public class ZhongChouDetailBean implements Serializable{

    /**
     * A primitive int, so an absent value reads as 0 rather than null; a missing state cannot be
     * told apart from an explicit 0.
     */
    private int state;
    private String message;
    private String url;
    /**
     * None of the three lists is initialised here, so each can be null. Each getter returns the
     * stored reference itself, so adding to or clearing a getter's result changes this bean.
     */
    private List<ContentBean> content;
    private List<FxPlListBean> zcpllist;
    /**
     * Holds plain strings, unlike content and zcpllist, whose elements are the inner row classes
     * below.
     */
    private List<String> bmList;

    public List<String> getBmList() {
        return bmList;
    }

    public void setBmList(List<String> bmList) {
        this.bmList = bmList;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public List<FxPlListBean> getZcpllist() {
        return zcpllist;
    }

    public void setZcpllist(List<FxPlListBean> zcpllist) {
        this.zcpllist = zcpllist;
    }

    /**
     * Inner class: code outside this file needs an enclosing instance to create one (outer.new
     * ContentBean()). The implicit outer reference is part of its serialized form, so every row in
     * the list keeps its whole parent reachable.
     */
    public class ContentBean implements Serializable {

        private String id;
        private String userid;
        private String baoming;
        private String jfzx;
        private String name;
        private String username;
        private String userlogo;
        /**
         * money1 to money6 and repay1 to repay6 are separate String fields, not a list. A seventh
         * pair would need new fields and accessors, and code that walks them must call each
         * numbered getter in turn. Being Strings, any arithmetic needs an explicit parse, which
         * fails on null or non-numeric text.
         */
        private String money1;
        private String money2;
        private String money3;
        private String money4;
        private String money5;
        private String money6;
        private String repay1;
        private String repay2;
        private String repay3;
        private String repay4;
        private String repay5;
        private String repay6;
        /**
         * enddate and endday are stored independently; nothing here keeps them consistent with
         * each other.
         */
        private String enddate;
        private String endday;
        /**
         * nowmoney and downmoney are Strings as well. Compared as text they sort lexically, so "9"
         * comes after "10" unless both are parsed as numbers first.
         */
        private String nowmoney;
        private String address;
        private String downmoney;
        private String biaoqian;
        /**
         * zfnum, scnum, plnum and dznum are Strings like the rest; nothing here keeps them in step
         * with shoucang or dianzan.
         */
        private String zfnum;
        private String scnum;
        private String plnum;
        private String dznum;
        private String shoucang;
        private String dianzan;
        private String actdate;
        /**
         * May be null or empty; getPic hands back the stored list itself, not a copy.
         */
        private List<String> pic;
        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getBaoming() {
            return baoming;
        }

        public void setBaoming(String baoming) {
            this.baoming = baoming;
        }

        public String getJfzx() {
            return jfzx;
        }

        public void setJfzx(String jfzx) {
            this.jfzx = jfzx;
        }


        public String getMoney1() {
            return money1;
        }

        public void setMoney1(String money1) {
            this.money1 = money1;
        }

        public String getRepay1() {
            return repay1;
        }

        public void setRepay1(String repay1) {
            this.repay1 = repay1;
        }

        public String getMoney2() {
            return money2;
        }

        public void setMoney2(String money2) {
            this.money2 = money2;
        }

        public String getRepay2() {
            return repay2;
        }

        public void setRepay2(String repay2) {
            this.repay2 = repay2;
        }

        public String getMoney3() {
            return money3;
        }

        public void setMoney3(String money3) {
            this.money3 = money3;
        }

        public String getRepay3() {
            return repay3;
        }

        public void setRepay3(String repay3) {
            this.repay3 = repay3;
        }

        public String getMoney4() {
            return money4;
        }

        public void setMoney4(String money4) {
            this.money4 = money4;
        }

        public String getRepay4() {
            return repay4;
        }

        public void setRepay4(String repay4) {
            this.repay4 = repay4;
        }

        public String getMoney5() {
            return money5;
        }

        public void setMoney5(String money5) {
            this.money5 = money5;
        }

        public String getRepay5() {
            return repay5;
        }

        public void setRepay5(String repay5) {
            this.repay5 = repay5;
        }

        public String getMoney6() {
            return money6;
        }

        public void setMoney6(String money6) {
            this.money6 = money6;
        }

        public String getRepay6() {
            return repay6;
        }

        public void setRepay6(String repay6) {
            this.repay6 = repay6;
        }

        public String getEndday() {
            return endday;
        }

        public void setEndday(String endday) {
            this.endday = endday;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }


        public String getNowmoney() {
            return nowmoney;
        }

        public void setNowmoney(String nowmoney) {
            this.nowmoney = nowmoney;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getDownmoney() {
            return downmoney;
        }

        public void setDownmoney(String downmoney) {
            this.downmoney = downmoney;
        }

        public String getBiaoqian() {
            return biaoqian;
        }

        public void setBiaoqian(String biaoqian) {
            this.biaoqian = biaoqian;
        }


        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public String getDianzan() {
            return dianzan;
        }

        public void setDianzan(String dianzan) {
            this.dianzan = dianzan;
        }

        public String getShoucang() {
            return shoucang;
        }

        public void setShoucang(String shoucang) {
            this.shoucang = shoucang;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getZfnum() {
            return zfnum;
        }

        public void setZfnum(String zfnum) {
            this.zfnum = zfnum;
        }

        public String getScnum() {
            return scnum;
        }

        public void setScnum(String scnum) {
            this.scnum = scnum;
        }

        public String getPlnum() {
            return plnum;
        }

        public void setPlnum(String plnum) {
            this.plnum = plnum;
        }

        public String getDznum() {
            return dznum;
        }

        public void setDznum(String dznum) {
            this.dznum = dznum;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserlogo() {
            return userlogo;
        }

        public void setUserlogo(String userlogo) {
            this.userlogo = userlogo;
        }


        /**
         * Declared below the accessors, but it is an ordinary instance field; where a field is
         * declared has no effect on Java serialization.
         */
        private String usertype;

        public String getUsertype() {
            return usertype;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
        }

        public String getActdate() {
            return actdate;
        }

        public void setActdate(String actdate) {
            this.actdate = actdate;
        }
    }

    /**
     * Also an inner class, with the same hidden outer reference as ContentBean. user_id and con_id
     * keep their underscores in both the field and the accessor names, so a mapper keyed on field
     * names sees exactly user_id and con_id.
     */
    public class FxPlListBean implements Serializable{

        private String id;
        private String username;
        private String user_id;
        private String con_id;
        private String addtime;
        private String content;
        private String logo;
        /**
         * dznum and dianzan are separate String fields, set and read independently.
         */
        private String dznum;
        private String dianzan;
        public String getDianzan() {
            return dianzan;
        }

        public void setDianzan(String dianzan) {
            this.dianzan = dianzan;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getDznum() {
            return dznum;
        }

        public void setDznum(String dznum) {
            this.dznum = dznum;
        }


        public String getCon_id() {
            return con_id;
        }

        public void setCon_id(String con_id) {
            this.con_id = con_id;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
