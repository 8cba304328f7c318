/*
 * Works out how wide a text box must be: padding plus the width a Paint with the given font and
 * size reports for the text, never less than a floor.
 */
package com.jalnozo.core.graphic;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextViewUtil
{
    /**
     * Reads the text, size and padding from the view itself, and uses its background's minimum
     * width as the floor.
     */
    public static int getTextViewWidth(TextView textView, Typeface font)
    {
        float textSize;
        int   pad;
        int   stdWidth; // 기본 설정 최소 너비
        int   retWidth; // 반환 할 폭의 길이
        String text;

        textSize = textView.getTextSize();
        stdWidth = textView.getBackground().getMinimumWidth();

        pad = textView.getPaddingLeft() + textView.getPaddingRight();
        text = textView.getText().toString();

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(font);
        mPaint.setTextSize(textSize);
        // The cast truncates the float: 52.7 px with 8+8 padding gives 68, and a floor of 80 then
        // wins.
        retWidth = pad + (int) mPaint.measureText(text);

        if (stdWidth > retWidth)
        {
            retWidth = stdWidth;
        }

        return retWidth;
    }

    /**
     * Same measurement, with every input passed in, so no view is needed.
     */
    public static int getTextViewWidth(String text, int _stdWidth, Typeface font, float textSize, int padLeft, int padRight)
    {
        int pad;
        int stdWidth; // 기본 설정 최소 너비
        int retWidth; // 반환 할 폭의 길이

        stdWidth = _stdWidth;

        pad = padLeft + padRight;

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(font);
        mPaint.setTextSize(textSize);
        retWidth = pad + (int) mPaint.measureText(text);

        if (stdWidth > retWidth)
        {
            retWidth = stdWidth;
        }

        return retWidth;
    }
}
