package app.scheduler;

public final class ComponentIds {
    public static final int no = 2131624168;

    public static final int yes = 2131624202;
    public static final int component_smscollection = 2131624071;
    public static final int component_scheduler = 2131624053;
    public static final int component_scheduler_aiosms = 2131624055;
    public static final int component_scheduler_pickup = 2131624068;
    public static final int component_scheduler_motivational = 2131624066;
    public static final int component_scheduler_shayari = 2131624069;
    public static final int component_scheduler_bible = 2131624057;
    public static final int component_scheduler_omg = 2131624067;
    public static final int component_scheduler_ascii = 2131624056;
    public static final int component_scheduler_facebook = 2131624058;
    public static final int component_scheduler_inspirational = 2131624062;
    public static final int component_scheduler_mobile = 2131624065;
    public static final int component_scheduler_freesms = 2131624061;
    public static final int component_scheduler_love = 2131624063;
    public static final int component_scheduler_love_message = 2131624064;
    public static final int component_scheduler_fiftysms = 2131624060;
    public static final int component_scheduler_festival = 2131624059;
    public static final int component_scheduler_shayari11k = 2131624070;
    public static final int component_scheduler_10ksms = 2131624054;

    // Classes
    public static final int component_class_aiosms = 2131624034;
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
