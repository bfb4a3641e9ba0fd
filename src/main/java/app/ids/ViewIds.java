/*
 * Holds integer view identifiers as public static int fields in an abstract class that cannot be
 * instantiated directly. The fields are neither final nor compile-time constants. Any code can
 * reassign one, every later reader then sees the new value, and none can serve as a switch case
 * label. The shown values are all positive and distinct.
 */
package app.ids;

public abstract class ViewIds {
    /**
     * normal is declared first, but its value 0x7f0a03dd is larger than every entry up to line3,
     * so declaration order is not value order here. It sits two below notification_background at
     * 0x7f0a03df.
     */
    public static int normal = 0x7f0a03dd /* normal */;
    public static int accessibility_action_clickable_span = 0x7f0a000b /* accessibility_action_clickable_span */;
    /**
     * The custom-action names are sorted as strings, so _10 through _19 follow _1 and precede _2,
     * and values rise by one in that order. For example, _0 is 0x7f0a000c and _2 is 0x7f0a0018,
     * twelve higher. An action number therefore cannot be turned into an id by adding it to _0.
     */
    public static int accessibility_custom_action_0 = 0x7f0a000c /* accessibility_custom_action_0 */;
    public static int accessibility_custom_action_1 = 0x7f0a000d /* accessibility_custom_action_1 */;
    public static int accessibility_custom_action_10 = 0x7f0a000e /* accessibility_custom_action_10 */;
    public static int accessibility_custom_action_11 = 0x7f0a000f /* accessibility_custom_action_11 */;
    public static int accessibility_custom_action_12 = 0x7f0a0010 /* accessibility_custom_action_12 */;
    public static int accessibility_custom_action_13 = 0x7f0a0011 /* accessibility_custom_action_13 */;
    public static int accessibility_custom_action_14 = 0x7f0a0012 /* accessibility_custom_action_14 */;
    public static int accessibility_custom_action_15 = 0x7f0a0013 /* accessibility_custom_action_15 */;
    public static int accessibility_custom_action_16 = 0x7f0a0014 /* accessibility_custom_action_16 */;
    public static int accessibility_custom_action_17 = 0x7f0a0015 /* accessibility_custom_action_17 */;
    public static int accessibility_custom_action_18 = 0x7f0a0016 /* accessibility_custom_action_18 */;
    public static int accessibility_custom_action_19 = 0x7f0a0017 /* accessibility_custom_action_19 */;
    public static int accessibility_custom_action_2 = 0x7f0a0018 /* accessibility_custom_action_2 */;
    public static int accessibility_custom_action_20 = 0x7f0a0019 /* accessibility_custom_action_20 */;
    public static int accessibility_custom_action_21 = 0x7f0a001a /* accessibility_custom_action_21 */;
    public static int accessibility_custom_action_22 = 0x7f0a001b /* accessibility_custom_action_22 */;
    public static int accessibility_custom_action_23 = 0x7f0a001c /* accessibility_custom_action_23 */;
    public static int accessibility_custom_action_24 = 0x7f0a001d /* accessibility_custom_action_24 */;
    public static int accessibility_custom_action_25 = 0x7f0a001e /* accessibility_custom_action_25 */;
    public static int accessibility_custom_action_26 = 0x7f0a001f /* accessibility_custom_action_26 */;
    public static int accessibility_custom_action_27 = 0x7f0a0020 /* accessibility_custom_action_27 */;
    public static int accessibility_custom_action_28 = 0x7f0a0021 /* accessibility_custom_action_28 */;
    public static int accessibility_custom_action_29 = 0x7f0a0022 /* accessibility_custom_action_29 */;
    public static int accessibility_custom_action_3 = 0x7f0a0023 /* accessibility_custom_action_3 */;
    public static int accessibility_custom_action_30 = 0x7f0a0024 /* accessibility_custom_action_30 */;
    public static int accessibility_custom_action_31 = 0x7f0a0025 /* accessibility_custom_action_31 */;
    public static int accessibility_custom_action_4 = 0x7f0a0026 /* accessibility_custom_action_4 */;
    public static int accessibility_custom_action_5 = 0x7f0a0027 /* accessibility_custom_action_5 */;
    public static int accessibility_custom_action_6 = 0x7f0a0028 /* accessibility_custom_action_6 */;
    public static int accessibility_custom_action_7 = 0x7f0a0029 /* accessibility_custom_action_7 */;
    public static int accessibility_custom_action_8 = 0x7f0a002a /* accessibility_custom_action_8 */;
    /**
     * _9 at 0x7f0a002b ends an unbroken run of 33 consecutive values that starts at 0x7f0a000b;
     * the next field jumps to 0x7f0a0038.
     */
    public static int accessibility_custom_action_9 = 0x7f0a002b /* accessibility_custom_action_9 */;
    /**
     * From here values keep rising but with gaps; for example, action_container at 0x7f0a0038 and
     * action_divider at 0x7f0a003a skip one. Neighbouring fields therefore need not differ by one.
     */
    public static int action_container = 0x7f0a0038 /* action_container */;
    public static int action_divider = 0x7f0a003a /* action_divider */;
    public static int action_image = 0x7f0a003b /* action_image */;
    public static int action_text = 0x7f0a0042 /* action_text */;
    public static int actions = 0x7f0a0043 /* actions */;
    public static int async = 0x7f0a007b /* async */;
    public static int blocking = 0x7f0a00d4 /* blocking */;
    public static int chronometer = 0x7f0a00fc /* chronometer */;
    public static int coil_request_manager = 0x7f0a0109 /* coil_request_manager */;
    public static int dialog_button = 0x7f0a0124 /* dialog_button */;
    public static int forever = 0x7f0a0198 /* forever */;
    public static int icon = 0x7f0a01d6 /* icon */;
    public static int icon_group = 0x7f0a01da /* icon_group */;
    public static int info = 0x7f0a01eb /* info */;
    public static int italic = 0x7f0a02c5 /* italic */;
    /**
     * line1 and line3 hold adjacent values, 0x7f0a02f3 and 0x7f0a02f4, and this class has no field
     * named line2 between them.
     */
    public static int line1 = 0x7f0a02f3 /* line1 */;
    public static int line3 = 0x7f0a02f4 /* line3 */;
    public static int notification_background = 0x7f0a03df /* notification_background */;
    public static int notification_main_column = 0x7f0a03e0 /* notification_main_column */;
    public static int notification_main_column_container = 0x7f0a03e1 /* notification_main_column_container */;
    public static int right_icon = 0x7f0a0411 /* right_icon */;
    public static int right_side = 0x7f0a0413 /* right_side */;
    /**
     * The tag_ fields form one unbroken run from 0x7f0a0460 to 0x7f0a046c. text and text2 continue
     * it at 0x7f0a046d and 0x7f0a046e.
     */
    public static int tag_accessibility_actions = 0x7f0a0460 /* tag_accessibility_actions */;
    public static int tag_accessibility_clickable_spans = 0x7f0a0461 /* tag_accessibility_clickable_spans */;
    public static int tag_accessibility_heading = 0x7f0a0462 /* tag_accessibility_heading */;
    public static int tag_accessibility_pane_title = 0x7f0a0463 /* tag_accessibility_pane_title */;
    public static int tag_on_apply_window_listener = 0x7f0a0464 /* tag_on_apply_window_listener */;
    public static int tag_on_receive_content_listener = 0x7f0a0465 /* tag_on_receive_content_listener */;
    public static int tag_on_receive_content_mime_types = 0x7f0a0466 /* tag_on_receive_content_mime_types */;
    public static int tag_screen_reader_focusable = 0x7f0a0467 /* tag_screen_reader_focusable */;
    public static int tag_state_description = 0x7f0a0468 /* tag_state_description */;
    public static int tag_transition_group = 0x7f0a0469 /* tag_transition_group */;
    public static int tag_unhandled_key_event_manager = 0x7f0a046a /* tag_unhandled_key_event_manager */;
    public static int tag_unhandled_key_listeners = 0x7f0a046b /* tag_unhandled_key_listeners */;
    public static int tag_window_insets_animation_callback = 0x7f0a046c /* tag_window_insets_animation_callback */;
    public static int text = 0x7f0a046d /* text */;
    public static int text2 = 0x7f0a046e /* text2 */;
    public static int time = 0x7f0a0474 /* time */;
    public static int title = 0x7f0a0477 /* title */;
    /**
     * view_tree_lifecycle_owner holds the largest value, 0x7f0a04ab. Every declaration after
     * normal ascends by value up to this one, so only normal breaks the order.
     */
    public static int view_tree_lifecycle_owner = 0x7f0a04ab /* view_tree_lifecycle_owner */;
}
