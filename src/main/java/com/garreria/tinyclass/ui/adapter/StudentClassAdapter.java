/*
 * Pages through a fixed list of fragments, titling page i with titles[i].
 */
package com.garreria.tinyclass.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garreria.tinyclass.ui.fragment.BaseFragment;

import java.util.List;

public class StudentClassAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> fragments;
	private String[] titles;

	public StudentClassAdapter(FragmentManager fm, List<BaseFragment> data, String[] titles) {
		super(fm);
		fragments = data;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must hold at least as many entries as fragments, or a title lookup past its end
		// throws.
		return titles[position];
	}
}
