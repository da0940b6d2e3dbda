package online.bellenex.AlertView;

/**
 * 对话框关闭
 */
public interface OnAlertDismissListener {
    void onAlertDismiss(Object o);
}
