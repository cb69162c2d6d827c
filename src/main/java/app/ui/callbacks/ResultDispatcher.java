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
        if (requestCode == 1) {
            payContext.pendingFile = null;
            if (resultCode == Activity.RESULT_OK) {
                com.lt.app.AppConfig.handlePickedFile(payContext, file);
            }
        }
    }

    @Override
    public void onTaskResult(Exception error, Object result, Task.State state) {
        Task task = (Task) target;
        DelayedTask delayedTask = (DelayedTask) payload;
        if (error == null) {
            task.fail(error, result, state);
            return;
        }
        Task nextTask;
        try {
            ((ErrorHandler) delayedTask.target).handle(error);
            nextTask = new Task(null);
        } catch (Exception e) {
            task.fail(e, null, state);
            return;
        }
        task.succeed(nextTask, state);
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 0: {
                PermissionRequest permissionRequest = (PermissionRequest) target;
                String[] resources = (String[]) payload;
                if ((Boolean) result) {
                    permissionRequest.grant(resources);
                } else {
                    permissionRequest.deny();
                }

                break;
            }
            case 1: {
                com.lt.plugin.ResultListener resultListener = (com.lt.plugin.ResultListener) target;
                com.lt.plugin.PayContext payContext = (com.lt.plugin.PayContext) payload;
                Uri[] uris = (Uri[]) result;
                if (uris != null && uris.length != 0) {
                    try {
                        Uri uri = uris[0];
                        InputStream boundsStream = payContext.getContentResolver().openInputStream(uri);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(boundsStream, null, options);
                        if (boundsStream != null) {
                            boundsStream.close();
                        }
                        int height = options.outHeight;
                        int width = options.outWidth;
                        int sampleSize = 1;
                        if (height > 900 || width > 700) {
                            sampleSize = Math.round(height / 900.0f);
                            int widthRatio = Math.round(width / 700.0f);
                            if (sampleSize < widthRatio) {
                                sampleSize = widthRatio;
                            }
                        }

                        options.inSampleSize = sampleSize;
                        options.inJustDecodeBounds = false;
                        InputStream bitmapStream = payContext.getContentResolver().openInputStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
                        if (bitmapStream != null) {
                            bitmapStream.close();
                        }

                        com.lt.app.AppConfig.compressAndSend(bitmap, new DelayedTask(8, resultListener));

                    } catch (Exception e) {
                        e.printStackTrace();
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
                Uri uri = (Uri) result;
                if (uri != null) {
                    Toast.makeText(context, R.string.capture_saved, Toast.LENGTH_SHORT).show();
                    if (options.allowCamera) {
                        File file = Tools.getFile(context, "share.png");
                        OutputStream out = null;
                        InputStream in = null;
                        try {
                            in = context.getContentResolver().openInputStream(uri);
                            out = new FileOutputStream(file);
                            byte[] buffer = new byte[16384];
                            while (true) {
                                int read = in.read(buffer);
                                if (read <= 0) break;
                                out.write(buffer, 0, read);
                            }
                            out.close();
                            in.close();
                        } catch (Exception ignored) {
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (Exception ignored2) {
                            }
                            try {
                                if (in != null) {
                                    in.close();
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
                        shareData.content.images.add(Uri.fromFile(file).toString());
                        ShareService.share(shareData, context, null);
                    }

                    return;
                }

                break;
            }
            default: {
                FileChooserPrefs fileChooserPrefs = (FileChooserPrefs) target;
                SharedPreferences sharedPreferences = (SharedPreferences) payload;
                if ((Boolean) result) {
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
        ActivityHandler activityHandler = (ActivityHandler) target;
        Activity activity = (Activity) payload;
        new UpdateDialog(activity, activityHandler.text).show(activity.getString(R.string.newUpdateAvailable));
    }
}
