/*
 * Display wrapper for one plan entry, built through its Builder. When the plan has type 100,
 * T_PlanN other than 101 and an attached banner, the title, subtitle, image, serial and type value
 * come from the banner. Otherwise they come from the plan, with text localized through the
 * application context. The other getters pass plan fields through unchanged. enabled and pinned
 * stay publicly writable after build.
 */
package app.plan;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.common.MintyApplication;
import com.lorrario.rundayfree.common.json.model.PlanModule;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerObject;
import com.lorrario.rundayfree.common.respatch.model.enumerator.PlanEType;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import java.util.List;

public class PlanItem {

    @NonNull
    private final PlanModule plan;
    @Nullable
    private final BannerObject banner;
    private final boolean active;
    public  boolean enabled;
    private final int position;

    public boolean pinned = false;

    /**
     * For example, T_PlanT 100, T_PlanN 5 and a banner give true; the same plan with no banner, or
     * with T_PlanN 101, gives false.
     */
    private boolean useBanner() {
        return this.plan.T_PlanT == 100 && this.plan.T_PlanN != 101 && this.banner != null;
    }

    /**
     * -1 marks an item shown from plan data.
     */
    public int getBannerSerial() {
        return (useBanner() && this.banner != null) ? this.banner.getBannerSn() : -1;
    }

    public int getBridge() {
        return this.plan.T_Bridge;
    }

    public String getDownloadKey() {
        return this.plan.getT_DownloadKey();
    }

    public int getDownloadType() {
        return this.plan.getT_DownloadType();
    }

    /**
     * Returns the value of PlanEType.광고 for banner items and of PlanEType.플랜타입 for all others.
     */
    public int getTypeValue() {
        return useBanner() ? PlanEType.광고.getValue() : PlanEType.플랜타입.getValue();
    }

    public String getImageUrl() {
        return (useBanner() && this.banner != null) ? this.banner.getImageUrl() : plan.T_Plan_Img;
    }

    public int getPosition() {
        return position;
    }

    public int getPlanType() {
        return plan.getT_PlanT();
    }

    public String getSubTitle() {
        // Uses the application-wide context because the item holds none of its own.
        Context context = MintyApplication.getInstance();
        return useBanner() && this.banner != null
                ? this.banner.getViewSubTitle()
                : AppUtilKt.getLocalizedText(context, plan.T_PlanS);
    }

    public List<Integer> getLanguages() {
        return plan.getT_Lang();
    }

    public int getLevel() {
        return plan.T_Level;
    }

    public String getTitle() {
        Context context = MintyApplication.getInstance();
        return useBanner() && this.banner != null
                ? this.banner.getViewTitle()
                : AppUtilKt.getLocalizedText(context, plan.T_PlanN);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Only a mark value of exactly 1 counts; any other value gives false.
     */
    public boolean isMarked() {
        return plan.T_Plan_Mark == 1;
    }

    /**
     * Copies the builder's values, so later builder calls do not change this item; pinned always
     * starts false.
     */
    private PlanItem(Builder builder) {
        this.plan = builder.plan;
        this.banner = builder.banner;
        this.active = builder.active;
        this.enabled = builder.enabled;
        this.position = builder.position;
    }

    /**
     * Only plan is required. banner defaults to null, active and enabled to false and position to
     * 0, and each setter returns the builder for chaining.
     */
    public static class Builder {
        @NonNull
        private final PlanModule plan;
        @Nullable
        private BannerObject banner;
        private boolean active = false;
        private boolean enabled = false;
        private int position;

        public Builder(@NonNull PlanModule plan) {
            this.plan = plan;
        }

        public PlanItem build() {
            return new PlanItem(this);
        }

        public Builder setBanner(@Nullable BannerObject banner) {
            this.banner = banner;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setActive(boolean isActive) {
            this.active = isActive;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
