/*
 * Holds the string constants the networking code shares. URLS builds every endpoint by appending a
 * path to a base address. That base is read from the system property webservice.url, with a
 * built-in default used when the property is absent. JSONKeys gives names to request and response
 * keys, and its nested classes group small sets of codes. WebServerCall reads RESULT, STATUS,
 * MESSAGE and SUCCESS from JSONKeys to parse replies, and its multiPart test uses the same text as
 * POST_DATA. Because the base is read when URLS is first loaded, the property has to be set before
 * any code touches URLS.
 */
package WebServiceCall;

/**
 * This Class is containing the URL for web services.
 */
public class WebServices_Url {

    /**
     * Every URL here is fixed once the class initialises, so changing webservice.url later leaves
     * these strings as they were.
     */
    public static class URLS {

        // BASIC URL
        public static final String BASIC_URL = System.getProperty("webservice.url", "https://www.directory-app.example/service/api/?r=v1_1/directory/");

        // LOGIN
        public static final String LOGIN = BASIC_URL + "user/login";
        /**
         * Both SMS endpoints are plain paths under the base, with no query values added here.
         */
        public static final String SMS_CREATE = BASIC_URL + "sms/create";
        public static final String SMS_VERIFY = BASIC_URL + "sms/verify";
        public static final String USER_CREATE = BASIC_URL + "user/create";
        /**
         * Holds the same string as LOGIN, so either one reaches the same endpoint.
         */
        public static final String USER_LOGIN = BASIC_URL + "user/login";
        /**
         * All three user endpoints share the user/ prefix under the base.
         */
        public static final String USER_LOGOUT = BASIC_URL + "user/logout";

        // ORGANIZATION LIST
        public static final String ORGANIZATION_LISTING = BASIC_URL + "organization/list";

        //ORGANIZATION CATEGORY LIST
        public static final String CATEGORY_LIST = BASIC_URL + "organization/categorylist";

        // ORGANIZATION DETAIL
        public static final String ORGANIZATION_DETAIL = BASIC_URL + "organization/detailbyid";

        // ORGANIZATION CARD DETAIL
        public static final String ORGANIZATION_CARD_DETAIL = BASIC_URL + "organization/designationwiseuser";

        // RATING API
        public static final String RATING_CREATE = BASIC_URL + "ratingreview/create";
        /**
         * Listing and creating ratings use the same ratingreview/ prefix.
         */
        public static final String RATING_LIST = BASIC_URL + "ratingreview/list";

        // CARDS API
        public static final String CARD_DETAIL = BASIC_URL + "card/detail";
        /**
         * The card endpoints share the card/ prefix, the public list included.
         */
        public static final String CARD_RECEIVE = BASIC_URL + "card/receive";
        /**
         * Public card listing is its own path, separate from card/detail and card/receive.
         */
        public static final String PUBLIC_CARD = BASIC_URL + "card/publiccardlist";

        // CONTACT US API
        public static final String COMPLAINT_CREATE = BASIC_URL + "contactus/create";

        // SEARCH ORGANIZATION OR CARD
        public static final String SEARCH_ORGANIZATION_OR_CARD = BASIC_URL + "organization/searchorganizationcard";
    }

    /**
     * These are the web service keys with its value.
     */
    public static class JSONKeys {

        /**
         * Top-level key whose object WebServerCall descends into when it parses a reply.
         */
        public static final String RESULT = "result";
        /**
         * Read inside the result object. Its value is compared with SUCCESS to decide whether the
         * callback receives the body bytes.
         */
        public static final String STATUS = "status";
        /**
         * Read inside the result object and passed to the callback unchanged, whether or not the
         * call succeeded.
         */
        public static final String MESSAGE = "message";
        /**
         * A phrase with a space and a full stop, so unlike the key names around it, it names no
         * JSON field.
         */
        public static final String INVALID_TOKEN = "Invalid Token.";

