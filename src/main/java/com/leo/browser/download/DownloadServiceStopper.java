/*
 * Repeats once a second on the service handler, saving task state and rescheduling tasks. It stops
 * the DownloadService once no tasks remain; otherwise it reposts itself.
 */
package com.leo.browser.download;

import android.content.Intent;

final class DownloadServiceStopper implements Runnable {

	final DownloadService service;

	DownloadServiceStopper(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.saveTaskState(null);
		service.scheduleTasks();
		if (service.getTasks().isEmpty()) {
			service.stopService(new Intent(service, DownloadService.class));
		} else {
			service.handler.postDelayed(this, 1000);
		}
	}

}
