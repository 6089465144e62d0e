/*
 * Plain mutable holder for one banner ad's id, image URL and link URL. Every field starts null
 * until its setter runs, and no value is checked.
 */
package com.bravato.ads;

/**
 * A banner ad as the ad network describes it.
 */
public class BannerAd {
	private String adId, adImageUrl, adLinkUrl;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdImageUrl() {
		return adImageUrl;
	}

	public void setAdImageUrl(String adImageUrl) {
		this.adImageUrl = adImageUrl;
	}

	public String getAdLinkUrl() {
		return adLinkUrl;
	}

	public void setAdLinkUrl(String adLinkUrl) {
		this.adLinkUrl = adLinkUrl;
	}
}
