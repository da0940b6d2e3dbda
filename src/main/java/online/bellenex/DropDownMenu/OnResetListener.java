/*
 * Invoked by DropDownMenu when its more panel reports a reset.
 */
package online.bellenex.DropDownMenu;

/**
 * 筛选面板点重置
 */
public interface OnResetListener {
    void onReset();
}
