/*
 * Called after the menu popup closes, with the tab position that was open.
 */
package online.bellenex.DropDownMenu;

/**
 * 下拉菜单收起
 */
public interface OnDismissListener {
    void onDismiss(DropDownMenu menu, int position);
}
