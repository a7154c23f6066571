/*
 * A dialog that edits a text sticker's text and colour, keeping both in static fields so they
 * outlast the dialog. The caller builds it, passes the sticker and callback through the setters,
 * then shows it. Each swatch tap changes the stored colour at once, while the text is stored only
 * on Done. Done then closes the dialog and calls the callback. Any later dialog opens in the last
 * colour, and other code reads the results through the static getters.
 */
package com.MelriTor.Womenarmycommandophotosuit.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Utils;
import com.MelriTor.Womenarmycommandophotosuit.utils.ColorUtils;
import com.MelriTor.Womenarmycommandophotosuit.views.StickerViewText3;

/**
 * Asks for a text sticker's text and colour (the swatches of R.array.color_option). Done keeps
 * them in the class-level getters, next to the font, shader and shadow, which keep their plain
 * defaults, and hands the sticker given through setBubbleTextView to the CompleteCallBack.
 */
public class EditTextDialog extends Dialog {
    /**
     * Static, so the last text confirmed with Done stays readable through getText after the dialog
     * is gone; it is empty until the first Done.
     */
    private static String text = "";
    /**
     * Static and set on each swatch tap, even if Done is never pressed, so the next dialog starts
     * with this colour.
     */
    private static int textColor = Color.WHITE;
    // Plain defaults: the system's sans-serif font, no shader, no shadow
    private static String textfont = "sans-serif";
    private static Shader textShader = null;
    private static int shadowColor = Color.TRANSPARENT;
    private static float shadowDx = 0, shadowDy = 0, shadowRadius = 0;
    /**
     * Looked up once here, and both the swatches and Done work on it.
     */
    private final EditText editText;
    /**
     * Never read by the dialog itself; it is only handed back to the callback, and is null if
     * setBubbleTextView was not called.
     */
    private StickerViewText3 bubbleTextView;
    private CompleteCallBack completeCallBack;

    public interface CompleteCallBack {
        void onComplete(View view, String content);
    }

    public EditTextDialog(Context context) {
        super(context);
        // Android needs window features requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_text);
        editText = findViewById(R.id.et_text);
        editText.setTextColor(textColor);
        LinearLayout colors = findViewById(R.id.ll_text_colors);
        // One swatch per colour in the array, each 36dp with 2dp margins, so ten colours make a
        // 400dp row.
        for (int color : ColorUtils.obtainColorArray(context.getResources(), R.array.color_option)) {
            View swatch = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dpToPx(36), Utils.dpToPx(36));
            params.setMargins(Utils.dpToPx(2), Utils.dpToPx(2), Utils.dpToPx(2), Utils.dpToPx(2));
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed text takes the picked colour
                    textColor = color;
                    editText.setTextColor(color);
                }
            });
            colors.addView(swatch);
        }
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before dismiss and before the callback, so both the callback and getText
                // see the new text.
                text = editText.getText().toString();
                dismiss();
                // Optional; without a callback, Done only stores the text and closes the dialog.
                if (completeCallBack != null) {
                    completeCallBack.onComplete(bubbleTextView, text);
                }
            }
        });
    }

    public void setBubbleTextView(StickerViewText3 bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    /**
     * Static, so the last text can be read without a dialog instance.
     */
    public static String getText() {
        return text;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static String getTextfont() {
        return textfont;
    }

    public static Shader getTextShader() {
        return textShader;
    }

    public static int getShadowColor() {
        return shadowColor;
    }

    public static float getShadowDx() {
        return shadowDx;
    }

    public static float getShadowDy() {
        return shadowDy;
    }

    public static float getShadowRadius() {
        return shadowRadius;
    }
}
