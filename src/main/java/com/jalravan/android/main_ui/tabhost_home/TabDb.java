/*
 * Supplies the home screen's five tabs as parallel arrays of titles, normal icons, highlighted
 * icons and fragment classes, all read by the same index. The centre entry has an empty title,
 * uses the same icon in both states and maps to the coverflow view. Each call builds new arrays,
 * so a caller may change the ones it gets.
 */
package com.jalravan.android.main_ui.tabhost_home;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.coverflowView.ViewGroupReflectionExample;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.AccountFragment;
import com.jalravan.android.main_ui.musicDownLoad.ui.fragment.FriendsFragment;
import com.jalravan.android.main_ui.my_songs.MyFragment;

/**
 * The home tabs: discover, mine, the centre button's place, friends, account. Texts, icons and
 * fragments share one index.
 */
public class TabDb {
	public static String[] getTabsTxt(){
		return new String[]{"发现","我的","","朋友","帐号"};
	}
	public static int[] getTabsImg(){
		return new int[]{R.drawable.tab_find,R.drawable.tab_my,R.drawable.tab_center,R.drawable.tab_friends,R.drawable.tab_account};
	}
	public static int[] getTabsImgLight(){
		return new int[]{R.drawable.tab_find_light,R.drawable.tab_my_light,R.drawable.tab_center,R.drawable.tab_friends_light,R.drawable.tab_account_light};
	}
	public static Class[] getFragments(){
		return new Class[]{OneMainFragment.class,MyFragment.class,ViewGroupReflectionExample.class,FriendsFragment.class,AccountFragment.class};
	}
}
