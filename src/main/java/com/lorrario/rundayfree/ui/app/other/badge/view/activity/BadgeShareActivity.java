/*
 * Renders a badge card from intent extras, takes a bitmap of it once the badge image load ends,
 * and sends that bitmap to share targets. setData reads the extras into fields, and setupViews
 * binds them to the views. Each share button writes the bitmap to a file on first use, passes the
 * path to ShareHelper and reports the share to the server. Server-accepted reports are counted in
 * shareCount. Closing through back, home or close returns RESULT_OK if that count is above zero,
 * otherwise RESULT_CANCELED, and onDestroy deletes the written file.
 */
package com.lorrario.rundayfree.ui.app.other.badge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.io.File;

import app.network.CommunityApiClient;
import app.version.ApiResponse;
import app.prefs.AppConfig;
import app.share.ShareHelper;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import util.SingleClickListener;

public class BadgeShareActivity extends BaseActivity
{
    /**
     * A fixed name under AppConfig.imageDir, so every save from this screen targets the same file
     * name.
     */
    public final static String shareImgFileName = AppConfig.imageDir + "badge_shareImg";
    RelativeLayout shareLayout;
    ImageView badgeImage;
    TextView titleText, subTitleText, gainDateText;

    String badgeImgUrl, badgeTitle, badgeSubTitle, gainDate;
    /**
     * shareCount counts server-accepted reports, not taps; a tap whose request fails or returns
     * another Result leaves it unchanged.
     */
    int badgeId, shareCount = 0;
    String imagePath;
    /**
     * Filled by the capture runnable and still null until the badge image load has either finished
     * or failed.
     */
    Bitmap shareBitmap;

    /**
     * Example: two taps with one accepted report give shareCount 1 and RESULT_OK. Only responses
     * received before this runs are counted.
     */
    private void finishWithResult()
    {
        if (shareCount > 0)
            setResult(Activity.RESULT_OK);
        else
            setResult(Activity.RESULT_CANCELED);

        finish();
    }

    /**
     * Increments shareCount only when the response is successful and its Result equals 30000;
     * failures are ignored.
     */
    private void requestShareCount()
    {
        CommunityApiClient.create(getContext())
                .shareBadge(user.getUid(), user.getAccessToken(), user.getLSeq(), badgeId, new Callback<ApiResponse>()
                {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t)
                    {

                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                    {
                        if (response.isSuccessful())
                        {
                            ApiResponse result = response.body();
                            if (result.Result == 30000)
                            {
                                shareCount++;
                            }
                        }
                    }
                });
    }

    /**
     * Writes the captured bitmap to a file the first time any share button is used. Later shares
     * reuse imagePath. This depends on shareBitmap having been set by the capture in
     * setupViews.
     */
    private void ensureImageFile()
    {
        // A null or empty imagePath means no file has been written yet; after the first write, all
        // four buttons reuse that path.
        if (TextUtil.isNullOrEmpty(imagePath))
        {
            File videoFile = FileUtil.saveBitmap(shareBitmap, shareImgFileName, null);
            imagePath = videoFile.getPath();
        }
    }

