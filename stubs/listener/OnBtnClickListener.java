// Stand-in for UpdateAppUtils 2.x (com.teprinciple:updateapputils, not served): click callback of the update dialog's buttons.
package listener;

public interface OnBtnClickListener {
    /** Returns true when the click is handled here and the dialog should do nothing more. */
    boolean onClick();
}
