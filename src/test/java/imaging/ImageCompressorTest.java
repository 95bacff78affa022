/*
 * Writes an 800x600 JPEG with make and orientation EXIF tags into the app files dir. It then runs
 * ImageCompressor with an ExifCopier three ways: scaled to fit 400x400, with null bounds, and on a
 * file that does not exist. Native graphics mode lets Bitmap and BitmapFactory encode and decode
 * real pixels.
 */
package imaging;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** compressImage scales into the cache and keeps the EXIF that ExifCopier copies; it leaves what it need not or cannot read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressorTest {

    @Test
    public void compressImageScalesIntoTheCacheKeepingExifElseGivesBackThePath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Birds");
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        ImageCompressor compressor = new ImageCompressor(context, new ExifCopier());

        // To fit 800x600 inside 400x400, the image scales by 0.5 to 400x300, keeping its 4:3
        // shape. The result lands in the cache dir as "scaled_" followed by the original file
        // name.
        String scaled = compressor.compressImage(photo.getPath(), 400.0, 400.0, 70);
        assertEquals(new File(context.getCacheDir(), "scaled_photo.jpg").getPath(), scaled);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads the stored size without loading any pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(scaled, bounds);
        assertEquals(400, bounds.outWidth);
        assertEquals(300, bounds.outHeight);
        // Orientation 6 is copied as a tag and not applied, so the stored size stays 400x300.
        ExifInterface kept = new ExifInterface(scaled);
        assertEquals("Birds", kept.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("6", kept.getAttribute(ExifInterface.TAG_ORIENTATION));

        // Null bounds give back the original path unchanged, and so does a missing file.
        assertEquals(photo.getPath(), compressor.compressImage(photo.getPath(), null, null, 100));
        String missing = new File(context.getFilesDir(), "missing.jpg").getPath();
        assertEquals(missing, compressor.compressImage(missing, 400.0, 400.0, 70));
    }
}
