/*
 * Draws one line of text that either stays still or scrolls sideways across the view, and keeps
 * redrawing itself. Callers set the text, colour, fit size and direction, then call init with the
 * view width. init fixes the paint, the text size and the scroll bounds. onDraw then moves step by
 * the scroll speed each frame and wraps it once the text has left the view. [Date] and [Clock]
 * placeholders are filled in at draw time, a click toggles scrolling, and step and isStarting
 * survive a save and restore of view state.
 */
package com.ScrollTextView;

import Tool.ErrLogFile.ErrLogFile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * TextView that draws its own text string with the view's paint. In scrolling modes it shifts that
 * string horizontally on every redraw.
 */
public class ScrollTextView extends TextView implements View.OnClickListener {

    public static final String TAG = ScrollTextView.class.getSimpleName();
	/**
	 * One log file writer is shared by all instances.
	 */
	private static ErrLogFile myErrLog = new ErrLogFile();

    /**
     * Width in pixels of the parsed text at the final paint size. init sets it.
     */
    private float textLength = 0f;// 文本长度

    /**
     * Set only by init. onDraw uses it for centring and for the scroll range.
     */
    private float viewWidth = 0f;

    /**
     * While scrolling, this stays between textLength and temp_view_plus_two_text_length, and the
     * draw x is temp_view_plus_text_length minus step.
     */
    private float step = 0f;// 文本的横坐标

    private float y = 0f;// 文本的纵坐标

    /**
     * Equals viewWidth + textLength.
     */
    private float temp_view_plus_text_length = 0.0f;// 用于计算的临时变量

    /**
     * Equals viewWidth + 2 * textLength, the upper end of step's range.
     */
    private float temp_view_plus_two_text_length = 0.0f;// 用于计算的临时变量

    /**
     * Public, so other code can read or set it directly. onDraw moves step only while it is true.
     */
    public boolean isStarting = false;// 是否开始滚动

    private Paint paint = null;// 画笔

    private String text = "";// 文本内容

    /**
     * Stays 0 until setTextColor is called. init then copies it into the paint.
     */
    private int mTextColor = 0;

    /**
     * Each frame moves the text by half of this value, in pixels.
     */
    private int mScrollSpeed = 1;

    /**
     * 0 means static, and 1 or 2 means scrolling. setTextDirection also sets isStarting from it.
     */
    private int mTextDirection = 0;

