/*
 * Checks that PhotoDialog passes each of its two choices to the listener and dismisses itself once
 * a choice is made.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import org.junit.Test;
import org.robolectric.Robolectric;
import photoview.PhotoDialog;

public class PhotoDialogTest extends NiluTest {

    /** The photo chooser reports the camera or the album and closes. */
    @Test
    public void reportsTheChoiceAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder chosen = new StringBuilder();
        PhotoDialog dialog = new PhotoDialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setListener(new PhotoDialog.PhotoDiaOnClickListener() {
            public void takePhoto() { chosen.append("camera "); }
            public void selectFromPhoto() { chosen.append("album "); }
        });
        dialog.show();
        dialog.findViewById(R.id.tv_dialog_takephoto).performClick();
        // Because the dialog closes after a choice, it is shown again before the album button is
        // clicked; the builder records both calls in click order.
        assertEquals(false, dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tv_dialog_photoalbum).performClick();
        assertEquals("camera album ", chosen.toString());
    }
}
