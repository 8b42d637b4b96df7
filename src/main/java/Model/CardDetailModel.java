/*
 * Holds one card record as plain String fields: identity and personal details, messaging-app
 * status and contact pairs, social profile URLs, reference statuses, and logo, photo and QR
 * assets. Values go in through one of three constructors or the setters and come out unchanged
 * through the getters. Nothing is parsed, validated or converted, so a field never set stays null.
 * The fields have no access modifier, so other classes in the Model package can read and write
 * them directly without going through the setters.
 */
package Model;

public class CardDetailModel {

    /**
     * This group is the set the shorter constructor fills. Each messaging app has a Status string
     * stored next to its numbers, links or texts string, but the class never ties the two
     * together. Flag-like values such as the statuses and wecards_is_card_receive are kept as
     * text, so callers comparing them must agree on the exact strings used.
     */
    String cardId,fullName,companyName,jobTitle,photo,cooeeStatus,cooeePhoneNumbers,whatsappStatus,whatsappPhoneNumbers,telegramStatus,telegramPhoneNumbers,viberStatus,viberPhoneNumbers,
           facebookMessengerStatus,facebookMessengerLinks,lineStatus,linePhoneNumbers,skypeStatus,skypeTexts,facebookUrl,facebookName,linkedinUrl,instagramUrl,twitterUrl,snapchatUrl,pinterestUrl,
           refCategoryStatus, refStatus, refPermissionStatus, address, website, email, phoneNumber, wechatStatus, wechatPhoneNumber, wecards_view_url, wecards_is_card_receive;



     /**
      * The fields declared here are exactly the ones the shorter constructor skips. A record built
      * that way has null for each of them until a setter or direct field access fills it, so
      * readers of these getters must expect null.
      */
     String categoryStatus, status, permissionStatus, organizationId, organizationCode, hastag, logoText, logoJson,  customHoriPhoto, customVerPhoto, customLogo,
             download, qrcodePath, mDate, birthdate;

    /**
     * Leaves every field null, so an instance can be built step by step through the setters alone.
     */
    public CardDetailModel() {
    }

    /**
     * Sets all 52 fields. The parameter order differs from the declaration order: categoryStatus,
     * status and permissionStatus come right after cardId, and the WeChat and wecards values come
     * last. Every parameter is a String, so two swapped arguments still compile and silently store
     * values in the wrong fields.
     */
    public CardDetailModel(String cardId, String categoryStatus, String status, String permissionStatus, String fullName, String companyName, String jobTitle, String photo, String organizationId, String organizationCode, String hastag, String cooeeStatus, String cooeePhoneNumbers, String whatsappStatus, String whatsappPhoneNumbers, String telegramStatus, String telegramPhoneNumbers,
                           String viberStatus, String viberPhoneNumbers, String facebookMessengerStatus, String facebookMessengerLinks, String lineStatus, String linePhoneNumbers, String skypeStatus, String skypeTexts, String facebookUrl, String facebookName, String linkedinUrl, String instagramUrl, String twitterUrl, String snapchatUrl, String pinterestUrl,
                           String logoText, String logoJson, String customHoriPhoto, String customVerPhoto, String customLogo, String refCategoryStatus, String refStatus, String refPermissionStatus, String address, String website, String email, String phoneNumber, String download, String qrcodePath, String mDate, String birthdate, String wechatStatus, String wechatPhoneNumber,
                           String wecards_view_url, String wecards_is_card_receive) {
        // Each assignment is independent of the others, so the order of the statements in the body
        // has no effect on the result.
        this.cardId = cardId;
        this.categoryStatus = categoryStatus;
        this.status = status;
        this.permissionStatus = permissionStatus;
        this.fullName = fullName;
        this.companyName = companyName;
        this.jobTitle = jobTitle;
        this.photo = photo;
        this.organizationId = organizationId;
        this.organizationCode = organizationCode;
        this.hastag = hastag;
        this.cooeeStatus = cooeeStatus;
        this.cooeePhoneNumbers = cooeePhoneNumbers;
        this.whatsappStatus = whatsappStatus;
        this.whatsappPhoneNumbers = whatsappPhoneNumbers;
        this.telegramStatus = telegramStatus;
        this.telegramPhoneNumbers = telegramPhoneNumbers;
        this.viberStatus = viberStatus;
        this.viberPhoneNumbers = viberPhoneNumbers;
        this.facebookMessengerStatus = facebookMessengerStatus;
        this.facebookMessengerLinks = facebookMessengerLinks;
        this.lineStatus = lineStatus;
        this.linePhoneNumbers = linePhoneNumbers;
        this.skypeStatus = skypeStatus;
        this.skypeTexts = skypeTexts;
        this.facebookUrl = facebookUrl;
        this.facebookName = facebookName;
        this.linkedinUrl = linkedinUrl;
        this.instagramUrl = instagramUrl;
        this.twitterUrl = twitterUrl;
        this.snapchatUrl = snapchatUrl;
        this.pinterestUrl = pinterestUrl;
        this.logoText = logoText;
        this.logoJson = logoJson;
        this.customHoriPhoto = customHoriPhoto;
        this.customVerPhoto = customVerPhoto;
        this.customLogo = customLogo;
        this.refCategoryStatus = refCategoryStatus;
        this.refStatus = refStatus;
        this.refPermissionStatus = refPermissionStatus;
        this.address = address;
        this.website = website;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.download = download;
        this.qrcodePath = qrcodePath;
        this.mDate = mDate;
        this.birthdate = birthdate;
        this.wechatStatus = wechatStatus;
        this.wechatPhoneNumber = wechatPhoneNumber;
        this.wecards_view_url = wecards_view_url;
        this.wecards_is_card_receive = wecards_is_card_receive;
    }

