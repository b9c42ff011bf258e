/*
 * Builds the ad dialog from a layout, shows the prepared game's image decoded from its cache file,
 * and sends the player to that game's store page on a tap. The protected constructor takes the
 * layout, so a subclass can supply its own as long as it has ad_image and ad_close views.
 */
package com.teltetec.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.kidsmobi.mermaidbubble.R;
import com.teltetec.sdk.util.ImageCacheUtil;
import com.teltetec.sdk.vo.GameInfoItemVo;

/**
 * Splash ad: the promoted game's cached image, which opens its store page, and a close button.
 */
public class SplashAdDialog extends Dialog {
	public SplashAdDialog(Activity activity, int theme, GameInfoItemVo gameInfoItemVo) {
		this(activity, theme, gameInfoItemVo, R.layout.splash_ad);
	}

	protected SplashAdDialog(final Activity activity, int theme,
			final GameInfoItemVo gameInfoItemVo, int layout) {
		super(activity, theme);
		setContentView(layout);
		ImageView image = findViewById(R.id.ad_image);
		image.setImageBitmap(BitmapFactory.decodeFile(
				ImageCacheUtil.getCacheFile(activity, gameInfoItemVo.getImgUrl()).getPath()));
		image.setOnClickListener(v -> {
			SDKUtil.openMarket(activity, gameInfoItemVo.getPackageName());
			dismiss();
		});
		findViewById(R.id.ad_close).setOnClickListener(v -> dismiss());
	}
}
