/*
 * Holds int ids for the scheduler components in two groups: label ids copied from the app's
 * R.string, which Category.getResourceId returns, along with yes and no strings, and component
 * class ids written as int literals.
 */
package app.scheduler;

import com.briravik.biblequotes.R;

public final class ComponentIds {
    /**
     * Not returned by Category; they sit with the labels but belong to no component.
     */
    public static final int no = R.string.no;

    public static final int yes = R.string.yes;
    /**
     * Each label here is returned by exactly one Category constant, e.g. SMSCOLLECTION gives
     * component_smscollection and TENK_SMS gives component_scheduler_10ksms.
     */
    public static final int component_smscollection = R.string.component_smscollection;
    /**
     * Used by SMS_SCHEDULER alone; every other scheduler label carries a suffix.
     */
    public static final int component_scheduler = R.string.component_scheduler;
    public static final int component_scheduler_aiosms = R.string.component_scheduler_aiosms;
    public static final int component_scheduler_pickup = R.string.component_scheduler_pickup;
    public static final int component_scheduler_motivational = R.string.component_scheduler_motivational;
    public static final int component_scheduler_shayari = R.string.component_scheduler_shayari;
    public static final int component_scheduler_bible = R.string.component_scheduler_bible;
    public static final int component_scheduler_omg = R.string.component_scheduler_omg;
    public static final int component_scheduler_ascii = R.string.component_scheduler_ascii;
    public static final int component_scheduler_facebook = R.string.component_scheduler_facebook;
    public static final int component_scheduler_inspirational = R.string.component_scheduler_inspirational;
    public static final int component_scheduler_mobile = R.string.component_scheduler_mobile;
    public static final int component_scheduler_freesms = R.string.component_scheduler_freesms;
    public static final int component_scheduler_love = R.string.component_scheduler_love;
    public static final int component_scheduler_love_message = R.string.component_scheduler_love_message;
    public static final int component_scheduler_fiftysms = R.string.component_scheduler_fiftysms;
    public static final int component_scheduler_festival = R.string.component_scheduler_festival;
    public static final int component_scheduler_shayari11k = R.string.component_scheduler_shayari11k;
    public static final int component_scheduler_10ksms = R.string.component_scheduler_10ksms;

    // Classes
    public static final int component_class_aiosms = 2131624034;
    /**
     * The 19 class values are distinct consecutive integers from 2131624034 to 2131624052,
     * assigned in alphabetical order of the constant names rather than in declaration order;
     * aiosms and scheduler take the two lowest, smscollection the highest. Unlike the labels they
     * are literals, not read from R, so they do not change when R does, and nothing in Category
     * refers to them.
     */
    public static final int component_class_scheduler = 2131624035;
    public static final int component_class_smscollection = 2131624052;
    public static final int component_class_scheduler_pickup = 2131624049;
    public static final int component_class_scheduler_motivational = 2131624047;
    public static final int component_class_scheduler_shayari = 2131624050;
    public static final int component_class_scheduler_bible = 2131624038;
    public static final int component_class_scheduler_omg = 2131624048;
    public static final int component_class_scheduler_ascii = 2131624037;
    public static final int component_class_scheduler_facebook = 2131624039;
    public static final int component_class_scheduler_inspirational = 2131624043;
    public static final int component_class_scheduler_mobile = 2131624046;
    public static final int component_class_scheduler_freesms = 2131624042;
    public static final int component_class_scheduler_love = 2131624044;
    public static final int component_class_scheduler_love_message = 2131624045;
    public static final int component_class_scheduler_fiftysms = 2131624041;
    public static final int component_class_scheduler_festival = 2131624040;
    public static final int component_class_scheduler_shayari11k = 2131624051;
    public static final int component_class_scheduler_10ksms = 2131624036;
}
