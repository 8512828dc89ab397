package com.leo.browser.framework.ui;

final class RestoreWindowsRunnable implements Runnable {
    final MultiWindowScreenView screen;
    final int index;

    RestoreWindowsRunnable(MultiWindowScreenView view, int position) {
        screen = view;
        index = position;
    }

    @Override
    public final void run() {
        // The indicator gets the snapshot count and selected index. An index at or past the child
        // count is replaced with the last child before snapping.
        screen.mIndicator.IniIndicatorView(screen.mSnapshots.size(), index);

        if (index < screen.mWindowFlow.getChildCount())
            screen.mWindowFlow.snapToScreen(index, false);
        else
            screen.mWindowFlow.snapToScreen(screen.mWindowFlow.getChildCount() - 1,
                    false);

    }
}