        /**
         * The country keys that follow are lower-case snake_case, except ISO_code, which keeps its
         * capital letters.
         */
        public static final String COUNTRY_CODE = "country_code";
        public static final String COUNTRY_FLAG = "country_flag";
        public static final String COUNTRY_NAME = "country_name";
        public static final String DELETE = "delete";
        public static final String DOWNLOAD = "download";
        public static final String FULL_COUNTRY_NAME = "full_country_name";
        public static final String INSERT = "insert";
        public static final String ISO_CODE = "ISO_code";
        /**
         * Key for the page number the caller sends; the paging rule itself is not set here.
         */
        public static final String PAGE_NUMBER = "page_number";
        public static final String TYPE = "type";
        public static final String ID = "id";
        public static final String PARENT_CATEGORY_ID = "parent_category_id";
        public static final String NAME = "name";
        /**
         * The two date keys sit next to each other so callers can send or read both.
         */
        public static final String C_DATE = "c_date";
        public static final String M_DATE = "m_date";
        public static final String CATEGORY_LAST_SYNC_DATE = "category_last_sync_date";
        public static final String ADDRESS = "address";
        public static final String BIRTHDATE = "birthdate";
        public static final String C_USER_ID = "c_user_id";
        public static final String COOEE_STATUS = "cooee_status";
        public static final String DESC = "desc";
        public static final String DEVICE_TOKEN = "device_token";
        public static final String DEVICE_TYPE = "device_type";
        public static final String EMAIL = "email";
        public static final String FACEBOOK_NAME = "facebook_name";
        public static final String HASTAG = "hastag";
        public static final String INVITED_USER_COUNT = "invited_user_count";
        public static final String JOB_TITLE = "job_title";
        public static final String JOINED_USERIDX_FROM_PHONEBOOK_CONTACT = "joined_useridx_from_phonebook_contact";
        public static final String JOINED_USER_COUNT = "joined_user_count";
        /**
         * Longitude and latitude keys are kept as separate strings.
         */
        public static final String LNG = "lng";
        public static final String LAT = "lat";
        public static final String LOGO_TEXT = "logo_text";
        public static final String LOGO_JSON = "logo_json";
        public static final String NOTIFICATION_COUNT = "notification_count";
        public static final String OTHER_USER_ID = "other_user_id";
        /**
         * The three password keys differ only in prefix, so each call must use the exact key its
         * endpoint expects.
         */
        public static final String PASSWORD = "password";
        public static final String NEW_PASSWORD = "new_password";
        public static final String OLD_PASSWORD = "old_password";
        /**
         * Several keys end in _id; USER_ID, C_USER_ID and OTHER_USER_ID are three distinct
         * strings.
         */
        public static final String USER_ID = "user_id";
        public static final String COMPANY_NAME = "company_name";
        public static final String PHONE_NUMBER = "phone_number";
        public static final String PHOTO = "photo";
        public static final String FACEBOOK_URL = "facebook_url";
        public static final String INSTAGRAM_URL = "instagram_url";
        public static final String TWITTER_URL = "twitter_url";
        public static final String LINKEDIN_URL = "linkedin_url";
        public static final String PINTEREST_URL = "pinterest_url";
        public static final String SNAPCHAT_URL = "snapchat_url";
        /**
         * Each messaging service has a status key paired with a key for its numbers, links or
         * texts.
         */
        public static final String WHATSAPP_STATUS = "whatsapp_status";
        public static final String WHATSAPP_PHONE_NUMBERS = "whatsapp_phone_numbers";
        public static final String VIBER_STATUS = "viber_status";
        public static final String VIBER_PHONE_NUMBERS = "viber_phone_numbers";
        public static final String LINE_STATUS = "line_status";
        public static final String LINE_PHONE_NUMBERS = "line_phone_numbers";
        public static final String SKYPE_STATUS = "skype_status";
        public static final String SKYPE_TEXTS = "skype_texts";
        public static final String TELEGRAM_STATUS = "telegram_status";
        public static final String TELEGRAM_PHONE_NUMBERS = "telegram_phone_numbers";
        public static final String WECHAT_STATUS = "wechat_status";
        public static final String WECHAT_PHONE_NUMBER = "wechat_phone_number";
        public static final String FACEBOOK_MESSENGER_STATUS = "facebook_messenger_status";
        public static final String FACEBOOK_MESSENGER_LINKS = "facebook_messenger_links";
        public static final String SCREEN_NAME = "screen_name";
        /**
         * Two address schemes exist side by side: address1/address2 here and street/street2 just
         * below.
         */
        public static final String ADDRESS1 = "address1";
        public static final String ADDRESS2 = "address2";
        public static final String CITY = "city";
        public static final String STATE = "state";
        public static final String POSTAL_CODE = "postal_code";
        public static final String COUNTRY = "country";
        /**
         * These three keys are camelCase, unlike the snake_case keys around them, and must be sent
         * with that exact case.
         */
        public static final String SMALLICON = "smallIcon";
        public static final String LARGEICON = "largeIcon";
        public static final String TICKERTEXT = "tickerText";
        public static final String STREET = "street";
        public static final String STREET2 = "street2";
        public static final String ZIP = "zip";
        public static final String RATING = "rating";
        public static final String REF_APPROVED_STATUS = "ref_approved_status";
        public static final String REF_CATEGORY_STATUS = "ref_category_status";
        public static final String REF_PERMISSION_STATUS = "ref_permission_status";
        public static final String REF_STATUS = "ref_status";
        public static final String ROLE = "role";
        /**
         * Matched against result.status ignoring case, so "SUCCESS" and "Success" both count as
         * success.
         */
        public static final String SUCCESS = "success";
        public static final String TITLE = "title";
        public static final String DATA = "data";
        public static final String FACEBOOK_URL_FOR = "facebook_url_for";
        public static final String COMMENT_RESPONSE = "comment_response";
        public static final String WEBSITE = "website";
        public static final String LOGIN_WITH = "login_with";
        public static final String LOGIN_TOKEN = "login_token";
        public static final String ATTRIBUTE_KEY = "attribute_key";
        public static final String CURRENCY_SYMBOL = "currency_symbol";
        public static final String CURRENCY_CODE = "currency_code";
        public static final String FULL_NAME = "full_name";
        public static final String USED_FOR = "used_for";
        public static final String VERIFICATION_CODE = "verification_code";
        public static final String VOICE = "voice";
        public static final String OPERATION = "operation";

