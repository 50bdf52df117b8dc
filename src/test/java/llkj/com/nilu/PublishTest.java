/*
 * Walks the three publish screens (find, instant activity, crowdfunding) through each validation
 * refusal to a submission, then checks what the in-process server stored and that the new item
 * appears in its list screen. Each missing field is probed with refused, which taps the right
 * title button and reads the latest toast. Child screens such as address, insurance, identity
 * check and tiers are started from the intent the parent launched, and their result intent is fed
 * back to the parent with receiveResult. camera, gallery and pickDate answer the photo dialog and
 * the date popup without real hardware.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import application.MyApplication;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import llkj.com.nilu.bean.SaveMusicVedioBean;
import llkj.com.nilu.homepage.AllJiShiActivity;
import llkj.com.nilu.homepage.AllZhongChouActivity;
import llkj.com.nilu.homepage.FindDetailActivity;
import llkj.com.nilu.homepage.FindListActivity;
import llkj.com.nilu.homepage.JiShiDetailActivity;
import llkj.com.nilu.model.ZhongChouLevelBean;
import llkj.com.nilu.publish.ChoiceAddressActivity;
import llkj.com.nilu.publish.InsuranceActivity;
import llkj.com.nilu.publish.PublishFindActivity;
import llkj.com.nilu.publish.PublishJiShiActivity;
import llkj.com.nilu.publish.PublishZhongChouActivity;
import llkj.com.nilu.publish.ZhongChouCheckActivity;
import llkj.com.nilu.publish.ZhongChouLevelActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import widget.WheelView;

public class PublishTest extends NiluTest {

    /** 发现: 没有标题、没有内容都不让发; 文字、拍照和相册的图、录音一起发出, 出现在发现列表里 */
    @Test
    public void publishesAFindThatShowsInTheList() throws Exception {
        Map<String, Object> user = login("13900000001");
        ActivityController<PublishFindActivity> controller = Robolectric.buildActivity(PublishFindActivity.class).setup();
        PublishFindActivity find = controller.get();
        // The title is checked before the content, so with both empty the title message comes
        // first.
        refused(find, "请输入发现标题");
        type(find, R.id.et_title, "黄山日出");
        refused(find, "请至少上传一项发现内容");

        // The recording is stored on the server first, so the id carried by the bean resolves to
        // this clip, whose url the find later stores as music.
        Map<String, Object> clip = server.store.insert("record", "kind", "record", "user_id", user.get("id"), "name", "山谷的风",
                "user", "阿鹿", "url", server.origin() + "/upload/wind.mp3");
        SaveMusicVedioBean bean = new SaveMusicVedioBean();
        bean.setName("山谷的风");
        bean.setId((String) clip.get("id"));
        // Posted sticky under the evenbus_save_music tag; the stop, restart and resume cycle below
        // brings the screen back to the front before any text is typed.
        org.simple.eventbus.EventBus.getDefault().postSticky(bean, "evenbus_save_music");
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        type(find, R.id.et_content, "山顶看日出");
        click(find, R.id.iv_add_content);
        camera(find);
        // Each inserted image leaves a [local]n[/local] marker in the content, numbered from 0 in
        // insertion order: the camera photo is 0 and the gallery photo is 1.
        waitFor(() -> text(find, R.id.et_content).contains("[local]0[/local]"));
        click(find, R.id.iv_add_content);
        gallery(find);
        waitFor(() -> text(find, R.id.et_content).contains("[local]1[/local]"));
        click(find, R.id.tv_right);
        waitFor(find::isFinishing);

        Map<String, Object> fx = server.store.first("fx", "user_id", user.get("id"));
        Intent detail = next(find);
        assertEquals(FindDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(fx.get("id"), detail.getStringExtra("find_id"));
        List<?> pics = (List<?>) fx.get("pic");
        assertEquals(2, pics.size());
        // After upload, the content holds an image tag whose src is the second uploaded picture's
        // URL.
        assertTrue(((String) fx.get("content")).contains("src='" + pics.get(1) + "'"));
        assertEquals(clip.get("url"), fx.get("music"));
        assertEquals("山谷的风", fx.get("record_name"));
        assertEquals("山顶看日出", fx.get("bewrite"));
        View row = firstRow(start(FindListActivity.class), R.id.lv_action);
        assertEquals("黄山日出", text(row, R.id.tv_find_title));

        // the closed screen no longer takes events
        controller.destroy();
        bean.setName("海边的浪");
        org.simple.eventbus.EventBus.getDefault().post(bean, "evenbus_save_music");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("山谷的风", text(find, R.id.tv_music_title));
    }

    /** 即时活动: 每一步缺的都被拒; 封面、地址和详细地址、三个日期、保险、收费金额、描述填齐后提交, 出现在即时活动列表里 */
    @Test
    public void publishesAnInstantActivityThatShowsInTheList() throws Exception {
        login("13900000002");
        // ChoiceAddressActivity shows these sp values as the current position, and they end up as
        // the activity's stored coordinates.
        MyApplication.getInstance().sp.put("lat", "30.25");
        MyApplication.getInstance().sp.put("lon", "120.16");
        PublishJiShiActivity js = start(PublishJiShiActivity.class);
        refused(js, "请填写活动名称");
        type(js, R.id.et_action_name, "西湖夜跑");
        refused(js, "请添加缩略图");
        click(js, R.id.iv_add_pic);
        camera(js);
        // The refusals follow the form: name, thumbnail, quota, address, three dates, then
        // description; each step fills just enough to reach the next message.
        refused(js, "活动名额不得少于1人");
        type(js, R.id.et_limit_count, "20");
        refused(js, "请填写活动地址");

        click(js, R.id.rl_action_address);
        Intent choose = next(js);
        ChoiceAddressActivity address = start(ChoiceAddressActivity.class, choose);
        assertEquals("当前位置: 30.25, 120.16", text(address, R.id.tv_location));
        refused(address, "请输入活动地址");
        type(address, R.id.et_address, "西湖断桥");
        click(address, R.id.tv_right);
        // The address screen's result is handed to the publisher as the answer to the very intent
        // it started.
        shadowOf(js).receiveResult(choose, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertEquals("西湖断桥", text(js, R.id.et_action_address));
        type(js, R.id.et_detail_address, "北山街口");

        refused(js, "请选择活动报名日期");
        pickDate(js, R.id.rl_publish_date, 0);
        refused(js, "请选择报名截止日期");
        pickDate(js, R.id.rl_end_date, 0);
        refused(js, "请选择活动开始日期");
        pickDate(js, R.id.rl_start_date, 0);
        refused(js, "请输入活动描述");

        click(js, R.id.rl_instance);
        Intent pick = next(js);
        InsuranceActivity insurance = start(InsuranceActivity.class, pick);
        ListView lv = (ListView) insurance.findViewById(R.id.lv_insurance);
        waitFor(() -> lv.getCount() == 3);
        // populateItems builds the list's child views so that getChildAt(1), the second of the
        // three insurances, can be ticked.
        shadowOf(lv).populateItems();
        lv.getChildAt(1).findViewById(R.id.iv_check).performClick();
        click(insurance, R.id.tv_right);
        shadowOf(js).receiveResult(pick, Activity.RESULT_OK, shadowOf(insurance).getResultIntent());
        assertEquals("户外运动险", text(js, R.id.tv_insurance_name));
        click(js, R.id.rl_mzsm);
        assertTrue(next(js).getStringExtra("agreement").endsWith("homepage/mzsm&type=1"));

        type(js, R.id.et_content, "沿湖慢跑五公里");
        type(js, R.id.et_publish_name, "夜跑社");
        // With the pay box ticked, the entered money is part of the submission; the stored money
        // becomes 30.
        click(js, R.id.iv_check_ispay);
        type(js, R.id.et_action_money, "30");
        click(js, R.id.tv_right);
        waitForToast("即时活动已提交审核，请耐心等待");
        Map<String, Object> hd = server.store.first("hd", "type", "2");
        assertEquals(Arrays.asList(server.store.first("bx", "name", "户外运动险").get("id")), hd.get("safe"));
        // The stored address is the chosen address followed by the detail address; lon and lat
        // come from sp, and limitnum from the quota field.
        assertEquals(Arrays.asList("西湖断桥北山街口", "120.16", "30.25", "20", "30"),
                Arrays.asList(hd.get("address"), hd.get("lon"), hd.get("lat"), hd.get("limitnum"), hd.get("money")));
        AllJiShiActivity all = start(AllJiShiActivity.class, new Intent().putExtra("action_type", "2"));
        View row = firstRow(all, R.id.lv_journey);
        assertEquals("西湖夜跑", text(row, R.id.tv_action_title));
        ((ListView) all.findViewById(R.id.lv_journey)).performItemClick(row, 0, 0);
        JiShiDetailActivity detail = start(JiShiDetailActivity.class, next(all));
        waitFor(() -> "夜跑社".equals(text(detail, R.id.tv_action_publisher)));

        // 没有网络, 保险列表是空的: 完成只是返回
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        InsuranceActivity offline = start(InsuranceActivity.class);
        click(offline, R.id.tv_right);
        assertTrue(offline.isFinishing());
    }

    /** 众筹: 封面、地址、日期、限额内的金额、身份验证、档次, 缺的都被拒; 提交后出现在众筹列表里, 额度随之减少 */
    @Test
    public void publishesACrowdfundingProjectThatShowsInTheList() throws Exception {
        login("13900000003");
        PublishZhongChouActivity zc = start(PublishZhongChouActivity.class);
        // The limit is read from the server after start; this new user may raise at most 10000.
        waitFor(() -> text(zc, R.id.tv_limit_money).equals("您现在最多可以众筹10000元"));
        refused(zc, "请上传图片");
        AdapterView<?> grid = (AdapterView<?>) zc.findViewById(R.id.gv_pic);
        // Clicking grid position 0 opens the photo dialog; after one camera photo the grid's
        // adapter counts 2 items.
        grid.performItemClick(null, 0, 0);
        camera(zc);
        assertEquals(2, grid.getAdapter().getCount());
        type(zc, R.id.et_action_name, "乡村图书馆");
        click(zc, R.id.rl_action_address);
        // The address result is built by hand with address, lon and lat extras instead of running
        // the address screen.
        shadowOf(zc).receiveResult(next(zc), Activity.RESULT_OK,
                new Intent().putExtra("address", "大理").putExtra("lon", "100.2").putExtra("lat", "25.6"));
        pickDate(zc, R.id.rl_publish_date, 0);
        // The three date rows get today, one year ahead and two years ahead; the end date, one
        // year ahead, is what the stored enddate is checked against.
        pickDate(zc, R.id.rl_end_date, 1);
        pickDate(zc, R.id.rl_action_date, 2);
        // 20000 is over the 10000 limit and refused; 3000 passes and later lowers the limit to
        // 10000 − 3000 = 7000.
        type(zc, R.id.et_zhongchou_money, "20000");
        refused(zc, "请输入的众筹金额已超出限额");
        type(zc, R.id.et_zhongchou_money, "3000");
        refused(zc, "请填写众筹验证");

        click(zc, R.id.rl_action_check);
        Intent checking = next(zc);
        ZhongChouCheckActivity check = start(ZhongChouCheckActivity.class, checking);
        refused(check, "请上传正反面身份证照片");
        click(check, R.id.rl_indentity1);
        camera(check);
        // The delete icon turning visible marks each side's photo as taken in: the front comes
        // from the camera, the back from the gallery.
        waitFor(() -> check.findViewById(R.id.iv_delete_zheng).getVisibility() == View.VISIBLE);
        click(check, R.id.rl_indentity2);
        gallery(check);
        waitFor(() -> check.findViewById(R.id.iv_delete_fan).getVisibility() == View.VISIBLE);
        click(check, R.id.tv_right);
        shadowOf(zc).receiveResult(checking, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        refused(zc, "请输入活动描述");
        type(zc, R.id.et_content, "为山村小学建一座图书馆");
        // This toast is waited for rather than read at once, because the tier message comes only
        // after asynchronous work.
        click(zc, R.id.tv_right);
        waitForToast("请填写众筹档次");

        click(zc, R.id.rl_action_level);
        Intent levels = next(zc);
        ZhongChouLevelActivity level = start(ZhongChouLevelActivity.class, levels);
        tier(level, 0, "100", "明信片一张");
        click(level, R.id.tv_add_level);
        refused(level, "请输入众筹档次2的内容");
        tier(level, 1, "500", "铭牌留名");
        click(level, R.id.tv_right);
        shadowOf(zc).receiveResult(levels, Activity.RESULT_OK, shadowOf(level).getResultIntent());
        ZhongChouLevelBean full = new ZhongChouLevelBean();
        full.setMoney("100");
        full.setReplay("明信片一张");
        // A level screen opened with six tiers hides the add button.
        Intent six = new Intent().putExtra("level", new ArrayList<>(Collections.nCopies(6, full)));
        assertEquals(View.GONE, start(ZhongChouLevelActivity.class, six).findViewById(R.id.tv_add_level).getVisibility());
        click(zc, R.id.tv_right);
        waitForToast("众筹活动已提交审核，请耐心等待");

        Map<String, Object> hd = server.store.first("hd", "type", "1");
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        // money1 is the first tier's money and repay2 the second tier's reward, so both tiers
        // reached the server; enddate is today plus one year, formatted yyyy-MM-dd.
        assertEquals(Arrays.asList("3000", "100", "铭牌留名", "大理", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime())),
                Arrays.asList(hd.get("money"), hd.get("money1"), hd.get("repay2"), hd.get("address"), hd.get("enddate")));
        assertEquals(1, ((List<?>) hd.get("pic")).size());
        assertTrue(((String) hd.get("cardphoto2")).startsWith(server.origin() + "/upload/"));
        View row = firstRow(start(AllZhongChouActivity.class, new Intent().putExtra("action_type", "1")), R.id.lv_journey);
        assertEquals("乡村图书馆", text(row, R.id.tv_action_title));
        PublishZhongChouActivity again = start(PublishZhongChouActivity.class);
        waitFor(() -> text(again, R.id.tv_limit_money).equals("您现在最多可以众筹7000元"));
    }

    /**
     * Reads the toast right after the click, so it suits only checks that answer synchronously.
     */
    private static void refused(Activity a, String message) {
        click(a, R.id.tv_right);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** 相机的结果: extras "data" 里是拍的图 */
    private void camera(Activity a) {
        // Answers the request the activity started after the camera choice with a 40×30 bitmap in
        // the data extra.
        dialogButton(R.id.tv_take_photo);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    /** 相册的结果: data 是一张图片文件 */
    private void gallery(Activity a) throws Exception {
        dialogButton(R.id.tv_pictures);
        // The picked image is a real PNG temp file, returned as a file Uri in the result's data.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** 日期滚轮: 今天往后 years 年, 点确定 */
    private static void pickDate(Activity a, int row, int years) {
        click(a, row);
        // Reads the latest popup the application showed, so this must come straight after the row
        // click.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView year = (WheelView) pop.findViewById(R.id.wheel_year);
        year.setSelection(year.getSelectedItemPosition() + years);
        pop.findViewById(R.id.sure_btn).performClick();
    }

    private static void tier(Activity level, int i, String money, String repay) {
        // Tier i is the i-th child of ll_levels, and each child holds its own money and reward
        // fields.
        View row = ((LinearLayout) level.findViewById(R.id.ll_levels)).getChildAt(i);
        ((EditText) row.findViewById(R.id.et_zhongchou_money)).setText(money);
        ((EditText) row.findViewById(R.id.et_feedback_content)).setText(repay);
    }

    /** 列表页面取到数据后的第一行 */
    private View firstRow(Activity list, int listId) {
        ListView lv = (ListView) list.findViewById(listId);
        // The list loads from the server, so the row is read only once the adapter holds at least
        // one item.
        waitFor(() -> count(lv) > 0);
        return row(lv, 0);
    }
}
