/*
 * Pickers receive it through their Builder's setLayoutRes, along with the layout resource.
 */
package online.bellenex.newpickview.pick;

import android.view.View;

/**
 * 自定义顶栏布局：布局加载后回调，由调用方绑定其中的按钮
 */
public interface CustomListener {
    void customLayout(View v);
}
