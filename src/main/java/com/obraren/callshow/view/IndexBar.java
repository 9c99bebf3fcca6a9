/*
 * Draws a fixed column of 27 index labels and turns touches on it into list scrolls. Drawing and
 * hit-testing both use cellHeight, which splits the padded height evenly among the labels, so a
 * touch hits the letter drawn under it. The data source, layout manager and toast view are set
 * from outside. Without them touches are still consumed, but nothing scrolls and no toast shows.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obraren.callshow.bean.ContactInfo;

import java.util.List;

import unnamed.DisplayUtils;

/**
 * The A–Z bar beside the contact list. Touching a letter shows it in the toast view and scrolls the
 * list to the first contact with that tag.
 */
public class IndexBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public List<ContactInfo> dataSource;
    public LinearLayoutManager layoutManager;
    public TextView toastView;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#B0B0C8"));
        paint.setTextSize(DisplayUtils.sp2px(context, 11));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataSource(List<ContactInfo> dataSource) {
        this.dataSource = dataSource;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setToastView(TextView toastView) {
        this.toastView = toastView;
    }

    private float cellHeight() {
        // Example: height 560 with 6 px padding top and bottom gives 548 / 27 ≈ 20.3 px per label.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // Baseline near the middle of the cell.
            float y = getPaddingTop() + cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero. For example, with 20 px cells and no padding, a
                // touch at y = 45 gives index 2, "C"; touches past either end are clamped to "A"
                // or "#" on the next line.
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
                if (toastView != null) {
                    toastView.setText(letter);
                    toastView.setVisibility(VISIBLE);
                }
                // Scrolls on every move event, so dragging along the bar keeps the list following
                // the finger.
                scrollTo(letter);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (toastView != null) {
                    toastView.setVisibility(GONE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollTo(String letter) {
        if (dataSource == null || layoutManager == null) {
            return;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            // Only the first contact with a matching tag is used, and a letter that no contact
            // carries leaves the list where it is.
            if (TextUtils.equals(letter, dataSource.get(i).getTag())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
