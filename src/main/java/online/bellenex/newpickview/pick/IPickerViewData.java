package online.bellenex.newpickview.pick;

/**
 * 选择器里的一项，显示 getPickerViewText() 的文字
 */
public interface IPickerViewData {

    String getPickerViewText();
}
