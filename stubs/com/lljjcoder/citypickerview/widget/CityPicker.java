// Stand-in for citypickerview's CityPicker (liji.library.dev:citypickerview, not served): only the
// members the app calls. A bottom dialog with province, city and district wheels over CityData;
// 确定 reports {province, city, district, postal code} (district "" when only province and city show).
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class CityPicker {

    public interface OnCityItemClickListener {
        /** {province, city, district, postal code}. */
        void onSelected(String... citySelected);

        void onCancel();
    }

    private final Builder builder;
    private final List<CityData.Area> provinces = CityData.provinces();
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker districtPicker;
    private final Dialog dialog;
    private OnCityItemClickListener listener;
    /** Set when 确定 closes the dialog, so the dismissal does not count as a cancel. */
    private boolean confirmed;

    CityPicker(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText(context, "取消", builder.cancelTextColor);
        TextView title = barText(context, builder.title, builder.titleTextColor);
        TextView confirm = barText(context, "确定", builder.confirmTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        panel.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        provincePicker = wheel(context, wheels);
        cityPicker = wheel(context, wheels);
        districtPicker = wheel(context, wheels);
        districtPicker.setVisibility(builder.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);
        int padding = (int) (builder.itemPadding * density);
        wheels.setPadding(padding, 0, padding, 0);
        panel.addView(wheels);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(null);
            }
        });
        setValues(provincePicker, provinces, indexOf(provinces, builder.province), builder.provinceCyclic);
        fillCities(builder.city, builder.district);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(builder.backgroundPop);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!confirmed && listener != null) {
                    listener.onCancel();
                }
            }
        });
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        root.setOnClickListener(close);
        cancel.setOnClickListener(close);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dialog.dismiss();
                if (listener != null) {
                    CityData.Area province = provinces.get(provincePicker.getValue());
                    CityData.Area city = province.children.get(cityPicker.getValue());
                    CityData.Area district = city.children.get(
                            CityPicker.this.builder.onlyShowProvinceAndCity ? 0 : districtPicker.getValue());
                    listener.onSelected(province.name, city.name,
                            CityPicker.this.builder.onlyShowProvinceAndCity ? "" : district.name, district.zipCode);
                }
            }
        });
    }

    public void show() {
        confirmed = false;
        dialog.show();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    private void fillCities(String cityName, String districtName) {
        List<CityData.Area> cities = provinces.get(provincePicker.getValue()).children;
        setValues(cityPicker, cities, indexOf(cities, cityName), builder.cityCyclic);
        fillDistricts(districtName);
    }

    private void fillDistricts(String districtName) {
        List<CityData.Area> districts = provinces.get(provincePicker.getValue())
                .children.get(cityPicker.getValue()).children;
        setValues(districtPicker, districts, indexOf(districts, districtName), builder.districtCyclic);
    }

    private static void setValues(NumberPicker picker, List<CityData.Area> areas, int selected, boolean cyclic) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).name;
        }
        // Displayed values must never be shorter than the range, so clear them before resizing.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
        picker.setWrapSelectorWheel(cyclic);
    }

    private static int indexOf(List<CityData.Area> areas, String name) {
        CityData.Area area = name == null ? null : CityData.find(areas, name);
        return area == null ? 0 : areas.indexOf(area);
    }

    private NumberPicker wheel(Context context, LinearLayout wheels) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Text colour and size from the Builder reach the wheels only on API 29 and later, where
        // NumberPicker gained those setters. On older versions this stub keeps the platform's
        // default wheel text, unlike the library's own wheel views, which take the Builder's
        // colour and size on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(builder.textColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSize,
                    context.getResources().getDisplayMetrics()));
        }
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static TextView barText(Context context, String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor(color));
        float density = context.getResources().getDisplayMetrics().density;
        view.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        return view;
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private int textColor = 0xFF000000;
        private String title = "选择地区";
        private int backgroundPop = 0xa0000000;
        private String titleTextColor = "#000000";
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int itemPadding = 5;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** Colour of the mask around the panel. */
        public Builder backgroundPop(int backgroundPop) {
            this.backgroundPop = backgroundPop;
            return this;
        }

        public Builder titleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder confirTextColor(String confirmTextColor) {
            this.confirmTextColor = confirmTextColor;
            return this;
        }

        public Builder cancelTextColor(String cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        /** Province the wheels start on (the first one when unknown). */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean provinceCyclic) {
            this.provinceCyclic = provinceCyclic;
            return this;
        }

        public Builder cityCyclic(boolean cityCyclic) {
            this.cityCyclic = cityCyclic;
            return this;
        }

        public Builder districtCyclic(boolean districtCyclic) {
            this.districtCyclic = districtCyclic;
            return this;
        }

        /** NumberPicker always shows three rows; the count is not applied. */
        public Builder visibleItemsCount(int visibleItemsCount) {
            return this;
        }

        /** Horizontal padding (dp) around the wheels. */
        public Builder itemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean onlyShowProvinceAndCity) {
            this.onlyShowProvinceAndCity = onlyShowProvinceAndCity;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
