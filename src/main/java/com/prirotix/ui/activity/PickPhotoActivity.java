/*
 * Base screen for picking a photo: it offers camera, gallery and cancel buttons, then turns the
 * chosen image into a file path held in picPath. A gallery result is resolved through the
 * MediaStore DATA column. The camera writes straight to a file in FileUtil.getPicPath(). When
 * doCrop is set, the file goes through a crop intent, and the cropped bitmap is saved back to the
 * picture directory. In every branch the flow ends in savePicture, which stores the path in
 * AppConfig.photoPath and calls the subclass hook afterSavePhoto.
 */
package com.prirotix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.utils.FileUtil;
import com.prirotix.utils.ImageTools;
import com.prirotix.utils.PicUtil;
import com.prirotix.utils.config.AppConfig;

import java.io.File;

public abstract class PickPhotoActivity extends MBaseActivity implements View.OnClickListener {
    protected Context ctx;
    private int dpi;
    private int screenWidth;
    /**
     * Set by takePickture before the camera starts, by the gallery result, or by the crop result;
     * savePicture and subclasses read it afterwards.
     */
    protected String picPath;
    /** 照片的宽度和高度 */
    protected int width, height;
    /** 裁剪的宽度和高度 */
    private final int cropWidth = 160;
    /**
     * Both 160 sizes are used for gallery crops; the camera branch passes the literal 160 values
     * instead.
     */
    private final int cropHeight = 160;
    /** 是否需要裁剪 */
    private boolean doCrop = true;
    private Activity act;