    private void setupViews()
    {
        shareLayout = findViewById(R.id.rlShare);

        badgeImage = findViewById(R.id.ivBadge);

        titleText = findViewById(R.id.tvTitle);
        titleText.setText(badgeTitle);

        subTitleText = findViewById(R.id.tvSubTitle);
        subTitleText.setText(badgeSubTitle);

        gainDateText = findViewById(R.id.tvGainDate);
        gainDateText.setText(gainDate);

        // The waiting dialog stays up until the capture hides it.
        AppUtil.showWaitingDialog(getContext());

        // capture the share card once the image load has finished
        final Runnable captureCard = new Runnable()
        {
            public void run()
            {
                // The bitmap takes the card's measured size at four bytes per pixel, so a 1000 by
                // 800 card needs 3,200,000 bytes.
                shareBitmap = Bitmap.createBitmap(shareLayout.getMeasuredWidth(), shareLayout.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shareBitmap);
                shareLayout.draw(canvas);
                AppUtil.hideWaitingDialog();
            }
        };

        Glide.with(getActivity())
                .load(badgeImgUrl)
                .listener(new RequestListener<Drawable>()
                {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                    {
                        // The card is captured on failure as well, without the image, so the
                        // waiting dialog is still hidden. Returning false lets Glide apply its own
                        // result to the ImageView first, and post queues the capture to run after
                        // that.
                        shareLayout.post(captureCard);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                    {
                        shareLayout.post(captureCard);
                        return false;
                    }
                })
                .into(badgeImage);
    }

    private void setupShareButtons()
    {
        TextView shareFacebook = findViewById(R.id.tvFacebook);
        // Each share label is looked up as localized text by its number.
        shareFacebook.setText(AppUtilKt.getLocalizedText(BadgeShareActivity.this, 5193));

        TextView shareInstagram = findViewById(R.id.tvInstagram);
        shareInstagram.setText(AppUtilKt.getLocalizedText(BadgeShareActivity.this, 5194));

        TextView shareTwitter = findViewById(R.id.tvTwitter);
        shareTwitter.setText(AppUtilKt.getLocalizedText(BadgeShareActivity.this, 5195));

        TextView shareEtc = findViewById(R.id.tvEtc);
        shareEtc.setText(AppUtilKt.getLocalizedText(BadgeShareActivity.this, 5196));

        findViewById(R.id.ivFacebook).setOnClickListener(new SingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                // ensureImageFile must come first because it sets imagePath; the report is sent
                // whether or not the share itself completes.
                ensureImageFile();
                ShareHelper.shareToFacebook(getActivity(), imagePath);
                requestShareCount();
            }
        });

        findViewById(R.id.ivInstagram).setOnClickListener(new SingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                ensureImageFile();
                ShareHelper.shareToInstagram(getActivity(), imagePath);
                requestShareCount();
            }
        });

        findViewById(R.id.ivTwitter).setOnClickListener(new SingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                ensureImageFile();
                ShareHelper.shareToTwitter(getActivity(), imagePath);
                requestShareCount();
            }
        });

        findViewById(R.id.ivEtc).setOnClickListener(new SingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                ensureImageFile();
                ShareHelper.shareImage(getActivity(), imagePath);
                requestShareCount();
            }
        });
    }

    private void initUI()
    {
        setupViews();
        setupShareButtons();
    }

    @Override
    public void onBackPressedCallback()
    {
        finishWithResult();
    }

    @Override
    protected Activity useActivityStack()
    {
        return this;
    }

    @Override
    protected int setLayout()
    {
        return R.layout.badge_share_act;
    }

    @Override
    protected boolean useTopBar()
    {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5185);
        // The close menu item, and home if it is shown, end the screen through finishWithResult
        // like the back press.
        setBackButton(false);
        initUI();
    }

    @Override
    protected void setData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            badgeImgUrl = intent.getStringExtra("extra_badge_img_url");
            badgeTitle = intent.getStringExtra("extra_badge_title");
            badgeSubTitle = intent.getStringExtra("extra_badge_subtitle");
            gainDate = intent.getStringExtra("extra_badge_gain_date");
            // badgeId falls back to -1 when the extra is absent, and that value is still sent with
            // share reports.
            badgeId = intent.getIntExtra("extra_badge_id", -1);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The file exists only if a share button was used, so a screen closed without sharing
        // deletes nothing.
        if (!TextUtil.isNullOrEmpty(imagePath))
        {
            FileUtil.deleteFile(imagePath);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        return menuSingleClickListener.onMenuClick(() ->
        {
            switch (item.getItemId())
            {
                // Home falls through to close, so both go through finishWithResult and the caller
                // gets a result code.
                case android.R.id.home:
                case R.id.common_close:
                    finishWithResult();
                    break;
            }

            return false;
        });
    }
}
