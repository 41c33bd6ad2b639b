/*
 * Shows the photo grid, loads photo paths from AndroidPhotoHelper on creation, and returns the
 * user's choice to the caller. The back button ends with result 0 and no data. The finish button
 * returns RESULT_OK with the selected paths under the SELECTED_PHOTOS key.
 */
package com.zaltenex.utils.photo;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltenex.liveclass.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoPickerActivity extends Activity implements View.OnClickListener {

    private PhotoGridFragment gridFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_photo_activity_photo_picker);

        int[] buttonIDs = {
                R.id.lc_photo_back,
                R.id.lc_photo_finish
        };

        for(int id : buttonIDs) {
            View button = findViewById(id);
            button.setClickable(true);
            button.setOnClickListener(this);
        }

        // Reuses a fragment the framework already holds before making a new one; retaining the
        // instance keeps the adapter and its selection across configuration changes.
        gridFragment = (PhotoGridFragment) getFragmentManager().findFragmentById(R.id.lc_photo_fragment_grid);
        if (gridFragment == null) {
            gridFragment = new PhotoGridFragment();
            gridFragment.setRetainInstance(true);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.lc_photo_fragment_grid, gridFragment);
            transaction.commit();
        }

        // Safe to call before the add transaction executes, because setPhotos only touches the
        // adapter, which the fragment's constructor already made.
        loadPhotos();
    }

    protected void cancel() {
        // 0 is the value of RESULT_CANCELED.
        setResult(0);
        finish();
    }

    protected void confirm() {
        ArrayList selectedPhotos = new ArrayList();
        Map<String, String> photosMap = gridFragment.getSelectedPhotos();
        if (photosMap.size() > 0) {
            // Paths come out in selection order, oldest first, because the adapter's map keeps
            // insertion order.
            selectedPhotos.addAll(photosMap.keySet());
        }

        Intent data = new Intent();
        data.putStringArrayListExtra("SELECTED_PHOTOS", selectedPhotos);
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadPhotos() {
        List<String> photos = AndroidPhotoHelper.getPhotoPaths(this);
        gridFragment.setPhotos(photos);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lc_photo_back) {
            cancel();
        } else if (id == R.id.lc_photo_finish) {
            confirm();
        }
    }
}
