/*
 * Lets the user type an event address and returns it, together with the last stored latitude and
 * longitude, as the activity result. Coordinates are read once from MyApplication's sp store under
 * "lat" and "lon", and the label shows a not-located text when lat is empty. The title bar's right
 * button confirms the choice.
 */
package llkj.com.nilu.publish;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import application.MyApplication;
import base.BaseActivity;
import llkj.com.nilu.R;
import util.StringUtil;
import util.ToastUtil;

/**
 * 选择活动地址: 输入地址, 坐标用最近一次定位
 */
public class ChoiceAddressActivity extends BaseActivity {

	private EditText etAddress;
	private String lat, lon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_address);
		initTitle(true, true, false, false, true, R.drawable.icon_leftarrow, "活动地址", -1, null, "完成");
		etAddress = (EditText) findViewById(R.id.et_address);
		lat = MyApplication.getInstance().sp.getString("lat");
		lon = MyApplication.getInstance().sp.getString("lon");
		((TextView) findViewById(R.id.tv_location)).setText(StringUtil.isEmpty(lat) ? "未定位" : "当前位置: " + lat + ", " + lon);
	}

	@Override
	protected void rightTitleClick() {
		String address = etAddress.getText().toString().trim();
		// trim runs first, so whitespace-only input is rejected. Empty lat and lon are not checked
		// and are passed on as they are.
		if (StringUtil.isEmpty(address)) {
			ToastUtil.makeLongText(this, "请输入活动地址");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("address", address);
		intent.putExtra("lon", lon);
		intent.putExtra("lat", lat);
		// The address, lon and lat extras go back to the activity that started this one for a
		// result.
		setResult(RESULT_OK, intent);
		finish();
	}
}
