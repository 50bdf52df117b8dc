/*
 * Holds one JSON response as a flat object: a message and an int state, several int counters, a
 * double jine and the strings content and gz. objectFromData is the only parsing entry point here;
 * everything else is a plain getter or setter with no checks.
 */
package llkj.com.nilu.model;

import com.google.gson.Gson;

public class JiFenBean {

    private String message;
    private int canjia;
    private String content;
    private int dianzan;
    private int fabu;
    private int jifen;
    private int pinglun;
    private int shoucang;
    private int state;
    private int zhuanfa;
    /**
     * A double, so amounts are binary floating point: a value like 0.1 is not stored exactly, and
     * sums of several amounts can drift in the last digits.
     */
    private double jine;
    private String gz;

    /**
     * Builds a new Gson on each call and fills fields by reflection, matching JSON keys to the
     * field names above, so renaming a field stops that key from being read. Keys missing from the
     * input leave ints at 0, jine at 0.0 and strings null. A null input returns null, and
     * malformed JSON throws JsonSyntaxException.
     */
    public  static JiFenBean objectFromData(String str) {

        return new Gson().fromJson(str, JiFenBean.class);
    }




    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCanjia() {
        return canjia;
    }

    public void setCanjia(int canjia) {
        this.canjia = canjia;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDianzan() {
        return dianzan;
    }

    public void setDianzan(int dianzan) {
        this.dianzan = dianzan;
    }

    public int getFabu() {
        return fabu;
    }

    public void setFabu(int fabu) {
        this.fabu = fabu;
    }

    public int getJifen() {
        return jifen;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }

    public int getPinglun() {
        return pinglun;
    }

    public void setPinglun(int pinglun) {
        this.pinglun = pinglun;
    }

    public int getShoucang() {
        return shoucang;
    }

    public void setShoucang(int shoucang) {
        this.shoucang = shoucang;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getZhuanfa() {
        return zhuanfa;
    }

    public void setZhuanfa(int zhuanfa) {
        this.zhuanfa = zhuanfa;
    }

    public double getJine() {
        return jine;
    }

    public void setJine(double jine) {
        this.jine = jine;
    }

    public void setGz(String gz) {
        this.gz = gz;
    }

    public String getGz() {
        return gz;
    }
}
