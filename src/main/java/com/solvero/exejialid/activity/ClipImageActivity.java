package com.solvero.exejialid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvero.exejialid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪头像
 * Shows the image whose Uri is the intent data. On confirm it cuts the centred square out of it,
 * saves that as a JPEG in the cache directory and returns the file's Uri as the result data.
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    /** The longer side of the decoded image is kept at most this many pixels. */
    private static final int MAX_SIZE = 1024;

    private ImageView clip_img;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        clip_img = findViewById(R.id.clip_img);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        mBitmap = decode(getIntent().getData());
        if (mBitmap == null) {
            Toast.makeText(this, "图片加载失败！", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clip_img.setImageBitmap(mBitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_ok:
                Uri uri = saveSquare();
                if (uri == null) {
                    Toast.makeText(this, "图片保存失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent.setData(uri));
                finish();
                break;
        }
    }

    /**
     * Reads the image, scaled down by a power of two until its longer side is at most MAX_SIZE.
     * Returns null when the Uri is null or holds no image.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Saves the centred square of mBitmap (side = the shorter side) and returns its file Uri, or
     * null when it cannot be written.
     */
    private Uri saveSquare() {
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2,
                (mBitmap.getHeight() - side) / 2, side, side);
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return square.compress(Bitmap.CompressFormat.JPEG, 90, out) ? Uri.fromFile(file) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
