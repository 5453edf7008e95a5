/*
 * Supplies a list of province, city, county or town entries to a list view and picks each row's
 * label by checking the entry's runtime type. The entries are kept as a plain Object array.
 * setDatas replaces the whole array and setSelect records one town adcode; both redraw every row.
 * getSortLettersFirstPosition lets a caller jump to the first entry whose prefix matches a key.
 * The row for the town whose adcode equals the selected one is drawn in the highlight colour.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.CityAddressEntity;
import com.eltaria.mine.entity.CountyAddressEntity;
import com.eltaria.mine.entity.ProvinceAddressEntity;
import com.eltaria.mine.entity.TownAddressEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class AddressSelectAdapter extends ListBaseAdapter<Object> {
    /**
     * Starts as an empty array rather than null so getItemCount returns 0 before setDatas is first
     * called.
     */
    private Object[] datas = new Object[0];
    private String selectAdCode = "";

    public AddressSelectAdapter(Context context) {
        super(context);
    }

    public Object[] getDatas() {
        return this.datas;
    }

    public int getItemCount() {
        return this.datas.length;
    }

    /**
     * Scans from the start and returns the index of the first entry whose prefix, upper-cased,
     * equals key. key itself is not upper-cased, so a lower-case key such as "a" never matches.
     * With prefixes "a", "b", "b" and key "B" it returns 1, and with no match it returns -1.
     * Entries of any other type keep an empty prefix.
     */
    public int getSortLettersFirstPosition(String key) {
        if (this.datas == null) {
            return -1;
        }
        int index = -1;
        int i = 0;
        while (true) {
            Object[] objArr = this.datas;
            if (i >= objArr.length) {
                return index;
            }
            Object data = objArr[i];
            String pre = "";
            if (data instanceof ProvinceAddressEntity) {
                pre = ((ProvinceAddressEntity) data).getPre();
            } else if (data instanceof CityAddressEntity) {
                pre = ((CityAddressEntity) data).getPre();
            } else if (data instanceof CountyAddressEntity) {
                pre = ((CountyAddressEntity) data).getPre();
            } else if (data instanceof TownAddressEntity) {
                pre = ((TownAddressEntity) data).getPre();
            }
            if (pre.toUpperCase().equals(key)) {
                return i;
            }
            i++;
        }
    }

    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView name = ((TextView) holder.getView(R.id.nameTv));
        // The default colour is set on every bind because rows are recycled; without it, a row
        // reused after showing the selected town would keep the highlight.
        name.setTextColor(this.mContext.getResources().getColor(R.color.color_1E1E1E));
        Object data = this.datas[position];
        String nameStr = "";
        if (data instanceof ProvinceAddressEntity) {
            nameStr = ((ProvinceAddressEntity) data).getName();
        } else if (data instanceof CityAddressEntity) {
            nameStr = ((CityAddressEntity) data).getName();
        } else if (data instanceof CountyAddressEntity) {
            nameStr = ((CountyAddressEntity) data).getName();
        } else if (data instanceof TownAddressEntity) {
            TownAddressEntity townAddressEntity = (TownAddressEntity) data;
            nameStr = townAddressEntity.getName();
            // Only town entries can be highlighted, and only when an adcode has been selected, so
            // an empty selection highlights nothing.
            if (!TextUtils.isEmpty(this.selectAdCode) && townAddressEntity.getAdcode().equals(this.selectAdCode)) {
                name.setTextColor(this.mContext.getResources().getColor(R.color.color_1896FF));
            }
        }
        name.setText(nameStr);
    }

    public void setDatas(Object[] datas2) {
        this.datas = datas2;
        notifyDataSetChanged();
    }

    public void setSelect(String adcode) {
        this.selectAdCode = adcode;
        notifyDataSetChanged();
    }

    public int getLayoutId() {
        return R.layout.item_address_select;
    }
}
