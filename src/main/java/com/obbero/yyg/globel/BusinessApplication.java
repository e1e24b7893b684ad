package com.obbero.yyg.globel;

import android.app.Activity;
import android.app.Application;

import org.androidannotations.annotations.EApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. Every screen adds itself, so exit() can close them all on logout.
 */
@EApplication
public class BusinessApplication extends Application {

	private static BusinessApplication instance;

	private List<Activity> activityList = new ArrayList<Activity>();

	public static BusinessApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有界面 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
