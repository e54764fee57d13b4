/*
 * Holds an OAuth token response that Gson fills from the JSON keys named in each @SerializedName,
 * and lets the object travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same five fields in the same order, and CREATOR is what the
 * platform calls to rebuild an instance from a Parcel.
 */
package com.taltelin.mobile.oauth.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OAuthTokenResponse implements Parcelable {

    @Expose
    @SerializedName("access_token")
    private final String accessToken;

    @Expose
    @SerializedName("expires_in")
    private final long expiresIn;

    @Expose
    @SerializedName("refresh_token")
    private final String refreshToken;

    @Expose
    @SerializedName("scope")
    private final String scope;

    @Expose
    @SerializedName("token_type")
    private final String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is access token, expiry, refresh token, scope, then token type. It must
     * stay the same as the read order in the Parcel constructor, because swapping two string
     * writes would quietly swap their values when the Parcel is read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeLong(this.expiresIn);
        dest.writeString(this.refreshToken);
        dest.writeString(this.scope);
        dest.writeString(this.tokenType);
    }

    protected OAuthTokenResponse(Parcel in) {
        this.accessToken = in.readString();
        this.expiresIn = in.readLong();
        this.refreshToken = in.readString();
        this.scope = in.readString();
        this.tokenType = in.readString();
    }

    public static final Creator<OAuthTokenResponse> CREATOR = new Creator<OAuthTokenResponse>() {
        @Override
        public OAuthTokenResponse createFromParcel(Parcel source) {
            return new OAuthTokenResponse(source);
        }

        @Override
        public OAuthTokenResponse[] newArray(int size) {
            return new OAuthTokenResponse[size];
        }
    };
}
