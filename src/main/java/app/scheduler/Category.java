/*
 * Lists 19 scheduler categories, each holding an int code from 21 for SMSCOLLECTION to 39 for
 * TENK_SMS in declaration order, and maps a category to a string resource id from ComponentIds
 * through getResourceId.
 */
package app.scheduler;

public enum Category {
    SMSCOLLECTION(21),
    SMSLIBRARY(22),
    PICKUP(23),
    MOTIVATIONAL(24),
    SHAYARI(25),
    BIBLE(26),
    OMG(27),
    ASCII(28),
    FACEBOOK(29),
    INSPIRATIONAL(30),
    MOBILELOCATOR(31),
    FREESMS(32),
    LOVEROMANCE(33),
    LOVEMESSAGE(34),
    FIFTYKSMS(35),
    FESTIVAL(36),
    SMS_SCHEDULER(37),
    SHAYARI_11K(38),
    TENK_SMS(39);

    /**
     * Set once by the constructor; getResourceId does not read it.
     */
    private int code;

    private Category(final int categoryCode) {
        code = categoryCode;
    }

    /**
     * Switches on its argument and ignores the receiver, so PICKUP.getResourceId(BIBLE) returns
     * component_scheduler_bible; a null argument throws NullPointerException at the switch.
     */
    public int getResourceId(Category category) {
        switch (category) {
            case SMSCOLLECTION:
                return ComponentIds.component_smscollection;

            case SMSLIBRARY:
                // SMSLIBRARY maps to the aiosms string, not one named after itself.
                return ComponentIds.component_scheduler_aiosms;

            case PICKUP:
                return ComponentIds.component_scheduler_pickup;

            case MOTIVATIONAL:
                return ComponentIds.component_scheduler_motivational;

            case SHAYARI:
                return ComponentIds.component_scheduler_shayari;

            case BIBLE:
                return ComponentIds.component_scheduler_bible;

            case OMG:
                return ComponentIds.component_scheduler_omg;

            case ASCII:
                return ComponentIds.component_scheduler_ascii;

            case FACEBOOK:
                return ComponentIds.component_scheduler_facebook;

            case INSPIRATIONAL:
                return ComponentIds.component_scheduler_inspirational;

            case MOBILELOCATOR:
                return ComponentIds.component_scheduler_mobile;

            case FREESMS:
                return ComponentIds.component_scheduler_freesms;

            case LOVEROMANCE:
                return ComponentIds.component_scheduler_love;

            case LOVEMESSAGE:
                return ComponentIds.component_scheduler_love_message;

            case FIFTYKSMS:
                return ComponentIds.component_scheduler_fiftysms;

            case FESTIVAL:
                return ComponentIds.component_scheduler_festival;

            case SMS_SCHEDULER:
                // SMS_SCHEDULER takes the plain component_scheduler string.
                return ComponentIds.component_scheduler;

            case SHAYARI_11K:
                return ComponentIds.component_scheduler_shayari11k;
            case TENK_SMS:
                return ComponentIds.component_scheduler_10ksms;
        }
        // Every one of the 19 constants has a case above, so 0 comes back only for a constant
        // without one.
        return 0;
    }
}
