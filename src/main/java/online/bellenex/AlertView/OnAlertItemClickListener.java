package online.bellenex.AlertView;

/**
 * 同 OnItemClickListener
 */
public interface OnAlertItemClickListener extends OnItemClickListener {
}
