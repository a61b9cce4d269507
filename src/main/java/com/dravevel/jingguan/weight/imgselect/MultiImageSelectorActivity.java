/*
 * Lists the device's images from the media store in a grid whose first cell can be a camera cell,
 * and returns picked file paths to the caller. Taps go to clickImage, which finishes at once in
 * single mode and in multi mode toggles the selection up to mMaxCount. The camera cell inserts an
 * empty media row, hands its Uri to the camera app and returns the shot's path. mSelected and
 * mOrigin are shared by the click handlers, the adapter and the commit button.
 */
package com.dravevel.jingguan.weight.imgselect;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.loadimg.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MultiImageSelector打开的选图页：按时间倒序列出手机里的图片，点选后按完成返回 "select_result"
 */
public class MultiImageSelectorActivity extends Activity {

    /**
     * Keys shared with MultiImageSelector, which writes the first four; the caller reads
     * EXTRA_RESULT.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_MULTI = "select_multi";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 100;

    /**
     * File paths loaded once in onCreate; the grid never reloads them.
     */
    private final List<String> mImages = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    /**
     * Never null after onCreate; its paths are shown checked but cannot be picked or returned.
     */
    private ArrayList<String> mOrigin;
    private boolean mShowCamera;
    private boolean mMulti;
    private int mMaxCount;
    private Uri mCameraUri;
    private Button mBtnCommit;
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        Intent intent = getIntent();
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        mMulti = intent.getBooleanExtra(EXTRA_MULTI, false);
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mOrigin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (mOrigin == null) {
            mOrigin = new ArrayList<>();
        }
        // Runs before the adapter is built, so the grid's first layout already has every path.
        loadImages();

        GridView gridView = findViewById(R.id.mis_grid);
        mAdapter = new ImageAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mAdapter.getItem(position);
                // A null item is the camera cell, which getItem returns only at position 0 while
                // the camera is shown.
                if (path == null) {
                    openCamera();
                } else {
                    clickImage(path);
                }
            }
        });
        mBtnCommit = findViewById(R.id.mis_commit);
        // Single mode returns on the first tap, so it needs no commit button.
        mBtnCommit.setVisibility(mMulti ? View.VISIBLE : View.GONE);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        updateCommit();
    }

    private void loadImages() {
        // Asks only for the DATA column, ordered by DATE_ADDED descending; a null cursor leaves
        // the grid with at most the camera cell.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped, so every listed
                // path existed at load time.
                if (path != null && new File(path).exists()) {
                    mImages.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void clickImage(String path) {
        if (mOrigin.contains(path)) {
            return;
        }
        // In single mode the tapped path becomes the whole result and the page closes.
        if (!mMulti) {
            mSelected.add(path);
            finishWithResult();
            return;
        }
        // Multi mode toggles the path; a new path is added only below the limit, e.g. with
        // mMaxCount 3 and three picked, a fourth tap only shows the toast.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            ToastUtils.showLongToast("最多只能选择" + mMaxCount + "张图片");
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateCommit();
    }

    private void openCamera() {
        // Same limit as clickImage, so a photo can't push the count past mMaxCount; single mode
        // always allows the camera.
        if (mMulti && mSelected.size() >= mMaxCount) {
            ToastUtils.showLongToast("最多只能选择" + mMaxCount + "张图片");
            return;
        }
        // Inserts an empty image row to get a content Uri that the camera app writes the photo
        // into.
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests and any result that arrives with no pending Uri.
        if (requestCode != REQUEST_CAMERA || mCameraUri == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Resolves the content Uri to a file path through the DATA column; a null path leaves
            // the page open.
            String path = ImageUtils.getFilePathByFileUri(this, mCameraUri);
            if (path != null) {
                mSelected.add(path);
                // A photo finishes the page at once, in multi mode too, returning the earlier
                // picks plus the photo.
                finishWithResult();
            }
        } else {
            // Removes the placeholder row left behind by a cancelled or failed capture.
            getContentResolver().delete(mCameraUri, null, null);
        }
    }

    private void updateCommit() {
        mBtnCommit.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
        // The button is disabled while nothing is picked, so it can't return an empty list.
        mBtnCommit.setEnabled(!mSelected.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, mSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds one cell at position 0 when the camera is shown, e.g. 20 images give 21 cells.
            return mImages.size() + (mShowCamera ? 1 : 0);
        }

        /**
         * 相机格返回null
         */
        @Override
        public String getItem(int position) {
            if (mShowCamera) {
                return position == 0 ? null : mImages.get(position - 1);
            }
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_multi_image, parent, false);
                // Cells are squares a third of the screen width, e.g. 1080 px gives 360 px; the
                // size is set only on newly inflated views, which are reused after that.
                int size = ImageUtils.getWidth(MultiImageSelectorActivity.this) / 3;
                convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            ImageView image = convertView.findViewById(R.id.mis_image);
            CheckBox check = convertView.findViewById(R.id.mis_check);
            TextView camera = convertView.findViewById(R.id.mis_camera);
            String path = getItem(position);
            if (path == null) {
                camera.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                check.setVisibility(View.GONE);
            } else {
                camera.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into(image);
                check.setVisibility(mMulti ? View.VISIBLE : View.GONE);
                // Origin paths appear checked along with picked ones, but their box is disabled.
                check.setChecked(mSelected.contains(path) || mOrigin.contains(path));
                check.setEnabled(!mOrigin.contains(path));
            }
            return convertView;
        }
    }
}
