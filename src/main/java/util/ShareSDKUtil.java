/*
 * Shares a link through QQ, Sina Weibo, WeChat friends or WeChat Moments using ShareSDK, and
 * clears the stored accounts of those four platforms. Each share method first calls initHandler,
 * which builds one static Handler on first use. It then fills in share parameters, attaches a
 * listener and calls share. The listener callbacks put a status code in Message.arg1 and send it
 * to that handler. The handler turns the code into a toast and, on success, into a sticky EventBus
 * event.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 第三方分享工具类，分享结果通过 mhandler 提示
 */
@SuppressLint("SimpleDateFormat")
public class ShareSDKUtil {

	/**
	 * Created once by initHandler and shared by every share method; listener callbacks send
	 * messages through it, so the toast and event work runs on the thread that created it.
	 */
	public static Handler mhandler;
	/**
	 * Status codes carried in Message.arg1 from the listeners to the handler. The two WeChat codes
	 * are handled differently: WEIXINSUCESS posts the success event without a toast, and
	 * WEIXINERROR shows a toast that the client is not installed.
	 */
	public static final int SUCESS = 0;
	public static final int ERROR = 1;
	public static final int CANCEL = 2;
	public static final int WEIXINERROR = 3;
	public static final int WEIXINSUCESS = 4;

	public ShareSDKUtil() {

	}

	/**
	 * Removes the stored account of QQ, WeChat, WeChat Moments and Sina Weibo, each only when its
	 * platform reports isValid, so platforms without a valid account are left untouched.
	 */
	public static void cancleAuthorize(Context context) {

		Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
		if (qq.isValid())
			qq.removeAccount();

		Platform mWexin = ShareSDK.getPlatform(context, Wechat.NAME);
		if (mWexin.isValid())
			mWexin.removeAccount();

		Platform mWeinxfriends = ShareSDK.getPlatform(context, WechatMoments.NAME);
		if (mWeinxfriends.isValid())
			mWeinxfriends.removeAccount();

		Platform mSina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		if (mSina.isValid())
			mSina.removeAccount();
	}


