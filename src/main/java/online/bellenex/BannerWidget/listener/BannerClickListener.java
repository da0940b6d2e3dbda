/*
 * Single callback that receives the clicked banner's position; OnBannerClickListener extends it
 * unchanged.
 */
package online.bellenex.BannerWidget.listener;

/**
 * 轮播图点击
 */
public interface BannerClickListener {
    void OnBannerClick(int position);
}
