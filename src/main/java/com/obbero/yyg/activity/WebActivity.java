/*
 * Shows a web page in a WebView, taking the URL from the KEY_URL extra and the title-bar text from
 * the title extra of the starting intent.
 */
package com.obbero.yyg.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.obbero.yyg.R;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.view.TitleBarView;

/**
 * 网页：在 web_view 中打开 "KEY_URL"，标题取 "title"。
 */
public class WebActivity extends TitleActivity {

	private TitleBarView mTitleBar;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		BusinessApplication.getInstance().addActivity(this);

		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getIntent().getStringExtra("title"));

		mWebView = (WebView) findViewById(R.id.web_view);
		mWebView.loadUrl(getIntent().getStringExtra("KEY_URL"));
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		// The title bar's back button closes this screen after the parent's own handling.
		finish();
	}
}
