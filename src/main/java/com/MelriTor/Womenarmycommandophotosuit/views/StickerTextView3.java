package com.MelriTor.Womenarmycommandophotosuit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Utils;

/**
 * A text sticker: one line of text in the colour, font, shader and shadow it is given.
 */
public class StickerTextView3 extends StickerViewText3 {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public StickerTextView3(Context context) {
        super(context);
        textPaint.setTextSize(Utils.dpToPx(40));
        textPaint.setColor(Color.WHITE);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** A font family the system has, such as "sans-serif" or "serif". */
    public void setFontFace(String fontName) {
        textPaint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        invalidate();
    }

    /** Null draws the text in its plain colour. */
    public void setShader(Shader shader) {
        textPaint.setShader(shader);
        invalidate();
    }

    /** A radius of 0 draws no shadow. */
    public void setShadow(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }

    @Override
    protected float getContentWidth() {
        return textPaint.measureText(text);
    }

    @Override
    protected float getContentHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawText(text, 0, -textPaint.getFontMetrics().ascent, textPaint);
    }
}
