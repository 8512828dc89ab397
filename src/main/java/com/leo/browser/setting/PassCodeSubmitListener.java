package com.leo.browser.setting;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.dialog.PasswordSetSuccessDialog;
import com.leo.browser.framework.ui.TextChangeCallback;
import com.leo.browser.sdk.SdkWrapper;

final class PassCodeSubmitListener implements TextChangeCallback {

    final PassCodeActivity activity;

    PassCodeSubmitListener(PassCodeActivity passcodeactivity) {
        activity = passcodeactivity;
    }

    @Override
    public final void onTextChanged() {
        // Joins the four digit views in order. For example, 1, 2, 3 and 4 give "1234".
        activity.inputCode = (activity.firstDigit.getTextContent()
                + activity.secondDigit.getTextContent()
                + activity.thirdDigit.getTextContent() + activity.fourthDigit
                    .getTextContent());
        // Mode 0 keeps the first entry and switches to mode 2, which asks for it again.
        if (activity.mode == 0) {
            activity.promptText
                    .setText(activity.getString(R.string.passcode_input_sure_pwd));
            activity.setMode(2);
            activity.firstInput.append(activity.inputCode);
            activity.clearDigits();
        } else if (activity.mode == 1) {
            BrowserSettings.getInstance();
            String pwd = BrowserSettings.getPassCode();
            if (activity.inputCode.equals(pwd)) {
                activity.onPassCodeVerified();
            } else {
                activity.promptText
                        .setText(activity
                                .getString(R.string.passcode_input_mark_incorrect));
                Animation aniShake = AnimationUtils.loadAnimation(
                        activity, R.anim.text_shake);
                activity.promptText.startAnimation(aniShake);
                activity.clearDigits();
            }
        } else if (activity.mode == 2) {
            if (activity.inputCode.equals(activity.firstInput.toString())) {
                BrowserSettings.getInstance();
                BrowserSettings.setPassCode(activity.inputCode);
                BrowserSettings.getInstance();

                BrowserSettings.markPassCodeSet();

                int level = SdkWrapper.reportLevel;
                SdkWrapper.addEvent(activity, "Privacy_Site", "set_password");
                PasswordSetSuccessDialog dialog = new PasswordSetSuccessDialog(
                        activity, new PassCodeDialogCallback(this));
                dialog.setOnDismissListener(new PassCodeDismissListener(this));
                dialog.show();
            } else {
                activity.promptText
                        .setText(activity
                                .getString(R.string.passcode_input_mark_not_same));
                Animation aniShake = AnimationUtils.loadAnimation(
                        activity, R.anim.text_shake);
                activity.promptText.startAnimation(aniShake);
                // Clearing the digits lets the user retry in the same mode.
                activity.clearDigits();
            }
        }
    }
}
