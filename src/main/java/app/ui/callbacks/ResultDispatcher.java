/*
 * One class serves several unrelated callbacks, told apart by interface and by kind, with target
 * and payload holding objects specific to each kind. onResult covers a web permission grant, a
 * picked image that is downscaled and compressed, a saved capture that is copied and shared, and
 * file-chooser consent. onActivityResult finishes a pending file pick, onTaskResult hands a task
 * error to an ErrorHandler, and showUpdateNotice opens an update dialog. Callers must build it
 * with the types the chosen path casts to.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import cn.deboxinxi.app.R;

import com.lt.plugin.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.webbridge.ActivityHandler;
import app.webbridge.FileChooserPrefs;
import app.webbridge.PickerLauncher;
import app.webbridge.ShareService;
import app.webbridge.UpdateDialog;
import config.ShareData;
import tasks.DelayedTask;
import async.Task;
import async.ErrorHandler;

public final class ResultDispatcher implements com.lt.plugin.ResultListener, com.lt.plugin.PayContext.ActivityResultListener, Task.Callback, loader.Loader.Listener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ResultDispatcher(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.lt.plugin.PayContext payContext = (com.lt.plugin.PayContext) target;
        File file = (File) payload;
        // Only request code 1 is handled. pendingFile is cleared whatever the result code, and the
        // file is passed on only with RESULT_OK.
        if (requestCode == 1) {
            payContext.pendingFile = null;
            if (resultCode == Activity.RESULT_OK) {
                com.lt.app.AppConfig.handlePickedFile(payContext, file);
            }
        }
    }

    @Override
    public void onTaskResult(Exception exc, Object obj, Task.State state) {
        Task task = (Task) target;
        DelayedTask delayedTask = (DelayedTask) payload;
        if (exc == null) {
            task.fail(exc, obj, state);
            return;
        }
        // On an error, the ErrorHandler held by the DelayedTask handles it. If that returns, the
        // task succeeds with a new Task; if it throws, the task fails with the new exception.
        Task nextTask;
        try {
            ((ErrorHandler) delayedTask.target).handle(exc);
            nextTask = new Task(null);
        } catch (Exception e) {
            task.fail(e, null, state);
            return;
        }
        task.succeed(nextTask, state);
    }

    @Override
    public void onResult(Object obj) {
        switch (kind) {
            case 0: {
                PermissionRequest permissionRequest = (PermissionRequest) target;
                String[] strArr = (String[]) payload;
                // obj must be a Boolean. The grant passes the resources originally requested, not
                // only those that mapped to app permissions.
                if (((Boolean) obj).booleanValue()) {
                    permissionRequest.grant(strArr);
                } else {
                    permissionRequest.deny();
                }

                break;
            }
            case 1: {
                com.lt.plugin.ResultListener resultListener = (com.lt.plugin.ResultListener) target;
                com.lt.plugin.PayContext payContext = (com.lt.plugin.PayContext) payload;
                Uri[] uriArr = (Uri[]) obj;
                // A null or empty URI array answers the listener with null.
                if (uriArr != null && uriArr.length != 0) {
                    try {
                        Uri uri = uriArr[0];
                        InputStream openInputStream = payContext.getContentResolver().openInputStream(uri);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the dimensions. The stream is then closed and
                        // reopened for the real decode, because the first decode has consumed it.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(openInputStream, null, options);
                        if (openInputStream != null) {
                            openInputStream.close();
                        }
                        int height = options.outHeight;
                        int width = options.outWidth;
                        int sampleSize = 1;
                        // The sample size is the larger of round(height/900) and round(width/700).
                        // For example, height 3000 and width 1400 give 3 and 2, so 3. Images
                        // within 900 by 700 keep 1.
                        if (height > 900 || width > 700) {
                            sampleSize = Math.round(height / 900.0f);
                            int widthRatio = Math.round(width / 700.0f);
                            if (sampleSize < widthRatio) {
                                sampleSize = widthRatio;
                            }
                        }

                        // The decoder may round this down to a power of two.
                        options.inSampleSize = sampleSize;
                        options.inJustDecodeBounds = false;
                        InputStream openInputStream2 = payContext.getContentResolver().openInputStream(uri);
                        Bitmap decodeStream2 = BitmapFactory.decodeStream(openInputStream2, null, options);
                        if (openInputStream2 != null) {
                            openInputStream2.close();
                        }

                        // The listener travels to compressAndSend inside a DelayedTask of kind 8.
                        com.lt.app.AppConfig.compressAndSend(decodeStream2, new DelayedTask(8, resultListener));

                    } catch (Exception e2) {
                        e2.printStackTrace();
                        if (resultListener != null) {
                            resultListener.onResult(null);
                        }
                    }
                } else if (resultListener != null) {
                    resultListener.onResult(null);
                }

                break;
            }
            case 4: {
                Context context = (Context) target;
                PickerLauncher.Options options = (PickerLauncher.Options) payload;
                Uri uri = (Uri) obj;
                // A null URI means nothing was saved, so there is no toast and no share.
                if (uri != null) {
                    Toast.makeText(context, R.string.capture_saved, Toast.LENGTH_SHORT).show();
                    // allowCamera decides whether the saved capture is also shared.
                    if (options.allowCamera) {
                        // The image is copied into share.png, overwriting any earlier copy.
                        File file = Tools.getFile(context, "share.png");
                        OutputStream fileOutputStream = null;
                        InputStream openInputStream3 = null;
                        try {
                            openInputStream3 = context.getContentResolver().openInputStream(uri);
                            fileOutputStream = new FileOutputStream(file);
                            // Copies in 16 KB chunks until read returns 0 or -1.
                            byte[] buffer = new byte[16384];
                            while (true) {
                                int read = openInputStream3.read(buffer);
                                if (read <= 0) break;
                                fileOutputStream.write(buffer, 0, read);
                            }
                            fileOutputStream.close();
                            openInputStream3.close();
                        } catch (Exception ignored) {
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } catch (Exception ignored2) {
                            }
                            try {
                                if (openInputStream3 != null) {
                                    openInputStream3.close();
                                    return;
                                }
                                return;
                            } catch (Exception ignored2) {
                                return;
                            }
                        }
                        ShareData shareData = new ShareData();
                        shareData.content = new ShareData.Content();
                        shareData.content.images = new ArrayList<>();
                        // The share carries one image: the file URI of the copied file.
                        shareData.content.images.add(Uri.fromFile(file).toString());
                        ShareService.share(shareData, context, null);
                    }

                    return;
                }

                break;
            }
            // obj is the user's consent to file choosing. Yes stores file_choose_agreed and opens
            // the chooser; no gives the listener null, with no toast on this path.
            default: {
                FileChooserPrefs fileChooserPrefs = (FileChooserPrefs) target;
                SharedPreferences sharedPreferences = (SharedPreferences) payload;
                if (((Boolean) obj).booleanValue()) {
                    sharedPreferences.edit().putBoolean("file_choose_agreed", true).apply();
                    fileChooserPrefs.openChooser();
                } else {
                    FileChooserPrefs.Listener listener = fileChooserPrefs.listener;
                    if (listener != null) {
                        listener.onResult(null);
                    }
                }

                break;
            }
        }
    }

    @Override
    public void showUpdateNotice() {
        // target must be the ActivityHandler whose text the dialog shows, and payload the Activity
        // that hosts the dialog.
        ActivityHandler activityHandler = (ActivityHandler) target;
        Activity activity = (Activity) payload;
        new UpdateDialog(activity, activityHandler.text).show(activity.getString(R.string.newUpdateAvailable));
    }
}
