/*
 * Shows the about screen: a title bar with a back button, three rows that open the current-version
 * page, the store rating page and the update checker, and a dot that appears when the server has a
 * newer version. On create, the views are bound first and then the version request is sent. The
 * reply is parsed with Gson into appVersionModel, which judgeversion then reads to show or hide
 * the dot.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.R;
import com.lanrevo.client.VersionUpdating;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.expense.model.AppVersionModel;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.view.TopBarView;

/**
 * 关于皆大欢喜
 */
public class AboutActivity extends BaseFragmentActivity{
	private TopBarView topBarView;
	private AppVersionModel appVersionModel;
	private final String TAG = "AboutActivity";
	private LinearLayout linearRecommon,linearhaoping,linearUpdata;
	private TextView point_cheakversions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();	
		// Forwards the lifecycle to the push SDK; the onPause call below is its pair.
		JPushInterface.onResume(mContext);  
	}
	@Override
	protected void onPause() {
		super.onPause();
	   JPushInterface.onPause(mContext);
	}
	
	
	private void initView() {
		
		// Order matters: initLinear binds point_cheakversions, which judgeversion writes when the
		// version reply comes back.
		initTopBarView();
		initLinear();
		initversions();
	}

	/**
	 * 获取服务中的版本信息
	 */
	private void initversions() {
		
		
		String url = "http://api.carwash.example/funcar/app/version/getAppVersion?appType=android&verType=u";
		// The reply arrives through UIHanderInterface; only a body whose code is 0 goes on to the
		// version comparison.
		FunCarApiService.getInstance(mContext).getList(mContext, url, new UIHanderInterface() {
			
			@Override
			public void onSuccess(Object object) {
				
				String json = (String) object;
				Log.i(TAG, "获取更新信息" + json);
				appVersionModel = new Gson().fromJson(json, AppVersionModel.class);
				if(appVersionModel.getCode() == 0){
				
					judgeversion();
				}
			}
				
				@Override
				public void onFaile(Object object) {
					
				}
			});
		
	}
	/**
	 * 判断版本是否需要更新
	 */
	 protected void judgeversion() {
		try{
			// Compares the server's version code with the installed one. For example, server 12
			// against installed 10 makes the dot visible, while 10 against 10 hides it. A
			// non-numeric code, a missing version object or a failed package lookup lands in the
			// catch, which only logs and leaves the dot as it was.
			int servicecode = Integer.valueOf(appVersionModel.getAppVersion().getVersionCode());
			PackageManager manager;
			PackageInfo info = null;
			manager = getPackageManager();
			info = manager.getPackageInfo(getPackageName(), 0);
			int oldcode = info.versionCode;
			if(servicecode > oldcode){
				point_cheakversions.setVisibility(View.VISIBLE);
			}else{
				point_cheakversions.setVisibility(View.GONE);
			}	
			
		}catch(Exception e){
			Log.i(TAG, "版本判断出错" + e.getMessage() );
		}
		}
	

	 private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("关于皆大欢喜");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	 
	 
	 /**
		 * 初始化
		 */
	 private void initLinear(){
		 point_cheakversions = (TextView) findViewById(R.id.point_cheakversions) ;
		 linearRecommon = (LinearLayout) findViewById(R.id.linearRecommon);
		 linearhaoping = (LinearLayout) findViewById(R.id.linearhaoping);
		 linearUpdata = (LinearLayout) findViewById(R.id.linearUpdata);
		 
		 linearRecommon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(AboutActivity.this,CurrentVersionActivity.class);
					AboutActivity.this.startActivity(intent);
					
				}
			});
		 linearhaoping.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					pingjia();	
				}
			});
		 
		 linearUpdata.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Constructing VersionUpdating is the whole action; the instance is not kept.
					new VersionUpdating(mContext);
					
				}
			});
	 }
	 
	 private void pingjia() {
			// Opens this package's page through a market: URI so the user can rate the app;
			// NEW_TASK starts it in its own task.
			Uri uri = Uri.parse("market://details?id="+getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	
	/**
	 * 添加跳转过来的入口
	 *
	 * @param context
	 * @return
		 */
		public static Intent createIntent(Context context) {
			// The intent carries no extras; callers start it as is.
			Intent intent = new Intent(context, AboutActivity.class);
			return intent;
		}
}
