/*
 * Loads the image named in the intent, scaled down so its long side is at most MAX_SIZE, and shows
 * it while PhotoFrameFragment draws frames onto copies of it. The untouched original stays in
 * mainBitmap, and each edit replaces editBitmap through changeMainBitmap. Saving writes editBitmap
 * to the output path in a format chosen by the path's extension. A successful save posts a sticky
 * ImageEditEvent and returns both paths to the caller before finishing.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.xinlan.imageeditlibrary.ImageEditEvent;
import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.fragment.PhotoFrameFragment;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片编辑页面：显示原图，下方PhotoFrameFragment选择边框和颜色，保存后把结果写到输出路径。
 */
public class EditImageActivity extends AppCompatActivity {
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    /**
     * Result extra, set to true only after a successful save.
     */
    public static final String IMAGE_IS_EDIT = "image_is_edit";

    // 长边超过这个尺寸的图片按2的倍数缩小后再编辑
    private static final int MAX_SIZE = 1280;

    private String filePath;
    private String saveFilePath;
    private Bitmap mainBitmap;
    /**
     * The bitmap that is shown and saved; it starts as mainBitmap and is replaced by framed
     * copies.
     */
    private Bitmap editBitmap;
    private ImageView mainImage;

    /**
     * @param context     发起编辑的Activity，结果通过onActivityResult返回
     * @param editImagePath 要编辑的图片
     * @param outputPath  编辑后的图片保存路径
     */
    public static void start(Activity context, final String editImagePath, final String outputPath, final int requestCode) {
        Intent it = new Intent(context, EditImageActivity.class);
        it.putExtra(FILE_PATH, editImagePath);
        it.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_edit_image);
        filePath = getIntent().getStringExtra(FILE_PATH);
        saveFilePath = getIntent().getStringExtra(EXTRA_OUTPUT);
        mainImage = (ImageView) findViewById(R.id.edit_main_image);

        mainBitmap = loadBitmap(filePath);
        // Null when the file is missing or can't be decoded; the screen then closes at once.
        if (mainBitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        changeMainBitmap(mainBitmap);

        findViewById(R.id.edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.edit_frame_container, new PhotoFrameFragment()).commit();
        }
    }

    private static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // First pass reads only the dimensions, without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits. Example: 4000x3000 tries 1, then 2,
        // then stops at 4, giving about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Second pass decodes the pixels at the chosen sample size.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 未加边框的原图
     */
    public Bitmap getMainBit() {
        return mainBitmap;
    }

    /**
     * 显示编辑后的图片，保存时写出的就是它
     */
    public void changeMainBitmap(Bitmap bitmap) {
        editBitmap = bitmap;
        mainImage.setImageBitmap(bitmap);
    }

    private void saveImage() {
        File outFile = new File(saveFilePath);
        outFile.getParentFile().mkdirs();
        String lowerPath = saveFilePath.toLowerCase();
        // Any path not ending in .png or .webp, ignoring case, is saved as JPEG.
        Bitmap.CompressFormat format = lowerPath.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : lowerPath.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            // A false return from compress becomes an IOException, so it takes the same toast path
            // as a write error.
            if (!editBitmap.compress(format, 90, out)) {
                throw new IOException("compress failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            // Returns without setting a result, leaving the screen open.
            return;
        }
        // ChoiceImageFragment收到后用输出路径替换被编辑的图片
        EventBus.getDefault().postSticky(new ImageEditEvent(true));
        Intent data = new Intent();
        data.putExtra(FILE_PATH, filePath);
        data.putExtra(EXTRA_OUTPUT, saveFilePath);
        data.putExtra(IMAGE_IS_EDIT, true);
        setResult(RESULT_OK, data);
        finish();
    }
}
