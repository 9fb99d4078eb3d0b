/*
 * Base for the app's screens. It exposes the activity as mContext, wraps toast and progress-dialog
 * calls so they run on the UI thread from any thread, and applies the slide animations to every
 * start and finish. It also holds shared flows: loginBack signs in again with saved credentials
 * and posts the outcome as a LoginEvent on the event bus. choosePicture launches the camera or
 * gallery; a subclass's onActivityResult then passes the result to uploadPicture, which uploads it
 * and calls the onPictureUploaded hook. The camera target file is kept in a field between launch
 * and result.
 */
package com.lanrevo.client.base;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.event.LoginEvent;
import com.lanrevo.client.login.LoginActivity;
import com.lanrevo.client.login.data.LocationData;
import com.lanrevo.client.login.model.User;
import com.lanrevo.client.login.view.CustomChooseDialog;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.httputils.HttpUtil;
import com.lanrevo.client.net.resquest.LoginTokenRequest;
import com.lanrevo.client.person.Modelnew.ImagePush;
import com.lanrevo.client.tool.Installation;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.BaseToast;
import com.lanrevo.client.view.CustomProgressDialog;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.UUID;

import org.apache.http.Header;

/**
 * 所有页面的父类：提示、加载框、页面切换动画和后台重新登录
 */
public class BaseFragmentActivity extends FragmentActivity {
    private static final String TAG = "BaseFragmentActivity";

