/*
 * Runs a two-step picker that returns a car brand name and one of its series items to the caller.
 * The brand list is fetched on creation. It can be filtered by typed text, matched against the
 * brand name's pinyin head characters, and a side bar jumps to the first brand for a letter.
 * Tapping a brand fetches its series and slides in a panel, and tapping a series ends the activity
 * with RESULT_OK. The static lists and searchTextLength are shared between the text watcher and
 * the click handlers. Back first closes the series panel and otherwise returns RESULT_CANCELED.
 */
package com.lanrevo.client.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.login.adapter.SelectCarBrandAdapter;
import com.lanrevo.client.login.adapter.SelectCarStyleAdapter;
import com.lanrevo.client.login.data.CarBrandData;
import com.lanrevo.client.login.model.CarBrand;
import com.lanrevo.client.login.model.CarStyle;
import com.lanrevo.client.login.utils.CharacterParser;
import com.lanrevo.client.login.view.SideBar;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.tool.ChineseToPinyin;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆品牌和型号
 *
 */
public class SelectCarBrandActivity extends BaseFragmentActivity implements TextWatcher{

	private ListView brandListView,styleListView ;
	private SelectCarBrandAdapter mSelectCarBrandAdapter;
	private SelectCarStyleAdapter mSelectCarStyleAdapter;
	private TopBarView topBarView;
	private CharacterParser characterParser;
	private SideBar sideBar;
	private TextView dialog;
	private ImageButton imgBtnGone;
    private EditText selectcar_find;
	private CarBrand mCarBrand;
	private LinearLayout linear_style;
	private CarStyle mCarStyle;

