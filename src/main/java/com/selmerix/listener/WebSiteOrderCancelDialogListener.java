/*
 * Callbacks a dialog reports to: cancel, left or right button, and a list item's click or long
 * click.
 */
package com.selmerix.listener;

public interface WebSiteOrderCancelDialogListener {

    public void onCancel();

    public void onLeftBtnClick();

    public void onRightBtnClick();

    public void onListItemClick(int index, String text);

    public void onListItemLongClick(int index, String text);

}
