package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.util.LocalManager;

/**
 * 发布时显示位置. Turned on, it looks up the current location (LocalManager) and shows "city
 * district"; getAddressInfo() then gives {name, latitude, longitude}, or null while it is off or
 * nothing is known. A page editing an earlier post passes the saved location to init and may turn
 * choosing off with setSelectLocation(false).
 */
public class PublishSelectLocationView extends LinearLayout {

    private static final String HINT = "显示位置";

    private final ImageView selectIv;
    private final TextView locationTv;
    private boolean isSelected;
    private boolean selectable = true;
    private String addressName;
    private String latitude;
    private String longitude;

    public PublishSelectLocationView(Context context) {
        this(context, null);
    }

    public PublishSelectLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        selectIv = new ImageView(context);
        int size = (int) (20 * density);
        addView(selectIv, new LayoutParams(size, size));

        locationTv = new TextView(context);
        locationTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (6 * density);
        addView(locationTv, lp);

        setOnClickListener(v -> {
            if (!selectable) {
                return;
            }
            isSelected = !isSelected;
            if (isSelected && TextUtils.isEmpty(addressName)) {
                locate();
            }
            refreshView();
        });
        refreshView();
    }

    /**
     * @param location the saved location name; empty starts with the switch off
     */
    public void init(String location) {
        init(location, null, null);
    }

    public void init(String location, String latitude, String longitude) {
        this.addressName = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isSelected = !TextUtils.isEmpty(location);
        refreshView();
    }

    /**
     * false: the location can no longer be switched on or off.
     */
    public void setSelectLocation(boolean selectable) {
        this.selectable = selectable;
        setEnabled(selectable);
    }

    /**
     * @return {name, latitude, longitude}, or null when no location is to be sent
     */
    public String[] getAddressInfo() {
        if (!isSelected || TextUtils.isEmpty(addressName)) {
            return null;
        }
        return new String[]{addressName, latitude == null ? "" : latitude, longitude == null ? "" : longitude};
    }

    private void locate() {
        locationTv.setText("定位中...");
        LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
            @Override
            public void onResult(double lat, double lng, String[] add) {
                if (add != null && add.length > LocalManager.ADDR_DISTRICT && !TextUtils.isEmpty(add[LocalManager.ADDR_CITY])) {
                    String district = add[LocalManager.ADDR_DISTRICT];
                    addressName = TextUtils.isEmpty(district) ? add[LocalManager.ADDR_CITY]
                            : add[LocalManager.ADDR_CITY] + " " + district;
                    latitude = String.valueOf(lat);
                    longitude = String.valueOf(lng);
                } else {
                    isSelected = false;
                }
                refreshView();
            }
        });
    }

    private void refreshView() {
        selectIv.setImageResource(isSelected ? R.mipmap.icon_check_purple_right_20 : R.mipmap.icon_uncheck_gray_square_20);
        locationTv.setText(isSelected && !TextUtils.isEmpty(addressName) ? addressName : HINT);
    }
}
