/*
 * Shrinks the text on each layout so that one line fits the view's width. It steps the size down 1
 * px at a time and stops at a floor of 10 px.
 */
package jp.co.daldaro.dotandbox;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutosizingTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 10;

	// コンストラクタ
	public AutosizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutosizingTextView(Context context) {
		super(context);
	}

	// レイアウト時にテキストサイズを調整する
	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		this.resize();
	}

	/**
	 * テキストサイズを変更する。
	 */
	private void resize(){
		Paint paint = new Paint();
		
		int target_width = getWidth();
		float text_size = this.getTextSize();
		paint.setTextSize(text_size);
		float text_width = paint.measureText(getText().toString());
		
		// Example: width 200 with text measuring 240 at 24 px steps down to 23, 22 and so on until
		// it fits. If 10 px is reached first, 10 is used even if the text still overflows.
		while( target_width < text_width){
			if( AutosizingTextView.MIN_TEXT_SIZE >= text_size){
				text_size = AutosizingTextView.MIN_TEXT_SIZE;
				break;
			}
			text_size -= 1;
			paint.setTextSize(text_size);
			text_width = paint.measureText(getText().toString());
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
	}
}
