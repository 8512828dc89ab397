/*
 * Acts on the joined four-digit code each time the text-change callback fires, according to
 * passCodeType. Mode 0 stores the first entry and switches to confirm mode 2. Mode 1 checks the
 * entry against the saved passcode. Mode 2 compares the entry with the first one and, on a match,
 * saves it and shows a success dialog whose dismiss listener calls navigateNext. A wrong or
 * mismatched entry shows an error, shakes markText and clears the digits.
 */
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
        // Concatenates the four fields in order; for example, "1", "2", "3", "4" give "1234".
        activity.passCode = (activity.digitOne.getTextContent()
                + activity.digitTwo.getTextContent()
                + activity.digitThree.getTextContent() + activity.digitFour
                    .getTextContent());
        if (activity.passCodeType == 0) {
            activity.markText
                    .setText(activity.getString(R.string.passcode_input_sure_pwd));
            // From here on, entries are checked against inputBuffer instead of being stored.
            PassCodeActivity.setPassCodeType(activity, 2);
            // inputBuffer is appended to, not replaced, so it must start empty; leftover "5555"
            // plus "1234" would make "55551234", and no confirm entry could match.
            activity.inputBuffer.append(activity.passCode);
            PassCodeActivity.clearDigits(activity);
        } else if (activity.passCodeType == 1) {
            BrowserSettings.getInstance();
            String pwd = BrowserSettings.getPassCode();
            // passCode is never null after the concatenation above, so a null saved passcode just
            // fails the match and shows the incorrect message.
            if (activity.passCode.equals(pwd)) {
                activity.navigateNext();
            } else {
                activity.markText
                        .setText(activity
                                .getString(R.string.passcode_input_mark_incorrect));
                Animation aniShake = AnimationUtils.loadAnimation(
                        activity, R.anim.text_shake);
                activity.markText.startAnimation(aniShake);
                PassCodeActivity.clearDigits(activity);
            }
        } else if (activity.passCodeType == 2) {
            if (activity.passCode.equals(activity.inputBuffer.toString())) {
                BrowserSettings.getInstance();
                // The passcode is stored and marked as set before the dialog appears, so it is
                // saved even if navigation never happens.
                BrowserSettings.setPassCode(activity.passCode);
                BrowserSettings.getInstance();

                BrowserSettings.markPassCodeSet();

                int level = SdkWrapper.DEFAULT_ID;
                SdkWrapper.addEvent(activity, "Privacy_Site", "set_password");
                PasswordSetSuccessDialog dialog = new PasswordSetSuccessDialog(
                        activity, new PassCodeDialogCallback(this));
                // Navigation runs from the dismiss listener, so it happens once whether the dialog
                // closes through OK or another way.
                dialog.setOnDismissListener(new PassCodeDismissListener(this));
                dialog.show();
            } else {
                activity.markText
                        .setText(activity
                                .getString(R.string.passcode_input_mark_not_same));
                Animation aniShake = AnimationUtils.loadAnimation(
                        activity, R.anim.text_shake);
                activity.markText.startAnimation(aniShake);
                // The mode stays 2, so the next attempt is compared against the same first entry
                // in inputBuffer.
                PassCodeActivity.clearDigits(activity);
            }
        }
    }
}
