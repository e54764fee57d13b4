/*
 * Loads locally queued pending coupons onto the user's card through the coupon web service, then
 * tells the user what was loaded. onRunJob reads the pending list from the DAO, loads each entry,
 * looks it up in the repository and counts standard coupons and cash-back deals. After every entry
 * it checks that the user is still signed in. Once the loop runs, the pending queue is cleared
 * whether loads succeed or fail. A notification is posted only when at least one item was counted,
 * after its channel, two tab-opening intents and a pluralized message are built.
 */
package com.taltelin.mobile.androidjob.jobs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.evernote.android.job.Job;
import com.taltelin.design.extensions.ColorExtensionsKt;
import com.taltelin.mobile.R;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType;
import com.taltelin.mobile.coupon.common.tab.view.CouponTabFragment;
import com.taltelin.mobile.coupon.view.CouponActivity;
import com.taltelin.mobile.couponsreformation.database.PendingCoupon;
import com.taltelin.mobile.couponsreformation.database.PendingCouponDao;
import com.taltelin.mobile.couponsreformation.repository.CouponRepository;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.digitalcoupons.domain.CouponType;
import com.taltelin.mobile.digitalcoupons.service.ws.CouponWebServiceAdapter;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.app.ApplicationException;
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException;

import java.util.List;

import javax.inject.Inject;

/**
 * Job for loading coupon and cash back deals that are 'pending' to the card via the web api,
 * posting a notification with the number of loaded items.
 */
public class CouponLoadJob extends Job implements TaltelinContextProvider {

    public static final String TAG = "CouponLoadJob";

    private static final String CHANNEL_ID = "CouponLoadJobChannel";

    private boolean authFailure = false;

    private final PendingCouponDao pendingCouponDao;

    private final CouponWebServiceAdapter webServiceAdapter;

    private final CouponRepository couponRepository;

    private final TaltelinBanner taltelinBanner;


    @Inject
    CouponLoadJob(
            PendingCouponDao pendingCouponDao,
            CouponWebServiceAdapter webServiceAdapter,
            CouponRepository couponRepository,
            TaltelinBanner taltelinBanner
    ) {
        this.pendingCouponDao = pendingCouponDao;
        this.webServiceAdapter = webServiceAdapter;
        this.couponRepository = couponRepository;
        this.taltelinBanner = taltelinBanner;
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        // Cleared at the start of each run so that a value from an earlier run does not carry
        // over.
        authFailure = false;

        List<PendingCoupon> pendingCoupons = pendingCouponDao.getPendingCouponsSync();

        // With nothing queued, the run succeeds without clearing the queue or posting anything.
        if (pendingCoupons.isEmpty()) {
            return Result.SUCCESS;
        }

        int standardCoupons = 0;
        int cashBack = 0;

        for (PendingCoupon pendingCoupon : pendingCoupons) {
            // A failed load is not retried, because the clear below still removes the entry.
            // Example: with three pending entries where two load as standard coupons and one
            // fails, the notification reports two coupons and the queue ends empty.
            if (loadCouponToCard(pendingCoupon)) {
                Coupon loadedCoupon = couponRepository.getCouponById(pendingCoupon.getId());

                // Only coupons found in the repository after loading are counted; types other than
                // STANDARD and CASH_BACK go through handleAddSuccess but are not counted.
                if (loadedCoupon != null) {
                    couponRepository.handleAddSuccess(loadedCoupon, null);
                    if (loadedCoupon.getType() == CouponType.STANDARD) {
                        standardCoupons++;
                    } else if (loadedCoupon.getType() == CouponType.CASH_BACK) {
                        cashBack++;
                    }
                }
            }

            // Checked after every coupon, so a sign-out mid-run stops the loop, drops the untried
            // entries along with the rest of the queue, and fails the job without a notification.
            if (!getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated()) {
                pendingCouponDao.clear(); // Error state, clear the pending coupons
                return Result.FAILURE;
            }
        }
        pendingCouponDao.clear();

        // A signed-out user at this point fails the run and sees no notification; the queue is
        // already empty.
        if (!getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated()) {
            return Result.FAILURE;
        }

        if (standardCoupons > 0 || cashBack > 0) {
            // The job id doubles as the notification id, so a later notify with the same id
            // replaces this notification.
            postNotification(standardCoupons, cashBack, params.getId());
        }

        return Result.SUCCESS;
    }

    /**
     * Loads a pending coupon to the card through the web service.
     *
     * @param pendingCoupon the coupon to load.
     * @return true if we are able to load coupon to card successfully, false otherwise.
     */
    private boolean loadCouponToCard(PendingCoupon pendingCoupon) {
        // Success means the web call returned without throwing. The two listed exceptions count as
        // failure, while any other exception propagates out of this method and onRunJob.
        try {
            webServiceAdapter.addCouponsToCard(getTaltelinContext(), pendingCoupon.getId());
        } catch (ApplicationException | ValidIdButNotConfirmedException exception) {
            return false;
        }

        return true;
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        // The application object must implement TaltelinContextProvider, otherwise this cast throws
        // ClassCastException.
        return ((TaltelinContextProvider)getContext().getApplicationContext()).getTaltelinContext();
    }