        public static final String COOEE_PHONE_NUMBERS = "cooee_phone_numbers";
        public static final String CONTACT_LAST_SYNC_DATE = "contact_last_sync_date";
        public static final String SMS_SENT = "sms_sent";
        /**
         * Same text as the literal multiPart tests. A pair with this name is sent as text, and a
         * pair with any other name is read as a file path.
         */
        public static final String POST_DATA = "post_data";

        public static final String SEARCH_KEY = "search_key";
        public static final String CARD_ID = "card_id";
        public static final String ORGANIZATION_ID = "organization_id";

        /**
         * Several ORGANIZATION_ keys hold the same text as general keys, for example
         * ORGANIZATION_TYPE and TYPE are both "type", so either constant builds the same request.
         */
        public static final String ORGANIZATION_TYPE = "type";
        public static final String ORGANIZATION_NAME = "organization_name";
        public static final String ORGANIZATION_DESCRIPTION = "description";
        public static final String ORGANIZATION_WEBSITE = "website";
        public static final String ORGANIZATION_PHONE_NUMBER = "phone_number";
        public static final String ORGANIZATION_ADDRESS = "address";
        public static final String ORGANIZATION_EMAIL = "email";
        public static final String ORGANIZATION_CODE = "organization_code";

        public static final String ORGANIZATION_VIDEOS = "videos";
        public static final String ORGANIZATION_PHOTOS = "photos";
        public static final String ORGANIZATION_RATING_ID = "organization_rating_id";
        public static final String ORGANIZATION_DESIGNATION_ID = "organization_designation_id";
        public static final String ORGANIZATION_DESIGNATION = "designation";
        public static final String ORGANIZATION_PHOTO = "photo";
        /**
         * Use these two by their values: ORGANIZATION_REVIEWS is "ratingcount" and
         * ORGANIZATION_RATING is "averagerating".
         */
        public static final String ORGANIZATION_REVIEWS = "ratingcount";
        public static final String ORGANIZATION_RATING = "averagerating";
        public static final String ORGANIZATION_SUB_ORGANIZATION = "sub_organization";
        public static final String ORGANIZATION_COUNTRY_CODE = "country_code";
        public static final String PHOTOS_COUNT = "photo_count";