    /**
     * Fallbacks for the "width" and "height" extras; an intent without "width" leaves width at
     * 480.
     */
    protected int DEFAULT_WIDTH = 480;
    protected int DEFAULT_HEIGHT = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_photo);
        ctx = this;
        Intent intent = getIntent();
        // A missing "doCrop" extra means cropping is on.
        doCrop = intent.getBooleanExtra("doCrop", true);
        width = intent.getIntExtra("width", DEFAULT_WIDTH);
        height = intent.getIntExtra("height", DEFAULT_HEIGHT);
        // The directory must exist before the camera or the crop save writes into it.
        File picturePathFile = new File(FileUtil.getPicPath());
        if (!picturePathFile.exists()) {
            picturePathFile.mkdirs();
        }
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        // Multiplies densityDpi by density, e.g. 480 dpi at density 3.0 gives 1440.
        dpi = (int) (metric.densityDpi * density);
        screenWidth = metric.widthPixels;
        System.out.println(getScale() * 2);
        initView();
    }

    private int getScale() {
        // Computes 4 * dpi / screenWidth, scaled by 100 and truncated, e.g. dpi 1440 and width
        // 1080 give 533.
        Double val = 4.0 * dpi / screenWidth;
        val = val * 100d;
        return val.intValue();
    }

    private void initView() {
        findViewById(R.id.pick_photo_from_camera).setOnClickListener(this);
        findViewById(R.id.pick_photo_from_gallery).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        this.act = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker, is ignored and picPath keeps its old
        // value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9001:
                    // The gallery returns a content URI, which must be turned into a filesystem
                    // path before File can use it.
                    picPath = getPathFromURI(data.getData().toString());
                    if (doCrop) {
                        File file = new File(picPath);
                        doCropPhoto(file, cropWidth, cropHeight);
                    } else {
                        savePicture();
                    }
                    break;
                case 9002:
                    if (doCrop) {
                        // The camera wrote to the picPath passed as EXTRA_OUTPUT, so no data from
                        // the result intent is needed here.
                        doCropPhoto(new File(picPath), 160, 160);
                    } else {
                        savePicture();
                    }
                    break;
                case 9003: {
                    // The crop intent sets return-data, so the cropped image arrives as a Bitmap
                    // in the "data" extra and is saved under the temp name.
                    String tempName = getTempImageName();
                    Bitmap img = data.getParcelableExtra("data");
                    ImageTools.savePhotoToSDCard(img, FileUtil.getPicPath(), tempName);
                    picPath = FileUtil.getPicPath() + tempName;
                    savePicture();
                    break;
                }

            }
        }
    }

    /**
     * Decodes the whole file at full size, then Base64-encodes it with PicUtil.
     */
    private String getBase64StrByFile(String filePath) {
        Bitmap pic = BitmapFactory.decodeFile(filePath);
        return PicUtil.Bitmap2StrByBase64(pic);
    }

    private void savePicture() {
        try {
            // Publishes the path before the hook runs, so the subclass can read either
            // AppConfig.photoPath or picPath; any exception from the hook is printed and
            // swallowed.
            AppConfig.photoPath = picPath;
            afterSavePhoto();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void afterSavePhoto();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pick_photo_from_camera) {
            takePickture();
        } else if (v.getId() == R.id.pick_photo_from_gallery) {
            getPicktureFromGallery();
        } else {
            // Any other clicked view, which here is the cancel button, closes the screen.
            finish();
        }
    }

    private void getPicktureFromGallery() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, 9001);
    }

    private void takePickture() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        picPath = FileUtil.getPicPath() + getTempImageName();
        Uri imageUri = Uri.fromFile(new File(picPath));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if (doCrop) {
            // return-data is requested only when a crop will follow.
            openCameraIntent.putExtra("return-data", true);
        }
        startActivityForResult(openCameraIntent, 9002);
    }

    protected String getTempImageName() {
        return "IMG_" + time + ".png";
    }

    /**
     * Set once when the instance is created, so every call to getTempImageName on one activity
     * returns the same name.
     */
    protected long time = System.currentTimeMillis();

    public String getPathFromURI(String uriString) {
        Uri uri = Uri.parse(uriString);
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity lifecycle; only the first row's DATA column
        // is read.
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        return actualimagecursor.getString(actual_image_column_index);
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, and the second decodes with a sample
     * size chosen from the larger ratio of real size to requested size.
     */
    public Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options op = new BitmapFactory.Options();

        op.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, op);
        if (bitmap == null) {
            System.out.println("bitmap为空");
        }
        float realWidth = op.outWidth;
        float realHeight = op.outHeight;
        System.out.println("真实图片高度：" + realHeight + "宽度:" + realWidth);

        // For example, 3000x2000 into 480x480 gives max(6, 4) = 6; BitmapFactory rounds
        // inSampleSize down to a power of two, so the result is decoded at 1/4 size.
        int scale = Math.max((int) (realWidth / width), (int) (realHeight / height));

        // Ratios of 0 or 1 both mean the image is no larger than requested, so no subsampling is
        // done.
        if (scale <= 1) {
            scale = 1;
        }
        op.inSampleSize = scale;
        op.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, op);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        System.out.println("缩略图高度：" + h + "宽度:" + w);

        return bitmap;
    }

    @SuppressWarnings("static-access")
    private void doCropPhoto(File f, int outWith, int outHeight) {
        try {
            // The crop result comes back through request code 9003 in onActivityResult; any
            // exception while starting it shows a failure toast.
            final Intent intent = getCropImageIntent(Uri.fromFile(f), outWith, outHeight);
            if (act != null) {
                act.startActivityForResult(intent, 9003);
            } else {
                act.startActivityForResult(intent, 9003);
            }
        } catch (Exception e) {
            App.showToast("获取图片失败");
        }
    }

    private Intent getCropImageIntent(Uri photoUri, int cropWidth, int cropHeight) {
        // aspectX/aspectY equal outputX/outputY, so 160 by 160 gives a square crop returned as a
        // bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(photoUri,
                "image/*").putExtra("crop", "true").putExtra("return-data", true);

        intent.putExtra("aspectX", cropWidth);
        intent.putExtra("aspectY", cropHeight);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        return intent;
    }
}
