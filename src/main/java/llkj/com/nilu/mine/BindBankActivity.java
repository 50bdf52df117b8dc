/*
 * Form for binding a bank card: card number, holder name, phone, and a bank picked from a wheel in
 * a bottom popup. One click handler serves the form's views and the popup's two buttons. The
 * wheel's fling listener records the position in pos, and the popup's confirm button turns pos
 * into the bank name shown in tvBank. On submit, the shown name is mapped back to a one-based code
 * and POSTed with the stored user id and token, and a reply with state 1 closes the screen.
 */
package llkj.com.nilu.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import llkj.com.nilu.R;
import llkj.com.nilu.model.FormalBean;

import util.GsonUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

import widget.MyPopupWindow;
import widget.TosGallery;
import widget.WheelStringAdapter;
import widget.WheelView;

/**
 * 绑定银行卡界面
 */

public class BindBankActivity extends BaseActivity implements View.OnClickListener {
	private EditText etCard;
	private EditText etName;
	private EditText etPhone;
	private EditText etToken;
	private Button btnSure;
	private LinearLayout llBankname;
	private TextView tvToken;
	private String mPage = "1";
	private TextView tvBank;

	private MyPopupWindow select_bank_pop;
	private Button sure_btn, cancel_btn;
	private WheelView monthWV;
	/**
	 * The last wheel position seen after a fling, starting at 0. It also seeds the wheel's
	 * selection when the popup is reopened, so the previous choice is kept.
	 */
	private int pos;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bank);
		initView();
		initListener();
	}

	private void initListener() {
		llBankname.setOnClickListener(this);
		tvToken.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "绑定银行卡", -1, null, null);
		etCard = (EditText) findViewById(R.id.et_card);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etToken = (EditText) findViewById(R.id.et_phone_token);
		llBankname = (LinearLayout) findViewById(R.id.ll_bank_name);
		tvToken = (TextView) findViewById(R.id.tv_gettoken);
		btnSure = (Button) findViewById(R.id.btn_sure);
		tvBank = (TextView) findViewById(R.id.tv_name_bank);

	}

	@Override
	public void onClick(View v) {
		// The fields are read on every click, including the popup buttons, but only the submit
		// case uses them.
		String mCard = etCard.getText().toString();
		String mName = etName.getText().toString();
		String mPhone = etPhone.getText().toString();
		// The bank code comes from the displayed text: its index in BANK_NAME plus one, as a
		// string. The fourth name, index 3, gives "4". Text not in the list gives -1 and then an
		// empty code, which the submit check reports as missing.
		int bank = Arrays.asList(BANK_NAME).indexOf(tvBank.getText().toString());
		String mBank = bank < 0 ? "" : String.valueOf(bank+1);
		String mToken = etToken.getText().toString();
		switch (v.getId()) {
			case R.id.ll_bank_name://选择银行
				showSelectPop(v);

				break;
			case R.id.btn_sure:
				if (StringUtil.isEmpty(mCard)) {
					ToastUtil.makeLongText(this, "银行卡不能为空");
				} else if (StringUtil.isEmpty(mName)) {
					ToastUtil.makeLongText(this, "姓名不能为空");
				} else if (StringUtil.isEmpty(mPhone)) {
					ToastUtil.makeLongText(this, "手机号不能为空");
				} else if (StringUtil.isEmpty(mBank)) {
					ToastUtil.makeLongText(this, "银行不能为空");
				}else {
					addBankCard(mCard,mPhone,mName,mBank);
				}

				break;
			case R.id.cancel_btn:
				select_bank_pop.dismiss();
				break;
			case R.id.sure_btn:
				// The modulo keeps the index within the 13 names if the cycling wheel reports a
				// larger position; for example, 14 maps to 1.
				tvBank.setText(BANK_NAME[pos % BANK_NAME.length]);
				select_bank_pop.dismiss();
				break;
		}

	}
	private void showSelectPop(View view) {
		// A new popup and wheel are built on each tap, and mBanks is cleared before refilling so
		// entries are not duplicated.
		select_bank_pop = new MyPopupWindow(this,
				R.layout.dailog_bank_choise,
				R.style.PopupAnimation);
		select_bank_pop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		View mView = select_bank_pop.getView();
		sure_btn = (Button) mView.findViewById(R.id.sure_btn);
		cancel_btn = (Button) mView.findViewById(R.id.cancel_btn);

		sure_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);

		monthWV = (WheelView) mView.findViewById(R.id.wheel_month);
		monthWV.setOnEndFlingListener(mListener);
		monthWV.setScrollCycle(true);
		monthWV.setSoundEffectsEnabled(true);
		monthWV.setAdapter(new WheelStringAdapter(this));
		mBanks.clear();
		for (int i = 0; i < BANK_NAME.length; i++) {
			// The entry at index 12, the last of the 13 names, is created as selected and so gets
			// the blue color.
			mBanks.add(new TextInfo(i, BANK_NAME[i], i == 12));
		}
		((WheelStringAdapter) monthWV.getAdapter()).setData(mBanks);
		monthWV.setSelection(pos);
	}

	private static final String[] BANK_NAME = {
			"工商银行", "光大银行", "广发银行", "建设银行", "交通银行",
			"民生银行", "农业银行", "浦发银行", "兴业银行", "邮政银行",
			"招商银行", "中国银行" , "中信银行"
	};

	/**
	 * Item model fed to WheelStringAdapter: the position, the text, a selected flag and a color
	 * value.
	 */
	public class TextInfo {
		public int mIndex;
		public boolean mIsSelected = false;
		public String mText;
		/**
		 * Unselected items keep this resource id; selected ones replace it with Color.BLUE, an
		 * ARGB value.
		 */
		public int mColor = R.color.titlebar_background;

		public TextInfo(int index, String text, boolean isSelected) {
			mIndex = index;
			mText = text;
			mIsSelected = isSelected;
			if (mIsSelected) {
				mColor = Color.BLUE;
			}
		}
	}



	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			// Only the position is stored here; the bank name is applied when the popup's confirm
			// button is tapped.
			pos = v.getSelectedItemPosition();
			TextInfo info = null;
			if (v == monthWV) {
				info = mBanks.get(pos);
			}

		}
	};
	ArrayList<TextInfo> mBanks = new ArrayList<TextInfo>();

	/**
	 *
	 * @param card
	 * @param cardphone
	 * @param cardname
	 * @param bankcard
	 */
	private void addBankCard(String card,String cardphone,String cardname,String bankcard) {
		if (!Utils.isNetworkConnected(this)) {
			ToastUtil.makeLongText(this, "请检查您的网络状态");
		} else {
			HashMap<String, String> map = new HashMap<>();
			map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
			map.put("token", MyApplication.getInstance().sp.getString("token"));
			// bankcard carries the one-based bank code from onClick, while the card number goes in
			// card.
			map.put("bankcard",bankcard );
			map.put("cardphone",cardphone );
			map.put("cardname",cardname );
			map.put("card",card );

			AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/mehome/addbankbinding", map, this, Constant.MEHOME_ADDBANK_BINDING);
		}
	}
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		if(resultCode == Constant.MEHOME_ADDBANK_BINDING){
			FormalBean formalBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
			// On success the screen closes without setting a result; BankCardActivity refetches
			// its list on return either way.
			if (formalBean != null&&formalBean.getState()== 1) {
				finish();
			}else {
				// A reply that fails to parse is dropped without a message; any other state shows
				// the server's message.
				if (formalBean != null){
					ToastUtil.makeLongText(this, formalBean.getMessage());
				}
			}

		}
	}
}
