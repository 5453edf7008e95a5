/*
 * Lays out tag TextViews left to right and starts a new row when the next one would pass the inner
 * width. onMeasure walks the visible children, records each row's child count and height in
 * rowsCount and heights, and may widen children or stop at maxLine rows. onLayout replays those
 * lists, so it needs a measure pass to have run first. datas stays parallel to the children by
 * index, and each child's tag holds its index, which the shared click listener passes to
 * OnItemClickListener.
 */
package com.eltaria.widget.flow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.widget.R;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * One dp converted to whole pixels and truncated, so 2.75 px becomes 2; every tag padding,
     * corner radius and stroke width is a multiple of it.
     */
    private int refrenceDimension;
    private final int DEFAULT_HORIZONTAL_GRAVITY = Gravity.LEFT;
    private final int DEFAULT_VERTICAL_GRAVITY = Gravity.CENTER;
    private final int DEFAULT_TEXT_TYPE = FlowTextType.TAG1;
    private final int DEFAULT_HORIZONTAL_SPACING = 1;
    private final int DEFAULT_VERTICAL_SPACING = 2;

    private int horizontalSpacing;
    private int verticalSpacing;
    private int horizontalGravity = DEFAULT_HORIZONTAL_GRAVITY;
    private int verticalGravity = DEFAULT_VERTICAL_GRAVITY;
    private int textType = DEFAULT_TEXT_TYPE;
    /**
     * Row limit from flow_max_line; zero, also the value when no attributes are given, means
     * onMeasure never cuts rows.
     */
    private int maxLine;
    /**
     * Inner width, the measured size minus horizontal padding, saved by onMeasure so
     * reMeasureChildWidth can share out a row's spare space.
     */
    private int availableWidth;

    /**
     * Both lists are rebuilt on every onMeasure that has children and are read in parallel by
     * onLayout, so entry k of each describes row k.
     */
    private List<Integer> rowsCount = new ArrayList<>();  //每行的控件个数
    private List<Integer> heights = new ArrayList<>();  //每行的高度
    /**
     * Entities in the same order as the child views; removeTag and removeLastTag rely on a datas
     * index matching a child index.
     */
    private List<ThemeEntity> datas = new ArrayList<>();
    /**
     * Entities shown as selected; lookups go through ThemeEntity.equals, so matching is by tagId
     * and id only.
     */
    private List<ThemeEntity> selectedDatas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Shared by every child; the view's tag must hold an integer index, since it is parsed back
     * with Integer.parseInt before being passed on.
     */
    private View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, Integer.parseInt(view.getTag().toString()));
            }
        }
    };

    public FlowLayout(Context context) {
        super(context);
        init(null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Sets the text, then applies one fixed style; a type outside TAG1 to TAG3 leaves a reused
     * TextView with its earlier styling.
     */
    private void dealTextView(TextView textView, String text, @FlowTextType int type) {
        textView.setText(text);
        switch (type) {
            case FlowTextType.TAG1:
                initTag1(textView);
                break;
            case FlowTextType.TAG2:
                initTag2(textView);
                break;
            case FlowTextType.TAG3:
                initTag3(textView);
                break;
        }
    }

    /**
     * Picks the child's top inside its row by verticalGravity, with unknown values falling back to
     * centring; for rowTop 10, rowHeight 40 and childHeight 30, TOP gives 10, BOTTOM 20 and CENTER
     * 15.
     */
    private int getChildViewTop(int rowTop, int rowHeight, int childHeight) {
        int childTop = 0;
        switch (verticalGravity) {
            case FlowVerticalGravity.TOP:
                childTop = rowTop;
                break;
            case FlowVerticalGravity.BOTTOM:
                childTop = rowTop + rowHeight - childHeight;
                break;
            case FlowVerticalGravity.CENTER:
            default:
                childTop = rowTop + (rowHeight - childHeight) / 2;
                break;
        }
        return childTop;
    }

    /**
     * Spacings default to 1dp and 2dp; attributes can override them along with gravities, text
     * type and maxLine, and gravity ints take effect only when they equal the constants the layout
     * code compares against.
     */
    private void init(AttributeSet attrs) {
        refrenceDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        verticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        if (attrs == null) return;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontalSpacing = typedArray.getDimensionPixelOffset(R.styleable.FlowLayout_flow_horizontal_spacing, horizontalSpacing);  //横向间距
        verticalSpacing = typedArray.getDimensionPixelOffset(R.styleable.FlowLayout_flow_vertical_spacing, verticalSpacing);  //竖向间距
        horizontalGravity = typedArray.getInt(R.styleable.FlowLayout_flow_horizontal_gravity, horizontalGravity);  //横向对齐方式
        verticalGravity = typedArray.getInt(R.styleable.FlowLayout_flow_vertical_gravity, verticalGravity);  //竖向对齐方式
        textType = typedArray.getInt(R.styleable.FlowLayout_flow_text_type, textType);  //textView类型
        maxLine = typedArray.getInt(R.styleable.FlowLayout_flow_max_line, maxLine);  //最大行数
        typedArray.recycle();
    }

    /**
     * Padding of 10 by 8 units, centred 14sp text, a text color that switches when the view is
     * selected, and a filled rounded background.
     */
    private void initTag1(TextView textView) {
        textView.setPadding(refrenceDimension * 10, refrenceDimension * 8, refrenceDimension * 10, refrenceDimension * 8);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(14);
        // The selected state comes first because ColorStateList uses the first matching entry, and
        // the empty state set matches every view.
        ColorStateList stateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        }, new int[]{Color.parseColor("#FF3E3E"), Color.parseColor("#4D4D4D")});
        textView.setTextColor(stateList);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(refrenceDimension * 5);
        gradientDrawable.setColor(Color.parseColor("#FFF6F3"));
        textView.setBackground(gradientDrawable);
    }

    /**
     * Padding of 10 by 2 units and 15sp text; the 1000-unit corner radius far exceeds half the
     * tag's height, so both ends render fully round.
     */
    private void initTag2(TextView textView) {
        textView.setPadding(refrenceDimension * 10, refrenceDimension * 2, refrenceDimension * 10, refrenceDimension * 2);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#556B9F"));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(refrenceDimension * 1000);
        gradientDrawable.setColor(Color.WHITE);
        textView.setBackground(gradientDrawable);
    }

    /**
     * Same padding and text size as TAG1, one fixed text color with no selected variant, and a
     * one-unit stroke around a filled rounded background.
     */
    private void initTag3(TextView textView) {
        textView.setPadding(refrenceDimension * 10, refrenceDimension * 8, refrenceDimension * 10, refrenceDimension * 8);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#4D4D4D"));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(refrenceDimension, Color.parseColor("#B5B5B5"));
        gradientDrawable.setCornerRadius(refrenceDimension * 5);
        gradientDrawable.setColor(Color.WHITE);
        textView.setBackground(gradientDrawable);
    }

    /**
     * Re-measures children start to end-1 at exactly their width plus an even share of the spare
     * width; integer division drops the remainder, so with 300 px available, 250 used and 3
     * children each grows by 16 and 2 px stay empty.
     */
    private void reMeasureChildWidth(int start, int end, int usedWidth) {
        int addWidth = (availableWidth - usedWidth) / (end - start);
        for (int i = start; i < end; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                view.measure(MeasureSpec.makeMeasureSpec(view.getMeasuredWidth() + addWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    public void addTag(ThemeEntity tag) {
        addTag(tag, textType);
    }

    public void addTagList(List<ThemeEntity> tags, int index) {
        addTagList(tags, index, textType);
    }

    /**
     * With a listener set, every child is renumbered by position and given the click listener, so
     * indices stay right after a middle insertion; without one, the caller's tag is kept.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (onItemClickListener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                view.setTag(i);
                view.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so caller changes alter the layout's data.
     */
    public List<ThemeEntity> getDatas() {
        return datas;
    }

    /**
     * Rows recorded by the latest onMeasure, capped at maxLine when it is set; 0 before any
     * measure with children.
     */
    public int getRenderedRowCount() {
        return rowsCount.size();
    }

    /**
     * maxCount is a running total of children in the rows so far, so when the placed count reaches
     * it the next row starts. Children beyond the last recorded row, sized to zero under maxLine,
     * are all placed at that row's left padding.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount <= 0 || rowsCount.isEmpty()) {
            return;
        }
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int row = 0;
        int placed = 0;
        // onMeasure recorded at least one row, as checked above.
        int maxCount = rowsCount.get(row);
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            // heights.get(row) is the row's tallest child, so vertical gravity only shifts shorter
            // children.
            int childTop = getChildViewTop(paddingTop, heights.get(row), view.getMeasuredHeight());
            view.layout(paddingLeft, childTop, paddingLeft + view.getMeasuredWidth(), childTop + view.getMeasuredHeight());
            // Compares the number of placed visible children with the running count, as onMeasure
            // counts only visible children per row.
            if (++placed < maxCount) {
                paddingLeft += view.getMeasuredWidth() + horizontalSpacing;
            } else {
                paddingLeft = getPaddingLeft();
                //换行
                if (row < this.rowsCount.size() - 1) {
                    paddingTop += heights.get(row++) + verticalSpacing;
                    maxCount += this.rowsCount.get(row);
                }
            }
        }
    }

    /**
     * A child starts a new row when it would push the row past the inner width, but every row
     * takes at least one child. For 200 px, 4 px spacing and widths 80, 90, 50: 80+4+90=174 fits,
     * 174+4+50=228 does not, giving rows of 2 and 1. Width is the widest row plus padding unless
     * the mode is EXACTLY; height sums rows, gaps and padding.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int realWidthMeasureSpece = MeasureSpec.getMode(widthMeasureSpec);
        int childMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
        childMeasureSpec = childMeasureSpec - getPaddingLeft() - getPaddingRight();
        availableWidth = childMeasureSpec;
        rowsCount.clear();
        heights.clear();
        int childCount = getChildCount();
        int rowWidth = 0;
        int rowHeight = 0;

        int currentRowChild = 0;  //当前行的子控件个数
        int width = 0;
        int height = 0;
        // A single child skips the row loop; with MATCH it is re-measured at the full inner width
        // and keeps its measured height exactly.
        if (childCount == 1) {
            View view = getChildAt(0);
            if (view.getVisibility() == GONE) {
                // Nothing to place, so the default size is used as for an empty layout.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // A height spec of 0 is UNSPECIFIED mode, so the child takes its own height;
            // measureChild subtracts this layout's padding from the width spec.
            measureChild(view, widthMeasureSpec, 0);
            rowHeight = view.getMeasuredHeight();
            currentRowChild = 1;
            rowsCount.add(currentRowChild);
            heights.add(rowHeight);
            if (view.getMeasuredWidth() < childMeasureSpec && horizontalGravity == FlowHorizontalGravity.MATCH) {
                view.measure(MeasureSpec.makeMeasureSpec(childMeasureSpec, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
            rowWidth = view.getMeasuredWidth();
            int resultWidth, resultHeigth;
            resultWidth = realWidthMeasureSpece != MeasureSpec.EXACTLY ? rowWidth + getPaddingLeft() + getPaddingRight() : childMeasureSpec + getPaddingLeft() + getPaddingRight();
            resultHeigth = rowHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(resultWidth, MeasureSpec.makeMeasureSpec(resultHeigth, MeasureSpec.EXACTLY));
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            measureChild(view, widthMeasureSpec, 0);
            // Spacing counts only between children, never before the first one in a row.
            int cumulative = view.getMeasuredWidth() + rowWidth;
            if (currentRowChild > 0) {
                cumulative += horizontalSpacing;
            }
            // The currentRowChild check keeps a child wider than the row from leaving an empty row
            // behind.
            if (cumulative > childMeasureSpec && currentRowChild > 0) {
                //该换行了
                if (horizontalGravity == FlowHorizontalGravity.MATCH) {
                    reMeasureChildWidth(i - currentRowChild, i, rowWidth);
                }
                //记录当前行并重置行宽行高
                heights.add(rowHeight);
                height += rowHeight;
                // Spacing is added for each row after the first, so n rows add n - 1 spacings.
                if (rowsCount.size() > 0) {
                    height += verticalSpacing;
                }
                rowsCount.add(currentRowChild);
                width = Math.max(width, rowWidth);
                // Once maxLine rows are recorded, measuring stops and every child from i on is
                // given a zero size, so it stays attached but takes no space.
                if ((maxLine > 0) && (rowsCount.size() >= maxLine)) {
                    int resultWidth, resultHeigth;
                    resultWidth = realWidthMeasureSpece != MeasureSpec.EXACTLY ? width + getPaddingLeft() + getPaddingRight() : childMeasureSpec + getPaddingLeft() + getPaddingRight();
                    resultHeigth = height + getPaddingTop() + getPaddingBottom();
                    setMeasuredDimension(resultWidth, MeasureSpec.makeMeasureSpec(resultHeigth, MeasureSpec.EXACTLY));
                    for (int j = i; j < childCount; j++) {
                        getChildAt(j).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                    }
                    return;
                }
                rowWidth = 0;
                rowHeight = 0;
                currentRowChild = 0;
            }
            rowWidth += view.getMeasuredWidth();
            if (currentRowChild > 0) {
                rowWidth += horizontalSpacing;
            }
            if (rowHeight < view.getMeasuredHeight()) {
                rowHeight = view.getMeasuredHeight();
            }
            currentRowChild++;
        }

        // The last row is still open here and spans the final currentRowChild indices.
        if (horizontalGravity == FlowHorizontalGravity.MATCH) {
            reMeasureChildWidth(childCount - currentRowChild, childCount, rowWidth);
        }
        //记录最后一行
        height += rowHeight;
        if (rowsCount.size() > 0) {
            height += verticalSpacing;
        }
        heights.add(rowHeight);
        rowsCount.add(currentRowChild);
        width = Math.max(width, rowWidth);
        int resultWidth, resultHeigth;
        resultWidth = realWidthMeasureSpece != MeasureSpec.EXACTLY ? width + getPaddingLeft() + getPaddingRight() : childMeasureSpec + getPaddingLeft() + getPaddingRight();
        resultHeigth = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resultWidth, MeasureSpec.makeMeasureSpec(resultHeigth, MeasureSpec.EXACTLY));
    }

    public void removeAllTags() {
        datas.clear();
        selectedDatas.clear();
        removeAllViews();
    }

    /**
     * 删除最后一条tag
     */
    public void removeLastTag() {
        // On an empty layout the index is -1 and datas.remove throws IndexOutOfBoundsException.
        removeTag(getChildCount() - 1);
    }

    /**
     * The entity leaves datas and, by equals, the selection, and its view is removed; the
     * following children are renumbered so each tag still equals its position.
     */
    public void removeTag(int index) {
        ThemeEntity tag = datas.remove(index);
        selectedDatas.remove(tag);
        removeViewAt(index);
        for (int i = index; i < getChildCount(); i++) {
            getChildAt(i).setTag(i);
        }
    }

    /**
     * Children added later get the same tag and listener in addView; a null listener leaves the
     * shared listener attached, which then does nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setTag(i);
            view.setOnClickListener(onClickListener);
        }
    }

    public void setTag(ThemeEntity tag) {
        setTag(tag, textType);
    }

    public void setTagList(List<ThemeEntity> tags, @FlowTextType int type) {
        setTagListWithAddTag(tags, null, type, null, type);
    }

    /**
     * Child i is reused by casting it to TextView, so every child must be one; extra entries get
     * new TextViews and surplus children are removed from the end. With 5 children and 3 entries,
     * children 0 to 2 are restyled and 3 and 4 removed. addTag is appended last; a null one adds
     * nothing.
     */
    public void setTagListWithAddTag(List<ThemeEntity> data, List<ThemeEntity> selectedData, @FlowTextType int type, ThemeEntity addTag,
                                     @FlowTextType int addTagType) {
        datas.clear();
        selectedDatas.clear();
        if (selectedData != null && selectedData.size() > 0)
            selectedDatas.addAll(selectedData);
        if (data != null && data.size() > 0)
            datas.addAll(data);
        int oldCount = getChildCount();
        for (int i = 0; i < datas.size(); i++) {
            TextView textView;
            if (i < oldCount) {
                textView = (TextView) getChildAt(i);
            } else {
                textView = new TextView(getContext());
            }
            textView.setTag(i);
            ThemeEntity tag = datas.get(i);
            // Selection is decided by equals, so an entity counts as selected when its tagId and
            // id match one in selectedData.
            textView.setSelected(selectedDatas.contains(tag));
            dealTextView(textView, tag.getTagName(), type);
            if (i >= oldCount) {
                addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // Removing at datas.size() repeatedly drops the trailing surplus children one at a time.
        while (datas.size() < getChildCount()) {
            removeViewAt(datas.size());
        }
        addTag(addTag, addTagType);
    }

    public void addTag(ThemeEntity tag, @FlowTextType int type) {
        addTag(tag, getChildCount(), false, type);
    }

    /**
     * Each entity goes into datas and, as a new view, at index + i, keeping the list's order; a
     * null or empty list changes nothing.
     */
    public void addTagList(List<ThemeEntity> tags, int index, @FlowTextType int type) {
        if (tags != null && !tags.isEmpty()) {
            int base = getChildCount();
            for (int i = 0; i < tags.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setTag(base + i);
                ThemeEntity tag = tags.get(i);
                datas.add(index + i, tag);
                dealTextView(textView, tag.getTagName(), type);
                addView(textView, index + i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Replaces everything with the single tag; a null tag leaves the layout empty.
     */
    public void setTag(ThemeEntity tag, @FlowTextType int type) {
        removeAllTags();
        addTag(tag, 0, false, type);
    }

    public void setTagList(List<ThemeEntity> data, List<ThemeEntity> selectedData, @FlowTextType int type) {
        setTagListWithAddTag(data, selectedData, type, null, type);
    }

    /**
     * A null tag is ignored; the entity is appended to datas, its view is inserted at index, and a
     * selected entity is also recorded in selectedDatas.
     */
    public void addTag(ThemeEntity tag, int index, boolean selected, @FlowTextType int type) {
        if (tag == null || TextUtils.isEmpty(tag.getTagName())) return;
        datas.add(tag);
        TextView textView = new TextView(getContext());
        textView.setTag(index);
        textView.setSelected(selected);
        if (selected) {
            selectedDatas.add(tag);
        }
        dealTextView(textView, tag.getTagName(), type);
        addView(textView, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