    /**
     * Set to this activity in onCreate; subclasses use it for requests, dialogs and push hooks, so
     * it is null until super.onCreate has run.
     */
    protected Context mContext;
    /**
     * Created on the first show and reused afterwards, so each activity has at most one progress
     * dialog.
     */
    private CustomProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void showToast(final String msg) {
        // Posting to the UI thread lets network callbacks call this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseToast.makeText(BaseFragmentActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgressDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = CustomProgressDialog.createDialog(BaseFragmentActivity.this);
                }
                // An empty message keeps whatever text the reused dialog showed before.
                if (!TextUtils.isEmpty(msg)) {
                    mProgressDialog.setMessage(msg);
                }
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        });
    }

    public void closeProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the dialog was never created or is already hidden, so callers
                // can close it unconditionally.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition override must come right after the super call, because it applies to the
        // activity change that was just requested.
        overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_finish_in, R.anim.activity_finish_out);
    }

    /**
     * 用本地保存的手机号和密码重新登录，结果以 LoginEvent 发出；没有保存过则进入登录页面
     */
    public void loginBack() {
        // Credentials come from preferences. If either one is empty, the user is sent to the login
        // screen instead and no LoginEvent is posted.
        String phone = PreferencesUtil.getUserPhoneByPreferences();
        String psd = PreferencesUtil.getUserPsdByPreferences();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(psd)) {
            // Closes any progress dialog the caller opened before calling loginBack, because no
            // callback will close it on this path.
            closeProgressDialog();
            startActivity(LoginActivity.createIntent(mContext));
            return;
        }
        LoginTokenRequest request = new LoginTokenRequest(mContext);
        request.setUserPhone(phone);
        request.setPassword(psd);
        // The install id is sent as the device identifier, together with the last known longitude
        // and latitude as strings.
        request.setPhoneUuid(Installation.id(mContext));
        request.setMapX(LocationData.Longitude + "");
        request.setMapY(LocationData.Latitude + "");
        FunCarApiService.getInstance(getBaseContext()).getLoginByPsd(mContext, request,
                new UIHanderInterface() {
                    @Override
                    public void onSuccess(Object object) {
                        String json = (String) object;
                        LogUtil.i(TAG, "loginBack json=" + json);
                        User user = new Gson().fromJson(json, User.class);
                        // Only a code of 0 replaces the stored user. In every case, listeners get
                        // a LoginEvent whose success means code 0, along with the server message.
                        if (user.getCode() == 0) {
                            AppConfig.setmUser(user);// 保存授权码，userid
                        }
                        EventBus.getDefault().post(new LoginEvent(user.getCode() == 0, user.getMsg()));
                    }

                    @Override
                    public void onFaile(Object error) {
                        LogUtil.e(TAG, "loginBack onFaile " + error);
                        // On a transport failure, the error object is cast to String and used as
                        // the event message.
                        EventBus.getDefault().post(new LoginEvent(false, (String) error));
                    }
                });
    }

    /**
     * 清除通知栏里本应用的所有通知
     */
    public void clearAllNotify() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * 取得图片 Uri（content:// 或 file://）对应的文件路径
     */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // Returns null when the provider gives no cursor or no row; once a cursor is obtained, it
        // is closed either way.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * These request codes separate camera results from gallery results in uploadPicture. A
     * subclass's own request codes must not be 10086 or 10000, or their results would be treated
     * as pictures.
     */
    private static final int REQUEST_CODE_CAMERA_PICTURE = 10086;
    private static final int REQUEST_CODE_SELECT_PICTURE = 10000;
    /**
     * Target file of the most recent camera launch, read back when the camera result arrives.
     */
    private File mPictureFile;

    /**
     * 选择图片的对话框：拍照或从相册选择，结果回到 onActivityResult，再交给 uploadPicture
     */
    protected void choosePicture(String title) {
        CustomChooseDialog.Builder db = new CustomChooseDialog.Builder(mContext);
        db.setTitle(title);
        db.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // mkdirs does nothing when the folder already exists, so each launch can call it.
                File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/head/");
                dir.mkdirs();
                // A random UUID name keeps each capture from overwriting an earlier one.
                mPictureFile = new File(dir, UUID.randomUUID().toString() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to this file, so the camera
                // branch of uploadPicture reads the file rather than the result Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
                startActivityForResult(intent, REQUEST_CODE_CAMERA_PICTURE);
            }
        });
        db.setNegativeButton("从相册选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                // GET_CONTENT with an image MIME type lets whichever picker answers return a
                // content Uri in the result's data.
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
            }
        });
        db.create().show();
    }

    /**
     * 上传拍到或选中的图片（type：2 车辆，1 头像），成功后交给 onPictureUploaded；不是选图的结果时什么也不做
     */
    protected void uploadPicture(int requestCode, Intent data, String token, int type) {
        String path;
        // Camera results use the remembered file, and gallery results resolve the returned Uri to
        // a path. Any other request code returns at once, so subclasses can pass every unmatched
        // result here.
        if (requestCode == REQUEST_CODE_CAMERA_PICTURE) {
            path = mPictureFile.getAbsolutePath();
        } else if (requestCode == REQUEST_CODE_SELECT_PICTURE) {
            path = getPath(mContext, data.getData());
        } else {
            return;
        }
        try {
            // onStart opens the progress dialog, and both outcome callbacks close it before doing
            // anything else.
            HttpUtil.uploadFile(path, token, type, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    showProgressDialog("正在上传");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    closeProgressDialog();
                    try {
                        // The body is decoded as UTF-8 JSON. A non-zero code shows a failure
                        // toast, while a parse error is only printed and shows no toast.
                        String response = new String(responseBody, "UTF-8");
                        LogUtil.e("pushImg", "response=" + response);
                        ImagePush push = new Gson().fromJson(response, ImagePush.class);
                        if (push.getCode() == 0) {
                            // The uploaded image's server id and path go to the subclass hook.
                            onPictureUploaded(push.getImage().getId(), push.getImage().getPath());
                        } else {
                            showToast("上传失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    closeProgressDialog();
                    showToast("上传失败");
                }
            });
        } catch (Exception e) {
            // If starting the upload throws, the exception is only printed and the user sees no
            // toast.
            e.printStackTrace();
        }
    }

    /**
     * 图片上传成功
     */
    protected void onPictureUploaded(String imgId, String imgPath) {
    }
}
