/*
 * Downloads an APK from a given URL on a background thread, shows its progress in an ongoing
 * notification with id 1000, and opens the package installer when the download is done. The
 * constructor stores the context and URL and calls createNotification, which posts the
 * notification and starts the thread. The thread writes the shared fields progress and
 * fileSavePath and sends what-codes to handler. The handler runs on the thread that built the
 * object, where it updates the notification or starts the install.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import llkj.com.nilu.R;

/**
 * 后台升级应用程序服务类
 * 
 * 
 */
public class UpdateVersionService
{

	/** 安装包下载地址 */
	private String urlapk;

	/**
	 * Codes carried in Message.what from the download thread to handler.
	 */
	private static final int DOWN_FINISH = 0;
	private static final int DOWN = 1;
	private static final int DOWN_ERROR = 2;

	/**
	 * Written by the download thread and read by handler on DOWN_FINISH to locate the APK;
	 * progress is likewise written there and read on DOWN.
	 */
	private String fileSavePath;
	private int progress;
	public static boolean cancelUpdate = false;

	private Context context;

	private Notification notification;
	private NotificationCompat.Builder builder;
	private NotificationManager notificationManager;
	/**
	 * The name is fixed, so each download overwrites the previous file.
	 */
	private String apkName = "nilu.apk"; // 下载保存的文件名

	/**
	 * 自定义构造器，来接收传递过来的参数
	 * 
	 * @param mContext
	 * @param url
	 *            安装包下载地址
	 */
	public UpdateVersionService(Context mContext, String url)
	{
		this.context = mContext;
		urlapk = url;
		// Called last, so constructing the object starts the download at once.
		createNotification();
	}

	/*** 自动安装下载的apk文件 */
	private void installAPK(File file)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 如果用intent启动活动是非活动的上下文,要用到
		i.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);

	}

	/**
	 * 创建通知
	 */
	public void createNotification()
	{
		builder = new NotificationCompat.Builder(context);
		builder.setContentTitle("正在下载：" + "觅鹿" + "");
		builder.setSmallIcon(R.drawable.ic_launcher);
		// Ongoing and not auto-cancel, so the user cannot dismiss the notification during the
		// download.
		builder.setAutoCancel(false).setOngoing(true);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1000, builder.build());// 发送通知
		// 开始下载
		new downloadApkThread().start();
	}

	/**
	 * Field initializers run before the constructor body, so handler already exists when
	 * createNotification starts the thread.
	 */
	private Handler handler = new Handler()
	{

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			case DOWN:// 正在下载

				// 每滑动5%通知一次
				if (progress % 5 == 0)
				{
					// Updates only at multiples of 5. Progress is read when the message is
					// handled, not when it is sent, so a jump such as 3 to 6 skips that step.
					builder.setProgress(100, progress, false).setContentText(progress + "%");
					notificationManager.notify(1000, builder.build());
				}
				break;

			case DOWN_ERROR:// 下载失败
				notification = builder.setContentTitle("觅鹿").setContentText("下载失败").build();
				// Assigning flags replaces all of them, dropping the ongoing flag, so the failure
				// notice can be dismissed.
				notification.flags = Notification.FLAG_AUTO_CANCEL; // 跟
				// setAutoCancel(true)
				// 作用一样
				notificationManager.notify(1000, notification);// 发送通知
				break;

			case DOWN_FINISH:// 下载完成
				File apkfile = new File(fileSavePath, apkName);
				// The progress notification is cancelled and the installer is launched only if the
				// file exists.
				if (apkfile.exists())
				{
					notificationManager.cancel(1000);

					installAPK(apkfile);
				}

				break;

			}
		}
	};

	/**
	 * 下载Apk
	 */
	public class downloadApkThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			// When external storage is not mounted, nothing is downloaded and no message is sent.
			try
			{
				// 判断SD卡是否已挂载
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					// 获得应用目录
					fileSavePath = Utils.getAppDir(context);
					URL url = new URL(urlapk);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// A read that stalls for more than 5 seconds throws an IOException, which is
					// reported as DOWN_ERROR.
					conn.setReadTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File file = new File(fileSavePath);
					// 判断文件目录是否存在
					if (!file.exists())
					{
						file.mkdirs();
					}
					File apkFile = new File(fileSavePath, apkName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					while (true)
					{
						int numread = is.read(buf);
						if (numread == -1)
						{
							break;
						}
						fos.write(buf, 0, numread);
						// Float division avoids integer truncation to 0: with a length of 2048,
						// the first 1024 bytes give a progress of 50.
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// Sends one DOWN message per chunk read, each up to 1024 bytes.
						Message mess = handler.obtainMessage(DOWN);
						handler.sendMessage(mess);
					}
					fos.close();
					is.close();
					// 下载完成
					Message message = handler.obtainMessage(DOWN_FINISH);
					handler.sendMessage(message);
				}

			}
			catch (MalformedURLException e)
			{
				// Both kinds of failure send DOWN_ERROR, which turns the notification into a
				// failure notice.
				Message message = handler.obtainMessage(DOWN_ERROR);
				handler.sendMessage(message);
				e.printStackTrace();
			}
			catch (IOException e)
			{
				Message message = handler.obtainMessage(DOWN_ERROR);
				handler.sendMessage(message);
				e.printStackTrace();

			}
		}
	};
}