    /**
     * Sets only the 37 fields of the first declaration group, taking them in the same order they
     * are declared. For example, a record built here has a non-null refStatus but a null status
     * and null qrcodePath unless those are set afterwards.
     */
    public CardDetailModel(String cardId, String fullName, String companyName, String jobTitle, String photo,
                           String cooeeStatus, String cooeePhoneNumbers, String whatsappStatus,
                           String whatsappPhoneNumbers, String telegramStatus, String telegramPhoneNumbers,
                           String viberStatus, String viberPhoneNumbers, String facebookMessengerStatus,
                           String facebookMessengerLinks, String lineStatus, String linePhoneNumbers,
                           String skypeStatus, String skypeTexts, String facebookUrl, String facebookName,
                           String linkedinUrl, String instagramUrl, String twitterUrl, String snapchatUrl,
                           String pinterestUrl, String refCategoryStatus, String refStatus, String refPermissionStatus,
                           String address, String website, String email, String phoneNumber, String wechatStatus,
                           String wechatPhoneNumber, String wecards_view_url, String wecards_is_card_receive) {
        this.cardId = cardId;
        this.fullName = fullName;
        this.companyName = companyName;
        this.jobTitle = jobTitle;
        this.photo = photo;
        this.cooeeStatus = cooeeStatus;
        this.cooeePhoneNumbers = cooeePhoneNumbers;
        this.whatsappStatus = whatsappStatus;
        this.whatsappPhoneNumbers = whatsappPhoneNumbers;
        this.telegramStatus = telegramStatus;
        this.telegramPhoneNumbers = telegramPhoneNumbers;
        this.viberStatus = viberStatus;
        this.viberPhoneNumbers = viberPhoneNumbers;
        this.facebookMessengerStatus = facebookMessengerStatus;
        this.facebookMessengerLinks = facebookMessengerLinks;
        this.lineStatus = lineStatus;
        this.linePhoneNumbers = linePhoneNumbers;
        this.skypeStatus = skypeStatus;
        this.skypeTexts = skypeTexts;
        this.facebookUrl = facebookUrl;
        this.facebookName = facebookName;
        this.linkedinUrl = linkedinUrl;
        this.instagramUrl = instagramUrl;
        this.twitterUrl = twitterUrl;
        this.snapchatUrl = snapchatUrl;
        this.pinterestUrl = pinterestUrl;
        this.refCategoryStatus = refCategoryStatus;
        this.refStatus = refStatus;
        this.refPermissionStatus = refPermissionStatus;
        this.address = address;
        this.website = website;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.wechatStatus = wechatStatus;
        this.wechatPhoneNumber = wechatPhoneNumber;
        this.wecards_view_url = wecards_view_url;
        this.wecards_is_card_receive = wecards_is_card_receive;
    }