	/**
	 * brandName is set when a brand is tapped and StyleName when a series is tapped. Only
	 * brandName and mCarStyleItem go into the result.
	 */
	private String brandName,StyleName;
	private CarStyle.CarStyleItem mCarStyleItem;


	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_brand);
		initView();
	}

	/**
	 * The views and adapters must exist before getBandList, because its callback hands data to
	 * mSelectCarBrandAdapter.
	 */
	private void initView() {
		initTopBarView();
		initListView();
		initStyle();
		getBandList();
	}

	private void initStyle() {
		linear_style = (LinearLayout) findViewById(R.id.linear_style);
		imgBtnGone = (ImageButton) findViewById(R.id.imgBtnGone);
		imgBtnGone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listStyleGone();
			}
		});
		styleListView = (ListView) findViewById(R.id.styleListView);
		mSelectCarStyleAdapter = new SelectCarStyleAdapter(getBaseContext());
		styleListView.setAdapter(mSelectCarStyleAdapter);
		styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions line up with itemStyle because that same list was handed to the style
				// adapter in getSerieList.
				mCarStyleItem = itemStyle.get(position);
				StyleName = mCarStyleItem.getSerieNam();
				finishactivity(RESULT_OK);
			}
		});
	}
	private void listStyleVisiable() {
		linear_style.setVisibility(View.VISIBLE);
		Animation	an = AnimationUtils.loadAnimation(
				getBaseContext(), R.anim.activity_start_in);
		linear_style.startAnimation(an);
	}

	private void listStyleGone() {
		Animation	an = AnimationUtils.loadAnimation(
				getBaseContext(), R.anim.activity_finish_out);
		linear_style.startAnimation(an);
	    // Visibility turns GONE right after the exit animation starts, so onBackPressed sees the
	    // panel as closed at once.
	    linear_style.setVisibility(View.GONE);
	}

	/**
	 * Mirrors the search box length. A non-zero value means the brand adapter is showing
	 * finditems, so tapped positions must index that list.
	 */
	private int searchTextLength = 0;
	private void initListView() {
		
		selectcar_find = (EditText) findViewById(R.id.selectcar_find);
		selectcar_find.addTextChangedListener(this);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		mSelectCarBrandAdapter = new SelectCarBrandAdapter(getBaseContext());
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mSelectCarBrandAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					brandListView.setSelection(position);
				}

			}
		});

		brandListView = (ListView) findViewById(R.id.brandListView);
		brandListView.setAdapter(mSelectCarBrandAdapter);
		brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				// Picks the list the adapter is showing; using items while a filter is active
				// would select the wrong brand.
				if(searchTextLength>0){
					brandName = finditems.get(position).getBandNam();
				    getSerieList(finditems.get(position).getBandId());//开全部车型号
				}else if(searchTextLength==0){
					brandName = items.get(position).getBandNam();
				    getSerieList(items.get(position).getBandId());//开全部车型号
		        }
				}
		});
	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setImageLogo(R.drawable.title_logo);
		topBarView.setBackButton(R.drawable.mycar_back,	new View.OnClickListener() {

					public void onClick(View v) {
						// Cancelling still attaches brandName and mCarStyleItem if they were set
						// earlier, for example after a brand tap.
						finishactivity(RESULT_CANCELED);
					}
				});
	}

	/**
	 * An open series panel consumes the first back press; only a second press ends the activity.
	 */
	public void onBackPressed() {
		if(linear_style.getVisibility()==View.VISIBLE){
			listStyleGone();
		}else {
			finishactivity(RESULT_CANCELED);
		}
	}
	
	/**
	 * 获取车辆型号
	 */
	private void getSerieList(int id) {
		// Fetches the series for one brand id. With code 0 the panel opens and gets the converted
		// items; any other code shows the server message and the panel stays as it was.
		showProgressDialog("正在获取型号列表");
		FunCarApiService
				.getInstance(getBaseContext())
				.getList(SelectCarBrandActivity.this,
						"http://api.carwash.example/app/sys/car/serie?car.bandId=" + id,
						new UIHanderInterface() {

							@Override
							public void onSuccess(Object obj) {
								closeProgressDialog();
								String json = (String) obj;
								LogUtil.e("getBandList ",
										"onSuccess json ： " + json);
								mCarStyle = new Gson().fromJson(json,
										CarStyle.class);
								if (mCarStyle.getCode() == 0) {
									listStyleVisiable();
									itemStyle  = CarBrandData.getStyleItems(
											SelectCarBrandActivity.this, mCarStyle);
									mSelectCarStyleAdapter.changeDataSet(itemStyle);
								} else {
									showToast(mCarStyle.getMsg());
								}
							}

							@Override
							public void onFaile(Object obj) {
								closeProgressDialog();
								String json = (String) obj;
								showToast(json);
								LogUtil.e("getBandList ", "onFaile json ： "
										+ json);
							}
						});
	}

	/**
	 * 获取车辆品牌
	 */
	private void getBandList() {
		// Fills items, the full list that onTextChanged filters and shows again when the search
		// box is cleared.
		showProgressDialog("正在获取品牌列表");
		FunCarApiService.getInstance(getBaseContext()).getList(
				SelectCarBrandActivity.this,
				"http://api.carwash.example/app/sys/car/band",
				new UIHanderInterface() {

					@Override
					public void onSuccess(Object obj) {
						closeProgressDialog();
						String json = (String) obj;
						LogUtil.e("getBandList ", "onSuccess json ： " + json);
						mCarBrand = new Gson().fromJson(json, CarBrand.class);
						if (mCarBrand.getCode() == 0) {
							items = CarBrandData.getBrandItems(
									SelectCarBrandActivity.this, mCarBrand);
							mSelectCarBrandAdapter.changeDataSet(items);
						} else {
							showToast(mCarBrand.getMsg());
						}
					}

					@Override
					public void onFaile(Object obj) {
						String json = (String) obj;
						closeProgressDialog();
						showToast(json);
						LogUtil.e("getBandList ", "onFaile json ： " + json);
					}
				});
	}

	/**
	 * Each extra is added only when set, so callers must check for the "mCarStyleItem" and
	 * "brandName" keys. The target class is this activity because the intent only carries the
	 * result.
	 */
	private void finishactivity(int rst) {
		Intent intent = new Intent(getApplicationContext(),
				SelectCarBrandActivity.class);
		Bundle bundle = new Bundle();
		if(mCarStyleItem!=null){
			bundle.putSerializable("mCarStyleItem", mCarStyleItem);
		}
		if(brandName!=null){
			bundle.putString("brandName", brandName);
		}
		intent.putExtras(bundle);
		setResult(rst, intent);	
		finish();
	}

	public final static int CHANNELRESULT = 100;

	/**
	 * Returns a plain intent; the caller receives the picked values through onActivityResult.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, SelectCarBrandActivity.class);
		return intent;
	}


	/**
	 * These lists are static, so they belong to the class rather than to one screen and keep their
	 * contents across instances.
	 */
	private static List<CarBrand.CarBrandItem> items = new ArrayList<CarBrand.CarBrandItem>();
	
	private static List<CarBrand.CarBrandItem> finditems = new ArrayList<CarBrand.CarBrandItem>();
	private static List<CarStyle.CarStyleItem> itemStyle  = new ArrayList<CarStyle.CarStyleItem>();
	/**
	 * Only logs; all filtering happens in onTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Log.i("TextChanged", "beforeTextChanged="+s+"---start="+start+"----after="+after);
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("TextChanged", "onTextChanged="+s+"---start="+"----before="+before+"----count="+count);
		// The filtered list is rebuilt from items on every change, so deleting characters widens
		// the match again.
		finditems.clear();
		searchTextLength = s.length();
		if(searchTextLength>0){
			if(characterParser == null){
				characterParser = new CharacterParser();
			}
			for(int i = 0;i<items.size();i++){
				// Matching ignores case and looks for the typed text anywhere in the
				// head-character string. If that string for a brand is "BM", then "bm" and "m"
				// both match.
				if(ChineseToPinyin.getPinYinHeadChar(items.get(i).getBandNam()).toUpperCase().contains(s.toString().toUpperCase())){
					finditems.add(items.get(i));
				}
			}
			mSelectCarBrandAdapter.changeDataSet(finditems);
		}else if(searchTextLength==0){
			// Clearing the box shows the full brand list again.
			mSelectCarBrandAdapter.changeDataSet(items);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		Log.i("TextChanged", "afterTextChanged="+s);
		
	}

}
