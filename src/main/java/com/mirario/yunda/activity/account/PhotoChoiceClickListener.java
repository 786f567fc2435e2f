/*
 * Choice handler for IdPhotoActivity's photo source dialog: item 0 calls pickFromGallery, any
 * other index calls takePhoto, and the dialog is dismissed after either call.
 */
package com.mirario.yunda.activity.account;

import android.content.DialogInterface;

/**
 * Handles the gallery/camera choice in IdPhotoActivity.
 */
class PhotoChoiceClickListener implements DialogInterface.OnClickListener {
    final IdPhotoActivity activity;

    PhotoChoiceClickListener(IdPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            activity.pickFromGallery();
        } else {
            activity.takePhoto();
        }
        dialogInterface.dismiss();
    }
}
