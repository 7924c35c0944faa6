/*
 * Robolectric tests that drive the editor screen through its buttons, item strip, dialogs and
 * touch events, then read back pixels from the easel's screenshot, saved files, toasts and started
 * intents. setUp launches the activity from the manifest's launcher intent and records the easel's
 * centre; the helpers load a white photo through the gallery button, place the first group's item
 * and redraw the easel before each screenshot. Tests that recreate the activity must reassign
 * mActivity and mEasel, because shot(), touch(), pinch() and radius() act on those fields. A
 * nested content provider answers media queries with one file path.
 */
package com.galmemex.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.base.Activities.AdvertActivity;
import com.galmemex.maker.editor.EaselView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Colour of the first group's item, t1 */
    private static final int RED = Color.rgb(220, 40, 40);

    /**
     * Kept so tests can recreate the activity, as the system would, and pick up the new instance.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    private EaselView mEasel;
    /**
     * Centre of the easel in pixels, read once in setUp after layout has given the easel its size.
     */
    private int mCx;
    private int mCy;

    @Before
    public void setUp() {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galmemex.maker");
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before their sizes are read.
        mController = Robolectric.buildActivity(MainActivity.class, launch).setup();
        mActivity = mController.get();
        mEasel = mActivity.findViewById(R.id.easel);
        mCx = mEasel.getWidth() / 2;
        mCy = mEasel.getHeight() / 2;
    }

    @Test
    public void launchShowsEditorWithStripLoadPanelAndAdBubble() {
        final Gallery strip = mActivity.findViewById(R.id.items_gallery);
        // Seven groups in the strip, with the second one, position 1, selected at launch.
        assertEquals(7, strip.getCount());
        assertEquals(1, strip.getSelectedItemPosition());
        for (final int id : new int[]{R.id.button_new, R.id.button_rotate, R.id.button_delete,
                R.id.button_save, R.id.button_share, R.id.button_bestapp,
                R.id.button_select_from_gallery, R.id.button_take_photo}) {
            assertTrue(mActivity.findViewById(id).isShown());
        }
        assertTrue(mActivity.findViewById(R.id.layout_load_image).isShown());
        assertTrue(mEasel.getWidth() > 0);
        // The latest dialog is the advert bubble opened at launch.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void galleryPickOfMediaUriDrawsPhotoAndHidesPanel() throws IOException {
        // The provider reads this static path because Robolectric creates the provider instance
        // itself; the path points at a real photo so decoding it succeeds.
        MediaProvider.sPath = photo(new File(mActivity.getCacheDir(), "picked.jpg")).getPath();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

        // The provider ignores the URI, so its id only has to parse.
        final Intent chooser = pick(Uri.parse("content://media/external/images/media/7"));

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The picker is wrapped in a chooser whose inner intent asks for any image type.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Pixel (5, 5) lies inside the white photo, so white there means the photo was drawn.
        assertEquals(Color.WHITE, shot().getPixel(5, 5));
        assertEquals(View.GONE, mActivity.findViewById(R.id.layout_load_image).getVisibility());
    }

    @Test
    public void galleryPickOfNonImageWarnsAndCancelChangesNothing() throws IOException {
        final File text = new File(mActivity.getCacheDir(), "notes.txt");
        final FileWriter writer = new FileWriter(text);
        writer.write("not an image");
        writer.close();

        pick(Uri.fromFile(text));
        // A text file gives no bitmap; the test expects this toast, and the load panel stays
        // visible.
        assertEquals("Try another image.", toast());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_load_image).getVisibility());

        pick(Uri.fromFile(photo(new File(mActivity.getCacheDir(), "p.jpg"))));
        // A cancelled pick must keep the photo loaded just before it.
        pick(null);
        assertEquals(Color.WHITE, shot().getPixel(5, 5));
    }

    @Test
    public void cameraWritesNewFileInTempFolderThatIsDrawn() throws IOException {
        mActivity.findViewById(R.id.button_take_photo).performClick();
        // The camera is started for a result, with an output URI the test reads back.
        final ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        final File output = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        final File temp = new File(Environment.getExternalStorageDirectory(), "Android/data/com.galmemex.maker/temp");
        // The output goes in the temp folder under the app's external data folder, which must
        // exist already while the file itself must not.
        assertEquals(temp, output.getParentFile());
        assertTrue(temp.isDirectory());
        assertFalse(output.exists());

        // Writes the photo where the camera would have.
        photo(output);
        // The system may recreate the editor while the camera is in front
        mActivity = mController.recreate().get();
        mEasel = mActivity.findViewById(R.id.easel);
        // The result carries no data intent, so the photo drawn can only come from the output path
        // that the recreated activity still holds.
        shadowOf(mActivity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(Color.WHITE, shot().getPixel(5, 5));
    }

    @Test
    public void tappedItemIsDrawnCentredAndDialogCloses() throws IOException {
        loadPhoto();
        placeFirstItem();
        // No fragment with the dialog's tag remains, so choosing an item closed the dialog.
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag("select_item"));
        assertEquals(RED, shot().getPixel(mCx, mCy));
    }

    @Test
    public void dragMovesItemAndPinchScalesItAboutFocus() throws IOException {
        loadPhoto();
        placeFirstItem();
        // Measured before moving, while the item still sits at the centre.
        final int radius = radius();

        touch(MotionEvent.ACTION_DOWN, mCx, mCy);
        // The item follows the finger from the centre to (60, 60), leaving the photo's white
        // behind.
        touch(MotionEvent.ACTION_MOVE, 60, 60);
        assertEquals(RED, shot().getPixel(60, 60));
        assertEquals(Color.WHITE, shot().getPixel(mCx, mCy));

        // Fingers at mCx -/+ 40, then -/+ 90, then -/+ 150: the last step scales by 300/180
        final long down = SystemClock.uptimeMillis();
        // The second finger goes down: pointer index 1 is packed into the action above the action
        // bits.
        pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40);
        pinch(down, MotionEvent.ACTION_MOVE, 90);
        pinch(down, MotionEvent.ACTION_MOVE, 150);
        final Bitmap shot = shot();
        // Red at 1.5 radii and white at 2 radii bracket the new radius of 300/180, about 1.67
        // radii, centred on the fingers' focus; with a radius of 30 the item reaches 50 pixels, so
        // 45 is red and 60 white.
        assertEquals(RED, shot.getPixel(mCx, mCy));
        assertEquals(RED, shot.getPixel(mCx + radius * 3 / 2, mCy));
        assertEquals(Color.WHITE, shot.getPixel(mCx + radius * 2, mCy));
    }

    @Test
    public void deleteRemovesLastItemAndDoesNothingWithNone() throws IOException {
        loadPhoto();
        placeFirstItem();
        mActivity.findViewById(R.id.button_delete).performClick();
        assertEquals(Color.WHITE, shot().getPixel(mCx, mCy));
        // A second delete with no items left must not throw, and leaves the photo as it was.
        mActivity.findViewById(R.id.button_delete).performClick();
        assertEquals(Color.WHITE, shot().getPixel(mCx, mCy));
    }

    @Test
    public void rotateTurnsPhotoEachTap() throws IOException {
        loadPhoto();
        mActivity.findViewById(R.id.button_rotate).performClick();
        // Each tap swaps the screenshot's width and height; a second tap brings the easel's width
        // back.
        assertEquals(mEasel.getHeight(), shot().getWidth());
        assertEquals(mEasel.getWidth(), shot().getHeight());
        mActivity.findViewById(R.id.button_rotate).performClick();
        assertEquals(mEasel.getWidth(), shot().getWidth());
    }

    @Test
    public void newRemovesPhotoAndItemsAndShowsLoadPanel() throws IOException {
        loadPhoto();
        placeFirstItem();
        mActivity.findViewById(R.id.button_new).performClick();
        // With no photo left the easel has no screenshot to give.
        assertNull(mEasel.getScreenShot());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_load_image).getVisibility());
    }

    @Test
    public void itemDialogOutlivesRecreation() throws IOException {
        final Gallery strip = mActivity.findViewById(R.id.items_gallery);
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        // Idling the main looper lets the dialog fragment's transaction run and the dialog show.
        shadowOf(Looper.getMainLooper()).idle();
        // On recreate the fragment manager restores the dialog through its no-argument
        // constructor, which rebuilds the group from the saved item ids and takes the new activity
        // as listener.
        mActivity = mController.recreate().get();
        mEasel = mActivity.findViewById(R.id.easel);
        shadowOf(Looper.getMainLooper()).idle();
        final GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.items_grid);
        loadPhoto();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Red at the centre shows that the restored dialog handed the item to the new activity.
        assertEquals(RED, shot().getPixel(mCx, mCy));
    }

    @Test
    public void saveWritesJpegWithItemsNextToSource() throws IOException {
        final File source = loadPhoto();
        placeFirstItem();
        // Draws a frame before saving, as the screen would have.
        shot();
        mActivity.findViewById(R.id.button_save).performClick();

        assertEquals("Photo saved successfuly", toast());
        // copyOf fails unless exactly one new file sits beside the source.
        final File copy = copyOf(source);
        final Bitmap saved = BitmapFactory.decodeFile(copy.getPath());
        assertEquals(mEasel.getWidth(), saved.getWidth());
        assertEquals(mEasel.getHeight(), saved.getHeight());
        // JPEG is lossy, so the colour is checked by ranges around RED's red of 220 and green of
        // 40 instead of by equality.
        assertTrue(Color.red(saved.getPixel(mCx, mCy)) > 180 && Color.green(saved.getPixel(mCx, mCy)) < 90);
    }

    @Test
    public void saveOverwritesNoExistingFile() throws IOException {
        final File source = loadPhoto();
        // Path of the source without its extension, e.g. .../photo for .../photo.jpg.
        final String name = source.getPath().substring(0, source.getPath().lastIndexOf('.'));
        for (int i = 0; i < 100; i++) {
            // Empty files photo0.jpg to photo99.jpg take every name the copy could be given.
            new FileWriter(name + i + ".jpg").close();
        }
        mActivity.findViewById(R.id.button_save).performClick();
        assertEquals("Fail to save image", toast());
        for (int i = 0; i < 100; i++) {
            // Each file still holds zero bytes, so none was written over.
            assertEquals(0, new File(name + i + ".jpg").length());
        }
    }

    @Test
    public void shareSavesThenOffersSavedFile() throws IOException {
        final File source = loadPhoto();
        shot();
        mActivity.findViewById(R.id.button_share).performClick();

        final Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is a file URI of the copy that the share saved first.
        assertEquals(Uri.fromFile(copyOf(source)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveAndShareWithoutPhotoFail() {
        // No photo is loaded, so both save and share report failure.
        mActivity.findViewById(R.id.button_save).performClick();
        assertEquals("Fail to save image", toast());
        mActivity.findViewById(R.id.button_share).performClick();
        assertEquals("Fail to share image", toast());
    }

    @Test
    public void bestAppViewsClickUrl() {
        // The button opens the advert click address in a viewer.
        mActivity.findViewById(R.id.button_bestapp).performClick();
        final Intent view = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://admin.appnext.com/ClickUrl.aspx?id=YOUR_APPNEXT_CLICK_ID", view.getDataString());
    }

    @Test
    public void backIsIgnoredWhileAdPopupIsOpenThenStartsAdvert() {
        final Dialog bubble = ShadowDialog.getLatestDialog();
        // Back while the bubble is open starts nothing and leaves the activity running.
        mActivity.onBackPressed();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertFalse(mActivity.isFinishing());

        bubble.dismiss();
        // The bubble's dismiss listener runs from a posted message, so the looper is idled before
        // back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        mActivity.onBackPressed();
        // Once the popup is closed, back opens the advert screen and finishes the editor.
        assertEquals(AdvertActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void advertScreenShowsItsLayoutAndCloseEndsIt() {
        final AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class).setup().get();
        // The close button belongs to the base package's resources, hence com.base.R.
        final View close = advert.findViewById(com.base.R.id.close);
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(advert.isFinishing());
    }

    @Test
    public void baseCallsKeepAdFlagAndSkipMissingIds() {
        assertFalse(mActivity.getAdet());
        // The advert flag starts false; setAdet sets it and stores "1" under "ad" in the default
        // shared preferences.
        mActivity.setAdet();
        assertTrue(mActivity.getAdet());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(mActivity).getString("ad", null));

        mActivity.setViewVisibility(R.id.layout_load_image, View.GONE);
        mActivity.setViewEnable(R.id.button_save, false);
        assertEquals(View.GONE, mActivity.findViewById(R.id.layout_load_image).getVisibility());
        assertFalse(mActivity.findViewById(R.id.button_save).isEnabled());
        // The editor layout has no close view, so these three calls must pass over the missing id
        // without throwing; reaching the end is the assertion.
        mActivity.setViewVisibility(R.id.close, View.GONE);
        mActivity.setViewEnable(R.id.close, false);
        mActivity.setClickListener(R.id.close);
    }

    /** Loads a white photo of the easel's size through the gallery button */
    private File loadPhoto() throws IOException {
        // Same file name on every call, so a second loadPhoto writes over the cached photo.
        final File photo = photo(new File(mActivity.getCacheDir(), "photo.jpg"));
        pick(Uri.fromFile(photo));
        return photo;
    }

    /** Taps the gallery button and answers the chooser; a null uri cancels the pick */
    private Intent pick(final Uri uri) {
        mActivity.findViewById(R.id.button_select_from_gallery).performClick();
        final ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        // Request code 1 identifies the gallery pick.
        assertEquals(1, started.requestCode);
        shadowOf(mActivity).receiveResult(started.intent,
                uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().setData(uri));
        return started.intent;
    }

    private File photo(final File file) throws IOException {
        // Same size as the easel, so the photo covers it.
        final Bitmap bitmap = Bitmap.createBitmap(mEasel.getWidth(), mEasel.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        final FileOutputStream out = new FileOutputStream(file);
        // Written as PNG despite a .jpg name; the decoder reads the format from the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Taps the first group in the strip, then the item in its dialog */
    private void placeFirstItem() {
        final Gallery strip = mActivity.findViewById(R.id.items_gallery);
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        // Idling lets the dialog fragment show before its grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.items_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Idling lets the listener run and the dialog close.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Radius of the placed item's circle, in pixels */
    private int radius() {
        int x = mCx;
        // A fresh screenshot is taken at each step; with red from mCx to mCx + 29 the loop stops
        // at mCx + 30 and returns 30.
        while (shot().getPixel(x, mCy) == RED) {
            x++;
        }
        return x - mCx;
    }

    /** Draws a frame, as the screen does, then takes the easel's screenshot */
    private Bitmap shot() {
        // The drawn canvas is discarded; only the draw call matters before the screenshot is read.
        mEasel.draw(new Canvas(Bitmap.createBitmap(mEasel.getWidth(), mEasel.getHeight(), Bitmap.Config.ARGB_8888)));
        return mEasel.getScreenShot();
    }

    private void touch(final int action, final float x, final float y) {
        final long now = SystemClock.uptimeMillis();
        // A one-pointer event whose down and event times are equal, with meta state 0.
        mEasel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Two fingers at mCx - half and mCx + half on the centre line */
    private void pinch(final long down, final int action, final int half) {
        final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = mCx + (i == 0 ? -half : half);
            coords[i].y = mCy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // All events of one pinch share the down time; the other arguments are meta and button
        // state 0, precision 1 and zero device, edge flags, source and flags.
        mEasel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private String toast() {
        // Toasts carry a custom view; the message is read from its text_level view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_level)).getText().toString();
    }

    /** The one new file beside the source: the source's whole name, a number below 100, .jpg */
    private File copyOf(final File source) {
        final String name = source.getName().substring(0, source.getName().lastIndexOf('.'));
        File copy = null;
        for (final File file : source.getParentFile().listFiles()) {
            // Matches on all but the last character of the name, so a name that differs only at
            // its end is still found and then rejected by the pattern below.
            if (!file.equals(source) && file.getName().startsWith(name.substring(0, name.length() - 1))) {
                // A second candidate fails here, so only one new file may exist.
                assertNull(copy);
                copy = file;
            }
        }
        // For photo.jpg the copy must be one of photo0.jpg to photo99.jpg.
        assertTrue(copy.getName(), copy.getName().matches(name + "\\d{1,2}\\.jpg"));
        return copy;
    }

    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; the test sets it before
         * registering the provider.
         */
        static String sPath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With the single DATA column the app asks for, the one row holds sPath; uri,
            // selection and order are ignored.
            final MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{sPath});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
