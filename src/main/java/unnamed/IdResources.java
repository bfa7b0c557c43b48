/*
 * Holds integer view ids as named constants so views inside inflated layouts can be found with
 * findViewById; HistoryAdapter reads checkbox and time from here. Most fields are initialized
 * inline and are compile-time constants, which javac copies into every class that uses them. Ten
 * are assigned in the static block instead, so they are ordinary static finals read at run time,
 * and reading one triggers this class's initialization. Each value must equal the id the packaged
 * resource table gives that view: findViewById returns null for an id no view in the tree carries,
 * and a caller such as HistoryAdapter then fails with a NullPointerException.
 */
package unnamed;

// resources id mapping
public final class IdResources {
	/**
	 * Fields are referenced by name from Java code, so a rename needs only the callers updated,
	 * while a value change must follow the resource table.
	 */
	public static final int action0 = 2131624154;
	public static final int action_bar = 2131624067;
	public static final int action_bar_activity_content = 2131623936;
	public static final int action_bar_container = 2131624066;
	public static final int action_bar_root = 2131624062;
	public static final int action_bar_spinner = 2131623937;
	public static final int action_bar_subtitle = 2131624036;
	public static final int action_bar_title = 2131624035;
	public static final int action_context_bar = 2131624068;
	public static final int action_divider = 2131624158;
	public static final int action_menu_divider = 2131623938;
	public static final int action_menu_presenter = 2131623939;
	public static final int action_mode_bar = 2131624064;
	public static final int action_mode_bar_stub = 2131624063;
	public static final int action_mode_close_button = 2131624037;
	public static final int activity_chooser_view_content = 2131624038;
	public static final int alertTitle = 2131624050;
	public static final int always = 2131624012;
	public static final int beginning = 2131624005;
	public static final int body = 2131624218;
	public static final int buttonPanel = 2131624045;
	/**
	 * Declared without a value, as a blank final; Java requires the static block to assign it
	 * exactly once, or the class does not compile.
	 */
	public static final int by_common;
	/**
	 * Each *_header constant here is inline, while its matching value field (by_common here) is
	 * set in the static block.
	 */
	public static final int by_common_header = 2131624228;
	public static final int by_org;
	public static final int by_org_header = 2131624230;
	public static final int by_org_unit;
	public static final int by_org_unit_header = 2131624232;
	public static final int cancel_action = 2131624155;
	/**
	 * HistoryAdapter.getView finds each row's checkbox with this id; if it no longer matches the
	 * row layout, the lookup returns null.
	 */
	public static final int checkbox = 2131624059;
	public static final int chronometer = 2131624161;
	public static final int collapseActionView = 2131624013;
	public static final int contentPanel = 2131624051;
	public static final int custom = 2131624057;
	public static final int customPanel = 2131624056;
	public static final int decor_content_parent = 2131624065;
	public static final int default_activity_button = 2131624041;
	public static final int disableHome = 2131623971;
	public static final int edit_query = 2131624069;
	public static final int end = 2131623989;
	public static final int end_padder = 2131624164;
	public static final int expand_activities_button = 2131624039;
	public static final int expanded_menu = 2131624058;
	public static final int expires_on;
	public static final int expires_on_header = 2131624237;
	public static final int home = 2131623951;
	public static final int homeAsUp = 2131623972;
	public static final int icon = 2131624043;
	public static final int ifRoom = 2131624014;
	public static final int image = 2131624040;
	public static final int info = 2131624096;
	public static final int issued_on;
	public static final int issued_on_header = 2131624235;
	public static final int issued_to_header = 2131624221;
	public static final int line1 = 2131624159;
	public static final int line3 = 2131624163;
	public static final int listMode = 2131623968;
	public static final int list_item = 2131624042;
	public static final int media_actions = 2131624157;
	public static final int middle = 2131624006;
	public static final int multiply = 2131623995;
	public static final int never = 2131624015;
	public static final int none = 2131623973;
	public static final int normal = 2131623969;
	public static final int parentPanel = 2131624047;
	public static final int placeholder;
	public static final int progress_circular = 2131623956;
	public static final int progress_horizontal = 2131623957;
	public static final int radio = 2131624061;
	public static final int screen = 2131623996;
	public static final int scrollIndicatorDown = 2131624055;
	public static final int scrollIndicatorUp = 2131624052;
	public static final int scrollView = 2131624053;
	public static final int search_badge = 2131624071;
	public static final int search_bar = 2131624070;
	public static final int search_button = 2131624072;
	public static final int search_close_btn = 2131624077;
	public static final int search_edit_frame = 2131624073;
	public static final int search_go_btn = 2131624079;
	public static final int search_mag_icon = 2131624074;
	public static final int search_plate = 2131624075;
	public static final int search_src_text = 2131624076;
	public static final int search_voice_btn = 2131624080;
	public static final int select_dialog_listview = 2131624081;
	public static final int shortcut = 2131624060;
	public static final int showCustom = 2131623974;
	public static final int showHome = 2131623975;
	public static final int showTitle = 2131623976;
	public static final int spacer = 2131624046;
	public static final int split_action_bar = 2131623963;
	public static final int src_atop = 2131623997;
	public static final int src_in = 2131623998;
	public static final int src_over = 2131623999;
	public static final int status_bar_latest_event_content = 2131624156;
	public static final int submit_area = 2131624078;
	public static final int success;
	public static final int tabMode = 2131623970;
	public static final int text = 2131624083;
	public static final int text2 = 2131624162;
	public static final int textSpacerNoButtons = 2131624054;
	/**
	 * HistoryAdapter.getView uses this id for the row's date view, which it makes visible and
	 * fills with the formatted timestamp.
	 */
	public static final int time = 2131624160;
	public static final int title = 2131624044;
	public static final int title_separator = 2131624220;
	public static final int title_template = 2131624049;
	public static final int to_common;
	public static final int to_common_header = 2131624222;
	public static final int to_org;
	public static final int to_org_header = 2131624224;
	public static final int to_org_unit;
	public static final int to_org_unit_header = 2131624226;
	public static final int topPanel = 2131624048;
	public static final int up = 2131623966;
	public static final int useLogo = 2131623977;
	public static final int validity_header = 2131624234;
	public static final int withText = 2131624016;
	public static final int wrap_content = 2131624019;

	static {
		// These assignments are not constant expressions, so unlike the inline constants above
		// these fields cannot serve as switch case labels.
		by_common = 2131624229;
		by_org = 2131624231;
		by_org_unit = 2131624233;
		expires_on = 2131624238;
		issued_on = 2131624236;
		placeholder = 2131624219;
		success = 2131624239;
		to_common = 2131624223;
		to_org = 2131624225;
		to_org_unit = 2131624227;
	}
}
