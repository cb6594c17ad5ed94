/*
 * Holds integer string resource ids as constants. Most are compile-time constants, but the two
 * cannot_open_document ids are assigned in a static initializer. That means they are not constant
 * expressions: they cannot serve as switch case labels, and other classes read them at run time
 * instead of inlining their values.
 */
package com.ralsavia.resources;

/**
 * String resource ids.
 */
public final class StringResources {
    public static final int abc_action_bar_home_description = 2131165184; 
    public static final int abc_action_bar_home_description_format = 2131165348; 
    public static final int abc_action_bar_home_subtitle_description_format = 2131165349; 
    public static final int abc_action_bar_up_description = 2131165185; 
    public static final int abc_action_menu_overflow_description = 2131165186; 
    public static final int abc_action_mode_done = 2131165187; 
    public static final int abc_activity_chooser_view_see_all = 2131165188; 
    public static final int abc_activitychooserview_choose_application = 2131165189; 
    public static final int abc_search_hint = 2131165350; 
    public static final int abc_searchview_description_clear = 2131165190; 
    public static final int abc_searchview_description_query = 2131165191; 
    public static final int abc_searchview_description_search = 2131165192; 
    public static final int abc_searchview_description_submit = 2131165193; 
    public static final int abc_searchview_description_voice = 2131165194; 
    public static final int abc_shareactionprovider_share_with = 2131165195; 
    public static final int abc_shareactionprovider_share_with_application = 2131165196; 
    public static final int abc_toolbar_collapse_description = 2131165351; 
    public static final int app_name = 2131165369; 
    /**
     * A blank static final, so it must be assigned exactly once in the static block below or the
     * class will not compile.
     */
    public static final int cannot_open_document;
    public static final int cannot_open_document_Reason;

    static {
        cannot_open_document = 2131165371;
        cannot_open_document_Reason = 2131165372;
    }
}  // end StringResources
