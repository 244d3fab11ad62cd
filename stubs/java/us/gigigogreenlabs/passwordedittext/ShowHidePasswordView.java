package us.gigigogreenlabs.passwordedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for ShowHidePasswordView (com.github.gigigogreenlabs:passwordedittext), written for
 * this project because no registry serves the library. A password field whose lock icon on the
 * right toggles masking when tapped.
 */
public class ShowHidePasswordView extends AppCompatEditText {

    private int lockOnResId;
    private int lockOffResId;
    private boolean masked = true;

    public ShowHidePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Sets the icons shown while the password is masked (lockOn) and while it is visible (lockOff).
     */
    public void setImageResourceForLock(int lockOn, int lockOff) {
        lockOnResId = lockOn;
        lockOffResId = lockOff;
        showLock();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable lock = getCompoundDrawables()[2];
        if (lock != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - lock.getBounds().width()) {
            masked = !masked;
            setTransformationMethod(masked ? PasswordTransformationMethod.getInstance() : null);
            setSelection(length());
            showLock();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showLock() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, masked ? lockOnResId : lockOffResId, 0);
    }
}