    /**
     * Getters return the stored reference as is. Setters replace it with whatever is passed,
     * including null or an empty string, and do no checks.
     */
    public String getCardId() {
        return cardId;
    }

    /**
     * Changing cardId only rewrites this field; nothing else in the object depends on it or is
     * updated with it.
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCategoryStatus() {
        return categoryStatus;
    }

    public void setCategoryStatus(String categoryStatus) {
        this.categoryStatus = categoryStatus;
    }

    /**
     * This is separate from refStatus. Only the long constructor fills this one, while both
     * constructors fill refStatus.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPermissionStatus() {
        return permissionStatus;
    }

    public void setPermissionStatus(String permissionStatus) {
        this.permissionStatus = permissionStatus;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getHastag() {
        return hastag;
    }

    public void setHastag(String hastag) {
        this.hastag = hastag;
    }

    /**
     * The status and the numbers are stored independently, so updating one of them leaves the
     * other as it was.
     */
    public String getCooeeStatus() {
        return cooeeStatus;
    }

    public void setCooeeStatus(String cooeeStatus) {
        this.cooeeStatus = cooeeStatus;
    }

    public String getCooeePhoneNumbers() {
        return cooeePhoneNumbers;
    }

    public void setCooeePhoneNumbers(String cooeePhoneNumbers) {
        this.cooeePhoneNumbers = cooeePhoneNumbers;
    }

    public String getWhatsappStatus() {
        return whatsappStatus;
    }

    public void setWhatsappStatus(String whatsappStatus) {
        this.whatsappStatus = whatsappStatus;
    }

    public String getWhatsappPhoneNumbers() {
        return whatsappPhoneNumbers;
    }

    public void setWhatsappPhoneNumbers(String whatsappPhoneNumbers) {
        this.whatsappPhoneNumbers = whatsappPhoneNumbers;
    }

    public String getTelegramStatus() {
        return telegramStatus;
    }

    public void setTelegramStatus(String telegramStatus) {
        this.telegramStatus = telegramStatus;
    }

    public String getTelegramPhoneNumbers() {
        return telegramPhoneNumbers;
    }

    public void setTelegramPhoneNumbers(String telegramPhoneNumbers) {
        this.telegramPhoneNumbers = telegramPhoneNumbers;
    }

    public String getViberStatus() {
        return viberStatus;
    }

    public void setViberStatus(String viberStatus) {
        this.viberStatus = viberStatus;
    }

    public String getViberPhoneNumbers() {
        return viberPhoneNumbers;
    }

    public void setViberPhoneNumbers(String viberPhoneNumbers) {
        this.viberPhoneNumbers = viberPhoneNumbers;
    }

    public String getFacebookMessengerStatus() {
        return facebookMessengerStatus;
    }

    public void setFacebookMessengerStatus(String facebookMessengerStatus) {
        this.facebookMessengerStatus = facebookMessengerStatus;
    }

    /**
     * For this app the companion value is named links; for Skype it is named texts. All of them
     * are single Strings however many entries they hold.
     */
    public String getFacebookMessengerLinks() {
        return facebookMessengerLinks;
    }

    public void setFacebookMessengerLinks(String facebookMessengerLinks) {
        this.facebookMessengerLinks = facebookMessengerLinks;
    }

