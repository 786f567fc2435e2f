/*
 * Lets the signed-in user replace their avatar with a gallery image or a new camera photo, which
 * is cropped to a 150x150 square by the system crop activity and saved as a JPEG named after the
 * user id. The gallery and camera paths both end in cropImage. onActivityResult chains
 * REQUEST_PICK or REQUEST_CAMERA into REQUEST_CROP, and then saveBitmap writes headerFile.
 * tempFile is shared scratch space: the camera writes into it, the crop both reads and writes it,
 * and saveBitmap deletes it. userId must be read before the file fields are built, because
 * headerFile's name depends on it.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;

import app.db.DataKeys;
import app.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户头像
 */
public class HeaderPhotoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headerImg;//头像显示控件
    private View backBtn, fromGalleryBtn,fromCameraBtn;
    /**
     * Both files come from FileUtils.getImageFile and may be null. The two entry points check
     * tempFile for null before starting any request.
     */
    private File headerFile,tempFile;
    private String userId, tempFileName;

    private Intent pickIntent;

    /**
     * These request codes are what onActivityResult switches on, so they must stay distinct.
     */
    private static final int REQUEST_PICK = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private Uri imageUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_photo);
        //获取用户id
        userId = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());

        // The avatar name includes the user id, so each account keeps its own file. The temp name
        // is fixed and shared by every account.
        headerFile = FileUtils.getImageFile(userId + "_header.jpg");
        tempFileName = "header_temp.jpg";
        tempFile = FileUtils.getImageFile(tempFileName);
        initViews();
    }

    private void initViews() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        headerImg = (ImageView) findViewById(R.id.header_img);
        //加载头像图片
        if (headerFile != null && headerFile.exists()) {
            headerImg.setImageURI(Uri.fromFile(headerFile));
        }
        //从相册选
        fromGalleryBtn = findViewById(R.id.header_fromgallery);
        fromGalleryBtn.setOnClickListener(this);
        //拍照
        fromCameraBtn=findViewById(R.id.header_fromcamera);
        fromCameraBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The checks are independent ifs, and a view matches at most one of them.
        if (view == backBtn) {
            finish();
        }

        if (view == fromGalleryBtn) {
            pickFromGallery();
        }
        if(view==fromCameraBtn){
            takePhoto();
        }
    }
    /**
     * 从相册选照片
     */
    private void pickFromGallery() {
        // The crop step writes its output into tempFile, so without it the gallery flow cannot
        // finish.
        if (tempFile == null) {
            showSimpleMessageDialog("无法在SD卡上生成图片");
            return;
        }
        // The pick Intent is built on first use and reused for every later pick.
        if (pickIntent == null) {
            pickIntent = new Intent();
            pickIntent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pickIntent.setAction(Intent.ACTION_PICK);
        }
        startActivityForResult(pickIntent, REQUEST_PICK);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        if (tempFile == null) {
            showSimpleMessageDialog("无法在SD卡上生成图片");
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full-size image to tempFile rather than
            // returning it in the result.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }
    }

    /**
     * 处理子页面返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        // Each branch decides from data or from tempFile whether the child activity produced an
        // image.
        switch (requestCode) {
            case REQUEST_PICK:
                // The gallery returns a content Uri, which goes straight to cropping. With no Uri
                // the temp image is deleted.
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                    cropImage(imageUri);
                } else {
                    FileUtils.deleteImage(tempFileName);
                }
                break;
            case REQUEST_CAMERA:
                // If tempFile does not exist, nothing was captured. The method returns here, which
                // also skips super.onActivityResult.
                if (tempFile == null || !tempFile.exists()) {
                    return;
                }
                imageUri = Uri.fromFile(tempFile);
                if (imageUri == null) {
                    return;
                }
                cropImage(imageUri);

                break;
            case REQUEST_CROP:
                // return-data is false, so the cropped image is not in data. It is read back from
                // tempFile, where EXTRA_OUTPUT told the crop to write it.
                if (data != null) {
                    try {
                        Uri uri = Uri.fromFile(tempFile);
                        bitmap = MediaStore.Images.Media.getBitmap(
                                getContentResolver(), uri);
                        saveBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        FileUtils.deleteImage(tempFileName);
                    }
                } else {
                    FileUtils.deleteImage(tempFileName);
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用系统裁剪工具对图片进行裁剪
     */
    public void cropImage(Uri uri) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        // The aspect ratio is 1:1 and the output is 150x150. For example, a 600x600 selection is
        // scaled down to 150x150, and a smaller one is enlarged because scaleUpIfNeeded is set.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 150);
        cropIntent.putExtra("outputY", 150);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /**
     * 保存图片
     */
    private void saveBitmap(Bitmap bitmap) {
        // With no bitmap the old avatar file and view are left unchanged, and only the temp file
        // is removed.
        if (bitmap == null) {
            FileUtils.deleteImage(tempFileName);
            return;
        }
        // The drawable is built before the write, so the view still shows the new image if writing
        // fails.
        BitmapDrawable value = new BitmapDrawable(bitmap);
        try {
            FileOutputStream fos = new FileOutputStream(headerFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The image is compressed in memory at quality 80, then written in one go, overwriting
            // any earlier avatar file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] byteArray = baos.toByteArray();
            fos.write(byteArray);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block removes the temp file whether or not the write succeeded, so the
            // next pick starts without a leftover image.
            FileUtils.deleteImage(tempFileName);
        }
        headerImg.setImageDrawable(value);
    }

}
