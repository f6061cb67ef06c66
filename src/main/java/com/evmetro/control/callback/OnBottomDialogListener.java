package com.evmetro.control.callback;

/**
 * Single no-argument onClicked callback, kept as a separate type.
 */
public interface OnBottomDialogListener {
    abstract void onClicked();
}
