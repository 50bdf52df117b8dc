/*
 * Edits a list of crowdfunding tiers, each a row with an amount and a feedback text, and returns
 * them as ZhongChouLevelBean objects. Rows live both in the llLevels container and in
 * levesViewList, which must stay in the same order because titles are numbered from list
 * positions. At most six rows can be added through the add button, which is hidden once six are
 * present and shown again after a deletion from six. Deleting goes through a confirmation: the row
 * is remembered in rootView, and dialogRightBtn then removes it and renumbers the rest.
 */
package llkj.com.nilu.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.ZhongChouLevelBean;

import util.StringUtil;
import util.ToastUtil;

public class ZhongChouLevelActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout llLevels;
	private LayoutInflater mInflater;
	private TextView tvAddLevel;
	/**
	 * Row views in display order, kept in step with llLevels' children; submission and renumbering
	 * iterate this list.
	 */
	private List<View> levesViewList;
	/**
	 * Row picked for deletion, set when its delete icon is tapped and used once the confirmation
	 * is accepted.
	 */
	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhong_chou_level);
		initTitle(true, true, false, false, true, R.drawable.icon_leftarrow,
				"众筹档次", -1, null, "提交");
		initView();
		initListener();
	}

	private void initView() {
		mInflater = LayoutInflater.from(this);
		llLevels = (LinearLayout) findViewById(R.id.ll_levels);
		tvAddLevel = (TextView) findViewById(R.id.tv_add_level);
		levesViewList = new ArrayList<>();
		addLevelsView();
		// Rows restored from the intent can already fill the limit, so the add button is checked
		// right after they are built.
		if (llLevels.getChildCount() >= 6) {
			tvAddLevel.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		tvAddLevel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_level:
			setLevelData("", "");
			if (llLevels.getChildCount() >= 6) {
				tvAddLevel.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void rightTitleClick() {
		super.rightTitleClick();
		ArrayList<ZhongChouLevelBean> levelList = new ArrayList<ZhongChouLevelBean>();
		// Rows are validated in order; the first row with an empty amount or feedback stops
		// submission with a toast naming its 1-based number, so no partial list is returned.
		for (int i = 0; i < levesViewList.size(); i++) {
			View levelsView = levesViewList.get(i);
			TextView tvName = (TextView) levelsView
					.findViewById(R.id.tv_level_name);
			final EditText etMoney = (EditText) levelsView
					.findViewById(R.id.et_zhongchou_money);
			etMoney.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String text = s.toString();
					// Clears a lone "0", so an amount cannot start with zero: typing 0 leaves the
					// field empty, while 10 is kept.
					if (s.toString().length() == 1 && text.equals("0")) {

						s.clear();

					}
				}
			});
			EditText etFeedback = (EditText) levelsView
					.findViewById(R.id.et_feedback_content);
			String money = etMoney.getText().toString();
			String replay = etFeedback.getText().toString();
			if (StringUtil.isEmpty(money) || StringUtil.isEmpty(replay)) {
				ToastUtil.makeLongText(this, "请输入众筹档次" + (i + 1) + "的内容");
				return;
			}
			ZhongChouLevelBean zhongChouLevelBean = new ZhongChouLevelBean();
			zhongChouLevelBean.setMoney(money);
			zhongChouLevelBean.setReplay(replay);
			levelList.add(zhongChouLevelBean);

			Log.e("Log", "众筹名字：" + tvName.getText().toString() + "；money="
					+ etMoney.getText().toString() + "；feedback="
					+ etFeedback.getText().toString());

		}
		// With no rows at all the loop adds nothing, so an empty submission is refused here.
		if (levesViewList.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("level", levelList);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastUtil.makeLongText(this, "请输入众筹档次的内容");
		}
	}

	/**
	 * 添加档次View
	 */
	private void addLevelsView() {
		@SuppressWarnings("unchecked")
		ArrayList<ZhongChouLevelBean> levelList = (ArrayList<ZhongChouLevelBean>) getIntent()
				.getSerializableExtra("level");
		if (levelList == null || levelList.size() <= 0) {
			setLevelData("", "");
		}else{
			for(int i=0;i<levelList.size();i++){
				ZhongChouLevelBean zhongChouLevelBean=levelList.get(i);
				setLevelData(zhongChouLevelBean.getMoney(), zhongChouLevelBean.getReplay());
			}
		}
	}

	private void setLevelData(String money, String feedback) {
		View levelsView = mInflater.inflate(R.layout.item_zhong_chou_level,
				null);
		// The row is added before numbering, so its title uses the new child count: adding to two
		// existing rows titles the new one with 3.
		llLevels.addView(levelsView);
		ImageView ivDelete = (ImageView) levelsView.findViewById(R.id.iv_delete);
		TextView tvName = (TextView) levelsView
				.findViewById(R.id.tv_level_name);
		tvName.setText("众筹档次" + llLevels.getChildCount());

		EditText etMoney = (EditText) levelsView
				.findViewById(R.id.et_zhongchou_money);
		etMoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (s.toString().length() == 1 && text.equals("0")) {
					
					s.clear();
					
				}
			}
		});
		// The amount is set after the watcher is attached, so a stored value of exactly "0" is
		// cleared on load.
		etMoney.setText(money);
		EditText etFeedback = (EditText) levelsView
				.findViewById(R.id.et_feedback_content);
		etFeedback.setText(feedback);
		levesViewList.add(levelsView);
		setDeleteListener(levesViewList.size(), ivDelete, levelsView);
	}

	private void setDeleteListener(final int position, View ivDelete, final View rootView) {
		ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZhongChouLevelActivity.this.rootView=rootView;
				isLogin("您要删除该众筹档次吗?", "暂不", "删除").show();
			}
		});
	}

	@Override
	protected void dialogRightBtn() {
		super.dialogRightBtn();
		deleteLevel();
	}

	private void deleteLevel() {
		// Tested before removal: going from six rows to five re-enables adding.
		if (llLevels.getChildCount() == 6) {
			tvAddLevel.setVisibility(View.VISIBLE);
		}
		levesViewList.remove(rootView);
		llLevels.removeView(rootView);

		// Titles are rewritten from list positions so numbering stays 1..n with no gap; deleting
		// row 2 of 3 turns the old row 3 into row 2.
		for (int i = 0; i < levesViewList.size(); i++) {
			View levelsView = levesViewList.get(i);
			TextView tvName = (TextView) levelsView
					.findViewById(R.id.tv_level_name);
			tvName.setText("众筹档次" + (i + 1));
		}
	}

}
