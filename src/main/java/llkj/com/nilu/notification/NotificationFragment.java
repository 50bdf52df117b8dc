/*
 * Hosts the messages screen: three header rows switch between a chat list, a recommendation list
 * and a system message list, which are placed as child fragments in the content_notification
 * container. Each switch runs setSelection, which hides every child that exists and then adds the
 * chosen one on first use or shows it again, so each child is created once and keeps its state
 * while hidden. setCheckTab marks the chosen row by disabling it. Incoming chat messages go to the
 * helper's notifier and refresh the chat list, and tagged event bus posts bring back red dots on
 * the other two rows.
 */
package llkj.com.nilu.notification;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.BaseFragment;

import chat.controller.DemoHelper;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import llkj.com.nilu.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NotificationFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout rlChat,rlRecommed,rlSystemNotify;
    /**
     * ivRecommedRed and ivRecRed are both looked up from iv_recommend_notify, and ivSystemRed and
     * ivSysRed from iv_system_notify, so each pair refers to one view: the tab clicks hide a dot
     * through one field and the event handlers show it through the other.
     */
    private ImageView ivRecommedRed,ivSysRed,ivRecRed,ivSystemRed;

    /**
     * Each child stays null until its tab is first opened or it is found again by tag after
     * recreation; hideFragment skips the null ones.
     */
    private SystemMessageFragment systemMessageFragment;
    private RecommendFragment recommendFragment;
    private ChatListFragment chatListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root=inflater.inflate(R.layout.fragment_notification,container,false);

        // 重建时取回恢复的标签页, 不再添加新的一份
        if (savedInstanceState != null) {
            chatListFragment = (ChatListFragment) getChildFragmentManager().findFragmentByTag("ChatListFragment");
            recommendFragment = (RecommendFragment) getChildFragmentManager().findFragmentByTag("RecommendFragment");
            systemMessageFragment = (SystemMessageFragment) getChildFragmentManager().findFragmentByTag("SystemMessageFragment");
        }

        initTitle(false, true, false, false, false, R.drawable.icon_leftarrow,
                "消息", -1, null, null);

        initView();

        initListener();

        return root;
    }

    private void initView() {

        rlChat= (RelativeLayout) root.findViewById(R.id.rl_chat);
        rlRecommed= (RelativeLayout) root.findViewById(R.id.rl_recommend);
        rlSystemNotify= (RelativeLayout) root.findViewById(R.id.rl_system_notify);

        ivRecommedRed= (ImageView) root.findViewById(R.id.iv_recommend_notify);
        ivSystemRed= (ImageView) root.findViewById(R.id.iv_system_notify);

        ivSysRed= (ImageView) root.findViewById(R.id.iv_system_notify);
        ivRecRed= (ImageView) root.findViewById(R.id.iv_recommend_notify);

        // Opens on the chat tab; after recreation chatListFragment was restored by tag, so
        // setSelection(0) shows it instead of adding a second copy, and hides any other restored
        // child.
        setCheckTab(rlChat);

        setSelection(0);
    }

    private void initListener() {
        rlChat.setOnClickListener(this);
        rlRecommed.setOnClickListener(this);
        rlSystemNotify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicking a row hides that row's red dot before switching; the chat row has no dot here.
        switch (v.getId()){

            case R.id.rl_recommend:
                ivRecommedRed.setVisibility(View.INVISIBLE);
                setCheckTab(rlRecommed);
                setSelection(1);
                break;
            case R.id.rl_chat:
                setCheckTab(rlChat);
                setSelection(0);
                break;
            case R.id.rl_system_notify:
                ivSystemRed.setVisibility(View.INVISIBLE);
                setCheckTab(rlSystemNotify);
                setSelection(2);
                break;
            default:
                break;
        }
    }


    /**
     * 环信聊天消息的监听
     * */
    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                DemoHelper.getInstance().getNotifier().onNewMsg(message);
            }
            // The list is refreshed once per batch, after every message in it has gone to the
            // notifier.
            chatListFragment.refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();

        DemoHelper sdkHelper = DemoHelper.getInstance();
        // Each time this fragment resumes, the host activity is registered with the helper before
        // the message listener is added.
        sdkHelper.pushActivity(getActivity());

        EMClient.getInstance().chatManager().addMessageListener(messageListener);

    }

    private void hideFragment(FragmentTransaction transaction) {

        if (chatListFragment != null) {
            transaction.hide(chatListFragment);
        }
        if(recommendFragment !=null){
            transaction.hide(recommendFragment);
        }
        if(systemMessageFragment != null){
            transaction.hide(systemMessageFragment);
        }

    }

    /**
     * Index 0 is the chat list, 1 recommendations and 2 system messages; any other value leaves
     * the transaction uncommitted, so nothing changes. Because every existing child is hidden
     * first, only the chosen child is visible after a commit.
     */
    private void setSelection(int index) {
        // 开启事务
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // 使用隐藏
        hideFragment(fragmentTransaction);
        switch (index) {
            case 0:
                if (chatListFragment == null) {
                    chatListFragment = new ChatListFragment();
                    // This tag string is what onCreateView looks up after recreation, so the two
                    // must stay equal; the same holds for the other two tags.
                    fragmentTransaction.add(R.id.content_notification, chatListFragment,"ChatListFragment");
                } else {
                    // 重新显示到前台
                    fragmentTransaction.show(chatListFragment);
                }
                fragmentTransaction.commit();
                break;
            case 1:
                if (recommendFragment == null) {
                    recommendFragment = new RecommendFragment();
                    fragmentTransaction.add(R.id.content_notification, recommendFragment,"RecommendFragment");
                } else {
                    // 重新显示到前台
                    fragmentTransaction.show(recommendFragment);
                }
                fragmentTransaction.commit();
                break;
            case 2:
                if (systemMessageFragment == null) {
                    systemMessageFragment = new SystemMessageFragment();
                    fragmentTransaction.add(R.id.content_notification, systemMessageFragment,"SystemMessageFragment");
                } else {
                    // 重新显示到前台
                    fragmentTransaction.show(systemMessageFragment);
                }
                fragmentTransaction.commit();
                break;
            default:
                break;
        }
    }


    /**
     * 设置选中
     *
     * @param rl
     */
    private void setCheckTab(RelativeLayout rl)

    {
        // All three rows are enabled and then the chosen one is disabled; a disabled view does not
        // fire its click listener, so tapping the current tab again does nothing.
        rlChat.setEnabled(true);
        rlRecommed.setEnabled(true);
        rlSystemNotify.setEnabled(true);
        rl.setEnabled(false);
    }


    /**
     *
     * 收到推送后显示红点
     *
     * */

    @Subscriber(tag = "evenbus_push_sucess")
    public void notifySucess(String tag) {
        // Shows the system row's dot, then removes the sticky event for this tag so the same post
        // does not show the dot again when the subscriber is registered later.
        ivSysRed.setVisibility(View.VISIBLE);
        EventBus.getDefault().removeStickyEvent(tag.getClass(), "evenbus_push_sucess");
    }

    @Subscriber(tag = "evenbus_tuijian_sucess")
    public void tuijianSucess(String tag) {
        // Same as notifySucess, for the recommendation row's dot.
        ivRecRed.setVisibility(View.VISIBLE);
        EventBus.getDefault().removeStickyEvent(tag.getClass(), "evenbus_tuijian_sucess");
    }
}
