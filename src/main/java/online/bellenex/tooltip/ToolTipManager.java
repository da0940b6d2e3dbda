/*
 * Passes the listener to ToolTipsManager and adds no behaviour of its own.
 */
package online.bellenex.tooltip;

/**
 * 同 ToolTipsManager
 */
public class ToolTipManager extends ToolTipsManager {

    public ToolTipManager(TipListener listener) {
        super(listener);
    }
}
