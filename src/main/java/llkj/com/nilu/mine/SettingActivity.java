/*
 * Runs the settings screen. It builds the rows and a bottom share dialog, then requests a contact
 * phone number whose reply fills the contact row. All clicks go through one onClick switch. The
 * recommend toggle flips the stored "sign1" flag between "1" and "2", switches the JPush alias and
 * push on or off, and reports the change to the server. The clear-cache row and the call row share
 * one confirmation dialog, so the isphone field records which row opened it and dialogRightBtn
 * checks it to either delete cache folders or open the dialer. Server replies return through
 * onSuccessHttp, which branches on the request code.
 */
package llkj.com.nilu.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import chat.controller.DemoHelper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.utils.StorageUtils;

import http.AnsynHttpRequest;
import http.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import llkj.com.nilu.MainActivity;
import llkj.com.nilu.R;
import llkj.com.nilu.login.LoginActivity;
import llkj.com.nilu.model.FormalBean;
import llkj.com.nilu.model.LxPhoneBean;

import photoview.LookBigActivity;

import util.DialogUtil;
import util.FileUtil;
import util.GsonUtil;
import util.ShareSDKUtil;
import util.ToastUtil;
import util.Utils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlRecommend, rlBind, rlCache, rlShare, rlAboutus, rlLianXi;
    private Button btnOut;
    private TextView tvLianxi;
    private ImageView ivRecommend;
    private Dialog choseDialog;
    private TextView tvChoseCancle;
    private LinearLayout llWeibo, llCircle, llWeixin, llQQ;
    /**
     * Set just before the shared confirmation dialog is shown: true means the confirm button dials
     * the contact number, false means it clears the caches.
     */
    private boolean isphone;
    private boolean isRecommend=true;
    private String phone = "0000-00000000";
    private String mPage="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        //ShareSDK
        ShareSDK.initSDK(this);
        // initView must run first, because initListener wires the views it looks up, including the
        // buttons inside the share dialog's layout.
        initView();
        initListener();
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "设置", -1, null, null);
        rlRecommend = (RelativeLayout) findViewById(R.id.rl_recommend);
        rlBind = (RelativeLayout) findViewById(R.id.rl_bind);
        rlCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        rlShare = (RelativeLayout) findViewById(R.id.rl_share_app);
        rlAboutus = (RelativeLayout) findViewById(R.id.rl_about_us);
		rlLianXi = (RelativeLayout) findViewById(R.id.rl_lianxi);
        btnOut = (Button) findViewById(R.id.btn_out);
		tvLianxi = (TextView) findViewById(R.id.tv_lianxi);
        ivRecommend = (ImageView) findViewById(R.id.iv_recommend);
        //分享
        View choseView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        llWeibo = (LinearLayout) choseView.findViewById(R.id.ll_weibo);
        llCircle = (LinearLayout) choseView.findViewById(R.id.ll_circle);
        llWeixin = (LinearLayout) choseView.findViewById(R.id.ll_weixin);
        llQQ = (LinearLayout) choseView.findViewById(R.id.ll_qq);
        tvChoseCancle = (TextView) choseView.findViewById(R.id.btn_dialog_cancel);
        // The dialog object built here is kept and reused: the share row shows it, and every share
        // choice or cancel dismisses it.
        choseDialog = DialogUtil.showDialogBottom(SettingActivity.this, choseView);
        choseDialog.setCanceledOnTouchOutside(true);
        // The switch icon mirrors the stored flag: "1" shows it as on, and any other value shows
        // it as off.
        if (MyApplication.getInstance().sp.getString("sign1").equals("1")) {
            ivRecommend.setImageResource(R.drawable.recommend_on);
        } else {
            ivRecommend.setImageResource(R.drawable.recommend_off);
        }

    }

    private void initListener() {
        rlRecommend.setOnClickListener(this);
        rlBind.setOnClickListener(this);
        rlCache.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlAboutus.setOnClickListener(this);
		rlLianXi.setOnClickListener(this);
        btnOut.setOnClickListener(this);
        findViewById(R.id.rl_instruction).setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        llCircle.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        tvChoseCancle.setOnClickListener(this);
		// The contact-number request starts as soon as the screen is wired; its reply replaces the
		// text of the contact row.
		callphone();
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> list = new ArrayList<>();
        list.add("drawable://" + R.drawable.press1);
        list.add("drawable://" + R.drawable.press2);
        list.add("drawable://" + R.drawable.press3);
        switch (v.getId()) {
            case R.id.rl_recommend: {
                // Turning off clears the alias with an empty string, reports to the server, stores
                // "2", shows the off icon and stops push. Turning on stores "1", sets the alias to
                // the stored user id, reports, shows the on icon, then re-initialises and resumes
                // push.
                if (MyApplication.getInstance().sp.getString("sign1").equals("1")) {
                    // 调用JPush API设置Alias
					JPushInterface.setAlias(getApplicationContext(), "", new TagAliasCallback() {
						@Override
						public void gotResult(int i, String s, Set<String> set) {
							Log.i("JPush","Jpush status: "+i);
						}
					});
                    // The request is sent before "2" is stored; onSuccessHttp reads the flag only
                    // when the reply arrives, to choose its toast.
                    recommend();
                    MyApplication.getInstance().sp.put("sign1", "2");
                    ivRecommend.setImageResource(R.drawable.recommend_off);
                    JPushInterface.stopPush(this);
                } else {
                    // "1" is stored before the request so that the reply handler reads the new
                    // state.
                    MyApplication.getInstance().sp.put("sign1", "1");
                    JPushInterface.setAlias(getApplicationContext(), MyApplication.getInstance().sp.getString("user_id"), new TagAliasCallback() {
						@Override
						public void gotResult(int i, String s, Set<String> set) {
							Log.i("JPush","Jpush status: "+i);
						}
					});
                    recommend();
                    ivRecommend.setImageResource(R.drawable.recommend_on);
                    JPushInterface.init(this);
                    JPushInterface.resumePush(this);
                }
                break;
            }
            case R.id.rl_bind:
                BindActivity.start(this);
                break;
            case R.id.rl_clear_cache:
				// Marks the confirmation as a cache clear, so the dialog's right button runs the
				// deletion branch.
				isphone=false;
                isLogin("确定要清除缓存么？", "暂不", "是的").show();
                break;
            case R.id.rl_share_app:
                choseDialog.show();
                break;
            case R.id.rl_instruction:
                Intent intent = new Intent(this, LookBigActivity.class);
                intent.putStringArrayListExtra("image_list", list);
                intent.putExtra("i", 0);
                startActivity(intent);
                break;
            case R.id.rl_about_us:
                AboutUsActivity.start(this);
                break;
			case R.id.rl_lianxi:
				// The prompt shows whatever number the contact row holds now, which is the
				// server's number if that reply has arrived.
				isphone=true;
				isLogin("拨打电话 \n"+tvLianxi.getText().toString(), "取消", "拨打").show();
				break;
            case R.id.btn_out:
                // Logging out clears the login flag, opens the login screen, logs out the chat
                // helper, and closes both MainActivity and this screen so Back does not return to
                // them.
                MyApplication.getInstance().sp.put("isLogin", false);
                LoginActivity.start(this);
                DemoHelper.getInstance().logout(true, null);
                MyApplication.getInstance().finishSingleActivity(MainActivity.class);
                finish();
                break;
            case R.id.btn_dialog_cancel:
                choseDialog.dismiss();
                break;
            case R.id.ll_weibo:
                // Each share choice sends the same download page and slogan through its platform
                // helper, then closes the dialog.
                ShareSDKUtil.ShareSina(this, "https://203.0.113.10/index.php?r=default/mehome/downloadpage", "觅鹿APP热爱旅行的原创文化交流平台");
                choseDialog.dismiss();
                break;
            case R.id.ll_circle:
                ShareSDKUtil.ShareWEIXINMoments(this, "http://images.example/upload/photos/512X512.jpg", "https://203.0.113.10/index.php?r=default/mehome/downloadpage",
                        "觅鹿APP热爱旅行的原创文化交流平台", "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.ll_weixin:
                ShareSDKUtil.ShareWEIXIN(this, "http://images.example/upload/photos/512X512.jpg", "https://203.0.113.10/index.php?r=default/mehome/downloadpage",
                        "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.ll_qq:
                ShareSDKUtil.ShareQQ(this, "https://203.0.113.10/index.php?r=default/mehome/downloadpage", "http://images.example/upload/photos/512X512.jpg",
                        "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void dialogRightBtn() {
		// This is the confirm action of the dialog built by isLogin; the isphone flag chosen at
		// click time selects the branch.
		if (!isphone){
			// Sizes are added up before anything is deleted. The "eiskearth" image cache is
			// measured first; if measuring it throws, the error is only printed and that folder
			// counts as 0.
			File cacheDir = StorageUtils.getOwnCacheDirectory(this, "eiskearth");
			long fileSize=0;
			try {
				fileSize= FileUtil.getFolderSize(cacheDir);
			} catch (Exception e) {
				e.printStackTrace();
			}
			deleteDir(cacheDir);
			// The "nilu" folder is taken from external storage when it is mounted and present,
			// otherwise from the app's internal files directory.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/nilu");
				fileSize+= FileUtil.getFolderSize(file);
				FileUtil.deleteFile(file);
			} else {
				File file = new File(getApplication().getFilesDir().getAbsolutePath() + "/nilu");
				fileSize+= FileUtil.getFolderSize(file);
				FileUtil.deleteFile(file);
			}
			// The toast reports the total measured before deletion, formatted by FileUtil.
			String cacheSize= FileUtil.getFormatSize(fileSize);
			ToastUtil.makeLongText(this,"清除缓存成功"+cacheSize);
		}else{
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvLianxi.getText().toString()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
    }

    /**
     * 清除文件
     */
    private static boolean deleteDir(File dir) {
        // Deletes children depth-first and returns false at the first failure, leaving the rest in
        // place. The directory itself is deleted last, because File.delete fails on a non-empty
        // directory; a plain file is deleted directly.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 推荐
     */
    private void recommend() {
        // Sends the user id, token and page "1"; the reply reaches onSuccessHttp under
        // MEHOME_RECOMMEND. When offline only a toast appears, and the flag and push state already
        // changed by the caller stay as set.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("page", "1");
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/recommend", map, this, Constant.MEHOME_RECOMMEND);
        }
    }

	/**
	 * 联系我们
	 */
	private void callphone(){
		// Sends no credentials, only page "1"; the reply returns under LOGIN_LXPHONE.
		if (!Utils.isNetworkConnected(this)) {
			ToastUtil.makeLongText(this, "请检查您的网络状态");
		} else {
			HashMap<String, String> map = new HashMap<>();
			map.put("page", "1");
			AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/login/lxPhone", map, this, Constant.LOGIN_LXPHONE);
		}
	}

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // The base handler runs before this screen's handling.
        super.onSuccessHttp(responseInfo, resultCode);
        // On state 1 the toast wording comes from the current flag; any other state shows the
        // server's message, and an unparsable reply (null bean) is ignored.
        if (resultCode == Constant.MEHOME_RECOMMEND) {
            FormalBean formalBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (formalBean != null && formalBean.getState() == 1) {
                if (MyApplication.getInstance().sp.getString("sign1").equals("1")) {
                    ToastUtil.makeLongText(this, "设置成功");
                } else {
                    ToastUtil.makeLongText(this, "推荐已关闭");
                }
            } else if (formalBean != null) {
                ToastUtil.makeLongText(this, formalBean.getMessage());
            }
        }else if (resultCode == Constant.LOGIN_LXPHONE){
			LxPhoneBean formalBean = GsonUtil.GsonToBean(responseInfo, LxPhoneBean.class);
			if (formalBean != null && formalBean.getState() == 1) {
				// Only the first number is shown; a missing or empty list leaves the row's
				// existing text.
				if (formalBean.getPhonelist()!=null && !formalBean.getPhonelist().isEmpty()){
					tvLianxi.setText(formalBean.getPhonelist().get(0).getPhone());
				}
			} else if (formalBean != null) {
				ToastUtil.makeLongText(this, formalBean.getMessage());
			}
		}
    }
}
