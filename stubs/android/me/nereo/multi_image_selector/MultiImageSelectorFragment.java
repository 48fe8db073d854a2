/*
 * Stand-in for the multi-image-selector library (me.nereo.multi_image_selector, not served by the
 * registries): only the members this app calls. A grid of the device's images (MediaStore), with
 * a camera cell first when "show_camera" is set. In single mode ("select_count_mode" 0) a tap
 * reports onSingleImageSelected; in multi mode taps toggle and report onImageSelected /
 * onImageUnselected up to "max_select_count". The camera cell shoots into the app's pictures
 * folder and reports onCameraShot. The host activity implements Callback.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists MediaStore images, newest first, in a plain three-column grid and reports taps to the host
 * activity's Callback; unlike the library, it has no folder switcher and puts no mark on selected
 * images.
 */
public class MultiImageSelectorFragment extends Fragment {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);
    }

    private final List<String> images = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private File cameraFile;
    private boolean showCamera;
    private int mode;
    private int maxCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        showCamera = args.getBoolean(EXTRA_SHOW_CAMERA, true);
        mode = args.getInt(EXTRA_SELECT_MODE, MODE_MULTI);
        maxCount = args.getInt(EXTRA_SELECT_COUNT, 9);
        loadImages();
        GridView grid = new GridView(getContext());
        grid.setNumColumns(3);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        return grid;
    }

    private void loadImages() {
        images.clear();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor c = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).exists()) images.add(path);
            }
        } catch (RuntimeException ignored) {
            // no media provider: an empty grid
        }
    }

    private void onItemClick(int position) {
        if (showCamera && position == 0) {
            openCamera();
            return;
        }
        String path = images.get(showCamera ? position - 1 : position);
        Callback callback = callback();
        if (mode == MODE_SINGLE) {
            if (callback != null) callback.onSingleImageSelected(path);
        } else if (selected.remove(path)) {
            if (callback != null) callback.onImageUnselected(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
            if (callback != null) callback.onImageSelected(path);
        }
    }

    private void openCamera() {
        File dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = requireContext().getFilesDir();
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        // With no camera app this does nothing in this stub, whereas the library shows a no-camera
        // toast.
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraFile == null) return;
        if (resultCode == Activity.RESULT_OK && cameraFile.exists()) {
            Callback callback = callback();
            if (callback != null) callback.onCameraShot(cameraFile);
        } else if (cameraFile.exists()) {
            cameraFile.delete();
        }
    }

    private Callback callback() {
        // A host that does not implement Callback simply gets no calls here, whereas the library
        // throws IllegalStateException when the fragment is attached.
        return getActivity() instanceof Callback ? (Callback) getActivity() : null;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            if (showCamera && position == 0) {
                TextView camera = new TextView(parent.getContext());
                camera.setText("拍摄照片");
                camera.setGravity(android.view.Gravity.CENTER);
                camera.setLayoutParams(new GridView.LayoutParams(size, size));
                return camera;
            }
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new GridView.LayoutParams(size, size));
            image.setImageURI(Uri.fromFile(new File((String) getItem(position))));
            return image;
        }
    }
}