    public String getLineStatus() {
        return lineStatus;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    public String getLinePhoneNumbers() {
        return linePhoneNumbers;
    }

    public void setLinePhoneNumbers(String linePhoneNumbers) {
        this.linePhoneNumbers = linePhoneNumbers;
    }

    public String getSkypeStatus() {
        return skypeStatus;
    }

    public void setSkypeStatus(String skypeStatus) {
        this.skypeStatus = skypeStatus;
    }

    public String getSkypeTexts() {
        return skypeTexts;
    }

    public void setSkypeTexts(String skypeTexts) {
        this.skypeTexts = skypeTexts;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    /**
     * Facebook is the only service with a name field stored alongside its URL.
     */
    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public void setLinkedinUrl(String linkedinUrl) {
        this.linkedinUrl = linkedinUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getSnapchatUrl() {
        return snapchatUrl;
    }

    public void setSnapchatUrl(String snapchatUrl) {
        this.snapchatUrl = snapchatUrl;
    }

    public String getPinterestUrl() {
        return pinterestUrl;
    }

    public void setPinterestUrl(String pinterestUrl) {
        this.pinterestUrl = pinterestUrl;
    }

    public String getLogoText() {
        return logoText;
    }

    public void setLogoText(String logoText) {
        this.logoText = logoText;
    }

    /**
     * Returns the logo JSON text exactly as stored; nothing in this class parses it or checks that
     * it is valid JSON.
     */
    public String getLogoJson() {
        return logoJson;
    }

    public void setLogoJson(String logoJson) {
        this.logoJson = logoJson;
    }

    /**
     * The horizontal and vertical custom photos are separate fields, and setting one never fills
     * in the other.
     */
    public String getCustomHoriPhoto() {
        return customHoriPhoto;
    }

    public void setCustomHoriPhoto(String customHoriPhoto) {
        this.customHoriPhoto = customHoriPhoto;
    }

    public String getCustomVerPhoto() {
        return customVerPhoto;
    }

    public void setCustomVerPhoto(String customVerPhoto) {
        this.customVerPhoto = customVerPhoto;
    }

    public String getCustomLogo() {
        return customLogo;
    }

    public void setCustomLogo(String customLogo) {
        this.customLogo = customLogo;
    }

    /**
     * The three ref fields mirror categoryStatus, status and permissionStatus, but they belong to
     * the first group, so both constructors set them.
     */
    public String getRefCategoryStatus() {
        return refCategoryStatus;
    }

    public void setRefCategoryStatus(String refCategoryStatus) {
        this.refCategoryStatus = refCategoryStatus;
    }

    public String getRefStatus() {
        return refStatus;
    }

    public void setRefStatus(String refStatus) {
        this.refStatus = refStatus;
    }

    public String getRefPermissionStatus() {
        return refPermissionStatus;
    }

    public void setRefPermissionStatus(String refPermissionStatus) {
        this.refPermissionStatus = refPermissionStatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    /**
     * Only the long constructor and this field's setter fill the QR code path.
     */
    public String getQrcodePath() {
        return qrcodePath;
    }

    public void setQrcodePath(String qrcodePath) {
        this.qrcodePath = qrcodePath;
    }

    /**
     * The accessor keeps the field's lowercase m, so callers use getmDate and setmDate rather than
     * getMDate.
     */
    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    /**
     * The birthdate is kept as text in whatever format the caller supplied; no date parsing or
     * range check happens here.
     */
    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getWechatStatus() {
        return wechatStatus;
    }

    public void setWechatStatus(String wechatStatus) {
        this.wechatStatus = wechatStatus;
    }

    /**
     * The name is singular, unlike the other apps' plural numbers fields, but it is still one
     * String.
     */
    public String getWechatPhoneNumber() {
        return wechatPhoneNumber;
    }

    public void setWechatPhoneNumber(String wechatPhoneNumber) {
        this.wechatPhoneNumber = wechatPhoneNumber;
    }

    /**
     * The accessor names keep the field's underscores, so renaming the field means renaming these
     * methods and every caller.
     */
    public String getWecards_view_url() {
        return wecards_view_url;
    }

    public void setWecards_view_url(String wecards_view_url) {
        this.wecards_view_url = wecards_view_url;
    }

    /**
     * This is stored as a String rather than a boolean, so callers must compare it against the
     * exact text used for received and not received.
     */
    public String getWecards_is_card_receive() {
        return wecards_is_card_receive;
    }

    public void setWecards_is_card_receive(String wecards_is_card_receive) {
        this.wecards_is_card_receive = wecards_is_card_receive;
    }
}
