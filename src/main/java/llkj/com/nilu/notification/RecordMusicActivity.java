/*
 * Records microphone audio to an MP3 file of at most 90 seconds, then asks whether to keep it. A
 * click starts or stops recording; startRecordVoice opens a new file under the app's voice folder
 * and runs a timer thread that adds 0.2 s every 200 ms and posts ticks to mHandler on the main
 * thread. mRecordState is shared by the click handler, the timer thread and the handler: leaving
 * RECORD_ING ends the timer loop, and a RECORD_NO message stops the recorder and either offers the
 * save dialog or resets the label.
 */
package llkj.com.nilu.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.util.UUID;

import llkj.com.nilu.R;

import util.StringUtil;
import util.Utils;

/**
 *
 * 录制音乐
 * */

public class RecordMusicActivity extends BaseActivity
        implements View.OnClickListener{

    private TextView tvProgressTime,tvStartRecord;
    private ProgressBar pbTime;

    /**
     * These three values serve both as recording states and as message codes for mHandler, where
     * RECORD_ING means a timer tick and RECORD_NO means recording has ended.
     */
    private static final int RECORD_NO = 10;// 不在录音
    private static final int RECORD_ING = 11;// 正在录音
    private static final int RECORD_ED = 12;// 完成录音

    private int mRecordState = RECORD_NO;
    private static final int MAX_TIME = 90;// 最长录制时间，单位秒，0为无时间限制
    private static final int MIN_TIME = 1;// 最短录制时间，单位秒，0为无时间限制，建议设为1
    /**
     * Elapsed seconds, written by the timer thread and read on the main thread; reset to 0 at each
     * start.
     */
    private float mRecordTime;
    private String PATH="";

    private MP3Recorder mp3Recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_music);

        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow,
                "录音", -1, null, null);

        initView();

    }

    private void initView() {

        tvProgressTime= (TextView) findViewById(R.id.tv_start_time);
        pbTime= (ProgressBar) findViewById(R.id.pb_music_long);
        pbTime.setMax(MAX_TIME);

        tvStartRecord= (TextView) findViewById(R.id.tv_start_music);

        PATH=Utils.getAppDir(this)+"/voice/";

        tvStartRecord.setOnClickListener(this);
    }

    @Override
    protected void dialogRightBtn() {
        super.dialogRightBtn();

        tvStartRecord.setText("开始录制");

        // Only a non-empty path to an existing file is handed to SaveMusicActivity, after which
        // this screen finishes; otherwise the screen stays with its label reset.
        File file=new File(mRecordPath);
        Log.e("Log","=====music-path===="+mRecordPath+";;file="+file.length());
        if(!StringUtil.isEmpty(mRecordPath) && file.exists()) {
            Intent intent = new Intent(RecordMusicActivity.this, SaveMusicActivity.class);
            intent.putExtra("file_path", mRecordPath);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void dialogLeftBtn() {
        super.dialogLeftBtn();
        tvStartRecord.setText("开始录制");
        // Resets the label and progress bar while the state stays RECORD_ED, so the next click
        // starts a new file.
        pbTime.setProgress(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_start_music:

                // In RECORD_ED, after a finished recording, a click starts a new recording under a
                // new file name.
                if (mRecordState == RECORD_ING) {
                    stopRecordVoice();
                } else if (mRecordState == RECORD_NO||mRecordState == RECORD_ED) {
                    startRecordVoice();
                }

                break;
            default:
                break;
        }
    }

    private String mRecordPath = "";
    private String typeMp3 = ".mp3";

    private  boolean startRecordVoice() {

        mRecordState = RECORD_ING;

        // A random UUID names each file, so each recording gets its own file in the voice folder.
        mRecordPath=PATH+ UUID.randomUUID().toString()+typeMp3;

        if (mRecordPath.equals("")) {
            Toast.makeText(this, "对不起，初始化录制失败", Toast.LENGTH_SHORT).show();
        } else {

            try {

                // The voice folder is created before the recorder opens a file in it.
                File file=new File(Utils.getAppDir(RecordMusicActivity.this) + "/voice/");

                if(!file.exists())
                    file.mkdirs();

                // 录音
                mp3Recorder = new MP3Recorder(new File(mRecordPath));
                mp3Recorder.start();

                tvStartRecord.setText("录制中");

                // 录音计时线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mRecordTime = 0;
                        while (mRecordState == RECORD_ING) {
                            // At 90 s the thread ends the recording itself: the state becomes
                            // RECORD_ED, which also ends this loop, and RECORD_NO tells the
                            // handler to stop the recorder and show the dialog.
                            if (mRecordTime >= MAX_TIME && MAX_TIME != 0) {
                                mRecordState = RECORD_ED;
                                mHandler.sendEmptyMessage(RECORD_NO);// 提示达到最长录音
                            } else {
                                try {
                                    Thread.sleep(200);
                                    mRecordTime += 0.2;
                                    // The state is checked again after the sleep so that no tick
                                    // is posted once recording was stopped during it.
                                    if (mRecordState == RECORD_ING) {
                                        mHandler.sendEmptyMessage(RECORD_ING);
                                    }

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }).start();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return true;
    }

    private void stopRecordVoice() {

        if (mRecordState == RECORD_ING) {

            // A recording of about 1 s or less is discarded: the state returns to RECORD_NO and
            // its file is deleted.
            if (mRecordTime <= MIN_TIME && MIN_TIME != 0) {

                Toast.makeText(this, "录音时间过短", Toast.LENGTH_SHORT).show();

                mRecordState = RECORD_NO;
                mRecordTime = 0;

                File file= new File(mRecordPath);
                file.delete();

            } else {
                mRecordState = RECORD_ED;
            }

            // Sent in both cases; the handler stops the recorder, then only resets the label in
            // RECORD_NO or shows the save dialog in RECORD_ED.
            mHandler.sendEmptyMessage(RECORD_NO);//提示录音结束
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 录音中退出: 停止计时线程和录音, 放开麦克风和文件
        if (mRecordState == RECORD_ING) {
            mRecordState = RECORD_NO;
            mp3Recorder.stop();
        }
    }

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {


            switch (msg.what) {

                case RECORD_NO:// 录音结束

                        Log.e("Log", "=====music-path====" + mRecordPath);

                        // Every end of recording, by click, short recording or time limit, stops
                        // the recorder here on the main thread.
                        mp3Recorder.stop();

                        if (mRecordState == RECORD_ED&&mRecordTime>0) {
                            tvStartRecord.setText("录制结束");

                            isLogin("录制结束", "放弃录制", "保存", R.color.lightgray, R.color.titlebar_background).show();
                        } else {
                            tvStartRecord.setText("开始录制");
                        }

                    break;

                case RECORD_ING:// 录音中

                    if (mRecordTime < MAX_TIME) {

                        // Worked example: mRecordTime 75.4 gives t = 75, then 75 % 60 = 15 and the
                        // label 01:15; 8.2 gives 00:08 and 42.6 gives 00:42. Only minutes 0 and 1
                        // are formatted, which covers the 90 s limit.
                        int t = (int) mRecordTime;

                        if(t<10){
                            tvProgressTime.setText("00:0"+t);
                        }else if(t>=60) {
                            t=t%60;
                            if(t<10) {
                                tvProgressTime.setText("01:0" + t);
                            }else{
                                tvProgressTime.setText("01:" + t);
                            }
                        }else{

                            tvProgressTime.setText("00:" + t);
                        }

                    } else {

                        // Reaching the limit here also sets RECORD_ED, so the timer loop ends at
                        // its next check.
                        tvProgressTime.setText("01:30");

                        mRecordState = RECORD_ED;
                    }

                    Log.e("Log", "==========");
                    // The bar's maximum is MAX_TIME, so it fills at 90 s.
                    pbTime.setProgress((int) mRecordTime);
                    break;

                    default:
                    break;
            }

        }

    };

}
