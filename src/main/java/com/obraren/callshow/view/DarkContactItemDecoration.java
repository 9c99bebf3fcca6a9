/*
 * Draws a contact list split into groups by tag: each row that starts a new group gets a colored
 * strip above it with the tag text, and the strip for the group of the first visible row stays
 * pinned at the top of the list. getItemOffsets reserves headerHeight of space above each
 * group-starting row, onDraw paints the strips into that space behind the rows, and onDrawOver
 * paints the pinned strip above everything. All three read the same contacts list and share one
 * Paint and one Rect.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.bean.ContactInfo;

import java.util.List;

import unnamed.DisplayUtils;

/**
 * 通讯录 [分组联系人显示首字母]
 */
public class DarkContactItemDecoration extends RecyclerView.ItemDecoration {

    public Context context;
    /**
     * Shared by every draw; color and text size are set again before each use, so no call depends
     * on what another left behind.
     */
    public Paint paint;

    /*列表头部额外绘制区*/
    public int headerHeight;//头部高度
    public int headerBgColor;//头部背景色
    public int headerTextColor;//头部文字颜色
    public int headerTextPaddingLeft;//文字 paddingLeft
    public int headerTextSize;//文字大小
    public Rect textBounds;//绘制文字范围,便于计算出文字要绘制的中心点

    /**
     * Must be in the same order as the adapter's items, with equal tags next to each other,
     * because a group is found only by comparing a row's tag with the row just before it.
     */
    public List<ContactInfo> contacts;

    public DarkContactItemDecoration(Context context, List<ContactInfo> contacts) {
        this.context = context;
        this.contacts = contacts;
        initResources();
    }

    private void initResources() {
        headerHeight = DisplayUtils.dp2px(context, 30);
        headerTextPaddingLeft = DisplayUtils.dp2px(context, 13);
        headerTextSize = DisplayUtils.sp2px(context, 15);
        headerBgColor = Color.parseColor("#2E3563");
        headerTextColor = Color.parseColor("#6C88FC");

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        textBounds = new Rect();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Removed or pending rows can report a negative position; those rows, and rows beyond the
        // list, keep the offsets from super and get no header space.
        int pos = parent.getChildAdapterPosition(view);
        if (null == contacts ||
                contacts.isEmpty() ||
                pos < 0 ||
                pos > contacts.size() - 1) return;

        // TextUtils.equals treats two null tags as equal, so a run of null-tagged rows also forms
        // one group.
        if (pos == 0) {
            outRect.set(0, headerHeight, 0, 0);
        } else if (!TextUtils.equals(contacts.get(pos).getTag(), contacts.get(pos - 1).getTag())) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            final int pos = params.getViewLayoutPosition();

            // An out-of-range child gets no header; the remaining children still get theirs.
            if (null == contacts ||
                    contacts.isEmpty() ||
                    pos < 0 ||
                    pos > contacts.size() - 1) continue;

            if (pos == 0) {
                drawHeader(c, left, right, view, contacts.get(pos).getTag());
            } else if (!TextUtils.equals(contacts.get(pos).getTag(), contacts.get(pos - 1).getTag())) {
                drawHeader(c, left, right, view, contacts.get(pos).getTag());
            }
        }

    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Assumes a LinearLayoutManager; with any other manager this cast throws.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        final int position = layoutManager.findFirstVisibleItemPosition();
        if (null == contacts ||
                contacts.isEmpty() ||
                position < 0 ||
                position > contacts.size() - 1) return;

        String stickyTag = contacts.get(position).getTag();//顶部悬停条目

        // No holder while the first visible row is not laid out yet: nothing to pin then.
        final RecyclerView.ViewHolder firstHolder = parent.findViewHolderForLayoutPosition(position);
        if (firstHolder == null) return;
        final View firstChild = firstHolder.itemView;

        boolean shifted = false;
        // The pinned strip is pushed up only when the first visible row is the last of its group
        // and its bottom is above headerHeight. For example, with headerHeight 90, top -50 and
        // height 100, the bottom is 50, and the canvas moves by 50 - 90 = -40, so the next group's
        // header appears to push the pinned one off.
        if (position + 1 < contacts.size()) {//当前条目和下一个条目中间的header交界点Y
            if (!TextUtils.equals(contacts.get(position).getTag(),
                    contacts.get(position + 1).getTag())
                    && (firstChild.getTop() + firstChild.getHeight()) < headerHeight) {//下一个条目需要顶替header
                c.save();
                shifted = true;
                c.translate(0, firstChild.getHeight() + firstChild.getTop() - headerHeight);
            }
        }

        //绘制列表顶部 悬浮条
        paint.setColor(headerBgColor);
        c.drawRect(parent.getPaddingLeft(),
                parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + headerHeight,
                paint);

        //绘制文字
        paint.setColor(headerTextColor);
        paint.setTextSize(headerTextSize);
        paint.getTextBounds(stickyTag, 0, stickyTag.length(), textBounds);

        float drawX = firstChild.getPaddingLeft() + headerTextPaddingLeft;
        // Integer halves place the baseline. With headerHeight 90 and a text height of 33, the
        // baseline ends up 45 - 16 = 29 px above the strip's bottom edge.
        float drawY = parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2);//保持文字居中
        c.drawText(stickyTag, drawX, drawY, paint);

        if (shifted) {//还原画布
            c.restore();
        }

    }

    /**
     * Fills the headerHeight band directly above the child, which is the space getItemOffsets
     * reserved for it, then writes the tag centered in that band using the same arithmetic as the
     * pinned strip.
     */
    private void drawHeader(Canvas c, int left, int right, View child, String tag) {
        //绘制header区域
        paint.setColor(headerBgColor);
        c.drawRect(left,
                child.getTop() - headerHeight,
                right,
                child.getTop(),
                paint);

        //绘制文字
        paint.setColor(headerTextColor);
        paint.setTextSize(headerTextSize);
        paint.getTextBounds(tag, 0, tag.length(), textBounds);

        float drawX = headerTextPaddingLeft;
        float drawY = child.getTop() - (headerHeight / 2 - textBounds.height() / 2);//保持文字居中
        c.drawText(tag, drawX, drawY, paint);
    }


}
