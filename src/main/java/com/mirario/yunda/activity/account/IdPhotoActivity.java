/*
 * Lets the user choose an ID photo from the gallery, crops it to 3:4 at 300x400, saves it as a
 * JPEG named after the user id, and can send it Base64-encoded to the server's uploadphotos
 * endpoint. On start it asks getphotosuploadtime for the upload window. Until that reply is
 * handled, the next button is not clickable and the tip says uploading is unavailable. Pick,
 * camera and crop results pass through onActivityResult into saveBitmap, with tempFile as the
 * scratch image they share. base64Buffer holds the encoded photo: uploadPhoto sends it, and
 * saveBitmap fills it only when autoUpload is true.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;

import app.db.DataKeys;
import app.db.MapKeyStore;
import util.AppConfig;
import app.util.FileUtils;
import util.StringUtils;
import payment.util.Base64Codec;
import net.NetworkHandlerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 照片上传
 */
public class IdPhotoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView photoImg;//照片控件

    private View backBtn;
    View nextBtn;
    private File photoFile, tempFile;
    private String[] choiceItems = new String[]{"","",};
    private AlertDialog.Builder dialogBuilder;
    private String userId, tempFileName;

    private Intent pickIntent;
    /**
     * When empty, there is no encoded photo yet. onClick uses its length to choose between picking
     * and uploading.
     */
    StringBuffer base64Buffer;

    private static final int REQUEST_PICK = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private Uri imageUri;
    LoadingDialog loadingDialog;

    TextView uploadTipTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);

        setupData();
    }

    private void setupData(){
        // The store is created here if the base class has not already set it.
        if(keyValueMapDao == null){
            keyValueMapDao = MapKeyStore.getInstance(this);
        }

        userId= keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
        // Without a user id the file names cannot be built, so the screen closes and skips view
        // setup.
        if(StringUtils.isEmpty(userId)){
            finish();
        }else{
            //保存图像的文件名用userid
            photoFile = FileUtils.getImageFile(userId + ".jpg");
            // The temp name is also per user, unlike the avatar screen's shared one.
            tempFileName = userId + "_temp.jpg";
            tempFile = FileUtils.getImageFile(tempFileName);
            // It starts empty, with capacity 0.
            base64Buffer = new StringBuffer(0);
            initViews();
        }
    }


    private void initViews(){
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        nextBtn = findViewById(R.id.next_step);
        nextBtn.setOnClickListener(this);
        photoImg = (ImageView) findViewById(R.id.image);
        photoImg.setOnClickListener(this);
        uploadTipTxt = (TextView) findViewById(R.id.upload_photo_txt);
        // This is the locked default state. fetchUploadTime sends the request whose callback gets
        // this activity.
        uploadTipTxt.setText("不在上传时间范围内，上传功能不可用");
        nextBtn.setClickable(false);

        // A photo saved earlier under this user id is shown at once.
        if(photoFile != null && photoFile.exists()){
            photoImg.setImageURI(Uri.fromFile(photoFile));
        }


        fetchUploadTime(); //获取并判断是否可以上传照片
    }


    @Override
    public void onClick(View view) {
        if(view == backBtn){   //返回
            finish();
        }

        // Tapping the image always opens the gallery, whatever the upload state.
        if(view == photoImg){ //选择照片
            pickFromGallery();
        }

        if(view == nextBtn){ //按钮上传照片
            // With nothing encoded yet, the button starts a pick instead of an upload.
            if(base64Buffer.length() == 0){ //如果无照片数据
                pickFromGallery();
            }else{
                uploadPhoto();
            }
        }
    }

    /**
     * 选择照片的来源
     */
    private void showChoiceDialog(){
        // The dialog builder is created once. Its items go to a PhotoChoiceClickListener that
        // holds this activity.
        if(dialogBuilder == null){
            dialogBuilder = new AlertDialog.Builder(this)
                    .setTitle("")
                    .setNegativeButton("", null)
                    .setItems(choiceItems, new PhotoChoiceClickListener(this));
        }
        dialogBuilder.show();
    }

    /**
     * 从相册选照片
     */
    final void pickFromGallery(){
        // The pick Intent is built on first use and reused.
        if (pickIntent == null) {
            pickIntent = new Intent(Intent.ACTION_PICK, null);
            pickIntent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        startActivityForResult(pickIntent, REQUEST_PICK);
    }

    /**
     * 拍照
     */
    final void takePhoto() {
        if (tempFile == null) {
            showSimpleMessageDialog("无法在SD卡上生成图片");
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        switch(requestCode){
            case REQUEST_PICK:
                // A picked Uri goes to cropping. Otherwise the temp image is deleted.
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                    cropImage(imageUri);
                } else {
                    FileUtils.deleteImage(tempFileName);
                }//if
                break;
            case REQUEST_CAMERA:
                // The camera writes into tempFile. If it is missing, nothing was taken, and the
                // method returns without calling super.
                if(tempFile == null || !tempFile.exists() ){
                    return;
                }

                imageUri = Uri.fromFile(tempFile);
                if(imageUri == null){
                    return;
                }

                cropImage(imageUri);
                break;
            case REQUEST_CROP:
                // The crop result is read from tempFile, because return-data is false and
                // EXTRA_OUTPUT points there.
                if (data != null) {
                    try {
                        Uri uri = Uri.fromFile(tempFile);
                        bitmap = MediaStore.Images.Media.getBitmap(
                                getContentResolver(), uri);
                        saveBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        FileUtils.deleteImage(tempFileName);
                    }//try catch
                } else {
                    FileUtils.deleteImage(tempFileName);
                }//if
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 对图片进行裁剪
     */
    public void cropImage(Uri uri) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        // The crop is held at 3:4. For example, a 600x800 selection is halved to 300x400.
        cropIntent.putExtra("aspectX", 3);
        cropIntent.putExtra("aspectY", 4);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 400);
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
    private void saveBitmap(Bitmap bitmap){
        // A null bitmap leaves the old photo in place and only clears the temp image.
        if(bitmap == null){
            FileUtils.deleteImage(tempFileName);
            return;
        }

        BitmapDrawable value = new BitmapDrawable(bitmap);
        FileOutputStream fos;
        ByteArrayOutputStream baos;
        try{
            // The new photo overwrites any earlier file for this user.
            fos = new FileOutputStream(photoFile);
            baos = new ByteArrayOutputStream();
            // The image is compressed at quality 60. The same bytes go to the file and, if
            // autoUpload is set, to the encoder.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] byteArray = baos.toByteArray();
            fos.write(byteArray);

            // setLength(0) drops any earlier encoding before the new one is appended. The upload
            // starts here, before fos.close runs.
            if(autoUpload){ //如果图片生成后自动上传
                base64Buffer.setLength(0);
                base64Buffer.append(Base64Codec.encodeToString(byteArray));
                uploadPhoto();
            }

            fos.close();
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            // The temp image is removed whether or not the write succeeded.
            FileUtils.deleteImage(tempFileName);
        }

        photoImg.setImageDrawable(value);
    }

    /**
     * It defaults to false. When false, saving a photo does not fill base64Buffer.
     */
    boolean autoUpload = false;
    private void uploadPhoto(){

        // An empty buffer means there is nothing to send, so no request is made.
        if(StringUtils.isEmpty(base64Buffer.toString())){
            showSimpleMessageDialog("");
            return;
        }

        if(!StringUtils.isNetworkConnected(this)){
            showSimpleMessageDialog("网络无法连接");
            return;
        }

        // One loading dialog is created once and reused by both requests.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this, "", false);
        }

        loadingDialog.setMessage("");
        loadingDialog.show();

        // networkHandler is created on first use and shared by both requests.
        if(networkHandler == null){
            networkHandler = NetworkHandlerFactory.create();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The image goes as imgstr, followed by the user id. IdPhotoUploadResponseCallback
        // receives the reply.
        params.add(new BasicNameValuePair("imgstr", base64Buffer.toString()));
        params.add(new BasicNameValuePair("", userId));

        networkHandler.send(AppConfig.serverUrl + "/account/uploadphotos", params, 60,
                new IdPhotoUploadResponseCallback(this));
    }

    private void fetchUploadTime(){
        // Without a network, no request is made, and the locked state from initViews stays.
        if(!StringUtils.isNetworkConnected(this)){
            return;
        }

        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this, "", false);
        }
        loadingDialog.setMessage("");
        loadingDialog.show();

        if(networkHandler == null){
            networkHandler = NetworkHandlerFactory.create();
        }
        // No parameters are sent. The reply goes to IdPhotoLoadResponseCallback, which is given
        // this activity.
        networkHandler.send(AppConfig.serverUrl + "/account/getphotosuploadtime", null, 15,
                new IdPhotoLoadResponseCallback(this));
    }

}
