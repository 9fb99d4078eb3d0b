/*
 * Shows the installed app's version name under a title bar whose back button closes the screen;
 * getVerName reads the name from the package manager for this app's own package.
 */
package com.lanrevo.client.person;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.view.TopBarView;

public class CurrentVersionActivity extends BaseFragmentActivity{
	private TopBarView topBarView;
	private TextView verson_info_aboueme;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currentversion);
		initview();
	}

	private void initview() {
		initTopBarView();
		verson_info_aboueme=(TextView) findViewById(R.id.verson_info_aboueme);
		// Appending "" turns a null versionName into the text "null" instead of passing null to
		// setText.
		verson_info_aboueme.setText(getVerName()+"");
	}

	/**
	 * 标题栏
	 */
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("版本信息");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Asks PackageManager for this package's info with no flags; if the package is not found, the
	 * error is logged and the empty default is returned.
	 */
	public  String getVerName() {
		String verName = "";
		try {
			verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verName;
	}

}
