package com.brarivio.pay.sdk.interfaces;

import android.text.Editable;

/**
 * Told of every change of a card number field that CardEditTextUtil formats (digits in groups of
 * four), with the same calls as a TextWatcher.
 */
public interface IHandleTextChanged {

    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void afterTextChanged(Editable s);
}
