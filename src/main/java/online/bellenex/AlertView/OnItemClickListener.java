package online.bellenex.AlertView;

/**
 * 按钮点击：取消为 -1，其余按钮依次为 0、1、2…（先 destructive 后 others）
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
