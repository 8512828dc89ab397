/*
 * Applies a grid click as the new selection. It rewrites the selected flags both in the fragment's
 * list and in the store's kind 0 rows, saves each row through updateSkinStatus, repaints the title
 * bar, refreshes the grid and logs the clicked entry's id.
 */
package com.leo.browser.skin;

import android.view.View;
import android.widget.AdapterView;

import com.leo.browser.sdk.SdkWrapper;

final class SkinItemClickListener implements AdapterView.OnItemClickListener {
    final LocalSkinFragment    owner;

    SkinItemClickListener(final LocalSkinFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // Position 0 is the default entry: it alone becomes "1" and every downloaded entry is
        // cleared.
        if (position == 0) {
            ((SkinItem) this.owner.skins.get(position)).isSelected = "1";
            for (int i = 1; i < this.owner.skins.size(); ++i) {
                ((SkinItem) this.owner.skins.get(i)).isSelected = "0";
                SkinStore.getInstance().updateSkinStatus((SkinItem) this.owner.skins.get(i));
            }
            // querySkins(0) is called again for the bound and for each access on every pass.
            for (int i = 0; i < SkinStore.getInstance().querySkins(0).size(); ++i) {
                ((SkinItem) SkinStore.getInstance().querySkins(0).get(i)).isSelected = "0";
                SkinStore.getInstance().updateSkinStatus((SkinItem) SkinStore.getInstance().querySkins(0).get(i));
            }
            // An empty name makes applySkinToTitleBar use the default colour.
            this.owner.applySkinToTitleBar("");
        } else {
            ((SkinItem) this.owner.skins.get(0)).isSelected = "0";
            // Only the clicked index becomes "1"; every other entry after the default is set to
            // "0" and saved.
            for (int i = 1; i < this.owner.skins.size(); ++i) {
                if (position == i) {
                    ((SkinItem) this.owner.skins.get(position)).isSelected = "1";
                } else {
                    ((SkinItem) this.owner.skins.get(i)).isSelected = "0";
                }
                SkinStore.getInstance().updateSkinStatus((SkinItem) this.owner.skins.get(i));
            }
            for (int i = 0; i < SkinStore.getInstance().querySkins(0).size(); ++i) {
                if (position == i) {
                    ((SkinItem) SkinStore.getInstance().querySkins(0).get(position)).isSelected = "1";
                } else {
                    ((SkinItem) SkinStore.getInstance().querySkins(0).get(i)).isSelected = "0";
                }
                SkinStore.getInstance().updateSkinStatus((SkinItem) SkinStore.getInstance().querySkins(0).get(i));
            }
            this.owner.applySkinToTitleBar(((SkinItem) this.owner.skins.get(position)).title);
        }
        if (this.owner.adapter != null) {
            this.owner.adapter.notifyDataSetChanged();
        }
        // This is logged for both branches, using the id of the clicked entry.
        SdkWrapper.addEvent(this.owner.getActivity(), "Theme_ID", ((SkinItem) this.owner.skins.get(position)).id);
    }
}
