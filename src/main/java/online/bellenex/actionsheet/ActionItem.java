/*
 * Immutable menu entry holding the id passed back on click, an optional icon resource and the
 * display title.
 */
package online.bellenex.actionsheet;

/**
 * 底部菜单的一项
 */
public class ActionItem {
    public final int actionId;
    /** 左侧图标资源，0 表示无图标 */
    public final int iconRes;
    public final String title;

    public ActionItem(int actionId, int iconRes, String title) {
        this.actionId = actionId;
        this.iconRes = iconRes;
        this.title = title;
    }
}
