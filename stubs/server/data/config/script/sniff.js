function leoVideoPrepare(){leoDetector.onVideoInWindow();}
function leoVideoDetect(){leoDetector.onVideoDetected(document.title,JSON.stringify([{name:"clip.mp4",url:"http://media.example/v/clip.mp4",info:"MP4",referer:location.href}]));}
