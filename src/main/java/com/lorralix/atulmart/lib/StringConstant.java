/*
 * Holds app-wide constants: Android request codes, the storage permission list, order status
 * words, and the message texts shown to users for validation, confirmation, not-found and error
 * cases. The int codes and most server and order-status texts are final. Every other field is a
 * plain public static and can be reassigned at runtime. Some values are not only display text:
 * DistributorListActivity checks the raw server response for NO_POST_PARAMETER_RECEIVED_MSG and
 * NO_REQUEST_FOUND_MSG with contains(), and shows SERVER_ERROR__MSG, SOMETHING_WRONG__MSG and
 * NO_DETAILS_FOUND_MSG in its dialogs and placeholder.
 */
package com.lorralix.atulmart.lib;

public class StringConstant {
    //Backending string
    public static final int CAPTURE_PHOTO_REQUEST = 7;
    /**
     * Together with CAPTURE_PHOTO_REQUEST these are the codes 7, 1 and 100; because they differ, a
     * result handler comparing codes can tell the requests apart.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static final int MY_CAMERA_REQUEST_CODE = 100;
    /**
     * Non-final array holding just the write-external-storage permission, in the String[] shape
     * that Android's runtime permission request takes.
     */
    public static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Shown in error dialogs; DistributorListActivity uses the first when the response contains
     * "-0000", and the second when it contains either of the two markers below.
     */
    public static final String SERVER_ERROR__MSG = "Server error, Try again later.";
    public static final String SOMETHING_WRONG__MSG = "Something wrong, Try again later.";
    /**
     * These two are markers matched against the raw server reply with contains(), so their exact
     * spelling must match what the server sends.
     */
    public static final String NO_POST_PARAMETER_RECEIVED_MSG = "NO_POST_PARAMETER_RECEIVED";
    public static final String NO_REQUEST_FOUND_MSG = "NO_REQUEST_FOUND";
    /**
     * Non-final, so any code may overwrite the name at runtime.
     */
    public static String ORGANIZATION_NAME = "Example Systems Co";

    //Order book
    public static final String ORDER_BOOK = "Booked";
    /**
     * With ORDER_BOOK, these are literal order status words, so any equals() comparison against
     * them is exact and case-sensitive.
     */
    public static final String ORDER_CANCEL = "Cancel";
    public static final String ORDER_SUPPLIED = "Supplied";
    public static final String ORDER_REJECT = "Reject";
    public static final String ORDER_PARTIAL_SUPPLIED = "Partial Supplied";
    /**
     * Final texts for refused order actions, unlike the reassignable yes/no prompts that follow.
     */
    public static final String ORDER_NOT_CANCEL_MSG ="Unable to cancel this order.";
    public static final String ORDER_NOT_EDIT_MSG ="Unable to edit this order.";
    public static final String ORDER_NOT_CONFIRM_MSG ="Unable to confirmed this order.";
    public static final String ORDER_NOT_REJECT_MSG ="Unable to reject this order.";
    public static final String PROFILE_NOT_UPDATE_MSG ="Profile not updated, Try again later.";
    /**
     * Phrased as questions for confirmation dialogs.
     */
    public static String ORDER_CANCEL_MSG ="Do you want to cancel this order ?";
    public static String ORDER_CONFIRM_MSG ="Do you want confirm this order ?";
    public static String ORDER_REJECT_MSG ="Do you want reject this order ?";
    public static String ORDER_EDIT_MSG ="Do you want to edit this order ?";


