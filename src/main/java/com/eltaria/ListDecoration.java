/*
 * Spaces RecyclerView items evenly and paints the gaps between them in a divider colour, for
 * linear and grid layouts. getItemOffsets gives each item half the spacing on every side, so
 * neighbours end up a full space apart. onDraw builds one path: a counter-clockwise rectangle over
 * the list area, plus clockwise rectangles for each laid-out child and for empty areas, such as
 * the space before the first item, after the last, and the unused end of a partly filled grid row.
 * Under the path's default non-zero winding fill, a clockwise rectangle that covers the outer one
 * once cancels it, so mainly the gaps get painted. checkSpaceAndClip walks the laid-out positions
 * while tracking grid spans, and clipSpacePath handles rows that end before all their spans are
 * filled.
 */
package com.eltaria;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ListDecoration extends RecyclerView.ItemDecoration {

    /**
     * The full gap between columns; getItemOffsets splits it in half per side, and verticalSpace
     * does the same between rows.
     */
    private int horizontalSpace;
    private int verticalSpace;
    private @ColorInt
    int dividerColor;

    /**
     * Paint and path are reused across draws; the path is reset at the start of each onDraw.
     */
    private Paint paint;
    private Path path;

    public ListDecoration(int space) {
        // Uses one space for both directions, with a default opaque grey.
        this(space, space, 0xff444444);
    }

    public ListDecoration(int space, @ColorInt int dividerColor) {
        this(space, space, dividerColor);
    }

    public ListDecoration(int horizontalSpace, int verticalSpace, @ColorInt int dividerColor) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.dividerColor = dividerColor;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(dividerColor);
        this.path = new Path();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer halves: a space of 10 gives 5 per side, so adjacent items sit 10 apart and edge
        // items keep 5; an odd space such as 7 gives 3 per side and 6 between items.
        outRect.set(horizontalSpace / 2,  verticalSpace / 2,
                horizontalSpace / 2, verticalSpace / 2);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager; any
        // other manager throws ClassCastException before the null check.
        LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
        if (lm == null) return;

        int saveCount = c.save();
        paint.setColor(dividerColor);

        path.reset();

        int left = 0, top = 0, right = 0, bottom = 0;
        int parentLeft = 0,parentRight = parent.getWidth(),
                parentTop = 0, parentBottom = parent.getHeight();
        int horizontalOrientation = lm.getOrientation();

        // Along the cross axis the rectangle is inset by padding plus half a space, lining up with
        // the children's outer edges; along the scroll axis it spans the whole parent. For
        // example, in a vertical list 400 wide with no padding and horizontalSpace 10, left is 5
        // and right is 395.
        left = horizontalOrientation != LinearLayoutManager.HORIZONTAL ? parentLeft + horizontalSpace / 2 + parent.getPaddingStart() : parentLeft;
        top = horizontalOrientation == LinearLayoutManager.HORIZONTAL ? parentTop + verticalSpace / 2 + parent.getPaddingTop() : parentTop;
        right = horizontalOrientation != LinearLayoutManager.HORIZONTAL ? parentRight - (horizontalSpace / 2 + parent.getPaddingEnd()) : parentRight;
        bottom = horizontalOrientation == LinearLayoutManager.HORIZONTAL ? parentBottom - (verticalSpace / 2 + parent.getPaddingBottom()) : parentBottom;

        path.addRect(left, top, right, bottom, Path.Direction.CCW);

        // The range is widened to children that are laid out but not counted as visible, so gaps
        // next to them are handled too.
        int firstVisiblePosition = getFirstVisibleItemConsiderPadding(lm);
        int lastVisiblePosition = getLastVisibleItemConsiderPadding(lm);

        checkSpaceAndClip(path, left, top, right, bottom, lm, firstVisiblePosition, lastVisiblePosition);

        c.drawPath(path, paint);

        //恢复一开始的画布，这里很重要
        c.restoreToCount(saveCount);
    }

    private void checkSpaceAndClip(@NonNull Path path, int left, int top, int right, int bottom, @NonNull LinearLayoutManager lm, int firstVisiblePosition, int lastVisiblePosition) {
        int horizontalOrientation = lm.getOrientation();
        boolean reverseLay = lm.getReverseLayout();
        int lastVisiblePos = lastVisiblePosition;
        int firstVisiblePos = firstVisiblePosition;
        int totalItemCount = lm.getItemCount();

        boolean hasSpanSize = lm instanceof GridLayoutManager;
        GridLayoutManager gridLayoutManager = hasSpanSize ? (GridLayoutManager) lm : null;

        GridLayoutManager.SpanSizeLookup spanSizeLookup = hasSpanSize ? gridLayoutManager.getSpanSizeLookup() : null;

        // A plain LinearLayoutManager is treated as a grid with one span, so every item fills its
        // row.
        int spanCount = hasSpanSize ? gridLayoutManager.getSpanCount() : 1;

        // Cross-axis end of the previous row's last item, or the full edge once a row is full;
        // clipSpacePath uses it to size the strip between rows.
        int previousViewLastPos = 0;

        // Spans still free in the current row; each item reduces it, and it is reset when the next
        // item cannot fit.
        int spanLeft = spanCount;
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            View child = lm.findViewByPosition(i);
            // Positions without a view are skipped, including -1 when nothing is visible.
            if (child == null) continue;

            if (i == 0) { //第一个条目的四个方向的padding判断
                if (horizontalOrientation == LinearLayoutManager.HORIZONTAL && !reverseLay && child.getLeft() > 0) {
                    // 颜色填充第一个item左边的可用空间
                    path.addRect(left, top, child.getLeft(), bottom, Path.Direction.CW);
                } else if (horizontalOrientation == LinearLayoutManager.HORIZONTAL && reverseLay && child.getRight() < right) {
                    // 颜色填充第一个item右边的可用空间
                    path.addRect(child.getRight(), top, right, bottom, Path.Direction.CW);
                } else if (horizontalOrientation == LinearLayoutManager.VERTICAL && !reverseLay && child.getTop() > 0) {
                    // 颜色填充第一个item上边的可用空间
                    path.addRect(left, top, right, child.getTop(), Path.Direction.CW);
                } else if (horizontalOrientation == LinearLayoutManager.VERTICAL && reverseLay && child.getBottom() < bottom) {
                    // 颜色填充第一个item下边的可用空间
                    path.addRect(left, child.getBottom(), right, bottom, Path.Direction.CW);
                }
            }

            // 跨列
            int currentSpanSize = spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(i);

            if (i == totalItemCount - 1) {//最后一个条目的四个方向的padding判断
                if (horizontalOrientation == LinearLayoutManager.HORIZONTAL && !reverseLay && child.getRight() < right) {
                    path.addRect(child.getRight(), top, right, bottom, Path.Direction.CW);
                } else if (horizontalOrientation == LinearLayoutManager.HORIZONTAL && reverseLay && child.getLeft() > 0) {
                    path.addRect(left, top, child.getLeft(), bottom, Path.Direction.CW);
                } else if (horizontalOrientation == LinearLayoutManager.VERTICAL && !reverseLay && child.getBottom() < bottom) {
                    path.addRect(left, child.getBottom(), right, bottom, Path.Direction.CW);
                } else if (horizontalOrientation == LinearLayoutManager.VERTICAL && reverseLay && child.getTop() > 0) {
                    path.addRect(left, top, right, child.getTop(), Path.Direction.CW);
                }

                // If the last item leaves spans unused, clipSpacePath excludes the rest of its
                // row; otherwise the row counts as full.
                if (spanLeft - currentSpanSize > 0) {
                    int clipPos = horizontalOrientation == LinearLayoutManager.HORIZONTAL ? bottom : right;
                    previousViewLastPos = clipSpacePath(clipPos,horizontalOrientation,reverseLay,child,previousViewLastPos,path);

                } else {
                    previousViewLastPos = horizontalOrientation == LinearLayoutManager.HORIZONTAL ? bottom : right;
                }
            }

            // Adds the child's own bounds as a hole; an item wider than the remaining spans is not
            // added.
            if (spanLeft >= currentSpanSize) { //满span的直接用矩形
                spanLeft -= currentSpanSize;
                path.addRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), Path.Direction.CW);
            }

            // 恢复spanLeft
            if (i < totalItemCount - 1) {
                // A row ends when the next item's span does not fit. With spanCount 3 and two
                // span-1 items placed, spanLeft is 1 and a span-2 next item does not fit, so the
                // leftover column beside the second item is clipped and spanLeft returns to 3.
                int nextSpanSize = spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(i + 1);
                if (spanLeft < nextSpanSize) {
                    if (spanLeft > 0) { //当前行有剩余空间，裁剪剩余区域
                        int clipPos = horizontalOrientation == LinearLayoutManager.HORIZONTAL ? bottom : right;
                        previousViewLastPos = clipSpacePath(clipPos,horizontalOrientation,reverseLay,child,previousViewLastPos,path);
                    } else { //当前行已占满
                        previousViewLastPos = horizontalOrientation == LinearLayoutManager.HORIZONTAL ? bottom : right;
                    }
                    spanLeft = hasSpanSize ? gridLayoutManager.getSpanCount() : 1;
                }
            }

        }
    }

    /**
     * Excludes the unused end of a row, from child's far cross-axis edge plus a full gap out to
     * clipPos, and returns child's far edge as the new previousViewLastPos. horizontalSpace/2*2
     * rounds odd spaces down to match getItemOffsets: a space of 7 gives 6.
     */
    private int clipSpacePath(int clipPos,int horizontalOrientation,boolean reverseLay, View child, int previousViewLastPos,Path path) {
        if(child == null)return previousViewLastPos;

        if (horizontalOrientation == LinearLayoutManager.HORIZONTAL) {//底部裁剪
            //填充当前行的最后一个item底下的区域
            path.addRect(child.getLeft(), child.getBottom() + verticalSpace/2*2, child.getRight(), clipPos, Path.Direction.CW);

            // A gap strip towards the previous row is left to exclude only when that row stopped
            // short of the clip edge.
            if (previousViewLastPos < clipPos) {
                //填充当前行中间item空隙区域, previousPos 前一行的底端或当前行的第个item底端
                path.addRect(
                        !reverseLay ? child.getLeft() - horizontalSpace/2*2 : child.getRight(),
                        Math.max(previousViewLastPos,child.getBottom()) + verticalSpace/2*2,
                        !reverseLay ? child.getLeft() : child.getRight() + horizontalSpace/2*2,
                        clipPos, Path.Direction.CW);
            }

            previousViewLastPos = child.getBottom();

        } else {//右边裁剪
            //填充当前行的最右一个item右边的区域
            path.addRect(
                    child.getRight() + horizontalSpace/2*2,
                    child.getTop(), clipPos, child.getBottom(), Path.Direction.CW);
            // The strip starts past whichever reaches further, the previous row's end or this
            // child, so columns already covered by the previous row are not excluded twice.
            if (previousViewLastPos < clipPos) {
                //这里考虑到分隔的item可能是从第一列或其他某一列间隙处分隔开的
                path.addRect(
                        Math.max(previousViewLastPos,child.getRight())+horizontalSpace/2*2,
                        !reverseLay ? child.getTop() - verticalSpace/2*2 : child.getBottom(),
                        clipPos,
                        !reverseLay ? child.getTop() : child.getBottom() + verticalSpace/2*2,
                        Path.Direction.CW);
            }

            previousViewLastPos = child.getRight();
        }
        return previousViewLastPos;
    }

    //考虑内边距,返回第一个已布局的条目位置
    private int getFirstVisibleItemConsiderPadding(LinearLayoutManager lm) {
        int firstVisiblePos = lm.findFirstVisibleItemPosition();
        // Steps back while the previous position still has a view, stopping at the first missing
        // one or at position 0; returns -1 unchanged when nothing is visible.
        for (int i = firstVisiblePos; i > 0; i--) {
            View view = lm.findViewByPosition(i - 1);
            if (view == null) {
                break;
            }
            firstVisiblePos = i - 1;
        }
        return firstVisiblePos;
    }

    //考虑内边距,返回最后一个已布局的条目位置
    private int getLastVisibleItemConsiderPadding(LinearLayoutManager lm) {
        int lastVisiblePos = lm.findLastVisibleItemPosition();
        int totalItemCount = lm.getItemCount();
        // Mirrors the backward walk, stepping forward no further than the last adapter position.
        for (int i = lastVisiblePos; i < totalItemCount - 1; i++) {
            View view = lm.findViewByPosition(i + 1);
            if (view == null) {
                break;
            }
            lastVisiblePos = i + 1;
        }
        return lastVisiblePos;
    }


}
