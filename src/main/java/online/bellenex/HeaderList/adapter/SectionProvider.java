/*
 * Supplies section headers to a list: a title and view for each section index, the number of
 * sections, and which section a list position belongs to.
 */
package online.bellenex.HeaderList.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * 头布局 生成的
 */
public interface SectionProvider {

    String getHeaderTitle(int index);

    //获取section头部 view
    android.view.View createHeaderView(int index, FrameLayout parent);

    //获取头部数量
    int getSectionCount();

    int getSectionForPosition(int position);
}
