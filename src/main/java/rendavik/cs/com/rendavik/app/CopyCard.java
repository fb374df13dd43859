/*
 * Exposes an add method to JavaScript that saves a picture of the host activity's window to
 * external storage. add moves to the UI thread, where saveWithPermission checks the storage write
 * permission on Android 6.0 and later and either captures at once, shows a rationale dialog, or
 * requests the permission with REQUEST_WRITE. GetandSaveCurrentImage writes the decor view's
 * drawing cache to a timestamp-named PNG, inserts it into the media store and asks the media
 * scanner to rescan. Although the class extends Activity, its work goes through the mContext
 * activity passed to the constructor.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import rendavik.cs.com.rendavik.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CopyCard extends  Activity{
    ClipboardManager cmb;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * The activity whose window is captured and which supplies the permission checks, dialogs,
     * toasts and broadcasts used by every helper here.
     */
    private Activity mContext;
    /**
     * Request code handed to requestPermissions; the host activity's permission result callback
     * receives it back.
     */
    final int REQUEST_WRITE = 1;
    public   CopyCard(Activity context){
        this.mContext=context;

    }
    @JavascriptInterface
    public void add(String click){
        // JavaScript bridge calls arrive off the main thread, so the work is posted to the UI
        // thread, where drawing the view, dialogs and toasts are allowed.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                saveWithPermission();
            }
        });
    }
    private void saveWithPermission(){
        // Runtime permissions exist only from API 23; on older releases the capture runs directly.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                // This is true after the user has denied once without choosing not to be asked
                // again; then a dialog explains the need before asking again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mContext,
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Log.i("readTosdCard", "我们需要这个权限给你提供存储服务");
                    showAlert();
                } else {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_WRITE);
                }
            } else {
                GetandSaveCurrentImage();
            }
        } else {
            GetandSaveCurrentImage();
        }

    }
    /**
     * The positive button repeats the same permission request; the negative button does nothing,
     * so the permission stays denied and no picture is saved.
     */
    private void showAlert() {
        new AlertDialog.Builder(mContext).setTitle("权限说明").setMessage("我们需要这个权限给你提供存储服务").setIcon(R.drawable.icon)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(
                                        mContext, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                                        REQUEST_WRITE);
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }
    /**
     * Holds the timestamp name of the most recent image; it is also the title given to the media
     * store entry.
     */
    private String fileName;
    /**
     * 截屏。
     */
    private void screenshot() {
        View v = mContext.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);// 打开图形缓存
        v.buildDrawingCache();// 必须调用此方法，否则获取的Bitmap为空
        Bitmap bitmap = v.getDrawingCache();// 必须在buildDrawingCache后才可以使用
        if (bitmap != null) {
            try {
                // 获取内置sdcard的路径

                String path =
                        Environment.getExternalStorageDirectory().getPath()+java.io.
                                File.separator+"screenshot.png";

                // 图片文件路径
                File file = new File(path);
                FileOutputStream os = new FileOutputStream(file);
                // Quality 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
                Toast.makeText(mContext, "截屏文件已保存至SDCard/AndyDemo/ScreenImage/下", Toast.LENGTH_LONG)
                        .show();
            } catch (Exception e) {
            }
        }
    }

    private void GetandSaveCurrentImage() {
        // 1.构建Bitmap
        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // 2.获取屏幕
        View decorview = mContext.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        // Once the cache is enabled, getDrawingCache builds it on demand from what the window
        // currently shows; if it returns null, the compress call below throws and the outer catch
        // shows the failure toast.
        Bmp = decorview.getDrawingCache();

        // 3.保存Bitmap
        try {
            String SavePath = getSDCardPath()+"/CSGAME/ScreenImage";
            File path = new File(SavePath);
            // 文件
            fileName = getFileName() + ".png";
            String filepath = SavePath + "/" + fileName;
            File file = new File(filepath);
            // The directory is created before the file because createNewFile fails when the parent
            // folder is missing.
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();

            Toast.makeText(mContext, "截屏文件已保存至SDCard/CSGAME/ScreenImage/下", Toast.LENGTH_LONG)
                    .show();

            try
            {
                // insertImage copies the file into the media store; its FileNotFoundException is
                // caught on its own so the scan broadcast below still runs.
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), fileName, null);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            // 最后通知图库更新
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath())));

        } catch (Exception e) {
            // Any other failure in building the path or writing the file lands here and only
            // produces a toast.
            e.printStackTrace();
            Toast.makeText(mContext, "截屏保存失败", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * sdcard的路径
     */
    private String getSDCardPath() {
        File sdcardDir = null;
        // 用来判断sdcard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        return sdcardDir.toString();
    }

    /**
     * 格式为yyyyMMddHHmmss
     */
    public static String getCharacterAndNumber() {
        // A new SimpleDateFormat per call means callers never share one instance; it uses the
        // default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String dateFileName = simpleDateFormat.format(curDate);// 时间格式转换为文件名
        return dateFileName;

    }

    /**
     * Plain alias for getCharacterAndNumber, used to name saved pictures.
     */
    public static String getFileName() {
        return getCharacterAndNumber();
    }
}
