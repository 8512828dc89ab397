package com.leo.common.listener;

/**
 * Links the download screens' fragments to the host's title bar and edit mode.
 */
public interface EditModeListener {
    void onEditAction();

    void setTitle(String title);

    void setCanTouch(boolean canTouch);

    void setEditEnabled(boolean enabled);

    void setTitleLayoutVisibility(int visibility);

    void onEditModeChanged(boolean editMode);

    void onItemLongClick();

    void onVisibilityChanged(int visibility);
}
