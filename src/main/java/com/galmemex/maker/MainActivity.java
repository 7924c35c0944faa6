/*
 * Main editing screen. The user first loads a base image from the picker or the camera, and
 * onActivityResult records its path in mSourcePath and hides the load panel. Tapping a group in
 * the horizontal gallery opens a dialog, and the chosen item comes back through onItemSelected to
 * be added to the easel view. Buttons rotate, delete the last item, clear, save or share, and save
 * and share both write the easel screenshot beside the source file. Callbacks from the ad popup
 * toggle toexit, which decides whether back leaves the screen.
 */
package com.galmemex.maker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.PopupClosedInterface;
import com.appnext.appnextsdk.PopupOpenedInterface;
import com.base.Activities.AdvertActivity;
import com.galmemex.maker.editor.BitmapHelper;
import com.galmemex.maker.editor.EaselView;
import com.galmemex.maker.editor.FileHelper;
import com.galmemex.maker.editor.ItemView;
import com.galmemex.maker.editor.ItemsGroup;
import com.galmemex.maker.editor.ItemsViewAdapter;
import com.galmemex.maker.editor.SelectItemDialog;
import com.galmemex.maker.editor.SelectItemListener;

import java.io.File;
import java.util.Random;
import java.util.UUID;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, SelectItemListener {
    public static final String DATA_PATH = "/Android/data/";

    /**
     * Request codes for started activities
     */
    private static final int INTENT_FLAG_GALLERY = 1;
    private static final int INTENT_FLAG_PHOTO = 2;

    /**
     * Gallery with items for selecting
     */
    private Gallery mGallery;

    /**
     * Custom easel view. At this view we will add selected items
     */
    private EaselView mEaselView;

    /**
     * Uri of photo captured by camera
     */
    private Uri mCapturedPhotoPath;

    /**
     * Source path of image that will be "tattooed"
     */
    private String mSourcePath;

    /**
     * True except while the ad popup is open; onBackPressed acts only while it is true.
     */
    private boolean toexit;

    /**
     * Groups of items available for selecting
     */
    private static final ItemsGroup[] items = {
            new ItemsGroup(R.drawable.t1),
            new ItemsGroup(R.drawable.t2),
            new ItemsGroup(R.drawable.t3),
            new ItemsGroup(R.drawable.t4),
            new ItemsGroup(R.drawable.t5),
            new ItemsGroup(R.drawable.t6),
            new ItemsGroup(R.drawable.t7),

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toexit = true;

        Appnext ap = new Appnext(this);
        ap.setAppID("YOUR_APPNEXT_APP_ID");
        ap.showBubble();



        setContentView(R.layout.activity_main);

        ap.setPopupClosedCallback(new PopupClosedInterface() {
            @Override
            public void popupClosed() {
                toexit = true;
            }
        });

        ap.setPopupOpenedInterface(new PopupOpenedInterface() {
            @Override
            public void popupOpened() {
                // While the popup is showing, back presses are swallowed until popupClosed resets
                // the flag.
                toexit = false;
            }
        });

        mGallery = findViewById(R.id.items_gallery);
        mEaselView = findViewById(R.id.easel);

        setClickListener(R.id.button_select_from_gallery);
        setClickListener(R.id.button_take_photo);
        setClickListener(R.id.button_new);
        setClickListener(R.id.button_rotate);
        setClickListener(R.id.button_delete);
        setClickListener(R.id.button_save);
        setClickListener(R.id.button_share);
        setClickListener(R.id.button_bestapp);

        // The adapter receives the static group array, so gallery positions map straight to
        // groups; setSelection(1) starts on the second group.
        ItemsViewAdapter itemsViewAdapter = new ItemsViewAdapter(this, items);
        mGallery.setAdapter(itemsViewAdapter);
        mGallery.setSelection(1);
        mGallery.setOnItemClickListener(this);
     }

    @Override
    protected void onClick(int id, View v) {
        switch (id) {
            case R.id.button_delete: {
                mEaselView.deleteLastItem();
            } break;
            case R.id.button_rotate: {
                mEaselView.rotate();
            } break;
            case R.id.button_bestapp: {
                doClickTag();
            } break;
            case R.id.button_take_photo: {
                // create intent
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A random UUID gives each capture its own file name, so earlier photos in the
                // directory FileHelper returns for "/temp/" are not overwritten.
                String photoFileName = "photo_" + UUID.randomUUID().toString() + ".jpg";
                File file = new File(FileHelper.getDataPath("/temp/", this.getApplicationContext()), photoFileName);
                // Kept in a field, and in the saved state, because the result for this request is
                // read from the file given in EXTRA_OUTPUT, not from the returned data.
                mCapturedPhotoPath = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedPhotoPath);
                startActivityForResult(intent, INTENT_FLAG_PHOTO);
            } break;
            case R.id.button_select_from_gallery: {
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser lets any app that answers image GET_CONTENT supply the picture; its
                // URI is turned into a file path in onActivityResult.
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), INTENT_FLAG_GALLERY);
            } break;
            case R.id.button_save: {
                try {
                    // If no image has been loaded, mSourcePath is null, and a path without a dot
                    // gives k = -1 so substring throws; both cases end in the catch below with the
                    // failure toast.
                    int k = mSourcePath.lastIndexOf(".");
                    // The name is kept up to the dot. For example, "/a/img5.jpg" with 42 becomes
                    // "/a/img542.jpg", saved next to the source.
                    String dstPath = mSourcePath.substring(0, k) + new Random().nextInt(100) + ".jpg";
                    Bitmap bitmap = mEaselView.getScreenShot();
                    BitmapHelper.saveBitmap(dstPath, bitmap, this);
                    showToast("Photo saved successfuly");
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("Fail to save image");
                }
            } break;
            case R.id.button_new: {
                // Clearing the easel brings back the load-image panel that onActivityResult hid,
                // so the next image must be picked again.
                mEaselView.removeImage();
                setViewVisibility(R.id.layout_load_image, View.VISIBLE);
            } break;

            case R.id.button_share: {
                try {
                    // Share writes a fresh screenshot copy each time instead of reusing a file
                    // from an earlier save.
                    int k = mSourcePath.lastIndexOf(".");
                    // Same naming as save, and the saved file's URI is handed to the share chooser.
                    String dstPath = mSourcePath.substring(0, k) + new Random().nextInt(100) + ".jpg";
                    Bitmap bitmap = mEaselView.getScreenShot();
                    BitmapHelper.saveBitmap(dstPath, bitmap, this);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    // The URI names the file just written, so the chooser is only reached after
                    // saveBitmap returns without throwing.
                    Uri screenshotUri = Uri.fromFile(new File(dstPath));
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    startActivity(Intent.createChooser(sharingIntent, "Share image using"));
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("Fail to share image");
                }
            } break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The system may destroy this activity while the camera is in front.
        outState.putParcelable("captured_photo", mCapturedPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Brings back the pending camera output path, so a photo result that arrives after the
        // activity was recreated can still be read.
        mCapturedPhotoPath = savedInstanceState.getParcelable("captured_photo");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        try {
            // Cancelled or failed results are ignored and leave the current image and panel as
            // they were.
            if (resultCode == RESULT_OK) {
                // A null data intent, or any failure while resolving the URI or loading the image,
                // ends in the catch below.
                if (requestCode == INTENT_FLAG_GALLERY) {
                    Uri selectedImageUri = data.getData();
                    String selectedImagePath = FileHelper.getPath(selectedImageUri, this);
                    mSourcePath = selectedImagePath;
                    mEaselView.loadImage(selectedImagePath);
                    setViewVisibility(R.id.layout_load_image, View.GONE);
                } else if (requestCode == INTENT_FLAG_PHOTO) {
                    // mCapturedPhotoPath is null if no capture was started or restored in this
                    // instance, which the catch below also turns into the toast.
                    String selectedImagePath = mCapturedPhotoPath.getPath();
                    mSourcePath = selectedImagePath;
                    mEaselView.loadImage(selectedImagePath);
                    setViewVisibility(R.id.layout_load_image, View.GONE);
                }

            }
        }
        catch (Throwable e) {
            // Throwable also catches Errors, not only exceptions, so any failure during loading
            // shows this message instead of crashing.
            showToast("Try another image.");
        }
    }

    @Override
    public void showToast(final String message) {
        // Posting to the UI thread lets callers use this from any thread; the toast shows a custom
        // inflated layout, centred vertically.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.layout_custom_toast,
                        findViewById(R.id.toast_layout_root));

                TextView text_level = layout.findViewById(R.id.text_level);
                text_level.setText(message);

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked gallery entry is an ItemsGroup from the items array; the dialog reports the
        // chosen item back through onItemSelected on this activity.
        SelectItemDialog selectItemDialog = new SelectItemDialog((ItemsGroup)parent.getItemAtPosition(position), this);
        selectItemDialog.show(getSupportFragmentManager(), "select_item");
    }

    @Override
    public void onItemSelected(ItemsGroup itemsGroup, ItemView itemView) {
        // Only the item's resource id reaches the easel; the group argument is not used.
        mEaselView.addItem(itemView.getResId());
    }

    /**
     * Клик по кнопке "Назад"
     */
    @Override
    public void onBackPressed() {



        // With toexit false the press does nothing; otherwise the advert screen is started before
        // the default back handling finishes this activity.
        if (toexit){
            Intent intent = new Intent(MainActivity.this, AdvertActivity.class);
            startActivity(intent);
            super.onBackPressed();
        }
    }

    @Override
    public void doClickTag() {
// Opens the ad click URL with whatever app handles ACTION_VIEW for it, typically a browser.
String url = "https://admin.appnext.com/ClickUrl.aspx?id=YOUR_APPNEXT_CLICK_ID";
Intent i = new Intent(Intent.ACTION_VIEW);
i.setData(Uri.parse(url));
startActivity(i);
}
}
