/*
 * Screen that only hosts a new SearchFragment, tagged with the fragment's simple class name.
 */
package com.jalravan.android.main_ui;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

public class SearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addChildFragment(new SearchFragment(), SearchFragment.class.getSimpleName());
	}

}
