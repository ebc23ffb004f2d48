/*
 * Vertical index bar for A-Z plus #. onDraw spaces the 27 letters evenly over the view's height
 * and draws the chosen one in bold. dispatchTouchEvent maps the touch's y position to a letter,
 * records it in choose, and calls the listener only when the letter changes.
 */
package cn.welravia.contacts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：手指按下或滑过时报告所在的字母（A-Z、#）
 */
public class FFLetterListView extends View {

	public static interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no letter is touched; any other value is an index into LETTERS.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FFLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
				.getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal band; for example, a height of 540 gives a 20 px band per
		// letter.
		float letterHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setFakeBoldText(i == choose);
			// The band's middle minus half of ascent plus descent puts each glyph's vertical
			// center in the middle of its band.
			canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * i + letterHeight / 2 - (paint.ascent() + paint.descent())
					/ 2, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// The touch's fraction of the height times 27; for example, y 100 of 540 gives index 5,
		// "F". Touches above or below the view give indices outside 0 to 26.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Lifting or cancelling clears the selection and background without calling the listener.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
		} else {
			if (action == MotionEvent.ACTION_DOWN) {
				setBackgroundColor(0x40000000);
			}
			// Moves within the same letter and out-of-range positions send no callback.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
			}
		}
		invalidate();
		// Every event is consumed so the bar keeps receiving the rest of the gesture.
		return true;
	}
}
