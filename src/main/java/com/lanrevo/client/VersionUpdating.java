/*
 * Checks the server for a newer app build, asks the user whether to download it, then downloads
 * the APK on a background thread and installs it. The constructor starts the check. The JSON reply
 * is parsed into appVersionModel, judgeversion compares its version code with the installed one,
 * and doNewVersionUpdate opens the prompt. On Wi-Fi the download starts at once; on any other
 * connection a second dialog asks first. DownloadTask runs FileDownloader off the main thread and
 * posts progress to UIHandler, which updates one shared notification and, when the reported size
 * reaches the total, checks the APK's package and signatures before opening the installer.
 */
package com.lanrevo.client;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrevo.client.downupdata.DownloadProgressListener;
import com.lanrevo.client.downupdata.FileDownloader;
import com.lanrevo.client.expense.model.AppVersionModel;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.tool.NetworkConnectionState;
import com.lanrevo.client.view.CustomDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

public class VersionUpdating {
	private Context context;
	private final String TAG="VersionUpdating";
	/**
	 * Filled by getVerName with the installed version name; doNewVersionUpdate uses a local
	 * variable of the same name for the server's name.
	 */
	private String verName = null;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Stays null until initNotify runs on the download thread, which is why the FAILURE branch
	 * checks it before cancelling.
	 */
	public NotificationManager mNotificationManager;
	Handler m_mainHandler;
	/**
	 * One id is used for the progress, completion and failure updates, so each update replaces or
	 * cancels the same notification entry.
	 */
	private static final int VersionUpdaCode = 0x00000099;  //版本更新通知
	/**
	 * Set only in the server callback; judgeversion and doNewVersionUpdate read it, so they can
	 * run only after a successful reply.
	 */
	private AppVersionModel appVersionModel;
	
/**
 * Every instance sends a network request as soon as it is built, and the result arrives later
 * through the callback.
 */
@SuppressLint("HandlerLeak") public VersionUpdating (Context c){
		
		this.context = c;
		serverversion(c);
		
	}

	/**
	 * Returns -1 if the package lookup throws, so any non-negative server version code then counts
	 * as newer in judgeversion.
	 */
	public int getVerCode() {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verCode;
	}

	
	/**
	 * If the lookup throws, the field keeps its previous value, which is null on the first call.
	 */
	public String getVerName() {
		
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verName;

	}
/**
 * 获取服务器version信息
 * @param c
 * @return
 */
	
	public String serverversion(Context c) {
		// Only a reply whose code is 0 goes on to the version comparison; other codes and request
		// failures end the check silently.
		FunCarApiService.getInstance(c).getList(c,"http://api.carservice.example/funcar/app/version/getAppVersion?appType=android&verType=u", new UIHanderInterface() {

					@SuppressLint("NewApi") @Override
					public void onSuccess(Object o) {
						final String info = (String) o;
						Log.i(TAG, "获取更新信息"+info);
						
						appVersionModel=new Gson().fromJson(info, AppVersionModel.class);
						
						if(appVersionModel.getCode()==0)
						judgeversion();

					}

					@Override
					public void onFaile(Object o) {
						
						
					}
				});
	
		return null;
	}

/**
 * 判断服务器的版本信息是否大于当前版本
 * @return
 */
	public boolean judgeversion() {
		boolean res = false;
		
		// Example: a server code of 12 against an installed 11 opens the update dialog and returns
		// true; 11 against 11 shows the up-to-date toast and returns false.
		int Version=Integer.valueOf(appVersionModel.getAppVersion().getVersionCode());
		
			if (Version > getVerCode()){
			doNewVersionUpdate();
			res=true;
			}
			else {
			
				Toast.makeText(context, "您使用的是最新版本", Toast.LENGTH_SHORT).show();
			}
		
			return res;
		
	}

