/*
 * Shows a splash image that fades from half to full opacity over three seconds, then opens the
 * next screen. onCreate either closes at once or sets the layout, restarts push when the stored
 * sign1 value is "1", builds the animation in initView and starts it. initView has to run before
 * startAnimation because it is what creates alphaAnimation. The animation's end callback calls
 * redirectTo, which reads the stored isFirstOpen and isLogin flags to pick the guide, login or
 * main screen.
 */
package llkj.com.nilu.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import application.MyApplication;

import base.BaseActivity;

import cn.jpush.android.api.JPushInterface;

import llkj.com.nilu.MainActivity;
import llkj.com.nilu.R;

public class WelcomActivity extends BaseActivity {

    private AlphaAnimation alphaAnimation;
    private LinearInterpolator lin;
    private ImageView iv_bg;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        /*任务被带到前台时直接结束,不再显示启动页*/
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_welcom);
            iv_bg = (ImageView) findViewById(R.id.iv_bg);
            if (MyApplication.getInstance().sp.getString("sign1").equals("1")) {
                JPushInterface.init(WelcomActivity.this);
                JPushInterface.resumePush(this);
            }
            initView();
            if (alphaAnimation != null) {
                iv_bg.startAnimation(alphaAnimation);
            }
        }


    }

    private void initView() {

        //渐变展示启动屏
        alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        // With a linear interpolator, opacity rises evenly from 0.5 to 1.0, about 0.1 every 600
        // ms.
        alphaAnimation.setDuration(3000);
        // Keeps the image at full opacity after the fade ends, so it does not snap back to its
        // start state before the next screen opens.
        alphaAnimation.setFillAfter(true);
        lin = new LinearInterpolator();
        alphaAnimation.setInterpolator(lin);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation waits for the animation to end, so the splash always stays up for the
                // full three seconds.
                redirectTo();
            }

        });
    }

    /**
     * 根据是否首次打开和登录状态跳转
     */
    private void redirectTo() {
        // isFirstOpen false leads to the guide page; true leads to the main screen when isLogin is
        // true, otherwise to the login screen.
        if (MyApplication.getInstance().sp.getBoolean("isFirstOpen")) {
            if (MyApplication.getInstance().sp.getBoolean("isLogin")) {
                Intent intent = new Intent(this,
                        MainActivity.class);
                startActivity(intent);
            }else {
                LoginActivity.start(WelcomActivity.this);
            }
        } else {
            Intent intent = new Intent(this, GuidePageActivity.class);
            startActivity(intent);
        }
        // Finishing here keeps Back on the next screen from returning to the splash.
        finish();
    }

}
