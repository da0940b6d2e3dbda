package online.bellenex.BannerWidget.listener;

/**
 * 同 BannerClickListener
 */
public interface OnBannerClickListener extends BannerClickListener {
}