	/***
	 * QQ分享
	 *
	 * @param context
	 * @param url
	 * @param picurl
	 * @param title
	 * @param content
	 */
	public static void ShareQQ(final Context context, final String url, final String picurl,
							   final String title, final String content) {
		// Runs before the listener is attached so that mhandler is non-null when a callback fires;
		// it builds the handler only on the first call.
		initHandler(context);

		QQ.ShareParams sp = new QQ.ShareParams();
		// An empty string means the value is not set, and its setter is skipped; a null argument
		// throws on equals. A title of 200 characters or more is cut to its first 180, so 250
		// characters become 180, while 199 characters stay whole.
		if (!title.equals(""))
			if (title.length() < 200)
				sp.setTitle(title);
			else
				sp.setTitle(title.substring(0, 180));
		if (!url.equals(""))
			sp.setTitleUrl(url);
		if (!picurl.equals(""))
			sp.setImageUrl(picurl);
		// Empty content falls back to the full, untruncated title, so the text is set in every
		// case.
		if (!content.equals(""))
			sp.setText(content);
		else {
			sp.setText(title);
		}

		// The site name and site URL are fixed and do not depend on the arguments.
		sp.setSite("发布分享的网站名称");
		sp.setSiteUrl("https://203.0.113.10/index.php?r=default/mehome/downloadpage");
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// Each callback maps to one status code: error to ERROR, complete to SUCESS and cancel to
		// CANCEL.
		qq.setPlatformActionListener(new PlatformActionListener() {

			// 出错
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				Message msg = mhandler.obtainMessage();
				msg.arg1 = ERROR;
				mhandler.sendMessage(msg);

			}

			// 成功
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Message msg = mhandler.obtainMessage();
				msg.arg1 = SUCESS;
				mhandler.sendMessage(msg);

			}

			// 取消
			@Override
			public void onCancel(Platform platform, int action) {
				Message msg = mhandler.obtainMessage();
				msg.arg1 = CANCEL;
				mhandler.sendMessage(msg);
			}
		});

		qq.share(sp);

	}

	/***
	 * 新浪分享
	 *
	 * @param context
	 * @param url
	 * @param title
	 */
	public static void ShareSina(final Context context, final String url, final String title) {
		initHandler(context);

		Platform.ShareParams sp = new Platform.ShareParams();
		// Title and URL are joined with no separator, e.g. title "News" and url "/p/1" give
		// "News/p/1".
		sp.setText(title + url);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.SSOSetting(true);
		// Same callback mapping as ShareQQ: ERROR, SUCESS, CANCEL.
		weibo.setPlatformActionListener(new PlatformActionListener() {

			// 出错
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				Message msg = mhandler.obtainMessage();
				msg.arg1 = ERROR;
				mhandler.sendMessage(msg);
			}

			// 成功
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Message msg = mhandler.obtainMessage();
				msg.arg1 = SUCESS;
				mhandler.sendMessage(msg);
			}

			// 取消
			@Override
			public void onCancel(Platform platform, int action) {
				Message msg = mhandler.obtainMessage();
				msg.arg1 = CANCEL;
				mhandler.sendMessage(msg);
			}
		});

		weibo.share(sp);
	}

	/***
	 * 微信分享
	 *
	 * @param context
	 * @param picurl
	 * @param url
	 * @param title
	 * @param content
	 */
	public static void ShareWEIXIN(final Context context, final String picurl, final String url,
								   final String title, final String content) {
		initHandler(context);

		Platform.ShareParams sp = new Platform.ShareParams();

		sp.setTitle(title);
		sp.setText(content);
		sp.setImageUrl(picurl);
		sp.setUrl(url);

		// Shares as a web page, so the URL set above is the target of the shared link.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable t) {
				// Matches on the exception's simple class name. Only these three names send
				// WEIXINERROR; any other error sends nothing, so no toast appears.
				String expname = t.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expname)
						|| "WechatTimelineNotSupportedException".equals(expname)
						|| "WechatFavoriteNotSupportedException".equals(expname)) {
					Message msg = mhandler.obtainMessage();
					msg.arg1 = WEIXINERROR;
					mhandler.sendMessage(msg);
				}

			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				// Success reports WEIXINSUCESS rather than SUCESS, so the handler logs it and
				// posts the event without showing a toast.
				Message msg = mhandler.obtainMessage();
				msg.arg1 = WEIXINSUCESS;
				mhandler.sendMessage(msg);

			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg = mhandler.obtainMessage();
				msg.arg1 = CANCEL;
				mhandler.sendMessage(msg);

			}
		});
		weixin.share(sp);
	}

	/***
	 * 微信朋友圈分享
	 *
	 * @param context
	 * @param picurl
	 * @param url
	 * @param title
	 * @param content
	 */
	public static void ShareWEIXINMoments(final Context context, final String picurl, final String url,
										  final String title, final String content) {
		initHandler(context);

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		sp.setImageUrl(picurl);
		sp.setUrl(url);
		// Same parameters and callback mapping as ShareWEIXIN, sent to WeChat Moments instead of
		// WeChat friends.
		sp.setShareType(Platform.SHARE_WEBPAGE);

		Platform weixinmoment = ShareSDK.getPlatform(WechatMoments.NAME);
		weixinmoment.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable t) {
				String expname = t.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expname)
						|| "WechatTimelineNotSupportedException".equals(expname)
						|| "WechatFavoriteNotSupportedException".equals(expname)) {
					Message msg = mhandler.obtainMessage();
					msg.arg1 = WEIXINERROR;
					mhandler.sendMessage(msg);
				}

			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Message msg = mhandler.obtainMessage();
				msg.arg1 = WEIXINSUCESS;
				mhandler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg = mhandler.obtainMessage();
				msg.arg1 = CANCEL;
				mhandler.sendMessage(msg);

			}
		});
		weixinmoment.share(sp);
	}

	/***
	 * 把ToastUtil提示信息摘取出来的
	 * 
	 * @param context
	 */
	public static void initHandler(final Context context) {
		// Only the first call creates the handler, so every toast uses the Context passed that
		// first time; later contexts are ignored. The no-argument Handler binds to the Looper of
		// the calling thread.
		if (mhandler == null)
			mhandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					// Dispatches on arg1; any value outside the five codes is ignored.
					switch (msg.arg1) {
					case SUCESS:

						ToastUtil.makeShortText(context, "分享成功 !");
						// A sticky post keeps the event for subscribers that register later. Both
						// success codes post the same event and tag.
						EventBus.getDefault().postSticky("share_sucess", "evenbus_share_sucess");
						break;
					case ERROR:
						ToastUtil.makeShortText(context, "抱歉分享出错了!");
						break;
					case CANCEL:
						ToastUtil.makeShortText(context, "您选择了返回!");
						break;
					case WEIXINERROR:
						ToastUtil.makeShortText(context, "您尚未安装微信客户端！");
						break;
					case WEIXINSUCESS:
						LogUtil.e("分享微信成功");
						EventBus.getDefault().postSticky("share_sucess", "evenbus_share_sucess");
						break;
					}
				}

			};
	}

}
