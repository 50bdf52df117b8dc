/*
 * Holds seven string constants with distinct values, so code that receives one can tell which it
 * is by comparing strings with equals.
 */
package llkj.com.nilu.bean;

public class EvenbusBean {
    public static final String EVENBUS_BAOMING_SUCCESS = "evenbus_baoming_sucess";
    public static final String EVENBUS_SHARE_SUCESS = "evenbus_share_sucess";
    public static final String TAG_NOTIFICATION_TIEZI = "evenbus_push_sucess";
    public static final String TAG_NOTIFICATION_TUIJIAN = "evenbus_tuijian_sucess";
    public static final String EVENBUS_SAVE_MUSIC = "evenbus_save_music";
    public static final String EVENBUS_SAVE_VEDIO = "evenbus_save_vedio";
    public static final String EVENBUS_LOGIN = "evenbus_login";
}
