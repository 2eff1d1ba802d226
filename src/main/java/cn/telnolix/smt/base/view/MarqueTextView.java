/*
 * A text view that always reports focus, so its marquee keeps scrolling even when another view
 * holds the real focus.
 */
package cn.telnolix.smt.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueTextView extends AppCompatTextView {
	/**
	 * The three constructors forward unchanged, so the view can be built from code or inflated
	 * from XML.
	 */
	public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueTextView(Context context) {
		super(context);
	}

	// 始终视为获得焦点，使跑马灯持续滚动
	@Override
	public boolean isFocused() {
		return true;
	}

}
