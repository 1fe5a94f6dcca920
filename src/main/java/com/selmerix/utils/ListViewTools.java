/*
 * Sizes a ListView to the full height of all its rows, so the list itself never needs to scroll.
 * It measures each adapter view and writes the sum into the list's layout params.
 */
package com.selmerix.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/** 
 * ListView设置高度 
 */  

public class ListViewTools {        
    public static void setListViewHeight(ListView listView) {      
        ListAdapter listAdapter = listView.getAdapter();      
        // Without an adapter, the height is left untouched.
        if (listAdapter == null) {      
            return;      
        }      
       
        int totalHeight = 0;      
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {      
            View listItem = listAdapter.getView(i, null, listView);      
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
            // height regardless of the list's width.
            listItem.measure(0, 0);      
            totalHeight += listItem.getMeasuredHeight();      
        }      
       
        // 列表项总高度加上各分隔线的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();      
        // Dividers sit only between rows, e.g. 3 rows of 100px with a 2px divider give 304; an
        // empty adapter gives 0.
        int height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));        
        params.height = height;      
        listView.setLayoutParams(params);      
    }  
}
