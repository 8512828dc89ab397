/*
 * Handles a tap on the detector's download button by starting the sniff, posting message 1001 to
 * the owner's handler and clearing scaleOnShow.
 */
package com.leo.browser.detector;

import android.os.Message;
import android.view.View;

final class DownloadButtonClickListener implements View.OnClickListener {
	final VideoDetector owner;
	
	DownloadButtonClickListener(VideoDetector owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
        // 开始嗅探视频
        owner.startSniff();
        Message message = owner.handler.obtainMessage(1001);
        owner.handler.sendMessage(message);
        owner.scaleOnShow = false;
	}
}