    /**
     * Validation texts for input forms; the digit counts in some messages are wording only, and no
     * length check lives in this class.
     */
    public static String ENTER_USERNAME_MSG = "Please enter user name.";
    public static String ENTER_PASSWORD_MSG = "Please enter password.";
    public static String LOGIN_FAILED_MSG = "Invalid credential.";
    public static String ENTER_RETAILER_NAME_MSG = "Please enter retailer name.";
    public static String ENTER_GSTN_NUMBER_MSG = "Please enter gstn number.";
    public static String ENTER_MOBILE_NUMBER_MSG = "Please enter mobile number.";
    public static String ENTER_TEN_DIGIT_MOBILE_NUMBER_MSG = "Please enter 10 digit mobile number.";
    public static String ENTER_EMAIL_MSG = "Please enter email.";
    public static String ENTER_VALID_EMAIL_MSG = "Please enter valid email address.";
    public static String ENTER_ADDRESS_MSG = "Please enter address.";
    public static String SELECT_STATE_MSG = "Please select state.";
    public static String SELECT_CITY_MSG = "Please select city.";
    public static String ENTER_PIN_CODE_MSG = "Please enter pin code.";
    public static String ENTER_SIX_DIGIT_PIN_CODE_MSG = "Please enter 6 digit pin code.";
    public static String SELECT_PRODUCT_NAME_MSG = "Please select product name.";
    public static String SELECT_DISTRIBUTOR_NAME_MSG = "Please select distributor name.";
    public static String SELECT_PRODUCT_SUB_CATEGORY_NAME_MSG = "Please select product sub-category.";
    public static String ENTER_PRODUCT_QUANTITY_MSG = "Please enter product quantity.";
    /**
     * Pairs with REQUESTED_CAN_NOT_L_SUPPLIED_QUANTITY_MSG further down, covering the two
     * directions of the supplied versus requested comparison.
     */
    public static String SUPPLIED_CAN_NOT_G_REQUEST_QUANTITY_MSG = "Supplied quantity can not be greater than to requested quantity.";
    public static String ENTER_SUPPLIED_QUANTITY_MSG = "Please enter supplied quantity.";
    public static String ENTER_REMAINING_QUANTITY_MSG = "Please enter remaining quantity only.";
    public static String ENTER_REJECT_REASON_MSG = "Please enter reason.";
    public static String ENTER_NEW_QUANTITY_MSG = "Please enter new quantity.";
    public static String EDIT_ORDER_VALIDATION_MSG ="Please edit order first.";
    public static String PRODUCT_ALREADY_SUPPLIED_MSG ="Product already supplied.";
    public static String NEW_PRODUCT_NOT_ALLOWED_MSG ="Add new product not allowed in partial supplied order.";
    /**
     * Used as the title of MainMenuActivity's logout confirmation dialog.
     */
    public static String S_LOGOUT_MSG = "Do you want to logout ?";
    /**
     * Hint texts rather than messages, separating previously ordered products from newly added
     * ones.
     */
    public static String S_PREVIOUSLY_ORDER_PRODUCTS_HINT = "Previously ordered products";
    public static String S_NEW_ORDER_PRODUCTS_HINT = "Add more products";

    public static String S_PRICE_UPDATE_MSG = "Do you want to update price ?";

    //Change password
    public static String ENTER_NEW_PASSWORD_MSG = "Please enter new password.";
    /**
     * Change-password form texts; the mismatch message covers new and confirm fields differing.
     */
    public static String ENTER_CONFIRM_PASSWORD_MSG  = "Please enter confirm password.";
    public static String PASSWORD_NOT_MATCH_MSG  = "New password and confirm password do not match.";

    public static String ENTER_OTP_MSG = "Please enter otp.";
    public static String ENTER_SIX_DIGIT_OTP_MSG = "Please enter 6 digit otp.";
    public static String MOBILE_NUMBER_ALREADY_EXI_MSG = "Mobile number already exists.";
    public static String REQUESTED_CAN_NOT_L_SUPPLIED_QUANTITY_MSG = "Requested quantity can not be less than to supplied quantity.";
    public static String USER_PROFILE_NF_MSG = "Profile data not found.";

    //Predefine text message
    public static String STATE_NF_MSG = "State not found.";
    /**
     * Shown when a lookup or list request returns nothing for the named item.
     */
    public static String CITY_NF_MSG = "City not found.";
    public static String DISTRIBUTOR_NF_MSG = "Distributor not found.";
    public static String ORDER_DETAILS_NF_MSG = "Order details not found.";
    public static String PRODUCT_CATEGORY_NF_MSG = "Product category not found.";
    public static String PRODUCT_SUB_CATEGORY_NF_MSG = "Product sub-category not found.";
    public static String PREVIOUS_ORDERED_PRODUCT_NF_MSG = "No previous ordered product found.";
    public static String NEW_PRODUCT_NF_MSG = "No new product found for this category.";
    public static String PRODUCT_NF_MSG = "Product not found.";
    public static String RETAILER_NF_MSG = "Retailer not found.";
    public static String INVOICE_NF_MSG = "Invoice details not uploaded.";
    public static String NO_USER_FOUND_WITH_THIS_MOBILE_NUMBER = "No user account found with this mobile number.";
    public static String OTP_EXPIRED_MSG = "Otp is incorrect or expired.";
    public static String PASSWORD_NOT_CHANGE_MSG = "Your password was not change.";
    public static String PASSWORD_CHANGE_MSG = "Your password has been changed.";
    public static String OTP_SEND_MSG = "Otp sent on your mobile number.";
    /**
     * Shown by DistributorListActivity's placeholder text when the distributor list comes back
     * empty.
     */
    public static String NO_DETAILS_FOUND_MSG = "No details found";

    //Common message
    public static String NO_INTERNET_CONNECTION_MSG = "No internet connection.";
}