	/**
	 *     //提示语
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	public void doNewVersionUpdate() {
		
		String verName =appVersionModel.getAppVersion().getVersionName();
		// The message pairs the installed name from getVerName with the server's name held in the
		// local verName.
		String str = "当前版本："+ getVerName() +" ,发现新版本："+verName+",是否更新？";
		Log.i("VersionUpdating", ""+str);
		final CustomDialog dialog = new CustomDialog(context);
		dialog.showDialog();

		dialog.getTxt().setText(str);

		dialog.getBtnLeft().setVisibility(View.VISIBLE);
		dialog.getBtnLeft().setText("确定");
		
		// In both branches the dialog is cancelled before the next step; a non-Wi-Fi connection
		// goes through confirmdownload instead of starting straight away.
		dialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (NetworkConnectionState.isWifi(context)) {  //判断是否是wifi
					dialog.cancel();
					downFile(URL);// 开始下载
				}else {
					dialog.cancel();
					confirmdownload();
				}
			}
		});
		dialog.getBtnRight().setVisibility(View.VISIBLE);
		dialog.getBtnRight().setText("取消");
		dialog.getBtnRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}

	
	/**
	 * A second prompt for non-Wi-Fi connections; confirming starts the same download as the Wi-Fi
	 * path.
	 */
	protected void confirmdownload() {
		final CustomDialog dialog = new CustomDialog(context);
		dialog.showDialog();
		String  confirm="非wifi网络下,您确定要下载吗?";
		dialog.getTxt().setText(confirm);

		dialog.getBtnLeft().setVisibility(View.VISIBLE);
		dialog.getBtnLeft().setText("确定");
		
		dialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				if (m_progressDlg != null) {
					m_progressDlg.setTitle("正在下载");
	                m_progressDlg.setMessage("请稍候...");
				}
				
				downFile(URL);// 开始下载
			}
		});
		dialog.getBtnRight().setVisibility(View.VISIBLE);
		dialog.getBtnRight().setText("取消");
		dialog.getBtnRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}
	
	

/**
 * Confirming calls downFile with the same address as the other prompts.
 */
protected void confirmRedownload() {
		final CustomDialog dialog = new CustomDialog(context);
	dialog.showDialog();
	String  confirm="已下载好文件,您确定要删除重新下载吗";
	dialog.getTxt().setText(confirm);

	dialog.getBtnLeft().setVisibility(View.VISIBLE);
	dialog.getBtnLeft().setText("确定");

	dialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			dialog.cancel();
			
			downFile(URL);// 开始下载
		}
	});
	dialog.getBtnRight().setVisibility(View.VISIBLE);
	dialog.getBtnRight().setText("取消");
	dialog.getBtnRight().setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			dialog.cancel();
		}
	});
}
	