    void postNotification(int numStandardCoupons, int numCashBackDeals, int jobId) {
        // On Android 8.0 and later a channel must exist before a notification is posted on it, so
        // the channel is set up first on each call.
        createNotificationChannel();

        Intent couponTabIntent = CouponActivity.build(
                getContext(),
                CouponTabFragment.Companion.getCOUPON_TABS(),
                CouponTabType.MyCoupons,
                null,
                null,
                true,
                false,
                null
        );

        Intent cashbackTabIntent = CouponActivity.build(
                getContext(),
                CouponTabFragment.Companion.getCASH_BACK_TABS(),
                CouponTabType.LoadedDeals,
                null,
                null,
                true,
                false,
                null
        );

        TaskStackBuilder couponTabPendingIntentBuilder = TaskStackBuilder.create(getContext());
        TaskStackBuilder cashbackTabPendingIntentBuilder = TaskStackBuilder.create(getContext());
        couponTabPendingIntentBuilder.addNextIntentWithParentStack(couponTabIntent);
        cashbackTabPendingIntentBuilder.addNextIntentWithParentStack(cashbackTabIntent);

        // The distinct request codes 1 and 2 keep the two pending intents apart.
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same code, so stale tab
        // intents are dropped.
        PendingIntent couponTabPendingIntent =
                couponTabPendingIntentBuilder.getPendingIntent(1, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent cashbackTabPendingIntent =
                cashbackTabPendingIntentBuilder.getPendingIntent(2, PendingIntent.FLAG_CANCEL_CURRENT);
        String notificationText = getNotificationMessage(numStandardCoupons, numCashBackDeals);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.kds_icons_cart)
                .setColor(ColorExtensionsKt.resolveColorAttribute(getContext(), R.attr.colorPrimary))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentText(notificationText)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notificationText));

        // Each nonzero count adds an action button for its tab. When both counts are nonzero, the
        // cash-back setContentIntent call below runs last, so tapping the notification body opens
        // the cash-back tab.
        if (numStandardCoupons > 0) {
            builder.setContentIntent(couponTabPendingIntent);
            builder.addAction(new NotificationCompat.Action.Builder(0,
                    getContext().getString(R.string.coupon_pending_notification_action_coupons),
                    couponTabPendingIntent).build());
        }

        if (numCashBackDeals > 0) {
            builder.setContentIntent(cashbackTabPendingIntent);
            builder.addAction(new NotificationCompat.Action.Builder(0,
                    getContext().getString(R.string.coupon_pending_notification_action_cash_back),
                    cashbackTabPendingIntent).build());
        }

        Notification notification = builder.build();

        NotificationManager manager = (NotificationManager)
                getTaltelinContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(jobId, notification);
    }

    /**
     * Builds the text in two steps. Each nonzero count becomes a pluralized phrase, and the
     * phrases are joined by the separator template when both exist. The result is placed in the
     * text template with the short loyalty program name. Example: 2 coupons and 0 deals give the
     * coupon plural for 2, alone, inside the text template.
     */
    private String getNotificationMessage(int numStandardCoupons, int numCashBackDeals) {
        //Initialize message strings
        String standardCouponString = null;
        String cashBackDealString = null;
        String combinedMessage;

        if (numStandardCoupons > 0) {
            String standardCouponPluralString = getContext()
                    .getResources()
                    .getQuantityString(
                            R.plurals.coupon_plural,
                            numStandardCoupons,
                            numStandardCoupons
                    );
            standardCouponString = standardCouponPluralString;
        }

        if (numCashBackDeals > 0) {
            String cashBackDealPluralString = getContext()
                    .getResources()
                    .getQuantityString(
                            R.plurals.coupon_cash_back_deal_plural,
                            numCashBackDeals,
                            numCashBackDeals
                    );
            cashBackDealString = cashBackDealPluralString;
        }

        if (numStandardCoupons > 0 && numCashBackDeals > 0) {
            combinedMessage =
                    getContext().getString(
                            R.string.coupon_pending_notification_separator_template,
                            standardCouponString,
                            cashBackDealString
                    );
        } else {
            // If both counts were zero this would be null; onRunJob calls postNotification only
            // when at least one count is above zero.
            combinedMessage = standardCouponString != null ? standardCouponString : cashBackDealString;
        }

        return
                getContext().getString(
                        R.string.coupon_pending_notification_text_template,
                        combinedMessage,
                        taltelinBanner.getLoyaltyCardProgramNameShort()
                );
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26 on; on older versions NotificationCompat ignores the
        // builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getContext().getString(R.string.coupon_pending_notification_title);
            String description = getContext().getString(R.string.coupon_pending_notification_description_template, taltelinBanner.getLoyaltyCardProgramName());
            int importance = NotificationManager.IMPORTANCE_LOW;
            // Low importance posts without sound. Creating a channel with an existing id makes no
            // duplicate; Android keeps the existing channel and updates only its name and
            // description.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
