/*
 * Feeds a ListView with user review rows: changeDataSet stores the list and notifies, getCount and
 * getItem read it, and getView reuses or inflates a common_item row and hands it the entry at that
 * position. A row is bound only when the layout's root is a CommonView.
 */
package com.lanrevo.client.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.client.R;
import com.lanrevo.client.person.Modelnew.WashDetialModel;
import com.lanrevo.client.person.view.CommonView;

import java.util.List;

/**
 * 洗车店用户评价列表的Adapter
 */
public class CommmonAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater minInflater;
	/**
	 * The list is held by reference, not copied. It stays null until the first changeDataSet, and
	 * until then the list shows no rows.
	 */
	private List<WashDetialModel.Wash.UserScroe> mList;

	public CommmonAdapter(Context context) {
		mContext = context;
		minInflater = LayoutInflater.from(mContext);
	}

	public void changeDataSet(List<WashDetialModel.Wash.UserScroe> mData) {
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
		// Ids are just positions, so they change whenever the data set is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if (convertView != null) {
			v = convertView;
		} else {
			v = newView(position, parent);
		}
		bindView(v, position);
		return v;
	}

	private void bindView(View view, int position) {
		if (view instanceof CommonView) {
			CommonView item = (CommonView) view;
			item.bind(mList.get(position), position);
		}
	}

	private View newView(int position, ViewGroup viewGroup) {
		return minInflater.inflate(R.layout.common_item, viewGroup, false);
	}
}
