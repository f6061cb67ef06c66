/*
 * Listener with a single no-argument onClicked callback.
 */
package com.evmetro.control.callback;

public interface IBottomDialogListener {
    abstract void onClicked();
}
