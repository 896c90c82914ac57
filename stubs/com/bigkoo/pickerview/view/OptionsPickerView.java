// Stand-in for Android-PickerView's OptionsPickerView: a NumberPicker (@id/options1) in the app's custom layout does the choosing.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    private final NumberPicker numberPicker;
    private final OnOptionsSelectListener selectListener;
    private final int selectOption;
    private int itemCount;

    public OptionsPickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener,
                             boolean outSideCancelable, OnOptionsSelectListener selectListener,
                             int selectOption) {
        super(context, decorView, layoutRes, outSideCancelable);
        this.selectListener = selectListener;
        this.selectOption = selectOption;
        numberPicker = (NumberPicker) findPickerView("options1");
        if (numberPicker == null) {
            throw new IllegalStateException("The options picker layout needs a NumberPicker with id options1");
        }
        numberPicker.setWrapSelectorWheel(false);
        deliverLayout(customListener);
    }

    /** Shows the items' texts and selects the option given to the builder (kept inside the list). */
    public void setPicker(List<?> items) {
        itemCount = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(itemCount, 1)];
        texts[0] = "";
        for (int i = 0; i < itemCount; i++) {
            Object item = items.get(i);
            texts[i] = item == null ? "" : item.toString();
        }
        // The old texts go first, so a shorter list never meets a larger range.
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(texts.length - 1);
        numberPicker.setDisplayedValues(texts);
        numberPicker.setValue(Math.max(0, Math.min(selectOption, texts.length - 1)));
    }

    /** Hands the chosen index to the select listener; with no items nothing is chosen. */
    public void returnData() {
        if (selectListener != null && itemCount > 0) {
            selectListener.onOptionsSelect(numberPicker.getValue(), 0, 0, null);
        }
    }
}