    /**
     * 0 fits the text to the view width, and a positive value is a fixed text size. A negative
     * value takes the fit-to-width path in init and draws at x = 0 in static mode.
     */
    private int mfitText = 0;

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        initView();

    }

    public ScrollTextView(Context context, AttributeSet attrs) {

        super(context, attrs);

        initView();

    }

    public ScrollTextView(Context context) {

        super(context);

        initView();

    }

    private void initView() {

        // Registering the view as its own click listener is what lets a tap toggle scrolling.
        setOnClickListener(this);

    }

    /**
     * Only this field is drawn; the TextView's own text is left as it was. Call init() afterwards,
     * since sizes and bounds are measured from this text.
     */
    public void setText(String mText){
        text = mText;
    }

    /**
     * For example, "Now [Clock]" drawn at five past nine in the morning gives "Now 09:05".
     */
    public String parseText(String strText){

        Date date = new Date();
        SimpleDateFormat sdformatDate = new SimpleDateFormat("yyyy-MM-dd");
        String sCurrDate = sdformatDate.format(date);

        SimpleDateFormat sdformatClock = new SimpleDateFormat("HH:mm");
        String sCurrClock = sdformatClock.format(date);

        String sDate = "[Date]";
        String sClock = "[Clock]";

        // Replaces only the first "[Date]" with yyyy-MM-dd and the first "[Clock]" with HH:mm.
        // This runs on every draw, so the clock stays current.
        String sTemp = strText;
        int startDate = sTemp.indexOf(sDate);
        if(startDate != -1)
        {
            int endDate = startDate + sDate.length();

            String m_sBefore = sTemp.substring(0,startDate);
            String m_sBehind = sTemp.substring(endDate);

            sTemp = m_sBefore + sCurrDate + m_sBehind;
        }

        int startClock = sTemp.indexOf(sClock);
        if(startClock != -1)
        {
            int endClock = startClock + sClock.length();

            String m_sBefore = sTemp.substring(0,startClock);
            String m_sBehind = sTemp.substring(endClock);

            sTemp = m_sBefore + sCurrClock + m_sBehind;
        }

        return sTemp;
    }
    /**
     * super is not called, so the TextView's own text colour is left unchanged.
     */
    @Override
    public void setTextColor(int color){
        // The color is only stored here; it reaches the paint in init().
        mTextColor = color;
    }

    public void setScrollSpeed(int scrollSpeed) {
        // With 0, the text stays in place even while isStarting is true.
        mScrollSpeed = scrollSpeed;
    }

    public void setfitText(int fitText) {
        // Read by init and by onDraw. init may lower a value above 300 to 300.
        mfitText = fitText;
    }

    @Override
    public void setTextDirection(int textDirection) {
        // Set this before init(), which derives the start position from the direction. Values
        // other than 0, 1 and 2 leave isStarting unchanged.
        mTextDirection = textDirection;
        if (mTextDirection == 0) {  // static
            isStarting = false;
        } else if (mTextDirection == 1) {  // left>>right
            isStarting = true;
        } else if (mTextDirection == 2) { //right>>left
            isStarting = true;
        }

    }

    /**
     * Call this after text, color, fit and direction are set. paint stays null until it runs, and
     * onDraw uses it.
     */
    public void init(float inViewWidth) {
        Log2Cat("xy text", "text scroll init");

        // This is the TextView's own paint, so the size set below is also what getTextSize()
        // returns when y is computed.
        paint = getPaint();
        paint.setColor(mTextColor);

        paint.setTypeface(Typeface.DEFAULT_BOLD);

        paint.setAntiAlias(true);// 抗锯齿

        // The width is taken from the caller, not measured from the view.
        viewWidth = inViewWidth;
        Log2Cat("xy text", "text scroll init01  FitText =  " + mfitText);

        // A fit of 0 or below scales the font so the text spans the view. For example, text
        // measuring 600 px at size 20 counts as 30 characters, and a 900 px view then gives size
        // 30. Text narrower than one size unit counts as 1 character.
        if (mfitText == 0) {
            textLength = paint.measureText(parseText(text));
            int m_nTextCount = Math.max(1, (int) (textLength / paint.getTextSize()));
            paint.setTextSize(viewWidth / m_nTextCount);
        } else if (mfitText > 0) {
            // A positive fit is a fixed pixel size capped at 300; the cap overwrites mfitText.
            if (mfitText > 300) {
                mfitText = 300;
            }
            Log2Cat("xy text", "text scroll init02  FitText =  " + mfitText);
            paint.setTextSize(mfitText);
        } else {
            // Negative fit values take the same fit-to-width path as 0.
            textLength = paint.measureText(parseText(text));
            int m_nTextCount = Math.max(1, (int) (textLength / paint.getTextSize()));
            paint.setTextSize(viewWidth / m_nTextCount);
        }
        // The text is measured again because centering and the scroll bounds need its width at the
        // final size.
        textLength = paint.measureText(parseText(text));


        // Text is drawn at x = viewWidth + textLength - step. Direction 1 starts at x = viewWidth,
        // just past the right edge. Direction 2 starts at x = -textLength, just past the left
        // edge.
        if (mTextDirection == 1) {
            step = textLength;//左边出去了
            temp_view_plus_text_length = viewWidth + textLength;//左边出去计算
            temp_view_plus_two_text_length = viewWidth + textLength * 2;
        } else if (mTextDirection == 2) {
            temp_view_plus_text_length = viewWidth + textLength;//右边出去计算
            temp_view_plus_two_text_length = viewWidth + textLength * 2;
            step = temp_view_plus_two_text_length;// 右边出去了

        }
        // drawText takes y as the baseline, so the text sits one text size below the top padding.
        y = getTextSize() + getPaddingTop();
    }

    /**
     * Only step and isStarting are saved. Text, sizes, colour and direction are not part of this
     * state.
     */
    public static class SavedState extends BaseSavedState {
        public boolean isStarting = false;
        public float step = 0.0f;
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in the order writeToParcel writes them: the one-element boolean
         * array, then step.
         */
        private SavedState(Parcel in) {
            super(in);
            boolean[] b = new boolean[1];
            in.readBooleanArray(b);
            if (b != null && b.length > 0)
                isStarting = b[0];
            step = in.readFloat();
        }
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{isStarting});
            out.writeFloat(step);
        }

        /**
         * Parcelable needs this so the platform can rebuild a SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.step = this.step;
        ss.isStarting = this.isStarting;
        return ss;
    }
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not saved by this class goes straight to TextView.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState)state;
        // The parent's own state goes to super unwrapped, and only then are the scroll fields set.
        super.onRestoreInstanceState(ss.getSuperState());
        this.step = ss.step;
        this.isStarting = ss.isStarting;
    }
    public void startScroll() {

        // Direction is not checked. In static mode isStarting changes, but onDraw ignores it.
        isStarting = true;

        // Schedules onDraw, which restarts the per-frame redraw that stopped text had ended.
        invalidate();

    }

    public void stopScroll() {

        isStarting = false;

        invalidate();

    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Sleeps 20 ms inside every draw. Together with invalidate() this redraws
            // continuously, at most about 50 frames per second.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mTextDirection == 0) {
            float x = 0;
            // Static text is centered only with a positive fit and when it is narrower than the
            // view; otherwise it starts at x = 0.
            if (mfitText == 0) {
                x = 0;
            } else if (mfitText > 0) {
                if (viewWidth > textLength) {
                    x = (viewWidth - textLength) / 2;
                } else {
                    x = 0;
                }
            }
            canvas.drawText(parseText(text), x, y, paint);
            // Static mode still redraws every frame so a [Clock] value updates.
            invalidate();
        } else {
            // Drawn before the stop check, so stopped text is still painted at its current step.
            canvas.drawText(parseText(text), temp_view_plus_text_length - step, y,
                    paint);
            // Stopped text stays where it is until startScroll() redraws it.
            if (!isStarting) {
                return;
            }

            if (mTextDirection == 1) {
                // Each frame moves mScrollSpeed * 0.5 px, so speed 4 moves 2 px. With viewWidth
                // 800 and textLength 200, step runs from 200 to 1200 and x falls from 800 to -200
                // before wrapping.
                step += mScrollSpeed * 0.5;

                // Past viewWidth + 2 * textLength the text has fully left the left edge. step
                // returns to textLength, which puts x back at viewWidth.
                if (step > temp_view_plus_two_text_length)
                    step = textLength;
            } else if (mTextDirection == 2) {
                // Direction 2 runs step downward, so the text moves rightward and wraps once x
                // passes viewWidth.
                step -= mScrollSpeed * 0.5;
                // With viewWidth 800, textLength 200 and speed 4, step falls from 1200 by 2 each
                // frame while x rises from -200 to 800. The reset to 1200 then puts x back at
                // -200.
                if (step < textLength)
                    step = temp_view_plus_two_text_length;
            }
            // Requests the next frame. Without it, the text would move once and stop.
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {

        // Each click flips isStarting and forces a redraw.
        if (isStarting) {

            stopScroll();

        } else {

            startScroll();

        }

    }

        private void Log2Cat(String strModule, String strDebug) {
        // Every message goes to the error log file and to Logcat at error level, always under tag
        // "xy text".
        myErrLog.Write(strModule + "  || " + strDebug);
        Log.e("xy text",strModule + "  || " + strDebug);
    }
}