/*
 * 开始升级
 */
	private final String URL = "http://api.carservice.example/funcar/app/app_client.apk";
	private File file;
	/**
	 * Set by downFile and read later by update and UIHandler to find the APK in the external
	 * storage root, so it must be set before either one runs.
	 */
	private String filename;

	/**
	 * Message codes for UIHandler. PROCESSING carries the downloaded size under the key "size";
	 * FAILURE carries no data.
	 */
	private static final int PROCESSING = 1; // 正在下载
	private static final int FAILURE = -1; // 下载失败
	/**
	 * A Handler built with no arguments binds to the Looper of the constructing thread, so
	 * progress posted from the download thread is handled there.
	 */
	private Handler handler = new UIHandler();

	private ProgressDialog m_progressDlg;      
	
	private DownloadTask task; // 下载线程
	/**
	 * 调用线程来下载文件
	 */
	private void downFile(String url) {
		// 获取文件名
		filename = url.substring(url.lastIndexOf('/') + 1);
		// Only the last path segment is URL-encoded before it is joined back to the base; for
		// example "my app.apk" becomes "my+app.apk". The encoded name is also the local file name.
		try {
			filename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String target = url.substring(0, url.lastIndexOf("/") + 1) + filename;

		// A download starts only when external storage is mounted; otherwise a toast reports that
		// no save path was found.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {  	// 判断SDcard是否存在
		    File savDir = Environment.getExternalStorageDirectory();                     

			download(target, savDir);   // 下载
		}else
			Toast.makeText(context, "找不到下载路径", Toast.LENGTH_LONG).show();
	}
	/**
	 * 下载线程
	 */
	private void download(String path, File savDir) {
		// Each call starts a new thread and replaces task, so the field holds only the latest
		// DownloadTask.
		task = new DownloadTask(path, savDir);
		new Thread(task).start();   
	}
         /*
          * 进行安装APK文件
          */
	protected void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);		
		// The file is looked up by filename in the external storage root, the same directory
		// downFile passes as the save directory.
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), filename)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 初始化下载进度通知
	 */
	@SuppressLint("NewApi") 
	
	public void initNotify() {
		 
		// Runs on the download thread inside DownloadTask.run. It creates the manager and builder
		// that UIHandler uses, so it must run before any progress message arrives.
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		pendingIntent = PendingIntent.getActivity(context, 1, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		
		mBuilder = new NotificationCompat.Builder(context);
		// The later calls win: setOngoing(true) and PRIORITY_HIGH replace the earlier false and
		// DEFAULT, so the user cannot swipe the notification away.
		mBuilder.setWhen(System.currentTimeMillis()).setContentIntent(
				pendingIntent).setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(false)
				.setOngoing(true).setPriority(NotificationCompat.PRIORITY_HIGH)
				.setSmallIcon(R.drawable.ic_launcher);
		
		mBuilder.setContentTitle("等待下载").setContentText("进度:").setTicker(
				"开始下载");
		
		// The bar stays indeterminate until DownloadTask sets the real maximum from the file size.
		mBuilder.setProgress(0, 0, true);
		
		mNotificationManager.notify(VersionUpdaCode, mBuilder.build());
		
	}
	
	private PendingIntent pendingIntent;

	
	/**
	 * The total file size, written on the download thread and read by UIHandler to detect
	 * completion.
	 */
	private int lenght;

	/**
	 * 校验下载的APK与当前应用包名及签名一致
	 */
	private boolean matchesInstalledSignature(File apk) {
		// Returns false unless the archive's package name matches this app and its signature array
		// is non-empty and equal, element by element and in order, to the installed one. Any
		// exception also returns false.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			Signature[] installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(installed, archive.signatures);
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
	}
	
private final class UIHandler extends Handler {
		
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESSING: // 更新进度

			   mBuilder.setProgress(lenght, msg.getData().getInt("size"), false);
			   mNotificationManager.notify(VersionUpdaCode, mBuilder.build());
			   
			   // Completion needs an exact match. With a total of 5000, a report of 5000 triggers
			   // verification and install, while 4999 only moves the bar.
			   if(msg.getData().getInt("size")==lenght){
					File apk = new File(Environment.getExternalStorageDirectory(), filename);
					// A mismatched APK is deleted and its notification removed, and break leaves
					// the switch before any install step.
					if (!matchesInstalledSignature(apk)) {
						apk.delete();
						mNotificationManager.cancel(VersionUpdaCode);
						Toast.makeText(VersionUpdating.this.context, "下载失败", Toast.LENGTH_LONG).show();
						break;
					}
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), filename)),
							"application/vnd.android.package-archive");

					// Tapping the finished notification opens the installer again and
					// setAutoCancel removes the notification; update() then opens the installer
					// right away.
					PendingIntent pendingIntent = PendingIntent.getActivity(
							VersionUpdating.this.context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(pendingIntent);
					mBuilder.setContentTitle("下载完成").setContentText("点击安装").setTicker("下载完成").setAutoCancel(true);
					mNotificationManager.notify(VersionUpdaCode, mBuilder.build());
					update();
				   
			   }
			   
			
				break;
		     	
			case FAILURE: // 下载失败
				// The manager is still null if the failure came before initNotify, for example
				// when the FileDownloader constructor throws.
				if (mNotificationManager != null) {
					mNotificationManager.cancel(VersionUpdaCode);
				}
				Toast.makeText(VersionUpdating.this.context, "下载失败", Toast.LENGTH_LONG).show();
	
				break;
			}
		}
	}
	
	
	/**
	 * Runs on its own thread. Notifications are posted from here directly, while toasts and the
	 * install step go through handler messages.
	 */
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;
		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir; 
			
		}

		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			public void onDownloadSize(int size) {
				// Each size report becomes a new Message with the value in its data Bundle,
				// handled on the handler's thread.
				Message msg = new Message();
				
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				
				handler.sendMessage(msg);
				
			}
		};
		public void exit() {
			if (loader != null)
				loader.exit();
		}
		
		public void run() {
			try {
				// The loader is built first because it supplies the file size used as the progress
				// maximum.
				loader = new FileDownloader(context, path, saveDir, 3);   //下载器
				
				initNotify();    //通知栏提示
				
				mBuilder.setProgress(loader.getFileSize(), 0, false);   // 设置进度条信息
				// lenght is set before the download starts, so the handler's completion check has
				// the total to compare against.
				lenght=loader.getFileSize();
			
				mNotificationManager.notify(VersionUpdaCode, mBuilder.build());  //更新通知栏
				
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				
				e.printStackTrace();
				// Any exception from setup or the transfer becomes a FAILURE message, so cleanup
				// and the toast run on the handler's thread.
				handler.sendMessage(handler.obtainMessage(FAILURE));  
			}
		}
	}
}
