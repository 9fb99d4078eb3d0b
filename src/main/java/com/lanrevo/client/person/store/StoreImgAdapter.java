package com.lanrevo.client.person.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrevo.client.R;

import java.util.List;

/**
 * 店铺图片表格的Adapter
 */
public class StoreImgAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater minInflater;
	private List<ImgPathItem.ShopImgData> mList;

	public StoreImgAdapter(Context context) {
		mContext = context;
		minInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the whole list with the given reference and redraws. Null gives an empty grid.
	 */
	public void changeDataSet(List<ImgPathItem.ShopImgData> mData) {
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
		// Ids are positions, so they are not stable across data changes.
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
		// The root of store_imgmath must be a StoreImathView, or cells stay unbound.
		if (view instanceof StoreImathView) {
			StoreImathView item = (StoreImathView) view;
			item.bind(mList.get(position), position);
		}
	}

	private View newView(int position, ViewGroup viewGroup) {
		return minInflater.inflate(R.layout.store_imgmath, viewGroup, false);
	}
}