        /**
         * ORGANIZATION_FILTER_CATEGORY has the same value as CATEGORY_ID further down, so both
         * reach the same server field.
         */
        public static final String ORGANIZATION_FILTER_CITY = "city_province";
        public static final String ORGANIZATION_FILTER_CATEGORY = "category_id";
        public static final String ORGANIZATION_FILTER_TYPE = "org_filter_type";
        public static final String ORGANIZATION_FILTER_ORDERING_TYPE = "org_filter_ordering_type";

        /**
         * The card filter keys mirror the organization filter keys, each with its own prefix.
         */
        public static final String CARD_FILTER_TYPE = "card_filter_type";
        public static final String CARD_FILTER_ORDERING_TYPE = "card_filter_ordering_type";

        public static final String PERMISSION_STATUS = "permission_status";
        public static final String QRCODE_PATH = "qrcode_path";
        public static final String RECEIVER_USER_ID = "receiver_user_id";

        /**
         * WECARDS_IS_CARDS_RECEIVE is "card_receive", a different string from the card/receive
         * path in URLS.
         */
        public static final String WECARDS_IS_CARDS_RECEIVE = "card_receive";
        public static final String WECARDS_VIEW_URL = "card_view_url";

        /**
         * PHOTOS holds the same text as ORGANIZATION_PHOTOS, and PHOTO1 to PHOTO3 are separate
         * keys, one per image.
         */
        public static final String VIDEO = "video";
        public static final String PHOTOS = "photos";
        public static final String PHOTO1 = "photo1";
        public static final String PHOTO2 = "photo2";
        public static final String PHOTO3 = "photo3";
        public static final String REMOVE_PHOTO = "remove_photo";
        public static final String DELETE_DOCUMENT_PHOTOS = "delete_document_photos";
        public static final String DOCUMENT_PHOTOS = "document_photos";
        /**
         * COMMENT sends its text under the key "review".
         */
        public static final String COMMENT = "review";

        /**
         * Type codes are sent as the strings "1" and "2", not as numbers.
         */
        public static class organizations_type {
            public static final String GOVERNMENT = "1";
            public static final String BUSINESS = "2";
        }
        /**
         * Reuses the codes "1" and "2" from organizations_type, so a code only has meaning
         * together with the key it is sent under.
         */
        public static class search_organizations_type {
            public static final String ORGANIZATION = "1";
            public static final String CARD = "2";
        }
        /**
         * The dialing code is kept without a leading plus sign.
         */
        public static class ISO {
            public static final String PH = "PH";
            public static final String PH_DIALING_CODE = "63";
        }
        /**
         * Short keys for notification payloads. ORGANIZATION_ID and CARD_ID here hold "oid" and
         * "cid", not the longer values of the outer constants with the same names.
         */
        public static class notificationKeys {
            public static final String NOTIFICATION_LOG_ID = "nid";
            public static final String ORGANIZATION_ID = "oid";
            public static final String CARD_ID = "cid";
            public static final String EVENT_ID = "eid";
            public static final String ORGANIZATION_COMMENT_ID = "ocid";
            public static final String DESCRIPTION = "des";
            public static final String INNERDATA = "c";
        }

        /**
         * These three are not final, so any code that assigns one changes the value for every
         * later reader.
         */
        public static class cardDesign {
            public static String custom_Logo = "custom_logo";
            public static String custom_Hori_Photo = "custom_hori_photo";
            public static String custom_Ver_Photo = "custom_ver_photo";
        }

        /**
         * CATEGORY_NAME is "name", the same text as NAME, and CATEGORY_ID matches
         * ORGANIZATION_FILTER_CATEGORY.
         */
        public static final String CATEGORY_ID = "category_id";
        public static final String CATEGORY_STATUS = "category_status";
        public static final String CATEGORY_NAME = "name";
    }
}
