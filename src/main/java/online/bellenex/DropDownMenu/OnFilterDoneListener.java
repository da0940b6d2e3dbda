/*
 * Callback DropDownMenu forwards from its more panel's confirm action, carrying the four result
 * lists that panel reports.
 */
package online.bellenex.DropDownMenu;

import java.util.List;
import java.util.Map;

/**
 * 筛选面板点确定：第一组选中的序号（从 1 起）、第二、三组的范围（min/max）、第四组的月数
 */
public interface OnFilterDoneListener {
    void onFilterDone(List<Integer> firstIndexes, List<Map<String, Integer>> firstRanges,
                      List<Map<String, Integer>> secondRanges, List<Integer> durations);
}
