/*
 * Backs the my-car list. changeDataSet swaps in the MyCarPointItem list and notifies the view, and
 * getView reuses a recycled row or inflates my_car_item. bindView then passes the entry, its
 * position and the activity to the row. Rows are bound only when the layout root is a MyCarView.
 */
package com.lanrevo.client.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.client.R;
import com.lanrevo.client.person.Modelnew.MyCarPointItem;
import com.lanrevo.client.person.MyCarActivity;
import com.lanrevo.client.person.view.MyCarView;

import java.util.List;

/**
 * 我的车辆（自己的车和收到的分享点数）列表的Adapter，点车辆图片时由MyCarActivity上传图片
 */
public class MyCarAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater minInflater;
	private List<MyCarPointItem> mList;
	/**
	 * Handed to every row's bind so that a row can call back into the screen.
	 */
	private MyCarActivity mActivity;

	public MyCarAdapter(Context context, MyCarActivity activity) {
		mContext = context;
		mActivity = activity;
		minInflater = LayoutInflater.from(mContext);
	}

	public void changeDataSet(List<MyCarPointItem> mData) {
		mList = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mList != null && position < mList.size()) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// A recycled row is rebound in place, so bind must overwrite every field it shows.
		if (convertView != null) {
			v = convertView;
		} else {
			v = newView(position, parent);
		}
		bindView(v, position);
		return v;
	}

	private void bindView(View view, int position) {
		if (view instanceof MyCarView) {
			MyCarView item = (MyCarView) view;
			item.bind(mList.get(position), position, mActivity);
		}
	}

	private View newView(int position, ViewGroup viewGroup) {
		return minInflater.inflate(R.layout.my_car_item, viewGroup, false);
	}
}
