package com.jalnozo.core.screen;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/*
 * 스크린 매니저
 * Screen을 상속받은 화면들을 하나의 부모 뷰에 담아 두고, 추가된 화면을 보여준다.
 */
public class ScreenManager {

	/** 화면들을 담을 부모 뷰 */
	protected ViewGroup			container;
	/** 현재 보여지는 화면 */
	protected Screen			currentScreen;

	private final Handler		handler		= new Handler(Looper.getMainLooper());

	public ScreenManager(ViewGroup container) {
		this.container = container;
	}

	/**
	 * 화면을 추가하고 보여준다. 이전 화면은 숨긴다.
	 * Screen's constructor calls this before initScreen, so the onHide/onShow hooks are posted to
	 * run once the screen is fully built.
	 */
	public void addScreen(final Screen screen) {
		final Screen previous = currentScreen;
		currentScreen = screen;

		container.addView(screen.getScreen(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (previous != null) {
			previous.setVisibility(View.GONE);
		}
		screen.setVisibility(View.VISIBLE);
		screen.bringToFront();

		handler.post(new Runnable() {
			public void run() {
				if (previous != null) {
					previous.onHide();
				}
				screen.onShow();
			}
		});
	}
}
