/*
 * Hosts TimerActivity and ActivityMain as two tabs of one screen, each tab running its activity
 * from an intent.
 */
package com.android.zjsw;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

public class DiaryTabActivity extends TabActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost=getTabHost();
		setTitle("请点击标签选择应用程序");
		TabWidget tabWidget=tabHost.getTabWidget();
		tabHost.addTab(tabHost.newTabSpec("tab1")
		.setIndicator("定时短信", getResources().getDrawable(R.drawable.m5))
		.setContent(new Intent(this,TimerActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2")
		.setIndicator("记事本", getResources().getDrawable(R.drawable.m1))
		.setContent(new Intent(this,ActivityMain.class)));
		// Child indexes follow the order of addTab, so 0 is the TimerActivity tab and 1 the list
		// tab; the heights are in pixels.
		tabWidget.getChildAt(0).getLayoutParams().height=55;
		tabWidget.getChildAt(1).getLayoutParams().height=55;
	}
	

}
