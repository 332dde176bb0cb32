// Stand-in for Android-PickerView 3.x (com.bigkoo:pickerview, not served): only the members the app
// calls. A bottom picker with one NumberPicker per list given to setNPicker (lists read when the
// picker shows, so items added later appear); 确定 reports the chosen indexes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener optionsSelectListener;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private final List<?>[] lists = new List<?>[3];

    OptionsPickerView(Builder builder) {
        super(builder.context, 0x60000000);
        optionsSelectListener = builder.optionsSelectListener;
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            // NumberPicker wraps from its last item back to its first once the list is long
            // enough, while the library's wheels do not loop unless cyclic is turned on.
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        contentContainer.addView(createTopBar(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(selected(0), selected(1), selected(2), v);
                }
            }
        }));
        contentContainer.addView(wheels);
    }

    /** Independent (not linked) lists; null for an unused wheel. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        lists[0] = options1Items;
        lists[1] = options2Items;
        lists[2] = options3Items;
    }

    @Override
    protected void onShow() {
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = pickers[i];
            List<?> items = lists[i];
            if (items == null) {
                picker.setVisibility(View.GONE);
                continue;
            }
            picker.setVisibility(View.VISIBLE);
            String[] texts = new String[Math.max(1, items.size())];
            texts[0] = "";
            for (int j = 0; j < items.size(); j++) {
                texts[j] = String.valueOf(items.get(j));
            }
            int value = Math.min(picker.getValue(), texts.length - 1);
            // Displayed values must never be shorter than the range, so clear them before resizing.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(texts.length - 1);
            picker.setDisplayedValues(texts);
            picker.setValue(value);
        }
    }

    private int selected(int wheel) {
        return lists[wheel] == null ? 0 : pickers[wheel].getValue();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
