/*
 * Renders a single-choice list of recharge deduction options, and for the item whose deduction
 * type is 1 it shows an amount input that is filtered, checked and reported back. The typed text
 * and an ERROR_ code are kept per adapter position in two maps, so a recycled view gets back what
 * the user typed when it is bound again. tempIndex holds the selected position and is shared by
 * the click handler, the getters and the validity check. Callers set both limits, which are passed
 * through fenToYuanConvertPrecise before being compared with the input, and they can query
 * validity or push an error before submitting.
 */
package com.eltaria.gold.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.gold.bean.RechargeDeductionBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashMap;
import java.util.Map;

public class PaymentMethodAdapter extends ListBaseAdapter<RechargeDeductionBean> {
    /**
     * Position of the selected item, or -1 before any click; the getters treat any value outside
     * the list bounds as no selection.
     */
    private int tempIndex = -1;
    /**
     * Wallet limit read by the watcher at each keystroke; while it is not positive, bind leaves
     * the max-deduction label text unchanged.
     */
    private long maxDeductionAmount = 0;
    private OnDeductionRatioSelectListener onDeductionRatioSelectListener;
    private OnDeductionSelectListener onDeductionSelectListener;

    /**
     * Text typed into the amount input, keyed by adapter position, so it survives view recycling.
     * Entries stay with a position, not with an item, if the list contents change.
     */
    private Map<Integer, String> inputAmountMap = new HashMap<>();

    /**
     * Last check result per position, one of the ERROR_ codes, restored on bind and read before
     * submission.
     */
    private Map<Integer, Integer> errorStateMap = new HashMap<>();

    /**
     * Second upper bound for the typed amount, checked after the wallet limit, and the value shown
     * in the max-deduction label.
     */
    private long ratioDeductionAmount;
    private static final int ERROR_NONE = 0;
    private static final int ERROR_EXCEED_WALLET = 1;
    /**
     * Public, so code outside the adapter can pass it to setErrorStateForPartialDeduction.
     */
    public static final int ERROR_EXCEED_MAX_DEDUCTION = 2;
    private static final int ERROR_MIN_AMOUNT = 3;

