/*
 * Displays a title bar above a WebView that renders xieyi.html, a page packaged in the app's
 * assets folder, and sets no listeners of its own.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.View.TitleView;

public class MineYinsiXieyiActivity extends BaseActivity {

	private TitleView title_ysxy;
	private WebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the views exist when initViews looks them up.
		this.setContentView(R.layout.page_mine_xsxieyi);
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void initViews() {
		title_ysxy = (TitleView) findViewById(R.id.titleview_mine_ysxy);
		title_ysxy.setOnTitleClik(null, null);
		webview = (WebView) findViewById(R.id.web_mine_ysxieyi);
		webview.loadUrl("file:///android_asset/xieyi.html");
	}

	@Override
	public void setListener() {
		
	}

	
}
