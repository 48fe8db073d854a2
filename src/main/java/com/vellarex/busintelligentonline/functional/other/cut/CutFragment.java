/*
 * Shows a picture file in a crop view. When the toolbar's right action is tapped, it saves the
 * cropped region as a new PNG beside the source, posts the new path on the default EventBus and
 * closes the activity. initRootView must run before initChildView, which reads the file path from
 * the arguments and sets up both the image and the toolbar; save depends on that path and view.
 */
package com.vellarex.busintelligentonline.functional.other.cut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.baseapp.utlis.ToastUtil;
import com.vellarex.busintelligentonline.event.CameraEvent;
import com.vellarex.busintelligentonline.view.ToolbarView;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity;
import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.vellarex.ibd.base.model.base.BaseFragment;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class CutFragment extends BaseFragment {
    CropImageView cropImageView;
    /**
     * Path of the source image, taken from the "object" argument; save also uses its directory for
     * the output file.
     */
    private String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_cut, null);
        cropImageView = view.findViewById(R.id.fg_cut_iv);
        return view;
    }

    @Override
    public void initChildView() {
        // Requires arguments holding an "object" string; null arguments or a null path throw here.
        filePath = getArguments().getString("object");

        File file = new File(filePath);

        // Downsample larger files when decoding
        BitmapFactory.Options options = new BitmapFactory.Options();
        long length = file.length();
        // A 600 KB file gets inSampleSize 2 and is decoded at half width and height; 1.5 MB gets
        // 4, 3 MB gets 8, and files under 512 KB are decoded at full size.
        if (length >= 1024 * 512 && length < 1024 * 1024) {
            options.inSampleSize = 2;
        } else if (length >= 1024 * 1024 && length < 1024 * 1024 * 2) {
            options.inSampleSize = 4;
        } else if (length >= 1024 * 1024 * 2) {
            options.inSampleSize = 8;
        }
        cropImageView.setImageBitmap(BitmapFactory.decodeFile(filePath, options));
        cropImageView.setGuideColor(getResources().getColor(com.vellarex.user.R.color.colorPrimaryDark));
        cropImageView.setFrameColor(getResources().getColor(com.vellarex.user.R.color.colorPrimaryDark));
        cropImageView.setHandleColor(getResources().getColor(com.vellarex.user.R.color.colorPrimaryDark));
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);

        // Assumes the hosting activity is a ManagerActivity; any other host throws
        // ClassCastException.
        ToolbarView toolbar = ((ManagerActivity) getActivity()).getToolbar();
        toolbar.setRightTitle("完成");
        toolbar.setMenuClick(() -> save());
    }

    private void save() {
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            Bitmap bitmap = cropImageView.getCroppedBitmap();
            // With no cropped bitmap nothing is written and the activity stays open.
            if (bitmap == null) {
                return;
            }
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);//质量压缩
            // Scale so the result is roughly 80 KB
            float scale = (float) Math.sqrt(40 * 2048f / baos.toByteArray().length);

            // Here 40 * 2048 is 81920 bytes. A 327680-byte JPEG gives sqrt(0.25) = 0.5, which
            // halves each side and quarters the pixels. A JPEG under 81920 bytes gives a scale
            // above 1 and enlarges the crop.
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            baos.reset();
            String newPath;
            // Output goes in the source's directory under a millisecond timestamp name; with no
            // slash in the path, index is 0 and the name alone is used.
            int index = filePath.lastIndexOf('/') + 1;
            newPath = filePath.substring(0, index) + System.currentTimeMillis() + ".png";
            File file = new File(newPath);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            // The event is posted only after the PNG has been written and flushed, so subscribers
            // receive a complete file.
            EventBus.getDefault().post(new CameraEvent(newPath));
            getActivity().finish();

        } catch (Exception e) {
            // Any failure, including write errors, shows a toast and leaves the activity open.
            ToastUtil.showLongToast(MyApp.getContext(), "保存失败");
            LogUtil.e(e.getMessage());
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initListener() {

    }
}
