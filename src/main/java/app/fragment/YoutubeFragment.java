/*
 * Plays a video URL from the arguments inside a WebView by embedding it in an iframe page.
 * onCreate reads the URL and width ratio, and onCreateView binds the WebView and loads the video
 * once, guarded by autoLoad. loadVideo only acts on URLs matching a YouTube-style pattern, and
 * main-frame load errors blank the page and show a localized toast.
 */
package app.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;

public class YoutubeFragment extends Fragment{
    String videoUrl;
    /**
     * True until the first onCreateView; if the view is recreated later, loadVideo is not called
     * again.
     */
    boolean autoLoad = true;
    double widthRatio;
    private WebView webView;

    private void bindViews(View view) {
        webView = view.findViewById(R.id.wvLululemon);
    }

    public static YoutubeFragment newInstance(String videoUrl, double widthRatio) {
        YoutubeFragment f = new YoutubeFragment();
        Bundle args = new Bundle();
        args.putString("extra_video_url", videoUrl);
        args.putDouble("extra_width_ratio", widthRatio);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoUrl = getArguments().getString("extra_video_url");
        widthRatio = getArguments().getDouble("extra_width_ratio");
    }

    public void releaseWebView() {
    }

    public void stopVideo() {
    }

    public void resumeVideo() {
    }

    public void loadVideo(String videoUrl) {
        // The URL is HTML-escaped before it goes into src; the iframe is full width and 400 px
        // high.
        String frameVideo = "<html><body><iframe width=\"100%\" height=\"400\" src='"+TextUtils.htmlEncode(videoUrl)+"' frameborder=\"0\" allowfullscreen></iframe></body></html>";

        if (videoUrl.matches("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+")) {
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            // Returns false for link loads so navigation stays in the WebView, and handles load
            // errors.
            webView.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("deprecation")
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The error page is replaced by a blank one. The toast is wrapped in try
                    // because requireActivity throws IllegalStateException once the fragment is
                    // detached.
                    view.loadUrl("about:blank");
                    try {
                        Toast.makeText(requireActivity(), AppUtilKt.getLocalizedText(requireActivity(), 1179), Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                    // Redirect to deprecated method, so you can use it in all SDK versions
                    if (req.isForMainFrame()) {
                        // Only main-frame failures reach the handler above; errors in subresources
                        // are ignored.
                        onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                    }
                }
            });

            WebSettings webSettings = webView.getSettings();
            // JavaScript and DOM storage are turned on for the embedded player page.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            webView.loadData( frameVideo, "text/html", "utf-8" );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.exercise_image_frag_lululemon_youtube, container, false);
        bindViews(rootView);
        if(autoLoad){
            autoLoad = false;
            loadVideo(videoUrl);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseWebView();
    }
}
