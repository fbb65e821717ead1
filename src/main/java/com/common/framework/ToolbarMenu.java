/*
 * Controls the two toolbar menu items menu_item_one and menu_item_two, showing each with a title
 * and an icon, or hiding it when it has neither.
 */
package com.common.framework;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.common.R;

public class ToolbarMenu {

	public MenuItem firstItem;

	public MenuItem secondItem;

	/**
	 * The items are looked up once, so the toolbar menu must already be inflated with both ids.
	 */
	public ToolbarMenu(Toolbar toolbar) {
		firstItem = toolbar.getMenu().findItem(R.id.menu_item_one);
		secondItem = toolbar.getMenu().findItem(R.id.menu_item_two);
	}

	/**
	 * 设置第一个菜单项
	 */
	public void setFirstMenuItem(CharSequence title) {
		setMenuItems(title, 0, null, 0);
	}

	/**
	 * 设置第一个菜单项
	 */
	public void setFirstMenuItem(CharSequence title, @DrawableRes int iconId) {
		setMenuItems(title, iconId, null, 0);
	}

	/**
	 * 设置菜单项最多两个
	 * 
	 * @param title1
	 *            菜单项一标题
	 * @param iconId1
	 *            菜单项一标题图标
	 * @param title2
	 *            菜单项二标题
	 * @param iconId2
	 *            菜单项二图标
	 */
	public void setMenuItems(CharSequence title1, @DrawableRes int iconId1, CharSequence title2,
			@DrawableRes int iconId2) {
		// An item is shown when it has a non-empty title or a positive icon id. For example,
		// setFirstMenuItem("Save") passes icon 0 and a null second title, so the first item shows
		// "Save" and the second is hidden.
		if (TextUtils.isEmpty(title1) && iconId1 <= 0) {
			firstItem.setVisible(false);
		} else {
			firstItem.setVisible(true);
			firstItem.setIcon(iconId1);
			firstItem.setTitle(title1);
		}

		if (TextUtils.isEmpty(title2) && iconId2 <= 0) {
			secondItem.setVisible(false);
		} else {
			secondItem.setVisible(true);
			secondItem.setIcon(iconId2);
			secondItem.setTitle(title2);
		}
	}
}
