/*
 * Holds string resource ids as named constants, passed to Context.getString and to
 * AlertDialog.Builder setters such as setTitle and setPositiveButton. SslErrorDialogs.onSslError
 * reads the five ssl_error_* ids for its title, message and three buttons. Inline values are
 * compile-time constants copied into callers, while the thirteen fields assigned in the static
 * block are read at run time.
 */
package unnamed;

// string resources mapping
public final class StringResources {

	public static final int abc_action_bar_home_description = 2131165184;
	public static final int abc_action_bar_home_description_format = 2131165185;
	public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
	public static final int abc_action_bar_up_description = 2131165187;
	public static final int abc_action_menu_overflow_description = 2131165188;
	public static final int abc_action_mode_done = 2131165189;
	public static final int abc_activity_chooser_view_see_all = 2131165190;
	public static final int abc_activitychooserview_choose_application = 2131165191;
	public static final int abc_capital_off = 2131165192;
	public static final int abc_capital_on = 2131165193;
	public static final int abc_search_hint = 2131165194;
	public static final int abc_searchview_description_clear = 2131165195;
	public static final int abc_searchview_description_query = 2131165196;
	public static final int abc_searchview_description_search = 2131165197;
	public static final int abc_searchview_description_submit = 2131165198;
	public static final int abc_searchview_description_voice = 2131165199;
	public static final int abc_shareactionprovider_share_with = 2131165200;
	public static final int abc_shareactionprovider_share_with_application = 2131165201;
	public static final int abc_toolbar_collapse_description = 2131165202;
	public static final int app_name = 2131165261;
	/**
	 * Blank final: the static block assigns it and must do so exactly once for the class to
	 * compile.
	 */
	public static final int btn_close;
	public static final int common_name = 2131165291;
	public static final int download_done = 2131165295;
	public static final int download_fail = 2131165296;
	public static final int expires_on = 2131165306;
	public static final int fingerprints = 2131165307;
	public static final int issued_by = 2131165371;
	public static final int issued_on = 2131165372;
	public static final int issued_to = 2131165373;
	public static final int org_name = 2131165434;
	public static final int org_unit = 2131165435;
	public static final int page_info = 2131165436;
	public static final int page_info_address = 2131165437;
	public static final int page_info_view = 2131165438;
	public static final int security_warning = 2131165495;
	public static final int serial_number = 2131165496;
	public static final int sha1_fingerprint = 2131165499;
	public static final int sha256_fingerprint = 2131165500;
	public static final int ssl_certificate;
	public static final int ssl_certificate_is_valid;
	public static final int ssl_continue = 2131165503;
	public static final int ssl_date_invalid = 2131165504;
	/**
	 * onSslError uses this as the negative button label, wired to CancelOnClickListener.
	 */
	public static final int ssl_error_btn_cancel;
	/**
	 * onSslError uses this as the positive button label, wired to ProceedOnClickListener.
	 */
	public static final int ssl_error_btn_ok;
	/**
	 * onSslError uses this as the neutral button label, wired to its certificate view listener.
	 */
	public static final int ssl_error_btn_view;
	public static final int ssl_error_message;
	/**
	 * onSslError reads this twice: once through getString and once passed directly to setTitle.
	 */
	public static final int ssl_error_title;
	public static final int ssl_expired;
	public static final int ssl_invalid = 2131165511;
	public static final int ssl_mismatch;
	public static final int ssl_not_yet_valid;
	public static final int ssl_unknown;
	public static final int ssl_untrusted;
	public static final int ssl_warnings_header = 2131165516;
	/**
	 * Declared out of numeric order; field order has no effect, only the values matter.
	 */
	public static final int status_bar_notification_info_overflow = 2131165231;
	public static final int storage_permission_denied_always = 2131165517;
	public static final int validity_period = 2131165569;
	public static final int view_certificate = 2131165570;

	static {
		btn_close = 2131165266;
		ssl_certificate = 2131165501;
		ssl_certificate_is_valid = 2131165502;
		ssl_error_btn_cancel = 2131165505;
		ssl_error_btn_ok = 2131165506;
		ssl_error_btn_view = 2131165507;
		// Each value must match the packaged string table; getString on an id that has no string
		// throws Resources.NotFoundException.
		ssl_error_message = 2131165508;
		ssl_error_title = 2131165509;
		ssl_expired = 2131165510;
		ssl_mismatch = 2131165512;
		ssl_not_yet_valid = 2131165513;
		ssl_unknown = 2131165514;
		ssl_untrusted = 2131165515;
	}
}
