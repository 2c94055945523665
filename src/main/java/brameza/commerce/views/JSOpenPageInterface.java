/*
 * Methods a web page can call. openPage starts BaseWebActivity with the given URL as the "url"
 * extra, and playAudio plays one sound at a time.
 */
package brameza.commerce.views;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 网页调用的本地方法（注册名AndroidFunc）：打开新页面、播放提示音
 */
public class JSOpenPageInterface {
    private final Activity activity;
    private final WebView webView;
    private MediaPlayer player;

    public JSOpenPageInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void openPage(String url) {
        activity.startActivity(new Intent(activity, BaseWebActivity.class).putExtra("url", url));
    }

    @JavascriptInterface
    public void playAudio(String url) {
        // Releasing any earlier player first keeps at most one alive.
        clearAudio();
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.prepareAsync();
            // Playback begins only after asynchronous preparation completes, and a failure during
            // setup releases the player.
            player.setOnPreparedListener(MediaPlayer::start);
        } catch (Exception e) {
            clearAudio();
        }
    }

    // 页面关闭时释放播放器
    public void clearAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
