/*
 * Keeps the contact details entered at checkout in the app's preference store, as one JSON string
 * under a single key. Saving normalises the phone number first and then encodes the whole object.
 * Reading decodes the string back and yields null when the entry is empty or cannot be parsed. A
 * separate method builds a fallback contact from the customer profile's names, and a static method
 * deletes the stored entry without needing an instance.
 */
package com.taltelin.mobile.checkout.utils;

import android.telephony.PhoneNumberUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.checkout.domain.ContactInformation;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil;
import com.taltelin.mobile.ui.dagger.ActivityScope;
import com.taltelin.mobile.util.json.JsonHelper;

import java.util.Objects;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/** Stores user checkout preferences. */
@ActivityScope
public class CheckoutPreferences {
    private final TaltelinPreferencesManager prefs;
    private static final String CHECKOUT_CONTACT_INFO_PREF = "CHECKOUT_CONTACT_INFO_PREF";

    @Inject
    public CheckoutPreferences(TaltelinContext taltelinContext) {
        this.prefs = taltelinContext.getPreferencesManager();
    }

    public void saveCheckoutContactInformation(@NonNull ContactInformation delegate) {
        Objects.requireNonNull(delegate);
        // Reformatting changes the caller's object before encoding, so the caller also sees the
        // formatted number afterwards.
        reformatPhoneNumber(delegate);
        prefs.setString(CHECKOUT_CONTACT_INFO_PREF, JsonHelper.encode(delegate));
    }

    @Nullable
    public ContactInformation getExistingCheckoutContactInformation() {
        String contactInformationJson = prefs.getString(CHECKOUT_CONTACT_INFO_PREF);
        // An absent or empty entry means nothing was saved, so null is returned without attempting
        // a parse.
        if (StringUtils.isEmpty(contactInformationJson)) {
            return null;
        }
        try {
            return JsonHelper.parse(contactInformationJson, ContactInformation.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public ContactInformation getDefaultContactInformation(TaltelinContext taltelinContext) {
        ContactInformation delegate = new ContactInformation();
        // Only the first and last name are copied, and every other field keeps its
        // ContactInformation default. Without a profile the result is null, not an empty object.
        if (CustomerProfileUtil.getCustomerProfile(taltelinContext) != null) {
            delegate.setFirstName(CustomerProfileUtil.getCustomerProfile(taltelinContext).getFirstName());
            delegate.setLastName(CustomerProfileUtil.getCustomerProfile(taltelinContext).getLastName());
            return delegate;
        } else {
            return null;
        }
    }

    public static void removeCheckoutPreferences(@NonNull TaltelinContext taltelinContext) {
        // This is static and takes the context, so the entry can be cleared without an instance of
        // this class.
        taltelinContext.getPreferencesManager().remove(CHECKOUT_CONTACT_INFO_PREF);
    }

    private static void reformatPhoneNumber(ContactInformation delegate) {
        // Separators are removed first, so for example "1-555-123-4567" becomes "15551234567".
        String phoneNumber = PhoneNumberUtils.stripSeparators(delegate.getPhoneNumber());
        // An 11-digit number with a leading 1 loses that digit, so "15551234567" becomes
        // "5551234567". Numbers of any other length are not trimmed.
        if (phoneNumber != null && phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
            phoneNumber = phoneNumber.substring(1);
        }
        // Only a 10-digit result is rewritten, giving "(555) 123-4567". For any other length the
        // stored number stays exactly as the caller entered it, separators included.
        if (phoneNumber != null && phoneNumber.length() == 10) {
            phoneNumber = String.format("(%s) %s-%s",
                    phoneNumber.substring(0, 3),
                    phoneNumber.substring(3, 6),
                    phoneNumber.substring(6, 10));
            delegate.setPhoneNumber(phoneNumber);
        }
    }
}
