/*
 * Loads the image whose path arrives in the PATH extra, cuts out its centred square, shrinks it to
 * at most SIZE pixels per side and shows it. OK writes the square as a JPEG into the cache
 * directory and returns that path in PATH with RESULT_OK; Cancel finishes without a result. A
 * first bounds-only decode picks a power-of-two sample size, so the full image is never decoded at
 * full size. initData must run after initView because it writes into crop_image.
 */
package com.telbelia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telbelia.R;
import com.telbelia.application.SesApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片: takes the picture at extra "PATH", keeps its centre square scaled down to SIZE and
 * returns the saved JPEG's path in "PATH".
 */
public class CropImageActivity extends BaseActivity {
    private static final int SIZE = 400;
    private ImageView crop_image;
    /**
     * Set by initData and compressed when OK is pressed.
     */
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        addActivity(this);
        SesApplication.getInstance().addActivity(this);
        initView();
        initonClick();
        initData();
    }

    @Override
    public void initView() {
        crop_image = (ImageView) findViewById(R.id.crop_image);
    }

    @Override
    public void initonClick() {
        findViewById(R.id.okBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String path = getIntent().getStringExtra("PATH");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Doubles the sample size while the shorter side, halved once more, would still be at
        // least SIZE. For a 3000x2000 image, side is 2000: 2000/2=1000 and 2000/4=500 pass, but
        // 2000/8=250 does not, so inSampleSize ends at 4 and the decoded short side is about 500.
        // A non-positive side leaves the sample size at 1.
        int side = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            toast("图片读取失败");
            finish();
            return;
        }
        // Measured again because sampling changes the size. The offsets centre the square: a
        // 750x500 bitmap gives side 500 and an x offset of (750-500)/2=125.
        side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // Scales only downward: a square smaller than SIZE keeps its size, and a larger one
        // becomes SIZE by SIZE.
        cropped = Bitmap.createScaledBitmap(square, Math.min(side, SIZE), Math.min(side, SIZE), true);
        crop_image.setImageBitmap(cropped);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.okBtn:
            // The millisecond timestamp gives each save its own file name in the cache directory.
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try {
                // If compress or close throws, a message is shown and the screen stays open with
                // no result set.
                FileOutputStream out = new FileOutputStream(file);
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                toast("图片保存失败");
                return;
            }
            Intent data = new Intent();
            data.putExtra("PATH", file.getPath());
            setResult(RESULT_OK, data);
            finish();
            break;
        case R.id.cancelBtn:
            finish();
            break;
        }
    }
}
