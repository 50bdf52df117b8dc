/*
 * Shows the user's bound bank cards in a list and lets them add or unbind cards. The card list is
 * fetched asynchronously. Each successful reply replaces mData with the server's cards plus one
 * locally built entry at the end, which acts as the add row. Tapping that last row opens
 * BindBankActivity for a result, and returning from it refetches the list. Unbinding passes
 * through the adapter callback, a confirmation dialog and the base class's right-button hook, with
 * mCurrentPosition carrying the chosen row between those steps.
 */
package llkj.com.nilu.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.BankCardAdapter;
import llkj.com.nilu.model.BankCardBean;
import llkj.com.nilu.model.FormalBean;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 我的银行卡
 */
public class BankCardActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, BankCardAdapter.BankCardListener {
    private ListView lv_traindata;
    private TextView tv_right;
    private String mPage = "1";
    /**
     * Request code that ties the return from BindBankActivity to a list refresh.
     */
    private static final int REQUEST_BANK_BIND = 1;
    private BankCardAdapter cardAdapter;
    private List<BankCardBean.BankcardListBean> mData;
    private RelativeLayout rlBank;
    /**
     * The row chosen for unbinding. It is set when the dialog opens and read both when the request
     * is sent and when its success reply removes the row.
     */
    private int mCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        initView();
        initData();

    }

    private void initView() {
        initTitle(true, true, false, false, true, R.drawable.icon_leftarrow, "我的银行卡", -1, null, "");
        tv_right = (TextView) findViewById(R.id.tv_right);
        lv_traindata = (ListView) findViewById(R.id.lv_traindata);

    }

    private void initData() {
        mData = new ArrayList<>();
        cardAdapter = new BankCardAdapter(this, this);
        lv_traindata.setAdapter(cardAdapter);
        bindingCardList();
        // The fetch above is asynchronous, so this shows the still-empty list; rows appear once
        // onSuccessHttp refills mData.
        cardAdapter.notificatinData(mData);
        lv_traindata.setOnItemClickListener(this);
        lv_traindata.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so it has no effect here.
                return false;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last row, the add entry appended after each fetch, opens the bind screen;
        // tapping a card row does nothing.
        if (position == mData.size() - 1) {
            Intent intent = new Intent(this, BindBankActivity.class);
            startActivityForResult(intent, REQUEST_BANK_BIND);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The list is refetched whatever resultCode says, so a cancelled bind also triggers a
            // reload.
            case REQUEST_BANK_BIND:
                bindingCardList();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取已绑定的银行卡列表
     */
    private void bindingCardList() {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/bindingcardlist", map, this, Constant.MEHOME_BINDING_CARD_LIST);
        }

    }

    /**
     * 解绑银行卡
     */
    private void delBindingCard(String card) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("card", card);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/mehome/delbankbinding", map, this, Constant.MEHOME_DELBANK_BINDING);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_BINDING_CARD_LIST) {
            BankCardBean bankCardBean = GsonUtil.GsonToBean(responseInfo, BankCardBean.class);
            if (bankCardBean != null && bankCardBean.getState() == 1) {
                // A null card list leaves the current rows unchanged. Otherwise the rows are
                // replaced and the add entry is appended again, so it stays last: three cards from
                // the server give four rows, and tapping position 3 opens the bind screen.
                if (bankCardBean.getBankcardList() != null) {
                    mData.clear();
                    mData.addAll(bankCardBean.getBankcardList());
                    BankCardBean.BankcardListBean bean = new BankCardBean.BankcardListBean("邮政储蓄", "drawable://" + R.drawable.bank_add_logo, "**** **** **** 5486",
                            "drawable://" + R.drawable.bank_card_add_bg);
                    mData.add(bean);
                    cardAdapter.notificatinData(mData);
                }
            } else {
                if (bankCardBean != null) {
                    ToastUtil.makeLongText(this, bankCardBean.getMessage());
                }
            }

        } else if (resultCode == Constant.MEHOME_DELBANK_BINDING) {
            FormalBean formalBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (formalBean != null && formalBean.getState() == 1) {

                // On success the row is removed locally instead of refetching, so the add entry
                // keeps its place at the end.
                mData.remove(mCurrentPosition);
                cardAdapter.notificatinData(mData);
                ToastUtil.makeLongText(this, "解除成功");
            } else {
                if (formalBean != null) {
                    ToastUtil.makeLongText(this, formalBean.getMessage());
                }
            }
        }
    }

    @Override
    protected void dialogRightBtn() {
        // Sends the card of the row recorded when the dialog was opened; the row leaves the list
        // only when the server confirms.
        delBindingCard(mData.get(mCurrentPosition).getCard());
        super.dialogRightBtn();
    }

    @Override
    public void delBankCardListener(final int position, final TextView tv) {
        BankCardBean.BankcardListBean bean = mData.get(position);
        // The adapter hands over each row's unbind text view, and this listener captures that
        // row's position so the later confirmation knows which card to send.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLogin(
                        "是否解绑银行卡\n系统将删除用户银行卡信息",
                        "取消", "解绑").show();
                // This is set right after show() but before any dialog button can be tapped, so
                // dialogRightBtn sees this row.
                mCurrentPosition = position;
            }
        });
    }
}
