/*
 * Exercises the recording flows under Robolectric: audio recorded on RecordMusicActivity, a clip
 * or video named and uploaded in SaveMusicActivity, video taken through the system camera intent
 * on RecordVedioActivity, and playback on PublishFindActivity and ShiPinDetailActivity. Screens
 * are chained by starting each one with the intent its predecessor launched, so extras such as
 * file_path and type travel as the app passes them. Tests that look rows up by user id each log in
 * with their own phone number, and the main looper is idled after clicks so posted UI work and
 * toasts have landed before asserting.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import llkj.com.nilu.notification.RecordMusicActivity;
import llkj.com.nilu.notification.RecordVedioActivity;
import llkj.com.nilu.notification.SaveMusicActivity;
import llkj.com.nilu.publish.PublishFindActivity;
import llkj.com.nilu.publish.ShiPinDetailActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class RecordTest extends NiluTest {

    /** 录音: 一秒以内的录音被丢掉, 录够了点"保存"进入命名页面, 带着录好的文件 */
    @Test
    public void recordsAClipAndDropsAShortOne() throws Exception {
        login("13800000001");
        PublishFindActivity find = start(PublishFindActivity.class);
        click(find, R.id.iv_add_content);
        dialogButton(R.id.tv_record_voice);
        RecordMusicActivity record = start(RecordMusicActivity.class, next(find));
        // Start and stop right away, well under a second, so the clip counts as too short.
        click(record, R.id.tv_start_music);
        click(record, R.id.tv_start_music);
        // The toast and button text are set through the main looper, so it must run before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        assertEquals("开始录制", text(record, R.id.tv_start_music));
        File voice = new File(util.Utils.getAppDir(record), "voice");
        // No file is left in the voice folder after the dropped clip.
        assertEquals(0, voice.list().length);

        click(record, R.id.tv_start_music);
        // Record until the timer reads 00:02, past the one-second minimum, before stopping.
        waitFor(() -> "00:02".equals(text(record, R.id.tv_start_time)));
        click(record, R.id.tv_start_music);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("录制结束", text(record, R.id.tv_start_music));
        confirm();
        Intent save = next(record);
        assertEquals(SaveMusicActivity.class.getName(), save.getComponent().getClassName());
        File clip = new File(save.getStringExtra("file_path"));
        // The kept clip lands in the same voice folder that was empty above.
        assertEquals(voice, clip.getParentFile());
        assertTrue(clip.length() > 0);
        assertTrue(record.isFinishing());

        // 录音中退出: 录音停下, 文件写完
        ActivityController<RecordMusicActivity> gone = Robolectric.buildActivity(RecordMusicActivity.class).setup();
        // Recording is started and the screen is torn down without pressing stop.
        click(gone.get(), R.id.tv_start_music);
        gone.pause().stop().destroy();
        // Every file now in the voice folder must be non-empty, both the saved clip and the one
        // cut off by the teardown.
        for (File f : voice.listFiles()) {
            assertTrue(f.length() > 0);
        }
    }

    /** 给录音起名上传 (名字不能空), 发表发现页面下次显示时带上它, 点一下播放 */
    @Test
    public void savesTheClipAndHandsItToTheFind() throws Exception {
        Map<String, Object> user = login("13800000002");
        ActivityController<PublishFindActivity> controller = Robolectric.buildActivity(PublishFindActivity.class).setup();
        // The clip is written directly rather than recorded; it only has to exist with some
        // content at a .mp3 path.
        File clip = File.createTempFile("clip", ".mp3");
        Files.write(clip.toPath(), new byte[] {(byte) 0xFF, (byte) 0xFB, 0x18, (byte) 0xC4});
        SaveMusicActivity save = start(SaveMusicActivity.class, new Intent().putExtra("file_path", clip.getPath()));
        // The user name field starts out filled with the logged-in user's name.
        assertEquals(user.get("name"), text(save, R.id.et_user_name));
        // Saving with an empty clip name is refused with a toast.
        click(save, R.id.tv_right);
        assertEquals("请输入录音名称", ShadowToast.getTextOfLatestToast());
        type(save, R.id.et_music_name, "山谷的风");
        click(save, R.id.tv_right);
        waitFor(save::isFinishing);
        // Audio is stored with kind "record"; the video test looks for kind "video".
        Map<String, Object> row = server.store.first("record", "kind", "record", "user_id", user.get("id"));
        assertEquals("山谷的风", row.get("name"));
        assertEquals(user.get("name"), row.get("user"));

        // Cycling the controller through pause, stop, restart and resume lets the screen refresh
        // as on a new showing, after which it shows the saved clip.
        PublishFindActivity find = controller.pause().stop().restart().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, find.findViewById(R.id.rl_music).getVisibility());
        assertEquals("山谷的风", text(find, R.id.tv_music_title));
        // Registers a 2000 ms duration with no preparation delay for the clip's path, so the
        // shadow media player can prepare it when the row is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        click(find, R.id.rl_music);
        ImageView state = (ImageView) find.findViewById(R.id.iv_music_state);
        // Playing is checked by the resource the state icon was created from.
        assertEquals(R.drawable.icon_playing, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    /** 录像: 系统相机录好, 起名上传, 发表发现页面显示它的缩略图, 点开预览 */
    @Test
    public void recordsAVideoAndShowsItsThumbnail() throws Exception {
        Map<String, Object> user = login("13800000003");
        ActivityController<PublishFindActivity> controller = Robolectric.buildActivity(PublishFindActivity.class).setup();
        PublishFindActivity find = controller.get();
        click(find, R.id.iv_add_content);
        dialogButton(R.id.tv_record_vedio);
        RecordVedioActivity vedio = start(RecordVedioActivity.class, next(find));
        click(vedio, R.id.btn_record);
        // The record button starts an activity for result, which the test intercepts instead of a
        // real camera.
        Intent camera = shadowOf(vedio).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        File shot = File.createTempFile("shot", ".mp4");
        Files.write(shot.toPath(), "mp4 data".getBytes());
        // The camera's answer is faked as RESULT_OK with a file Uri pointing at the prepared
        // video.
        shadowOf(vedio).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        Intent next = next(vedio);
        assertEquals("vedio", next.getStringExtra("type"));
        String path = next.getStringExtra("file_path");
        // The file handed on in file_path has the same content as the captured one.
        assertEquals("mp4 data", new String(Files.readAllBytes(new File(path).toPath())));

        SaveMusicActivity save = start(SaveMusicActivity.class, next);
        // The same naming screen, opened with type "vedio", shows the video wording.
        assertEquals("视频名称", text(save, R.id.tv_title));
        click(save, R.id.tv_right);
        assertEquals("请输入视频名称", ShadowToast.getTextOfLatestToast());
        type(save, R.id.et_music_name, "湖边");
        click(save, R.id.tv_right);
        waitFor(save::isFinishing);
        Map<String, Object> row = server.store.first("record", "kind", "video", "user_id", user.get("id"));
        assertEquals("湖边", row.get("name"));

        // A frame at time 1 is registered for the video path, so the thumbnail built on the next
        // refresh is an 80x60 bitmap; it has to be registered before the restart below.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("湖边", text(find, R.id.tv_vedio_title));
        assertNotNull(((BitmapDrawable) ((ImageView) find.findViewById(R.id.iv_vedio_pic)).getDrawable()).getBitmap());
        click(find, R.id.rl_vedio);
        Intent preview = next(find);
        assertEquals(ShiPinDetailActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the uploaded URL stored in the row, not the local path.
        assertEquals(row.get("url"), preview.getStringExtra("vedio_url"));
    }

    /** 视频预览: 显示缩略图, 点播放后播放服务器上的视频 */
    @Test
    public void playsAVideo() throws Exception {
        // The temp file stays empty; the thumbnail comes from the frame registered for its path.
        File shot = File.createTempFile("shot", ".mp4");
        ShadowMediaMetadataRetriever.addFrame(shot.getPath(), 1, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        String url = server.origin() + "/upload/shot.mp4";
        ShiPinDetailActivity detail = start(ShiPinDetailActivity.class,
                new Intent().putExtra("vedio_path", shot.getPath()).putExtra("vedio_url", url));
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_scan)).getDrawable());
        click(detail, R.id.iv_start_vedio);
        ShadowVideoView video = shadowOf((VideoView) detail.findViewById(R.id.videoView1));
        // Playback uses the server URL rather than the local path the thumbnail came from.
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The thumbnail is hidden once the video starts.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_scan).getVisibility());
    }
}
