/*
 * Shows a four-page swipe guide when the installed app's version differs from the one recorded in
 * the "sysinfo" preferences, and otherwise closes at once. Every path ends with result 201. A
 * stored version of null and 0, as on first launch, never matches, so the guide appears. The last
 * page's button records the current version, so the guide is skipped until the version changes.
 * The handler fills four image slots from bitmap messages and shows the pager once four have
 * arrived.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.util.SystemUtil;

import java.util.ArrayList;

public class LoadActivity extends BaseActivity {
	
	Context context;
	int width;
	int height;
	private LayoutInflater inflater;
	private ViewPager page;
	MyPageAdapter adapter;
	private ArrayList<View> views;// 存放引导页视图的容器
	private ImageView img0;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	int count = 0;
	private SharedPreferences preferences;

	/**
	 * Runs on the thread that created the activity. arg1 picks the slot: 0, 1 and 2 map directly,
	 * and any other value goes to img3. Messages with a null obj are ignored and not counted.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				Bitmap bp = (Bitmap) msg.obj;
				if (msg.arg1 == 0) {
					img0.setImageBitmap(bp);
				} else if (msg.arg1 == 1) {
					img1.setImageBitmap(bp);
				} else if (msg.arg1 == 2) {
					img2.setImageBitmap(bp);
				} else {
					img3.setImageBitmap(bp);
				}

				// Counts messages, not distinct slots. Two bitmaps sent to the same slot still
				// count twice toward the four.
				count++;
				System.out.println(count);
				if (count == 4) {
					System.out.println(count);
				page.setVisibility(View.VISIBLE);
				}
				
				super.handleMessage(msg);
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		context = this;

		PackageInfo packageInfo = SystemUtil.getPackageInfo(this);
		final String versionName;
		final int    versionCode;
		// Without package info the version name stays null, which takes the skip branch below.
		if(packageInfo != null) {
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		} else {
			versionCode=0;
			versionName=null;
		}
		preferences   = getSharedPreferences("sysinfo", MODE_PRIVATE);
		String updatedVersionName=preferences.getString("versionName", null);
		int    updatedVersionCode=preferences.getInt("versionCode", 0);
		
		if(versionName!=null) {
			// Both the code and the name must match. Example: installed 3/"1.2" against stored
			// 3/"1.1" shows the guide.
			if(versionCode==updatedVersionCode&&versionName.equals(updatedVersionName)) {
				setResult(201);
				finish();
			} else {
				page=(ViewPager)findViewById(R.id.viewpager);
				views = new ArrayList<View>();
				adapter = new MyPageAdapter(views);
				inflater = getLayoutInflater();
				View view0 = inflater.inflate(R.layout.activity_load_page0, null);
				views.add(view0);
				View view1 = inflater.inflate(R.layout.activity_load_page1, null);
				views.add(view1);
				View view2 = inflater.inflate(R.layout.activity_load_page2, null);
				views.add(view2);
				View view3 = inflater.inflate(R.layout.activity_load_page3, null);
				views.add(view3);
				Button button = (Button) view3.findViewById(R.id.btn_go_main);
				// An alpha of 50 out of 255 leaves the button background mostly transparent.
				button.getBackground().setAlpha(50);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("versionName", versionName);
						edit.putInt("versionCode", versionCode);
						// The version is written before finishing, so the next launch takes the
						// skip branch.
						edit.commit();
						// WelcomeActivity goes on to the main page or login on result 201.
						setResult(201);
						LoadActivity.this.finish();
				
					}
				});
				// The adapter is attached only after all four pages are in the list, because
				// getCount reads the list size.
				page.setAdapter(adapter);
			}
		} else {
			setResult(201);
			finish();
		}
	}

	/**
	 * Pages are created once and reused. instantiateItem returns the view itself, which is why the
	 * identity test in isViewFromObject matches.
	 */
	private class MyPageAdapter extends PagerAdapter {

		ArrayList<View> views;

		public MyPageAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {

			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

	}

}
