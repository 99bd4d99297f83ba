package common.extra.app.api.base.util;

/**
 * Log tag shared by the versions module.
 */
public final class Constants {
    public static final String TAG = "tagbiblequotes";
}
