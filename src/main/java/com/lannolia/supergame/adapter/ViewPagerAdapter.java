/*
 * Serves a list of FrameLayouts as pager pages, attaching each to the pager when it is shown and
 * detaching it when it is dropped; the page count follows the list as given.
 */
package com.lannolia.supergame.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 主界面ViewPager适配器: one page per container, each holding a child activity's decor view.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<FrameLayout> list;

	public ViewPagerAdapter(List<FrameLayout> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		// A page that already has a parent is returned as it is, since adding a view that has a
		// parent throws.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
