/*
 * Holds layout resource ids as named constants for code that inflates layouts by id. Inline values
 * are compile-time constants copied into callers when they are compiled; ssl_certificate and
 * ssl_success are blank finals set in the static block, so they are read at run time and cannot be
 * switch case labels.
 */
package unnamed;

// resource id mapping
public final class LayoutResources {
	/**
	 * HistoryAdapter does not use this class; it passes its row layout id as a literal, so
	 * changing a value here has no effect on that adapter.
	 */
	public static final int abc_action_bar_title_item = 2130903040;
	public static final int abc_action_bar_up_container = 2130903041;
	public static final int abc_action_bar_view_list_nav_layout = 2130903042;
	public static final int abc_action_menu_item_layout = 2130903043;
	public static final int abc_action_menu_layout = 2130903044;
	public static final int abc_action_mode_bar = 2130903045;
	public static final int abc_action_mode_close_item_material = 2130903046;
	public static final int abc_activity_chooser_view = 2130903047;
	public static final int abc_activity_chooser_view_list_item = 2130903048;
	public static final int abc_alert_dialog_button_bar_material = 2130903049;
	public static final int abc_alert_dialog_material = 2130903050;
	public static final int abc_dialog_title_material = 2130903051;
	public static final int abc_expanded_menu_layout = 2130903052;
	public static final int abc_list_menu_item_checkbox = 2130903053;
	public static final int abc_list_menu_item_icon = 2130903054;
	public static final int abc_list_menu_item_layout = 2130903055;
	public static final int abc_list_menu_item_radio = 2130903056;
	public static final int abc_popup_menu_item_layout = 2130903057;
	public static final int abc_screen_content_include = 2130903058;
	public static final int abc_screen_simple = 2130903059;
	public static final int abc_screen_simple_overlay_action_mode = 2130903060;
	public static final int abc_screen_toolbar = 2130903061;
	public static final int abc_search_dropdown_item_icons_2line = 2130903062;
	public static final int abc_search_view = 2130903063;
	public static final int abc_select_dialog_material = 2130903064;
	public static final int notification_media_action = 2130903112;
	public static final int notification_media_cancel_action = 2130903113;
	public static final int notification_template_big_media = 2130903114;
	public static final int notification_template_big_media_narrow = 2130903115;
	public static final int notification_template_lines = 2130903116;
	public static final int notification_template_media = 2130903117;
	public static final int notification_template_part_chronometer = 2130903118;
	public static final int notification_template_part_time = 2130903119;
	public static final int select_dialog_item_material = 2130903134;
	public static final int select_dialog_multichoice_material = 2130903135;
	public static final int select_dialog_singlechoice_material = 2130903136;
	/**
	 * Declared without a value; the static block below must assign it exactly once, or the class
	 * does not compile.
	 */
	public static final int ssl_certificate;
	public static final int ssl_success;
	public static final int support_simple_spinner_dropdown_item = 2130903142;
	
	static
	{
		// Each value must equal the id of a packaged layout; inflating an id with no matching
		// layout throws Resources.NotFoundException at run time.
		ssl_certificate = 2130903138;
		ssl_success = 2130903139;
	}

}