    /**
     * Only type-1 items show the label and check against this limit, so only they are rebound;
     * other rows are left alone.
     */
    public void setRatioDeductionAmount(long ratioDeductionAmount) {
        this.ratioDeductionAmount = ratioDeductionAmount;
        if (getDataList() != null) {
            for (int i = 0; i < getDataList().size(); i++) {
                if (getDataList().get(i).getDeductionType() == 1) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    public PaymentMethodAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_payment_method;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final RechargeDeductionBean bean = getDataList().get(position);
        ConstraintLayout rechargeRootCl = holder.getView(R.id.rechargeRootCl);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView descTv = holder.getView(R.id.descTv);
        TextView selectedTv = holder.getView(R.id.selectedTv);
        LinearLayout deductionAmountLl = holder.getView(R.id.deductionAmountLl);
        TextView maxDeductionCountTv = holder.getView(R.id.maxDeductionCountTv);
        EditText deductionAmountEt = holder.getView(R.id.deductionAmountEt);
        TextView deductionErrorTipTv = holder.getView(R.id.deductionErrorTipTv);



        rechargeRootCl.setSelected(bean.isSelected());
        selectedTv.setSelected(bean.isSelected());
        titleTv.setText(bean.getTitle());
        descTv.setText(bean.getDesc());

        // The amount row and label appear only for the selected type-1 item; every other case
        // hides them, which also resets views recycled from a selected row.
        deductionAmountLl.setVisibility(bean.isSelected() && bean.getDeductionType() == 1 ? View.VISIBLE : View.GONE);
        maxDeductionCountTv.setVisibility(bean.isSelected() && bean.getDeductionType() == 1 ? View.VISIBLE : View.GONE);

        // The EditText is reused across positions, so the watcher stored in its tag by an earlier
        // bind is detached before setText below; otherwise restoring text would run it and write
        // into the earlier position's map entries.
        TextWatcher oldWatcher = (TextWatcher) deductionAmountEt.getTag(R.id.deductionAmountEt);
        if (oldWatcher != null) {
            deductionAmountEt.removeTextChangedListener(oldWatcher);
            deductionAmountEt.setTag(R.id.deductionAmountEt, null);
        }

        if (maxDeductionAmount > 0) {
            maxDeductionCountTv.setText(String.format("最多可抵扣%s元", ToolNumberFormatBigNum.formatAmountDisplay(ToolNumberFormatBigNum.fenToYuanConvertPrecise(ratioDeductionAmount))));
        }

        if (bean.getDeductionType() == 1) {
            // Setting filters replaces any earlier ones. The length filter caps the text at 10
            // characters, and the lambda refuses an edit by returning an empty string and accepts
            // it by returning null.
            deductionAmountEt.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(10),
                    (source, start, end, dest, dstart, dend) -> {
                        // A deletion has an empty source and is accepted without checks, so
                        // removing the dot from "1.25" leaves "125".
                        if (source.length() == 0) return null;

                        // Builds the text as it would be after the edit: with dest "12.3",
                        // inserting "4" at the end gives "12.34", which matches; a further "5"
                        // gives "12.345" and is refused.
                        String result = dest.toString().substring(0, dstart)
                                + source.toString()
                                + dest.toString().substring(dend);

                        // 检查是否符合小數格式：最多两位小數
                        if (!result.matches("^\\d*\\.?\\d{0,2}$")) {
                            return "";
                        }

                        // 检查是否包含多个小數点
                        if (result.length() - result.replace(".", "").length() > 1) {
                            return "";
                        }

                        return null;
                    }
            });

            // Runs while no watcher is attached, so restoring saved text does not check it again
            // or change the maps.
            String savedAmount = inputAmountMap.get(position);
            if (savedAmount != null && !savedAmount.isEmpty()) {
                deductionAmountEt.setText(savedAmount);
                // 设置光标到末尾
                deductionAmountEt.setSelection(savedAmount.length());
            } else {
                deductionAmountEt.setText("");
            }

            // 恢复或隐藏报错提示
            Integer errorState = errorStateMap.get(position);
            if (errorState != null) {
                // ERROR_NONE falls to the default branch of updateErrorTip and hides the tip.
                updateErrorTip(deductionErrorTipTv, errorState);
            } else {
                deductionErrorTipTv.setVisibility(View.GONE);
            }

            // A new watcher is added on each bind, and the one from the previous bind is removed
            // above, so a reused EditText runs only the watcher for its current position.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The prefix checks below read the untrimmed text, while the stored and parsed
                    // value is the trimmed one.
                    String input = s.toString().trim();
                    // A leading "." or "0" shows a toast, stores the input and marks it invalid.
                    if (s.toString().startsWith(".") || s.toString().startsWith("0")) {
                        AppToast.showCustomText1(mContext, "请输入正确的充值金额");
                        // The text is still stored so a rebind shows it again, and the error code
                        // makes isCurrentPartialDeductionValid return false.
                        inputAmountMap.put(position, input);
                        updateErrorTip(deductionErrorTipTv, ERROR_MIN_AMOUNT);
                        errorStateMap.put(position, ERROR_MIN_AMOUNT);
                        return;
                    }

                    inputAmountMap.put(position, input);

                    if (input.isEmpty()) {
                        // 清空时隐藏错误提示
                        deductionErrorTipTv.setVisibility(View.GONE);
                        // Empty input shows no error, yet isCurrentPartialDeductionValid still
                        // returns false for it because the stored text is empty.
                        errorStateMap.put(position, ERROR_NONE);
                        return;
                    }

                    try {
                        double value = Double.parseDouble(input);

                        // 先检查是否为0
                        if (value == 0) {
                            updateErrorTip(deductionErrorTipTv, ERROR_MIN_AMOUNT);
                            errorStateMap.put(position, ERROR_MIN_AMOUNT);
                            return;
                        }

                        // 再检查是否小于1
                        if (value < 1) {
                            updateErrorTip(deductionErrorTipTv, ERROR_MIN_AMOUNT);
                            errorStateMap.put(position, ERROR_MIN_AMOUNT);
                            return;
                        }

                        // 检查是否超过钱包余额
                        if (value > ToolNumberFormatBigNum.fenToYuanConvertPrecise(maxDeductionAmount)) {
                            updateErrorTip(deductionErrorTipTv, ERROR_EXCEED_WALLET);
                            errorStateMap.put(position, ERROR_EXCEED_WALLET);
                            return;
                        }

                        // 检查是否超过最大抵扣金额
                        if (value > ToolNumberFormatBigNum.fenToYuanConvertPrecise(ratioDeductionAmount)) {
                            updateErrorTip(deductionErrorTipTv, ERROR_EXCEED_MAX_DEDUCTION);
                            errorStateMap.put(position, ERROR_EXCEED_MAX_DEDUCTION);
                            return;
                        }

                        // 金额正常，隐藏错误提示
                        deductionErrorTipTv.setVisibility(View.GONE);
                        errorStateMap.put(position, ERROR_NONE);
                        // Only a value that passed every check reaches the listener; rejected or
                        // cleared input makes no call.
                        deductionRatioSelect(value);

                    } catch (NumberFormatException e) {
                        // Text that Double.parseDouble cannot read is reported as below the
                        // minimum.
                        updateErrorTip(deductionErrorTipTv, ERROR_MIN_AMOUNT);
                        errorStateMap.put(position, ERROR_MIN_AMOUNT);
                    }
                }
            };
            deductionAmountEt.addTextChangedListener(watcher);
            deductionAmountEt.setTag(R.id.deductionAmountEt, watcher);
        } else {
            // 非抵扣类型时，清空所有相关显示
            deductionAmountEt.setText("");
            // 隐藏错误提示
            deductionErrorTipTv.setVisibility(View.GONE);
            // 清理存储数据
            inputAmountMap.remove(position);
            errorStateMap.remove(position);
        }

        // The tapped view is marked selected at once; the rest of the selection change is applied
        // through the bean flags and rebinds below.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeRootCl.setSelected(true);
                selectedTv.setSelected(true);

                // With tempIndex -1 there is no earlier item to clear. With tempIndex 0 and a tap
                // on 2, item 0 is deselected and rebound, tempIndex becomes 2, and item 2 is
                // selected and rebound.
                if (tempIndex == -1) {
                    tempIndex = position;
                    bean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else if (tempIndex == position) {
                    // Tapping the selected item again returns before the listener, so the listener
                    // fires only when the selection changes.
                    return;
                } else {
                    // The list lookup here has no bounds check, so setTempIndex must only ever
                    // give -1 or an index inside the list.
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }

                if (onDeductionSelectListener != null) {
                    onDeductionSelectListener.onDeductionSelectType(bean.getDeductionType());
                }
            }
        });
    }

    /**
     * Shows the tip with the text for the given code; ERROR_NONE or any unknown code hides it.
     */
    private void updateErrorTip(TextView errorTip, int errorState) {
        errorTip.setVisibility(View.VISIBLE);

        switch (errorState) {
            case ERROR_EXCEED_WALLET:
                errorTip.setText("输入金额超过钱包余额");
                break;
            case ERROR_EXCEED_MAX_DEDUCTION:
                errorTip.setText("输入金额超过最大抵扣金额");
                break;
            case ERROR_MIN_AMOUNT:
                errorTip.setText("最低1元");
                break;
            default:
                errorTip.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends a checked amount to the ratio listener; nothing happens if no listener is registered.
     */
    public void deductionRatioSelect(double ratioDeduction) {
        if (onDeductionRatioSelectListener != null) {
            onDeductionRatioSelectListener.onDeductionRatioSelect(ratioDeduction);
        }
    }

    public interface OnDeductionSelectListener {
        void onDeductionSelectType(int deductionType);
    }

    public interface OnDeductionRatioSelectListener {
        void onDeductionRatioSelect(double deductionRatio);
    }

    public void setOnDeductionSelectListener(OnDeductionSelectListener listener) {
        this.onDeductionSelectListener = listener;
    }

    public void setOnDeductionRatioSelectListener(OnDeductionRatioSelectListener listener) {
        this.onDeductionRatioSelectListener = listener;
    }

    /**
     * Only stores the value; unlike setRatioDeductionAmount it rebinds nothing, so the label
     * changes at the next bind and the checks at the next keystroke.
     */
    public void setMaxDeductionAmount(long maxAmount) {
        this.maxDeductionAmount = maxAmount;
    }

    /**
     * Changes the selected position without touching the beans' selected flags and without
     * rebinding rows.
     */
    public void setTempIndex(int index) {
        this.tempIndex = index;
    }

    /**
     * Parses the stored text for the selected position whether or not it passed the checks: "12.5"
     * gives 12.5, while no selection, empty text or unreadable text give 0.
     */
    public double getCurrentDeductionAmount() {
        if (tempIndex >= 0 && tempIndex < getDataList().size()) {
            String amount = inputAmountMap.get(tempIndex);
            if (amount != null && !amount.isEmpty()) {
                try {
                    return Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Returns 0 when no in-range position is selected.
     */
    public int getCurrentDeductionType() {
        if (tempIndex >= 0 && tempIndex < getDataList().size()) {
            return getDataList().get(tempIndex).getDeductionType();
        }
        return 0;
    }

    /**
     * 检查当前选中的部分抵扣是否有效
     * @return true 表示有效，false 表示无效（不允许提交）
     */
    public boolean isCurrentPartialDeductionValid() {
        // Types other than 1 need no amount, and having no selection also yields type 0, so both
        // cases return true.
        int deductionType = getCurrentDeductionType();

        // 如果不是部分抵扣，直接返回 true
        if (deductionType != 1) {
            return true;
        }

        // 检查是否有输入金额
        if (tempIndex >= 0 && tempIndex < getDataList().size()) {
            String amount = inputAmountMap.get(tempIndex);
            Integer errorState = errorStateMap.get(tempIndex);

            // 如果没有输入金额，或者有错误状态，返回 false
            if (amount == null || amount.isEmpty()) {
                return false;
            }

            // 如果有错误状态，返回 false
            if (errorState != null && errorState != ERROR_NONE) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * 设置当前选中条目的错误状态并显示报错提示
     */
    public void setErrorStateForPartialDeduction(int errorState) {
        // 只针对部分抵扣条目
        if (tempIndex >= 0 && tempIndex < getDataList().size()) {
            RechargeDeductionBean bean = getDataList().get(tempIndex);
            if (bean.getDeductionType() == 1) {
                // The item is rebound so bind shows the tip for this code; the next keystroke runs
                // the checks again and replaces it.
                errorStateMap.put(tempIndex, errorState);
                // 刷新该條目
                notifyItemChanged(tempIndex);
            }
        }
    }
}
