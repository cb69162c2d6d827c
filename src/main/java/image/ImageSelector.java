/*
 * Opens the system gallery picker and hands the decoded Bitmap to a listener, or reports a cancel.
 * pick starts the picker through PayContext with request code 5. The result callback opens the
 * chosen Uri through the content resolver, decodes it, and then calls exactly one of the
 * listener's two methods.
 */
package image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.lt.plugin.PayContext;

import java.io.InputStream;

/**
 * Lets the user pick an image from the gallery and decodes it.
 */
public final class ImageSelector {
    public interface ImageSelectorListener {
        void onImageSelected(Bitmap bitmap);

        void onCancel();
    }

    public static void pick(PayContext context, ImageSelectorListener listener) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.startActivityForResult(intent, 5, (requestCode, resultCode, data) -> {
            Bitmap bitmap = null;
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A cancelled pick, a missing Uri, a failed open or an undecodable stream all end here
            // as onCancel.
            if (bitmap == null) {
                listener.onCancel();
            } else {
                listener.onImageSelected(bitmap);
            }
        });
    }
}
